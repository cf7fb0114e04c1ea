/*
 * Tests QuestionActivity and the question tab. The question tab lists types with their subtypes. A
 * fill question is scored per sub-question, and an input answer is compared without regard to case
 * or surrounding spaces. Both kinds of answer update the current plan's counts, and the store
 * button adds questions to the person tab's list. The person tab's shortcuts open their own
 * subtypes, and an empty one closes with a toast.
 */
package com.pelvaza.egmeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuestionTest extends AppHelper
{
    private static ModelSubType subType(int nType, int nSubType)
    {
        return DataCentre.plType.get(nType).plSubType.get(nSubType);
    }

    private static QuestionActivity open(Activity ac, ModelSubType st)
    {
        // openQuestion sets DataCentre.curSubType and starts the activity; follow then builds it.
        DataCentre.openQuestion(st, ac);
        return follow(ac, QuestionActivity.class).get();
    }

    @Test
    public void theQuestionTabListsTypesWithSubtypesAndOpensOne()
    {
        MainActivity ac = start();
        selectTab(ac, 1);
        ListView lv = view(ac, R.id.list_view);
        // All types start open: type 0 row 0 with its 5 subtypes in rows 1 to 5, type 1 at row 6,
        // so row 7 is type 1 subtype 0. Closing type 0 removes 5 rows, leaving 7.
        assertEquals(12, lv.getCount());
        assertEquals("每日练习", text(row(lv, 0), R.id.lesson_item_group_name));
        assertEquals("热身 (1)", text(row(lv, 1), R.id.lesson_item_name));
        clickRow(lv, 7);
        assertSame(subType(1, 0), DataCentre.curSubType);
        assertEquals("语法填空 1/2", follow(ac, QuestionActivity.class).get().getTitle());
        clickRow(lv, 0);
        assertEquals(7, lv.getCount());
    }

    @Test
    public void aFillQuestionAnsweredPartlyRightCountsItsSubQuestions()
    {
        MainActivity ac = start();
        // A current plan must be set for the answer to count toward a plan.
        DataCentre.curPlan = DataCentre.plPlan.get(2);
        QuestionActivity qa = open(ac, subType(1, 0));
        ModelQFill q = (ModelQFill) subType(1, 0).plQuestion.get(0);
        assertEquals(q.sArticle, text(qa, R.id.question_text));
        LinearLayout subs = view(qa, R.id.question_subs);
        ((RadioGroup) subs.getChildAt(1)).check(2);
        ((RadioGroup) subs.getChildAt(3)).check(1);
        click(qa, R.id.question_submit);
        assertTrue(q.bChecked);
        // Bit 0x10 of article_store marks the question as checked.
        assertEquals(0x10, DataCentre.article_store[q.nID] & 0x10);
        assertEquals(1, DataCentre.curPlan.plItem.get(0).nLeft);
        // 1 of 2 sub-questions right gives 1 out of 2 points.
        assertEquals(1, DataCentre.curPlan.nScoreGet);
        assertEquals(2, DataCentre.curPlan.nScoreTotal);
        assertTrue(text(qa, R.id.question_result).contains("(2) C. swimming"));
        assertFalse(view(qa, R.id.question_submit).isEnabled());

        click(qa, R.id.question_next);
        assertEquals("语法填空 2/2", qa.getTitle());
        // Next from 2/2 wraps to question 1, which comes back reset: btVal 0x0f and no choice
        // checked.
        click(qa, R.id.question_next);
        assertEquals(0x0f, q.plSubQuestion.get(0).btVal);
        assertEquals(-1, ((RadioGroup) subs.getChildAt(1)).getCheckedRadioButtonId());
    }

    @Test
    public void anInputQuestionIsRightWhateverItsCaseAndSpaces()
    {
        MainActivity ac = start();
        DataCentre.curPlan = DataCentre.plPlan.get(1);
        QuestionActivity qa = open(ac, subType(2, 0));
        EditText ed = view(qa, R.id.question_input);
        // Surrounding spaces and capitals are ignored, so this answer counts as correct.
        ed.setText(" Conclusion ");
        click(qa, R.id.question_submit);
        assertTrue(text(qa, R.id.question_result).startsWith("正确"));
        click(qa, R.id.question_next);
        ed.setText("assume");
        click(qa, R.id.question_submit);
        // A wrong answer shows the correct one; 1 right of 2 gives 1 out of 2 and leaves 1
        // question in the item.
        assertTrue(text(qa, R.id.question_result).startsWith("错误\n答案：assumption"));
        assertEquals(1, DataCentre.curPlan.plItem.get(1).nLeft);
        assertEquals(1, DataCentre.curPlan.nScoreGet);
        assertEquals(2, DataCentre.curPlan.nScoreTotal);
    }

    @Test
    public void storedQuestionsShowUnderThePersonTabsQuestionShortcut()
    {
        MainActivity ac = start();
        ModelQBase fill = subType(1, 0).plQuestion.get(0);
        ModelQBase input = subType(2, 1).plQuestion.get(0);
        click(open(ac, subType(1, 0)), R.id.question_store);
        QuestionActivity qa = open(ac, subType(2, 1));
        click(qa, R.id.question_store);
        assertEquals("已收藏", text(qa, R.id.question_store));
        // Bit 0x20 of article_store marks a stored question.
        assertEquals(0x20, DataCentre.article_store[fill.nID] & 0x20);
        assertTrue(fill.bStore && input.bStore);

        selectTab(ac, 3);
        click(ac, R.id.person_question);
        qa = follow(ac, QuestionActivity.class).get();
        // The person tab's question shortcut opens a list of the stored questions, 2 here.
        assertEquals("我的收藏 1/2", qa.getTitle());
        click(qa, R.id.question_store);
        assertEquals(0, DataCentre.article_store[fill.nID] & 0x20);
        // Unstoring clears both the bit and bStore.
        assertFalse(fill.bStore);
        click(qa, R.id.question_next);
        // After next the list has shrunk to the one question still stored, the input one.
        assertEquals("我的收藏 1/1", qa.getTitle());
        assertEquals(((ModelQInput) input).sQuestion, text(qa, R.id.question_text));
    }

    @Test
    public void thePersonShortcutsOpenTheirSubtypesAndAnEmptyOneSaysSo()
    {
        MainActivity ac = start();
        selectTab(ac, 3);
        click(ac, R.id.person_today);
        assertEquals("今日一练 1/1", follow(ac, QuestionActivity.class).get().getTitle());
        click(ac, R.id.person_lastday);
        assertEquals("昨日回顾 1/1", follow(ac, QuestionActivity.class).get().getTitle());
        click(ac, R.id.person_question);
        // With no stored questions the question screen closes itself at once and says so in a
        // toast.
        assertTrue(follow(ac, QuestionActivity.class).get().isFinishing());
        assertEquals("没有题目", ShadowToast.getTextOfLatestToast());
    }
}
