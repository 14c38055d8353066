/*
 * Abstract base for a horizontally scrolling scale view. init reads min, max, tick height and
 * margin from XML attributes, creates a Scroller, then calls the subclass hook initVar for derived
 * fields. Each onDraw builds one gray stroke Paint and hands it to onDrawLine, onDrawScale and
 * onDrawPointer in that order, so later pieces paint over earlier ones. Smooth scrolling runs
 * through the Scroller: smoothScrollBy or smoothScrollTo starts it and computeScroll moves the
 * view frame by frame. setCurScale range-checks a value and leaves positioning to the subclass
 * scrollToScale.
 */
package com.rensavio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.privano.tnb.R;

/**
 * 滚动尺控件
 */
public abstract class BaseScaleView extends View {

    /**
     * Each constant is an index into ATTR for the TypedArray lookups in init, so the order of ATTR
     * has to match these values.
     */
    public final static int LF_SCALE_MIN = 0;//对应attr.xml 里面的定义的值
    public final static int LF_SCALE_MAX = 1;
    public final static int LF_SCALE_MARGIN = 2;
    public final static int LF_SCALE_HEIGHT = 3;
    public final static int LF_SCALE_CURRENT = 4;
    public final static int[] ATTR = {R.attr.lf_scale_view_min, R.attr.lf_scale_view_max, R.attr.lf_scale_view_margin, R.attr.lf_scale_view_height,};
    protected OnScrollListener mScrollListener;    //当前位置滚动改变监听器
    protected int mRectWidth;    //长方形的宽
    protected int mRectHeight;    //长方形高
    protected int mMidCountScale;    //中间的长方形总数
    protected Scroller mScroller;    //滚动辅助类
    protected int mScrollLastX;    //x轴上一次滚动
    protected int mScaleScrollViewRange;//滚动区间
    protected int mTempScale;
    protected int mCountScale;
    protected int mMin;
    protected int mMax;
    protected int mScaleHeight;
    protected int mScaleMargin;
    protected int mScaleMaxHeight;

    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public BaseScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseScaleView(Context context) {
        super(context);
        init(null);
    }

    protected void init(AttributeSet attrs) {
        // Values set in XML are read from the TypedArray; the fixed values below are the defaults.
        TypedArray a = getContext().obtainStyledAttributes(attrs, ATTR);
        mMin = a.getInteger(LF_SCALE_MIN, 0);
        mMax = a.getInteger(LF_SCALE_MAX, 1000);
        // When the attribute is absent, the defaults 23 and 25 are used as raw pixels, not scaled
        // by density.
        mScaleHeight = a.getDimensionPixelOffset(LF_SCALE_HEIGHT, 23);
        mScaleMargin = a.getDimensionPixelOffset(LF_SCALE_MARGIN, 25);
        a.recycle();

        mScroller = new Scroller(getContext());

        // initVar runs inside the superclass constructor, before any subclass field initializer or
        // constructor body, so a subclass field with an initializer would overwrite what initVar
        // set.
        initVar();
    }

    /**
     * 初始化变量
     */
    protected abstract void initVar();

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);//文字居中

        onDrawLine(canvas, paint);
        onDrawScale(canvas, paint);
        onDrawPointer(canvas, paint);

        super.onDraw(canvas);
    }

    protected abstract void onDrawScale(Canvas canvas, Paint paint);

    protected abstract void onDrawLine(Canvas canvas, Paint paint);

    protected abstract void onDrawPointer(Canvas canvas, Paint paint);

    /**
     * 滚动到指定位置
     */
    public abstract void scrollToScale(int scale);

    public void setCurScale(int curScale) {
        // Out-of-range values are ignored with no redraw; with the defaults 0 and 1000, 1000
        // scrolls but 1001 does nothing.
        if (curScale < mMin || curScale > mMax) {
            return;
        }
        scrollToScale(curScale);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset is true while the animation runs; invalidate schedules another draw,
        // which calls computeScroll again until the animation finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        // Starting from the previous target instead of the current position makes calls add up:
        // two smoothScrollBy(50, 0) calls from 0 end at x 100.
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
    }

    public void smoothScrollTo(int x, int y) {
        smoothScrollBy(x - mScroller.getFinalX(), y - mScroller.getFinalY());
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.mScrollListener = listener;
    }

    public interface OnScrollListener {
        void onScaleScroll(int scaleNum);
    }
}
