/*
 * Draws a circular progress ring. Stroke widths and text size are given in dp and sp and turned
 * into pixels once in the constructor. The ring's geometry is computed from the first measured
 * size. onDraw paints a full light-gray circle, a white arc proportional to progress, and a white
 * dot at the arc's end. setProgress stores the value and triggers a redraw, and the static helpers
 * convert between pixels and dp or sp using the context's display metrics.
 */
package com.rensavio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private int paintProgressWidthPx;//未完成进度条宽度
    private int paintDoneWidthPx;//已完成进度条宽度
    private int paintTextSizePx;//画笔所画文字大小
    /**
     * These sizes are in dp for the two widths and sp for the text; initData converts them into
     * the Px fields.
     */
    private int paintProgressWidth = 1;//未完成进度条宽度
    private int paintDoneWidth = 2;//已完成进度条宽度
    private int paintTextSize = 10;//画笔所画文字大小
    private int paintUndoneColor = 0xffdedede;//圆圈颜色
    private int paintDoneColor = 0xffffffff;//已完成进度条颜色颜色
    private int paintTextColor = 0xffff0077;//文字颜色
    private int viewHeight;//控件高度
    private int viewWidth;//控件宽度
    private int viewCenterX;//控件中心X
    private int viewCenterY;//控件中心Y
    private Context context;
    private Paint paintUndone = new Paint();
    private Paint lineDotPaint = new Paint();
    private Paint paintDone = new Paint();
    private Paint paintText = new Paint();
    private RectF rectF = new RectF();
    private RectF rectF2 = new RectF();
    private Path path = new Path();
    private int progress;
    /**
     * Geometry is computed on the first onMeasure only, so a later size change keeps the first
     * center and radius.
     */
    private boolean isMeasured = false;
    private int radiusArc = 0;
    private int radiusText;

    /**
     * This is the only constructor, so the view cannot be created from code with a Context alone.
     */
    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    private void initData() {
        paintProgressWidthPx = dip2px(context, paintProgressWidth);
        paintDoneWidthPx = dip2px(context, paintDoneWidth);
        paintTextSizePx = sp2px(context, paintTextSize);
        paintUndone.setColor(paintUndoneColor);
        paintUndone.setStrokeWidth(paintProgressWidthPx);
        paintUndone.setAntiAlias(true);
        paintUndone.setStyle(Paint.Style.STROKE);
        paintDone.setColor(paintDoneColor);
        paintDone.setStrokeWidth(paintDoneWidthPx);
        paintDone.setAntiAlias(true);
        paintDone.setStyle(Paint.Style.STROKE);
        paintText.setColor(paintTextColor);
        paintText.setTextSize(paintTextSizePx);
        paintText.setAntiAlias(true);
        paintText.setStyle(Paint.Style.STROKE);
        paintText.setTypeface(Typeface.DEFAULT_BOLD);
        //初始化画圆点的画笔
        lineDotPaint.setAntiAlias(true);
        lineDotPaint.setStrokeWidth(paintProgressWidthPx);
        lineDotPaint.setStrokeCap(Paint.Cap.ROUND);
        lineDotPaint.setColor(Color.parseColor("#ffffff"));
        lineDotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isMeasured) {
            getWidthAndHeight();
            isMeasured = true;
        }
    }

    private void getWidthAndHeight() {
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        viewCenterX = viewWidth / 2;
        viewCenterY = viewHeight / 2;
        int radius = 0;
        // The radius is half the shorter side: a 200 by 150 view gives 75.
        if (viewHeight > viewWidth) {
            radius = viewWidth / 2;
        } else {
            radius = viewHeight / 2;
        }
        Rect rect = new Rect();
        String progressStr = "100%";
        /**
         * rect 传出数据
         * 0和progressStr的length来截取数据
         */
        paintText.getTextBounds(progressStr, 0, progressStr.length(), rect);
        int rectHeight = rect.height();
        int distance1 = 0;
        // The ring is inset by half the stroke width or half the height of the text 100%,
        // whichever is larger, so it stays inside the view; a 2 px stroke and 20 px text give 75 -
        // 10 = 65.
        if (paintProgressWidthPx > rectHeight) {
            distance1 = paintProgressWidthPx / 2;
        } else {
            distance1 = rectHeight / 2;
        }
        radiusArc = radius - distance1;
        rectF.left = viewCenterX - radiusArc;//left top在左上角
        rectF.top = viewCenterY - radiusArc;
        rectF.right = viewCenterX + radiusArc;//right bottom在右下角
        rectF.bottom = viewCenterY + radiusArc;
        radiusText = radiusArc - rectHeight / 2;
        rectF2.left = viewCenterX - radiusText;//left top在左上角
        rectF2.top = viewCenterY - radiusText;
        rectF2.right = viewCenterX + radiusText;//right bottom在右下角
        rectF2.bottom = viewCenterY + radiusText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 绘制进度条及末端圆点
         */
        canvas.drawArc(rectF, 0, 360, false, paintUndone);
        // Canvas angles run clockwise from 3 o'clock, so 90 starts the arc at the bottom; progress
        // 25 sweeps 90 degrees and ends at 9 o'clock.
        canvas.drawArc(rectF, 90, progress / 100f * 360, false, paintDone);
        // The dot sits on the arc radius at angle progress * 3.6 + 90 degrees, converted to
        // radians; this uses the same clockwise convention as drawArc, so the dot lands on the
        // arc's end. Its radius of 6 is in raw pixels.
        canvas.drawCircle((float) (viewCenterX + radiusArc * Math.cos((progress / 100f * 360 + 90) * Math.PI / 180)), (float) (viewCenterY + radiusArc * Math.sin((progress / 100f * 360 + 90) * Math.PI / 180)), 6, lineDotPaint);
    }

    /**
     * Nothing clamps the value; the sweep is progress / 100 of a full circle, so the drawing
     * assumes 0 to 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 3 px at
        // density 2 gives 1.5 + 0.5, which becomes 2.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity also includes the user's font size setting, so sp values grow with it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
