/*
 * Models a study plan of one type (day, week or test) holding ordered plan items, each counting
 * the questions it has left. refresh builds a one-line summary from the first item, and
 * getThisScore turns nScoreGet out of nScoreTotal into a whole percent.
 */
package com.pelvaza.egmeat;

import java.util.ArrayList;

public class ModelPlan
{	
	/**
	 * Indexed by nType in refresh, so nType must be one of the three TYPE_ values.
	 */
	public final String[] des={"每日","每周","测试"};
	public static final byte TYPE_DAY=0;
	public static final byte TYPE_WEEK=1;
	public static final byte TYPE_NORMAL=2;
	
	public String sName;
	public byte nType;
	public String sInf;
	public int nTimeLimit;
	public boolean bSelected;
	
	public ArrayList<ModelPlanItem> plItem;
	
	public ModelPlan(String Name,byte type)
	{
		sName=Name;
		nType=type;
		plItem=new ArrayList<>();
		// 60*40 = 2400, that is 40 minutes counted in seconds.
		nTimeLimit=60*40;//默认40分钟
	}
	
	public boolean checkHaveLeft()
	{
		ModelPlanItem p;
		int sz=plItem.size();
		for (int i=0;i<sz;i++)
		{
			p=plItem.get(i);
			// Returns true at the first item with questions left; an empty plan returns false.
			if (p.nLeft>0)
				return true;
		}
		return false;
	}
	
	public String getThisScore()
	{
		// The cast truncates; for example, 7 of 9 gives 77.7..., which becomes "77".
		int v=(int)(nScoreGet*100.0/nScoreTotal);
		return String.valueOf(v);
	}
	public int nScoreGet;
	public int nScoreTotal;
	
	public void refresh()
	{
		int sz=plItem.size();
		String s=des[nType];
		String num;
		if (sz>0)
		{
			ModelPlanItem i=plItem.get(0);
			num=String.valueOf(i.nNum);
			// Item type 0 is a random set; other types index DataCentre.plType, and a subtype of 0
			// uses the type's own description.
			if (i.nType==0)
				s+=";随机模块："+num+"题";
			else
			{
				ModelType t=DataCentre.plType.get(i.nType);
				if (i.nSubType==0)
					s+=";"+t.sDesc+":"+num+t.sUnit;
				else
				{
					ModelSubType st=t.plSubType.get(i.nSubType);
					s+=";"+st.sDesc+":"+num+t.sUnit;
				}
			}
		}
		// Only the first item is spelled out; any further items add "  ...".
		if (sz>1)
			s+="  ...";
		sInf=s;
		
	}
	
	public ModelPlanItem addPlanItem(byte type,byte subType,int num,int score)
	{
		ModelPlanItem p=new ModelPlanItem(type,subType,num,score);
		plItem.add(p);
		return p;
	}
	
	public class ModelPlanItem
	{
		public byte nType;
		public byte nSubType;
		public int nNum;
		public int nScore; //总得分
		public int nLeft; //还剩下多少题
		public boolean bSelected;
		
		public ModelPlanItem(byte type,byte subType,int num,int score)
		{
			nType=type;
			nSubType=subType;
			nNum=num;
			// nLeft starts equal to nNum and is what checkHaveLeft tests.
			nLeft=nNum;
			nScore=score;
			bSelected=false;
		}
	}
}
