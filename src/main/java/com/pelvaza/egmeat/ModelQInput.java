/*
 * Holds a question-and-answer item of mode 3 with its question, detail and answer text.
 */
package com.pelvaza.egmeat;

//问答题
public class ModelQInput extends ModelQBase
{
	public String sQuestion; //问题
	public String sDetail; //描述（答案中）
	public String sAnswer;
	
  public ModelQInput(int id,String question,ModelSubType type)
  {
	
  	super(id,3,type);
  	// 父类构造方法会将此题加入 parent.plQuestion
  	sQuestion=question;
  }
}
