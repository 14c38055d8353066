/*
 * Builds its two children in code: the text, and below it a right-aligned toggle label that starts
 * hidden. The expanded state lives in mCollapsed; setText resets it and a click flips it. Each
 * measure pass uses the real line count to decide whether the toggle shows and whether the text is
 * cut to three lines.
 */
package com.rensavio.mvp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开收起的文字：超过MAX_COLLAPSED_LINES行时收起并显示"展开"，点击切换
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 3;
    private final TextView mTv;
    private final TextView mButton;
    private boolean mCollapsed = true;
    private OnExpandStateChangeListener mListener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTv = new TextView(context);
        mTv.setTextColor(Color.parseColor("#666666"));
        addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mButton = new TextView(context);
        mButton.setTextColor(Color.parseColor("#42a1ff"));
        mButton.setGravity(Gravity.RIGHT);
        mButton.setVisibility(GONE);
        mButton.setOnClickListener(this);
        addView(mButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        // New text always starts collapsed, even when the previous text was expanded.
        mCollapsed = true;
        mTv.setText(text);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        // A layout request is enough here, because onMeasure reads mCollapsed to choose both the
        // label and the line limit.
        requestLayout();
        if (mListener != null) {
            // The listener receives the expanded state, which is the inverse of mCollapsed.
            mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先按全部行测量，超出时再按收起行数测量
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text of three lines or fewer never gets a toggle, and the first pass has already
        // measured it with no line limit.
        if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            mButton.setVisibility(GONE);
            return;
        }
        mButton.setVisibility(VISIBLE);
        String label = mCollapsed ? "展开" : "收起";
        // The label is only set when it changes, so repeated measure passes do not reset text that
        // is already correct.
        if (!label.contentEquals(mButton.getText())) {
            mButton.setText(label);
        }
        if (mCollapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        // Measuring a second time counts the collapsed height and the now-visible toggle. For
        // example, five lines of text measure as three lines plus the label.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
