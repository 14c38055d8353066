/*
 * Shows a searchable list of circle posts. The user types a keyword in the title bar,
 * checkSearchStr sends it to requestSearch, and requestSearch posts it to the server and hands the
 * returned rows to DiabetesCircleAdapter through notifySearchList. Paging depends on two shared
 * fields: loadStr holds the last submitted keyword, and endTime holds the insertDt of the last row
 * received, which load-more requests send back. One click listener serves both the title bar
 * buttons and the row views bound by the adapter. Likes, shares (followed by a red packet request)
 * and results returned from the detail page all update the same adapter rows in place.
 */
package com.rensavio.trj.dietcircles;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.ShareUtil;
import com.rensavio.TNBApplication;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.category.sport.model.SportRecord;
import com.rensavio.dialog.CelebrateRedPacketDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.trj.dietcircles.adapter.DiabetesCircleAdapter;
import com.rensavio.trj.dietcircles.model.CircleListModels;
import com.rensavio.trj.dietcircles.model.IsLike;
import com.rensavio.trj.dietcircles.model.ShareRedPackage;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;
import com.tool.UserMrg;
import com.tool.xlistview.XListView;

import java.util.List;

/**
 * 糖友圈搜索列表
 */
public class DiabetsSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private TitleBarView mBarView;
    private XListView mListView;
    private ImageView imageView;
    private LinearLayout lodinggroup;
    private TextView textView;
    /**
     * Set only by newInstance(SportRecord), which is why it is public.
     */
    public SportRecord sportRecord;
    private DiabetesCircleAdapter mAdapter;
    private EditText titleEditTextView;
    /**
     * Last trimmed keyword the user submitted. Load-more reuses it, so later pages search the same
     * text even if the edit box has changed since.
     */
    private String loadStr;
    /**
     * insertDt of the last row in the most recent non-empty response. It is sent only with
     * load-more requests and stays null until the first successful search.
     */
    private String endTime;
    /**
     * Last red packet dialog shown. popupDietRedPacket keeps it so it does not open a second
     * dialog while this one is visible.
     */
    private DialogFragment mDietPacketDialog;
    /**
     * Row cases read the adapter position from the view's tag, stored under the same id as the
     * view itself, so the adapter must tag each clickable view that way. The back and search
     * buttons need no tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.bottombar_retweet:
                    int position = (int) v.getTag(R.id.bottombar_retweet);
                    CircleListModels.RowsBean rowsBean = (CircleListModels.RowsBean) mAdapter.getItem(position);
                    showShare(rowsBean);
                    break;
                //头像的点击
                case R.id.img_photo:
                    int positionhead = (int) v.getTag(R.id.img_photo);
                    CircleListModels.RowsBean rowsBean1 = (CircleListModels.RowsBean) mAdapter.getItem(positionhead);
                    Bundle bundle = new Bundle();
                    bundle.putString("memberId", rowsBean1.memberId);
                    FragmentMrg.toFragment(getActivity(), MyCateFragment.class, bundle, true);
                    break;
                //点赞操作
                case R.id.feedlike_image:
                    int likespostition = (int) v.getTag(R.id.feedlike_image);
                    requeatPraise(v, likespostition);
                    break;
                case R.id.bottombar_comment:
                    int positionComment = (int) v.getTag(R.id.bottombar_comment);
                    CircleListModels.RowsBean rowsBeancomment = (CircleListModels.RowsBean) mAdapter.getItem(positionComment);
                    // Session parameters are joined with '&' when detailPath already has a query
                    // string, else with '?'. For example, "/d?id=5" becomes
                    // "/d?id=5&sessionID=...&sessionMemberID=...".
                    if (rowsBeancomment.detailPath.contains("?")) {
                        String path = rowsBeancomment.detailPath + String.format("&sessionID=%s&sessionMemberID=%s"
                                , UserMrg.getSessionId(TNBApplication.getInstance())
                                , UserMrg.getMemberSessionId(TNBApplication.getInstance())
                        );
                        WebNewFrag.toFragment(getActivity(), "糖友圈", path,
                                rowsBeancomment.contentId, rowsBeancomment.memberId);
                    } else {
                        String path = rowsBeancomment.detailPath + String.format("?sessionID=%s&sessionMemberID=%s"
                                , UserMrg.getSessionId(TNBApplication.getInstance())
                                , UserMrg.getMemberSessionId(TNBApplication.getInstance())
                        );
                        WebNewFrag.toFragment(getActivity(), "糖友圈", path,
                                rowsBeancomment.contentId, rowsBeancomment.memberId);
                    }

                    break;

                case R.id.iv_horizontal_long:
                    int positionHorizontal = (int) v.getTag(R.id.iv_horizontal_long);
                    CircleListModels.RowsBean rowsBean2 = (CircleListModels.RowsBean) mAdapter.getItem(positionHorizontal);
                    // All three image layouts call jumpZoom, which always opens the row's first
                    // picture.
                    jumpZoom(rowsBean2);
                    break;
                case R.id.iv_vertical_long:
                    int positionVertical = (int) v.getTag(R.id.iv_vertical_long);
                    CircleListModels.RowsBean rowsBean3 = (CircleListModels.RowsBean) mAdapter.getItem(positionVertical);
                    jumpZoom(rowsBean3);
                    break;
                case R.id.iv_square:
                    int positionSquare = (int) v.getTag(R.id.iv_square);
                    CircleListModels.RowsBean rowsBean4 = (CircleListModels.RowsBean) mAdapter.getItem(positionSquare);
                    jumpZoom(rowsBean4);
                    break;

                case R.id.btn_back:
                    getActivity().onBackPressed();
                    break;

                case R.id.btn_top_right:
                    // The keyboard is closed before the keyword is checked, so an empty-keyword
                    // toast is not hidden behind it.
                    UITool.closeInputMethodManager(getActivity());
                    checkSearchStr();
                    break;
            }

        }
    };

    @Override
    public void onLaunch(Bundle bundle) {
        // initView must run first. init calls setOnEditorActionListener on titleEditTextView,
        // which only initView assigns, so reversing the order throws a NullPointerException.
        initView();
        init();
    }

    private void init() {
        mListView = (XListView) findViewById(R.id.list_view_of_search);
        imageView = (ImageView) findViewById(R.id.loadingImageView_of_search);
        textView = (TextView) findViewById(R.id.tv_of_search);
        lodinggroup = (LinearLayout) findViewById(R.id.lin_group_of_search);
        // Pull-to-refresh is off and the header is hidden, so paging happens only through the
        // load-more footer. A new query starts only from the search action.
        mListView.setPullRefreshEnable(false);
        mListView.setHideHead(true);
        mListView.setPullLoadEnable(true);
        // The adapter gets the shared listener, so clicks on its row views come back to
        // onClickListener.
        mAdapter = new DiabetesCircleAdapter(this, mRoot, onClickListener);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The load-more request is posted to the UI thread after 500 ms. It passes
                // isShowLoading false and isRefresh false, so the loading panel is skipped,
                // endTime is sent and rows are appended.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestSearch(loadStr, false, false);
                    }
                }, 500);

            }
        });
        // Puts the last submitted keyword back in the box when one exists, so the box matches what
        // load-more will search.
        if (loadStr != null && titleEditTextView != null) {
            titleEditTextView.setText(loadStr);
        }
        titleEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning true consumes that
                // action; any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    ((InputMethodManager) titleEditTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // 再关闭输入法
                    UITool.closeInputMethodManager(getActivity());
                    checkSearchStr();
                    return true;
                }
                return false;
            }
        });

    }

    private void starSearch() {
        mListView.setVisibility(View.GONE);
        lodinggroup.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.loading_anim);
        // The cast only works if loading_anim is an animation-list drawable. onFail later stops
        // this same drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        textView.setTextColor(getResources().getColor(R.color.text_color_3));
        textView.setText("正在努力搜索中...");
        animationDrawable.start();
    }

    /**
     * Uses the same panel as the loading state but shows a no-data image instead of the animation.
     * requestSearch shows it only for a new search that returns no rows.
     */
    private void notFindResoult() {
        mListView.setVisibility(View.GONE);
        lodinggroup.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.task_no_data);
        textView.setTextColor(getResources().getColor(R.color.text_color_1));
        textView.setText(getActivity().getString(R.string.no_search_diabetes));
    }

    private void initView() {
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        // resetLayout swaps the title bar content for the search layout. The back button, edit box
        // and search button are looked up inside the returned view, not in the fragment root.
        View back = mBarView.resetLayout(R.layout.circles_search_titleview);
        View backBtn = back.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(onClickListener);
        titleEditTextView = (EditText) back.findViewById(R.id.search_et);
        View top_right_btn = back.findViewById(R.id.btn_top_right);
        top_right_btn.setOnClickListener(onClickListener);
        UITool.setEditWithClearButton(titleEditTextView, R.drawable.seach_clear);
        // Opens the keyboard and focuses the box so the user can type right away.
        UITool.autoOpenInputMethod(mContext, titleEditTextView);
        titleEditTextView.setFocusable(true);
        titleEditTextView.setFocusableInTouchMode(true);
        titleEditTextView.requestFocus();
    }

    /**
     * 获取列表并刷新
     *
     * @param listsearch
     */
    private void notifySearchList(List<CircleListModels.RowsBean> listsearch, boolean isRefresh) {
        // Called only for responses with rows. It calls both stopRefresh and stopLoadMore, so the
        // list's indicators are reset whichever kind of request just finished.
        mListView.setVisibility(View.VISIBLE);
        lodinggroup.setVisibility(View.GONE);
        mAdapter.addList(listsearch, isRefresh);
        mAdapter.notifyDataSetChanged();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.circles_search_frag;
    }

    /**
     * 搜索页面
     *
     * @param activity
     */
    public static void toFragment(FragmentActivity activity, boolean animal) {
        // Passes a null bundle; animal goes straight to FragmentMrg.
        FragmentMrg.popSingleFragment(activity, DiabetsSearchFragment.class, null, animal);
    }

    public static BaseFragment newInstance() {
        return new DiabetsSearchFragment();
    }

    public static BaseFragment newInstance(SportRecord sportRecord) {
        DiabetsSearchFragment diabetsSearchFragment = new DiabetsSearchFragment();
        diabetsSearchFragment.sportRecord = sportRecord;
        return diabetsSearchFragment;
    }

    private void checkSearchStr() {
        // Trimming makes whitespace-only input count as empty. For example, "   " becomes "" and
        // shows the toast.
        loadStr = titleEditTextView.getText().toString().trim();
        if ("".equals(loadStr) || loadStr == null) {
            showToast("请输入搜索关键字");
        } else {
            // A new search shows the loading panel and uses isRefresh true, so endTime is left out
            // of the request.
            requestSearch(loadStr, true, true);
        }
    }

    private void requestSearch(String str, final boolean isShowLoading, final boolean isRefresh) {
        if (isShowLoading) {
            starSearch();
        }
        // The progress dialog is shown only while the fragment is added, because getString needs
        // the fragment attached to its host.
        if (isAdded()) {
            showProgressDialog(getString(R.string.msg_loading));
        }
        ObjectLoader<CircleListModels> loader = new ObjectLoader<>();
        // Caching is off, so every page comes from a fresh request.
        loader.setNeedCache(false);
        loader.putPostValue("searchName", str);
        if (!isRefresh) {
            // endTime comes from the previous page. Before any successful search it is still null.
            loader.putPostValue("endTime", endTime);
        }
        loader.loadBodyObject(CircleListModels.class, ConfigUrlMrg.GET_MY_CIRCLE, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean success, CircleListModels body) {
                super.onBodyObjectSuccess(success, body);
                cancelProgressDialog();
                if (body != null) {
                    if (body.rows != null && body.rows.size() > 0) {
                        // Moves the paging cursor forward. For example, rows with insertDt A, B, C
                        // set endTime to C, and the next load-more sends C.
                        endTime = body.rows.get(body.rows.size() - 1).insertDt;
                        notifySearchList(body.rows, isRefresh);
                    } else {
                        // For empty rows, a new search shows the no-result panel, while load-more
                        // only closes the footer and keeps the rows already shown. A null body
                        // changes no view here.
                        if (isRefresh) {
                            notFindResoult();
                        } else {
                            mListView.stopLoadMore();
                        }
                    }
                }

            }


            @Override
            public boolean onFail(int code) {
                cancelProgressDialog();
                // Only searches that showed the loading panel switch back to the list. The
                // instanceof check is there because notFindResoult may have replaced the animation
                // with a static image.
                if (isShowLoading) {
                    if (imageView.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) imageView.getDrawable()).stop();
                    }
                    mListView.setVisibility(View.VISIBLE);
                    lodinggroup.setVisibility(View.GONE);
                }
                mListView.stopLoadMore();
                return super.onFail(code);
            }

        });
    }

    private void jumpZoom(CircleListModels.RowsBean rowsBeanHor) {
        Bundle bundle = new Bundle();
        // Sends the first picture's URL and flag 0 to ImageShowerActivity. This needs
        // friendCirclePicModels to have at least one entry.
        bundle.putString("picUrl", rowsBeanHor.friendCirclePicModels.get(0).picUrl);
        bundle.putInt("flag", 0);
        Intent intent = new Intent(getActivity(), ImageShowerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the list's header view counts as position 0 in item clicks, even
        // though it is hidden.
        CircleListModels.RowsBean rowsBean = (CircleListModels.RowsBean) mAdapter.getItem(position - 1);
        if (rowsBean != null) {
            // Adds the session parameters to detailPath. They start with '&' when the path already
            // has a query string, otherwise with '?'.
            if (rowsBean.detailPath.contains("?")) {
                String path = rowsBean.detailPath + String.format("&sessionID=%s&sessionMemberID=%s"
                        , UserMrg.getSessionId(TNBApplication.getInstance())
                        , UserMrg.getMemberSessionId(TNBApplication.getInstance())
                );
                WebNewFrag.toFragment(getActivity(), "糖友圈", path,
                        rowsBean.contentId, rowsBean.memberId);
            } else {
                String path = rowsBean.detailPath + String.format("?sessionID=%s&sessionMemberID=%s"
                        , UserMrg.getSessionId(TNBApplication.getInstance())
                        , UserMrg.getMemberSessionId(TNBApplication.getInstance())
                );
                WebNewFrag.toFragment(getActivity(), "糖友圈", path,
                        rowsBean.contentId, rowsBean.memberId);
            }
        }
    }

    /**
     * 点赞请求
     */
    private void requeatPraise(View v, final int position) {
        // The row is fetched before the request, and the callback changes this same object, so the
        // list updates without reloading.
        final CircleListModels.RowsBean rowsBean = (CircleListModels.RowsBean) mAdapter.getItem(position);
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<IsLike> loader = new ObjectLoader<>();
        loader.setNeedCache(false);
        if (rowsBean != null) {
            // If the row is null, the request is sent without a contentId.
            loader.putPostValue("contentId", rowsBean.contentId);
        }
        loader.loadBodyObject(IsLike.class, ConfigUrlMrg.ADD_LIKES, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean success, IsLike body) {
                super.onBodyObjectSuccess(success, body);
                cancelProgressDialog();
                if (body != null) {
                    // The server's isMyLike becomes the row's new state: 1 adds one like and 0
                    // removes one. For example, likesNum 4 with a response of 1 becomes 5. Any
                    // other value leaves the row as it is, but the adapter is still notified.
                    if (body.obj.isMyLike == 1) {
                        rowsBean.isMyLike = 1;
                        rowsBean.likesNum++;

                    } else if (body.obj.isMyLike == 0) {
                        rowsBean.isMyLike = 0;
                        rowsBean.likesNum--;

                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onFail(int code) {
                cancelProgressDialog();
                return super.onFail(code);
            }
        });
    }


    /**
     * 分享
     *
     * @param rowsBean
     */
    private void showShare(CircleListModels.RowsBean rowsBean) {
        final ShareUtil shareUtil = ShareUtil.getInstance(getActivity());
        // Truncates the title to the first 12 characters; shorter content is used whole. For
        // example, a 20-character post keeps its first 12 characters.
        String str = rowsBean.content.length() > 12 ? rowsBean.content.substring(0, 12) : rowsBean.content;
        shareUtil.setTitle(str + "\n—— 来自掌控糖尿病的糖友分享");
        // An image is attached only when contentType is 1 and there is a non-null first picture.
        if (rowsBean.contentType == 1 && rowsBean != null && rowsBean.friendCirclePicModels != null && rowsBean.friendCirclePicModels.size() > 0
                && rowsBean.friendCirclePicModels.get(0) != null) {
            shareUtil.setShareImgUrl(rowsBean.friendCirclePicModels.get(0).picUrl);
        }
        shareUtil.setTitleUrl(rowsBean.detailPath);
        shareUtil.setUrl(rowsBean.detailPath);
        // Copied to a final local so the listener can use it. The share text is set only once the
        // user picks a channel.
        final String shareContent = str;
        shareUtil.addOnShareItemClickListence(new ShareUtil.OnShareItemClickListence() {

            @Override
            public void onItemClick(String shareType) {
                shareUtil.setShareText(shareContent + "\n—— 来自掌控糖尿病的糖友分享");
                shareUtil.ShareArticle(shareType);
            }
        });
        // A successful share triggers the red packet request in shareSucessRedPacket.
        shareUtil.addShareSucessListner(new ShareUtil.ShareSucessListener() {

            @Override
            public void shareSucess() {
                shareSucessRedPacket();

            }
        });
        shareUtil.show(mRoot, Gravity.BOTTOM);
    }

    // 获取分享红包
    private void shareSucessRedPacket() {
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<ShareRedPackage> loader = new ObjectLoader<>();
        // Asks the red packet endpoint for the "friendshare" type.
        loader.putPostValue("type", "friendshare");
        loader.setNeedCache(false);
        loader.loadBodyObject(ShareRedPackage.class,
                ConfigUrlMrg.SHARE_RED_PACKAGE, loader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean success,
                                                    ShareRedPackage shareRedPackage) {
                        super.onBodyObjectSuccess(success, shareRedPackage);
                        cancelProgressDialog();
                        // Nothing is shown for a null response; only the progress dialog is
                        // closed.
                        if (shareRedPackage != null) {
                            popupDietRedPacket(shareRedPackage.money,
                                    shareRedPackage.share_pic,
                                    shareRedPackage.share_title,
                                    shareRedPackage.share_info,
                                    shareRedPackage.share_url,
                                    shareRedPackage.getRedMsg,
                                    shareRedPackage.notisMsg);
                        }
                    }

                    @Override
                    public boolean onFail(int code) {
                        cancelProgressDialog();
                        return super.onFail(code);
                    }
                });
    }

    /**
     * 弹出饮食红包
     *
     * @param dietMoney
     */
    private void popupDietRedPacket(String dietMoney, String sharePic,
                                    String shareTitle, String shareInfo, String shareWebUrl,
                                    String getRedMsg, String notisMsg) {
        // Stops a second red packet dialog from stacking on one that is still visible, for example
        // after two quick successful shares.
        if (mDietPacketDialog != null && mDietPacketDialog.isVisible()) {
            return;
        }
        CelebrateRedPacketDialog dialog = new CelebrateRedPacketDialog(3);
        dialog.setMoney(dietMoney);
        dialog.setSharePic(sharePic);
        dialog.setShareTitle(shareTitle);
        dialog.setShareInfo(shareInfo);
        dialog.setShareWebUrl(shareWebUrl);
        dialog.setmTitle(getRedMsg);
        dialog.setmBottomMsg(notisMsg);
        mDietPacketDialog = dialog;
        // The dialog is shown with an empty tag, so it can't be found again by tag;
        // mDietPacketDialog is the only reference kept to it.
        dialog.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        if (bundle != null) {
            // When all four keys are present, the first row whose contentId matches gets its
            // counts updated, and the loop stops. The values arrive as strings and are parsed with
            // Integer.valueOf, so a non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(bundle.getString("contentId")) && !TextUtils.isEmpty(bundle.getString("commentNum")) && !TextUtils.isEmpty(bundle.getString("likesNum")) &&
                    !TextUtils.isEmpty(bundle.getString("isMyLike"))) {//固定模板类型的全部更新
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    CircleListModels.RowsBean rowsBean = (CircleListModels.RowsBean) mAdapter.getItem(i);
                    if (rowsBean.contentId.equals(bundle.getString("contentId"))) {
                        rowsBean.commentNum = Integer.valueOf(bundle.getString("commentNum"));
                        rowsBean.likesNum = Integer.valueOf(bundle.getString("likesNum"));
                        rowsBean.isMyLike = Integer.valueOf(bundle.getString("isMyLike"));
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(bundle.getString("delete"))) {//删除模板类型
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    CircleListModels.RowsBean rowsBean = (CircleListModels.RowsBean) mAdapter.getItem(i);
                    if (rowsBean.contentId.equals(bundle.getString("contentId"))) {
                        mAdapter.getData().remove(rowsBean);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
