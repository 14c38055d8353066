/*
 * Lets the user replace their profile photo by picking an image from the gallery or taking one
 * with the camera, then cropping it to a square and uploading it. Both sources end in
 * onActivityResult, which hands a source path and the shared cache file head.png to the crop
 * screen. The crop result arrives in onFragmentResult, which saves and shows the bitmap and starts
 * the upload. Two HTTP steps then chain through onSussece: task 3 uploads the file and yields a
 * key, and task 2 stores that key on the member archive and records the returned URL.
 */
package com.rensavio.mvp.ui.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BitmapUtil;
import com.privano.util.Util;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.widget.TitleBarView;
import com.tool.ImageLoaderUtil;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveeHttpErrorControl;
import com.tool.http.ComveePacket;
import com.tool.http.OnHttpListener;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择头像
 *
 */
public class ChoosePortraitFragment extends BaseFragment implements OnHttpListener {
    //self
    private String mUrl;
    //data
    private String mPhoneUrl;
    /**
     * List position received at launch; it is passed back unchanged on back press along with
     * mPhoneUrl.
     */
    private int mPosition;
    //UI
    private ImageView mPhone;
    /**
     * Routes the two option rows: the album row starts the gallery pick (request 1) and the photo
     * row starts the camera (request 0).
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_choose_from_album) {
                toPhoto();
            } else if (id == R.id.tv_take_photo) {
                toCaramer();
            }
        }
    };

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        // A null bundle leaves mPhoneUrl null and mPosition at 0.
        if (bundle != null) {
            mPhoneUrl = bundle.getString("phoneUrl");
            mPosition = bundle.getInt("position");
        }
        initTitleBarView();
        initView();
    }

    private void initView() {
        mPhone = (ImageView) findViewById(R.id.iv_phone);
        // Shows the current member photo only when one is set; otherwise the view keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(UserMrg.DEFAULT_MEMBER.photo))
            ImageLoaderUtil.getInstance(mContext)
                    .displayImage(UserMrg.DEFAULT_MEMBER.photo, mPhone, ImageLoaderUtil.user_options);
        findViewById(R.id.tv_choose_from_album).setOnClickListener(mOnClickListener);
        findViewById(R.id.tv_take_photo).setOnClickListener(mOnClickListener);
    }

    private void initTitleBarView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBarView.setLeftDefault(this);
        titleBarView.setTitle("头像");
    }

    private void toPhoto() {
        if (!Util.SDCardExists()) {
            showToast("存储卡不可用，暂无法从相册提取相片!");
            return;
        }

        // The gallery flow does not write this file itself, but the folder is created so the crop
        // step can later use head.png as its output path.
        File path = new File(ConfigParams.IMG_CACHE_PATH + "/head.png");
        if (!path.exists())
            path.getParentFile().mkdirs();

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    private void toCaramer() {
        if (!Util.SDCardExists()) {
            showToast("存储卡不可用，暂无法完成拍照!");
            return;
        }

        // The camera writes its result to head.png through EXTRA_OUTPUT, so the parent folder must
        // exist before the camera app starts.
        File file = new File(ConfigParams.IMG_CACHE_PATH + "/head.png");
        if (!file.exists())
            file.getParentFile().mkdirs();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks or captures return without cropping, so the result intent is only read
        // on RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
            return;

        String tempPath = ConfigParams.IMG_CACHE_PATH + "/head.png";

        // Camera result: the photo is already at head.png, so it is cropped in place, with input
        // and output being the same file.
        if (requestCode == 0) {
            jumpToClipImage(tempPath, tempPath);
        } else if (requestCode == 1) {
            Uri uri = data.getData();
            String path = null;
            String[] proj = {MediaStore.Images.Media.DATA};
            // Asks the media store for the file path behind the content URI; when the provider
            // returns no cursor or no path, the URI's own path is used instead.
            Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);

            if (cursor != null) {
                try {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    if (cursor.moveToFirst() && column_index >= 0)
                        path = cursor.getString(column_index);
                } finally {
                    cursor.close();
                }
            }
            if (path == null) {
                path = uri.getPath();
            }

            // Gallery result: the chosen image stays where it is, and only the crop output goes to
            // head.png.
            jumpToClipImage(path, tempPath);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void jumpToClipImage(String path, String tempPath) {
        // Requests a 1:1 crop; the result comes back through onFragmentResult rather than
        // onActivityResult.
        ClipImageFragment.prepare()
                .aspectX(1).aspectY(1)
                .inputPath(path).outputPath(tempPath)
                .startForResultBundle(getActivity());
    }

    /**
     * Uploads the local file as the multipart field file with platCode 198. Task id 3 makes
     * onSussece continue with requestModify. The progress dialog opened here is closed in
     * onSussece or onFialed.
     */
    private void submit(String url) {
        showProgressDialog("正在上传...");
        ComveeHttp privanoHttp = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.SUBMIT_IMG_YUN);
        privanoHttp.setUploadFileForKey("file", url);
        privanoHttp.setPostValueForKey("platCode", "198");
        privanoHttp.setOnHttpListener(3, this);
        privanoHttp.startAsynchronous();
    }

    /**
     * Shows the new portrait, shrinking it to the screen width when it is wider while keeping its
     * aspect ratio, then uploads mUrl. Example: a screen width of 1080 and a 2160x1440 bitmap give
     * h = 1080*1440/2160 = 720; multiplying before dividing keeps the integer result exact here.
     */
    private final void onChangeHead(Bitmap bitmap) {
        if (bitmap != null) {
            int w = getResources().getDisplayMetrics().widthPixels;

            if (bitmap.getWidth() <= w)
                mPhone.setImageBitmap(bitmap);
            else {
                int h = w * bitmap.getHeight() / bitmap.getWidth();
                Bitmap b = Bitmap.createScaledBitmap(bitmap, w, h, true);
                mPhone.setImageBitmap(b);
            }
            submit(mUrl);
        }
    }

    @Override
    public boolean onBackPress() {
        // Returns to BaseFileFragment with the latest photo URL under the key phoneurl and the
        // original position.
        Bundle bundle = new Bundle();
        bundle.putString("phoneurl", mPhoneUrl);
        bundle.putInt("position", mPosition);
        return FragmentMrg.popBackToFragment(getActivity(), BaseFileFragment.class, bundle);
    }

    @Override
    public void onSussece(int taskid, byte[] body, boolean isCach) {
        cancelProgressDialog();
        // Task 3 is the file upload and task 2 is the archive update it triggers; parse errors are
        // only logged and leave the screen as it was.
        switch (taskid) {
            case 2:
                try {
                    ComveePacket privanoPacket = ComveePacket.fromJsonString(body);
                    if (privanoPacket.getResultCode() == 0) {
                        showToast("保存成功");
                        // On success the body string is the new photo URL. It is written to the
                        // shared member record, which initView reads on later launches, and to
                        // mPhoneUrl, which back press returns.
                        String url = privanoPacket.optString("body");
                        if (url != null) {
                            UserMrg.DEFAULT_MEMBER.photo = url;
                            mPhoneUrl = url;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    ComveePacket privanoPacket = ComveePacket.fromJsonString(body);
                    if (privanoPacket.getResultCode() == 0) {
                        // Only the first uploaded entry is used; its key is the cloud-relative
                        // path sent to the archive. An empty array ends the chain without a
                        // message.
                        JSONArray jsonArray = privanoPacket.getJSONArray("body");
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String key = jsonObject.optString("key");
                            requestModify(key);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * @param uri 图片在云上的相对路径
     */
    private void requestModify(String uri) {
        // Saves the key as perRealPhoto; task id 2 routes the reply to the archive branch of
        // onSussece.
        String url = ConfigUrlMrg.MEMBER_ARCHIVE_PHONE;
        ComveeHttp privanoHttp = new ComveeHttp(getApplicationContext(), url);
        privanoHttp.setPostValueForKey("perRealPhoto", uri);
        privanoHttp.setOnHttpListener(2, this);
        privanoHttp.startAsynchronous();
    }

    @Override
    public void onFialed(int taskid, int statusCode) {
        cancelProgressDialog();
        // Both tasks share this handler, so either failure closes the dialog and reports the
        // status code.
        ComveeHttpErrorControl.parseError(getActivity(), statusCode);
    }
    /**如下方法用来接受新的Fragment回调*/

    @Override
    public void onFragmentResult(Bundle bundle) {//结果回调
        super.onFragmentResult(bundle);
        if (bundle != null) {
            // Reads the crop options back from the bundle; the output path is the head.png given
            // in jumpToClipImage.
            ClipImageFragment.ClipOptions options = ClipImageFragment.ClipOptions.createFromBundle(bundle);
            String path = options.getOutputPath();
            if (path != null) {
                // The cropped file is decoded and written again as head.png in the cache folder,
                // and mUrl is set only when that save does not throw. A failed decode gives a null
                // bitmap, which onChangeHead ignores, so no upload starts.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                try {
                    BitmapUtil.saveBitmap(bitmap, ConfigParams.IMG_CACHE_PATH, "head.png");
                    mUrl = ConfigParams.IMG_CACHE_PATH + "/head.png";
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                onChangeHead(bitmap);
            }
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.choose_portrait_frag;
    }
}
