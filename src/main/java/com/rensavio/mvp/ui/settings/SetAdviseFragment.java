/*
 * Builds a feedback form with free text of up to 500 characters, an optional phone number, one of
 * four categories and attached photos, and posts it to the server. onLaunch must run first: it
 * creates the temp photo folder, binds the views, builds the photo popup and delete dialog, and
 * clears any earlier selection. The selected photos live in the static list
 * MyBitmapFactory.tempSelectBitmap, which the grid adapter, the album picker, the camera result
 * and the long-press delete all read or change before the grid is refreshed. Submitting validates
 * the fields, uploads the photos through UploadImageHelper1, and only when every upload has
 * finished sends the form through ObjectLoader.
 */
package com.rensavio.mvp.ui.settings;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.Util;
import com.jakewharton.rxbinding.view.RxView;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ulit.SoftKeyboardStateHelper;
import com.rensavio.record.common.AlbumHelper;
import com.rensavio.record.common.ImageBucket;
import com.rensavio.record.common.ImageItem4LocalImage;
import com.rensavio.record.common.MyBitmapFactory;
import com.rensavio.record.common.NetPic;
import com.rensavio.record.common.SelectedImageOneGridAdapter;
import com.rensavio.record.common.ShowImageViewpagerActivity;
import com.rensavio.record.common.ShowLocalOneImageFragment;
import com.rensavio.record.common.UploadImageHelper1;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * The fragment is its own listener for the title bar, the category buttons and the popup buttons,
 * and for taps and long presses on the photo grid, so onClick dispatches on view ids from several
 * layouts.
 */
public class SetAdviseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Sent as a string in the suggestType field; the default of 4 is the same value the fourth
     * category button sets.
     */
    private int suggestType = 4;        //建议类型，取值1~4
    private TextView tv_one, tv_two, tv_three, tv_four, tv_total;
    /**
     * Order matters: selectPoint treats the array index as the category position, so index 0 is
     * tv_one and index 3 is tv_four.
     */
    private TextView[] tv_collect;
    private EditText edt_content, edt_phone;
    private GridView gridViewSelected;
    private SelectedImageOneGridAdapter selectedImageGridAdapter; // 网格Adapter
    /**
     * The camera output path and the numbered files that deleteallImageLoc removes are both built
     * under this folder on external storage.
     */
    public static final String fileDirStr = Environment.getExternalStorageDirectory() + File.separator + "temp";
    private PopupWindow choosePopupWindow;
    private CustomDialog deletePicDialog;
    private TitleBarView mBarview;
    private ScrollView mScrollView;
    RelativeLayout layout_rood;

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        // The folder has to exist before the camera is asked to write into it; mkdirs also creates
        // missing parent folders.
        fileDir = new File(fileDirStr);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        initView();
        initPopupWindow();
        // Clears the shared selection and the temp files so that photos left over from an earlier
        // visit do not appear in this form.
        deleteallImageLoc();
        // Moves the phone field above the soft keyboard by giving it a bottom margin equal to the
        // keyboard's extra height, since the visible frame shrinks when the keyboard opens.
        layout_rood.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();

                        //r will be populated with the coordinates of your view that area still visible.

                        layout_rood.getWindowVisibleDisplayFrame(r);


                        // The part of the root view hidden from the visible frame: for example, a
                        // 1920 px root with the frame from 60 to 1920 gives 60, and from 60 to
                        // 1080 gives 900.
                        int heightDiff = layout_rood.getRootView()

                                .getHeight() - (r.bottom - r.top);

                        // Keeps the first nonzero difference as the baseline, so that space the
                        // keyboard does not cover (such as the 60 in the example) is not added to
                        // the margin.
                        firstCome = firstCome == 0 ? heightDiff : firstCome;
                        // The keyboard counts as open only when more than a third of the root is
                        // hidden: with a 1920 px root, 900 > 640 is open and 60 is not, so with a
                        // baseline of 60 the margin becomes 840.
                        boolean isIcreseeKeyboard = heightDiff > layout_rood.getRootView().getHeight() / 3;

                        LinearLayout.LayoutParams lays = (LinearLayout.LayoutParams) edt_phone.getLayoutParams();
                        // Only a changed margin is set: setting it lays out again and calls this once more.
                        if (lays.bottomMargin == (isIcreseeKeyboard ? (heightDiff-firstCome) : 0)) return;
                        lays.setMargins(0, 0, 0, isIcreseeKeyboard ? (heightDiff-firstCome) : 0);
                        edt_phone.setLayoutParams(lays);
                    }

                });
    }

    /**
     * Baseline hidden height for the layout listener; it is 0 until a nonzero difference has been
     * measured.
     */
    private int firstCome = 0;

    private void initView() {
        mBarview = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarview.setLeftDefault(this);
        mBarview.setRightButton("提交", this);
        mBarview.setTitle("我要吐槽");
        edt_content = (EditText) findViewById(R.id.edt_advise_content);
        edt_phone = (EditText) findViewById(R.id.edt_tell_phone);
        gridViewSelected = (GridView) findViewById(R.id.gridview);
        // The adapter is given the shared static selection list itself, so notifyDataSetChanged
        // alone is enough to show later changes to that list.
        selectedImageGridAdapter = new SelectedImageOneGridAdapter(getActivity(), MyBitmapFactory.tempSelectBitmap); // 生成提示相片Adapter
        gridViewSelected.setAdapter(selectedImageGridAdapter);
        gridViewSelected.setOnItemClickListener(this);
        gridViewSelected.setOnItemLongClickListener(this);
        tv_one = (TextView) findViewById(R.id.tv_point_one);
        tv_two = (TextView) findViewById(R.id.tv_point_two);
        tv_three = (TextView) findViewById(R.id.tv_point_three);
        tv_four = (TextView) findViewById(R.id.tv_point_four);
        tv_collect = new TextView[]{tv_one, tv_two, tv_three, tv_four};
        tv_total = (TextView) findViewById(R.id.tv_total_num);
        mScrollView = (ScrollView) findViewById(R.id.layout_set_advise);
        layout_rood = (RelativeLayout) findViewById(R.id.layout_rood);

        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);

        // Updates the "n/500" counter after each edit; the count is in Java chars and uses the
        // same limit that toSubmit checks.
        edt_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                int total = edt_content.getText().toString().length();
                tv_total.setText(total + "/500");
            }
        });
        RxView.clicks(edt_phone).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Reads the scroll view's top on screen and derives an offset of one and a half
                // times it minus 2, so a top of 200 gives 298.
                int[] location = new int[2];
                mScrollView.getLocationOnScreen(location);
                int value = location[1];
                if (value > 0)
                    ObjectAnimator.ofFloat(mBarview, "translationY", 0f, value + value / 2 - 2).setDuration(0);
            }
        });
        // Repeats the click handling when the phone field gains focus, so that focus reached
        // without a tap is covered as well.
        edt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    int[] location = new int[2];
                    mScrollView.getLocationOnScreen(location);
                    int value = location[1];
                    if (value > 0)
                        ObjectAnimator.ofFloat(mBarview, "translationY", 0f, value + value / 2 - 2).setDuration(0);
                }
            }
        });
    }

    /**
     * Watches the keyboard on the given scroll view and moves that view up 120 px while the
     * keyboard is open; touching the given layout hides the keyboard.
     */
    public void setKeyboard(final ScrollView root, RelativeLayout layout) {
        new SoftKeyboardStateHelper(root, true).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

                // Records that the opening animation ran, so the closing animation runs only after
                // a matching opening.
                isKey = true;
                // Posted with a 10 ms delay on the UI thread, then slides the root from 0 to -120
                // px over 200 ms.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ValueAnimator transAnim = ObjectAnimator.ofFloat(root, "translationY", 0f, -120f);
                        transAnim.setDuration(200);
                        transAnim.start();
                    }
                }, 10);


            }

            @Override
            public void onSoftKeyboardClosed() {
                if (isKey) {
                    isKey = false;
                    // Returns the title bar to 0 at once and slides the root back from -120 px to
                    // its place over 200 ms.
                    ObjectAnimator.ofFloat(mBarview, "translationY", mBarview.getHeight() * 2, 0f).setDuration(0)
                            .start();
                    ValueAnimator transAnim = ObjectAnimator.ofFloat(root, "translationY", -120f, 0f);
                    transAnim.setDuration(200);
                    transAnim.start();

                }
            }
        });

        final InputMethodManager mInputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard on the first touch of a gesture, and only when a focused window is
        // present to take the token from.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        mInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the touch unconsumed, so children and scrolling still
                // receive it.
                return false;
            }
        });
    }

    /**
     * isKey pairs the keyboard open and close animations in setKeyboard.
     */
    private boolean isKey = false, isTitleBar = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancle:
                choosePopupWindow.dismiss();

                break;
            case R.id.camera:
                try {
                    toCaramer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The popup is closed even when opening the camera throws, because the exception
                // is caught above.
                choosePopupWindow.dismiss();

                break;
            case R.id.image_layout:
                choosePopupWindow.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
                break;
            case R.id.pic:
                // Rebuilds the list of all local photos from every album bucket before the picker
                // opens, after clearing what the picker held last time.
                MyBitmapFactory.canback = true;
                MyBitmapFactory.tempAllImage.clear();
                MyBitmapFactory.tempSelectBitmapInAlbum.clear();
                AlbumHelper helper = AlbumHelper.getHelper();
                helper.init(getApplicationContext());
                List<ImageBucket> chooseFolderList = helper.getImagesBucketList(false);
                for (int j = 0; j < chooseFolderList.size(); j++) {
                    MyBitmapFactory.tempAllImage.addAll(chooseFolderList.get(j).imageList);
                }
                // Passing the list through a HashSet drops items that are equal under
                // ImageItem4LocalImage's equals and hashCode; the original order is not kept.
                MyBitmapFactory.tempAllImage = new ArrayList<ImageItem4LocalImage>(
                        new HashSet<ImageItem4LocalImage>(MyBitmapFactory.tempAllImage));
                MyBitmapFactory.albumnName = "最近照片";
                toFragment(new ShowLocalOneImageFragment(1), true, true);
                choosePopupWindow.dismiss();
                break;
            case R.id.btn_top_right://提交
                toSubmit();
                break;
            // Each category button highlights its own position (0 to 3) and stores the category
            // value, which is one more (1 to 4).
            case R.id.tv_point_one:
                selectPoint(0);
                suggestType = 1;
                break;
            case R.id.tv_point_two:
                selectPoint(1);
                suggestType = 2;
                break;
            case R.id.tv_point_three:
                selectPoint(2);
                suggestType = 3;
                break;
            case R.id.tv_point_four:
                selectPoint(3);
                suggestType = 4;
                break;
        }
    }

    /**
     * Guests in test-data mode only see the register prompt. Otherwise the checks run in order:
     * text is required, its length must be 1 to 500, and a phone number is checked only when one
     * was entered.
     */
    private void toSubmit() {
        if (ConfigParams.IS_TEST_DATA) {
            showTestDataDialog();
        } else {
            if (TextUtils.isEmpty(edt_content.getText())) {
                showToast("请先填写您要吐槽的内容");
                return;
            } else if (edt_content.getText().toString().length() > 500 || edt_content.getText().toString().length() < 1) {
                UITool.showEditError(edt_content, "只能输入1~500个字符！");
                return;
            } else if (!isMobileNO(edt_phone.getText().toString()) && !TextUtils.isEmpty(edt_phone.getText().toString())) {
                showToast("请输入正确的手机号");
                return;
            }
            showProgressDialog("提交中...");
            // Uploads every photo in the shared selection; allFinish receives one returned path
            // for each photo.
            UploadImageHelper1 helper = new UploadImageHelper1(mContext, MyBitmapFactory.tempSelectBitmap);
            helper.setAllfishListener(new UploadImageHelper1.ImageUploadFinishListener() {
                @Override
                public void allFinish(List<String> path) {
                    // An empty path means that upload failed, so the whole submission stops and
                    // the progress dialog is closed.
                    for (String p : path) {
                        if (TextUtils.isEmpty(p)) {
                            cancelProgressDialog();
                            showToast("图片上传失败");
                            return;
                        }
                    }
                    try {
                        JSONArray imgArray = new JSONArray();
                        JSONObject imgObject = new JSONObject();
                        // Only the last returned path is sent: paths [a, b] give [{"url":"b"}],
                        // and no photos give an empty array "[]".
                        if (path != null && path.size() > 0) {
                            imgObject.put("url", path.get(path.size() - 1));
                            imgArray.put(imgObject);
                        }
                        ObjectLoader<String> loader = new ObjectLoader<>();
                        loader.putPostValue("userTell", edt_phone.getText().toString());
                        loader.putPostValue("suggestInfo", edt_content.getText().toString());
                        loader.putPostValue("suggestImgUrl", imgArray.toString());
                        loader.putPostValue("suggestType", suggestType + "");
                        // The success callback closes the progress dialog, goes back and clears
                        // the selection and temp files; the failure callback only closes the
                        // dialog and leaves the result to the parent handler.
                        loader.loadBodyObject(String.class, ConfigUrlMrg.SUGGEST_NEW, loader.new CallBack() {
                            @Override
                            public void onBodyObjectSuccess(boolean isSuccess, String body) {
                                super.onBodyObjectSuccess(isSuccess, body);
                                cancelProgressDialog();
                                showToast("提交成功!");
                                FragmentMrg.toBack(getActivity());
                                deleteallImageLoc();
                            }

                            @Override
                            public boolean onFail(int failType) {
                                cancelProgressDialog();
                                return super.onFail(failType);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        cancelProgressDialog();
                    }
                }
            });

            helper.start();
            return;

        }

    }

    private void showTestDataDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("您目前是游客，无法进行该操作，建议您立刻注册加入掌控糖尿病，获得权限。注册后范例数据将初始化，您修改的所有数据都将被还原！");
        builder.setNegativeButton("稍后注册", null);
        builder.setPositiveButton("立即注册", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, null, false);
            }
        });
        builder.create().show();
    }

    /**
     * Gives the chosen button the highlighted background with white text and resets the other
     * three to the plain background with black text.
     */
    private void selectPoint(int index) {
        for (int i = 0; i < tv_collect.length; i++) {
            if (i == index) {
                tv_collect[i].setBackground(getResources().getDrawable(R.drawable.rect_round_graycolor_set_advise2));
                tv_collect[i].setTextColor(Color.WHITE);
            } else {
                tv_collect[i].setBackground(getResources().getDrawable(R.drawable.rect_round_graycolor_set_advise));
                tv_collect[i].setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The last grid cell opens the photo popup unless 9 photos are already selected; any other
        // cell opens the full-screen preview at its position.
        if (position == selectedImageGridAdapter.getCount() - 1 && MyBitmapFactory.tempSelectBitmap.size() != 9) {
            choosePopupWindow.showAtLocation(mRoot, Gravity.CENTER, 0, 0);// 弹出选择照片窗口
        } else {
            List<NetPic> uriPath = new ArrayList<NetPic>();
            for (ImageItem4LocalImage item : MyBitmapFactory.tempSelectBitmap) {
                NetPic pic = new NetPic();
                // String.replace changes every "png" in the path, including any in folder names,
                // not only the extension.
                pic.localPath = item.imagePath.replace("png", "jpg");
                uriPath.add(pic);
            }
            Activity act = getActivity();
            act.startActivity(ShowImageViewpagerActivity.getIntent(act, uriPath, position,
                    selectedImageGridAdapter.getAllImageView(), 0));// 进入照片预览查看
        }
    }

    /**
     * Set by a long press and read by the delete dialog, so it always refers to the photo that was
     * pressed last.
     */
    private int deletePosition;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions past the selected photos, such as the add cell, are ignored; returning true
        // still consumes the long press.
        if (position >= MyBitmapFactory.tempSelectBitmap.size()) {
            return true;
        }
        deletePosition = position;
        deletePicDialog.show();
        return true;
    }

    /**
     * Builds the delete dialog and the photo source popup once, so the long-press and tap handlers
     * can show them again later.
     */
    private void initPopupWindow() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        // The positive button, labelled no, only closes the dialog; the negative button, labelled
        // yes, removes the photo at deletePosition and refreshes the grid.
        builder.setMessage("是否确定删除该照片？")
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deletePicDialog.dismiss();

                    }
                })
                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deletePicDialog.dismiss();
                        ImageItem4LocalImage image = MyBitmapFactory.tempSelectBitmap.get(deletePosition);
                        MyBitmapFactory.tempSelectBitmap.remove(image);
                        selectedImageGridAdapter.notifyDataSetChanged();
                    }
                });
        deletePicDialog = builder.create();

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_select_pic, null);
        choosePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        choosePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        choosePopupWindow.setAnimationStyle(R.style.PopupAnimation);
        // The popup's cancel, album and camera buttons are handled by this fragment's onClick
        // through their ids.
        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.pic).setOnClickListener(this);
        view.findViewById(R.id.camera).setOnClickListener(this);
    }

    private File fileDir;

    /**
     * 拍照
     */
    private void toCaramer() {
        // The camera is opened only when Util.SDCardExists reports storage; otherwise a toast is
        // shown and nothing is added.
        choosePopupWindow.dismiss();
        if (Util.SDCardExists()) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera writes the full image to this file path instead of returning it in the
            // result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MyBitmapFactory.freeCameraPath(fileDirStr))));
            startActivityForResult(intent, RESULT_TAKE_CAREMA);
        } else {
            showToast("存储卡不可用，暂无法完成拍照!");
        }
    }

    /**
     * 拍照请求码
     */
    private static final int RESULT_TAKE_CAREMA = 0;


    /**
     * Supplies the layout that the base fragment inflates; the ids passed to findViewById in
     * initView come from it.
     */
    @Override
    public int getViewLayoutId() {
        return R.layout.set_advise_frag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here without refreshing the grid.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_TAKE_CAREMA:
                try {
                    ImageItem4LocalImage image = new ImageItem4LocalImage();
                    // This rebuilds the same file name that toCaramer gave the camera. It only
                    // matches if the selection list has not changed while the camera was open.
                    image.imagePath = MyBitmapFactory.freeCameraPath(fileDirStr);
                    MyBitmapFactory.tempSelectBitmap.add(image);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片选择出错");
                }

                break;
            default:
                break;
        }
        // Runs after every OK result, so a newly taken photo appears in the grid at once.
        selectedImageGridAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the shared selection state and deletes the temp files 0.png through 8.png, nine files
     * matching the photo limit.
     */
    private void deleteallImageLoc() {
        MyBitmapFactory.clearAll();
        for (int i = 0; i < 9; i++) {
            File file = new File(fileDirStr + File.separator + i + ".png");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public boolean onBackPress() {
        // Back first closes the photo popup; it leaves the page at once only when text, phone and
        // photos are all empty, and otherwise asks for confirmation.
        if (null != choosePopupWindow && choosePopupWindow.isShowing()) {
            choosePopupWindow.dismiss();
            return true;
        }
        if (TextUtils.isEmpty(edt_content.getText().toString()) && TextUtils.isEmpty(edt_phone.getText().toString())
                && MyBitmapFactory.tempSelectBitmap.size() <= 0) {
            return super.onBackPress();
        } else {
            showDialog();
            return true;
        }
    }

    /**
     * Confirming with yes clears the selection and temp files and then goes back; no only closes
     * the dialog.
     */
    private void showDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(R.string.sport_back_text);

        builder.setNegativeButton(R.string.yes, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                deleteallImageLoc();
                FragmentMrg.toBack(getActivity());

            }
        });
        builder.setPositiveButton(R.string.no, null);
        builder.create().show();
    }

    public final static int POINT_ONE = 0;
    public final static int POINT_TWO = 1;
    public final static int POINT_THREE = 2;
    public final static int POINT_FOUR = 3;


    /**
     * Accepts exactly 11 digits starting with 1 and then 3, 5, 7 or 8: "13812345678" matches,
     * while "12812345678" and a 10-digit string do not.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("[1][3578]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
