/*
 * Custom View that draws adapter texts around a centre row and turns them by touch. A
 * GestureDetector routes drags straight to doScroll; flings and the final settling run through a
 * Scroller that the animator Runnable polls every 16 ms. doScroll keeps scrollingOffset under one
 * row height by moving currentItem, and justify then scrolls what is left to zero.
 * scrollingOffset, currentItem, lastScrollY and the isScrolling and justifying flags are shared by
 * these paths.
 */
package com.privano.ui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the item in the middle row is the current one. Drag or fling to turn it;
 * on release it settles on the nearest item. Every change of the current item, by touch or by
 * setCurrentItem, goes to the changing listeners.
 */
public class WheelView extends View {
	/** 文字大小(px) */
	public int TEXT_SIZE = 24;
	/** 每行文字上下的额外高度(px) */
	public int ADDITIONAL_ITEM_HEIGHT = 15;

	private static final int COLOR_CURRENT = 0xFF111111;
	private static final int COLOR_OTHER = 0xFF888888;

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private String label;
	/**
	 * Shade colours running from the view's edge to its centre; with fewer than two colours no
	 * shading is drawn.
	 */
	private int[] shadowsColors = new int[]{0xFFFFFFFF, 0x00FFFFFF};
	private boolean needBound = true;
	/**
	 * Each shade covers noSelectWeight/allWeight of the view's height, 2/5 by default, e.g. 80 px
	 * of 200.
	 */
	private int noSelectWeight = 2, allWeight = 5;

	/**
	 * Pixel shift of the drawn rows from rest, positive meaning down; doScroll keeps it smaller
	 * than one row height.
	 */
	private int scrollingOffset;
	private boolean isScrolling;
	/**
	 * True while the Scroller is settling onto a row rather than flinging, so the animator
	 * finishes instead of justifying again.
	 */
	private boolean justifying;
	/**
	 * Scroller position at the previous animator step; each scroll starts at 0, so the differences
	 * give per-frame deltas.
	 */
	private int lastScrollY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector gesture;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or settling so the finger takes over at once.
				scroller.forceFinished(true);
				removeCallbacks(animator);
				justifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dy is the finger's movement since the last event, positive upwards; negating it
				// moves the rows with the finger.
				startScrolling();
				doScroll((int) -dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				startScrolling();
				lastScrollY = 0;
				// The fling starts at 0 with wide bounds, so its speed alone decides how far it
				// goes.
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -100000, 100000);
				postDelayed(animator, 16);
				return true;
			}
		});
	}

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			// Passes the distance moved since the last step to doScroll. After a fling the wheel
			// is justified; after a justify the offset is zeroed to drop any rounding remainder,
			// and listeners hear that scrolling finished.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int d = y - lastScrollY;
			lastScrollY = y;
			if (d != 0) {
				doScroll(d);
			}
			if (more && !scroller.isFinished()) {
				postDelayed(this, 16);
			} else if (justifying) {
				justifying = false;
				scrollingOffset = 0;
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps the current index into the new adapter's range, e.g. 8 with 5 items becomes 4,
		// and an empty adapter gives 0.
		currentItem = Math.max(0, Math.min(currentItem, getCount() - 1));
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/** 上下阴影的渐变色, 从边缘到中间 */
	public void setShadowsColors(int[] colors) {
		shadowsColors = colors;
		invalidate();
	}

	/** 是否画出当前行的上下分隔线 */
	public void setNeedBound(boolean needBound) {
		this.needBound = needBound;
		invalidate();
	}

	/** 上下阴影各占高度的 weight/all */
	public void setNoSelectHeightWeight(int weight, int all) {
		noSelectWeight = weight;
		allWeight = all;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener l) {
		changingListeners.add(l);
	}

	public void addScrollingListener(OnWheelScrollListener l) {
		scrollingListeners.add(l);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * The new item is current at once; with animated the wheel then turns to it when it is the
	 * next or previous item.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// A cyclic wheel wraps any index, e.g. -1 of 12 becomes 11 and 13 becomes 1.
			index = (index % count + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		scroller.forceFinished(true);
		removeCallbacks(animator);
		changeCurrent(index);
		scrollingOffset = 0;
		// Only a step of one is animated. The offset is set one row toward the old item, which
		// puts the old item back in the centre row, and then it scrolls to 0; e.g. 3 to 4 with row
		// height 39 starts at +39. Larger jumps happen at once.
		if (animated && Math.abs(index - old) == 1) {
			scrollingOffset = (index - old) * getItemHeight();
			startJustify(-scrollingOffset);
		}
		invalidate();
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// With the defaults, 24 + 15 = 39 px per row.
		return TEXT_SIZE + ADDITIONAL_ITEM_HEIGHT;
	}

	private void changeCurrent(int index) {
		int old = currentItem;
		currentItem = index;
		// Listeners hear every change, including each row passed while dragging.
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
	}

	private void startScrolling() {
		// The flag limits onScrollingStarted to one call per gesture, however many scroll events
		// arrive.
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrolling) {
			isScrolling = false;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	private void doScroll(int delta) {
		int n = getCount();
		if (n == 0) {
			return;
		}
		int ih = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so -80/39 is -2, and the remainder keeps the
		// sign of the offset. E.g. row height 39, current 5 and offset +80 give count 2, a new
		// current of 3 and 2 px left over.
		int count = scrollingOffset / ih;
		int pos = currentItem - count;
		if (cyclic) {
			pos = (pos % n + n) % n;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= n) {
			count = currentItem - n + 1;
			pos = n - 1;
		}
		int offset = scrollingOffset - count * ih;
		if (!cyclic) {
			if (pos == 0 && offset > 0) {
				// Overscroll past the first or last row is capped at a third of a row, 13 px at
				// 39.
				offset = Math.min(offset, ih / 3);
			} else if (pos == n - 1 && offset < 0) {
				offset = Math.max(offset, -ih / 3);
			}
		}
		scrollingOffset = offset;
		if (pos != currentItem) {
			changeCurrent(pos);
		}
		invalidate();
	}

	/** 停在最近的一项 */
	private void justify() {
		int ih = getItemHeight();
		int d = -scrollingOffset;
		// Rounds to the nearest row. With row height 39, an offset of 25 is past 19, so the wheel
		// scrolls 14 more to 39, which doScroll turns into one item step; an offset of 10 scrolls
		// back 10.
		if (scrollingOffset > ih / 2) {
			d = ih - scrollingOffset;
		} else if (scrollingOffset < -ih / 2) {
			d = -ih - scrollingOffset;
		}
		if (d == 0) {
			// Already at rest: only the finished callbacks and a redraw are needed.
			finishScrolling();
			return;
		}
		startJustify(d);
	}

	private void startJustify(int d) {
		justifying = true;
		lastScrollY = 0;
		// Settles over 300 ms from 0 by d; the justifying flag makes the animator end the scroll
		// afterwards.
		scroller.startScroll(0, 0, 0, d, 300);
		postDelayed(animator, 16);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel still consumes the touch, so events do not pass to views
		// behind it.
		if (!isEnabled() || getCount() == 0) {
			return true;
		}
		// GestureDetector returns false for the ACTION_UP of a plain drag or tap, and then the
		// wheel is justified if nothing is animating. A fling returns true, and its own path
		// justifies when it ends.
		if (!gesture.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		// The text is at least two characters wide. Width is that many "0" widths, plus 0.7 of the
		// label width, plus 2 * ADDITIONAL_ITEM_HEIGHT; e.g. a 13 px digit and length 2 give 26 +
		// 30 = 56 with no label.
		int len = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
		int w = (int) (paint.measureText("0") * len + (label == null ? 0 : paint.measureText(label) * 0.7f)) + 2 * ADDITIONAL_ITEM_HEIGHT;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	private String getItemText(int index) {
		int n = getCount();
		if (n == 0) {
			return null;
		}
		if (cyclic) {
			// An index with no row gives null, and onDraw skips it.
			index = (index % n + n) % n;
		} else if (index < 0 || index >= n) {
			return null;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight(), ih = getItemHeight();
		int center = h / 2;
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		// Ascent is negative, so this half-sum is the text's mid-height above the baseline;
		// subtracting it puts that middle on the row's centre line.
		float textOffset = (paint.ascent() + paint.descent()) / 2;
		// One extra row beyond the visible half is painted, e.g. 5 visible gives i from -3 to 3,
		// so rows sliding in during a scroll already have text.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
			canvas.drawText(text, w / 2, center + i * ih + scrollingOffset - textOffset, paint);
		}
		String current = getItemText(currentItem);
		if (label != null && current != null) {
			paint.setColor(COLOR_CURRENT);
			paint.setTextAlign(Paint.Align.LEFT);
			float textWidth = paint.measureText(current);
			paint.setTextSize(TEXT_SIZE * 0.7f);
			// The label sits right of the current text, half a padding away, at 0.7 of the text
			// size and centred with the scaled offset.
			canvas.drawText(label, w / 2 + textWidth / 2 + ADDITIONAL_ITEM_HEIGHT / 2, center - textOffset * 0.7f, paint);
		}
		if (shadowsColors != null && shadowsColors.length > 1) {
			int sh = h * noSelectWeight / allWeight;
			GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowsColors);
			top.setBounds(0, 0, w, sh);
			top.draw(canvas);
			GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowsColors);
			bottom.setBounds(0, h - sh, w, h);
			bottom.draw(canvas);
		}
		if (needBound) {
			paint.setColor(Color.LTGRAY);
			// The lines mark the top and bottom of the centre row, half a row height above and
			// below the middle.
			canvas.drawLine(0, center - ih / 2, w, center - ih / 2, paint);
			canvas.drawLine(0, center + ih / 2, w, center + ih / 2, paint);
		}
	}
}
