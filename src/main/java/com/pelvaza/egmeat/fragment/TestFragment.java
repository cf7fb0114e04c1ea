/*
 * Shows every plan in DataCentre.plPlan as a list row with a selection icon, a name, an info line
 * and a score in percent. A tap clears bSelected on all plans, makes the tapped plan
 * DataCentre.curPlan, marks it selected and redraws, so only one row shows the selected icon. Each
 * onResume refreshes every plan and redraws the list, so scores changed on other screens appear.
 * The root view is built once and handed back on later onCreateView calls.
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
import com.pelvaza.egmeat.ModelPlan;
import com.pelvaza.egmeat.R;

/**
 * Lists the test plans with their summary and score; a tap selects one, which menu item 0 starts.
 */
public class TestFragment extends Fragment
{
    private ListView mListView = null;
    private LessonAdapter<ModelPlan> mAdapter = null;
    private View mainView = null;

    public static TestFragment newInstance(Activity cn)
    {
        return new TestFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Returning the view built earlier keeps mListView, mAdapter and the click listener from
        // that first build in use.
        if (mainView != null)
            return mainView;
        mainView = inflater.inflate(R.layout.fragment_list, container, false);
        mListView = mainView.findViewById(R.id.list_view);
        // The adapter reads DataCentre.plPlan, the same list the click handler and loadData walk,
        // so a row position is an index into plPlan.
        mAdapter = new LessonAdapter<ModelPlan>(getContext(), R.layout.plan_item, DataCentre.plPlan)
        {
            @Override
            public void convert(ViewHolder viewHolder, ModelPlan p)
            {
                viewHolder.setImageResource(R.id.plan_item_imt, p.bSelected ? R.drawable.libra_selected : R.drawable.libra);
                viewHolder.setText(R.id.plan_item_name, p.sName);
                viewHolder.setText(R.id.plan_item_inf, p.sInf);
                // A score of 66 is shown as "66%".
                viewHolder.setText(R.id.plan_item_score, p.getThisScore() + "%");
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Without this loop an earlier choice would stay marked along with the new one.
                for (ModelPlan p : DataCentre.plPlan)
                    p.bSelected = false;
                // Works only because the adapter's rows follow plPlan one to one, as noted at the
                // adapter.
                DataCentre.curPlan = DataCentre.plPlan.get(position);
                DataCentre.curPlan.bSelected = true;
                mAdapter.notifyDataSetChanged();
            }
        });
        return mainView;
    }

    //从题目页面回来时显示新的得分
    @Override
    public void onResume()
    {
        super.onResume();
        loadData();
    }

    /**
     * Uses mAdapter, so it needs onCreateView to have run first; onResume follows onCreateView in
     * the fragment lifecycle.
     */
    public void loadData()
    {
        for (ModelPlan p : DataCentre.plPlan)
            p.refresh();
        mAdapter.notifyDataSetChanged();
    }
}
