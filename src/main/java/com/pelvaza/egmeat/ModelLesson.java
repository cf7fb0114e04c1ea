/*
 * Represents one lesson with its ordering numbers, file and display name, and owning unit, plus a
 * stored flag that setStore keeps in step with DataCentre.lesson_store.
 */
package com.pelvaza.egmeat;

public class ModelLesson {
    public int nItemPos = 0;
    public int nSection = 0;
    public int nPosition = 0;//位置序号 绝对顺序
    public int nIndex = 0; // 数组中的序号
    public byte btIconType = 0; //图标类型 0 未打开 1 尚未收藏 2 已收藏

    public String sFileName; //文件名
    public String sName; //显示名

    public Boolean bGroup;
    public ModelGroup unit; //所属单元

    public void refreshImageHead(Boolean bWrongMode) {
    }

    // 转换收藏状态，并记录到 DataCentre.lesson_store[]
    public void setStore(){
        // Any value other than 2, including 0 for an unopened lesson, becomes 2.
        if (btIconType == 2)
        {
            btIconType = 1;
        } else
        {
            btIconType = 2;
        }

        //设置最新状态
        DataCentre.lesson_store[nIndex] = (byte)(DataCentre.lesson_store[nIndex] & 0xfd | btIconType);
    }

    public ModelLesson(String name,ModelGroup un)
    {
        sName = name;
        unit=un;
    }
}
