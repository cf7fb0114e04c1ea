/*
 * Shows one lesson as an HTML page in a WebView, with a top bar (back, question) and a bottom bar
 * (store, font size, previous, next). The lesson comes either from a list handed over through
 * DataCentre.plTmpLeson with its index in the "pos" extra, or from DataCentre.curlesson.
 * loadLesson refreshes the title, buttons and page from whichever source is in use. The toolbars
 * hide after a delay and come back through a floating button, and banners show while the toolbars
 * are hidden when ads are allowed. A popup ad and perCheck.checkPNet each repeat every 60 seconds
 * until onDestroy nulls their handlers.
 */
package com.pelvaza.egmeat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.List;

public class LessonViewActivity extends Activity
{
    /**
     * Name of a file in the cache directory that onDestroy deletes when this is not empty; it
     * starts empty.
     */
    public String stmp = "";
    /**
     * -1 when the intent has no "pos" extra, which selects DataCentre.curlesson instead of a list.
     */
    private int ownPos;//所在列表中的序号

    private WebView wView = null;
    private TextView titleTv = null;
    private View topBar = null;
    private View bottomBar = null;

    private ViewGroup bannerContainert = null;
    private ViewGroup bannerContainerb = null;
    private BannerView bvt = null;
    private BannerView bvb = null;

    /**
     * Created on first use by getIAD, then closed, destroyed and nulled in onDestroy.
     */
    private InterstitialAD iad = null;
    private Handler showIADTimer = null;
    private Runnable showIADTask = null;

    private Handler showTimer = null;
    private Runnable showTask = null;
    /**
     * True once showTask has hidden the toolbars; showTool reads it to decide whether to post the
     * hide task again.
     */
    private Boolean bHaveRunTask = false;
    private FloatingActionButton showBtn = null;

    private Handler checkPTimer=null;
    private Runnable checkPTask=null;
    private PermissionCheck perCheck;
    private Button btnStore=null;
    private Button btnQuestion=null;

    /**
     * Non-null only in list mode; the previous and next buttons step through it by ownPos.
     */
    private List<ModelLesson> plData = null;
    private ModelLesson curlesson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyTool.hideBottomUIMenu(LessonViewActivity.this);
        setContentView(R.layout.activity_lesson_view);
        //取得传入参数
        Intent i = getIntent();
        ownPos = i.getIntExtra("pos", -1);
        if (ownPos >= 0)
        {
            // Takes the list and clears the shared field, so the hand-over happens only once.
            plData = DataCentre.plTmpLeson;
            DataCentre.plTmpLeson = null;
            // Returns before any view, handler or listener is set up when the list is gone (the
            // screen was recreated after taking it over), the position is past the list end or
            // there is no current lesson.
            if (plData == null || ownPos >= plData.size())
                return;
        } else
        {
            if (DataCentre.curlesson == null)
                return;
        }

        titleTv = findViewById(R.id.lessonview_name);
        wView = findViewById(R.id.lessonview_content);
        WebSettings wSet = wView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wView.setBackgroundResource(R.drawable.bg);//设置背景

        wView.setBackgroundColor(Color.argb(0, 0, 0, 0));//背景透明
        wSet.setSupportZoom(true);// 支持缩放

        // nLessonViewSize runs from 0 to 150 (the slider maximum), so text zoom runs from 50% to
        // 200%; for example, a size of 50 gives 100%.
        wSet.setTextZoom(DataCentre.nLessonViewSize + 50);//字体缩放

        wView.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loads every link in this same WebView; returning true tells the WebView the app
                // has handled the URL.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url)
            {
            }
        });
        // initControl must run before loadLesson, because loadLesson sets btnQuestion and
        // btnStore, which initControl looks up.
        initControl();

        loadLesson();
        initAD();
        //检测权限与连接激活
        perCheck = new PermissionCheck(LessonViewActivity.this, true);
        checkPTimer = new Handler();
        checkPTask = new Runnable()
        {
            @Override
            public void run()
            {
                if (checkPTimer == null)
                    return;

                // Schedules the next run before the check, so checks start 10 ms after onCreate
                // and then repeat every 60 seconds.
                checkPTimer.postDelayed(this, 60000);
                perCheck.checkPNet();
            }
        };
        checkPTimer.postDelayed(checkPTask, 10);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MyTool.hideBottomUIMenu(LessonViewActivity.this);
    }

    @Override
    protected void onPause()
    {
        // Saves DataCentre state each time the screen leaves the foreground.
        DataCentre.saveData(this);
        super.onPause();
    }

    //加载
    private void loadLesson()
    {
        // List mode picks the lesson at ownPos; otherwise it uses DataCentre.curlesson and also
        // records that lesson's section and position as the last one read.
        if (plData != null)
        {
            curlesson = plData.get(ownPos);
        } else
        {
            if (DataCentre.curlesson == null)
                return;
            curlesson = DataCentre.curlesson;
            DataCentre.nLastLessonUnit = DataCentre.curlesson.nSection;
            DataCentre.nLastLesson = DataCentre.curlesson.nPosition;
        }
        if (curlesson != null)
        {
            // The question button shows only when the lesson's unit has a subtype; its click
            // handler checks this again.
            btnQuestion.setVisibility(curlesson.unit.subType == null ? View.GONE : View.VISIBLE);

            // btIconType 2 means stored, so only that value gets the stored icon.
            if (curlesson.btIconType == 2)
                btnStore.setBackgroundResource(R.drawable.btn_stored);
            else
                btnStore.setBackgroundResource(R.drawable.btn_store);
            // Per ModelLesson, 0 means not yet opened; opening it here moves it to 1, and a later
            // setStore can move it to 2.
            if (curlesson.btIconType == 0)
                curlesson.btIconType = 1;
            titleTv.setText(curlesson.sName);
            String uri = curlesson.sFileName;
            uri = MyTool.unZip(this, uri, ".html", ".e");
            uri = "file://" + uri;
            wView.loadUrl(uri);
        }
    }


    @Override
    public void onDestroy()
    {
        // Nulling the handlers and banners makes the repeating tasks return on their next run.
        showIADTimer = null;
        checkPTimer = null;
        bvt = null;
        bvb = null;
        if (!stmp.equals(""))
        {
            File ftmp = new File(getCacheDir().getAbsolutePath(), stmp);
            ftmp.delete();
        }
        if (iad != null)
        {
            // Closes any visible popup before the ad object is destroyed.
            iad.closePopupWindow();
            iad.destroy();
            iad = null;
        }
        super.onDestroy();
    }

    //popwindow广告
    private InterstitialAD getIAD()
    {
        if (iad == null)
        {
            // Built only once; every later showInsertAD call reuses this object.
            iad = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_INTERSTITIAL_POS_ID");
        }
        return iad;
    }

    private void showInsertAD()
    {
        // Every call sets a new listener and starts a load; the ad is shown from onADReceive only
        // after it arrives.
        getIAD().setADListener(new AbstractInterstitialADListener()
        {

            @Override
            public void onNoAD(AdError error)
            {
                Handler iTimer = new Handler();
                Runnable iTask = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // onDestroy nulls iad, so a retry still pending then does nothing.
                        if (iad != null)
                            iad.loadAD();
                    }
                };

                // Each failure schedules another load 400 ms later, so failures keep retrying
                // until an ad arrives.
                iTimer.postDelayed(iTask, 400);
            }

            @Override
            public void onADReceive()
            {
                iad.showAsPopupWindow();
            }

            @Override
            public void onADClosed()
            {
                // Hides the system navigation again after the popup closes, as onResume does.
                MyTool.hideBottomUIMenu(LessonViewActivity.this);
            }

        });
        iad.loadAD(); // 获取android广告数据
    }

    //控件初始化
    private void initControl()
    {

        bottomBar = findViewById(R.id.lessonview_bottombar);
        topBar = findViewById(R.id.lessonview_topbar);
        //topbar
        Button btn = topBar.findViewById(R.id.lessonview_backbutton);
        btn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        btnQuestion=topBar.findViewById(R.id.lessonview_question);
        btnQuestion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Does nothing when no lesson is loaded or when its unit has no subtype.
                if (curlesson==null||curlesson.unit.subType==null)
                    return;
                DataCentre.openQuestion(curlesson.unit.subType, LessonViewActivity.this);
            }
        });
        //btmbar
        //收藏
        btnStore = bottomBar.findViewById(R.id.lessonview_store);
        btnStore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (curlesson != null)
                {
                    // setStore toggles the stored state and writes it to DataCentre.lesson_store;
                    // the icon then follows the new btIconType.
                    curlesson.setStore();
                    if (curlesson.btIconType == 2)
                        btnStore.setBackgroundResource(R.drawable.btn_stored);
                    else
                        btnStore.setBackgroundResource(R.drawable.btn_store);
                }
            }
        });
        //字体滑动条
        Button btn1 = bottomBar.findViewById(R.id.lessonview_font);
        btn1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                DialogBase dlg = new DialogBase(
                        LessonViewActivity.this);
                dlg.setContentView(R.layout.dialog_font);
                SeekBar sk = dlg
                        .findViewById(R.id.font_slider);
                // With a maximum of 150 plus the offset of 50, zoom spans 50% to 200%.
                sk.setMax(150);
                sk.setProgress(DataCentre.nLessonViewSize);
                sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        // Applies each slider move at once and keeps the value in DataCentre, so
                        // later lessons open at the same size.
                        DataCentre.nLessonViewSize = progress;
                        WebSettings wSet = wView.getSettings();
                        wSet.setTextZoom(DataCentre.nLessonViewSize + 50);//字体缩放
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {

                    }
                });

                // 设置窗口位置
                Window window = dlg.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                int[] location = new int[2];
                showBtn.getLocationOnScreen(location);
                int n = showBtn.getHeight();
                wl.x = 0;
                // Places the dialog from the floating button's position; for example, a button top
                // at 1600 px with a height of 100 gives a y of 800 - 100 = 700.
                wl.y = location[1] / 2 - n;
                dlg.onWindowAttributesChanged(wl);

                dlg.show();
            }
        });

        Button btn2 = bottomBar.findViewById(R.id.lessonview_last);
        btn2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (plData != null)
                {
                    // An empty list leaves the position and the page unchanged.
                    if (plData.size() == 0)
                        return;
                    ownPos--;
                    // Wraps to the end; with 5 lessons, stepping back from 0 lands on 4.
                    if (ownPos < 0)
                        ownPos = plData.size() - 1;
                    curlesson = plData.get(ownPos);

                } else
                {
                    // Without a list, DataCentre moves its current lesson, and loadLesson then
                    // reads DataCentre.curlesson.
                    DataCentre.pageLesson(false);
                }
                loadLesson();
            }
        });

        Button btn3 = bottomBar.findViewById(R.id.lessonview_next);
        btn3.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (plData != null)
                {
                    if (plData.size() == 0)
                        return;
                    ownPos++;
                    // Wraps to the start; with 5 lessons, stepping forward from 4 lands on 0.
                    if (ownPos >= plData.size())
                        ownPos = 0;
                    curlesson = plData.get(ownPos);
                } else
                {
                    DataCentre.pageLesson(true);
                }
                loadLesson();
            }
        });

        //底层显示及延时显示部分
        showBtn = findViewById(R.id.lessonview_showbtn);
        showBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showTool();
            }
        });

        showTimer = new Handler();
        // After a delay, this task hides both toolbars, shows the floating button and, when initAD
        // made them, shows the banners. bHaveRunTask marks that it has run.
        showTask = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    bHaveRunTask = true;
                    showBtn.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    // This is the same condition under which initAD creates the banner containers,
                    // so they are non-null whenever they are touched here.
                    if (!DataCentre.bNoAD && Sysconfig.bCanShowAD)
                    {
                        bannerContainert.setVisibility(View.VISIBLE);
                        bannerContainerb.setVisibility(View.VISIBLE);
                    }
                    // The tip toast shows once, and the cleared flag also shortens later waits to
                    // 4 seconds.
                    if (DataCentre.bFirstUseLesson)
                    {
                        DataCentre.bFirstUseLesson = false;
                        Toast.makeText(LessonViewActivity.this,
                                "点击左下角浮钮可以显示工具栏", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex)
                {

                }
            }
        };
        // First use waits 12 seconds before hiding the toolbars, otherwise 4 seconds.
        int nWait = 4000;
        if (DataCentre.bFirstUseLesson)
            nWait = 12000;
        showTimer.postDelayed(showTask, nWait);
        // False while a hide is pending, so showTool does not post a second one.
        bHaveRunTask = false;
        showBtn.setVisibility(View.GONE);


    }

    private void initAD()
    {
        // With ads off, no banners, containers or popup timer are created; they stay null.
        if (DataCentre.bNoAD || !Sysconfig.bCanShowAD)
            return;
        bannerContainert = this
                .findViewById(R.id.lessonview_bannert);
        // Hidden at first; showTask reveals the container once the toolbars are hidden.
        bannerContainert.setVisibility(View.GONE);
        bvt = new BannerView(this, ADSize.BANNER,
                "YOUR_APP_ID", "YOUR_TOP_BANNER_POS_ID");
        bvt.setRefresh(30);
        bvt.setADListener(new AbstractBannerADListener()
        {
            @Override
            public void onNoAD(AdError error)
            {
                Handler bTimer = new Handler();
                Runnable bTask = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // onDestroy nulls bvt, so the retries stop once the screen is gone.
                        if (bvt != null)
                            bvt.loadAD();
                    }
                };

                // Each failure retries 400 ms later, so loading repeats until a banner arrives.
                bTimer.postDelayed(bTask, 400);
            }

            @Override
            public void onADReceiv()
            {
            }
        });
        // The banner is attached to its container before loading, so a received ad has somewhere
        // to show.
        bannerContainert.addView(bvt);
        bvt.loadAD();

        bannerContainerb = this
                .findViewById(R.id.lessonview_bannerb);
        bannerContainerb.setVisibility(View.GONE);
        bvb = new BannerView(this, ADSize.BANNER,
                "YOUR_APP_ID", "YOUR_BOTTOM_BANNER_POS_ID");
        bvb.setRefresh(30);
        bvb.setADListener(new AbstractBannerADListener()
        {
            @Override
            public void onNoAD(AdError error)
            {
                Handler bTimer = new Handler();
                Runnable bTask = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (bvb != null)
                            bvb.loadAD();
                    }
                };

                bTimer.postDelayed(bTask, 400);
            }

            @Override
            public void onADReceiv()
            {
            }
        });
        bannerContainerb.addView(bvb);
        bvb.loadAD();
        showIADTimer = new Handler();
        showIADTask = new Runnable()
        {
            @Override
            public void run()
            {
                if (showIADTimer == null)
                    return;

                // Reposts before showing, giving the first popup 60 seconds after start and one
                // every 60 seconds after that.
                showIADTimer.postDelayed(this, 60000);
                showInsertAD();
            }
        };
        showIADTimer.postDelayed(showIADTask, 60000);//延时60秒显示
    }

    private void showTool()
    {
        showBtn.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        // Banners and toolbars never show together; showing the toolbars hides the banners.
        if (!DataCentre.bNoAD && Sysconfig.bCanShowAD)
        {
            bannerContainerb.setVisibility(View.GONE);
            bannerContainert.setVisibility(View.GONE);
        }
        // If the hide task already ran, it is posted again for 4 seconds from now; if it is still
        // pending, that pending run will hide the toolbars.
        if (bHaveRunTask)
        {
            showTimer.postDelayed(showTask, 4000);
            bHaveRunTask = false;
        }
    }
}
