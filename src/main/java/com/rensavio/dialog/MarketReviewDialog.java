/*
 * Shows a review prompt with a praise button, a complaints button and a close icon, and reports
 * which button was chosen. The install channel, read through ChannelUtil, decides the layout: five
 * listed channel values make the praise button visible, and any other value moves the complaints
 * button instead. The close icon only dismisses; the two buttons only notify the listener and
 * leave the dialog open.
 */
package com.rensavio.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privano.tnb.R;
import com.rensavio.mvp.ulit.ChannelUtil;
import com.tool.UITool;

public class MarketReviewDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Optional; when null, the two buttons do nothing.
     */
    private OnClickListener mOnClickListener;

    public MarketReviewDialog() {
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * 实例化对话框
     *
     * @return MarketReviewDialog对象
     */
    public static MarketReviewDialog newInstance() {
        return new MarketReviewDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set in onCreate so it applies when the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_newlayut, container);

        Button btnPraise = (Button) view.findViewById(R.id.btn_praise);
        btnPraise.setOnClickListener(this);

        Button btnMakeComplaints = (Button) view.findViewById(R.id.btn_makeComplaints);
        btnMakeComplaints.setOnClickListener(this);

        ImageView imColse = (ImageView) view.findViewById(R.id.dialog_close);
        imColse.setOnClickListener(this);

        // 仅指定渠道显示好评按钮，其他渠道调整吐槽按钮位置
        String m = ChannelUtil.getChannel(getContext());
        Log.e("[channeID]", m);
        if (m.equals("1000108") || m.equals("1000110") || m.equals("1000111") || m.equals("1000114") || m.equals("1000115")) {
            btnPraise.setVisibility(View.VISIBLE);
        } else {
            // In the other channels the complaints button becomes full width and 40dp high with a
            // 60dp top margin, each converted to pixels for the current screen.
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    UITool.dip2px(getContext(), 40));
            linearLayout.setMargins(0, UITool.dip2px(getContext(), 60), 0, 0);
            btnMakeComplaints.setLayoutParams(linearLayout);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // The close icon dismisses without calling the listener, whether or not one is set.
        if (v.getId() == R.id.dialog_close) {
            dismiss();
        } else {
            if (mOnClickListener == null) {
                return;
            }

            // Neither button dismisses the dialog; the listener gets it through getDialog() and
            // can close it itself.
            switch (v.getId()) {
                case R.id.btn_makeComplaints:
                    mOnClickListener.onMakeComplaints(getDialog());
                    break;
                case R.id.btn_praise:
                    mOnClickListener.onFiveStars(getDialog());
                    break;
            }
        }
    }

    /**
     * One callback per button: onMakeComplaints for btn_makeComplaints and onFiveStars for
     * btn_praise.
     */
    public interface OnClickListener {
        void onMakeComplaints(Dialog dialog);
        void onFiveStars(Dialog dialog);
    }
}
