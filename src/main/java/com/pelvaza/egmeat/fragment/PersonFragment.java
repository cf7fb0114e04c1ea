/*
 * Shows the person page: three shortcut rows that open question subtypes, and a list that can be
 * hidden or shown of every lesson whose btIconType is 2, gathered from all units. The list is held
 * in dataList, which the adapter is built on and loadData refills in place, so callers such as
 * MainFragment only need loadData to update it. Tapping a listed lesson hands the whole list and
 * the row's position to LessonViewActivity through DataCentre.
 */
package com.pelvaza.egmeat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvaza.egmeat.DataCentre;
import com.pelvaza.egmeat.LessonViewActivity;
import com.pelvaza.egmeat.ModelGroup;
import com.pelvaza.egmeat.ModelLesson;
import com.pelvaza.egmeat.ModelType;
import com.pelvaza.egmeat.R;

import java.util.ArrayList;
import java.util.List;

public class PersonFragment extends Fragment
{
    private List<ModelLesson> dataList;
    private ListView mListView;
    private Activity ac;
    private View mainView = null;
    private LessonAdapter mAdapter = null;
    /**
     * Whether the lesson list is shown. It starts true, which matches the up arrow set in
     * onCreateView.
     */
    private boolean bExpand = true;
    private ImageView imList = null;

    public static PersonFragment newInstance(Activity cn)
    {
        PersonFragment homeFragment = new PersonFragment();
        homeFragment.ac = cn;
        return homeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system recreates has no ac from newInstance, so it is taken here.
        ac = getActivity();
        if (mainView != null)
            return mainView;
        mainView = inflater.inflate(R.layout.fragment_person, container, false);
        if (dataList != null)
            return mainView;

        mListView = mainView.findViewById(R.id.person_list);

        // The three rows open subtype indexes 2, 3 and 4 of the first question type.
        LinearLayout frame = mainView.findViewById(R.id.person_today);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuestion(2);
            }
        });

        LinearLayout frame1 = mainView.findViewById(R.id.person_lastday);
        frame1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuestion(3);
            }
        });

        LinearLayout frame2 = mainView.findViewById(R.id.person_question);
        frame2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuestion(4);
            }
        });

        imList = mainView.findViewById(R.id.person_listim);
        if (bExpand)
            imList.setImageResource(R.drawable.up);
        else
            imList.setImageResource(R.drawable.down);

        LinearLayout lesson = mainView.findViewById(R.id.person_lesson);
        lesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Hiding uses GONE so the list takes no space, and the arrow is flipped to match.
                bExpand = !bExpand;
                if (bExpand)
                {
                    imList.setImageResource(R.drawable.up);
                    mListView.setVisibility(View.VISIBLE);
                }
                else
                {
                    imList.setImageResource(R.drawable.down);
                    mListView.setVisibility(View.GONE);
                }
            }
        });

        // The adapter is built on dataList itself, so loadData changes that list in place rather
        // than assigning a new one.
        dataList = new ArrayList<ModelLesson>();
        mAdapter = new LessonAdapter<ModelLesson>(getContext(), R.layout.lesson_item, dataList)
        {
            @Override
            public void convert(ViewHolder viewHolder, ModelLesson t)
            {
                setItemView(viewHolder, t);
            }
        };

        mListView.setAdapter(mAdapter);
        loadData();
        return mainView;
    }

    private void openQuestion(int st)
    {
        // Does nothing when there are no types, or when st is past the end of the first type's
        // subtypes, e.g. st 4 with only 4 subtypes.
        if (DataCentre.plType.size() > 0)
        {
            ModelType t = DataCentre.plType.get(0);
            if (st < t.plSubType.size())
                DataCentre.openQuestion(t.plSubType.get(st), ac);
        }
    }

    public void loadData()
    {
        // The order follows the units, then the lessons within each unit. Lessons with btIconType
        // 0 or 1 are left out.
        dataList.clear();
        int sz = DataCentre.units.size();
        for (int i = 0; i < sz; i++)
        {
            ModelGroup g = DataCentre.units.get(i);
            int ssz = g.lessons.size();
            for (int n = 0; n < ssz; n++)
            {
                ModelLesson l = g.lessons.get(n);
                if (l.btIconType == 2)
                    dataList.add(l);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    private void setItemView(ViewHolder viewHolder, final ModelLesson t)
    {
        View vw = viewHolder.getConvertView();
        viewHolder.word = t;

        // Same icon mapping as the lessons tab, though every row here has btIconType 2 and so
        // shows btn_stored.
        if (t.btIconType == 0)
            viewHolder.setImageResource(R.id.lesson_item_imt, R.drawable.libra);
        else if (t.btIconType == 1)
            viewHolder.setImageResource(R.id.lesson_item_imt, R.drawable.libra_selected);
        else
            viewHolder.setImageResource(R.id.lesson_item_imt, R.drawable.btn_stored);


        vw.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Unlike the lessons tab, this passes the row position and shares dataList through
                // DataCentre.plTmpLeson, so the viewer gets both the list and the index.
                // btIconType is left unchanged.
                int pos = ((ViewHolder) (v.getTag())).getPosition();
                Intent in = new Intent();
                in.setClass(ac, LessonViewActivity.class);
                DataCentre.plTmpLeson = dataList;
                in.putExtra("pos", pos);
                in.putExtra("from", "MainActivity");
                startActivity(in);
            }
        });

        viewHolder.setText(R.id.lesson_item_name, t.sName);
    }
}
