/*
 * Keeps all app data in static fields shared by every screen, so loadData must run before any
 * screen reads a list, and saveData writes back the progress arrays and view settings. loadData
 * parses the asset data.json in order: types with their subtypes and questions, then units and
 * lessons, then plans. It merges each question's and lesson's saved flags from Base64 byte arrays
 * kept in SharedPreferences. The cur* fields hand a selection from one screen to the next:
 * openQuestion sets curSubType before starting QuestionActivity, and startPlan and checkPlan both
 * work on curPlan.
 */
package com.pelvaza.egmeat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * Holds the app's data: the lesson units, the question types and the test plans, read from the
 * asset data.json, and the state kept across runs in SharedPreferences.
 */
public class DataCentre
{
    /**
     * Name of the SharedPreferences file. loadData and saveData both open it, and the keys they
     * use inside it must match.
     */
    private static final String PREFS = "egmeat";

    public static List<ModelGroup> units = new ArrayList<>(); //课程单元
    public static List<ModelType> plType = new ArrayList<>(); //题目类型
    public static List<ModelPlan> plPlan = new ArrayList<>(); //测试计划
    public static List<ModelQBase> plStore = new ArrayList<>(); //收藏的题目
    public static ModelLesson curlesson = null; //课程页面显示的课程
    public static List<ModelLesson> plTmpLeson = null; //交给课程页面的列表
    public static ModelSubType curSubType = null; //题目页面显示的子类型
    public static ModelPlan curPlan = null; //选中的测试计划

    /**
     * loadData sets its length to the total lesson count, and pageLesson uses that length as the
     * wrap-around size.
     */
    public static byte[] lesson_store = new byte[0]; //按 ModelLesson.nIndex 记录的课程状态
    /**
     * Its length is the highest question nID plus one, so each nID indexes its own byte.
     */
    public static byte[] article_store = new byte[0]; //按题目 nID 记录：0x10 做过，0x20 收藏
    public static int nLessonViewSize = 50; //课程字体，0..150
    public static int nLastLessonUnit = -1;
    public static int nLastLesson = -1;
    public static boolean bFirstUseLesson = true;
    public static boolean bNoAD = false; //没有购买，始终为 false

    //读入数据与上次保存的状态
    public static void loadData(Context cn)
    {
        SharedPreferences sp = cn.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        nLessonViewSize = sp.getInt("nLessonViewSize", 50);
        nLastLessonUnit = sp.getInt("nLastLessonUnit", -1);
        nLastLesson = sp.getInt("nLastLesson", -1);
        bFirstUseLesson = sp.getBoolean("bFirstUseLesson", true);
        curlesson = null;
        curPlan = null;
        // Fresh lists replace the old ones rather than being cleared, so a second call does not
        // append duplicates. If parsing fails, the lists are left partly filled.
        units = new ArrayList<>();
        plType = new ArrayList<>();
        plPlan = new ArrayList<>();
        plStore = new ArrayList<>();
        try
        {
            // The \\A delimiter matches only the start of input, so next() returns the whole file
            // as one string.
            JSONObject jo = new JSONObject(new Scanner(cn.getAssets().open("data.json"), "UTF-8").useDelimiter("\\A").next());
            List<ModelQBase> plAll = new ArrayList<>();
            JSONArray ja = jo.getJSONArray("types");
            for (int i = 0; i < ja.length(); i++)
            {
                JSONObject jt = ja.getJSONObject(i);
                ModelType t = new ModelType(jt.getString("desc"), jt.getString("unit"));
                plType.add(t);
                JSONArray jst = jt.getJSONArray("subtypes");
                for (int j = 0; j < jst.length(); j++)
                {
                    // Each subtype records its type index i and its own index j, which checkPlan
                    // compares against plan items.
                    ModelSubType st = new ModelSubType(jst.getJSONObject(j).getString("desc"), i, j);
                    t.plSubType.add(st);
                    JSONArray jq = jst.getJSONObject(j).getJSONArray("questions");
                    for (int k = 0; k < jq.length(); k++)
                        plAll.add(loadQuestion(jq.getJSONObject(k), st));
                }
            }
            //第一类的第 5 个子类型是收藏的题目
            if ((plType.size() > 0) && (plType.get(0).plSubType.size() > 4))
                plType.get(0).plSubType.get(4).plQuestion = plStore;

            // nMaxID stays -1 when there are no questions, which gives an empty article_store.
            int nMaxID = -1;
            for (ModelQBase q : plAll)
                nMaxID = Math.max(nMaxID, q.nID);
            // copyOf pads a shorter saved array with zero bytes and cuts a longer one. New
            // questions therefore start with no flags, and every ID from 0 to nMaxID has a slot.
            article_store = Arrays.copyOf(Base64.decode(sp.getString("article_store", ""), Base64.DEFAULT), nMaxID + 1);
            for (ModelQBase q : plAll)
            {
                // A byte of 0x30 sets both flags, while 0x10 only marks the question as done.
                q.bChecked = (article_store[q.nID] & 0x10) != 0;
                q.bStore = (article_store[q.nID] & 0x20) != 0;
                // Stored questions are collected in load order into plStore, the same list object
                // that the fifth subtype of the first type was given above.
                if (q.bStore)
                    plStore.add(q);
            }

            // nIndex counts lessons across all units in file order. This gives each lesson its own
            // slot in lesson_store and sets the order that pageLesson moves through.
            int nIndex = 0;
            ja = jo.getJSONArray("units");
            for (int i = 0; i < ja.length(); i++)
            {
                JSONObject ju = ja.getJSONObject(i);
                ModelGroup g = new ModelGroup(ju.getString("name"));
                g.nSection = i;
                g.nIcon = R.drawable.libra;
                // subtype is optional. When present it is a [type, subtype] pair of indices into
                // plType, which is already filled at this point.
                JSONArray jst = ju.optJSONArray("subtype");
                if (jst != null)
                    g.subType = plType.get(jst.getInt(0)).plSubType.get(jst.getInt(1));
                JSONArray jl = ju.getJSONArray("lessons");
                for (int j = 0; j < jl.length(); j++)
                {
                    ModelLesson l = new ModelLesson(jl.getJSONObject(j).getString("name"), g);
                    l.sFileName = jl.getJSONObject(j).getString("file");
                    l.nSection = i;
                    l.nPosition = j;
                    l.nIndex = nIndex++;
                    g.lessons.add(l);
                }
                units.add(g);
            }
            // Padded or cut to exactly one byte per lesson, the same way as article_store.
            lesson_store = Arrays.copyOf(Base64.decode(sp.getString("lesson_store", ""), Base64.DEFAULT), nIndex);
            for (ModelGroup g : units)
                for (ModelLesson l : g.lessons)
                {
                    // Bit 2 takes priority over bit 1: a byte of 3 gives icon type 2, 1 gives 1,
                    // and 0 gives 0.
                    if ((lesson_store[l.nIndex] & 2) != 0)
                        l.btIconType = 2;
                    else
                        l.btIconType = (byte) (lesson_store[l.nIndex] & 1);
                }

            ja = jo.getJSONArray("plans");
            for (int i = 0; i < ja.length(); i++)
            {
                // The plan type and the first two numbers of each item are cast to byte, so they
                // must fit in -128..127. Each item is a four-number array passed in order to
                // addPlanItem.
                ModelPlan p = new ModelPlan(ja.getJSONObject(i).getString("name"), (byte) ja.getJSONObject(i).getInt("type"));
                JSONArray ji = ja.getJSONObject(i).getJSONArray("items");
                for (int j = 0; j < ji.length(); j++)
                    p.addPlanItem((byte) ji.getJSONArray(j).getInt(0), (byte) ji.getJSONArray(j).getInt(1),
                            ji.getJSONArray(j).getInt(2), ji.getJSONArray(j).getInt(3));
                plPlan.add(p);
            }
        } catch (Exception ex)
        {
            // A missing asset, a missing key or a wrong value type all end here as an unchecked
            // exception, so a bad data file fails loudly instead of leaving empty lists.
            throw new RuntimeException(ex);
        }
    }

    //有 article 的是完形填空，否则是问答题
    private static ModelQBase loadQuestion(JSONObject jq, ModelSubType st) throws JSONException
    {
        if (jq.has("article"))
        {
            ModelQFill q = new ModelQFill(jq.getInt("id"), jq.getString("article"), st);
            JSONArray js = jq.getJSONArray("subs");
            for (int i = 0; i < js.length(); i++)
            {
                ModelQSub sq = new ModelQSub();
                // Exactly four answers are read per sub-question. Fewer in the file throw
                // JSONException, and extra ones are ignored.
                for (int j = 0; j < 4; j++)
                    sq.sAnswer[j] = js.getJSONObject(i).getJSONArray("answers").getString(j);
                // right indexes the four answers, so it must be 0 to 3. QuestionActivity uses it
                // directly as an index into sAnswer.
                sq.btRight = (byte) js.getJSONObject(i).getInt("right");
                sq.sDetail = js.getJSONObject(i).getString("detail");
                q.plSubQuestion.add(sq);
            }
            return q;
        }
        ModelQInput q = new ModelQInput(jq.getInt("id"), jq.getString("question"), st);
        q.sAnswer = jq.getString("answer");
        q.sDetail = jq.getString("detail");
        return q;
    }

    //保存状态
    public static void saveData(Context cn)
    {
        // apply writes in the background. Both byte arrays are stored as Base64 text under the
        // same keys that loadData reads.
        cn.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("lesson_store", Base64.encodeToString(lesson_store, Base64.DEFAULT))
                .putString("article_store", Base64.encodeToString(article_store, Base64.DEFAULT))
                .putInt("nLessonViewSize", nLessonViewSize)
                .putInt("nLastLessonUnit", nLastLessonUnit)
                .putInt("nLastLesson", nLastLesson)
                .putBoolean("bFirstUseLesson", bFirstUseLesson)
                .apply();
    }

    /**
     * Moves curlesson to the next or previous lesson, unit after unit, wrapping around at both
     * ends. A lesson's nIndex is its place in that order.
     */
    public static void pageLesson(boolean bNext)
    {
        if (curlesson == null)
            return;
        // Adding length-1 instead of subtracting 1 keeps the value non-negative before the modulo.
        // With 6 lessons, going back from nIndex 0 gives (0+5)%6 = 5, the last lesson.
        int nIndex = (curlesson.nIndex + (bNext ? 1 : lesson_store.length - 1)) % lesson_store.length;
        // Turns the global index into a unit and position by subtracting each unit's lesson count.
        // With units of 2, 3 and 1 lessons, index 4 skips the first 2 and lands at position 2 of
        // the second unit.
        for (ModelGroup g : units)
        {
            if (nIndex < g.lessons.size())
            {
                curlesson = g.lessons.get(nIndex);
                return;
            }
            nIndex -= g.lessons.size();
        }
    }

    //打开题目页面
    public static void openQuestion(ModelSubType st, Activity ac)
    {
        // curSubType must be set before startActivity, because QuestionActivity reads it in
        // onCreate.
        curSubType = st;
        ac.startActivity(new Intent(ac, QuestionActivity.class));
    }

    /**
     * Counts an answered question against the selected plan: the first item with questions left
     * that q belongs to (type 0 takes any question; subtype 0 any of the type) loses num, and the
     * plan's score gains nt of num.
     */
    public static void checkPlan(ModelQBase q, int num, int nt)
    {
        if (curPlan == null)
            return;
        for (ModelPlan.ModelPlanItem p : curPlan.plItem)
        {
            // Items are tried in list order and only the first match is charged, so an item placed
            // earlier takes precedence over a later wildcard item. A value of 0 for type or
            // subtype acts as the wildcard.
            if ((p.nLeft > 0) && ((p.nType == 0) || ((p.nType == q.parent.nType)
                    && ((p.nSubType == 0) || (p.nSubType == q.parent.nIndex)))))
            {
                // nLeft is clamped at 0: with 3 left and num 5, 0 remain, and from then on the
                // item is skipped.
                p.nLeft = Math.max(p.nLeft - num, 0);
                curPlan.nScoreGet += nt;
                // Both scores grow by the full nt and num, not just by the part that nLeft
                // absorbed.
                curPlan.nScoreTotal += num;
                return;
            }
        }
    }

    /**
     * Opens the questions of the selected plan's first item with questions left: for type 0 that
     * many drawn at random from all types, for subtype 0 all of the item's type.
     */
    public static void startPlan(Activity ac)
    {
        if ((curPlan == null) || !curPlan.checkHaveLeft())
        {
            Toast.makeText(ac, (curPlan == null) ? "请先选择一个测试计划" : "该计划已经完成", Toast.LENGTH_SHORT).show();
            return;
        }
        for (ModelPlan.ModelPlanItem p : curPlan.plItem)
        {
            if (p.nLeft <= 0)
                continue;
            // When both indices are nonzero they name one real subtype, which is opened with its
            // own list.
            if ((p.nType != 0) && (p.nSubType != 0))
            {
                openQuestion(plType.get(p.nType).plSubType.get(p.nSubType), ac);
                return;
            }
            // Otherwise a temporary subtype is built with nIndex 0. It is not added to plType.
            ModelSubType st = new ModelSubType((p.nType == 0) ? "随机模块" : plType.get(p.nType).sDesc, p.nType, 0);
            for (int i = 0; i < plType.size(); i++)
                if ((p.nType == 0) || (p.nType == i))
                    for (ModelSubType s : plType.get(i).plSubType)
                        for (ModelQBase q : s.plQuestion)
                            if (q.parent == s) //收藏列表中的题目只算一次
                                st.plQuestion.add(q);
            // Only the random mix is shuffled and cut to nLeft: with 10 left out of 25 collected,
            // the first 10 after shuffling are kept. An item for a whole type keeps every question
            // in list order.
            if (p.nType == 0)
            {
                Collections.shuffle(st.plQuestion);
                // The copy detaches the kept part from the shuffled list, because subList is only
                // a view of that list.
                st.plQuestion = new ArrayList<>(st.plQuestion.subList(0, Math.min(p.nLeft, st.plQuestion.size())));
            }
            openQuestion(st, ac);
            return;
        }
    }
}
