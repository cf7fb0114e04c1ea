/*
 * Base class for Robolectric tests that drive the app through its screens. start() runs
 * MainActivity through its full lifecycle and keeps the controller in main, which back() later
 * reuses. Every helper that acts on the UI drains the main looper afterwards, so posted work has
 * run before the test asserts. follow() takes the intent an activity just sent, checks which class
 * it targets and builds that activity from it.
 */
package com.pelvaza.egmeat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app from MainActivity and follows it from screen to screen, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHelper
{
    protected ActivityController<MainActivity> main;

    protected MainActivity start()
    {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    /**
     * Runs only the tasks already due; delayed tasks need later(), which moves the looper clock
     * forward.
     */
    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void later(long ms)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    //打开 from 刚启动的页面
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls)
    {
        // Each call takes the next intent off the queue, so two follow calls in a row pick up two
        // separate launches.
        Intent in = shadowOf(from).getNextStartedActivity();
        // Fails the test when the screen that opened is of another class.
        assertEquals(cls.getName(), in.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, in).setup();
        idle();
        return c;
    }

    //如课程页签那样打开一课
    protected static ActivityController<LessonViewActivity> openLesson(Activity ac, ModelLesson l)
    {
        // Set before startActivity so it is in place when the lesson screen is built in follow().
        DataCentre.curlesson = l;
        ac.startActivity(new Intent(ac, LessonViewActivity.class).putExtra("from", "MainActivity"));
        return follow(ac, LessonViewActivity.class);
    }

    //回到主页面
    protected void back(ActivityController<?> c)
    {
        // Main is stopped first, the child is torn down, then main is restarted and resumed, so
        // main's onRestart and onResume run as they do when a user returns.
        main.pause().stop();
        c.pause().stop().destroy();
        main.restart().resume();
        idle();
    }

    protected static void selectTab(MainActivity ac, int n)
    {
        ((BottomNavigationBar) ac.findViewById(R.id.bottom_navigation_bar)).selectTab(n);
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity ac, int id)
    {
        return (T) ac.findViewById(id);
    }

    protected static void click(Activity ac, int id)
    {
        view(ac, id).performClick();
        idle();
    }

    protected static String text(View v, int id)
    {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity ac, int id)
    {
        return text(ac.getWindow().getDecorView(), id);
    }

    protected static View row(ListView lv, int pos)
    {
        // getChildAt counts only the children on screen, so the list position is shifted by the
        // first visible one; a row off screen gives null.
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    protected static void clickRow(ListView lv, int pos)
    {
        // The position is also passed as the row id.
        lv.performItemClick(row(lv, pos), pos, pos);
        idle();
    }

    protected static int image(View v, int id)
    {
        // Gives the resource id the drawable was loaded from, so it can be compared with
        // R.drawable values.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
