/*
 * Writes a bitmap as a JPEG into a folder under external storage, then asks the system media
 * scanner to index it so the image appears in the gallery. saveImageToGallery does the write and,
 * only after it succeeds, calls one of two private scan helpers picked by the ScannerType
 * argument, then shows a confirmation toast.
 */
package com.rensavio.trj.dietcircles.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class ScannerUtils {
    /**
     * bmp must not be null: even when compress fails, the finally block calls bmp.isRecycled(),
     * which throws for a null bitmap.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, ScannerType type) {
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "tangniaobing");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // The finally block runs whether or not the write succeeded; the scan request and the
        // toast happen only when it did.
        boolean saved = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (saved && type == ScannerType.RECEIVER) {
                ScannerByReceiver(context, file.getAbsolutePath());
            } else if (saved && type == ScannerType.MEDIA) {
                ScannerByMedia(context, file.getAbsolutePath());
            }
            // The garbage-collection hint is requested whenever the bitmap is not yet recycled,
            // including after a failed write.
            if (!bmp.isRecycled()) {
                System.gc(); // 通知系统回收
            }
            if (saved) {
                Toast.makeText(context, "已保存到手机相册", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 通过广播实现通知图库更新
     *
     * @param context
     * @param filePath
     */
    private static void ScannerByReceiver(Context context, String filePath) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        Log.v("TAG", "receiver scanner completed");
    }

    /**
     * 通过 MediaScannerConnection 实现通知图库更新
     *
     * @param context
     * @param filePath
     */
    private static void ScannerByMedia(Context context, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
        Log.v("TAG", "media scanner completed");
    }


    public enum ScannerType {
        RECEIVER, MEDIA
    }
}
