package com.pelvaza.egmeat;

import java.util.ArrayList;
import java.util.List;

//题目子类型
public class ModelSubType
{
	public String sDesc;	//显示的名字
	public int nType;		//所属类型在 DataCentre.plType 中的序号
	public int nIndex;		//在所属类型 plSubType 中的序号
	public List<ModelQBase> plQuestion;
	
	public ModelSubType(String desc,int type,int index)
	{
		sDesc=desc;
		nType=type;
		nIndex=index;
		plQuestion=new ArrayList<>();
	}
}
