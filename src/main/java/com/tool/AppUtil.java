package com.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.privano.BaseApplication;
import com.privano.FinalDb;
import com.privano.frame.FragmentMrg;
import com.privano.util.Log;
import com.rensavio.dialog.MarketReviewDialog;
import com.rensavio.dialog.ShadeActivityDialog;
import com.rensavio.mvp.ui.settings.SetAdviseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtil {
	/** 首页是否该显示应用商店评分 */
	public static boolean isShowMarketReview = false;
	/** 第几次进首页时请求评分 */
	private static final int GRADE_LAUNCH_COUNT = 5;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static void closeInputKeyboard(Activity activity) {
		View v = activity.getCurrentFocus();
		if (v != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/** 今天 yyyy-MM-dd */
	public static String getStringDateShort() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 现在 yyyy-MM-dd HH:mm */
	public static String getThisDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static boolean isNow(String date) {
		return getStringDateShort().equals(date);
	}

	public static FinalDb getFinalDbInstance(Context context, String dbName) {
		return FinalDb.create(context, dbName);
	}

	public static String formatTimeToString(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/**
	 * yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm 或 yyyy-MM-dd; 都不是时为现在
	 */
	public static Calendar formatTimeToCalendar(String time) {
		Calendar calendar = Calendar.getInstance();
		for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
			try {
				calendar.setTime(new SimpleDateFormat(pattern).parse(time));
				break;
			} catch (Exception e) {
			}
		}
		return calendar;
	}

	/** 把 value 从 fromPattern 转为 toPattern; 不合格式时原样返回 */
	public static String dateFormatForm(String fromPattern, String value, String toPattern) {
		try {
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
		} catch (Exception e) {
			return value;
		}
	}

	/** 消息时间: 今天 HH:mm, 昨天, 今年 MM-dd, 更早 yyyy-MM-dd */
	public static String formatTime1(Calendar calendar) {
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		String day = formatTimeToString(calendar, "yyyy-MM-dd");
		if (day.equals(formatTimeToString(now, "yyyy-MM-dd"))) {
			return formatTimeToString(calendar, "HH:mm");
		} else if (day.equals(formatTimeToString(yesterday, "yyyy-MM-dd"))) {
			return "昨天";
		} else if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return formatTimeToString(calendar, "MM-dd");
		}
		return day;
	}

	public static void call(Activity activity, String phone) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** -1 无网络, 1 wifi, 2 移动网络 */
	public static int getAPNType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * 每次进首页计数, 第 GRADE_LAUNCH_COUNT 次起若未评过分则请求评分
	 */
	public static void initCheckGrade_new(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("grade", Context.MODE_PRIVATE);
		int count = sp.getInt("count", 0) + 1;
		sp.edit().putInt("count", count).commit();
		isShowMarketReview = count >= GRADE_LAUNCH_COUNT && sp.getLong("shown", 0) == 0;
	}

	/**
	 * 应用商店评分: 好评去应用商店, 吐槽去问题反馈
	 */
	public static void displayMarketReview(final Activity activity, long now) {
		isShowMarketReview = false;
		activity.getSharedPreferences("grade", Context.MODE_PRIVATE).edit().putLong("shown", now).commit();
		final MarketReviewDialog dialog = MarketReviewDialog.newInstance();
		dialog.setOnClickListener(new MarketReviewDialog.OnClickListener() {
			@Override
			public void onMakeComplaints(Dialog d) {
				dialog.dismiss();
				FragmentMrg.toFragment((FragmentActivity) activity, SetAdviseFragment.class, null, false);
			}

			@Override
			public void onFiveStars(Dialog d) {
				dialog.dismiss();
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + activity.getPackageName())));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "MarketReviewDialog");
	}

	/** 首页蒙层的颜色 */
	public static int getMaskData() {
		return 0x99000000;
	}

	/**
	 * 全屏蒙层, 点击后关闭并通知 listener
	 */
	public static void initLuanchWindow(Activity activity, int maskColor, final ShadeActivityDialog.ShadeClickListener listener) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		View shade = new View(activity);
		shade.setBackgroundColor(maskColor);
		shade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onShadeClick();
				}
			}
		});
		dialog.setContentView(shade);
		dialog.setCancelable(false);
		dialog.show();
	}

	private static File getLaunchImageFile() {
		return new File(BaseApplication.getInstance().getFilesDir(), "launch_image.png");
	}

	/** 本地保存的启动图, 没有时为null */
	public static Bitmap getImage() {
		File file = getLaunchImageFile();
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public static void deleatImage(Context context) {
		getLaunchImageFile().delete();
	}

	/** 下载启动图保存到本地 */
	public static void loadImageToLocal(String url) {
		ImageLoaderUtil.getInstance(BaseApplication.getInstance()).loadImage(url, ImageLoaderUtil.default_options_1,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						try {
							FileOutputStream out = new FileOutputStream(getLaunchImageFile());
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						Log.e("launch image failed: " + imageUri);
					}
				});
	}

	public static void showTost(String title, String msg, int duration) {
		Toast.makeText(BaseApplication.getInstance(), title + "\n" + msg,
				duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * 超过 maxLen 个字时截断并提示 stringRes (可含 %d = maxLen)
	 */
	public static void registerEditTextListener1(final EditText editText, final int stringRes, final int maxLen, final Context context) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > maxLen) {
					s.delete(maxLen, s.length());
					Toast.makeText(context, context.getString(stringRes, maxLen), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 长文字分段全部打印 */
	public static void showLogCompletion(String log) {
		if (log == null) {
			return;
		}
		for (int i = 0; i < log.length(); i += 3000) {
			Log.e(log.substring(i, Math.min(log.length(), i + 3000)));
		}
	}

	/**
	 * icon 为本地图片名时显示本地图, 否则按网址加载
	 */
	public static void loadImageByLocationAndNet(ImageView imageView, String icon) {
		if (TextUtils.isEmpty(icon)) {
			return;
		}
		Context context = imageView.getContext();
		int id = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
		if (id != 0) {
			imageView.setImageResource(id);
		} else {
			ImageLoaderUtil.getInstance(context).displayImage(icon, imageView, ImageLoaderUtil.default_options);
		}
	}
}
