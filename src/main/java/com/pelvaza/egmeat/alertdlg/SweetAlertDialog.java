/*
 * Builds its layout in code inside the constructor: a vertical column holding the title text, an
 * optional spinner and a cancel button. The window title is removed before the content is set.
 */
package com.pelvaza.egmeat.alertdlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a title and a cancel button; type PROGRESS_TYPE shows a spinner under the title.
 */
public class SweetAlertDialog extends Dialog
{
    public static final int PROGRESS_TYPE = 5;
    private TextView mTitle;
    private Button mCancel;

    public SweetAlertDialog(Context cn, int type, boolean cancelable)
    {
        super(cn);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This governs only the back key and touches outside the dialog. The button below calls
        // cancel directly, so it works either way.
        setCancelable(cancelable);
        LinearLayout ll = new LinearLayout(cn);
        ll.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(cn);
        ll.addView(mTitle);
        if (type == PROGRESS_TYPE)
            ll.addView(new ProgressBar(cn));
        mCancel = new Button(cn);
        mCancel.setText("取消");
        mCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });
        ll.addView(mCancel);
        setContentView(ll);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SweetAlertDialog setTitleText(String sText)
    {
        mTitle.setText(sText);
        return this;
    }

    /**
     * Hides the button but leaves it in the layout. Together with cancelable false, this leaves
     * code as the only way to close the dialog.
     */
    public void hideCancelBtn()
    {
        mCancel.setVisibility(View.GONE);
    }
}
