/*
 * Shows a notice that the privacy policy has changed, which the user cannot dismiss, with an agree
 * view, a decline view and one tappable link to the policy page. Agreeing stores HAS_READ_PRIVACY
 * in shared preferences, dismisses and calls onIRead. Declining only dismisses and calls onIExit,
 * leaving the stored flag as it was. The link dismisses and asks the hosting MainActivity to open
 * the policy in a WebFragment, without recording anything or calling the listener.
 */
package com.rensavio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.assess.web.WebFragment;
import com.rensavio.mvp.activity.MainActivity;
import com.rensavio.mvp.ulit.SharedPreferencesUtils;

/**
 * 隐私协议规范弹窗
 */

public class PrivacyUpdateDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; when null, both buttons still dismiss, but the host is not told which choice was
     * made.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public static PrivacyUpdateDialog newInstance() {
        return new PrivacyUpdateDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这是自定义style
        setStyle(STYLE_NORMAL, R.style.TransparentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy_update, container);
        view.findViewById(R.id.txvAgreeUpdate).setOnClickListener(this);
        view.findViewById(R.id.txvAgreeUpdateNo).setOnClickListener(this);

        TextView txvIntroText3 = (TextView) view.findViewById(R.id.txvAgreeUpdateText);
        SpannableString spStr1 = new SpannableString("为了加强对您个人信息的保护，根据最新法律法规要求，我们更新了，请您仔细阅读并确定“隐私权相关政策”（特别是加粗或下划线标注的内容），我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务，感谢您的信任。");
        // The span starts after the 41-character prefix that ends in the opening quotation mark
        // and runs 8 characters, [41, 49): the 7-character policy name plus the closing quotation
        // mark. Changing the sentence means checking both the prefix and the 8 again.
        spStr1.setSpan(clickableSpanPrivacy, "为了加强对您个人信息的保护，根据最新法律法规要求，我们更新了，请您仔细阅读并确定“".length(), ("为了加强对您个人信息的保护，根据最新法律法规要求，我们更新了，请您仔细阅读并确定“").length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvIntroText3.setText(spStr1);
        // LinkMovementMethod is what routes taps to the span; the transparent highlight hides the
        // pressed-link tint.
        txvIntroText3.setMovementMethod(LinkMovementMethod.getInstance());
        txvIntroText3.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // With the back key consumed below, the two buttons and the link are the only ways to
        // close the dialog.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.txvAgreeUpdate) {
            // The flag is written before dismiss, so acceptance is recorded whether or not a
            // listener is set.
            SharedPreferencesUtils.setParam(getActivity(), "HAS_READ_PRIVACY", true);
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onIRead(getDialog());
            }
        } else if (i == R.id.txvAgreeUpdateNo) {
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onIExit(getDialog());
            }
        }
    }

    /**
     * Casts the host to MainActivity, which must hold or a ClassCastException is thrown.
     */
    ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            dismiss();
            WebFragment webFragment = WebFragment.newInstance("隐私协议", "http://docs.example/mobile/agreement.html");
            ((MainActivity) getActivity()).toFragment(webFragment, true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.btn_green));
            ds.setUnderlineText(false);      //设置无下划线
            ds.clearShadowLayer();
        }
    };

    /**
     * onIRead follows acceptance and onIExit follows refusal; each receives the result of
     * getDialog() taken after dismissal.
     */
    public interface OnClickListener {
        void onIRead(Dialog dialog);

        void onIExit(Dialog dialog);
    }
}
