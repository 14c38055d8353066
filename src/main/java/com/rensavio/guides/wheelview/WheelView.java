package com.rensavio.guides.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * Vertical wheel of adapter rows: the row between the two lines in the middle is the selected one.
 * Drag or fling it; on release it settles on the nearest row and reports that row to the
 * OnItemSelectedListener when it changed. Without a fixed height it shows five rows.
 */
public class WheelView extends TosAdapterView<BaseAdapter> {
    private static final int VISIBLE_ROWS = 5;

    private final Scroller mScroller;
    private final Paint mLinePaint = new Paint();
    private final int mMinVelocity, mMaxVelocity;
    private VelocityTracker mVelocity;
    private float mLastY;
    private int mRowHeight;
    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        mMinVelocity = conf.getScaledMinimumFlingVelocity();
        mMaxVelocity = conf.getScaledMaximumFlingVelocity();
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        super.setSelection(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mRowHeight = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, unspecified);
            mRowHeight = Math.max(mRowHeight, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mRowHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = (getHeight() - mRowHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int y = top + i * mRowHeight + (mRowHeight - child.getMeasuredHeight()) / 2;
            child.layout(0, y, child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
        if (mScroller.isFinished()) {
            scrollTo(0, mSelectedPosition * mRowHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float top = getScrollY() + (getHeight() - mRowHeight) / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mRowHeight, getWidth(), top + mRowHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRowHeight == 0 || getChildCount() == 0) {
            return false;
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        int max = (getChildCount() - 1) * mRowHeight;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) (mLastY - event.getY()))));
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocity.computeCurrentVelocity(1000, mMaxVelocity);
                int v = (int) mVelocity.getYVelocity();
                mVelocity.recycle();
                mVelocity = null;
                int y = getScrollY(), end = y;
                if (Math.abs(v) > mMinVelocity) {
                    mScroller.fling(0, y, 0, -v, 0, 0, 0, max);
                    end = mScroller.getFinalY();
                }
                int position = Math.round((float) end / mRowHeight);
                if (end == y) {
                    mScroller.startScroll(0, y, 0, position * mRowHeight - y);
                } else {
                    mScroller.setFinalY(position * mRowHeight);
                }
                post(mAnimator);
                if (position != mSelectedPosition) {
                    selectionChanged(position);
                }
                break;
        }
        return true;
    }
}
