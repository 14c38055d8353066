/*
 * Lets the user record a meal's description and photos against a blood glucose log entry, and edit
 * or delete an existing record. onLaunch reads the entry from the bundle and colors its glucose
 * value. When a record id is present, getData loads the saved text and pictures into the static
 * MyBitmapFactory.tempSelectBitmap list, which the photo grid shows. The camera result and the
 * album fragment add to that same list. saveData checks the text, uploads the listed images
 * through UploadImageHelper1, and then save posts the text and returned URLs. remove and deletePic
 * post deletions, and the shared list is cleared after a successful save or delete and when back
 * is handled.
 */
package com.rensavio.record;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.Util;
import com.google.gson.Gson;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.record.common.AlbumHelper;
import com.rensavio.record.common.ImageBucket;
import com.rensavio.record.common.ImageItem4LocalImage;
import com.rensavio.record.common.MyBitmapFactory;
import com.rensavio.record.common.NetPic;
import com.rensavio.record.common.SelectedImageGridAdapter;
import com.rensavio.record.common.ShowImageViewpager2Activity;
import com.rensavio.record.common.ShowLocalImageFragment;
import com.rensavio.record.common.UploadImageHelper1;
import com.rensavio.record.response.BaseResponse;
import com.rensavio.record.response.BloodGlcoseResponse;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveePacket;
import com.tool.http.OnHttpListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DietRecordFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SelectedImageGridAdapter.OnDeleteListener, OnHttpListener, SelectedImageGridAdapter.OnDeleteListener2 {

    private EditText mealContentTv;// 饮食的具体内容
    private GridView gridViewSelected;
    private SelectedImageGridAdapter selectedImageGridAdapter;
    private TitleBarView mBarView;
    private CalendarWindow2 mCalendarWindow;
    private int mealTimeType = AFTERNOON;// 餐次
    private boolean isRightClick = false;// 是否确认放弃编辑
    private CustomDialog leaveDialog;// 放弃编辑对话框
    private CustomDialog deletePicDialog;// 删除照片对话框
    private Button btn_remove;
    private TextView tv_mol;

    private PopupWindow choosePopupWindow;
    /**
     * Camera shots are written into this directory, under names from
     * MyBitmapFactory.freeCameraPath, and deleteallImageLoc removes 0.png to 8.png from it.
     */
    private static final String fileDirStr = Environment.getExternalStorageDirectory() + File.separator + "temp";
    private File fileDir;// 拍照图片的存储文件夹
    private boolean isShareToFriends = true;// 是否分享至好友
    private int push = 0;// 分享Flag
    /**
     * Replaced by the bundle value whenever a bundle is passed, and sent with every detail, save
     * and delete request.
     */
    private String paramLogId = "20171105227";
    /**
     * Zero means a new record: the remove button is hidden and save sends no id. A nonzero value
     * shows remove, triggers getData (which overwrites it with the server folderId) and makes save
     * send id with isValid 1.
     */
    private long id;
    private String from;
    private String date;
    private String title;
    private String mmol;
    /**
     * Level code from the bundle, mapped to molColor in onLaunch; for example 5 gives "#ff7350",
     * and 3 or 7 gives "#70c248".
     */
    private int mmolColor;
    private String molColor;
    private String mol;
    /**
     * Set by the three-argument onDelete and sent by the delete-photo dialog; the removal in
     * onSussece uses deletePosition instead, so both callbacks must have fired for the same cell
     * before the user confirms.
     */
    private String imageId;
    private List<BloodGlcoseResponse.FoodRecordBean.UploadPicsBean> imgList;
    /**
     * Index into tempSelectBitmap, recorded when the delete dialog opens and removed once the
     * server confirms the deletion.
     */
    private int deletePosition;
    private static final int MORNING = 0, AFTERNOON = 1, DINNER = 2;

    /**
     * Gives imgList an empty value so it is non-null before getData replaces it; onLaunch sets the
     * title again afterwards.
     */
    private void init() {
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setTitle(getString(R.string.today));
        mBarView.setRightButton(getString(R.string.save), this);
        mBarView.setClick(this);
        imgList = new ArrayList<>();

    }

    /**
     * Order matters here: views are looked up before the bundle is read, because the bundle branch
     * writes into tv_mol and the id check toggles btn_remove.
     */
    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        init();
        // The directory has to exist before the camera is asked to write into it.
        fileDir = new File(fileDirStr);
        if (!fileDir.exists())
            fileDir.mkdirs();
        findViewById();
        // 标题栏
        mBarView.setLeftDefault(this);
        mBarView.setTitle(getString(R.string.record_food));
        mBarView.setRightButton(getText(R.string.save).toString(), this);

        if (null != bundle) {
            mealTimeType = bundle.getInt("mealTimeType", AFTERNOON);
            paramLogId = bundle.getString("paramLogId");
            id = bundle.getLong("id");
            date = bundle.getString("date");
            title = bundle.getString("title");
            mmol = bundle.getString("mmol");
            mmolColor = bundle.getInt("mmolColor");
            // Codes below 3 are blue, 4 to 6 orange, exactly 3 or 7 green, and anything above 7
            // black.
            if (mmolColor < 3) {
                molColor = "#42a1ff";
            } else if (mmolColor > 3 && mmolColor < 7) {
                molColor = "#ff7350";
            } else if (mmolColor == 3 || mmolColor == 7) {
                molColor = "#70c248";
            } else {
                molColor = "#000000";
            }
            // The long time string is reduced to yyyy-MM-dd so that it can be compared with today;
            // a match shows "今天", otherwise the date itself.
            String dateStr = AppUtil.formatTimeToString(AppUtil.formatTimeToCalendar(date), "yyyy-MM-dd");// 对长的时间进行格式化
            if (AppUtil.isNow(dateStr)) {
                mBarView.setTitle("今天");
            } else {
                mBarView.setTitle(AppUtil.formatTimeToString(AppUtil.formatTimeToCalendar(date), "yyyy-MM-dd"));
            }
            // The span starts just after the five-character "，血糖值：" label. For title "早餐" and mmol
            // "6.1" the text is 17 characters long, so indices 7 to 11 are colored.
            mol = title + "，血糖值：" + mmol + " mmol/L";
            SpannableString spannableString = new SpannableString(mol);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(molColor)), title.length() + 5, mol.length() - 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_mol.setText(spannableString);
        }
        if (id == 0) {
            btn_remove.setVisibility(View.GONE);
        } else {
            btn_remove.setVisibility(View.VISIBLE);
            getData();

        }
        initPopupWindow();
        // Every path here leaves push at 0; only the check0 click in onClick changes it later.
        if (UserMrg.getTestData(getApplicationContext()) && !TextUtils.isEmpty(UserMrg.getSessionId(getApplicationContext()))) {
            push = 0;
        } else {
            push = 0;
        }
        push = 0;
        AppUtil.registerEditTextListener1(mealContentTv, R.string.record_diet_et, 100, getApplicationContext());

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_diet_record;
    }

    /**
     * The adapter is bound to the static tempSelectBitmap list rather than a copy, so items added
     * by the camera or album screens appear after notifyDataSetChanged.
     */
    private void findViewById() {
        mealContentTv = (EditText) findViewById(R.id.et_content);
        gridViewSelected = (GridView) findViewById(R.id.gridview);
        btn_remove = (Button) findViewById(R.id.btn_remove);
        tv_mol = (TextView) findViewById(R.id.tv_mol);
        btn_remove.setOnClickListener(this);
        selectedImageGridAdapter = new SelectedImageGridAdapter(getActivity(), MyBitmapFactory.tempSelectBitmap);
        selectedImageGridAdapter.setOnDeleteListener(this);
        selectedImageGridAdapter.setOnDeleteListener2(this);
        gridViewSelected.setAdapter(selectedImageGridAdapter);
        gridViewSelected.setOnItemClickListener(this);

    }

    /**
     * Posts paramLogId to the detail endpoint on pool thread 2. On success the shared list is
     * cleared and rebuilt from the server's pictures. If parsing throws, the trace is printed and
     * the grid keeps its old adapter even though the list may already be empty.
     */
    private void getData() {
        ObjectLoader<String> objectLoader = new ObjectLoader<String>();
        objectLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        objectLoader.putPostValue("paramLogId", paramLogId);

        objectLoader.loadBodyObject(String.class, ConfigUrlMrg.BLOOD_GLCOSE_DETAIL, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean successValue, String bodyValue) {
                super.onBodyObjectSuccess(successValue, bodyValue);
                cancelProgressDialog();
                try {
                    // Cleared first so server pictures do not stack on top of items already in the
                    // shared list.
                    MyBitmapFactory.tempSelectBitmap.clear();
                    BloodGlcoseResponse response = new Gson().fromJson(bodyValue, BloodGlcoseResponse.class);
                    if (!TextUtils.isEmpty(response.getFoodRecord().getFolderName())) {
                        mealContentTv.setText(response.getFoodRecord().getFolderName());
                    }
                    imgList = response.getFoodRecord().getUploadPics();
                    id = response.getFoodRecord().getFolderId();
                    // Each server picture becomes a list item with its small and big URLs as paths
                    // and its picId as a string id. imagePath stays empty, which onItemClick uses
                    // to tell server photos from local ones.
                    for (int i = 0; i < imgList.size(); i++) {
                        ImageItem4LocalImage imgItem = new ImageItem4LocalImage();
                        imgItem.setSmallImagePath(imgList.get(i).getPicSmall());
                        imgItem.setSourceImagePath(imgList.get(i).getPicBig());
                        imgItem.setUploadState(5);
                        imgItem.setImageId(imgList.get(i).getPicId() + "");
                        MyBitmapFactory.tempSelectBitmap.add(imgItem);
                    }
                    // A fresh adapter is built, so both delete listeners must be registered on it
                    // again.
                    selectedImageGridAdapter = new SelectedImageGridAdapter(getActivity(), MyBitmapFactory.tempSelectBitmap);
                    selectedImageGridAdapter.setOnDeleteListener(DietRecordFragment.this);
                    selectedImageGridAdapter.setOnDeleteListener2(DietRecordFragment.this);
                    gridViewSelected.setAdapter(selectedImageGridAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailDesc(String failInfo) {
                super.onFailDesc(failInfo);
            }

            @Override
            public boolean onFail(int errorType) {
                cancelProgressDialog();
                return super.onFail(errorType);
            }
        });
    }

    /**
     * Builds the two confirm dialogs and the photo-source chooser once, so they can be shown later
     * without rebuilding. In both dialogs the "否" button only dismisses. The "是" button either
     * leaves the screen after setting isRightClick, or calls deletePic with the imageId captured
     * by the latest onDelete callback.
     */
    private void initPopupWindow() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("是否放弃此次编辑？").setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                leaveDialog.dismiss();
            }
        }).setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                leaveDialog.dismiss();
                isRightClick = true;
                FragmentMrg.toBack(getActivity());
            }
        });
        leaveDialog = builder.create();
// 删除照片对话框
        CustomDialog.Builder builder1 = new CustomDialog.Builder(getActivity());
        builder1.setMessage("是否确定删除该照片？").setPositiveButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePicDialog.dismiss();

            }
        }).setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePic(imageId);
                deletePicDialog.dismiss();
            }
        });
        deletePicDialog = builder1.create();
        // 选择相册还是拍照
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_pic, null);
        // Full-screen popup; its cancel, album and camera buttons all route to this fragment's
        // onClick.
        choosePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        choosePopupWindow.setBackgroundDrawable(new BitmapDrawable());// 空一个背景
        choosePopupWindow.setAnimationStyle(R.style.PopupAnimation);
        contentView.findViewById(R.id.cancle).setOnClickListener(this);
        contentView.findViewById(R.id.pic).setOnClickListener(this);
        contentView.findViewById(R.id.camera).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the grid on return, because the album screen or the camera may have changed
        // the shared list while this fragment was hidden.
        selectedImageGridAdapter.notifyDataSetChanged();
    }


    // 点击图片的回调
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
        // The last cell counts as the "+" button only while fewer than nine images are selected.
        // With three photos the count is 4, so position 3 opens the chooser; with nine, every
        // position opens the viewer.
        if (position == selectedImageGridAdapter.getCount() - 1 && MyBitmapFactory.tempSelectBitmap.size() != 9) {// 点击了“+”号
            // 弹出选择窗口
            choosePopupWindow.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
        } else {
            // 展开图片
            List<NetPic> picList = new ArrayList<NetPic>();
            for (ImageItem4LocalImage localimg : MyBitmapFactory.tempSelectBitmap) {
                NetPic pic = new NetPic();
                // An empty local path marks a picture loaded by getData, so its big-image URL is
                // shown instead.
                if (TextUtils.isEmpty(localimg.getImagePath())) { // 此处是网络上的照片
                    pic.picBig = localimg.sourceImagePath;
                } else {
                    pic.picBig = localimg.getImagePath();
                }
                picList.add(pic);
            }

            Activity activity = getActivity();
            // picList follows tempSelectBitmap order, so the tapped position also indexes the
            // picture the viewer opens on.
            activity.startActivity(ShowImageViewpager2Activity.getIntent(activity, picList, position, selectedImageGridAdapter.getAllImageView()));


        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_remove:
                remove();
                break;
            case R.id.btn_top_right:
                saveData();
                break;
            case R.id.camera:// 拍照
                toCaramer();
                break;
            case R.id.pic:// 从相册选择
                // 将所有的照片加入列表tempAllImage，供照片选择窗口使用
                MyBitmapFactory.canback = true;
                MyBitmapFactory.tempAllImage.clear();
                MyBitmapFactory.tempSelectBitmapInAlbum.clear();
                // Gathers the images of every album bucket into tempAllImage for the album screen,
                // after clearing the previous album contents and selection.
                AlbumHelper albumHelper = AlbumHelper.getHelper();
                albumHelper.init(getApplicationContext());
                List<ImageBucket> bucketList = albumHelper.getImagesBucketList(false);

                for (int i = 0; i < bucketList.size(); i++) {
                    MyBitmapFactory.tempAllImage.addAll(bucketList.get(i).imageList);
                }
                // Duplicates across buckets are dropped through a HashSet, which also discards the
                // bucket order and depends on the item type's equals and hashCode.
                MyBitmapFactory.tempAllImage = new ArrayList<>(new HashSet<>(MyBitmapFactory.tempAllImage));
                MyBitmapFactory.albumnName = "最近照片";
                toFragment(ShowLocalImageFragment.class, null, true);
                choosePopupWindow.dismiss();
                break;
            case R.id.cancle:
                if (choosePopupWindow.isShowing()) {
                    choosePopupWindow.dismiss();
                }
                break;
            case R.id.check0:
                // Toggles sharing, and push follows it: 1 while sharing is on, 0 when off.
                isShareToFriends = isShareToFriends ? false : true;
                if (isShareToFriends) {
                    push = 1;
                } else {
                    push = 0;
                }
                break;
        }

    }

    /**
     * Text is required even when photos exist. The length limit is counted in GBK bytes, where a
     * Chinese character takes two bytes and ASCII one. So 100 Chinese characters (200 bytes) pass
     * and 101 (202 bytes) are rejected, while 200 ASCII letters still pass.
     */
    private void saveData() {

        if (TextUtils.isEmpty(mealContentTv.getText().toString()) && MyBitmapFactory.tempSelectBitmap.size() == 0) {
            showToast("请先填写文字描述或者拍照上传");
            return;
        } else if (TextUtils.isEmpty(mealContentTv.getText().toString())) {
            showToast("请填写文字描述");
            return;
        } else {
            try {
                if (mealContentTv.getText().toString().getBytes("GBK").length > 200) {
                    showToast("食物描述不能超过100个字哦");
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                // If GBK is unavailable the length check is skipped and the save goes ahead.
                Log.e("tag", e.getMessage(), e);
            }
        }
        ((BaseFragmentActivity) getActivity()).showProgressDialog("正在提交中...");
        selectedImageGridAdapter.notifyDataSetChanged();
        UploadImageHelper1 helper = new UploadImageHelper1(mContext, MyBitmapFactory.tempSelectBitmap);
        // allFinish gets one entry per upload; an empty string anywhere means that image failed,
        // so nothing is saved. With no photos the list is empty and save runs with an empty array.
        helper.setAllfishListener(new UploadImageHelper1.ImageUploadFinishListener() {
            @Override
            public void allFinish(List<String> listUrl) {
                if (MyBitmapFactory.tempSelectBitmap.size() > 0) {
                    listUrl.size();
                }


                boolean canJump = true;
                for (String str : listUrl) {
                    if (TextUtils.isEmpty(str)) {
                        canJump = false;
                        break;
                    }
                }
                if (!canJump) {
                    cancelProgressDialog();
                    showToast("饮食记录上传失败，请重试~");
                    return;
                }
                save(listUrl);

            }
        });
        helper.start();

    }

    /**
     * Wraps each URL as {"urlBig": url} in photoPathJson and posts it with the text to the diet
     * endpoint. On success the shared list is cleared and the screen goes back with an empty
     * bundle; a JSON or request-building exception cancels the dialog and shows the failure toast.
     */
    private void save(List<String> listUrl) {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < listUrl.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("urlBig", listUrl.get(i));
                array.put(jsonObject);
            }
            ObjectLoader<String> objectLoader = new ObjectLoader<String>();
            // Sending id and isValid 1 turns the request into an update of the existing record;
            // without them the same endpoint receives a new record.
            if (id != 0) {
                objectLoader.putPostValue("id", id + "");
                objectLoader.putPostValue("isValid", "1");
            }

            objectLoader.putPostValue("folderName", mealContentTv.getText().toString());
            objectLoader.putPostValue("photoPathJson", array.toString());
            objectLoader.putPostValue("paramLogId", paramLogId);
            objectLoader.loadBodyObject(String.class, ConfigUrlMrg.UPLOAD_DIET_NEW, objectLoader.new CallBack() {
                @Override
                public void onBodyObjectSuccess(boolean successValue, String bodyValue) {
                    super.onBodyObjectSuccess(successValue, bodyValue);
                    cancelProgressDialog();
                    MyBitmapFactory.tempSelectBitmap.clear();
                    if (id != 0) {
                        objectLoader.putPostValue("id", id + "");
                        showToast("修改成功");
                    } else {
                        showToast("添加成功");
                    }
                    FragmentMrg.toBack(getActivity(), new Bundle());
                }

                @Override
                public boolean onFail(int errorType) {
                    cancelProgressDialog();
                    showToast("饮食记录上传失败，请重试~");
                    return super.onFail(errorType);
                }
            });
        } catch (Exception e) {
            cancelProgressDialog();
            showToast("饮食记录上传失败，请重试~");
            Log.e("tag", e.getMessage(), e);
        }


    }

    /**
     * Uses the same endpoint as save, but with isValid 0 and folderId, to delete the record.
     * Success is only handled when a body is parsed, and then the shared list is cleared and the
     * screen goes back.
     */
    private void remove() {
        ObjectLoader<BaseResponse> objectLoader = new ObjectLoader<BaseResponse>();
        objectLoader.putPostValue("isValid", "0");
        objectLoader.putPostValue("folderId", id + "");
        objectLoader.putPostValue("paramLogId",paramLogId);
        objectLoader.loadBodyObject(BaseResponse.class, ConfigUrlMrg.UPLOAD_DIET_NEW, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean successValue, BaseResponse bodyValue) {
                super.onBodyObjectSuccess(successValue, bodyValue);
                cancelProgressDialog();
                if (bodyValue != null) {
                    try {
                        showToast("删除成功");
                        MyBitmapFactory.tempSelectBitmap.clear();
                        // Because of the else-if, at most one of the chooser and the leave dialog
                        // is dismissed here.
                        if (choosePopupWindow.isShowing()) {
                            choosePopupWindow.dismiss();
                        } else if (leaveDialog.isShowing()) {
                            leaveDialog.dismiss();
                        }
                        FragmentMrg.toBack(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onFail(int errorType) {
                cancelProgressDialog();
                return super.onFail(errorType);
            }

        });
    }

    /**
     * Request id 3 ties the reply to the deletion branch in onSussece; onFialed handles its
     * failure.
     */
    protected void deletePic(String picId) {
        ((BaseFragmentActivity) getActivity()).showProgressDialog("正在提交中...");
        ComveeHttp http = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.DELETE_DIET_PIC);
        http.setPostValueForKey("picId", picId);
        http.setOnHttpListener(3, this);
        http.startAsynchronous();
    }

    @Override
    public void onSussece(int requestId, byte[] bytes, boolean cacheData) {
        cancelProgressDialog();
        try {
            ComveePacket.fromJsonString(bytes);
            if (requestId == 3) {// 删除图片
                MyBitmapFactory.tempSelectBitmap.remove(deletePosition);
                selectedImageGridAdapter.notifyDataSetChanged();
                showToast("图片删除成功");
            }
        } catch (Exception e) {
            showToast("饮食记录上传失败，请重试~");
        }
    }

    @Override
    public void onFialed(int requestId, int errorCode) {
        cancelProgressDialog();
        showToast("保存失败，请重新提交");
    }


    /**
     * Dismisses the chooser and checks for external storage before launching the camera. The
     * output file comes from freeCameraPath on the temp directory, and request code 0 is the one
     * onActivityResult accepts.
     */
    private void toCaramer() {
        choosePopupWindow.dismiss();
        if (!Util.SDCardExists()) {// 是否存在sd卡
            showToast("存储卡不可用，暂无法完成拍照!");
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 指定存储路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MyBitmapFactory.freeCameraPath(fileDirStr))));
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture returns before the refresh and before the superclass call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 0) {// 拍照完成
            try {
                ImageItem4LocalImage img = new ImageItem4LocalImage();
                // This must match the name chosen in toCaramer: the same directory, and the free
                // index read before the new item is added.
                img.imagePath = MyBitmapFactory.freeCameraPath(fileDirStr);
                MyBitmapFactory.tempSelectBitmap.add(img);

            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片选择出错");
            }
        }
        selectedImageGridAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDelete(int position, ViewGroup v) {
        deletePosition = position;
        deletePicDialog.show();
    }

    @Override
    public boolean onBackPress() {
        // Returning true consumes the press: back is ignored while a request is in progress, and
        // the first press only closes an open chooser or leave dialog.
        if (isProgressDialogShowing()) {
            return true;
        }
        cancelProgressDialog();
        if (choosePopupWindow.isShowing()) {
            choosePopupWindow.dismiss();
            return true;
        }
        if (leaveDialog.isShowing()) {
            leaveDialog.dismiss();
            return true;
        }
        // The shared selection is cleared once back is going to leave the screen.
        MyBitmapFactory.tempSelectBitmap.clear();
        // The list was cleared just above, so its size is 0 here and the branch depends only on
        // whether the text is empty. Empty text or a confirmed leave deletes the camera files;
        // every path from here returns false.
        if (TextUtils.isEmpty(mealContentTv.getText()) && MyBitmapFactory.tempSelectBitmap.size() <= 0) {
            deleteallImageLoc();
            return false;
        }
        if (isRightClick) {
            deleteallImageLoc();
            return false;
        }
        return false;
    }

    /**
     * Clears MyBitmapFactory's state and deletes camera files 0.png to 8.png, one for each of the
     * nine slots; other files in the directory are left.
     */
    private void deleteallImageLoc() {
        MyBitmapFactory.clearAll();
        for (int i = 0; i < 9; i++) {
            File del = new File(fileDirStr + File.separator + i + ".png");
            if (del.exists()) {
                del.delete();
            }
        }
    }

    @Override
    public void onDelete(int position, ImageItem4LocalImage imgItem, ViewGroup v) {
        imageId = imgItem.getImageId();
    }
}
