package com.rensavio.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.frame.BaseFragment;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;

/**
 * A screen's title bar: left button (btn_top_left), centred title, right button (btn_top_right)
 * and a bottom divider. Both buttons stay hidden until they are set.
 */
public class TitleBarView extends RelativeLayout {

    private TextView mLeft, mTitle, mRight;
    private View mLine;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        LayoutInflater.from(context).inflate(R.layout.title_bar_view, this);
        mLeft = (TextView) findViewById(R.id.btn_top_left);
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mRight = (TextView) findViewById(R.id.btn_top_right);
        mLine = findViewById(R.id.title_bar_line);
    }

    /** The back arrow; a tap acts like the Back key on the fragment. */
    public void setLeftDefault(BaseFragment fragment) {
        setLeftDefault(fragment, R.drawable.top_menu_back);
    }

    public void setLeftDefault(final BaseFragment fragment, int backIconRes) {
        setLeftButton(backIconRes, v -> {
            if (!fragment.onBackPress()) {
                FragmentMrg.toBack(fragment.getActivity());
            }
        });
    }

    public void setLeftButton(int drawableRes, OnClickListener listener) {
        mLeft.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        mLeft.setOnClickListener(listener);
        mLeft.setVisibility(VISIBLE);
    }

    public void hideLeftButton() {
        mLeft.setVisibility(GONE);
    }

    public void visibilityLeftButton() {
        mLeft.setVisibility(VISIBLE);
    }

    public void setLeftButtonEnabled(boolean enabled) {
        mLeft.setEnabled(enabled);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** A drawable right of the title; a tap on the title calls the listener. */
    public void setTitleDrawerRight(Drawable drawable, OnClickListener listener) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        setClick(listener);
    }

    /** A tap on the title calls the listener. */
    public void setClick(OnClickListener listener) {
        mTitle.setOnClickListener(listener);
    }

    public void setRightButton(String text, OnClickListener listener) {
        setRightButtonAddDrawable(text, null, listener);
    }

    public void setRightButton(int drawableRes, OnClickListener listener) {
        setRightButtonAddDrawable("", getResources().getDrawable(drawableRes), listener);
    }

    /** Text with the drawable on its right. */
    public void setRightButtonAddDrawable(String text, Drawable drawable, OnClickListener listener) {
        mRight.setText(text);
        mRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mRight.setOnClickListener(listener);
        mRight.setVisibility(VISIBLE);
    }

    public void setRightButtonTxt(String text) {
        mRight.setText(text);
    }

    public String getRightText() {
        return mRight.getText().toString();
    }

    public void setRightButtonEnabled(boolean enabled) {
        mRight.setEnabled(enabled);
    }

    public void hideRightButton() {
        mRight.setVisibility(GONE);
    }

    public void setRightIcoButtonMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) mRight.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        mRight.setLayoutParams(params);
    }

    public void setLineHide() {
        mLine.setVisibility(GONE);
    }

    public void setTitleBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTextColor(int leftColor, int titleColor, int rightColor) {
        mLeft.setTextColor(leftColor);
        mTitle.setTextColor(titleColor);
        mRight.setTextColor(rightColor);
    }

    /** Replaces the bar's content with the layout and returns the inflated view. */
    public View resetLayout(int layoutRes) {
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(view);
        return view;
    }
}
