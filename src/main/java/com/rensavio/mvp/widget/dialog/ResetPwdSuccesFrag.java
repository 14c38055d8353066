/*
 * Shows the content as a message with no title and a single positive button labelled 确定.
 */
package com.rensavio.mvp.widget.dialog;

import com.rensavio.mvp.widget.CustomFragmentDialog;

/**
 * A message with one OK button. The click listener may be added after show().
 */
public class ResetPwdSuccesFrag extends CustomFragmentDialog {

    private ResetPwdClickListener mListener;

    public interface ResetPwdClickListener {
        void onClick();
    }

    public void setTextContent(String content) {
        // Must run before show, because onCreateDialog reads the message and the button set here.
        setTitle(null, content);
        setPositiveButton("确定", v -> {
            if (mListener != null) {
                mListener.onClick();
            }
        });
    }

    public void addOnClickListener(ResetPwdClickListener listener) {
        mListener = listener;
    }
}
