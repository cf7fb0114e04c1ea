/*
 * A generic BaseAdapter over a list the caller supplies. Subclasses fill each row in convert, and
 * ViewHolder.get provides the row view for mLayoutId, given the recycled convertView. getCount
 * ignores bExpand, which only the group adapter reads.
 */
package com.pelvaza.egmeat.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvaza.egmeat.ModelGroup;

import java.util.List;

/**
 * A list adapter whose rows are filled by convert. As a category of LessonGroupAdapter, its rows
 * show only while it is expanded.
 */
public abstract class LessonAdapter<T> extends BaseAdapter
{
    protected Context mContext;
    /**
     * The caller's list is held directly, not copied, so changes to it show up on the next redraw.
     */
    protected List<T> mDatas;
    private int mLayoutId;
    private boolean bExpand = false;
    public ModelGroup unit = null; //所属单元

    public LessonAdapter(Context cn, int layoutId, List<T> datas)
    {
        mContext = cn;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder viewHolder, T t);

    public void setExpand(boolean b)
    {
        bExpand = b;
    }

    public boolean isExpand()
    {
        return bExpand;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public T getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are positions, so an id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }
}
