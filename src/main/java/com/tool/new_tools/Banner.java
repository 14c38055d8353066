/*
 * Shows a list of image URLs as swipeable pages in a ViewPager, with a row of dots overlaid at the
 * bottom. setImages rebuilds the dots and the adapter and schedules the auto-play tick. The tick
 * and the page listener keep the selected dot fully opaque and the rest dimmed. Auto play and
 * delay are read when the tick runs, so they should be set before setImages.
 */
package com.tool.new_tools;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privano.util.Util;
import com.tool.ImageLoaderUtil;

/**
 * Paged image banner with dots (style 1) and optional auto play. Clicks report the page 1-based.
 */
public class Banner extends FrameLayout {
	private final ViewPager pager;
	private final LinearLayout indicator;
	/**
	 * Starts empty so the pager and the tick see zero pages before setImages.
	 */
	private String[] images = new String[0];
	private boolean autoPlay;
	private int delayTime = 2000;
	private OnBannerClickListener listener;

	private final Runnable play = new Runnable() {
		@Override
		public void run() {
			// Stops for good when auto play is off or there is at most one image; only setImages
			// schedules it again.
			if (autoPlay && images.length > 1) {
				// Advances one page and wraps: with 3 images, page 2 goes to (2 + 1) % 3 = 0.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % images.length);
				postDelayed(this, delayTime);
			}
		}
	};

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = Util.dip2px(context, 8);
		addView(indicator, lp);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < indicator.getChildCount(); i++) {
					// Dot i is lit only for the selected page, which relies on setImages building
					// one dot per page.
					indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
				}
			}
		});
	}

	/** 1 = 圆点指示器, 其他不显示指示器 */
	public void setBannerStyle(int style) {
		indicator.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Takes effect only if set before the first tick, which setImages schedules delayTime later.
	 */
	public void isAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public void setOnBannerClickListener(OnBannerClickListener l) {
		listener = l;
	}

	public void setImages(String[] urls) {
		images = urls;
		indicator.removeAllViews();
		int size = Util.dip2px(getContext(), 6);
		for (int i = 0; i < urls.length; i++) {
			View dot = new View(getContext());
			dot.setBackgroundColor(0xFFFFFFFF);
			dot.setAlpha(i == 0 ? 1f : 0.4f);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Dot spacing is half the dot size on each side: 3 dp for 6 dp dots.
			lp.leftMargin = lp.rightMargin = size / 2;
			indicator.addView(dot, lp);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoaderUtil.getInstance(getContext()).displayImage(images[position], iv, ImageLoaderUtil.default_options);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.OnBannerClick(v, position + 1);
						}
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Clears a pending tick first so repeated setImages calls don't run two timers and skip
		// pages.
		removeCallbacks(play);
		postDelayed(play, delayTime);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the tick so it doesn't keep posting to a detached view.
		removeCallbacks(play);
		super.onDetachedFromWindow();
	}

	public interface OnBannerClickListener {
		void OnBannerClick(View view, int position);
	}
}
