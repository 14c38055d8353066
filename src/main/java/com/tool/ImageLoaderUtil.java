/*
 * Provides one shared Universal Image Loader instance plus DisplayImageOptions presets. Every
 * preset caches in memory and on disk and decodes as RGB_565, and all but default_options_1 show
 * default_image while loading, for an empty URI and on failure. getInstance runs init on the first
 * call with default_options as the fallback, so the singleton must be obtained through it before
 * use.
 */
package com.tool;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.privano.tnb.R;

/**
 * The app's image loader (memory + disk cache), set up on first use.
 */
public class ImageLoaderUtil extends ImageLoader {
	private static ImageLoaderUtil instance;

	/** 一般图片, 加载中/失败时显示默认图 */
	public static DisplayImageOptions default_options = builder(true).build();
	/** 无默认图 */
	public static DisplayImageOptions default_options_1 = builder(false).build();
	/** 按控件大小缩放 */
	public static DisplayImageOptions default_options_knowledge_index = builder(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/** 用户头像 */
	public static DisplayImageOptions user_options = builder(true).build();
	/** 医生头像 */
	public static DisplayImageOptions doc_options = builder(true).build();

	private static DisplayImageOptions.Builder builder(boolean defaultImage) {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
		if (defaultImage) {
			b.showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
					.showImageOnFail(R.drawable.default_image);
		}
		return b;
	}

	public static synchronized ImageLoaderUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderUtil();
			// The application context keeps the process-long loader from holding an Activity; init
			// runs only on the first call.
			instance.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(default_options).build());
		}
		return instance;
	}
}
