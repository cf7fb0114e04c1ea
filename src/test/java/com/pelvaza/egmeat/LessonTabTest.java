/*
 * Tests the lesson tab of MainActivity: unit rows that open and close, lesson icons that follow
 * btIconType and the stored flag, a search that opens the first matching unit and scrolls to the
 * lesson, reopening the last lesson saved in shared preferences at start, and a tapped lesson
 * opening on the lesson screen.
 */
package com.pelvaza.egmeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class LessonTabTest extends AppHelper
{
    @Test
    public void unitsOpenAndCloseAndLessonIconsShowTheirState()
    {
        ListView lv = view(start(), R.id.lesson_list);
        assertEquals(3, lv.getCount());
        assertEquals("第一单元 句子结构", text(row(lv, 0), R.id.lesson_item_group_name));
        assertEquals(R.drawable.libra, image(row(lv, 0), R.id.lesson_item_group_imt));
        assertEquals(R.drawable.down, image(row(lv, 0), R.id.lesson_item_group_imupdown));
        // Changed after start but before the unit opens, so the lesson rows drawn on opening show
        // the new states.
        DataCentre.units.get(0).lessons.get(1).btIconType = 1;
        DataCentre.units.get(0).lessons.get(2).setStore();

        clickRow(lv, 0);
        // 3 unit rows plus unit 0's 3 lesson rows give 6.
        assertEquals(6, lv.getCount());
        assertEquals(R.drawable.up, image(row(lv, 0), R.id.lesson_item_group_imupdown));
        assertEquals(R.drawable.libra, image(row(lv, 1), R.id.lesson_item_imt));
        assertEquals(R.drawable.libra_selected, image(row(lv, 2), R.id.lesson_item_imt));
        // With the unit open, rows 1 to 3 are its lessons 0 to 2: default, opened, stored.
        assertEquals(R.drawable.btn_stored, image(row(lv, 3), R.id.lesson_item_imt));

        clickRow(lv, 0);
        assertEquals(3, lv.getCount());
        assertEquals(R.drawable.down, image(row(lv, 0), R.id.lesson_item_group_imupdown));
    }

    @Test
    public void searchOpensTheFirstMatchingUnitAndScrollsToTheLesson()
    {
        // Runs AsyncTask work on the calling thread, so the search finishes before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity ac = start();
        ListView lv = view(ac, R.id.lesson_list);
        EditText ed = view(ac, R.id.lesson_search_edit);
        // A search with empty text opens no unit, so the list keeps its 3 rows.
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(3, lv.getCount());

        // "主" is in a lesson of the first unit and one of the second: the first is meant.
        ed.setText("主");
        // The Enter key, sent down and up, starts the search just as the IME search action does.
        ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertTrue(DataCentre.units.get(0).m_bShow);
        assertFalse(DataCentre.units.get(1).m_bShow);
        // Position 1 is unit 0's first lesson row, directly under its unit row.
        assertEquals(1, shadowOf(lv).getSmoothScrolledPosition());

        ed.setText("推理");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertTrue(DataCentre.units.get(1).m_bShow);
        // Unit 0 is still open: unit 0 row 0, its lessons 1 to 3, unit 1 row 4, its lessons from
        // 5, so lesson 1 of unit 1 is at 6.
        assertEquals(6, shadowOf(lv).getSmoothScrolledPosition());
    }

    @Test
    public void theLastLessonIsOpenedAndScrolledToOnStart()
    {
        // Committed before start so the values are in place when MainActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("egmeat", Context.MODE_PRIVATE).edit()
                .putInt("nLastLessonUnit", 2).putInt("nLastLesson", 1).commit();
        ListView lv = view(start(), R.id.lesson_list);
        assertTrue(DataCentre.units.get(2).m_bShow);
        // 3 unit rows plus unit 2's 2 lessons make 5; unit 2's lessons sit at 3 and 4, so lesson 1
        // is at 4.
        assertEquals(5, lv.getCount());
        assertEquals(4, shadowOf(lv).getSmoothScrolledPosition());
    }

    @Test
    public void aTappedLessonOpensOnTheLessonScreenMarkedOpened()
    {
        MainActivity ac = start();
        ListView lv = view(ac, R.id.lesson_list);
        // Opens unit 1, whose lessons then take rows 2 and up, so row 3 is its lesson 1.
        clickRow(lv, 1);
        row(lv, 3).performClick();
        ModelLesson l = DataCentre.units.get(1).lessons.get(1);
        assertSame(l, DataCentre.curlesson);
        assertEquals(1, l.btIconType);
        assertEquals("推理题", text(follow(ac, LessonViewActivity.class).get(), R.id.lessonview_name));
    }
}
