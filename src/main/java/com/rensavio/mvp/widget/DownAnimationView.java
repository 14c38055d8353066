/*
 * Draws a circular progress ring: a full outer circle plus an arc whose sweep in degrees comes
 * from setmCount. Every constructor calls newPaint to build the two stroke Paints, which the width
 * and color setters then change directly. setmCount stores the sweep and posts a redraw, and
 * onDraw then paints both arcs inside the view's bounds, inset by the inner stroke width.
 */
package com.rensavio.mvp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DownAnimationView extends View {

    //外圆圈颜色
    private Paint mOutPaint;
    //小圆圈颜色
    private Paint mInPaint;

    //外圆圈
    private RectF mOutRectf;
    //内圆圈
    private RectF mInRectf;

    //外圆圈宽度
    private int outCircleWidth = 4;
    //内圆圈宽度
    private int inCircleWidth = 12;

    //下载的数量
    private int mCount;

    public DownAnimationView(Context context) {
        super(context);
        newPaint();
    }

    public DownAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        newPaint();
    }

    public DownAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        newPaint();
    }

    /**
     * Sets the Paint as well as the field, because newPaint read the field only once, at
     * construction.
     */
    public void setOutCircleWidth(int outCircleWidth) {
        this.outCircleWidth = outCircleWidth;
        mOutPaint.setStrokeWidth(outCircleWidth);
    }

    public void setInCircleWidth(int inCircleWidth) {
        this.inCircleWidth = inCircleWidth;
        mInPaint.setStrokeWidth(inCircleWidth);
    }

    public void setmOutPaintColor(String outPainterColor){
        this.mOutPaint.setColor(Color.parseColor(outPainterColor));
    }

    public void setmInPaintColor(String inPainterColor){
        this.mInPaint.setColor(Color.parseColor(inPainterColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void newPaint() {

        mOutPaint = new Paint();
        mOutPaint.setAntiAlias(true);
        mOutPaint.setDither(true);
        mOutPaint.setStyle(Paint.Style.STROKE);
        mOutPaint.setStrokeCap(Paint.Cap.ROUND);
        mOutPaint.setColor(Color.parseColor("#3d86ff"));
        mOutPaint.setStrokeWidth(outCircleWidth);


        mInPaint = new Paint();
        mInPaint.setAntiAlias(true);
        mInPaint.setDither(true);
        mInPaint.setStyle(Paint.Style.STROKE);
        mInPaint.setStrokeCap(Paint.Cap.ROUND);
        mInPaint.setColor(Color.parseColor("#3d86ff"));
        mInPaint.setStrokeWidth(inCircleWidth);

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both rectangles are inset by inCircleWidth on every side, so the circle and the arc
        // share one oval; a 100x100 view with the default 12 gives an oval from 12 to 88.
        mOutRectf = new RectF(inCircleWidth, inCircleWidth, getWidth() - inCircleWidth,
                getHeight() - inCircleWidth);
        canvas.drawArc(mOutRectf, 0, 360, false, mOutPaint);


        mInRectf = new RectF(inCircleWidth, inCircleWidth, getWidth() - inCircleWidth,
                getHeight() - inCircleWidth);
        // mCount is the sweep angle in degrees, drawn clockwise from three o'clock: 90 draws a
        // quarter ring and 360 a full one.
        canvas.drawArc(mInRectf, 0, mCount, false, mInPaint);
    }

    /**
     * postInvalidate, unlike invalidate, may be called from a non-UI thread.
     */
    public void setmCount(int count){
        this.mCount = count;
        //刷新界面
        postInvalidate();
    }
}
