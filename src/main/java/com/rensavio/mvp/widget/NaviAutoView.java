/*
 * Draws a row of count dots along the bottom of the view, centered horizontally and spaced
 * 30*scale pixels apart. The dot at index x is filled and larger, and it is shifted toward the
 * next dot by offset times the spacing. The other dots are outlined. Both setValue overloads store
 * the state and call postInvalidate, so they can be called from any thread.
 */
package com.rensavio.mvp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 表示几步的自定义view, 颜色可以自定义设置
 */

public class NaviAutoView extends View{

    /**
     * x is the index of the highlighted dot. When count is 0 nothing is drawn, and an x outside
     * 0..count-1 leaves every dot outlined.
     */
    private int x=0,count=0;
    private float offset;
    float scale = 1;

    public NaviAutoView(Context context) {
        this(context,null);
    }

    public NaviAutoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviAutoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mPaintBlue = new Paint(Paint.DITHER_FLAG|Paint.ANTI_ALIAS_FLAG);//创建一个画笔
        mPaintBlue.setStyle(Paint.Style.STROKE);// 设置非填充
        // Both paints start as the same translucent black until setDotColor replaces them.
        mPaintBlue.setColor(Color.argb(100, 0, 0, 0));
        mPaintBlue.setStrokeWidth(3);// 笔宽3像素

        mPaintYellow = new Paint(Paint.DITHER_FLAG|Paint.ANTI_ALIAS_FLAG);//创建一个画笔
        mPaintYellow.setStyle(Paint.Style.FILL);// 设置填充
        mPaintYellow.setColor(Color.argb(100, 0, 0, 0));
        mPaintYellow.setStrokeWidth(3);// 笔宽3像素
    }

    private Paint mPaintBlue;
    private Paint mPaintYellow;

    /**
     * 设置色彩
     * @param yellow
     * @param blue
     */
    public void setDotColor(int yellow, int blue){
        mPaintYellow.setColor(yellow);
        mPaintBlue.setColor(blue);
    }

    /**
     *
     * @param x 展示黄点的位置
     * @param offset 偏移
     * @param count 一共有多少个圆点
     */
    public void setValue(int x, float offset, int count ){
        this.x = x;
        this.offset = offset;
        this.count = count;
        postInvalidate();
    }

    /**
     * Same as the three-argument form but also sets scale, which multiplies the spacing, the radii
     * and the bottom margin.
     */
    public void setValue(int x, float offset, int count, float scale){
        this.x = x;
        this.offset = offset;
        this.count = count;
        this.scale = scale;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline rises as scale grows. At scale 1 it is (1-0.1)*10 = 9 px above the bottom
        // edge.
        int y = getHeight()-(int)((scale-0.1F)*10);
        // Centers the row. With width 200, count 3 and scale 1, startX is 100-30 = 70, so the dots
        // fall at 70, 100 and 130.
        int startX = (int) (getWidth()/2-((count-1)*(15*scale)));
        for(int i=0;i<count;i++){
            if(i==x){ //当前的步数
                // An offset of 0.5 on dot 1 in the example above draws it at 100+15 = 115, halfway
                // to the next dot. At scale 1 its radius is 8.5*0.9 ≈ 7.65 px.
                canvas.drawCircle(startX + i * 30 * scale + 30 *scale * offset , y, 8.5F * (scale - 0.1F) , mPaintYellow);
            }else{
                // At scale 1 the outlined dots have a radius of 7*0.9 = 6.3 px.
                canvas.drawCircle(startX + i * 30 *scale, y, 7F * (scale - 0.1F), mPaintBlue);
            }
        }
    }

}
