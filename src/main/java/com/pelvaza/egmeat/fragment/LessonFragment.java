/*
 * Shows the lessons of DataCentre.units as an expandable list, with one header per unit and one
 * row per lesson, and lets the user find a lesson by name. loadData builds the adapters and
 * records each unit's section index. Header clicks open or close a unit, and calItemPos then
 * renumbers the flat list positions. searchLesson runs doSearch off the main thread, and
 * searchOver opens the unit holding the hit and scrolls to it. State is shared through DataCentre:
 * m_bShow keeps each unit's open state, and curlesson carries the lesson last opened so refresh
 * can scroll back to it.
 */
package com.pelvaza.egmeat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvaza.egmeat.DataCentre;
import com.pelvaza.egmeat.LessonViewActivity;
import com.pelvaza.egmeat.ModelGroup;
import com.pelvaza.egmeat.ModelLesson;
import com.pelvaza.egmeat.R;
import com.pelvaza.egmeat.alertdlg.SweetAlertDialog;

public class LessonFragment extends Fragment {
    private ListView mListView = null;
    private LessonGroupAdapter mAdapter = null;

    private View mainView = null;
    private Activity ac;
    private EditText	edit = null;
    private String sSearchText = "";
    /**
     * The lesson searchOver scrolls to. doSearch writes it on the background thread, loadData sets
     * it from the saved last position, and refresh sets it from DataCentre.curlesson.
     */
    private ModelLesson  searchLesson = null;

    public static LessonFragment newInstance(Activity cn)
    {
        LessonFragment homeFragment = new LessonFragment();
        homeFragment.ac = cn;
        return homeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system recreates has no ac from newInstance, so it is taken here.
        ac = getActivity();
        // The view is kept in mainView. When MainFragment swaps this cached fragment back in, the
        // existing list and adapters are reused instead of being rebuilt.
        if (mainView != null)
            return mainView;
        mainView = inflater.inflate(R.layout.fragment_lesson, container, false);
        mListView = mainView.findViewById(R.id.lesson_list);
        edit = mainView.findViewById(R.id.lesson_search_edit);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    sSearchText = v.getText().toString();
                    searchLesson();
                    return true;
                }
                // Other actions return false, so the editor handles them in its default way.
                return false;
            }
        });

        loadData();
        return mainView;
    }

    public void loadData()
    {
        // The group adapter draws unit headers through setItemHeadView. Each unit's own
        // LessonAdapter, built below, draws that unit's lesson rows through setItemView.
        mAdapter = new LessonGroupAdapter(getContext(), R.layout.lesson_item_group)
        {
            @Override
            protected void convertTitleView(ViewHolder viewHolder, int categoryIndex)
            {
                setItemHeadView(viewHolder, categoryIndex);
            }
        };

        int nsize = DataCentre.units.size();
        for (int i = 0; i < nsize; i++)
        {
            ModelGroup unit = DataCentre.units.get(i);
            // A fresh child adapter is stored on each unit on every loadData. nSection records its
            // category index i, which searchOver later passes to setExpand.
            unit.mAdapter = new LessonAdapter<ModelLesson>(getContext(), R.layout.lesson_item, unit.lessons)
            {
                @Override
                public void convert(ViewHolder viewHolder, ModelLesson t) {
                    setItemView(viewHolder, t);
                }
            };
            unit.nSection = i;
            mAdapter.addCategory(unit.mAdapter);
            // The open state is restored from m_bShow, so a unit the user opened stays open after
            // the list is rebuilt.
            unit.mAdapter.setExpand(unit.m_bShow);
            unit.mAdapter.unit = unit;
        }

        // The same listener object is kept across loadData calls and is pointed at the new group
        // adapter before being attached.
        mOnItemClickListener.setAdapter(mAdapter);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);

        // Both saved indexes are range-checked. A stale value, such as nLastLessonUnit of -1 or
        // equal to units.size(), skips the jump instead of throwing.
        if ((DataCentre.nLastLessonUnit >= 0) && (DataCentre.nLastLessonUnit < DataCentre.units.size()))
        {
            ModelGroup g = DataCentre.units.get(DataCentre.nLastLessonUnit);
            if ((DataCentre.nLastLesson >= 0) && (DataCentre.nLastLesson < g.lessons.size()))
            {
                searchLesson = g.lessons.get(DataCentre.nLastLesson);
                searchOver();
            }
        }
    }

    private void setItemHeadView(ViewHolder viewHolder, int categoryIndex)
    {
        ModelGroup unit = DataCentre.units.get(categoryIndex);
        viewHolder.setText(R.id.lesson_item_group_name, unit.sUnitName);

        // The arrow view is kept on the unit so onTitleClick and searchOver can flip it without
        // rebinding the header. They null-check it because a header may not have been drawn yet.
        unit.imUpDown = (ImageView) viewHolder.getView(R.id.lesson_item_group_imupdown);
        viewHolder.setImageResource(R.id.lesson_item_group_imt, unit.nIcon);
        if (unit.m_bShow)
            viewHolder.setImageResource(R.id.lesson_item_group_imupdown, R.drawable.up);
        else
            viewHolder.setImageResource(R.id.lesson_item_group_imupdown, R.drawable.down);
    }

    /**
     * Redraws the rows so icon changes made while a lesson was open show up, then scrolls to the
     * lesson opened from this list. Clearing curlesson makes that scroll happen only once per
     * open.
     */
    public void refresh()
    {
        mAdapter.notifyDataSetChanged();
        if (DataCentre.curlesson != null)
        {
            searchLesson = DataCentre.curlesson;
            searchOver();
            DataCentre.curlesson = null;
        }
    }

    private LessonGroupAdapter.CategoryListClickListener mOnItemClickListener = new LessonGroupAdapter.CategoryListClickListener()
    {
        @Override
        public void onTitleClick(AdapterView<?> parent, View view, int categoryIndex)
        {
            ModelGroup un = DataCentre.units.get(categoryIndex);
            // m_bShow, the arrow and the adapter's expand flag are kept in step. calItemPos must
            // run afterwards because every row below this header shifts.
            if (mAdapter.isExpand(categoryIndex))
            {
                un.m_bShow = false;
                if (un.imUpDown != null)
                    un.imUpDown.setImageResource(R.drawable.down);
                mAdapter.setExpand(categoryIndex, false);
            }
            else
            {
                un.m_bShow = true;
                if (un.imUpDown != null)
                    un.imUpDown.setImageResource(R.drawable.up);
                mAdapter.setExpand(categoryIndex, true);
            }

            calItemPos();
        }

        // Lesson rows are handled by the click listener set in setItemView, so nothing is done
        // here.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int categoryIndex, int position) {

        }
    };

    private void setItemView(ViewHolder viewHolder, final ModelLesson t)
    {
        View vw = viewHolder.getConvertView();
        viewHolder.word = t;

        // btIconType 0 and 1 pick the two libra icons; any other value shows btn_stored.
        if (t.btIconType == 0)
            viewHolder.setImageResource(R.id.lesson_item_imt, R.drawable.libra);
        else if (t.btIconType == 1)
            viewHolder.setImageResource(R.id.lesson_item_imt, R.drawable.libra_selected);
        else
            viewHolder.setImageResource(R.id.lesson_item_imt, R.drawable.btn_stored);


        vw.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The lesson is read from the ViewHolder tagged on the clicked view, whose word is
                // reset on each bind, so a recycled row opens the lesson it currently shows.
                // Opening a lesson marks it 1 unless it is 2, so a lesson marked 2 keeps the
                // btn_stored icon.
                ModelLesson lsn = ((ViewHolder)(v.getTag())).word;
                Intent in = new Intent();
                if (lsn.btIconType != 2)
                    lsn.btIconType = 1;

                // curlesson hands the lesson to LessonViewActivity and is read back by refresh to
                // scroll to it here.
                DataCentre.curlesson = lsn;
                in.setClass(ac, LessonViewActivity.class);
                in.putExtra("from", "MainActivity");
                startActivity(in);
            }
        });

        viewHolder.setText(R.id.lesson_item_name, t.sName);
    }

    /**
     * Gives each header and each visible lesson its flat ListView position. Example: unit A open
     * with 2 lessons, unit B closed with 3, then unit C gives A=0, its lessons 1 and 2, B=3 and
     * C=4. Lessons of closed units keep their previous nItemPos.
     */
    public void calItemPos()
    {
        int nPos = 0;
        int n = DataCentre.units.size();
        for (int i = 0; i < n; i++)
        {
            ModelGroup unit = DataCentre.units.get(i);
            unit.nItemPos = (nPos++);
            if (unit.m_bShow == false)
                continue;
            int m = unit.lessons.size();
            for (int j = 0; j < m; j++)
            {
                ModelLesson wd = unit.lessons.get(j);
                wd.nItemPos = (nPos++);
            }
        }
    }

    private void searchLesson()
    {
        // Empty text does nothing: the keyboard stays and no search runs.
        if (!sSearchText.equals(""))
        {
            InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive())
                imm.hideSoftInputFromWindow(edit.getApplicationWindowToken(), 0);

            // doSearch runs in the background. onPostExecute runs on the main thread, so the
            // dialog is dismissed and searchOver touches the views only there.
            new AsyncTask<Void, Object, Void>()
            {
                SweetAlertDialog dialog = new SweetAlertDialog(ac, SweetAlertDialog.PROGRESS_TYPE, false);
                @Override
                protected void onPreExecute()
                {
                    dialog.setTitleText("搜索中...,请稍侯！");
                    dialog.hideCancelBtn();
                    dialog.show();
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result)
                {
                    dialog.dismiss();
                    super.onPostExecute(result);
                    searchOver();
                }

                @Override
                protected Void doInBackground(Void... params)
                {
                    doSearch(sSearchText);
                    return null;
                }
            }.execute();
        }
    }

    /**
     * This is a case-sensitive substring match. The result is the first match in the first unit
     * that has one. With no match the result is null.
     */
    private void doSearch(String s)
    {
        searchLesson = null;
        int sz = DataCentre.units.size();
        for (int i = 0; (i < sz) && (searchLesson == null); i++)
        {
            ModelGroup g = DataCentre.units.get(i);
            int lz = g.lessons.size();
            for (int j = 0; j < lz; j++)
            {
                ModelLesson l = g.lessons.get(j);
                if (l.sName.contains(s))
                {
                    searchLesson = l;
                    break;
                }
            }
        }
    }

    private void searchOver()
    {
        if (searchLesson != null)
        {
            // A hit in a closed unit is opened first and calItemPos is run again, because its
            // nItemPos is only kept current while the unit is shown.
            if (searchLesson.unit.m_bShow == false)
            {
                searchLesson.unit.m_bShow = true;
                if (searchLesson.unit.imUpDown != null)
                    searchLesson.unit.imUpDown.setImageResource(R.drawable.up);
                mAdapter.setExpand(searchLesson.unit.nSection, true);
                calItemPos();
            }

            // setSelection jumps at once. The posted smoothScrollToPosition runs on a later pass
            // of the main thread, after the list has had a chance to lay out newly opened rows.
            mListView.setSelection(searchLesson.nItemPos);
            mListView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mListView.smoothScrollToPosition(searchLesson.nItemPos);
                }
            });
        }
    }
}
