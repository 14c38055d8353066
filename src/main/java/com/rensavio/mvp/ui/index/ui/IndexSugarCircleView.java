package com.rensavio.mvp.ui.index.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring for a blood-sugar value: a full track in a pale colour and, from the top clockwise, an
 * arc of the given degrees in the strong colour.
 */
public class IndexSugarCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int trackColor = Color.parseColor("#ecedf4");
    private int arcColor = Color.WHITE;
    private int degrees;

    public IndexSugarCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int trackColor, int arcColor) {
        this.trackColor = trackColor;
        this.arcColor = arcColor;
        invalidate();
    }

    public void setCircle(int degrees) {
        this.degrees = degrees;
        postInvalidate();
    }

    /** Sets the arc, growing it from 0 when animate is true. */
    public void setCircleAnim(int degrees, boolean animate) {
        if (!animate) {
            setCircle(degrees);
            return;
        }
        ValueAnimator anim = ValueAnimator.ofInt(0, degrees);
        anim.setDuration(600);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setCircle((Integer) a.getAnimatedValue());
            }
        });
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(trackColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(arcColor);
        canvas.drawArc(oval, -90, Math.min(degrees, 360), false, paint);
    }
}
