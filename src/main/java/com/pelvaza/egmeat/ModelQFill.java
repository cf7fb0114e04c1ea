/*
 * An article fill-in question of mode 2 that owns its sub-questions. It decodes their texts once,
 * records done and stored states as bits 0x10 and 0x20 of DataCentre.article_store[nID], and
 * resets every sub-question in clearVal.
 */
package com.pelvaza.egmeat;

import java.util.ArrayList;

public class ModelQFill extends ModelQBase
{
	public String sArticle;
	public ArrayList<ModelQSub> plSubQuestion; // 子题目
	
	public ModelQFill(int id,String article,ModelSubType type)
	{
		
		super(id,2,type);
		nID=id;
		sArticle=article;
		plSubQuestion=new ArrayList<>();
	}
	
	public void decodeQuestion() //整个文章一起
	{
		// The flag makes later calls do nothing, so each text goes through decodeData only once.
		if (bDecode)
			return;
		bDecode=true;
		
		ModelQSub sq;
		int sz=plSubQuestion.size();
		for (int i=0;i<sz;i++)
		{
			sq=plSubQuestion.get(i);
			sq.sDetail=MyTool.decodeData(sq.sDetail);
			// Assumes every sub-question has at least four answer slots.
			sq.sAnswer[0]=MyTool.decodeData(sq.sAnswer[0]);
			sq.sAnswer[1]=MyTool.decodeData(sq.sAnswer[1]);
			sq.sAnswer[2]=MyTool.decodeData(sq.sAnswer[2]);
			sq.sAnswer[3]=MyTool.decodeData(sq.sAnswer[3]);
		}
	}
	
	public void setCheck(boolean b,int num,int nt)
	{
		// The done bit is set or cleared here for either value; the superclass then updates the
		// plan only when b is true.
		bChecked=b;
		if (b)//记录做题状态
			DataCentre.article_store[nID]=(byte)(DataCentre.article_store[nID] | 0x10);
		else
			DataCentre.article_store[nID]=(byte)(DataCentre.article_store[nID] & 0xEF);//1110 1111 0xEF
		super.setCheck(b,num,nt);
	}
	
	//整个文章一起
	public void setStore(boolean b)
	{
		// Updates the flag and the bit first, then the superclass adds this question to
		// DataCentre.plStore or removes it.
		bStore=b;
		if (b)
			DataCentre.article_store[nID]=(byte)(DataCentre.article_store[nID] | 0x20);
		else
			DataCentre.article_store[nID]=(byte)(DataCentre.article_store[nID] & 0xDF);//1101 1111 0xDF
		super.setStore(b);
	}
	
	public void clearVal()
	{
		int sz=plSubQuestion.size();
		ModelQSub sq;
		for (int i=0;i<sz;i++)
		{
			sq=plSubQuestion.get(i);
			// Gives every sub-question the same value 0x0f through setVal.
			sq.setVal((byte)0x0f);
		}
	}
}
