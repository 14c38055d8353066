/*
 * A fragment that shows one blood-glucose record table for sharing, loads the last 90 days of
 * tendency points from the server into a local database, and lets the user switch between three
 * period tabs and save a picture of the screen to the gallery. onLaunch opens the database and
 * posts the request, initView builds the table and wires the buttons, and the response flows
 * through onSussece into paseTendencyPointList, which rewrites the stored points and redraws the
 * table for oldTabIndex. Saving runs getScreenshotBitMap, then saveImage, then a media-scanner
 * connect whose callbacks scan the saved path, disconnect and recycle the Screenshot field.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar;

import android.animation.ObjectAnimator;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.FinalDb;
import com.privano.ThreadHandler;
import com.privano.tnb.R;
import com.privano.util.TimeUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarPresenter;
import com.rensavio.record.RecordIntputModel;
import com.rensavio.record.RecordTendencyFragment;
import com.rensavio.record.TendencyInputModel;
import com.rensavio.record.TendencyInputModelItem;
import com.rensavio.record.TendencyPointInfo;
import com.rensavio.trj.radio.NewRecordTableView;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.TendencyInputMrg;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveeHttpErrorControl;
import com.tool.http.ComveePacket;
import com.tool.http.OnHttpListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 血糖分享
 */
public class ShareSugarDataFragment extends MVPBaseFragment<ShareSugarPresenter> implements OnHttpListener, View.OnClickListener {

    /**
     * Created in initView and added to the content layout once for each display model labelled
     * "血糖"; every tab change and server result redraws it through onUpdate.
     */
    private NewRecordTableView recordTableView;

    /**
     * Items per model label, so a label's input items are fetched only once per initView; initView
     * clears it so a rebuilt view fetches them again.
     */
    private HashMap<String, ArrayList<TendencyInputModelItem>> maps;

    /**
     * A shallow clone of the manager's display list, taken only on the first initView and kept
     * afterwards; it is indexed by oldTabIndex (1 to 3) when the table is redrawn.
     */
    private ArrayList<TendencyInputModel> infos;

    /**
     * Opened after each save: the connect callback scans saveImagePath, and the completion
     * callback disconnects and recycles Screenshot.
     */
    MediaScannerConnection mediaScannerConnection;

    /**
     * Built on the first moveCursor call and reused, with new start and end values for every later
     * move.
     */
    private ObjectAnimator anim;

    /**
     * The cursor's translation read at the start of each move and used as the animation's start
     * value.
     */
    private float cursorViewTranslationX = 0;

    private View cursorView;

    /**
     * The composite bitmap from the last save; it is recycled when the scan completes or in
     * onDestroy.
     */
    Bitmap Screenshot = null;

    /**
     * The file path of the last saved image, or the URL string itself when insertImage did not
     * return a content: URI; it stays null if the insert failed.
     */
    String saveImagePath;

    /**
     * Opened in onLaunch; paseTendencyPointList replaces its TendencyPointInfo rows with each
     * fresh server result.
     */
    FinalDb db = null;

    /**
     * Set only from the saved instance state; when it is non-empty, the request sends it as
     * memberId.
     */
    private String memberId;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    /**
     * The request is posted 300 ms later on the UI thread, so super.onLaunch at the end of this
     * method always runs before it.
     */
    @Override
    public final void onLaunch(Bundle savedInstanceState) {
        // On a fresh launch there is no saved state, memberId stays null and the request omits it.
        if (savedInstanceState != null) {
            memberId = savedInstanceState.getString("memberId");
        }
        RecordIntputModel.initInputModel();
        db = AppUtil.getFinalDbInstance(getActivity(), "new_tnb_remind.db");
        // requestTendencyPointList shows the dialog again; onSussece and onFialed dismiss it.
        showProgressDialog("加载中");
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                requestTendencyPointList();
            }
        }, 300);
        super.onLaunch(savedInstanceState);
    }

    @Override
    protected void initView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBarView.setTitle("血糖分享");
        titleBarView.setLeftDefault(this);
        recordTableView = new NewRecordTableView(getApplicationContext());
        // Cleared on each view build so the label lists are re-read from TendencyInputMrg.
        if (maps == null) {
            maps = new HashMap<String, ArrayList<TendencyInputModelItem>>();
        } else {
            maps.clear();
        }
        // Cloned only when infos is still null, so a rebuilt view keeps the list it already has.
        if (infos == null) {
            infos = (ArrayList<TendencyInputModel>) TendencyInputMrg
                    .getInstance(getApplicationContext()).getArrayDisplay().clone();
        }
        // Puts the cursor under the first of three tabs, matching the starting oldTabIndex of 1.
        moveCursor(1, 3);
        if (infos != null) {
            for (TendencyInputModel model : infos) {
                // Only models labelled "血糖" get a table; all other models are skipped.
                if (model.label != null && model.label.equals("血糖")) {
                    recordTableView.setMainFragment(this);
                    recordTableView.setTendencyInputModel(model);
                    ArrayList<TendencyInputModelItem> list;
                    if (maps.containsKey(model.label)) {
                        list = maps.get(model.label);
                    } else {
                        if (model.label.equals("血糖")) {
                            // The full-day label maps to all eight time-slot keys, from beforedawn
                            // to beforeSleep in day order.
                            list = TendencyInputMrg
                                    .getInstance(getApplicationContext()).getInputModelItems(
                                            new String[]{"beforedawn", "beforeBreakfast",
                                                    "afterBreakfast", "beforeLunch",
                                                    "afterLunch", "beforeDinner",
                                                    "afterDinner", "beforeSleep"});
                        } else if (model.label.equals("凌晨血糖")) {
                            list = TendencyInputMrg.getInstance(getApplicationContext())
                                    .getInputModelItems(new String[]{"beforedawn"});
                        } else if (model.label.equals("空腹血糖")) {
                            list = TendencyInputMrg.getInstance(getApplicationContext())
                                    .getInputModelItems(new String[]{"beforeBreakfast"});
                        } else if (model.label.equals("早餐后2小时血糖")) {
                            list = TendencyInputMrg.getInstance(getApplicationContext())
                                    .getInputModelItems(new String[]{"afterBreakfast"});
                        } else if (model.label.equals("午餐前血糖")) {
                            list = TendencyInputMrg.getInstance(getApplicationContext())
                                    .getInputModelItems(new String[]{"beforeLunch"});
                        } else if (model.label.equals("午餐后2小时血糖")) {
                            list = TendencyInputMrg.getInstance(getApplicationContext())
                                    .getInputModelItems(new String[]{"afterLunch"});
                        } else if (model.label.equals("晚餐前血糖")) {
                            list = TendencyInputMrg.getInstance(getApplicationContext())
                                    .getInputModelItems(new String[]{"beforeDinner"});
                        } else if (model.label.equals("晚餐后2小时血糖")) {
                            list = TendencyInputMrg.getInstance(getApplicationContext())
                                    .getInputModelItems(new String[]{"afterDinner"});
                        } else if (model.label.equals("睡前血糖")) {
                            list = TendencyInputMrg.getInstance(getApplicationContext())
                                    .getInputModelItems(new String[]{"beforeSleep"});
                        } else {
                            list = TendencyInputMrg
                                    .getInstance(getApplicationContext()).getInputModelItems(
                                            model.label);
                        }
                        // Cached so a second model with the same label reuses this list.
                        maps.put(model.label, list);
                    }
                    recordTableView.setTendencyInputModelItem(list);
                    recordTableView.setShowAllDate(true);
                    recordTableView.init();
                    // Fills the table for the current tab right away; paseTendencyPointList
                    // repeats this after the server data has been stored.
                    onUpdate(recordTableView, model.label);
                    RelativeLayout content = (RelativeLayout) findViewById(R.id.share_sugar_data_content);
                    content.addView(recordTableView);
                }
            }
        }
        // The callbacks run in sequence: connect() leads to onMediaScannerConnected, which scans
        // the saved file, and the finished scan leads to onScanCompleted.
        mediaScannerConnection = new MediaScannerConnection(getActivity(), new MediaScannerConnection.MediaScannerConnectionClient() {

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Disconnecting after each scan lets the next save call connect() again.
                mediaScannerConnection.disconnect();
                if (Screenshot != null) {
                    Screenshot.recycle();
                }
                Screenshot = null;
            }

            @Override
            public void onMediaScannerConnected() {
                // When the insert or path lookup failed, saveImagePath is null and no scan is
                // requested.
                if (saveImagePath != null) {
                    mediaScannerConnection.scanFile(saveImagePath, "image/jpeg");
                }
            }
        });
        findViewById(R.id.share_sugar_data_weekbt).setOnClickListener(this);
        findViewById(R.id.share_sugar_data_monthbt).setOnClickListener(this);
        findViewById(R.id.share_sugar_data_threemonthbt).setOnClickListener(this);
        // throttleFirst drops further taps for 2 seconds after the first one; the button is also
        // disabled until the finally block enables it again.
        RxView.clicks(findViewById(R.id.share_sugar_data_saveimage))
                .throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                findViewById(R.id.share_sugar_data_saveimage).setEnabled(false);
                showProgressDialog("正在保存图片");
                // The capture runs on the UI thread 1 s after the tap, after the progress dialog
                // has been shown.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Kept in the field so the scanner's completion callback and onDestroy
                            // can recycle it.
                            Screenshot = getScreenshotBitMap();
                            if (Screenshot == null) {
                                return;
                            }
                            saveImage(Screenshot);
                            recordTableView.destroyScreenshotBitmap();
                            // connect() starts the callback sequence that scans saveImagePath.
                            mediaScannerConnection.connect();
                        } catch (Exception e) {

                        } finally {
                            // The finally block always dismisses the dialog and enables the button
                            // again, including after the early return or an exception.
                            showToast("已保存图片到本地相册");
                            cancelProgressDialog();
                            findViewById(R.id.share_sugar_data_saveimage).setEnabled(true);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Stacks the header view above the table's screenshot in a new ARGB_8888 bitmap that is as
     * wide as the header and as tall as both together. For example, a 1080x300 header and a
     * 1500-pixel-tall table image give 1080x1800, with the table drawn at y = 300. It returns null
     * when the table has no screenshot, recycles both source bitmaps after drawing, and the caller
     * owns the result.
     */
    public Bitmap getScreenshotBitMap() {
        Bitmap bitmap1 = recordTableView.getScreenshotBitmap();
        if (bitmap1 == null) {
            return null;
        }
        View top = findViewById(R.id.share_sugar_data_top);
        Bitmap bitmap2 = Bitmap.createBitmap(top.getWidth(), top.getHeight() + bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv2 = new Canvas(bitmap2);
        Paint paint = new Paint();
        // The drawing cache is switched on only for this one capture, then turned off and
        // destroyed below.
        top.setDrawingCacheEnabled(true);
        top.buildDrawingCache();
        Bitmap topBitmap = top.getDrawingCache();
        cv2.drawBitmap(topBitmap, 0, 0, paint);
        cv2.drawBitmap(bitmap1, 0, top.getHeight(), paint);
        bitmap1.recycle();
        top.setDrawingCacheEnabled(false);
        top.destroyDrawingCache();
        topBitmap.recycle();
        return bitmap2;
    }

    /**
     * Inserts the bitmap into the gallery with a fixed title and description, then records where
     * it was saved. After a successful insert the argument is recycled, so it must not be drawn
     * again. On a null result it returns without recycling and leaves saveImagePath unchanged.
     */
    public void saveImage(Bitmap Screenshot) {
        String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), Screenshot, "掌控糖尿病，我的二维码", "让你的家人扫一扫分享你的血糖记录");
        if (url == null) {
            return;
        }
        if (Screenshot != null) {
            Screenshot.recycle();
        }
        // A content: URI is turned into a file path through the DATA column; any other string is
        // used as the path directly.
        if (url.startsWith("content:")) {
            saveImagePath = getRealPathFromURI(Uri.parse(url));
        } else {
            saveImagePath = url;
        }
    }

    /**
     * Reads the DATA column of the first row for the URI. It returns null when the query has no
     * rows and closes the cursor in either case.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null,
                null);
        String res = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * Slides the cursor so it is centred under tab index (1-based) out of size equal tabs. The
     * display width is split into size slots, and the target is index*offset - offset/2 -
     * lp.width/2, all in integer arithmetic. For example, width 1080 and size 3 give offset 360;
     * index 2 with a 60-pixel cursor gives 720 - 180 - 30 = 510.
     */
    public void moveCursor(int index, int size) {
        if (cursorView == null) {
            cursorView = findViewById(R.id.share_sugar_data_cursor);
        }
        final int offset = getActivity().getWindowManager().getDefaultDisplay().getWidth() / size;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorView
                .getLayoutParams();
        // The translation is read before a running animation is ended, so the new slide starts
        // from where the cursor is mid-flight and not from the old target.
        cursorViewTranslationX = cursorView.getTranslationX();
        if (anim == null) {
            anim = ObjectAnimator
                    .ofFloat(
                            cursorView,
                            "translationX",
                            new float[]{
                                    cursorViewTranslationX,
                                    index * offset -
                                            offset / 2 - lp.width / 2});
        } else {
            if (anim.isRunning()) {
                anim.end();
            }
            anim.setFloatValues(cursorViewTranslationX, index * offset -
                    offset / 2 - lp.width / 2);
        }
        anim.setDuration(380);
        anim.start();
    }

    /**
     * The selected period tab: 1 for week, 2 for month, 3 for three months. It is passed to
     * updateData and used as an index into infos.
     */
    private int oldTabIndex = 1;

    /**
     * Does nothing when the table has not been built yet.
     */
    public void onUpdate(NewRecordTableView table, String key) {
        if (table != null) {
            table.updateData(key, oldTabIndex);
        }

    }

    /**
     * Asks for points from 00:00:00 ninety days ago until 23:59:59 today, in the device's local
     * time. The listener id 1 is passed back to onSussece and onFialed.
     */
    public void requestTendencyPointList() {
        showProgressDialog(getString(R.string.msg_loading));
        ComveeHttp http = new ComveeHttp(getApplicationContext(),
                ConfigUrlMrg.TENDENCY_POINT_LIST);
        String endTime = TimeUtil.fomateTime(getEndTime(),
                "yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        calendar.set(Calendar.HOUR_OF_DAY, 0);// 凌晨0点
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        String starduration = TimeUtil.fomateTime(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        http.setPostValueForKey("startDt", starduration);
        http.setPostValueForKey("endDt", endTime);
        http.setPostValueForKey("paramKey", RecordTendencyFragment.createParamString());
        if (!TextUtils.isEmpty(memberId)){
            http.setPostValueForKey("memberId", memberId);
        }
        http.setOnHttpListener(1, this);
        http.startAsynchronous();
    }

    /**
     * The last second of the current day in local time; milliseconds are left as they are.
     */
    private Long getEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onSussece(int what, byte[] data, boolean isCache) {
        cancelProgressDialog();
        paseTendencyPointList(what, data, isCache);
    }

    @Override
    public void onFialed(int what, int statasCode) {
        // The same timeout toast is shown whatever the status code is.
        cancelProgressDialog();
        showToast("访问超时");
    }

    /**
     * With result code 0, body is read as an array of groups, each with a code and a list of
     * points. Each point becomes a TendencyPointInfo carrying the group's trimmed code. Cached
     * data skips the rebuild and only redraws the table. Any parse or database exception is
     * printed and the table keeps its current data.
     */
    public void paseTendencyPointList(int what, byte[] data, boolean isCache) {
        try {
            ComveePacket packet = ComveePacket.fromJsonString(data);
            if (packet.getResultCode() == 0) {
                if (!isCache) {
                    ArrayList<TendencyPointInfo> list = new ArrayList<TendencyPointInfo>();
                    JSONArray body = packet.getJSONArray("body");
                    int len = body.length();
                    int l2 = 0;
                    String code;
                    JSONArray cArray;
                    TendencyPointInfo info;
                    JSONObject cjsob;
                    JSONObject jsob;
                    for (int i = 0; i < len; i++) {
                        jsob = body.getJSONObject(i);
                        code = jsob.optString("code");
                        cArray = jsob.getJSONArray("list");
                        l2 = cArray.length();
                        for (int a = 0; a < l2; a++) {
                            cjsob = cArray.getJSONObject(a);
                            info = new TendencyPointInfo();
                            info.code = code.trim();
                            info.time = cjsob.optString("time");
                            info.bloodGlucoseStatus = cjsob.optInt("bloodGlucoseStatus");
                            info.value = (float) cjsob.optDouble("value");
                            info.picUrl = cjsob.optString("picUrl");
                            info.type = cjsob.optInt("type");
                            info.insertDt = cjsob.optString("insertDt");
                            info.id = cjsob.optString("paramLogId");
                            // Points without a time are dropped. The rest keep everything before
                            // the last colon, so a time ending in "08:15:30" ends in "08:15".
                            if (!TextUtils.isEmpty(info.getTime())) {
                                list.add(info);
                                info.time = info.getTime().substring(0, info.getTime().lastIndexOf(":"));
                                System.out.println(info.time);
                            }
                        }
                    }
                    try {
                        // Old point rows are removed before the new list is saved; if the delete
                        // throws, it is logged and saving still goes ahead.
                        db.deleteByWhere(TendencyPointInfo.class, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    db.saveList(list);
                    // Stores the raw response under the user's cache key for 3 hours (3*60*60*1000
                    // = 10,800,000 ms).
                    ComveeHttp.setCache(getApplicationContext(),
                            UserMrg.getCacheKey(ConfigUrlMrg.TENDENCY_POINT_LIST),
                            3 * 60 * 60 * 1000, data);
                }
                // Redraws with the label of the infos entry at oldTabIndex, so infos needs at
                // least oldTabIndex + 1 entries.
                onUpdate(recordTableView, infos.get(oldTabIndex).label);
            } else {
                // Any non-zero result code is passed to the shared HTTP error handler.
                ComveeHttpErrorControl.parseError(getActivity(), packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Resets all three tab labels to the unselected colour, then highlights the tapped tab, moves
     * the cursor and sets oldTabIndex. For any other view id, tabId stays 0, no tab is
     * highlighted, and the table is redrawn with the previous index.
     */
    @Override
    public void onClick(View v) {
        int selectColor;
        int noSelectColor;
        // On API 23 and later the green colour comes from ContextCompat, on older versions from
        // getResources().getColor; both branches read the black colour through ContextCompat.
        if (Build.VERSION.SDK_INT >= 23) {
            selectColor = ContextCompat.getColor(getActivity(), R.color.txt_green);
            noSelectColor = ContextCompat.getColor(getActivity(), R.color.actualblack);
        } else {
            selectColor = getResources().getColor(R.color.txt_green);
            noSelectColor = ContextCompat.getColor(getActivity(), R.color.actualblack);
        }
        ((TextView) findViewById(R.id.share_sugar_data_weekbt)).setTextColor(noSelectColor);
        ((TextView) findViewById(R.id.share_sugar_data_monthbt)).setTextColor(noSelectColor);
        ((TextView) findViewById(R.id.share_sugar_data_threemonthbt)).setTextColor(noSelectColor);
        int tabId = 0;
        switch (v.getId()) {
            case R.id.share_sugar_data_weekbt:
                moveCursor(1, 3);
                oldTabIndex = 1;
                tabId = R.id.share_sugar_data_weekbt;
                break;
            case R.id.share_sugar_data_monthbt:
                moveCursor(2, 3);
                oldTabIndex = 2;
                tabId = R.id.share_sugar_data_monthbt;
                break;
            case R.id.share_sugar_data_threemonthbt:
                moveCursor(3, 3);
                oldTabIndex = 3;
                tabId = R.id.share_sugar_data_threemonthbt;
                break;
        }
        if (tabId != 0) {
            ((TextView) findViewById(tabId)).setTextColor(selectColor);
        }
        onUpdate(recordTableView, infos.get(oldTabIndex).label);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.share_sugar_data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Screenshot may already be recycled by saveImage or the scan callback, hence the
        // isRecycled check.
        if (Screenshot != null) {
            if (!Screenshot.isRecycled()) {
                Screenshot.recycle();
            }
        }
        Screenshot = null;
    }

}
