/*
 * Describes one database entry by its file name and display name; the constructor marks it owned
 * only when its name exactly equals an entry of dbNoMoney, and leaves bInner, bSelected and
 * sDftPlan at their defaults.
 */
package com.pelvaza.egmeat;

public class ModelDB
{
	static public String[] dbNoMoney={"middle_en.db","high_en.db"};
	
	public boolean bInner;				//是否是内建数据库
	public boolean bOwn;		
	public boolean bSelected;
	
	public boolean bNeedDown;			//是否显示下载图标
	public String sDesc;				//显示的名字
	public String sName;				//数据库名字
	public String sDftPlan;				//默认关联的计划方案
	
	public String sInf;
	
	public ModelDB(String Name,String Desc,String Inf,boolean needDown)
	{
		sDesc=Desc;
		sName=Name;
		bOwn=false;
		bNeedDown=needDown;
		
		for (int i=0;i<dbNoMoney.length;i++)
			if (sName.equals(dbNoMoney[i]))
			{
				bOwn=true;
				break;
			}
			
	
		sInf=Inf;
	}
}
