/*
 * Base for all questions: the full constructor registers each question in its parent subtype's
 * plQuestion list, and the check and store calls forward to DataCentre.
 */
package com.pelvaza.egmeat;

//题目基类
public class ModelQBase
{
	public int nID;
	public int nIndex;	//在parent中存储的索引位置
	public int  nMode;	//题目形式
	public ModelSubType parent; //所属的解析类
	public boolean bStore;//在收藏列表中
	public boolean bChecked;//在统计列表中	
	public boolean bDecode;
	public boolean bHaveSelected; //选择类题目是否选择过
	
	public ModelQBase()
	{
	}
	
	public ModelQBase(int id,int mode,ModelSubType type)
	{
		nID=id;
		nMode=mode;
		parent=type;
		bStore=false;
		bChecked=false;
		bHaveSelected=false;
		bDecode=false;
		
		// nIndex is read before the add, so it equals the question's position in plQuestion (the
		// first gets 0); parent must not be null.
		nIndex=parent.plQuestion.size();
		parent.plQuestion.add(this);
	
	}
	
	//更新统计列表
	public void setCheck(boolean b,int num,int nt)
	{
		// Passing false leaves the plan untouched at this level.
		if (b)//标记做过的题目
			DataCentre.checkPlan(this,num,nt);
	}
	
	//更新收藏列表
	public void setStore(boolean b)
	{
		if (b)
			DataCentre.plStore.add(this);
		else
			DataCentre.plStore.remove(this);
	}
	public void clearVal(){}//清除答案
	public void decodeQuestion(){}
}
