// Stand-in for libzxing (com.xys.libzxing): opens the device camera (android.hardware.Camera)
// and shows its preview on the screen's surface.
package com.xys.libzxing.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    private static CameraManager sCameraManager;

    private Camera mCamera;

    public static void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    public boolean isOpen() {
        return mCamera != null;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        Camera camera = Camera.open();
        if (camera == null) {
            throw new IOException("no camera");
        }
        // Only the preview surface and a fixed 90° rotation are set; no preview size or focus mode
        // is chosen, unlike zxing's camera manager, which configures both.
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        mCamera = camera;
    }

    public void closeDriver() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    /** Preview size, in the camera's own (landscape) orientation. */
    public Point getCameraResolution() {
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }
}
