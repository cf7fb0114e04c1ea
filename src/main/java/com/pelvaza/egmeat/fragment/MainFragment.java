/*
 * Hosts the app's four main screens behind a bottom navigation bar and swaps the matching child
 * fragment into R.id.sub_content. Tab positions map to lessons (0), questions (1), tests (2) and
 * the person page (3). Child fragments are created on first selection and kept in fields, so
 * switching back reuses the same instance and its cached view. Resume and refreshFragment are
 * public hooks that push DataCentre changes into whichever children already exist.
 */
package com.pelvaza.egmeat.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.pelvaza.egmeat.MainActivity;
import com.pelvaza.egmeat.R;

public class MainFragment extends Fragment implements BottomNavigationBar.OnTabSelectedListener {
    private BottomNavigationBar mBottomNavigationBar;
    private TextView mTextView;


    private MainActivity ac;
    private View mainView = null;
    private LessonFragment mLessonFragment;
    private TestFragment mTestFragment;
    private QuestionFragment mQuestionFragment;
    private PersonFragment mPersonFragment;

    public static MainFragment newInstance(Activity cn) {
        MainFragment mainFragment = new MainFragment();
        mainFragment.ac = (MainActivity)cn;
        return mainFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system recreates has no ac from newInstance, so it is taken here.
        ac = (MainActivity) getActivity();
        // Returning the cached view keeps the navigation bar and its selected tab when this
        // fragment is shown again.
        if (mainView != null)
            return mainView;
        mainView = inflater.inflate(R.layout.fragment_main, container, false);

        getArguments();

        mBottomNavigationBar = mainView.findViewById(R.id.bottom_navigation_bar);

        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        // The order of the addItem calls fixes the position numbers that onTabSelected switches
        // on, so reordering the items means changing those cases too.
        mBottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.home_fill, getString(R.string.item_lesson))
                        .setInactiveIconResource(R.drawable.home)
                        .setActiveColorResource(R.color.colorPrimary)
                        .setInActiveColorResource(R.color.black_1))
                .addItem(new BottomNavigationItem(R.drawable.location_fill, getString(R.string.item_question))
                        .setInactiveIconResource(R.drawable.location)
                        .setActiveColorResource(R.color.colorPrimary)
                        .setInActiveColorResource(R.color.black_1))
                .addItem(new BottomNavigationItem(R.drawable.like_fill, getString(R.string.item_test))
                        .setInactiveIconResource(R.drawable.like)
                        .setActiveColorResource(R.color.colorPrimary)
                        .setInActiveColorResource(R.color.black_1))
                .addItem(new BottomNavigationItem(R.drawable.person_fill, getString(R.string.item_person))
                        .setInactiveIconResource(R.drawable.person)
                        .setActiveColorResource(R.color.colorPrimary)
                        .setInActiveColorResource(R.color.black_1))
                .setFirstSelectedPosition(0)
                .initialise();

        // The listener is attached after initialise, so tab 0's content is installed by
        // setDefaultFragment rather than through onTabSelected.
        mBottomNavigationBar.setTabSelectedListener(this);
        setDefaultFragment();

        return mainView;
    }

    public void setDefaultSelect()
    {
        // Moves the bar back to the first tab, the lessons screen.
        mBottomNavigationBar.selectTab(0);
    }

    /**
     * 设置默认的
     */
    private void setDefaultFragment() {
        // Always creates a new LessonFragment, replacing any earlier one, and commits without
        // adding to the back stack.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        mLessonFragment = LessonFragment.newInstance(ac);
        transaction.replace(R.id.sub_content, mLessonFragment).commit();
    }

    @Override
    public void onTabSelected(int position) {
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        // A position outside 0 to 3 adds nothing, and the empty transaction is still committed.
        switch (position) {
            case 0:
                if (mLessonFragment == null) {
                    mLessonFragment = LessonFragment.newInstance(ac);
                }
                beginTransaction.replace(R.id.sub_content, mLessonFragment);
                break;
            case 1:
                if (mQuestionFragment == null) {
                    mQuestionFragment = QuestionFragment.newInstance(ac);
                }
                beginTransaction.replace(R.id.sub_content, mQuestionFragment);
                break;
            case 2:
                if (mTestFragment == null) {
                    mTestFragment = TestFragment.newInstance(ac);
                }
                beginTransaction.replace(R.id.sub_content, mTestFragment);
                break;
            case 3:
                if (mPersonFragment == null) {
                    mPersonFragment = PersonFragment.newInstance(ac);
                }
                beginTransaction.replace(R.id.sub_content, mPersonFragment);
                break;
        }

        beginTransaction.commit();
        // The activity's menu item 0 is shown only while the tests tab is selected.
        if (position == 2)
            ac.showMenuItem(0, true);
        else
            ac.showMenuItem(0, false);
    }

    public void Resume()
    {
        // The lessons list is refreshed only while its tab is showing. The person list is reloaded
        // whenever that fragment exists, so its list of stored lessons follows any changes.
        if ((mLessonFragment != null) && (mBottomNavigationBar.getCurrentSelectedPosition() == 0))
            mLessonFragment.refresh();

        if (mPersonFragment != null)
            mPersonFragment.loadData();
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    public void refreshFragment()
    {
        // A new LessonFragment replaces the cached one so its list is rebuilt from
        // DataCentre.units. If another tab is showing, the new instance is swapped in on the next
        // selection of tab 0.
        mLessonFragment = LessonFragment.newInstance(ac);
        if (mBottomNavigationBar.getCurrentSelectedPosition() == 0)
        {
            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.sub_content, mLessonFragment);
            beginTransaction.commit();
        }

        // The other children keep their instances and reload their data in place.
        if (mQuestionFragment != null)
            mQuestionFragment.loadData();
        if (mTestFragment != null)
            mTestFragment.loadData();
        if (mPersonFragment != null)
            mPersonFragment.loadData();
    }

}
