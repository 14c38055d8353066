/*
 * A progress bar that reserves space above the bar for an indicator drawable and draws the
 * progress text on it at the current progress position. The constructor reads text size, color,
 * alignment, style, the indicator and an offset from styled attributes, and setters can override
 * each afterwards. onMeasure adds the indicator's height, and onDraw first pushes the progress
 * drawable's layers down by that height and resizes the progress layer through updateProgressBar
 * before letting the base class draw. The indicator and its text are then drawn, translated
 * horizontally to follow the progress layer's right edge.
 */
package com.rensavio.mvp.widget.customdialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.privano.tnb.R;

/**
 * ProgressBar that draws an indicator with the progress text above the bar
 * 
 * 
 */
public class CustomProgressBar extends ProgressBar {
	/**
	 * Progress Formatter Interface
	 * 
	 * 
	 */
	public interface Formatter {
		/**
		 * Return formatted message based on progress value
		 * 
		 * @param progress
		 *            Progress value
		 * @return Message
		 */
		String getText(int progress);
	}

	public CustomProgressBar(Context context) {
		this(context, null);
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Density on the paint lets text measurement match the screen before any attribute
		// overrides are applied.
		m_textPaint.density = getResources().getDisplayMetrics().density;
		m_textPaint.setColor(Color.WHITE);
		m_textPaint.setTextAlign(Align.CENTER);
		m_textPaint.setTextSize(10f);
		m_textPaint.setFakeBoldText(true);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomProgressBar, defStyle, 0);
		if (a != null) {
			m_textPaint.setTextSize(a.getDimension(
					R.styleable.CustomProgressBar_textSize, 10f));
			m_textPaint.setColor(a.getColor(
					R.styleable.CustomProgressBar_textColor, Color.WHITE));
			// Align attribute values 0, 1 and 2 map to left, center and right; any other value
			// keeps the center set above.
			int align = a.getInt(R.styleable.CustomProgressBar_align, 1);
			if (align == 0) {
				m_textPaint.setTextAlign(Align.LEFT);
			} else if (align == 1) {
				m_textPaint.setTextAlign(Align.CENTER);
			} else if (align == 2) {
				m_textPaint.setTextAlign(Align.RIGHT);
			}
			// Style 0 is plain, 1 fake-bold and 2 slanted by a -0.25 skew; other values keep the
			// bold default.
			int style = a.getInt(R.styleable.CustomProgressBar_textStyle, 1);
			if (style == 0) {
				m_textPaint.setTextSkewX(0f);
				m_textPaint.setFakeBoldText(false);
			} else if (style == 1) {
				m_textPaint.setTextSkewX(0f);
				m_textPaint.setFakeBoldText(true);
			} else if (style == 2) {
				m_textPaint.setTextSkewX(-0.25f);
				m_textPaint.setFakeBoldText(false);
			}
			m_indicator = a
					.getDrawable(R.styleable.CustomProgressBar_indicator);
			// Offset shifts the indicator left in onDraw; when the attribute is absent it becomes
			// 0, replacing the field's default.
			m_offset = (int) a.getDimension(
					R.styleable.CustomProgressBar_offset, 0);
			a.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setProgressIndicator(Drawable drawable) {
		m_indicator = drawable;
	}

	public void setTextFormatter(Formatter format) {
		m_formatter = format;
	}

	public void setOffset(int offset) {
		m_offset = offset;
	}

	public void setTextColor(int color) {
		m_textPaint.setColor(color);
	}

	public void setTextSize(float size) {
		m_textPaint.setTextSize(size);
	}

	public void setTextBold(boolean bold) {
		m_textPaint.setFakeBoldText(bold);
	}

	public void setTextAlign(Align align) {
		m_textPaint.setTextAlign(align);
	}

	/**
	 * Replaces the whole paint, so color, size, alignment and bold set earlier are dropped.
	 */
	public void setPaint(TextPaint paint) {
		m_textPaint = paint;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The extra height is the space the indicator is drawn into above the bar.
		if (m_indicator != null) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight()
					+ getIndicatorHeight());
		}
	}

	/**
	 * Sizes come from the indicator's current bounds, so they are 0 until those bounds are set.
	 */
	private int getIndicatorWidth() {
		if (m_indicator == null)
			return 0;
		return m_indicator.copyBounds().width();
	}

	private int getIndicatorHeight() {
		if (m_indicator == null)
			return 0;
		return m_indicator.copyBounds().height();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		Drawable originalDrawable = getProgressDrawable();
		// Moves each layer's top down to the indicator height while keeping its height, so the bar
		// is drawn below the indicator.
		if (m_indicator != null) {
			if (originalDrawable != null
					&& originalDrawable instanceof LayerDrawable) {
				LayerDrawable drawable = (LayerDrawable) originalDrawable;
				for (int index = 0; index < drawable.getNumberOfLayers(); index++) {
					drawable.getDrawable(index).getBounds().top = getIndicatorHeight();
					drawable.getDrawable(index).getBounds().bottom = drawable
							.getDrawable(index).getBounds().height()
							+ getIndicatorHeight();
				}
			} else if (originalDrawable != null) {
				originalDrawable.getBounds().top = m_indicator
						.getIntrinsicHeight();
				originalDrawable.getBounds().bottom = originalDrawable
						.getBounds().height()
						+ getIndicatorHeight();
			}
		}
		// The progress layer must be resized before the base class draws, or the bar would show
		// the old length.
		updateProgressBar();
		super.onDraw(canvas);
		if (m_indicator != null) {
			canvas.save();
			int right = 0;
			if (originalDrawable != null
					&& originalDrawable instanceof LayerDrawable) {
				LayerDrawable drawable = (LayerDrawable) originalDrawable;
				right = drawable
						.findDrawableByLayerId(R.id.progress)
						.getBounds().right;
			} else if (originalDrawable != null) {
				right = originalDrawable.getBounds().right;
			}
			int left = 0;
			// Above 8 the indicator's three-quarter mark sits on the progress end, e.g. right 200,
			// width 40, offset 0, padding 0 gives 200 - 30 = 170; at 8 or less it is pinned near
			// the start at -width/4.
			if (getProgress() > 8) {
				left = right - getIndicatorWidth() * 3 / 4 - m_offset;
				left += getPaddingLeft();
			} else {
				left = 0 - getIndicatorWidth() / 4 - m_offset;
				left += getPaddingLeft();
			}
			canvas.translate(left, 0);
			m_indicator.draw(canvas);
			// Without a formatter the text is the rounded percentage of max, e.g. 37 of 50 gives
			// 74; it is centered horizontally only when the paint is center-aligned.
			canvas.drawText(m_formatter != null ? m_formatter
					.getText(getProgress()) : ""
					+ Math.round(getScale(getProgress()) * 100),
					getIndicatorWidth() / 2, getIndicatorHeight() / 2 + 1,
					m_textPaint);
			canvas.restore();
		}
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Redrawing on every change keeps the indicator following the bar.
		invalidate();
	}

	private float getScale(int progress) {
		// A max of 0 or less yields 0 instead of dividing by zero.
		return getMax() > 0 ? (float) progress / (float) getMax() : 0;
	}

	/** Based on Progress Value, Recalculate Length of ProgressBar */
	private void updateProgressBar() {
		Drawable originalDrawable = getProgressDrawable();
		if (originalDrawable != null
				&& originalDrawable instanceof LayerDrawable) {
			LayerDrawable drawable = (LayerDrawable) originalDrawable;
			int showProgres = 0;
			// Any progress from 1 to 9 is drawn as 9 so small non-zero values remain visible,
			// while 0 leaves the bar empty.
			if (getProgress() < 10 && getProgress() != 0) {
				showProgres = 9;
			} else
				showProgres = getProgress();
			float scale = getScale(showProgres);
			Drawable progress = drawable
					.findDrawableByLayerId(R.id.progress);
			final int width = drawable.getBounds().right
					- drawable.getBounds().left - getPaddingLeft();
			if (progress != null) {
				Rect bounds = progress.getBounds();
				// Right edge grows with scale, e.g. progress 9 of 100 over a width of 400 gives 36
				// pixels plus the left padding.
				int newRight = (int) (0 + ((scale != 0) ? scale * width : 0));
				bounds.right = bounds.left + newRight + getPaddingLeft();
				if (showProgres == 0) {
					bounds.right = 0;
				}
				progress.setBounds(bounds);
			}
		}
	}

	/**
	 * Default offset used only when the constructor's attribute array is null.
	 */
	private int m_offset = 5;
	private TextPaint m_textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Formatter m_formatter;
	private Drawable m_indicator;
}
