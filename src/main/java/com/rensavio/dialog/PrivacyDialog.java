/*
 * Shows a privacy notice, as a DialogFragment the user cannot dismiss, with intro text that holds
 * two tappable links: one to the service agreement and one to the privacy policy. onCreate applies
 * the transparent style. onCreateView builds the linked text and blocks the back key. The close
 * view records in shared preferences that the notice was read, dismisses, then notifies the
 * optional listener. Tapping either link dismisses without recording anything and asks the hosting
 * MainActivity to show a WebFragment with the matching page.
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
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.ulit.SharedPreferencesUtils;

/**
 * 隐私协议规范弹窗
 */

public class PrivacyDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Optional callback; when null, a tap on the close view still saves the flag and dismisses,
     * and only the notification is skipped.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public static PrivacyDialog newInstance( ) {
        return new PrivacyDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这是自定义style
        setStyle(STYLE_NORMAL, R.style.TransparentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, container);
        view.findViewById(R.id.dialog_close).setOnClickListener(this);

        TextView txvIntroText3 = (TextView) view.findViewById(R.id.txvIntroText3);
        // The span offsets come from the lengths of literal prefixes of this sentence, so any edit
        // to the text must be matched in those prefixes.
        SpannableString spStr1 = new SpannableString("你可以查看完整版《服务协议》和《隐私政策》以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。");
        // Covers the service agreement title with its book-title marks: the prefix is 8 characters
        // and the marked title is 6, so the span is [8, 14).
        spStr1.setSpan(clickableSpanUser, "你可以查看完整版".length(), ("你可以查看完整版《服务协议》").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The one joining character moves the start to 15, so the privacy policy title spans [15,
        // 21).
        spStr1.setSpan(clickableSpanPrivacy, "你可以查看完整版《服务协议》和".length(), ("你可以查看完整版《服务协议》和《隐私政策》").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvIntroText3.setText(spStr1);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps; the
        // transparent highlight stops a pressed link from being tinted.
        txvIntroText3.setMovementMethod(LinkMovementMethod.getInstance());
        txvIntroText3.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // With the key listener below, this leaves the close view and the two links as the only
        // ways out: outside taps do not cancel and the back key is consumed.
        setCancelable(false);
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for back consumes both its down and up events, so the dialog
                // stays open; every other key falls through to default handling.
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
        if (i == R.id.dialog_close) {
            // Stored under HAS_READ_PRIVACY before dismissing, so the flag is saved even when no
            // listener is set.
            SharedPreferencesUtils.setParam(getActivity(), "HAS_READ_PRIVACY", true);
            dismiss();
            if (mOnClickListener != null) {
                // The listener receives whatever getDialog() returns after dismiss() has already
                // been called.
                mOnClickListener.onIKnow(getDialog());
            }

        }
    }

    /**
     * Opens the service agreement at the address ConfigParams holds under the statement key; the
     * host activity must be a MainActivity or the cast throws ClassCastException.
     */
    ClickableSpan clickableSpanUser = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            dismiss();
            WebFragment webFragment = WebFragment.newInstance("服务协议", ConfigParams.getConfig(getActivity(), "statement"));
            ((MainActivity) getActivity()).toFragment(webFragment, true, false);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the base link styling, then sets the colour to the app green and removes the
            // underline and shadow; the privacy span below draws the same way.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.btn_green));
            ds.setUnderlineText(false);      //设置无下划线
            ds.clearShadowLayer();
        }
    };
    /**
     * Opens the privacy policy at a fixed address and uses the two-argument toFragment overload,
     * unlike the service agreement span.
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
     * Implemented by the host to react once the notice has been acknowledged through the close
     * view.
     */
    public interface OnClickListener {
        void onIKnow(Dialog dialog);
    }
}
