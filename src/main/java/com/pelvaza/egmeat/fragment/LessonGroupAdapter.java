/*
 * Flattens several LessonAdapter categories into one ListView. Each category contributes a title
 * row and, while expanded, its own rows, and locate maps a flat position back to a category and an
 * inner position. Title rows are built here through convertTitleView, while item rows are
 * delegated to the category's getView. The two view types keep ListView from recycling a title
 * view as a row, or a row as a title.
 */
package com.pelvaza.egmeat.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one title row per category, each followed by that category's rows while it is expanded.
 */
public abstract class LessonGroupAdapter extends BaseAdapter
{
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private Context mContext;
    private int mTitleLayoutId;
    private List<LessonAdapter> mCategories = new ArrayList<LessonAdapter>();

    public LessonGroupAdapter(Context cn, int titleLayoutId)
    {
        mContext = cn;
        mTitleLayoutId = titleLayoutId;
    }

    protected abstract void convertTitleView(ViewHolder viewHolder, int categoryIndex);

    public void addCategory(LessonAdapter adapter)
    {
        mCategories.add(adapter);
    }

    public boolean isExpand(int categoryIndex)
    {
        return mCategories.get(categoryIndex).isExpand();
    }

    public void setExpand(int categoryIndex, boolean b)
    {
        mCategories.get(categoryIndex).setExpand(b);
        // Changing expansion changes the row count, so the list is told to recount and redraw.
        notifyDataSetChanged();
    }

    /**
     * Returns {categoryIndex, position in the category} for a list position; position -1 is the
     * title row.
     */
    private int[] locate(int position)
    {
        int sz = mCategories.size();
        for (int i = 0; i < sz; i++)
        {
            LessonAdapter a = mCategories.get(i);
            // With an expanded category of 3 rows followed by a collapsed one, position 0 gives
            // {0,-1}, 2 gives {0,1} and 4 gives {1,-1}. A collapsed category spans only its title
            // row.
            int n = a.isExpand() ? a.getCount() : 0;
            if (position <= n)
                return new int[]{i, position - 1};
            position -= n + 1;
        }
        // Reached only for positions at or past getCount. Callers index the result immediately, so
        // positions must come from the list itself.
        return null;
    }

    @Override
    public int getCount()
    {
        int n = 0;
        for (LessonAdapter a : mCategories)
            n += 1 + (a.isExpand() ? a.getCount() : 0);
        return n;
    }

    @Override
    public Object getItem(int position)
    {
        int[] loc = locate(position);
        return loc[1] < 0 ? mCategories.get(loc[0]) : mCategories.get(loc[0]).getItem(loc[1]);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two types let ListView keep separate recycle pools for titles and rows. getItemViewType
        // must return values below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        return locate(position)[1] < 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int[] loc = locate(position);
        // Item rows are built by the category's own adapter with its own layout. Because of the
        // view types, convertView here is always a recycled row, never a title.
        if (loc[1] >= 0)
            return mCategories.get(loc[0]).getView(loc[1], convertView, parent);
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mTitleLayoutId, loc[0]);
        convertTitleView(viewHolder, loc[0]);
        return viewHolder.getConvertView();
    }

    /**
     * Turns a click on a list position into a click on a category's title or on one of its rows.
     */
    public static abstract class CategoryListClickListener implements AdapterView.OnItemClickListener
    {
        private LessonGroupAdapter mAdapter;

        public void setAdapter(LessonGroupAdapter adapter)
        {
            mAdapter = adapter;
        }

        public abstract void onTitleClick(AdapterView<?> parent, View view, int categoryIndex);

        public abstract void onItemClick(AdapterView<?> parent, View view, int categoryIndex, int position);

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // setAdapter must have been called first. position is the flat list position,
            // translated through the adapter's locate.
            int[] loc = mAdapter.locate(position);
            if (loc[1] < 0)
                onTitleClick(parent, view, loc[0]);
            else
                onItemClick(parent, view, loc[0], loc[1]);
        }
    }
}
