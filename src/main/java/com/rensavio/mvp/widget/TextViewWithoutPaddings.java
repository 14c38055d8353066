/*
 * Sizes and paints text to its measured glyph box instead of the usual font metrics and paddings.
 * onMeasure and onDraw both call calculateTextParams, which reloads the shared mPaint and mBounds
 * from the current text, so the size and the drawing use the same bounds. onDraw then shifts those
 * bounds so the glyphs' top-left corner lands at the view's origin.
 */
package com.rensavio.mvp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithoutPaddings extends TextView {
    private final Paint mPaint;
    private final Rect mBounds;

    public TextViewWithoutPaddings(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        calculateTextParams();
        // Width spans the glyph box, but height runs only from the glyph top down to the baseline,
        // so descenders below the baseline are not counted.
        int w = mBounds.width() + 1;
        int h = -mBounds.top + 1;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final String text = calculateTextParams();
        final int left = mBounds.left;
        final int bottom = mBounds.bottom;
        mBounds.offset(-mBounds.left, -mBounds.top);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getCurrentTextColor());
        mPaint.setTypeface(getTypeface());
        // Example: with bounds left=2, top=-20, bottom=5, the offset leaves bottom at 25, so the
        // text is drawn at x=-2, y=20. That puts the baseline 20 px down and the glyph top at 0.
        canvas.drawText(text, -left, mBounds.bottom - bottom, mPaint);
    }

    private String calculateTextParams() {
        final String text = getText().toString();
        final int textLength = text.length();
        mPaint.setTextSize(getTextSize());
        mPaint.setTypeface(getTypeface());
        mPaint.getTextBounds(text, 0, textLength, mBounds);
        // Forcing zero width for empty text makes onMeasure report a width of 1.
        if (textLength == 0) {
            mBounds.right = mBounds.left;
        }

        return text;
    }

    /**
     * Requests a new layout and a redraw so that onMeasure recomputes the tight size for the new
     * string.
     */
    public void setText(String text) {
        super.setText(text);
        super.requestLayout();
        super.postInvalidate();
    }
}
