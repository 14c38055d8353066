package com.rensavio.widget.StackView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.StackView;

/**
 * 卡片堆叠视图：上下滑动（系统StackView）或左右滑动切换卡片。
 * 每次手势结束通过CardOnClick告知是否为点击（未滑动）
 */
public class StackViewVerticalHorizontal extends StackView {
    private CardOnClick mClick;
    private boolean isClick;
    private float mDownX, mDownY;
    private final int mTouchSlop;

    public interface CardOnClick {
        void cardOnClick(boolean canClick);
    }

    public StackViewVerticalHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setClick(CardOnClick click) {
        mClick = click;
    }

    public boolean isClick() {
        return isClick;
    }

    /**
     * 显示指定位置的卡片
     */
    public void showOnly(int childIndex, boolean animate) {
        setDisplayedChild(childIndex);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                isClick = Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop;
                if (!isClick && Math.abs(dx) > Math.abs(dy)) {
                    // 左右滑动切换卡片
                    if (dx < 0) {
                        showNext();
                    } else {
                        showPrevious();
                    }
                }
                if (mClick != null) {
                    mClick.cardOnClick(isClick);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
