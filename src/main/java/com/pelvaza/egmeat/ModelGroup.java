/*
 * Holds one unit of lessons: its name, a lesson list that is empty but non-null after
 * construction, its expanded state, and the icon, adapter and subtype tied to it.
 */
package com.pelvaza.egmeat;

import android.widget.ImageView;

import com.pelvaza.egmeat.fragment.LessonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModelGroup
{
    public List<ModelLesson> lessons; //单元数据
    public String sUnitName = ""; //单元名
    public ImageView imUpDown = null;  //单元右边的向上向下图标
    public Boolean m_bShow = false; //标志当前的单元是点开后是子项是否展示出来
    public int nItemPos = 0;
    public int nIcon;

    public int nSection = 0;
    public ModelSubType subType = null; //子类型
    public LessonAdapter mAdapter = null;

    //构造方法
    public ModelGroup(String sName)
    {
        lessons = new ArrayList<ModelLesson>();
        sUnitName = sName;
    }
}
