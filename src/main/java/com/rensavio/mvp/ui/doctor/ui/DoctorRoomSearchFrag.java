/*
 * Searches doctor studios by name and lists the matches in an XListView, ten rows per request. A
 * search from the keyboard action or the top-right button stores the trimmed text in doctorName,
 * resets mPage to 1 and calls loadDatas. loadDatas posts page, rows and doctorName to
 * ConfigUrlMrg.DOCTOR_ROOM through ObjectLoader and handles the reply in its own callback rather
 * than through the presenter's view methods. The first non-empty page turns on pull-to-refresh
 * and, while more pages remain, pull-to-load; those gestures call onRefresh and onLoadMore, which
 * move mPage and call loadDatas again. Tapping a result opens the studio detail screen with its
 * studioId.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewDoctorRoomModel;
import com.rensavio.mvp.presenter.doctor.presenter.DoctorRoomSearchContact;
import com.rensavio.mvp.presenter.doctor.presenter.DoctorRoomSearchPresneter;
import com.rensavio.mvp.ui.doctor.adapter.DoctorRoomAdapterNew;
import com.tool.UITool;
import com.tool.xlistview.XListView;

/**
 * 类描述：搜索
 */
public class DoctorRoomSearchFrag extends MVPBaseFragment<DoctorRoomSearchPresneter> implements DoctorRoomSearchContact.View,
        View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private ImageView mIvBack;
    private TextView mTvSearch;
    private EditText mEtSearch;
    private XListView mRecyclerView;
    private LinearLayout lodinggroup;
    private TextView textView;
    private ImageView imageView;
    /**
     * Request types for loadDatas: TYPE_SEARCH always sends page 1, and any other value sends the
     * given page number.
     */
    public static final int TYPE_SEARCH = 0;
    public static final int TYPE_LOAD_MORE = 1;
    private int mPage = 1;
    /**
     * Total page count from the last successful reply; decides whether pull-to-load stays enabled.
     */
    private int mPageAll = 0;
    /**
     * Last trimmed search text, read back through getDoctorName when building each request.
     */
    private String doctorName = "";
    private boolean isRefresh = false;
    private DoctorRoomAdapterNew mAdapter;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle data) {
        super.onLaunch(data);
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {

            }
        }, 300);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_room_title_bar2;
    }

    @Override
    protected void initView() {

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSearch = (TextView) findViewById(R.id.btn_top_right);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mRecyclerView = (XListView) findViewById(R.id.mRecyclerView);
        lodinggroup = (LinearLayout) findViewById(R.id.lin_group_of_search);
        textView = (TextView) findViewById(R.id.tv_of_search);
        imageView = (ImageView) findViewById(R.id.loadingImageView_of_search);
        UITool.setEditWithClearButton(mEtSearch, R.drawable.seach_clear);
        UITool.autoOpenInputMethod(mContext, mEtSearch);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard, so both paths run the same
                // search as the top-right button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    doctorName = mEtSearch.getText().toString().trim();
                    // Empty text shows a prompt and stops before any request or change to mPage.
                    if (TextUtils.isEmpty(doctorName)) {
                        showToast("请输入医生工作室");
                        return true;
                    }
                    // The keyboard is closed 300 ms later on the UI thread, after the request
                    // below has already been started.
                    ThreadHandler.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UITool.closeInputMethodManager(getActivity());
                        }
                    }, 300);
                    try {
                        mPage = 1;
                        loadDatas(TYPE_SEARCH, mPage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Every editor action is reported as handled, including ones that are not a
                // search.
                return true;
            }
        });
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        // Both pull gestures start disabled; loadDatas enables them after the first non-empty
        // result.
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setXListViewListener(this);
        mAdapter = new DoctorRoomAdapterNew();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of the adapter data, so position 1 maps to item 0
                // and position 0 is ignored.
                int pos = position - 1;
                if (pos < 0) {
                    return;
                }

                NewDoctorRoomModel.DoctorList model = mAdapter.getmList().get(pos);
                Bundle bundle = new Bundle();
                bundle.putString("HOSPITAL_ID", model.studioId);
                FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, true);
            }
        });

    }

    /**
     * Swaps the list for the empty-state group with a no-data image and message; called when page
     * 1 comes back with no rows.
     */
    private void notFindResult() {


        mRecyclerView.setVisibility(View.GONE);
        lodinggroup.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.task_no_data);
        textView.setTextColor(getResources().getColor(R.color.text_color_1));
        textView.setText("没有搜索到相关信息哦!");
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showSearchData(NewDoctorRoomModel model, int page) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment resumes other than by going back to it, the previous results are
        // cleared in place, so the list shows empty.
        if(mAdapter!=null && !isBack())
        {
            if(mAdapter.getmList()!=null) {

                mAdapter.getmList().clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                FragmentMrg.toBack(getActivity());
                break;
            case R.id.btn_top_right:
                doctorName = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(doctorName)) {
                    showToast("请输入医生工作室");
                    return;
                }
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UITool.closeInputMethodManager(getActivity());
                    }
                }, 300);
                try {
                    mPage = 1;
                    loadDatas(TYPE_SEARCH, mPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public String getDoctorName() {
        return doctorName;
    }

    /**
     * type only selects how the page parameter is built; page also decides below whether the reply
     * replaces or extends the adapter's rows.
     */
    private void loadDatas(final int type, final int page) {

        showToast("努力加载中");

        ObjectLoader<NewDoctorRoomModel> objectLoader = new ObjectLoader<>();
        if (type == TYPE_SEARCH) {
            objectLoader.putPostValue("page", "1");
        } else {
            objectLoader.putPostValue("page", "" + page);
        }
        objectLoader.putPostValue("rows", "10");
        objectLoader.putPostValue("doctorName", getDoctorName());
        objectLoader.loadBodyObject(NewDoctorRoomModel.class, ConfigUrlMrg.DOCTOR_ROOM, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isSuccess, NewDoctorRoomModel model) {
                super.onBodyObjectSuccess(isSuccess, model);
                cancelProgressDialog();
                if (page == 1) {
                    // A null or empty first page shows the empty state and returns before the
                    // pager is read, so mPageAll and the pull settings keep their old values.
                    if(model.list==null || model.list.size()<1) {
                        notFindResult();
                        return;
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    lodinggroup.setVisibility(View.GONE);
                    mAdapter.setmList(model.list);
                } else {
                    // Later pages are appended to the rows already shown.
                    mAdapter.addDatas(model.list);
                }
                mAdapter.notifyDataSetChanged();
                mPageAll = model.pager.totalPages;
                // Pull-to-load stays on while pages remain: with totalPages 3, page 2 enables it
                // and page 3 disables it.
                mRecyclerView.setPullLoadEnable(page < mPageAll ? true : false);
                mRecyclerView.setPullRefreshEnable(true);
                mRecyclerView.stopLoadMore();
                mRecyclerView.stopRefresh();
            }

            @Override
            public boolean onFail(int code) {
                // Undoes the increment made by onLoadMore, so after a failed page 3 mPage is back
                // to 2 and the next pull requests page 3 again; mPage is never decremented below
                // 1.
                if (mPage > 1) mPage--;
                mRecyclerView.stopLoadMore();
                mRecyclerView.stopRefresh();
                return super.onFail(code);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Acts only when isRefresh is set; it indexes the adapter with the raw position, clears
        // the search text and opens the detail screen.
        if (isRefresh) {
            Bundle bundle = new Bundle();
            NewDoctorRoomModel.DoctorList model = mAdapter.getmList().get(position);
            if (model == null) {
                return;
            }
            bundle.putString("HOSPITAL_ID", model.studioId);
            mEtSearch.setText("");
            FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, false);
        }
    }

    @Override
    public void onRefresh() {

        // Refresh reloads from page 1 with a type other than TYPE_SEARCH, so the page value is
        // sent as given and the reply replaces the rows.
        mPage = 1;
        loadDatas(2, mPage);
    }

    @Override
    public void onLoadMore() {
        // mPage is advanced before the request, and onFail steps it back if the load fails.
        mPage += 1;
        loadDatas(2, mPage);
    }
}
