/*
 * Flips between two views in two halves on their container. The first half turns edge-on (0 to 90
 * forward, 360 to 270 back); when it ends, SwapViews swaps which view is visible and runs the
 * second half (270 to 360, or 90 to 0). Static state allows one flip at a time across the app.
 */
package com.privano.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class RotateAnimUtil {
	/**
	 * Set when a flip starts and cleared only when its second half ends; calls made during a flip
	 * are ignored.
	 */
	private static boolean animLock = false;
	/**
	 * Carries the direction to SwapViews, which reads it when the first half ends.
	 */
	private static boolean beBack = false;

	public static void startAnim(ViewGroup mlayout, View card, View hideCard, boolean beback) {
		if (animLock) {
			return;
		}
		animLock = true;
		beBack = beback;
		// Forward ends with card visible and hideCard gone; backward passes the views swapped, so
		// it ends the other way round.
		if (beback == false) {
			card.setVisibility(View.INVISIBLE);
			RotateAnimUtil.applyRotation(mlayout, card, hideCard, 0, 90);
		} else {
			hideCard.setVisibility(View.INVISIBLE);
			RotateAnimUtil.applyRotation(mlayout, hideCard, card, 360, 270);
		}
	}

	private static void applyRotation(ViewGroup mlayout, View card, View hideCard, float start, float end) {
		// The view was just made INVISIBLE rather than GONE, so it keeps its laid-out size for the
		// pivot.
		final float centerX = card.getWidth() / 2.0f;
		final float centerY = card.getHeight() / 2.0f;

		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(
				new DisplayNextView(mlayout, card, hideCard));

		// The container rotates, carrying both views.
		mlayout.startAnimation(rotation);
	}

	private static final class DisplayNextView implements Animation.AnimationListener {
		private View card;
		private View hideCard;
		private ViewGroup mlayout;

		private DisplayNextView(ViewGroup mlayout, View card, View hideCard) {
			this.card = card;
			this.hideCard = hideCard;
			this.mlayout = mlayout;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posted so the swap and second animation start after this callback returns.
			card.post(new SwapViews(mlayout, card, hideCard));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private static final class SwapViews implements Runnable {
		private View mCard;
		private View hideCard;
		private ViewGroup mlayout;

		public SwapViews(ViewGroup mlayout, View mCard, View hideCard) {
			this.mCard = mCard;
			this.hideCard = hideCard;
			this.mlayout = mlayout;
		}

		public void run() {
			float centerX = mCard.getWidth() / 2.0f;
			float centerY = mCard.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			if (beBack == false) {
				rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);
				mCard.setVisibility(View.VISIBLE);
				hideCard.setVisibility(View.GONE);
			} else {
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
				mCard.setVisibility(View.VISIBLE);
				hideCard.setVisibility(View.GONE);
			}
			rotation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Releases the lock, allowing the next startAnim.
					animLock = false;
				}
			});
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			mlayout.startAnimation(rotation);
		}
	}
}
