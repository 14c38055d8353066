/*
 * Stores the title, the message and the two button texts with their listeners, and builds the
 * CustomDialog from them only when the fragment creates its dialog, so every setter must run
 * before the dialog is shown. Both buttons route through click, which looks up the tapped button
 * view and hands it to that button's listener.
 */
package com.rensavio.mvp.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.rensavio.dialog.BaseDialogFragment;
import com.rensavio.dialog.bloodglucose.CustomDialog;

/**
 * A CustomDialog held by a fragment. A button without text is hidden; a tap runs the button's
 * listener (null allowed) with the button view, then closes the dialog.
 */
public class CustomFragmentDialog extends BaseDialogFragment {

    private String mTitle;
    private String mMessage;
    private String mOkText;
    private String mNoText;
    private View.OnClickListener mOkLis;
    private View.OnClickListener mNoLis;

    public void setTitle(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    public void setPositiveButton(String text, View.OnClickListener lis) {
        mOkText = text;
        mOkLis = lis;
    }

    public void setNegativeButton(String text, View.OnClickListener lis) {
        mNoText = text;
        mNoLis = lis;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new CustomDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mMessage)
                .setPositiveButton(mOkText, (dialog, id) -> click(mOkLis, dialog, id))
                .setNegativeButton(mNoText, (dialog, id) -> click(mNoLis, dialog, id))
                .create();
    }

    /**
     * id is looked up as a view inside the dialog, so the builder has to pass the button's own
     * view id. With a null listener the tap only closes the dialog.
     */
    private static void click(View.OnClickListener lis, DialogInterface dialog, int id) {
        if (lis != null) {
            lis.onClick(((Dialog) dialog).findViewById(id));
        }
    }
}
