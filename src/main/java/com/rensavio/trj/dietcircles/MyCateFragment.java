/*
 * Shows one member's circle posts in a pull-to-refresh list under a header with the member's name
 * and portrait. From each post the user can open its web detail page, like it, share it, view its
 * first picture or follow a linked page. onLaunch reads the member id, builds the title bar, views
 * and header, wires the list, then sends the first request. requestData posts to the circle
 * endpoint and hands the rows and request type to the adapter, and the pager values it records
 * decide whether load-more fetches another page. Row controls carry their position as a view tag
 * read by the shared click listener, and bundles sent to onFragmentResult update or remove rows in
 * place.
 */
package com.rensavio.trj.dietcircles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.ui.RoundedImageView;
import com.privano.ui.xlistview.XListView;
import com.rensavio.ShareUtil;
import com.rensavio.TNBApplication;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.dialog.CelebrateRedPacketDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.trj.dietcircles.adapter.MyCateAdapter;
import com.rensavio.trj.dietcircles.model.CircleListModels;
import com.rensavio.trj.dietcircles.model.IsLike;
import com.rensavio.trj.dietcircles.model.MyCate;
import com.rensavio.trj.dietcircles.model.ShareRedPackage;
import com.rensavio.widget.TitleBarView;
import com.tool.ImageLoaderUtil;
import com.tool.UserMrg;

public class MyCateFragment extends BaseFragment implements XListView.IXListViewListener{

    /**
     * Request kinds passed to requestData and on to the adapter's addData; only TYPE_LOAD_MORE
     * sends a page number, and the type also decides how empty and failed responses are shown.
     */
    public static final int TYPE_INTER = 0;
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_LOAD_MORE = 2;
    private XListView mListView;
    private LinearLayout lodinggroup;
    private ImageView imageView;
    private TextView textView;
    private MyCateAdapter mMyCateAdapter;
    private View mTrun;
    /**
     * Page number sent on load-more; starts at 1, is reset by refresh, is raised before each
     * load-more request and lowered again if that request fails.
     */
    private int mPage = 1;
    private DialogFragment mDietPacketDialog;
    /**
     * Member whose posts are listed, read from the launch bundle; stays null when no bundle is
     * given and is posted as it is.
     */
    private String mMemberId;
    private RoundedImageView ivUserPortrait;
    private TextView tvUserName;
    /**
     * currentPage and tatalPage are copied from the last response's pager and compared in
     * onLoadMore; both stay 0 until a response with a pager arrives, so load-more asks for nothing
     * before then.
     */
    private int currentPage;
    private int tatalPage;

    /**
     * Shows this fragment through FragmentMrg with a null bundle; isadd is passed through
     * unchanged.
     */
    public static void toFragment(FragmentActivity fmActivity, boolean isadd) {
        FragmentMrg.popSingleFragment(fmActivity,
                MyCateFragment.class, null, isadd);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        if (bundle != null) {
            mMemberId = bundle.getString("memberId");
        }
        // Order matters: initView sets mListView and initTrun builds the header, both of which
        // listViewDate needs, and the list must be wired before requestData fills it.
        initTitleBar();
        initView();
        initTrun();
        listViewDate();
        requestData(TYPE_INTER,true);
    }


    /**
     * Builds the header block shown above the posts; its name and portrait are filled from the
     * first row of each non-empty response.
     */
    private void initTrun(){
        mTrun = View.inflate(getContext(), R.layout.my_cate_list,null);
        mTrun.setOnClickListener(onClickListener);
        ivUserPortrait = (RoundedImageView)mTrun.findViewById(R.id.img_photo);
        ivUserPortrait.setOnClickListener(onClickListener);
        tvUserName = (TextView) mTrun.findViewById(R.id.tv_user_name);
    }

    private void listViewDate() {
        mMyCateAdapter = new MyCateAdapter(getActivity(), this, onClickListener);
        // The header goes in before setAdapter; row clicks look items up by the position stored in
        // the clicked view's tag, passed straight to the adapter's getItem.
        mListView.addHeaderView(mTrun);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAdapter(mMyCateAdapter);
    }

    private void initTitleBar() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBar.setTitle(getActivity().getString(R.string.diabetes_circle));
        titleBar.setLeftDefault(this);
        titleBar.setRightButton(getActivity().getString(R.string.issue),onClickListener);
    }


    private void initView(){
        mListView = (XListView) findViewById(R.id.list_view);
        lodinggroup = (LinearLayout) findViewById(R.id.lin_group_of_search);
        imageView = (ImageView) findViewById(R.id.loadingImageView_of_search);
        textView = (TextView) findViewById(R.id.tv_of_search);
        // The empty or offline panel is clickable so it can serve as a retry button.
        lodinggroup.setOnClickListener(onClickListener);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.my_cate_fragment;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

                case R.id.lin_group_of_search:

                    // Retry depends on the shown text: notNetWork sets not_network, while noData
                    // sets a different string, so tapping the no-data panel does nothing.
                    String msg = textView.getText().toString();
                    if (msg.equals(getActivity().getResources().getString(R.string.not_network))) {
                        requestData(TYPE_INTER, true);
                    }
                    break;
                // The row body and the comment button both read their position from the tag stored
                // under the bottombar_comment key.
                case R.id.ll_main:
                case R.id.bottombar_comment:
                    int commentPosition = (int) v.getTag(R.id.bottombar_comment);
                    MyCate.Rows itemData = (MyCate.Rows) mMyCateAdapter.getItem(commentPosition);
                    if (itemData != null) {
                        String path;
                        // Session ids go into the query string, joined with & when detailPath
                        // already has a query and with ? otherwise; e.g. "/post?id=5" becomes
                        // "/post?id=5&sessionID=S&sessionMemberID=M", while "/post" becomes
                        // "/post?sessionID=S&sessionMemberID=M".
                        if (itemData.detailPath.contains("?")) {
                            path = itemData.detailPath + String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(TNBApplication.getInstance()),
                                    UserMrg.getMemberSessionId(TNBApplication.getInstance()));
                            WebNewFrag.toFragment(getActivity(), "糖友圈", path, itemData.contentId, itemData.memberId);
                        } else {
                            path = itemData.detailPath + String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(TNBApplication.getInstance()),
                                    UserMrg.getMemberSessionId(TNBApplication.getInstance()));
                            WebNewFrag.toFragment(getActivity(), "糖友圈", path, itemData.contentId, itemData.memberId);
                        }
                    }
                    break;
                case R.id.btn_top_right:
                    ReleaseNewsFragment.toFragment(getActivity());
                    break;

                case R.id.bottombar_retweet:
                    int position = (int) v.getTag(R.id.bottombar_retweet);
                    MyCate.Rows item1 = (MyCate.Rows) mMyCateAdapter.getItem(position);
                    showShare(item1);
                    break;
                // The like request takes the tapped view and position; the row is updated from the
                // server's reply rather than toggled at once.
                case R.id.feedlike_image:
                    int psition1 = (int) v.getTag(R.id.feedlike_image);
                    requeatPraise(v, psition1);
                    break;
                // The long horizontal, long vertical and square picture layouts all open the same
                // viewer with the post's first picture.
                case R.id.iv_horizontal_long:
                    int psition4 = (int) v.getTag(R.id.iv_horizontal_long);
                    MyCate.Rows item4 = (MyCate.Rows) mMyCateAdapter.getItem(psition4);
                    jumpZoom(item4);

                    break;
                case R.id.iv_vertical_long:
                    int psition6 = (int) v.getTag(R.id.iv_vertical_long);
                    MyCate.Rows item6 = (MyCate.Rows) mMyCateAdapter.getItem(psition6);
                    jumpZoom(item6);

                    break;
                case R.id.iv_square:
                    int psition5 = (int) v.getTag(R.id.iv_square);
                    MyCate.Rows item5 = (MyCate.Rows) mMyCateAdapter.getItem(psition5);
                    jumpZoom(item5);

                    break;
                // A shared-link row opens its target page with the stored title; nothing happens
                // when the row or its link model is null.
                case R.id.rel_link:
                    int psition3 = (int) v.getTag(R.id.rel_link);
                    MyCate.Rows item2 = (MyCate.Rows) mMyCateAdapter.getItem(psition3);
                    if(item2!=null){
                        MyCate.FriendCircleTurnModel item = item2.friendCircleTurnModel;
                        if(item!=null){
                            String link = item.turnUrl;
                            String title = item.turnTitle;
                            WebNewFrag.toFragmentJoinIdParam(getActivity(), title, link);
                        }
                    }

                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Sends only the first picture's URL, with flag 0, to ImageShowerActivity, so
     * friendCirclePicModels must hold at least one entry.
     */
    private void jumpZoom(MyCate.Rows item){
        String url = item.friendCirclePicModels.get(0).picUrl;
        Bundle bundle = new Bundle();
        bundle.putString("picUrl", url);
        bundle.putInt("flag", 0);
        Intent intent = new Intent(getActivity(), ImageShowerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private void showShare(MyCate.Rows rowsBean) {
        final ShareUtil shareUtil = ShareUtil.getInstance(getActivity());
        String title = null;
        // Title is the first 12 characters of the content; e.g. a 20-character post yields its
        // first 12 characters, and content of 12 or fewer is used whole.
        if(rowsBean.content.length() > 12){
            title = rowsBean.content.substring(0,12);
        }else{
            title = rowsBean.content;
        }
        shareUtil.setTitle(title + "\n—— 来自掌控糖尿病的糖友分享");
        // Only posts with contentType 1 and a first picture get a share image; others are shared
        // without one.
        if (rowsBean.contentType == 1 && rowsBean != null && rowsBean.friendCirclePicModels != null && rowsBean.friendCirclePicModels.size() > 0 && rowsBean.friendCirclePicModels.get(0) != null) {
            shareUtil.setShareImgUrl(rowsBean.friendCirclePicModels.get(0).picUrl);
        }
        shareUtil.setTitleUrl(rowsBean.detailPath);
        shareUtil.setUrl(rowsBean.detailPath);
        // Copied to a final local so the item-click callback can build the share text from it when
        // a platform is picked.
        final String finalTitle = title;
        shareUtil.addOnShareItemClickListence(new ShareUtil.OnShareItemClickListence() {
            @Override
            public void onItemClick(String platform) {
                shareUtil.setShareText(finalTitle + "\n—— 来自掌控糖尿病的糖友分享");
                shareUtil.ShareArticle(platform);
            }
        });
        // A reported successful share triggers the red packet request.
        shareUtil.addShareSucessListner(new ShareUtil.ShareSucessListener() {
                @Override
                    public void shareSucess() {
                        shareSucessRedPacket();
                    }
                });
        shareUtil.show(mRoot, Gravity.BOTTOM);
    }

    /**
     * Sends the like toggle for the row at position and applies the server's resulting state
     * locally instead of reloading the list.
     */
    private void requeatPraise(final View v,final int position) {
        final MyCate.Rows item = (MyCate.Rows) mMyCateAdapter.getItem(position);
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<IsLike> mLoad = new ObjectLoader<>();
        mLoad.setNeedCache(false);
        if(item != null){
            mLoad.putPostValue("contentId",item.contentId);
        }
        mLoad.loadBodyObject(IsLike.class, ConfigUrlMrg.ADD_LIKES, mLoad.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean success, IsLike itemBody) {
                super.onBodyObjectSuccess(success, itemBody);
                cancelProgressDialog();
                try {
                    if (itemBody.obj != null) {
                        // The reply decides the direction: isMyLike 1 adds a like and 0 removes
                        // one, so a count of 4 becomes 5 or 3; any other value leaves the row as
                        // it is and only redraws.
                        if (itemBody.obj.isMyLike == 1) {
                            item.isMyLike = 1;
                            item.likesNum=item.likesNum+1;
                        } else if (itemBody.obj.isMyLike == 0) {
                            item.isMyLike = 0;
                            item.likesNum=item.likesNum-1;
                        }
                        mMyCateAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.getStackTrace();
                }
            }

            @Override
            public boolean onFail(int errorCode) {
                cancelProgressDialog();
                return super.onFail(errorCode);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both pull actions wait 2000 ms on the UI thread before doing anything.
        ThreadHandler.postUiThread(new Runnable() {
            public void run() {
                // Refresh restarts at page 1, sends no page number and shows no progress dialog.
                mPage = 1;
                requestData(TYPE_REFRESH, false);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        ThreadHandler.postUiThread(new Runnable() {
            public void run() {
                // Another page is requested only while the last pager reported fewer pages done
                // than exist; e.g. page 2 of 3 raises mPage and requests it, while 3 of 3 just
                // stops the pull indicators.
                if(currentPage < tatalPage) {
                    mPage++;
                    requestData(TYPE_LOAD_MORE, false);
                }else{
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
            }
        }, 2000);
    }

    /**
     * isLoading shows the blocking progress dialog, which both the success and the failure
     * callback cancel.
     */
    private void requestData(final int type,boolean isLoading){
        if(isLoading){
            showProgressDialog(getString(R.string.msg_loading));
        }
        ObjectLoader<MyCate> loader = new ObjectLoader<>();
        loader.putPostValue("memberId", mMemberId);
        loader.setNeedCache(false);
        if(type == TYPE_LOAD_MORE){
            loader.putPostValue("page",mPage +"");
        }
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyObject(MyCate.class, ConfigUrlMrg.GET_MY_CIRCLE, loader.new CallBack(){

            @Override
            public void onBodyObjectSuccess(boolean success, MyCate itemBody) {
                super.onBodyObjectSuccess(success, itemBody);
                cancelProgressDialog();
                if (itemBody != null) {
                    // Non-empty rows show the list, fill the header from the first row and hand
                    // all rows with the request type to the adapter before redrawing.
                    if (itemBody.rows != null && itemBody.rows.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        lodinggroup.setVisibility(View.GONE);
                        tvUserName.setText(itemBody.rows.get(0).memberName);
                        ImageLoaderUtil.getInstance(getActivity()).displayImage(itemBody.rows.get(0).picPath,
                                ivUserPortrait,ImageLoaderUtil.default_options);
                        mMyCateAdapter.addData(itemBody.rows, type);
                        mMyCateAdapter.notifyDataSetChanged();
                        if (type == TYPE_REFRESH || type == TYPE_LOAD_MORE) {
                            mListView.stopRefresh();
                            mListView.stopLoadMore();
                        }
                    } else if (itemBody.pager == null || itemBody.pager.currentPage == 0) {
                        if (type == TYPE_REFRESH) {
                            mListView.stopRefresh();
                            mListView.stopLoadMore();
                        } else {
                            noData();
                        }
                    } else {
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                    }
                }
                // Pager values are stored after the rows are handled, for every response that has
                // a pager, including one with no rows.
                if (itemBody != null && itemBody.pager != null) {
                    tatalPage = itemBody.pager.totalPages;
                    currentPage = itemBody.pager.currentPage;
                }

            }

            @Override
            public boolean onFail(int errorCode) {
                cancelProgressDialog();
                // A failed load-more undoes the page increment so the next attempt asks for the
                // same page; initial and refresh failures switch to the no-network panel.
                if (type == TYPE_LOAD_MORE) {
                    mPage--;
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                } else {
                    notNetWork();
                }
                return super.onFail(errorCode);
            }
        });
    }

    /**
     * 断网处理
     */
    private void notNetWork() {
        // Hides the list and shows the panel with the not_network text, the one text that makes a
        // tap on the panel retry the first request.
        mListView.setVisibility(View.GONE);
        lodinggroup.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.task_no_data);
        textView.setTextColor(getResources().getColor(R.color.text_color_1));
        textView.setText(getActivity().getString(R.string.not_network));

    }
    /**
     * 无数据
     */
    private void noData() {
        // Stops the pull indicators too, because this can be reached from a pull or from deleting
        // the last row.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setVisibility(View.GONE);
        lodinggroup.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.task_no_data);
        textView.setTextColor(getResources().getColor(R.color.text_color_1));
        textView.setText(getActivity().getString(R.string.no_data_mycate));

    }
    /**
     * Asks the server for a red packet after a share and pops it up only when a body comes back.
     */
    private void shareSucessRedPacket(){
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<ShareRedPackage> loader = new ObjectLoader<>();
        loader.setNeedCache(false);
        loader.loadBodyObject(ShareRedPackage.class,
                ConfigUrlMrg.SHARE_RED_PACKAGE, loader.new CallBack(){
                    @Override
                    public void onBodyObjectSuccess(boolean success, ShareRedPackage itemBody) {
                        super.onBodyObjectSuccess(success, itemBody);
                        cancelProgressDialog();
                        if(itemBody != null){
                            popupDietRedPacket(itemBody.money, itemBody.share_pic, itemBody.share_title, itemBody.share_info,itemBody.share_url,itemBody.getRedMsg,itemBody.notisMsg);
                        }
                    }

                    @Override
                    public boolean onFail(int errorCode) {
                        cancelProgressDialog();
                        return super.onFail(errorCode);
                    }
                });
    }
    private void popupDietRedPacket(String money, String sharePic, String shareTitle,String shareInfo, String shareWebUrl,String title,String bottomMsg){
        // Returns early while the previous packet dialog is still visible, so repeated shares do
        // not stack dialogs.
        if(mDietPacketDialog != null && mDietPacketDialog.isVisible())
            return;
        CelebrateRedPacketDialog packetDialog = new CelebrateRedPacketDialog(3);
        packetDialog.setMoney(money);
        packetDialog.setSharePic(sharePic);
        packetDialog.setShareTitle(shareTitle);
        packetDialog.setShareInfo(shareInfo);
        packetDialog.setShareWebUrl(shareWebUrl);
        packetDialog.setmTitle(title);
        packetDialog.setmBottomMsg(bottomMsg);
        // Kept so the visibility check above can see the dialog on later calls.
        mDietPacketDialog = packetDialog;
        packetDialog.show(getActivity().getSupportFragmentManager(), "");
    }


    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        if (bundle != null) {
            // All four keys must be non-empty before counts are updated, and their values must
            // parse as integers, since Integer.valueOf throws otherwise.
            if(!TextUtils.isEmpty(bundle.getString("contentId"))&&!TextUtils.isEmpty(bundle.getString("commentNum"))
                    &&!TextUtils.isEmpty(bundle.getString("likesNum"))&&!TextUtils.isEmpty(bundle.getString("isMyLike"))) {
                for (int i=0; i<mMyCateAdapter.getCount(); i++) {
                    MyCate.Rows item = (MyCate.Rows) mMyCateAdapter.getItem(i);
                    // Matches by contentId and stops at the first matching row.
                    if (item.contentId.equals(bundle.getString("contentId"))) {
                        item.commentNum = Integer.valueOf(bundle.getString("commentNum"));
                        item.likesNum = Integer.valueOf(bundle.getString("likesNum"));
                        item.isMyLike = Integer.valueOf(bundle.getString("isMyLike"));
                        mMyCateAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }else if(!TextUtils.isEmpty(bundle.getString("delete"))){
                for (int i = 0; i< mMyCateAdapter.getCount(); i++) {
                    MyCate.Rows item = (MyCate.Rows) mMyCateAdapter.getItem(i);
                    if (item.contentId.equals(bundle.getString("contentId"))) {
                        mMyCateAdapter.getData().remove(item);
                        mMyCateAdapter.notifyDataSetChanged();
                        if(mMyCateAdapter.getData().size() == 0){
                            noData();
                        }
                    }
                }
            }

        }
    }
}
