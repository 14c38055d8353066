// Stand-in for libzxing (com.xys.libzxing): starts the camera preview and decodes its frames with
// zxing core inside the screen's crop frame until one holds a code, then hands the result to the
// screen. Any message sent to it (the screen sends restart_preview) starts decoding again.
package com.xys.libzxing.zxing.utils;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {

    /** Decode modes: bar codes 256, QR codes 512 (768 = both). */
    private static final int BARCODE_MODE = 256, QRCODE_MODE = 512;

    private final CaptureActivity mActivity;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private boolean mRunning = true;

    public CaptureActivityHandler(CaptureActivity activity, int decodeMode) {
        mActivity = activity;
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(Arrays.asList(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        mReader.setHints(hints);
        CameraManager.get().getCamera().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        Camera camera = CameraManager.get().getCamera();
        if (mRunning && camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void handleMessage(Message message) {
        requestFrame();
    }

    /** Turns the landscape frame to portrait, then reads the crop frame. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mRunning) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] rotated = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                rotated[x * h + h - y - 1] = data[x + y * w];
            }
        }
        Rect crop = mActivity.getCropRect();
        if (crop == null || crop.isEmpty() || !new Rect(0, 0, h, w).contains(crop)) {
            crop = new Rect(0, 0, h, w);
        }
        Result result = null;
        try {
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    rotated, h, w, crop.left, crop.top, crop.width(), crop.height(), false))));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            mReader.reset();
        }
        if (result == null) {
            requestFrame();
        } else {
            mActivity.handleDecode(result, new Bundle());
        }
    }

    /**
     * Nothing is joined here because no decode thread exists, unlike zxing's quitSynchronously,
     * which waits for its decode thread to end.
     */
    public void quitSynchronously() {
        mRunning = false;
        removeCallbacksAndMessages(null);
        Camera camera = CameraManager.get().getCamera();
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
    }
}
