/*
 * Writes a bitmap as PNG to dir/fileName and creates any missing folders first. PNG is lossless,
 * so the quality value 100 has no effect.
 */
package com.privano.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * 把图片以PNG保存到 dir/fileName
	 */
	public static void saveBitmap(Bitmap bitmap, String dir, String fileName) throws FileNotFoundException {
		File folder = new File(dir);
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, fileName));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			// A failure to close only has its stack trace printed and is not thrown.
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
