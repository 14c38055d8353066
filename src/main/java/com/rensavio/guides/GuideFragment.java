/*
 * Shows a four-page intro pager and leaves it for LoginIndexFragment, either through the fourth
 * page's button or by a long left swipe on the last page. onLaunch builds the pages, attaches them
 * through GuideAdapter, and wires a page-change listener and a touch listener. The two listeners
 * share state: onPageSelected writes displayItem and the touch listener reads it to know whether
 * the last page is showing. Edge effects are pulled out of the ViewPager by reflection so the
 * right overscroll glow can be cleared on every scroll. Back presses go to the hosting activity's
 * tryExit.
 */
package com.rensavio.guides;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.guides.adapter.GuideAdapter;
import com.rensavio.guides.model.GuideModel;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.ui.login.LoginIndexFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GuideFragment extends BaseFragment {
	
	private float moveValue = 25f;
	/**
	 * Filled by reflection in onLaunch; they stay null if that lookup fails, and every use checks
	 * for null first.
	 */
	private EdgeEffectCompat leftEdge, rightEdge;
	
	public static void toFragment(FragmentActivity activity){
		FragmentMrg.toFragment(activity, GuideFragment.class, null, false);
	}
	/**
	 * isPush picks popSingleFragment with the push-left animations; otherwise it is called without
	 * them.
	 */
	public static void toFragment(FragmentActivity activity,boolean isPush){
		if(isPush){
			FragmentMrg.popSingleFragment(activity, GuideFragment.class, null, R.anim.push_left_in, R.anim.push_left_out);
		}else{
			FragmentMrg.popSingleFragment(activity, GuideFragment.class, null, false);
		}
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.fragment_guide;
	}
	
	/**
	 * Pages in display order; its size tells the touch listener which index is the last page.
	 */
	private ArrayList<Fragment> fragmentList;
	/**
	 * Starts at 0, which matches the first page before any onPageSelected call.
	 */
	private int displayItem;


	@Override
	public void onLaunch(Bundle bundle) {
		super.onLaunch(bundle);
		ViewPager viewPager = (ViewPager)findViewById(R.id.guideDialog_viewPager);

		// Grab the pager's edge effects to suppress the right overscroll glow
		try {
			// getDeclaredField looks only at the runtime class, so a ViewPager subclass throws
			// NoSuchFieldException here; the catch below then leaves both edges null.
			Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
			Field rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
			if (leftEdgeField != null && rightEdgeField != null) {
				leftEdgeField.setAccessible(true);
				rightEdgeField.setAccessible(true);
				// A field holding a type other than EdgeEffectCompat throws ClassCastException,
				// which is also caught and logged.
				leftEdge = (EdgeEffectCompat)leftEdgeField.get(viewPager);
				rightEdge = (EdgeEffectCompat)rightEdgeField.get(viewPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		fragmentList =  new ArrayList<Fragment>();
		// Each model takes a color, its page index, an image, a title, a content line and the
		// total of 4. The total must match the page count: GuideItemFragment shows its button only
		// when index equals total - 1 (3 == 4 - 1).
		GuideModel guideModel1 = new GuideModel(R.color.guide_01,0,R.drawable.guide_01,"首页焕然一新","全新视觉感观，极致操作体验",4);
		fragmentList.add(GuideItemFragment.newInStance(guideModel1));
		GuideModel guideModel2 = new GuideModel(R.color.guide_02,1,R.drawable.guide_03,"掌控商城升级","选购商品更流畅，便捷支付更安全",4);
		fragmentList.add(GuideItemFragment.newInStance(guideModel2));
		GuideModel guideModel3 = new GuideModel(R.color.guide_03,2,R.drawable.guide_05,"全新健康评估","健康评估入口整合，时刻了解自身状况",4);
		fragmentList.add(GuideItemFragment.newInStance(guideModel3));
		GuideModel guideModel4 = new GuideModel(R.color.guide_04,3,R.drawable.guide_07,"个人中心升级","清晰掌握个人信息，精准定位个性化需求",4);
		GuideItemFragment guideItemFragment4 = GuideItemFragment.newInStance(guideModel4);
		// Only the fourth page gets a listener, so its button is the one that leaves the guide.
		guideItemFragment4.setOnGuideListener(new GuideItemFragment.OnGuideListener() {
			@Override
			public void onClick(View v) {
				startActivity();
			}
		});
		fragmentList.add(guideItemFragment4);
		
		GuideAdapter adapter = new GuideAdapter(getChildFragmentManager(), fragmentList);
		
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Runs on every scroll callback and finishes the right edge and shrinks it to
				// zero, so no glow is drawn past the last page; the left edge is left alone.
				if (leftEdge != null && rightEdge != null) {
					rightEdge.finish();
					rightEdge.setSize(0, 0);
				}
			}

			@Override
			public void onPageSelected(int position) {
				displayItem = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Logging only; it changes no state.
				if (rightEdge != null) {
					Log.d("[onStateChanged]","isFinished = "+rightEdge.isFinished());
				}
			}
		});
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			float startX,startY;
			float endX,endY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					endX = event.getX();
					endY = event.getY();
					// The screen width from the default display sets the swipe threshold below.
					WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
					Point point = new Point();
					windowManager.getDefaultDisplay().getSize(point);
					int width = point.x;
					// A left swipe of at least a quarter screen on the last page leaves the guide
					if (displayItem == fragmentList.size() - 1) {
						// With a width of 1080 the threshold is 270 px: a swipe from x=900 to
						// x=600 covers 300 px and leaves, while one to x=700 covers 200 px and
						// stays.
						if (startX - endX > 0 && startX - endX >=  width/4){
							Log.i("onTouch", "进入了触摸");
							startActivity();
						}

					}
					break;
				default:
					break;
				}
				// Returning false lets the ViewPager still receive every event, so normal paging
				// keeps working next to this check.
				return false;
			}
		});

	}
	/**
	 * Shared exit path for the button and the swipe; it passes no arguments to LoginIndexFragment.
	 */
	private void startActivity(){
		FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, null, false);
	}


	
	/**
	 * Any exception, such as a ClassCastException when the host is not a BaseFragmentActivity, is
	 * only logged, and true is returned whatever happens.
	 */
	@Override
	public final boolean onBackPress() {
		try {
			((BaseFragmentActivity)getActivity()).tryExit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}
