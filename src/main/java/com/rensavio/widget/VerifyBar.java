/*
 * A horizontal slide-to-verify bar built from three children of a RelativeLayout: a progress fill
 * view, a centred caption and a draggable thumb. Dragging the thumb calls moveToX, which clamps
 * its translation to the track, stretches the fill to follow it and stores a 0–100 progress value.
 * setProgress drives the same method from code, and setProgressAnim animates it through the
 * "progress" property. Touch start, move and stop are reported to an optional listener, and touch
 * handling can be switched off with setEnable.
 */
package com.rensavio.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.util.Log;

public class VerifyBar extends RelativeLayout {
	private View progressView;
	private ImageView thumbImageView;
	private boolean enable = true;
	private int progressInt = 0;
	private String showString;
	private TextView showText;
	private View progress;
	private Drawable progressdrawable;
	private Drawable thumbDrawable;
	private OnBarChangeListener onBarChangeListener;

	public interface OnBarChangeListener {

		public void onStartTouch(int progress);

		public void onChangedTouch(int progress);

		public void onStopTouch(int progress);
	}

	/**
	 * Converts dp to whole pixels by truncating, so 51dp at density 1.5 gives 76, not 77; any
	 * exception during the lookup yields 0.
	 */
	public static int dip2px(Context context, float dpValue) {
		int p = 0;
		try {
			p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dpValue, context.getResources().getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}

	/**
	 * The styleable is read by index: 2 is the thumb, 0 the fill drawable and 1 the caption. init
	 * must run first because the appy methods write into the child views it creates.
	 */
	public VerifyBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = null;
		try {
			a = context.getTheme().obtainStyledAttributes(attrs,
					R.styleable.VerifyBar, 0, 0);
			init();
			thumbDrawable = a.getDrawable(2);
			progressdrawable = a.getDrawable(0);
			showString = a.getString(1);
			// The thumb drawable is optional here, since createSeekbarThumbDrawable cannot accept
			// null.
			if (thumbDrawable != null) {
				appyThumbIco(thumbDrawable);
			}
			appyTextStyle();
			appyProgressStyle();

		} finally {
			a.recycle();
		}
	}

	/**
	 * The order of addView sets drawing order: fill first, then caption over it, then the thumb on
	 * top so it stays touchable. The fill starts at 1x1 on the left edge until moveToX resizes it.
	 */
	public void init() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		showText = new TextView(getContext());
		showText.setLayoutParams(lp);

		progressView = new View(getContext());

		RelativeLayout.LayoutParams lp22 = new RelativeLayout.LayoutParams(1, 1);
		lp22.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		progressView.setLayoutParams(lp22);

		addView(progressView);
		addView(showText);

		thumbImageView = new ImageView(getContext());

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		thumbImageView.setLayoutParams(lp2);
		addView(thumbImageView);

		thumbImageView.setOnTouchListener(onTouchListener);
	}

	private OnTouchListener onTouchListener = new OnTouchListener() {
		private float fistX;

		// Returning false while disabled leaves the event unconsumed. ACTION_CANCEL is not
		// handled, so onStopTouch is not called on a cancelled gesture.
		public boolean onTouch(View arg0, android.view.MotionEvent ev) {
			if (!enable) {
				return false;
			}
			com.privano.util.Log.e("onTouch:  " + enable);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				fistX = ev.getX();
				if (onBarChangeListener != null) {
					onBarChangeListener.onStartTouch(progressInt);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (onBarChangeListener != null) {
					onBarChangeListener.onStopTouch(progressInt);
				}
				break;
			case MotionEvent.ACTION_MOVE:

				// getX is measured in the thumb's own coordinates, which move with its
				// translation, so the offset from the down point is added to the current
				// translation.
				float trX = thumbImageView.getTranslationX();
				trX += (ev.getX() - fistX);
				moveToX(trX);
				if (onBarChangeListener != null) {
					onBarChangeListener.onChangedTouch(progressInt);
				}

				break;
			}
			return true;
		}
	};

	private void appyThumbIco(Drawable drawable) {

		BitmapDrawable d = createSeekbarThumbDrawable(drawable);
		thumbImageView.setImageDrawable(d);
	}

	private void appyTextStyle() {
		if (!TextUtils.isEmpty(showString)) {
			showText.setText(showString);
		}
	}

	private void appyProgressStyle() {
		progressView.setBackgroundDrawable(progressdrawable);
	}

	/**
	 * Draws a 51x45dp white box with a 1px grey border and centres the given bitmap in it; at
	 * density 2 a 40px-wide icon in the 102px box starts at x 31. The argument must be a
	 * BitmapDrawable or the cast throws.
	 */
	public BitmapDrawable createSeekbarThumbDrawable(Drawable drawable) {
		int width = dip2px(getContext(), 51);
		int height = dip2px(getContext(), 45);
		Bitmap d = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(d);
		Paint mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, width, height, mPaint);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#dadada"));
		mPaint.setStrokeWidth(1);
		canvas.drawRect(0, 0, width - 1, height - 1, mPaint);

		Bitmap d2 = ((BitmapDrawable) drawable).getBitmap();

		canvas.drawBitmap(d2, (width / 2) - (d2.getWidth() / 2),
				(height / 2) - (d2.getHeight() / 2), mPaint);

		BitmapDrawable bfDrawable = new BitmapDrawable(getResources(), d);

		bfDrawable.setBounds(0, 0, width, height);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			bfDrawable.setTintList(null);
		}
		return bfDrawable;

	}

	/**
	 * Clamps the translation to [0, width - thumbWidth] and sets the fill to the same width. With
	 * width 400 and thumb 100: trX 150 gives progress 50, trX 350 clamps to 300 and gives 100, trX
	 * -10 gives 0.
	 */
	private void moveToX(float trX) {
		float x = 0f;
		float pw = 0f;
		if (trX < 0) {
			x = 0f;
			pw = 0f;
		} else if (thumbImageView.getWidth() + trX > getWidth()) {
			x = getWidth() - thumbImageView.getWidth();
			pw = getWidth() - thumbImageView.getWidth();
		} else {
			x = trX;
			pw = x;
		}
		thumbImageView.setTranslationX(x);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressView
				.getLayoutParams();
		params.width = (int) pw;
		params.height = thumbImageView.getHeight();
		progressView.setLayoutParams(params);
		// Before layout both widths are 0, x is 0 and the ratio is 0/0 (NaN), which casts to a
		// progress of 0.
		double tempd = (double) x / (getWidth() - thumbImageView.getWidth());
		progressInt = (int) (tempd * 100);
		int movex = (int) ((getWidth() - thumbImageView.getWidth()) / 100f * progressInt);
		android.util.Log.e("VerifyBar",
				""
						+ "VerifyBar:  trX: " + trX + "   w: " + getWidth()
						+ "thubwidth " + thumbImageView.getWidth()
						+ " translationX: " + x + "  progressWith: " + pw
						+ "   progress: " + progressInt + " movex: " + movex);

	}

	public int getProgress() {
		return progressInt;
	}

	/**
	 * The stored value is replaced by moveToX, so out-of-range input is clamped: 150 becomes 100.
	 */
	public void setProgress(int progressInt) {
		this.progressInt = progressInt;
		moveToX((getWidth() - thumbImageView.getWidth()) / 100f * progressInt);
	}

	/**
	 * ObjectAnimator reads the start value through getProgress and sets each frame through
	 * setProgress. Duration is 5 ms per step, so 20 to 80 takes 300 ms.
	 */
	public void setProgressAnim(int progress) {
		ObjectAnimator animation = ObjectAnimator.ofInt(this, "progress",
				progress);
		int currentDuration = Math.abs(this.progressInt - progress) * 5;
		animation.setDuration(currentDuration);
		animation.start();
	}

	public String getShowString() {
		return showString;
	}

	public void setShowString(String showString) {
		this.showString = showString;
		appyTextStyle();
	}

	public void setShowTextColor(int color) {
		showText.setTextColor(color);
	}

	public Drawable getThumbDrawable() {
		return thumbDrawable;
	}

	/**
	 * Unlike the constructor, this has no null check, so the argument must be a non-null
	 * BitmapDrawable.
	 */
	public void setThumbDrawable(Drawable thumbDrawable) {
		this.thumbDrawable = null;
		thumbImageView.setImageDrawable(null);
		this.thumbDrawable = thumbDrawable;
		appyThumbIco(thumbDrawable);
	}

	public OnBarChangeListener getOnBarChangeListener() {
		return onBarChangeListener;
	}

	public void setOnBarChangeListener(OnBarChangeListener onBarChangeListener) {
		this.onBarChangeListener = onBarChangeListener;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

}
