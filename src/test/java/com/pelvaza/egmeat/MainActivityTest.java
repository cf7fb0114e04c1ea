/*
 * Tests MainActivity: each bottom tab shows its own fragment and only the test tab shows menu item
 * 0. A second test saves lesson, question and setting state, destroys the activity, starts again
 * and reads the state back.
 */
package com.pelvaza.egmeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import com.pelvaza.egmeat.fragment.LessonFragment;
import com.pelvaza.egmeat.fragment.PersonFragment;
import com.pelvaza.egmeat.fragment.QuestionFragment;
import com.pelvaza.egmeat.fragment.TestFragment;

import org.junit.Test;

public class MainActivityTest extends AppHelper
{
    @Test
    public void eachTabShowsItsFragmentAndOnlyTheTestTabItsMenuItem()
    {
        MainActivity ac = start();
        Menu menu = shadowOf(ac).getOptionsMenu();
        Class<?>[] tabs = {LessonFragment.class, QuestionFragment.class, TestFragment.class, PersonFragment.class};
        // The sequence ends on tab 0 again, so switching back to a tab already shown is covered as
        // well.
        for (int n : new int[]{0, 1, 2, 3, 0})
        {
            selectTab(ac, n);
            assertTrue(tabs[n].isInstance(ac.getSupportFragmentManager().findFragmentById(R.id.sub_content)));
            // Menu item 0 is visible only when tab 2, the test tab, is selected.
            assertEquals(n == 2, menu.getItem(0).isVisible());
        }
    }

    @Test
    public void savedStateComesBackAfterARestart()
    {
        start();
        DataCentre.units.get(1).lessons.get(1).setStore();
        ModelQBase q = DataCentre.plType.get(1).plSubType.get(1).plQuestion.get(0);
        q.setStore(true);
        q.setCheck(true, 1, 1);
        DataCentre.nLastLessonUnit = 1;
        DataCentre.nLastLesson = 1;
        DataCentre.nLessonViewSize = 120;
        DataCentre.bFirstUseLesson = false;
        // Destroying main ends the first run; the second start() reloads everything from what was
        // saved.
        main.pause().stop().destroy();

        start();
        assertEquals(2, DataCentre.units.get(1).lessons.get(1).btIconType);
        q = DataCentre.plType.get(1).plSubType.get(1).plQuestion.get(0);
        assertTrue(q.bStore && q.bChecked);
        // After reloading, the same question is also found, as an equal object, at the head of
        // type 0's subtype 4.
        assertEquals(q, DataCentre.plType.get(0).plSubType.get(4).plQuestion.get(0));
        assertEquals(1, DataCentre.nLastLessonUnit);
        assertEquals(1, DataCentre.nLastLesson);
        assertEquals(120, DataCentre.nLessonViewSize);
        assertEquals(false, DataCentre.bFirstUseLesson);
    }
}
