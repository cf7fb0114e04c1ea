/*
 * Takes its question list from DataCentre.curSubType, which DataCentre.openQuestion sets before
 * starting this activity, and tracks the shown index in nPos. showQuestion rebuilds every view for
 * the question at nPos. submit grades that question and passes the counts to its setCheck, and the
 * store button flips its stored flag. onPause saves DataCentre's state after each visit.
 */
package com.pelvaza.egmeat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the questions of DataCentre.curSubType one at a time: a fill question's article with four
 * options for each sub-question, or an input question's text box. Submitting marks it done.
 */
public class QuestionActivity extends Activity
{
    private ModelSubType subType = null;
    private ModelQBase curQuestion = null;
    private int nPos = 0;

    private TextView tvText = null;
    private LinearLayout llSubs = null;
    private EditText edInput = null;
    private TextView tvResult = null;
    private Button btnSubmit = null;
    private Button btnStore = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read once in onCreate. An empty list closes the activity before any view is set, so
        // later methods can assume at least one question.
        subType = DataCentre.curSubType;
        if ((subType == null) || (subType.plQuestion.size() == 0))
        {
            Toast.makeText(this, "没有题目", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_question);
        tvText = findViewById(R.id.question_text);
        llSubs = findViewById(R.id.question_subs);
        edInput = findViewById(R.id.question_input);
        tvResult = findViewById(R.id.question_result);
        btnSubmit = findViewById(R.id.question_submit);
        btnStore = findViewById(R.id.question_store);
        findViewById(R.id.question_last).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                page(-1);
            }
        });
        findViewById(R.id.question_next).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                page(1);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submit();
            }
        });
        btnStore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ModelQBase.setStore leaves bStore alone, so it is set here for every kind.
                boolean b = !curQuestion.bStore;
                curQuestion.setStore(b);
                curQuestion.bStore = b;
                showStore();
            }
        });
        showQuestion();
    }

    @Override
    protected void onPause()
    {
        DataCentre.saveData(this);
        super.onPause();
    }

    //前后翻页，首尾相接；收藏列表可能已变短
    private void page(int nStep)
    {
        int sz = subType.plQuestion.size();
        if (sz == 0)
        {
            finish();
            return;
        }
        // Adding sz after the first modulo keeps the result non-negative: with sz 5 and nPos 0,
        // stepping -1 gives (-1 % 5 + 5) % 5 = 4, the last question. The same step pulls a stale
        // nPos back into range if the list has shrunk.
        nPos = ((nPos + nStep) % sz + sz) % sz;
        showQuestion();
    }

    private void showQuestion()
    {
        curQuestion = subType.plQuestion.get(nPos);
        curQuestion.decodeQuestion();
        curQuestion.clearVal();
        // The title shows a 1-based position: nPos 0 of 12 questions gives the description
        // followed by "1/12".
        setTitle(subType.sDesc + " " + (nPos + 1) + "/" + subType.plQuestion.size());
        tvResult.setText("");
        // Submit is re-enabled for every question shown, so each visit can be graded once.
        btnSubmit.setEnabled(true);
        // The radio groups are rebuilt from scratch, so no option appears selected even for a
        // question answered earlier.
        llSubs.removeAllViews();
        if (curQuestion instanceof ModelQFill)
        {
            ModelQFill q = (ModelQFill) curQuestion;
            tvText.setText(q.sArticle);
            edInput.setVisibility(View.GONE);
            for (int i = 0; i < q.plSubQuestion.size(); i++)
            {
                final ModelQSub sq = q.plSubQuestion.get(i);
                TextView tv = new TextView(this);
                tv.setText("(" + (i + 1) + ")");
                llSubs.addView(tv);
                RadioGroup rg = new RadioGroup(this);
                for (int j = 0; j < 4; j++)
                {
                    RadioButton rb = new RadioButton(this);
                    // Ids run from 1 to 4, and the listener subtracts 1, so options A to D are
                    // stored as 0 to 3, the same scale as btRight.
                    rb.setId(j + 1);
                    rb.setText((char) ('A' + j) + ". " + sq.sAnswer[j]);
                    rg.addView(rb);
                }
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        sq.setVal((byte) (checkedId - 1));
                    }
                });
                llSubs.addView(rg);
            }
        } else
        {
            tvText.setText(((ModelQInput) curQuestion).sQuestion);
            edInput.setVisibility(View.VISIBLE);
            edInput.setText("");
        }
        showStore();
    }

    private void showStore()
    {
        btnStore.setText(curQuestion.bStore ? "已收藏" : "收藏");
        btnStore.setBackgroundResource(curQuestion.bStore ? R.drawable.btn_stored : R.drawable.btn_store);
    }

    //提交：统计答对的数目，显示答案与解析
    private void submit()
    {
        String s = "";
        if (curQuestion instanceof ModelQFill)
        {
            ModelQFill q = (ModelQFill) curQuestion;
            int nRight = 0;
            for (int i = 0; i < q.plSubQuestion.size(); i++)
            {
                ModelQSub sq = q.plSubQuestion.get(i);
                // An unanswered sub-question keeps the unselected value 0x0f, which cannot equal
                // any btRight from 0 to 3, so it counts as wrong.
                if (sq.btVal == sq.btRight)
                    nRight++;
                // For btRight 2 the line reads "(1) C. " followed by the option text and the
                // detail.
                s += "(" + (i + 1) + ") " + (char) ('A' + sq.btRight) + ". " + sq.sAnswer[sq.btRight] + "  " + sq.sDetail + "\n";
            }
            // Passes the sub-question count as the total and nRight as the score, so 3 right out
            // of 5 passes (true, 5, 3).
            q.setCheck(true, q.plSubQuestion.size(), nRight);
        } else
        {
            ModelQInput q = (ModelQInput) curQuestion;
            // Both sides are trimmed and compared ignoring case, so " ABC " matches "abc". An
            // input question counts as one point.
            boolean bRight = edInput.getText().toString().trim().equalsIgnoreCase(q.sAnswer.trim());
            q.setCheck(true, 1, bRight ? 1 : 0);
            s = (bRight ? "正确" : "错误") + "\n答案：" + q.sAnswer + "\n" + q.sDetail;
        }
        tvResult.setText(s);
        // Submit stays disabled until another question is shown, so one visit grades only once.
        btnSubmit.setEnabled(false);
    }
}
