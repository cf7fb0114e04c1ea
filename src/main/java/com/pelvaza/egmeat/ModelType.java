/*
 * Holds one question type, whose subtypes DataCentre.loadData fills in the order of the types
 * array.
 */
package com.pelvaza.egmeat;

import java.util.ArrayList;
import java.util.List;

//题目类型
public class ModelType
{
	public String sDesc;	//显示的名字
	public String sUnit;	//题目的量词
	public List<ModelSubType> plSubType;
	
	public ModelType(String desc,String unit)
	{
		sDesc=desc;
		sUnit=unit;
		plSubType=new ArrayList<>();
	}
}
