/*
 * Horizontal ruler that scrolls under a fixed centre pointer. The marks start at half the width,
 * so scrollX 0 puts mMin under the pointer. onScrollChanged turns scrollX into the nearest value
 * and reports each change once. Dragging sets scrollX directly, a release animates to the last
 * reported value through mScroller, and scrollToScale jumps there at once.
 */
package com.rensavio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 水平滚动尺：刻度mMin..mMax，每格mScaleMargin像素，每10格一个长刻度和数字。
 * 指针固定在中间，scrollX = (刻度 - mMin) * mScaleMargin；当前刻度变化时回调OnScrollListener
 */
public class HorizontalScaleScrollView extends BaseScaleView {

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initVar() {
        // Strip width in pixels, e.g. a range of 0..100 at 10 px per mark gives 1000. This is also
        // the largest scrollX a drag allows.
        mRectWidth = (mMax - mMin) * mScaleMargin;
        mRectHeight = mScaleHeight * 4;
        mScaleMaxHeight = mScaleHeight * 2;
        // MIN_VALUE never equals a real mark, so the first scroll change is always reported.
        mCountScale = Integer.MIN_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the strip height (four mark heights) as limited by the parent's spec, then
        // fixed with EXACTLY.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                resolveSize(mRectHeight, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDrawLine(Canvas canvas, Paint paint) {
        int y = getHeight() - 1;
        // The baseline runs from the centre to centre plus strip width, on the view's last pixel
        // row.
        canvas.drawLine(getWidth() / 2, y, getWidth() / 2 + mRectWidth, y, paint);
    }

    @Override
    protected void onDrawScale(Canvas canvas, Paint paint) {
        int y = getHeight() - 1;
        paint.setTextSize(mScaleHeight);
        for (int i = 0; i <= mMax - mMin; i++) {
            // Mark i sits at centre + i * margin, so after a scroll of (value - mMin) * margin
            // that mark lies under the pointer.
            float x = getWidth() / 2 + i * mScaleMargin;
            if (i % 10 == 0) {
                canvas.drawLine(x, y, x, y - mScaleMaxHeight, paint);
                paint.setStyle(Paint.Style.FILL);
                // Long marks are labelled i + mMin, e.g. mMin 30 gives labels 30, 40, 50. The text
                // is filled, and the style then goes back to STROKE for the marks.
                canvas.drawText(String.valueOf(i + mMin), x, y - mScaleMaxHeight - mScaleHeight / 2, paint);
                paint.setStyle(Paint.Style.STROKE);
            } else {
                canvas.drawLine(x, y, x, y - mScaleHeight, paint);
            }
        }
    }

    @Override
    protected void onDrawPointer(Canvas canvas, Paint paint) {
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        // Adding scrollX keeps the pointer at the visible centre, because the canvas draws in
        // scrolled coordinates.
        float x = getScrollX() + getWidth() / 2;
        canvas.drawLine(x, getHeight(), x, getHeight() - mScaleMaxHeight - mScaleHeight / 2, paint);
    }

    /**
     * 直接定位到指定刻度并回调
     */
    @Override
    public void scrollToScale(int scale) {
        if (scale < mMin || scale > mMax) {
            return;
        }
        // Out-of-range values return above without any change or callback.
        int x = (scale - mMin) * mScaleMargin;
        // A zero-length, zero-time scroll that is aborted at once leaves mScroller finished at x,
        // ending any earlier animation there.
        mScroller.startScroll(x, 0, 0, 0, 0);
        mScroller.abortAnimation();
        // Set before scrollTo so that onScrollChanged sees no change, and the listener is called
        // only once, below.
        mCountScale = scale;
        scrollTo(x, 0);
        invalidate();
        if (mScrollListener != null) {
            mScrollListener.onScaleScroll(scale);
        }
    }

    public void setScrollToScale(int scale) {
        setCurScale(scale);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest mark, e.g. l = 47, margin 10 and mMin 30 give 30 + 5 = 35.
        int scale = mMin + Math.round(l / (float) mScaleMargin);
        if (scale != mCountScale) {
            mCountScale = scale;
            if (mScrollListener != null) {
                mScrollListener.onScaleScroll(scale);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mScrollLastX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises scrollX. The value is clamped to 0..mRectWidth, so the
                // pointer never leaves the strip.
                int target = Math.max(0, Math.min(mRectWidth, getScrollX() + mScrollLastX - x));
                scrollTo(target, 0);
                mScrollLastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后对齐到最近的刻度
                int snap = (mCountScale - mMin) * mScaleMargin;
                // Animates from the current position to the snap point; invalidate starts the
                // redraws that drive the animation.
                mScroller.startScroll(getScrollX(), 0, snap - getScrollX(), 0);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
