/*
 * Holds one list row's view and caches its child views by id, so each id is looked up with
 * findViewById at most once while the lookup finds a view. get() either inflates a new row and
 * stores the holder as that row's tag, or takes the holder back from a recycled row's tag. setText
 * and setImageResource return the holder so calls can be chained.
 */
package com.pelvaza.egmeat.fragment;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvaza.egmeat.ModelLesson;

/**
 * Keeps the views of one list row. It is the row view's tag and knows the row's current position.
 */
public class ViewHolder
{
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;
    private int mPosition;
    public ModelLesson word = null; //该行显示的课程

    private ViewHolder(Context cn, ViewGroup parent, int layoutId)
    {
        mConvertView = LayoutInflater.from(cn).inflate(layoutId, parent, false);
        // get() depends on this tag to find the holder again when the list hands back a recycled
        // row.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context cn, View convertView, ViewGroup parent, int layoutId, int position)
    {
        ViewHolder holder;
        if (convertView == null)
            holder = new ViewHolder(cn, parent, layoutId);
        else
            holder = (ViewHolder) convertView.getTag();
        // Set on both paths, because a recycled row may now stand for a different position.
        holder.mPosition = position;
        return holder;
    }

    public View getView(int viewId)
    {
        // An id missing from the layout caches null, so it is looked up again on every call.
        View v = mViews.get(viewId);
        if (v == null)
        {
            v = mConvertView.findViewById(viewId);
            mViews.put(viewId, v);
        }
        return v;
    }

    public ViewHolder setText(int viewId, String sText)
    {
        ((TextView) getView(viewId)).setText(sText);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId)
    {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    public int getPosition()
    {
        return mPosition;
    }
}
