/*
 * Runs the screen for writing a circle post: a text box, a grid of hot tags fetched from the
 * server, and a grid of photos picked from the album or taken with the camera. The picked photos
 * live in the shared static list MyBitmapFactory.tempSelectBitmap, which the photo grid adapter,
 * the album screen, the upload helper and this fragment all read or change, so every change here
 * is followed by notifyDataSetChanged. Sending first uploads the photos, then posts the text, the
 * chosen tag code and the photo URLs as JSON, and on success clears the local photos and pops back
 * to the circle list. Backing out with unsent content goes through a confirmation dialog.
 */
package com.rensavio.trj.dietcircles;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.CommonActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.Util;
import com.rensavio.dialog.CelebrateRedPacketDialog;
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
import com.rensavio.record.common.ShowImageViewpagerActivity;
import com.rensavio.record.common.ShowLocalImageFragment;
import com.rensavio.record.common.UploadImageHelper1;
import com.rensavio.trj.dietcircles.model.PushCircleTagModel;
import com.rensavio.trj.dietcircles.model.RedPacketModel;
import com.rensavio.widget.GridView4Conflict;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReleaseNewsFragment extends BaseFragment implements View.OnClickListener, SelectedImageGridAdapter.OnDeleteListener, AdapterView.OnItemClickListener
{
    /**发布信息**/
    private EditText mEditText;
    /**tag标签**/
    private MyGridView mGridView;
    /**
     * Code of the hot tag the user last tapped, sent as "typeCode" with the post; null until a tag
     * is tapped.
     */
    private String typeCode;
    /**
     * Filled in the same loop as tags, so a grid position indexes the tag name and its code alike.
     */
    private String[] typeCodeArray;
    private HotTagAdapter mHotTagAdapter;

    private CustomDialog leaveDialog;
    private CustomDialog deletePicDialog;
    private SelectedImageGridAdapter selectedImageGridAdapter;
    /**
     * Folder that holds camera photos named by number; deleteallImageLoc removes 0.png to 8.png
     * from it.
     */
    public static final String fileDirStr = Environment.getExternalStorageDirectory() + File.separator + "temp";
    private GridView4Conflict mGridView4Conflict;
    private PopupWindow choosePopupWindow;
    private ProgressBar loadingPb;
    /**
     * Set by onDelete just before the delete dialog opens; the dialog's confirm button reads it
     * later to know which photo to remove.
     */
    private int deletePosition;
    /**
     * Once true, onBackPress lets the exit through without asking; it is set by the send button
     * and by confirming the leave dialog, and every failed send resets it so the question comes
     * back.
     */
    private boolean isRightClick = false;
    private File fileDir;
    private String[] tags;
    /**
     * Last red-packet dialog shown, kept so a second one is not opened while it is still visible.
     */
    private DialogFragment mDietPacketDialog;

    public static void toFragment(FragmentActivity activity)
    {
        FragmentMrg.toFragment(activity, ReleaseNewsFragment.class, null, true);
    }


    /**
     * This fragment is the click listener for both title bar buttons, so the right button arrives
     * in onClick.
     */
    public void initTitleBarView()
    {
        TitleBarView view = ((TitleBarView) findViewById(R.id.main_titlebar_view));
        view.setLeftDefault(this);
        view.setRightButton(getString(R.string.sendmessage), this);
        view.setTitle("发布消息");
    }

    public void initViews()
    {
        // The adapter is built over the shared selected-photo list itself, so any change to that
        // list appears only after notifyDataSetChanged.
        selectedImageGridAdapter = new SelectedImageGridAdapter(getActivity(), MyBitmapFactory.tempSelectBitmap);
        selectedImageGridAdapter.setOnDeleteListener(this);
        mGridView4Conflict.setAdapter(selectedImageGridAdapter);

        mGridView4Conflict.setOnItemClickListener(this);

        mGridView.setOnItemClickListener(new OnItemClickListenerImp());

        // The 140 is passed to AppUtil together with the tip string for the text box.
        AppUtil.registerEditTextListener1(mEditText, R.string.sendmessage_nametip,140,  getApplicationContext());
    }

        @Override
    public void onLaunch(Bundle bundle)
    {
        // Steps run in order: the views are looked up before initViews uses them, and
        // initPopupWindow builds the dialogs and popup before any click or back press can reach
        // them.
        super.onLaunch(bundle);
        // The folder must exist before the camera is asked to write a photo into it.
        fileDir = new File(fileDirStr);
        if (!fileDir.exists())
        {
            fileDir.mkdirs();
        }

        initTitleBarView();
        mEditText = (EditText) findViewById(R.id.shareIdea);
        mGridView = (MyGridView) findViewById(R.id.hotTag_gridview);

        mGridView4Conflict = (GridView4Conflict) findViewById(R.id.gridview);
        initViews();
        initPopupWindow();

        // The hot tag request is posted to the UI thread 300 ms later instead of running inside
        // onLaunch.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                initLoader();
            }
        }, 300);
    }

    /**
     * 获取热门标签
     */
    private void initLoader() {

        // Builds tags and typeCodeArray from the server list in one pass; for three entries both
        // arrays get length 3 and tapping tag 1 later picks typeCodeArray[1]. A null response
        // leaves the tag grid without an adapter.
        ObjectLoader<PushCircleTagModel> objectLoader=new ObjectLoader<>();

        objectLoader.loadBodyObject(PushCircleTagModel.class, ConfigUrlMrg.CIRCLE_GETTAG, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean success, PushCircleTagModel object) {
                super.onBodyObjectSuccess(success, object);

                if (object!=null){
                    tags = new String[object.obj.size()];
                    typeCodeArray = new String[object.obj.size()];
                    for (int i=0;i<object.obj.size();i++){
                        tags[i] = object.obj.get(i).typeName;
                        typeCodeArray[i] = object.obj.get(i).typeCode;
                    }
                    if (tags!=null){
                        mHotTagAdapter = new HotTagAdapter(getContext(),tags);
                        mGridView.setAdapter(mHotTagAdapter);
                    }
                }
            }
        });
    }

    /**
     * 调用摄像头拍照
     */
    private void toCaramer()
    {
        // The source popup is closed first, so it is gone even when there is no SD card and the
        // camera is not started.
        choosePopupWindow.dismiss();
        if (!Util.SDCardExists())
        {
            showToast(getString(R.string.takepicError));
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is saved as "<n>.png", n being the lowest number not used by a selected photo.
        // onActivityResult rebuilds the same path from the same list, so the list must not change
        // while the camera is open.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MyBitmapFactory.freeCameraPath(fileDirStr))));
        // Request code 0 is the only one onActivityResult handles.
        startActivityForResult(intent, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled or failed result returns here, so neither the grid refresh nor
        // super.onActivityResult runs.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {

            switch (requestCode) {
                case 0:
                    //相机
                    ImageItem4LocalImage takePhoto = new ImageItem4LocalImage();
                    // Must run before the add below: the list has to be the same as when the
                    // camera was launched, or the item points at a different file.
                    takePhoto.imagePath = MyBitmapFactory.freeCameraPath(fileDirStr);
                    MyBitmapFactory.tempSelectBitmap.add(takePhoto);
                    break;
            }
        } catch (Exception e) {
            // A failure while adding the photo shows a toast, and the grid is refreshed afterwards
            // anyway.
            e.printStackTrace();
            showToast("图片选择出错");
        }

        selectedImageGridAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initPopupWindow()
    {
        CustomDialog.Builder leaveDialogBuilder = new CustomDialog.Builder(getActivity());
        // In both dialogs the positive button "否" only closes the dialog, while the negative
        // button "是" carries out the action.
        leaveDialogBuilder.setMessage("是否放弃此次编辑？").setPositiveButton("否", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                leaveDialog.dismiss();
            }
        }).setNegativeButton("是", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                leaveDialog.dismiss();
                // Set before going back so that a later onBackPress lets the exit through instead
                // of showing this dialog again.
                isRightClick = true;
                deleteallImageLoc();
                FragmentMrg.toBack(ReleaseNewsFragment.this.getActivity());
            }

        });
        leaveDialog = leaveDialogBuilder.create();

        CustomDialog.Builder deleteDialogBuilder = new CustomDialog.Builder(getActivity());
        deleteDialogBuilder.setMessage("是否确定删除该照片？").setPositiveButton("否", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                deletePicDialog.dismiss();
            }
        }).setNegativeButton("是", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                deletePicDialog.dismiss();
                // Removes the photo at the position saved by onDelete, then refreshes the grid
                // that shows the same list.
                ImageItem4LocalImage item = MyBitmapFactory.tempSelectBitmap.get(deletePosition);
                MyBitmapFactory.tempSelectBitmap.remove(item);
                selectedImageGridAdapter.notifyDataSetChanged();
            }

        });
        deletePicDialog = deleteDialogBuilder.create();

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_select_pic, null);

        // The photo source popup covers the whole screen; its cancel, album and camera buttons all
        // report to onClick.
        choosePopupWindow = new PopupWindow(inflate, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        choosePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        choosePopupWindow.setAnimationStyle(R.style.PopupAnimation);
        inflate.findViewById(R.id.cancle).setOnClickListener(this);
        inflate.findViewById(R.id.pic).setOnClickListener(this);
        inflate.findViewById(R.id.camera).setOnClickListener(this);

        loadingPb = (ProgressBar) LayoutInflater.from(mContext).inflate(R.layout.pop_uploading, null).findViewById(R.id.pb_loading);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the photo grid when the fragment comes back, since the shared list can change
        // while other screens are open.
        selectedImageGridAdapter.notifyDataSetChanged();
    }

    @Override
    public int getViewLayoutId()
    {
        return R.layout.releas_news_frag;
    }

    @Override
    public boolean onBackPress()
    {
        // Returns true when the back press is handled here and false to let the screen close;
        // while the progress dialog shows, back does nothing.
        if (isProgressDialogShowing())
        {
            // 正在加载
            return true;
        }
        cancelProgressDialog();

        if (choosePopupWindow.isShowing())
        {
            choosePopupWindow.dismiss();
            return true;
        }

        if (leaveDialog.isShowing())
        {
            leaveDialog.dismiss();
            return true;
        }

        // Nothing typed and no photos (for example an empty box and a size of 0) clears the local
        // photos and lets the screen close without asking.
        if (TextUtils.isEmpty(mEditText.getText()) && MyBitmapFactory.tempSelectBitmap.size() <= 0)
        {
            deleteallImageLoc();
            return false;
        } else if (isRightClick)
        {
            deleteallImageLoc();
            return false;
        } else
        {
            leaveDialog.show();
        }

        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_top_right:
                isRightClick = true;
                releaseNews();
                break;
            case R.id.cancle:
                choosePopupWindow.dismiss();
                break;

            case R.id.pic:  //调用相册
                MyBitmapFactory.canback = true;
                // Refills the album lists from scratch each time: every image of every bucket is
                // gathered into tempAllImage before the album screen opens.
                MyBitmapFactory.tempAllImage.clear();
                MyBitmapFactory.tempSelectBitmapInAlbum.clear();
                AlbumHelper helper = AlbumHelper.getHelper();
                helper.init(getApplicationContext());
                List<ImageBucket> bucketList = helper.getImagesBucketList(false);
                for (int i = 0; i < bucketList.size(); i++)
                {
                    MyBitmapFactory.tempAllImage.addAll(bucketList.get(i).imageList);
                }
                //去除重复的图
                MyBitmapFactory.tempAllImage = new ArrayList<>(new HashSet<ImageItem4LocalImage>(MyBitmapFactory.tempAllImage));
                MyBitmapFactory.albumnName = "最近照片";
                toFragment(new ShowLocalImageFragment(), true, true);
                choosePopupWindow.dismiss();
                break;
            case R.id.camera: //调用摄像头

                toCaramer();
                break;

        }
    }

    /**
     * 点击"发送"按钮
     */
    private void releaseNews()
    {
        // Sending needs text or at least one photo; otherwise a toast shows and the flag set by
        // the send button is cleared again.
        if (TextUtils.isEmpty(mEditText.getText()) && MyBitmapFactory.tempSelectBitmap.size() == 0)
        {
            showToast("发送内容不能为空！");
            isRightClick = false;
            return;
        } else
        {
            ((CommonActivity)getActivity()).showProgressDialog("正在发布中...");
            selectedImageGridAdapter.notifyDataSetChanged();

            // The helper uploads the shared photo list and calls allFinish with one URL per photo.
            UploadImageHelper1 helper = new UploadImageHelper1(mContext, MyBitmapFactory.tempSelectBitmap);
            helper.setAllfishListener(new UploadImageHelper1.ImageUploadFinishListener() {
                @Override
                public void allFinish(List<String> urls) {

                    // Any empty URL ends the send with no request: the progress dialog closes and
                    // the flag is reset.
                    for (String s : urls) {
                        if (TextUtils.isEmpty(s)) {
                            cancelProgressDialog();
                            isRightClick = false;
                            return;
                        }
                    }
                    try {
                        // Each URL becomes one object, so two uploads give
                        // [{"url":"a"},{"url":"b"}]; with no URLs the loop adds nothing and "[]"
                        // is sent.
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < urls.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("url", urls.get(i));

                            jsonArray.put(object);
                        }
                        // The post goes out uncached on pool thread 2 with the chosen tag code,
                        // the text and the photo JSON.
                        ObjectLoader<RedPacketModel> loader = new ObjectLoader<>();
                        loader .setNeedCache(false);
                        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
                        loader.putPostValue("typeCode", typeCode);
                        loader.putPostValue("content", mEditText.getText().toString());
                        loader.putPostValue("photoPathJson", jsonArray.toString());

                        loader.loadBodyObject(RedPacketModel.class, ConfigUrlMrg.PUSH_CIRCLE, loader.new CallBack() {
                            @Override
                            public void onBodyObjectSuccess(boolean success, RedPacketModel redPacketModel) {
                                super.onBodyObjectSuccess(success, redPacketModel);

                                cancelProgressDialog();
                                // The local photos and files are cleared once the post is
                                // accepted, before leaving the screen.
                                deleteallImageLoc();
                                Bundle bundle = new Bundle();
                                bundle.putString("release","news");
                                // The red-packet dialog opens only when money_package is 1; the
                                // screen then pops back to DiabetesCircleFragment with
                                // release=news in the bundle.
                                if (redPacketModel.obj.money_package==1) {
                                    popupDietRedPacket(redPacketModel.obj.money,redPacketModel.obj.share_pic,redPacketModel.obj.share_title,redPacketModel.obj.share_info,
                                            redPacketModel.obj.share_url,redPacketModel.obj.getRedMsg,redPacketModel.obj.notisMsg);
                                }

                                FragmentMrg.popBackToFragment(getActivity(), DiabetesCircleFragment.class, bundle);
                            }

                            @Override
                            public boolean onFail(int rspCode) {
                                // A failed post shows a toast, closes the progress dialog and
                                // resets the flag so the user can send again or be asked before
                                // leaving.
                                showToast("发布内容失败~");
                                cancelProgressDialog();
                                isRightClick = false;
                                return super.onFail(rspCode);
                            }
                        });
                    }catch (Exception e){
                        cancelProgressDialog();
                        isRightClick = false;
                    }
                }
            });
            helper.start();
        }
    }

    @Override
    public void onDelete(int position, ViewGroup parent)
    {
        // Deletion waits for the dialog: only the position is saved here, and the confirm button
        // does the removal.
        this.deletePosition = position;
        deletePicDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // While fewer than nine photos are picked, the last cell counts as the add cell and opens
        // the source popup; with nine, every cell is a photo.
        if (position == selectedImageGridAdapter.getCount() - 1 && MyBitmapFactory.tempSelectBitmap.size() != 9)
        {
            // "+"状态
            choosePopupWindow.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
        } else
        {
            // Any other cell opens the full-screen viewer over all picked photos by local path,
            // starting at the tapped position.
            List<NetPic> list = new ArrayList<>();
            for (ImageItem4LocalImage i : MyBitmapFactory.tempSelectBitmap)
            {
                NetPic p = new NetPic();
                p.localPath = i.imagePath;
                list.add(p);
            }
            Activity activity = getActivity();
            activity.startActivity(ShowImageViewpagerActivity.getIntent(activity, list, position, selectedImageGridAdapter
                    .getAllImageView(), 0));
        }

    }

    /**
     * 删除缓存图片
     */
    private void deleteallImageLoc()
    {
        // Clears the shared photo lists and deletes the numbered camera files 0.png to 8.png from
        // the temp folder.
        MyBitmapFactory.clearAll();
        int maxPic = 9;
        for (int i = 0; i < maxPic; i++)
        {
            File file = new File(fileDirStr + File.separator + i + ".png");
            if (file.exists())
                file.delete();
        }
    }

    /**
     * Tapping a hot tag saves its code, highlights it in the grid and puts "#name#" at the front
     * of the text box.
     */
    private class OnItemClickListenerImp implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            typeCode = typeCodeArray[position];
            mHotTagAdapter.setSeclection(position);
            mHotTagAdapter.notifyDataSetChanged();
            TextView tagname_tv = (TextView) view.findViewById(R.id.tag_item);
            String input = tagname_tv.getText().toString();
            String hotTagStr = "#" + input + "#";
            changeEditText(hotTagStr);
        }
    }

    /**
     * 编辑信息
     */
    private void changeEditText(String hotTagStr) {
        EditText editText4Shuoshuo = (EditText) findViewById(R.id.shareIdea);
        // Drops everything up to the last '#', so any older tag goes away; with "#A#hello" in the
        // box, tapping B gives "#B#hello", and plain "hello" also becomes "#B#hello".
        String contentString = getContentString(hotTagStr + editText4Shuoshuo.getText().toString());
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(hotTagStr);
        contentBuilder.append(contentString);
        editText4Shuoshuo.setText(contentBuilder);
        // The cursor is moved to the end of the rebuilt text.
        editText4Shuoshuo.setSelection(contentBuilder.length());
    }

    /**
     * 获取content
     */
    private String getContentString(String content) {
        char[] chars = content.toCharArray();
        List<Character> list = new ArrayList<>();
        for (int i = 0; i < chars.length; i++) {
            list.add(chars[i]);
        }
        // The last '#' is found through a list of chars; with no '#' the index is -1 and the whole
        // string is returned.
        int index = list.lastIndexOf('#');
        content = content.substring(index + 1, content.length());
        return content;
    }

    private void popupDietRedPacket(String money,String mshare_pic,String mshare_title,String mshare_info,String mshare_url,String mredmsg,String bottomMsg ){
        // Does nothing while an earlier red-packet dialog is still visible.
        if (mDietPacketDialog != null && mDietPacketDialog.isVisible()) {
            return;
        }
        CelebrateRedPacketDialog celebrate = new CelebrateRedPacketDialog(4);
        celebrate.setMoney(money);
        celebrate.setSharePic(mshare_pic);
        celebrate.setShareTitle(mshare_title);
        celebrate.setShareInfo(mshare_info);
        celebrate.setShareWebUrl(mshare_url);
        celebrate.setmTitle(mredmsg);
        celebrate.setmBottomMsg(bottomMsg);
        mDietPacketDialog = celebrate;
        // The dialog fills in money, share data and messages from the post response and is shown
        // through the activity's support fragment manager.
        mDietPacketDialog.show(getActivity().getSupportFragmentManager(),"");

    }
}
