package com.pelvaza.egmeat;

//选择题的一个子题目
public class ModelQSub
{
	public String sDetail;					//解析
	public String[] sAnswer=new String[4];	//四个选项
	public byte btRight;					//正确选项
	public byte btVal=0x0f;					//所选选项，0x0f 为未选
	
	public void setVal(byte val)
	{
		btVal=val;
	}
}
