/*
 * Runs a camera barcode and QR scanning screen. It shows a live preview on a SurfaceView, lets the
 * ZXing-based CaptureActivityHandler decode frames inside a crop rectangle, and routes each
 * decoded text according to the fromWhere launch mode. The camera opens only once a surface
 * exists: from onResume when the surface survived a pause, otherwise from surfaceCreated. onPause
 * stops the handler and closes the driver so the next resume opens it again. Decoded http links
 * open a web page, doctor codes open a detail screen, and any other text is hashed and posted as a
 * device bind request whose callbacks either navigate away or restart the preview.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.MD5Util;
import com.google.zxing.Result;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorRoomNDetailFrg;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarIndexFragment;
import com.rensavio.widget.TitleBarView;
import com.tool.PermissionsUtil;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveeHttpErrorControl;
import com.tool.http.ComveePacket;
import com.tool.http.OnHttpListener;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.camera.CameraManager;
import com.xys.libzxing.zxing.utils.BeepManager;
import com.xys.libzxing.zxing.utils.CaptureActivityHandler;
import com.xys.libzxing.zxing.utils.InactivityTimer;

import java.io.IOException;

/**
 * 扫码
 */
public class ZxCodeFragment extends BaseFragment implements SurfaceHolder.Callback, CaptureActivity, OnHttpListener, View.OnClickListener {

    private static final String TAG = ZxCodeFragment.class.getSimpleName();
    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate after each decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private static final float BEEP_VOLUME = 0.50f;
    /**
     * Used only as the end Y fraction of the scan line animation, not as a volume: the line slides
     * down to 90% of its parent's height.
     */
    private static final float BEEP_VOLUME_9 = 0.90f;
    /**
     * Length of one scan line sweep in milliseconds.
     */
    private static final int ANIMAT_TIME = 4500;
    /**
     * The mFromWhere value that makes the back key jump to the index screen instead of popping
     * normally.
     */
    private static final int THIRD = 3;
    private RelativeLayout scan_container;
    private RelativeLayout scan_crop_view;
    private ImageView scan_line;
    private SurfaceView scanPreview = null;
    /**
     * Stays null until initCamera has opened the camera and run initCrop; getCropRect hands it
     * out.
     */
    private Rect mCropRect = null;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. It decides whether onResume opens the
     * camera directly or waits for the callback, and whether onPause unregisters that callback.
     */
    private boolean isHasSurface = false;
    private BeepManager beepManager;
    /**
     * Launch mode read in onLaunch, default 1. Modes 1 and 4 handle links and device binding, 2
     * handles doctor codes, and 3 only changes back key behaviour.
     */
    private int mFromWhere = 1;
    private TitleBarView mBarView;
    private Activity activity;

    /**
     * Built in initCamera and set to null in onResume and onPause. Result callbacks check it for
     * null before posting a delayed restart_preview message.
     */
    private CaptureActivityHandler handler;

    @Override
    public Handler getHandler() {
        // Exposed through the CaptureActivity interface. It is null whenever the camera has been
        // released by onPause.
        return handler;
    }

    /**
     * 跳转过来
     *
     * @param activity
     * @param slid     是否收缩
     */
    public static void toFragment(FragmentActivity activity, boolean slid, int fromWhere) {
        // Only fromWhere is read back by onLaunch, defaulting to 1 when the key is absent.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSliding", slid);
        bundle.putInt("fromWhere", fromWhere);
        FragmentMrg.toFragment(activity, ZxCodeFragment.class, bundle, true);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        mFromWhere = bundle.getInt("fromWhere", 1);
        activity = getActivity();
        initView();
    }

    private void initView() {
        // Keeps the display awake for as long as the scanner window is shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scan_container = (RelativeLayout) findViewById(R.id.capture_container);
        scan_crop_view = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scan_line = (ImageView) findViewById(R.id.capture_scan_line);
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        mBarView.setTitle("绑定设备");

        // The button and hint text use ids from the scanning library's R class rather than the
        // app's own.
        Button button = (Button) findViewById(com.zbar.lib.R.id.btn_inpu_sn);
        button.setOnClickListener(this);
        TextView barcode = (TextView) findViewById(com.zbar.lib.R.id.barcode_text);
        // Mode 2 swaps the hint and button text to ask for a doctor code.
        if (mFromWhere == 2) {
            barcode.setText("将医生二维码置于矩形框内，购买该私人医生服务!");
            button.setText("扫描不到？手动输入医生编码");
        }

        // Both helpers are created on every view launch. The timer is shut down in onDestroyView
        // and the beep manager is closed in onPause.
        inactivityTimer = new InactivityTimer(activity);
        beepManager = new BeepManager(activity);

        // X stays at 0 while Y moves from 0 to 0.9 of the parent height, so the line sweeps top to
        // bottom every 4500 ms and then restarts, forever.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, BEEP_VOLUME_9);
        animation.setDuration(ANIMAT_TIME);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scan_line.startAnimation(animation);

        // Only toggles the no-permission overlay; initCamera later hides or shows the same overlay
        // depending on whether opening succeeded.
        if (!PermissionsUtil.checkPermissions(getActivity(), Manifest.permission.CAMERA)) {
            findViewById(R.id.zx_code_frgment_nopermissions).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.zx_code_frgment_nopermissions).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // CameraManager is initialized here rather than when the view is created.
        CameraManager.init(activity.getApplicationContext());

        // Cleared so that initCamera builds a fresh handler for this resume.
        handler = null;

        if (isHasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(scanPreview.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            scanPreview.getHolder().addCallback(this);
        }

        inactivityTimer.onResume();

        // Beeping is turned off unless the ringer is in normal mode; vibration is re-enabled on
        // every resume regardless.
        playBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Builds the player only on the first resume that allows beeping.
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onDestroyView() {
        // Stops the inactivity timer when the view goes away.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The decode handler is stopped before the camera driver is closed below, so decoding ends
        // before the camera is released.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        CameraManager.get().closeDriver();
        // If no surface was ever created, the callback is still registered, so it is removed to
        // stop a later surfaceCreated from opening the camera while paused.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder is a programming error and throws immediately.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Both onResume and surfaceCreated can reach this point, so an already open camera returns
        // early instead of being opened twice.
        if (CameraManager.get().isOpen()) {
            return;
        }
        try {
            CameraManager.get().openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (handler == null) {
                // 768: decode both barcodes and QR codes
                handler = new CaptureActivityHandler(this, 768);
            }
            // Runs only after the driver is open, because the crop maths needs the camera
            // resolution.
            initCrop();
            findViewById(R.id.zx_code_frgment_nopermissions).setVisibility(View.GONE);
        } catch (IOException ioe) {
            // An IOException is only logged and leaves the overlay as it was; a RuntimeException
            // below shows the no-permission overlay.
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            findViewById(R.id.zx_code_frgment_nopermissions).setVisibility(View.VISIBLE);
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera; later callbacks while the flag is set do
        // nothing.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume registers the callback and waits instead of opening the
        // camera directly.
        isHasSurface = false;
    }

    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        // Every decode resets the inactivity timer, then beeps and vibrates if enabled.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();

        // In modes 1 and 4, text starting with http opens in the web screen; any other text goes
        // to the device bind request.
        if (mFromWhere == 1 || mFromWhere == 4) {
            if (rawResult != null && rawResult.getText() != null && rawResult.getText().startsWith("http")) {
                String url = rawResult.getText();
                if (isOwnHost(url)) {
                    url = rawResult + "&sessionID=" + UserMrg.getSessionId(getActivity()) + "&sessionMemberID=" + UserMrg.getMemberSessionId(getActivity());
                }
                WebNewFrag.toFragment(getActivity(), "血糖分享", url);
            } else {
                requestAddMachine(rawResult.getText());
            }
        }
        // Mode 2 passes the raw text under the HOSPITAL_ID key to the doctor detail screen without
        // restarting the preview.
        if (mFromWhere == 2) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("HOSPITAL_ID", rawResult.getText());
            FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle2, false);
        }

    }

    private boolean isOwnHost(String url) {
        // Hosts are compared case-insensitively against the host of MACHINE_ADD; a string with no
        // parsable host returns false.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(ConfigUrlMrg.MACHINE_ADD).getHost());
    }

    //-------------------------------请求扫码-----------------------------------
    private void requestAddMachine(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            // Empty text shows a toast and asks the handler to restart the preview after 2000 ms.
            showToast("请扫描正确的设备二维码~");
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
            return;
        }
        // 附加默认设备类型 02
        rawResult += "@02";
        // 判断格式
        if (TextUtils.isEmpty(rawResult) || !rawResult.contains("@")) {
            showToast("扫描的条形码/二维码并不是我们的设备");
            return;
        }
        // 加载条
        showProgressDialog("正在获取信息\n请稍后...");

        // Example: "ABC123" becomes "ABC123@02", so the MD5 of "ABC123" is sent with type "02".
        // Text already holding an @, such as "X@05", becomes "X@05@02" and sends type "05".
        String[] result = rawResult.split("@");
        String machineId = MD5Util.getMD5String(result[0]);
        String machineType = result[1];

        // Posted asynchronously with request id 1; the reply arrives in onSussece or onFialed.
        ComveeHttp http = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.MACHINE_ADD);
        http.setPostValueForKey("machineId", machineId);
        http.setPostValueForKey("machineType", machineType);
        http.setOnHttpListener(1, this);
        http.startAsynchronous();
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final OnCompletionListener beepListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds so the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void initBeepSound() {
        // Built at most once, and only while beeping is allowed. An IOException leaves the player
        // null, so playBeepSoundAndVibrate skips the sound.
        if (playBeep && mediaPlayer == null) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The raw resource descriptor is closed once it has been handed to setDataSource.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        // Sound plays only if beeping is enabled and the player was prepared.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private void initCrop() {
        // Resolution y is taken as the width and x as the height, treating the camera frame as
        // rotated relative to the portrait layout.
        int cameraWidth = CameraManager.get().getCameraResolution().y;
        int cameraHeight = CameraManager.get().getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scan_crop_view.getLocationInWindow(location);

        int cropLeft = scan_crop_view.getLeft();
        int cropTop = scan_crop_view.getTop();

        // Example: camera 1080x1920 after the swap, container 540x960, crop at left 90, top 200,
        // size 360x360. This gives x=180, y=400, width=720, height=720, so the rect is
        // (180,400,900,1120). Integer maths truncates, and a zero-sized container throws
        // ArithmeticException.
        int cropWidth = scan_crop_view.getWidth();
        int cropHeight = scan_crop_view.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scan_container.getWidth();
        int containerHeight = scan_container.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(x, y, width + x, height + y);
    }

    @Override
    public Rect getCropRect() {
        // Null until the camera has been opened once.
        return mCropRect;
    }

    @Override
    public void onClick(View v) {
        // The title bar back button defers to the activity; the manual entry button opens
        // InputSNFragment with the same mode.
        switch (v.getId()) {
            case R.id.btn_top_left:
                getActivity().onBackPressed();
                break;
            case com.zbar.lib.R.id.btn_inpu_sn:
                toFragment(InputSNFragment.newInstance(mFromWhere), false);
                break;
        }
    }

    @Override
    public boolean onBackPress() {
        // Mode 3 goes to the index screen and consumes the key; other modes return false so normal
        // back handling runs.
        if (mFromWhere == THIRD) {
            IndexMainFrag.toFragment(getActivity(), true);
            return true;
        }
        return false;
    }

    /* 让子类自己重写对获取资源文件进行赋值 */
    @Override
    public int getViewLayoutId() {
        // Layout inflated for this fragment.
        return R.layout.zx_code_fragment;
    }

    @Override
    public void onSussece(int requestID, byte[] packet, boolean isCache) {
        // The progress dialog is dismissed before the reply is parsed, so it closes even when
        // parsing throws.
        cancelProgressDialog();

        try {
            ComveePacket packet1 = ComveePacket.fromJsonString(packet);
            if (packet1.getResultCode() == 0) {
                // Body code "0001" means a share, which opens the share index. Any other code is a
                // bind: it sets hasMachine to 1 and pops back to MyDeviceIndexFragment with
                // code=true.
                if (packet1.getJSONObject("body").get("code").equals("0001")) {
                    showToast("分享成功");
                    FragmentMrg.toFragment(getActivity(), ShareSugarIndexFragment.class, null, true);
                } else {
                    showToast("绑定成功");
                    UserMrg.DEFAULT_MEMBER.hasMachine = 1;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("code", true);
                    FragmentMrg.popBackToFragment(getActivity(), MyDeviceIndexFragment.class, bundle, false);
                }
            } else {
                // On a server error the message is shown, the preview restarts after 2000 ms if a
                // handler exists, and initView runs again, which restarts the scan line and
                // rechecks permission.
                showToast(packet1.getResultMsg());
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
                }
                ComveeHttpErrorControl.parseError(getActivity(), packet1);
                initView();
            }
        } catch (Exception e) {
            // Any parse or navigation exception is only printed; the preview is not restarted in
            // that case.
            e.printStackTrace();
        }
    }

    @Override
    public void onFialed(int requestID, int resultCode) {
        // On network failure the preview restarts after 2000 ms if a handler exists, the dialog
        // closes, and the code goes to the shared error handler.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
        }
        cancelProgressDialog();
        ComveeHttpErrorControl.parseError(getActivity(), resultCode);
    }
    //-------------------------------请求扫码-----------------------------------end
}
