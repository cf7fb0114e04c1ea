/*
 * Tests LessonViewActivity opened from the lesson tab or from the person tab's stored list. The
 * lesson's page is written to an html file in the cache directory and loaded by file URL. Next and
 * last page across units, and next wraps around. The tests also cover the store toggle, the font
 * slider, toolbars that hide on a timer, the question button, ads and a network check that
 * repeats. Each test starts from start() and comes back to MainActivity with back().
 */
package com.pelvaza.egmeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.qq.e.ads.banner.BannerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

public class LessonViewTest extends AppHelper
{
    private static String title(Activity ac)
    {
        return text(ac, R.id.lessonview_name);
    }

    /**
     * Like image() in AppHelper, but for the view's background drawable.
     */
    private static int background(Activity ac, int id)
    {
        return shadowOf(view(ac, id).getBackground()).getCreatedFromResId();
    }

    private static ModelLesson lesson(int nUnit, int nLesson)
    {
        return DataCentre.units.get(nUnit).lessons.get(nLesson);
    }

    @Test
    public void singleModeShowsTheLessonAndPagesThroughAllUnits() throws Exception
    {
        MainActivity ac = start();
        ActivityController<LessonViewActivity> c = openLesson(ac, lesson(2, 1));
        LessonViewActivity lv = c.get();
        assertEquals("削弱与加强", title(lv));
        assertEquals(1, lesson(2, 1).btIconType);
        File f = new File(lv.getCacheDir(), "l302.html");
        assertEquals("file://" + f.getAbsolutePath(), shadowOf((WebView) view(lv, R.id.lessonview_content)).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("削弱与加强"));

        // From unit 2 lesson 1, next wraps to unit 0 lesson 0, then last steps back over the unit
        // boundaries: unit 2 lesson 1, unit 2 lesson 0, unit 1 lesson 1.
        String[] sWant = {"主谓一致", "削弱与加强", "假设与结论", "推理题"};
        int[] nButton = {R.id.lessonview_next, R.id.lessonview_last, R.id.lessonview_last, R.id.lessonview_last};
        for (int i = 0; i < sWant.length; i++)
        {
            click(lv, nButton[i]);
            assertEquals(sWant[i], title(lv));
        }
        // The lesson shown last, unit 1 lesson 1, is recorded as the last lesson.
        assertEquals(1, DataCentre.nLastLessonUnit);
        assertEquals(1, DataCentre.nLastLesson);

        back(c);
        assertTrue(lesson(1, 1).unit.m_bShow);
        // Back on MainActivity only unit 1 is open: unit 0 row 0, unit 1 row 1, its lessons 2 and
        // 3, so lesson 1 is at 3.
        assertEquals(3, shadowOf((ListView) view(ac, R.id.lesson_list)).getSmoothScrolledPosition());
    }

    @Test
    public void thePersonTabListsStoredLessonsAndOpensThemInListMode()
    {
        MainActivity ac = start();
        lesson(0, 1).setStore();
        lesson(2, 0).setStore();
        selectTab(ac, 3);
        ListView pl = view(ac, R.id.person_list);
        // The person list holds just the two stored lessons, unit 0 lesson 1 and unit 2 lesson 0,
        // in that order.
        assertEquals(2, pl.getCount());
        // Each click on the header toggles the list and flips the arrow icon.
        click(ac, R.id.person_lesson);
        assertEquals(View.GONE, pl.getVisibility());
        assertEquals(R.drawable.down, image(ac.getWindow().getDecorView(), R.id.person_listim));
        click(ac, R.id.person_lesson);
        assertEquals(View.VISIBLE, pl.getVisibility());
        assertEquals(R.drawable.up, image(ac.getWindow().getDecorView(), R.id.person_listim));

        row(pl, 1).performClick();
        ActivityController<LessonViewActivity> c = follow(ac, LessonViewActivity.class);
        LessonViewActivity lv = c.get();
        assertEquals("假设与结论", title(lv));
        // In list mode next steps through the stored list and wraps, so next from its second item
        // shows the first, unit 0 lesson 1.
        click(lv, R.id.lessonview_next);
        assertEquals("平行结构", title(lv));
        click(lv, R.id.lessonview_last);
        assertEquals("假设与结论", title(lv));
        //旋转后列表已交出，页面空着而不崩溃
        assertEquals("", title(c.recreate().get()));

        // With an empty list, position 0 gives an empty title and no page is loaded.
        DataCentre.plTmpLeson = new ArrayList<>();
        ac.startActivity(new Intent(ac, LessonViewActivity.class).putExtra("pos", 0));
        lv = follow(ac, LessonViewActivity.class).get();
        assertEquals("", title(lv));
        assertNull(shadowOf((WebView) view(lv, R.id.lessonview_content)).getLastLoadedUrl());
    }

    @Test
    public void theStoreButtonTogglesAndThePersonTabFollows()
    {
        MainActivity ac = start();
        selectTab(ac, 3);
        ListView pl = view(ac, R.id.person_list);
        // First pass stores the lesson, second pass unstores it: btIconType goes to 2, then back
        // to 1 (opened), bit 2 of lesson_store[0] follows, and so do the button background and,
        // after back, the person list count.
        for (int n = 1; n >= 0; n--)
        {
            ActivityController<LessonViewActivity> c = openLesson(ac, lesson(0, 0));
            click(c.get(), R.id.lessonview_store);
            assertEquals(n == 1 ? 2 : 1, lesson(0, 0).btIconType);
            assertEquals(n == 1 ? 2 : 0, DataCentre.lesson_store[0] & 2);
            assertEquals(n == 1 ? R.drawable.btn_stored : R.drawable.btn_store, background(c.get(), R.id.lessonview_store));
            back(c);
            assertEquals(n, pl.getCount());
        }
    }

    @Test
    public void theFontSliderSetsTheTextZoom()
    {
        MainActivity ac = start();
        LessonViewActivity lv = openLesson(ac, lesson(0, 0)).get();
        WebView wv = view(lv, R.id.lessonview_content);
        // The zoom is the slider progress plus 50: the default progress 50 gives 100, and 120
        // gives 170.
        assertEquals(100, wv.getSettings().getTextZoom());
        click(lv, R.id.lessonview_font);
        SeekBar sk = ShadowDialog.getLatestDialog().findViewById(R.id.font_slider);
        assertEquals(150, sk.getMax());
        assertEquals(50, sk.getProgress());
        sk.setProgress(120);
        assertEquals(120, DataCentre.nLessonViewSize);
        assertEquals(170, wv.getSettings().getTextZoom());
        // The size is kept in DataCentre.nLessonViewSize, so the next lesson opened starts at 170
        // too.
        wv = view(openLesson(ac, lesson(0, 1)).get(), R.id.lessonview_content);
        assertEquals(170, wv.getSettings().getTextZoom());
    }

    @Test
    public void toolbarsHideAfterADelayAndTheFloatingButtonBringsThemBack()
    {
        MainActivity ac = start();
        LessonViewActivity lv = openLesson(ac, lesson(0, 0)).get();
        View top = view(lv, R.id.lessonview_topbar);
        View bottom = view(lv, R.id.lessonview_bottombar);
        View fab = view(lv, R.id.lessonview_showbtn);
        assertEquals(View.GONE, fab.getVisibility());
        // At 4 s the toolbars are still shown; by 12 s they are hidden, the floating button
        // appears, and a first-use hint is shown once with bFirstUseLesson cleared.
        later(4000);
        assertEquals(View.VISIBLE, top.getVisibility());
        later(8000);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals("点击左下角浮钮可以显示工具栏", ShadowToast.getTextOfLatestToast());
        assertFalse(DataCentre.bFirstUseLesson);

        fab.performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, fab.getVisibility());
        // After the floating button brings the bars back, they hide again within 4 s.
        later(4000);
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void theQuestionButtonOpensTheUnitsSubtypeAndIsHiddenWithoutOne()
    {
        MainActivity ac = start();
        // Unit 2 lesson 1 has no question button; next wraps to unit 0 lesson 0, whose unit has a
        // subType.
        LessonViewActivity lv = openLesson(ac, lesson(2, 1)).get();
        assertEquals(View.GONE, view(lv, R.id.lessonview_question).getVisibility());
        click(lv, R.id.lessonview_next);
        assertEquals(View.VISIBLE, view(lv, R.id.lessonview_question).getVisibility());
        click(lv, R.id.lessonview_question);
        assertSame(lesson(0, 0).unit.subType, DataCentre.curSubType);
        assertEquals("语法填空 1/2", follow(lv, QuestionActivity.class).get().getTitle());
    }

    @Test
    public void adsFillBothBannersAndAnInterstitialIsAskedForEveryMinuteUnlessNoAD() throws Exception
    {
        MainActivity ac = start();
        // iad is private, so reflection is used to read whether an interstitial has been
        // requested.
        Field iad = LessonViewActivity.class.getDeclaredField("iad");
        iad.setAccessible(true);
        LessonViewActivity lv = openLesson(ac, lesson(0, 0)).get();
        ViewGroup bt = view(lv, R.id.lessonview_bannert);
        ViewGroup bb = view(lv, R.id.lessonview_bannerb);
        assertTrue(bt.getChildAt(0) instanceof BannerView && bb.getChildAt(0) instanceof BannerView);
        // No interstitial after 12 s, but one by 60 s.
        later(12000);
        assertEquals(View.VISIBLE, bt.getVisibility());
        assertNull(iad.get(lv));
        later(48000);
        assertNotNull(iad.get(lv));

        // DataCentre.bNoAD and Sysconfig.bCanShowAD are static, so each is restored in finally to
        // keep later tests unaffected.
        DataCentre.bNoAD = true;
        try
        {
            lv = openLesson(ac, lesson(0, 0)).get();
            later(60000);
            assertEquals(0, ((ViewGroup) view(lv, R.id.lessonview_bannert)).getChildCount());
            assertNull(iad.get(lv));
        } finally
        {
            DataCentre.bNoAD = false;
        }

        Sysconfig.bCanShowAD = false;
        try
        {
            lv = openLesson(ac, lesson(0, 0)).get();
            click(lv, R.id.lessonview_showbtn);
            assertEquals(View.VISIBLE, view(lv, R.id.lessonview_topbar).getVisibility());
        } finally
        {
            Sysconfig.bCanShowAD = true;
        }
    }

    @Test
    public void theNetworkIsCheckedAfter10msThenEveryMinuteUntilTheScreenCloses()
    {
        MainActivity ac = start();
        // Keeps the first-use hint toast out of the toast counts below.
        DataCentre.bFirstUseLesson = false;
        ActivityController<LessonViewActivity> c = openLesson(ac, lesson(0, 0));
        // Without the INTERNET permission the first check, at 10 ms, shows the toast.
        later(10);
        assertEquals("网络未连接，请检查网络权限与设置", ShadowToast.getTextOfLatestToast());
        shadowOf(ac.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        later(60000);
        // Once the permission is granted and a network is present, the check a minute later adds
        // no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf((ConnectivityManager) ac.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        later(60000);
        assertEquals(2, ShadowToast.shownToastCount());
        // After the screen is destroyed, no further check shows a toast.
        c.pause().stop().destroy();
        later(60000);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
