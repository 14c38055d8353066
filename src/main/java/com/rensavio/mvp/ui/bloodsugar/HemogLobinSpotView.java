/*
 * Draws one small filled dot, rotated around the view's centre by a stored angle. HemogLobinDialog
 * gives it the same angle as the ring. setCircle stores the angle and requests a redraw, and
 * onDraw rotates the canvas before drawing the dot near the top edge.
 */
package com.rensavio.mvp.ui.bloodsugar;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HemogLobinSpotView extends View {

    Paint pOut;
    private float pOutWidth;
    private int padding;
    private int circleCount;
    private boolean isClick = false;

    public HemogLobinSpotView(Context context) {
        super(context);
        init();
    }

    public HemogLobinSpotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HemogLobinSpotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Records a press but returns false, so the touch is not consumed and the rest of that gesture
     * is not delivered to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isClick = true;
        }
        return false;
    }

    private void init() {
        padding = 4;
        pOut = new Paint();
        //抗锯齿
        pOut.setAntiAlias(true);
        //空心 仪表
        pOut.setStyle(Paint.Style.STROKE);
        //宽度 10
        pOut.setStrokeWidth(10);
        //颜色
        pOut.setColor(Color.parseColor("#ff7b5a"));
        //模糊 仪表
        pOut.setMaskFilter(new BlurMaskFilter(4,
                BlurMaskFilter.Blur.SOLID));
        //去除blur画笔遮罩失效
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Captured while the stroke width is still 10. onDraw later sets the width to 2, and
        // setWidth does not update this value.
        pOutWidth = pOut.getStrokeWidth();


        //园滑动
        pOut.setStrokeJoin(Paint.Join.ROUND);

    }


    /**
     * 设置外层的圆的颜色
     *
     * @param color
     */
    public void setColor(int color) {
        pOut.setColor(color);
    }


    /**
     * 设置外层的圆的宽度
     *
     * @param width
     */
    public void setWidth(int width) {
        pOut.setStrokeWidth(width);
    }

    /**
     * 设置圆弧从第一象限的角度
     *
     * @param circleCount
     */
    public void setCircle(int circleCount) {
        // postInvalidate lets this be called from a background thread as well as from the UI
        // thread.
        this.circleCount = circleCount;
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Switching to FILL and width 2 on every draw overrides the stroke set in init and by
        // setWidth.
        pOut.setStyle(Paint.Style.FILL);
        pOut.setStrokeWidth(2);
        // Rotation is in degrees about the centre, using integer halves of width and height. 0
        // leaves the dot at the top and 180 moves it to the bottom.
        canvas.rotate(circleCount, getWidth() / 2, getHeight() / 2);
        // The dot's centre x is (width - 10 - 4) / 2, which is 93 for a 200 px wide view, 7 px
        // left of centre. Its centre y is 25 and its radius is 6.
        canvas.drawCircle((getWidth() - pOutWidth - padding) / 2, 25,
                6, pOut);
    }
}
