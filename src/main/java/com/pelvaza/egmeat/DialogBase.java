/*
 * Requests the no-title feature in the constructor, before any content view is set.
 */
package com.pelvaza.egmeat;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

//无标题的对话框，内容由调用者设置
public class DialogBase extends Dialog
{
    public DialogBase(Context cn)
    {
        super(cn);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
