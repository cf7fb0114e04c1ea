/*
 * Builds a LessonGroupAdapter with one category per entry of DataCentre.plType, each starting
 * expanded, and binds it to the list view in fragment_list. Tapping a title toggles that type open
 * or closed, and tapping a subtype hands the chosen ModelSubType to DataCentre.openQuestion.
 * Titles and row text are read from DataCentre each time a row is drawn, so its data must be
 * loaded before the list is shown.
 */
package com.pelvaza.egmeat.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvaza.egmeat.DataCentre;
import com.pelvaza.egmeat.ModelSubType;
import com.pelvaza.egmeat.ModelType;
import com.pelvaza.egmeat.R;

/**
 * Lists the question types, each with its subtypes; a tap on a subtype opens its questions.
 */
public class QuestionFragment extends Fragment
{
    private ListView mListView = null;
    private LessonGroupAdapter mAdapter = null;
    private View mainView = null;
    private Activity ac;

    public static QuestionFragment newInstance(Activity cn)
    {
        QuestionFragment fragment = new QuestionFragment();
        fragment.ac = cn;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // A fragment the system recreates has no ac from newInstance, so it is taken here.
        ac = getActivity();
        // The inflated view is kept and returned again if onCreateView runs a second time on this
        // instance, so the list and adapter are built only once.
        if (mainView != null)
            return mainView;
        mainView = inflater.inflate(R.layout.fragment_list, container, false);
        mListView = mainView.findViewById(R.id.list_view);
        loadData();
        return mainView;
    }

    public void loadData()
    {
        mAdapter = new LessonGroupAdapter(getContext(), R.layout.lesson_item_group)
        {
            @Override
            protected void convertTitleView(ViewHolder viewHolder, int categoryIndex)
            {
                // categoryIndex equals the index in plType, because categories are added in plType
                // order below.
                viewHolder.setText(R.id.lesson_item_group_name, DataCentre.plType.get(categoryIndex).sDesc);
                viewHolder.setImageResource(R.id.lesson_item_group_imt, R.drawable.location_fill);
                viewHolder.setImageResource(R.id.lesson_item_group_imupdown, isExpand(categoryIndex) ? R.drawable.up : R.drawable.down);
            }
        };
        for (ModelType t : DataCentre.plType)
        {
            LessonAdapter<ModelSubType> a = new LessonAdapter<ModelSubType>(getContext(), R.layout.lesson_item, t.plSubType)
            {
                @Override
                public void convert(ViewHolder viewHolder, ModelSubType st)
                {
                    viewHolder.setImageResource(R.id.lesson_item_imt, R.drawable.libra);
                    // Shows the subtype's name with its current question count. For the subtype
                    // that shares plStore, the count follows that list as it changes.
                    viewHolder.setText(R.id.lesson_item_name, st.sDesc + " (" + st.plQuestion.size() + ")");
                }
            };
            // Every type starts expanded, so all subtypes show on first display.
            a.setExpand(true);
            mAdapter.addCategory(a);
        }
        LessonGroupAdapter.CategoryListClickListener listener = new LessonGroupAdapter.CategoryListClickListener()
        {
            @Override
            public void onTitleClick(AdapterView<?> parent, View view, int categoryIndex)
            {
                mAdapter.setExpand(categoryIndex, !mAdapter.isExpand(categoryIndex));
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int categoryIndex, int position)
            {
                // categoryIndex and position map straight back to plType and plSubType, because
                // each category wraps that same subtype list.
                DataCentre.openQuestion(DataCentre.plType.get(categoryIndex).plSubType.get(position), ac);
            }
        };
        // The listener needs the adapter to translate flat positions, so it gets the adapter
        // before the list can deliver clicks.
        listener.setAdapter(mAdapter);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(listener);
    }
}
