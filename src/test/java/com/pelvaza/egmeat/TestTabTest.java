/*
 * Tests the test tab: the plan list and its selection, starting the selected plan through options
 * menu item 0, scores that move as answers are given until the plan is done, a random item that
 * draws distinct questions, and the plan item each answer counts against.
 */
package com.pelvaza.egmeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

public class TestTabTest extends AppHelper
{
    /**
     * Fires menu item 0; returns null when the plan is refused and no screen opens, otherwise the
     * question screen that opened.
     */
    private static ActivityController<QuestionActivity> startPlan(MainActivity ac)
    {
        shadowOf(ac).getOptionsMenu().performIdentifierAction(0, 0);
        idle();
        return shadowOf(ac).peekNextStartedActivity() == null ? null : follow(ac, QuestionActivity.class);
    }

    @Test
    public void theTestTabListsThePlansAndATapSelectsOne()
    {
        MainActivity ac = start();
        selectTab(ac, 2);
        ListView lv = view(ac, R.id.list_view);
        assertEquals(3, lv.getCount());
        assertEquals("每日一练", text(row(lv, 0), R.id.plan_item_name));
        assertEquals("每日;随机模块：3题", text(row(lv, 0), R.id.plan_item_inf));
        assertEquals("每周;词汇填空:1篇  ...", text(row(lv, 1), R.id.plan_item_inf));
        assertEquals("测试;完形填空:3篇", text(row(lv, 2), R.id.plan_item_inf));
        assertEquals("0%", text(row(lv, 2), R.id.plan_item_score));
        // Tapping row 1 and then row 2 leaves only row 2 marked as selected.
        clickRow(lv, 1);
        clickRow(lv, 2);
        assertSame(DataCentre.plPlan.get(2), DataCentre.curPlan);
        assertEquals(R.drawable.libra, image(row(lv, 1), R.id.plan_item_imt));
        assertEquals(R.drawable.libra_selected, image(row(lv, 2), R.id.plan_item_imt));
    }

    @Test
    public void aStartedPlanMovesItsScoreUntilItIsFinished()
    {
        MainActivity ac = start();
        selectTab(ac, 2);
        // With no plan chosen, starting is refused with a toast.
        assertNull(startPlan(ac));
        assertEquals("请先选择一个测试计划", ShadowToast.getTextOfLatestToast());
        ListView lv = view(ac, R.id.list_view);
        clickRow(lv, 2);
        String[] sScore = {"100%", "66%"};
        // Pass 0 answers the first question's two sub-questions and gets 100%. Pass 1 answers the
        // next question with a wrong choice, and the score falls to 66%. Item 0's remaining count
        // drops from 1 to 0.
        for (int n = 0; n < 2; n++)
        {
            ActivityController<QuestionActivity> c = startPlan(ac);
            assertEquals("完形填空 1/3", c.get().getTitle());
            if (n == 1)
                view(c.get(), R.id.question_next).performClick();
            LinearLayout subs = view(c.get(), R.id.question_subs);
            ((RadioGroup) subs.getChildAt(1)).check(n == 0 ? 2 : 1);
            if (n == 0)
                ((RadioGroup) subs.getChildAt(3)).check(3);
            view(c.get(), R.id.question_submit).performClick();
            back(c);
            assertEquals(1 - n, DataCentre.curPlan.plItem.get(0).nLeft);
            assertEquals(sScore[n], text(row(lv, 2), R.id.plan_item_score));
        }
        // Once no question is left, starting is refused with a toast.
        assertNull(startPlan(ac));
        assertEquals("该计划已经完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRandomItemDrawsThatManyQuestionsFromAllTypes()
    {
        MainActivity ac = start();
        selectTab(ac, 2);
        clickRow((ListView) view(ac, R.id.list_view), 0);
        assertEquals("随机模块 1/3", startPlan(ac).get().getTitle());
        // Checking the questions as a set shows the draw contains no duplicates.
        assertEquals(3, new HashSet<>(DataCentre.curSubType.plQuestion).size());
    }

    @Test
    public void anAnswerCountsAgainstTheFirstItemWithQuestionsLeftThatItBelongsTo()
    {
        start();
        ModelPlan p = DataCentre.plPlan.get(1);
        DataCentre.curPlan = p;
        ModelQBase fill2 = DataCentre.plType.get(1).plSubType.get(0).plQuestion.get(0);
        ModelQBase fill1 = DataCentre.plType.get(1).plSubType.get(1).plQuestion.get(0);
        ModelQBase input = DataCentre.plType.get(2).plSubType.get(1).plQuestion.get(0);
        fill2.setCheck(true, 2, 2); // type 1 subtype 0: in neither item
        fill1.setCheck(true, 1, 0);
        fill1.setCheck(true, 1, 1); // its item is done, the other is of type 2
        input.setCheck(true, 1, 1); // subtype 0 takes each subtype of its type
        assertEquals(0, p.plItem.get(0).nLeft);
        assertEquals(2, p.plItem.get(1).nLeft);
        assertEquals(1, p.nScoreGet);
        assertEquals(2, p.nScoreTotal);

        // In plan 0, two checks of the same question empty item 0 and bring the total to 4.
        p = DataCentre.plPlan.get(0);
        DataCentre.curPlan = p;
        fill2.setCheck(true, 2, 1);
        fill2.setCheck(true, 2, 1);
        assertEquals(0, p.plItem.get(0).nLeft);
        assertEquals(4, p.nScoreTotal);
        // With no current plan, a check changes no plan's counts, so the total stays at 4.
        DataCentre.curPlan = null;
        fill2.setCheck(true, 2, 1);
        assertEquals(4, p.nScoreTotal);
    }
}
