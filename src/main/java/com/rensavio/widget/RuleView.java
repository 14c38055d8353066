/*
 * Draws a horizontal ruler of ticks and labels inside a RuleHorizontalScrollView and turns the
 * scroll offset into a value reported to a listener. Min and max scale values are stored divided
 * by unit (10). One tick is gap pixels wide, so one stored unit spans gap*unit pixels. When the
 * finger lifts, mScrollRunnable samples the scroll offset every 50 ms until it stops moving, then
 * snaps to the nearest 0.1 stored unit, clamped to min and max. setHorizontalScrollView must be
 * called before any scrolling method, because they all use that view.
 */
package com.rensavio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.privano.tnb.R;
import com.privano.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RuleView extends View {

	private Context context;

	private DecimalFormat format;
	/**
	 * 最小值
	 */
	private float minScaleValue;
	/**
	 * 最大值
	 */
	private float maxScaleValue;
	/*** 最大值 **/
	private int maxValue = 320;
	/** 刻度的间距 **/
	private float gap = 8;
	/**
	 * 字体大小
	 */
	private float mFontSize;

	/**
	 * 数字的间隔
	 */
	private float textGap = 10;
	/**
	 * Set in init to half the screen width, so tick 0 lies under the screen centre when the scroll
	 * offset is 0; the scroll offset then maps directly to the value at the centre.
	 */
	private float startX;
	private float startY;

	/**
	 * 长度
	 */
	private float yLenght;

	/**
	 * 0 labels ticks as years (i*10+1900); any other value labels them as plain i*10.
	 */
	private int type;

	/**
	 * Tick heights are in dp and are converted to pixels on every draw.
	 */
	private float smallHeight = 15;

	private float largeHeight = 35;
	
	private RuleHorizontalScrollView horizontalScrollView;

	public void setHorizontalScrollView(RuleHorizontalScrollView horizontalScrollView) {
		this.horizontalScrollView = horizontalScrollView;
		horizontalScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lifting the finger starts the settle polling, and moving again cancels it, so
				// snapping waits for release. Returning false leaves the scroll view free to
				// handle the touch itself.
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    //进行惯性滑动检测
                    mScrollHandler.post(mScrollRunnable);
                	
                    break;
                case MotionEvent.ACTION_MOVE:
                    //进行惯性滑动检测
                    mScrollHandler.removeCallbacks(mScrollRunnable);
                    break;
				}
				return false;
			}
		});
	}

	private DisplayMetrics metrics = null;

	private Handler mScrollHandler = null;

	/**
	 * The start value makes the first poll record a position and repost rather than snap at once.
	 */
	private int mCurrentX = -999999999;

	public RuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public RuleView(Context context) {
		super(context);
		this.context = context;
		init();

	}

	private Runnable mScrollRunnable = new Runnable() {

		@Override
		public void run() {
			// Snaps only after two samples 50 ms apart match, meaning any fling has stopped.
			if (mCurrentX == horizontalScrollView.getScrollX()) {
				try {
					Log.e("mScrollRunnable:", "ScrollX=" + horizontalScrollView.getScrollX() + ",minScaleValue =" + minScaleValue);
					// Worked example: gap 16 px and unit 10 give 160 px per stored unit. A scroll
					// offset of 530 gives 3.3125, which formats to "3.3", and the view snaps to
					// 3.3*160 = 528 px.
					float value = (float) horizontalScrollView.getScrollX() / (gap * unit);
					Log.e("mScrollRunnable:", "value=" + value);
					if (value < minScaleValue) {
						horizontalScrollView.smoothScrollTo((int) (minScaleValue * gap * unit), 0);
					}else if (value>=maxScaleValue) {
						horizontalScrollView.smoothScrollTo((int) (maxScaleValue * gap * unit), 0);
					} else {
						// df uses US symbols so the decimal separator is a point that parseDouble
						// accepts.
						horizontalScrollView.smoothScrollTo((int) (Double.parseDouble(df.format(value)) * gap * unit), 0);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Drops any repost still pending, so polling ends here.
				mScrollHandler.removeCallbacks(mScrollRunnable);

			} else {

				mCurrentX = horizontalScrollView.getScrollX();

				mScrollHandler.postDelayed(mScrollRunnable, 50);
			}
		}
	};

	/**
	 * 用于计算的全局变量 unit* gap=10个单位
	 */
	private float unit = 10.0f;

	public void init() {

		format = new DecimalFormat("0.0");
		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(getResources().getDimension(R.dimen.text_h2));

		paint.setColor(Color.parseColor("#999999"));
		mFontSize = Util.dip2px(context, 20);

		// 开始的点
		startY = 0;
		// 竖线的长度
		yLenght = Util.dip2px(context, 10);
		// gap
		gap = Util.dip2px(context, 8);

		startX = Util.getScreenWidth(context) / 2.0f;

		// Tied to the main looper, so scroll polling runs on the UI thread.
		mScrollHandler = new Handler(context.getMainLooper());

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width adds one screen width to the tick range, half on each side, so both end ticks can
		// scroll to the centre. The height is taken from the spec as given.
		setMeasuredDimension((int) (maxValue * gap + Util.getScreenWidth(context)), MeasureSpec.getSize(heightMeasureSpec));
	}

	Paint paint;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(Color.parseColor("#ffcccccc"));

		// 绘制细竖线和粗竖线
		for (int i = 0; i <= maxScaleValue * unit; i++) {
			if (i * gap < minScaleValue * gap * unit) {
				continue;
			} else if (i * gap > maxScaleValue * gap * unit) {
				continue;
			} else if (i * gap <= maxScaleValue * gap * unit) {
				if (i % 5 == 0) {
					yLenght = Util.dip2px(context, largeHeight);
				} else {
					yLenght = Util.dip2px(context, smallHeight);
				}
				canvas.drawLine(startX + i * gap, startY, startX + gap * i, startY + yLenght, paint);
			}
		}

		paint.setTextSize(mFontSize);
		textGap = gap * unit;
		paint.setColor(Color.parseColor("#ff666666"));

		// One label per unit ticks. For example, i=3 with type 0 draws "1930" at
		// startX+3*gap*unit, shifted left by half its width.
		for (int i = 0; i <= maxScaleValue; i++) {
			if (i * unit < minScaleValue * unit) {
				continue;
			} else if (i * unit > maxScaleValue * unit) {
				continue;
			}

			String singScaleText;

			if (type == 0) {

				singScaleText = (i * 10 + 1900) + "";
			} else {
				singScaleText = (i * 10) + "";
			}

			// Text width is measured at mFontSize times scaledDensity, then divided by density
			// through px2dip before it offsets the label.
			float textWidth = px2dip(context, calculateTextWidth(singScaleText));
			canvas.drawText(singScaleText, startX - textWidth / 2 + i * textGap, startY + Util.dip2px(context, largeHeight) + Util.dip2px(context, 28), paint);

		}

	}

	/** 计算字符串显示的宽度 **/
	private float calculateTextWidth(String vHintText) {

		// Empty or null text has no width.
		if (TextUtils.isEmpty(vHintText)) {
			return 0;
		}
		TextPaint paint = new TextPaint();
		paint.setTextSize(mFontSize * metrics.scaledDensity);
		return paint.measureText(vHintText);
	}

	int scrollWidth = 0;

	/**
	 * Only h, the horizontal scroll offset, is used. value counts ticks, and value/unit*10 equals
	 * value, so offset 480 with gap 16 gives 30, reported as 1930 for type 0. A listener must be
	 * set first, because it is called unconditionally.
	 */
	public void setScrollerChanaged(int h, int w, int oldh, int oldw) {

		scrollWidth = h;
		float value = (float) scrollWidth / gap;
		int index = 0;
		
		if (type == 0) {
			index = (int) (1900f + (value / unit) * 10f);
		} else {
			index = (int) ((value / unit) * 10f);
		}
		listener.onSlide(type, index);
	}

	DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	boolean isDraw = true;

	public interface onChangedListener {
		public void onSlide(int type, float value);
	}

	public onChangedListener listener;

	public void onChangedListener(onChangedListener ac) {
		this.listener = ac;
	}

	/**
	 * Stored divided by unit, so passing 50 stores 5.0; getMaxScaleValue multiplies back the same
	 * way.
	 */
	public void setMinScaleValue(float minScaleValue) {

		this.minScaleValue = minScaleValue / unit;

	}

	public void setType(int type) {

		this.type = type;
		invalidate();
	}

	public Float getMaxScaleValue() {

		return this.maxScaleValue * unit;
	}

	public void setMaxScaleValue(float maxScaleValue) {
		// A max above maxValue raises maxValue, which onMeasure uses for the width.
		if (maxScaleValue > maxValue) {
			this.maxValue = (int) maxScaleValue;
			this.maxScaleValue = maxValue / unit;

		} else {
			this.maxScaleValue = maxScaleValue / unit;
		}

	}

	/**
	 * value is in raw ticks, matching onDraw, which draws tick v at v*gap.
	 */
	public void setScaleScroll(float value) {
		
		int valueX = (int) (value * gap);
		horizontalScrollView.smoothScrollTo(valueX, 0);
		
	}

	public void setDefaultScaleValue(float value) {
		
		final int valueX = (int) (value * gap);

		 // This Handler binds to the calling thread's looper, and the scroll runs 100 ms later
		 // instead of at once.
		 new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				horizontalScrollView.smoothScrollTo(valueX, 0);
				
			}
		}, 100);
		 
	}

	public int getType() {
		return type;
	}
	
	/**
	 * Adds 0.5 before truncating to round, so 45 px at density 2 gives 23.
	 */
	public int px2dip(Context context,float pxValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(pxValue/scale + 0.5f);
	}

}
