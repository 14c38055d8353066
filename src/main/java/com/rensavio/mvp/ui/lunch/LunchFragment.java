/*
 * Shows a launch image for a stored delay and then calls a dismiss listener. It also refreshes the
 * cached launch settings and image from the server for the next start. onLaunch reads the delay
 * from the "launch" preferences and schedules a handler message, and handling that message calls
 * the OnDismissListener unless a tap on the image has cleared isDismiss. A tap opens a web page
 * built from the stored turn_to address with session parameters appended, and that page's
 * title-bar left button then calls the listener instead. onPause posts loadLaunchData, which
 * writes the response fields back into the same preference keys that onLaunch and onClick read.
 */
package com.rensavio.mvp.ui.lunch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privano.BaseApplication;
import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.loopj.android.http.RequestParams;
import com.rensavio.TNBApplication;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.tool.AppUtil;
import com.tool.UserMrg;
import com.tool.http.TnbBaseNetwork;

import org.json.JSONObject;

public class LunchFragment extends BaseFragment implements View.OnClickListener {

	private ImageView imageView;

	private String TAG = "LunchFragment";
	private Bitmap mBitmap;
	/**
	 * Display time in milliseconds, read from the "times" preference that loadLaunchData stores.
	 */
	private int delayTimeint;
	/**
	 * Fallback drawable shown when no local image exists; it stays 0 unless setImgRes runs before
	 * onLaunch reaches initView.
	 */
	private int imgRes;

	public static boolean isShow = false;

	public static void toFragment(FragmentActivity activity, boolean isHasAnim) {
		// Only the animated path passes push_down_out; the other path uses the overload without
		// animation resources.
		if (isHasAnim) {
			FragmentMrg.toFragment(activity, LunchFragment.class, null, 0,
					R.anim.push_down_out);
		} else {
			FragmentMrg.toFragment(activity, LunchFragment.class, null, false);
		}

	}

	@Override
	public void onLaunch(Bundle bundle) {
		super.onLaunch(bundle);
		SharedPreferences sharedPreferences = BaseApplication.getInstance()
				.getSharedPreferences("launch", 2000);
		// Defaults to 3000 ms when nothing is stored; any value under 500 becomes 800, so a stored
		// 200 gives 800 while 1500 is kept.
		delayTimeint = sharedPreferences.getInt("times", 3000);
		Log.d(TAG, "onResume :delayTimeint = " + delayTimeint);
		if (delayTimeint < 500) {
			delayTimeint = 800;
		}
		// handleMessage ignores the message code, so any message sent to mHandler has the same
		// effect as this one.
		mHandler.sendEmptyMessageDelayed(2, delayTimeint);// 隔多长时间消失
		initView();

	}

	/** 初始化控件 **/
	private void initView() {
		imageView = (ImageView) findViewById(R.id.img_of_lunch);
		imageView.setOnClickListener(this);
		// Null means no image has been saved locally, and the layout then depends on that.
		mBitmap = AppUtil.getImage();// 获取本地图片
		// The fallback drawable keeps its own size, centered; a downloaded image is stretched to
		// fill the parent.
		if (mBitmap == null) {
			imageView.setImageResource(imgRes);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(layoutParams);
		} else {
			imageView.setImageBitmap(mBitmap);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs the refresh 100 ms later on the UI thread, and loadLaunchData itself starts the
		// request on a pool thread.
		ThreadHandler.postUiThread(new Runnable() {

			@Override
			public void run() {
				LunchFragment.this.loadLaunchData();
			}
		}, 100);
	}

	@Override
	public void onDestroyView() {

		// Only a bitmap this fragment loaded is recycled; the view's drawables are cleared first
		// so it no longer references the recycled bitmap.
		if (mBitmap != null) {
			if (Build.VERSION.SDK_INT >= 16) {
				imageView.setBackground(null);
			} else {

				imageView.setBackgroundDrawable(null);
			}
			imageView.setImageDrawable(null);
			mBitmap.recycle();
		}
		super.onDestroyView();
		// Sends LOGIN_ACTION every time the view is destroyed, whether the screen timed out or was
		// left through the web page.
		getActivity().sendBroadcast(new Intent(LoginIndexFragment.LOGIN_ACTION));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "------handleMessage----------");
			// After a tap has cleared isDismiss, the timed message does nothing, and only the web
			// page's left button can dismiss.
			if (isDismiss && mOnDismissListener != null) {
				mOnDismissListener.onDismiss();
			}

		}
	};
	/**
	 * Set to false only in onClick and never set back to true in this class.
	 */
	public boolean isDismiss = true;

	private OnDismissListener mOnDismissListener;

	// -------------------点击启动页后的广告页--------------------------//
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_of_lunch) {
			final Context cxt = BaseApplication.getInstance();
			SharedPreferences sharedPreferences = cxt.getSharedPreferences(
					"launch", Context.MODE_PRIVATE);
			String turn_to = sharedPreferences.getString("turn_to", null);
			String webTitle = sharedPreferences.getString("web_title", null);
			String endTime = sharedPreferences.getString("end_time", null);
			// An empty value, or the literal text "null", means there is no target, so the tap is
			// ignored and the timed dismiss still fires.
			if (TextUtils.isEmpty(turn_to) || turn_to == null
					|| turn_to.equals("null")) {
				Log.d(TAG, "loadLaunchData :turn_to = null");
				return;
			} else {
				isDismiss = false;// 是否结束这次显示
				String url;
				// The separator depends on an existing query string, so "page?id=1" becomes
				// "page?id=1&sessionID=S&sessionMemberID=M" and "page" becomes
				// "page?sessionID=S&sessionMemberID=M".
				if (turn_to.contains("?")) {
					url = turn_to + String
							.format("&sessionID=%s&sessionMemberID=%s",
									UserMrg.getSessionId(cxt),
									UserMrg.getMemberSessionId(cxt));
				} else {
					url = turn_to + String
							.format("?sessionID=%s&sessionMemberID=%s",
									UserMrg.getSessionId(cxt),
									UserMrg.getMemberSessionId(cxt));
				}
				WebNewFrag fragment = WebNewFrag.newInstance(webTitle, url);
				/**
				 * 点击后台图片后的图片的点击监听事件
				 */
				fragment.setTitleBarLeftClickListener(new WebNewFrag.onWebNewFragListener() {

					@Override
					public void onListener() {
						if (mOnDismissListener != null) {
							Log.d(TAG, "mOnDismissListener != null");
							mOnDismissListener.onDismiss();
						} else {
							Log.d(TAG, "mOnDismissListener = null");
						}
					}
				});
				FragmentMrg.toFragment(getActivity(), fragment, false, false);
			}

		}
	}

	public interface OnDismissListener {
		void onDismiss();// 如果这个方法被重写了，而且再使用的时候被实现的话，结束点击启动页后的广告页就执行这个方法
	}

	/**
	 * Stores the single dismiss listener and replaces any earlier one; every call site checks it
	 * for null.
	 */
	public void setOnUpdateListener(OnDismissListener listener) {
		this.mOnDismissListener = listener;
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.lunch_img_frag;
	}

	public void loadLaunchData() {// 把服务器的图片存本地
		final Context cxt = TNBApplication.getInstance();
		new TnbBaseNetwork() {

			@Override
			protected Object parseResponseJsonData(JSONObject json) {
				JSONObject body = null;
				try {
					// If "body" is missing, this gives null and the next line throws; the catch
					// below prints the error and nothing is stored.
					body = json.optJSONObject("body");
					String launchImageUrl = body.optString("url");
					// optInt yields 0 when the field is absent, and onLaunch then raises that to
					// 800 ms.
					int times = body.optInt("times");
					String turn_to = body.optString("turn_to");
					String webTitle = body.optString("webTitle");
					String endTime = body.optString("end_time");
					// All five keys are overwritten on each response, so a field the server omits
					// becomes an empty string or 0.
					cxt.getSharedPreferences("launch", Context.MODE_PRIVATE)
							.edit().putString("url", launchImageUrl)
							.putString("turn_to", turn_to)
							.putString("web_title", webTitle)
							.putString("end_time", endTime)
							.putInt("times", times).commit();
					// An empty address deletes the saved image, so the next launch shows the
					// imgRes fallback.
					if (TextUtils.isEmpty(launchImageUrl)) { // 服务器没有图片时清除本地图片
						Log.d(TAG, "-------清除图片------");
						AppUtil.deleatImage(cxt);
					} else {
						Log.d(TAG, "-------保存图片------");
						// 将从网络上获取的图片以文件形式保存
						AppUtil.loadImageToLocal(launchImageUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public String getUrl() {
				return ConfigUrlMrg.LOAD_HEALTH_INDEX;
			}

			@Override
			protected void initRequestEntity(RequestParams entity) {
				super.initRequestEntity(entity);
				// Screen size is posted as decimal strings, for example a 1080×1920 display sends
				// width "1080" and height "1920".
				DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
				final int width = dm.widthPixels;
				putPostValue("height", "" + dm.heightPixels);
				putPostValue("width", "" + width);
			}

			// Nothing is done on the main thread; the response only affects the next launch
			// through preferences and the saved image.
			@Override
			protected void onDoInMainThread(int isSucess, Object obj) {
			}

		}.start(TnbBaseNetwork.POOL_THREAD_2);

	}

	@Override
	public void onLaunch() {

	}

	public void setImgRes(int drawableID) {
		imgRes = drawableID;
	}

}
