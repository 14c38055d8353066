/*
 * Shows a permission notice that cannot be cancelled; each of its two tappable views dismisses it
 * and then reports which one was used. A caller builds it with newInstance, registers an
 * OnClickListener and shows it. The listener is the fragment's only state.
 */
package com.rensavio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privano.tnb.R;

public class AskPermissionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Optional; when null, taps still dismiss the dialog but no callback runs.
     */
    private OnClickListener mOnClickListener;

    public AskPermissionDialog() {
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * 实例化对话框
     *
     * @return AskPermissionDialog对象
     */
    public static AskPermissionDialog newInstance() {
        return new AskPermissionDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the transparent theme is in
        // place when the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ask_permission, container);
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
        view.findViewById(R.id.imvCloseAskPermission).setOnClickListener(this);

        setCancelable(false);   // 外面触摸时，对话框不消失
        // Back key events are consumed here too, so together with setCancelable(false) the only
        // way out is one of the two tappable views.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_close) {
            // The dialog is dismissed before the listener runs, so a listener should not count on
            // it still being shown.
            dismiss();

            if (mOnClickListener != null) {
                mOnClickListener.onIKnow(getDialog());
            }
        } else if (view.getId() == R.id.imvCloseAskPermission){
            dismiss();

            if (mOnClickListener != null) {
                mOnClickListener.onClose(getDialog());
            }
        }
    }

    /**
     * One callback per tappable view: onIKnow for dialog_close and onClose for
     * imvCloseAskPermission.
     */
    public interface OnClickListener {
        void onIKnow(Dialog dialog);
        void onClose(Dialog dialog);
    }
}
