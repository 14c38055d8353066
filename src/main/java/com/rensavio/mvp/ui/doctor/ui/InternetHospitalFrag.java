/*
 * Shows a paged list of hospitals for one city, and keeps that city across visits. The city comes
 * either from the device location or from the user's choice. onLaunch reads the saved city, and
 * init builds the title bar, the list, its header and the confirm dialog. Location callbacks from
 * ScottUtils then decide which city to load, and they ask through the dialog when the fix
 * disagrees with the saved city. Every load goes through loadDatas, which posts the city, optional
 * coordinates and the page number, then replaces or appends the adapter rows depending on pageNum.
 * searchType gates the location callbacks: once a city comes back from another fragment, later
 * fixes no longer change the list.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.privano.BaseApplication;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.doctor.adapter.InternetHospitalAdapter;
import com.rensavio.mvp.ui.doctor.model.InternetHospitalModel;
import com.rensavio.widget.TitleBarView;
import com.tool.ScottUtils;
import com.tool.xlistview.XListView;

/***
 * @Description:互联网医院首页
 * @type InternetHospitalFrag
 */
public class InternetHospitalFrag extends BaseFragment implements View.OnClickListener, ScottUtils.ScottListener, XListView.IXListViewListener, InternetSelectCityDialog.DialogClick {
    private XListView list_view;
    private TitleBarView main_titlebar_view;
    private LinearLayout warning;
    //1自动定位2选择城市
    private int searchType;
    private InternetHospitalAdapter mAdapter;
    /**
     * One-based page to request next. It is reset to 1 before every fresh load, so the success
     * callback replaces the rows rather than appending to them.
     */
    private int pageNum = 1;
    /**
     * City saved under key searchName in the kunkun preferences by onBackPress; it is empty on the
     * first visit.
     */
    private String oldCity;
    private boolean lock = true;
    /**
     * Latest fix from OnScott. It stays null until a fix succeeds; onClick, loadDatas and
     * btn2Click read its coordinates or city.
     */
    private AMapLocation amapLocationX;
    /**
     * City name currently used for loading. It may carry the 市 suffix, which is stripped wherever
     * it is shown, saved or passed on.
     */
    private String searchName;
    /**
     * Total page count from the last successful response, compared with pageNum to decide whether
     * load-more is enabled.
     */
    private int pageSize;
    /**
     * Asks whether to switch to the located city; its two buttons call back into btn1Click and
     * btn2Click.
     */
    private InternetSelectCityDialog dialog;

    public static void toFragment(FragmentActivity act, Bundle arg) {
        FragmentMrg.toFragment(act, InternetHospitalFrag.class, arg, false);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.internet_hospital_layout;
    }

    @Override
    public void onLaunch(Bundle arg) {
        super.onLaunch(arg);
        searchType = 1;
        // Reads the city stored by onBackPress; the empty default makes init show the locating
        // placeholder.
        SharedPreferences sp = getActivity().getSharedPreferences("kunkun", Context.MODE_PRIVATE);
        oldCity = sp.getString("searchName", "");
        init();

    }

    //标题栏、搜索栏和定位提示的点击
    @Override
    public void onClick(View v) {
        // The switch-city prompt is closed on every click, including clicks on the location
        // warning.
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.search_view://点击搜索
                // With a fix, the search screen also receives longitude and latitude as strings;
                // either way the city is passed without the 市 suffix.
                if (amapLocationX != null)
                    InternetSearchHospitalFrag.toFragment(getActivity(), searchName.replace("市", ""), amapLocationX.getLongitude() + "", amapLocationX.getLatitude() + "");
                else
                    InternetSearchHospitalFrag.toFragment(getActivity(), searchName.replace("市", ""));
                break;
            case R.id.warning:
                // The location warning opens the system location settings screen.
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case R.id.btn_top_right://选择城市
                // Opens the city picker, whose result comes back through onFragmentResult.
                InternetSelectCityFrag.toFragment(getActivity(), searchName.replace("市", ""));
                break;
        }
    }

    /**
     * 选择城市之后回调
     *
     * @param arg 回调参数
     */
    @Override
    public void onFragmentResult(Bundle arg) {
        super.onFragmentResult(arg);
        // An isOk value of 1 only switches to manual mode, so later location fixes stop reloading,
        // and the current list is kept.
        if (arg != null && arg.getInt("isOk") == 1) {//取消
            searchType = 2;
        } else if (arg != null && !(TextUtils.isEmpty(arg.getString("selectCity"))) && !"".equals(arg.getString("selectCity"))) {
            searchType = 2;
            pageNum = 1;
            searchName = arg.getString("selectCity");
            // The title shows at most three characters. A four-character name keeps its first
            // three plus an ellipsis, while a three-character name ending in 市 shows as two
            // characters.
            main_titlebar_view.setRightButtonAddDrawable(searchName.length() > 3 ? searchName.substring(0, 3).replace("市", "") + "..." : searchName.replace("市", ""), getResources().getDrawable(R.drawable.ihospital_01), this);
            loadDatas(searchName, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates restart on every resume; their results arrive in OnScott or
        // OnScottFail.
        ScottUtils.startScott(BaseApplication.getInstance(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception while stopping location is swallowed so that teardown continues.
            ScottUtils.destory();
        } catch (Exception e) {

        }
    }

    // 获取医院列表
    private void loadDatas(final String cityName, final String hospitalName) {
        // The success callback chooses between replace and append using pageNum as it stands when
        // the response arrives, not when the request was made.
        ObjectLoader<InternetHospitalModel> loader = new ObjectLoader();
        if (amapLocationX != null) {
            // The string form of a double is never empty, so both coordinates are sent whenever a
            // fix exists.
            if (!TextUtils.isEmpty(amapLocationX.getLongitude() + ""))
                loader.putPostValue("lon", amapLocationX.getLongitude() + "");
            if (!TextUtils.isEmpty(amapLocationX.getLatitude() + ""))
                loader.putPostValue("lat", amapLocationX.getLatitude() + "");
        }
        if (!TextUtils.isEmpty(cityName)) {
            // The nationwide choice 全国 is sent as an empty cityName, while an empty name leaves
            // the parameter out entirely.
            loader.putPostValue("cityName", cityName.equals("全国") ? "" : cityName);
        }
        if (!TextUtils.isEmpty(hospitalName)) {
            loader.putPostValue("hospitalName", hospitalName);
        }
        loader.putPostValue("page", pageNum + "");
        // Ten rows per page. Every caller in this class passes hospitalName as null, so no name
        // filter is sent from here.
        loader.putPostValue("rows", "10");
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyObject(InternetHospitalModel.class, ConfigUrlMrg.HOSP_ITAL_LIST_NEW, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean objectBody, InternetHospitalModel model) {
                super.onBodyObjectSuccess(objectBody, model);
                // Load-more stays enabled only while pages remain. With totalPages of 3, it is on
                // after pages 1 and 2 and off after page 3.
                pageSize = model.getPager().getTotalPages();
                list_view.setPullLoadEnable(pageNum < pageSize);
                if (pageNum == 1) {//刷新
                    mAdapter.setList(model.getObj());
                } else {
                    mAdapter.addList(model.getObj());
                }
                // The toast checks the whole list, so it appears only when no page has returned
                // any hospital.
                if (mAdapter.getList().size() == 0) {
                    Toast.makeText(BaseApplication.getInstance(), "该城市没有相关医院！", Toast.LENGTH_SHORT).show();
                }
                mAdapter.notifyDataSetChanged();
                list_view.stopRefresh();
                list_view.stopLoadMore();

            }

            @Override
            public boolean onFail(int what) {
                // Steps pageNum back after a failed page so the next load-more asks for the same
                // page again. For example, a failed page 3 leaves pageNum at 2, and the next
                // load-more raises it back to 3.
                if (pageNum > 1) pageNum--;
                list_view.stopRefresh();
                list_view.stopLoadMore();
                return super.onFail(what);
            }
        });
    }

    private void init() {
        // Created once here with outside touches disabled, so tapping beside it does not close it.
        dialog = new InternetSelectCityDialog(getContext(), R.style.internetDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setClick(this);
        // 标题
        main_titlebar_view = (TitleBarView) findViewById(R.id.main_titlebar_view);
        main_titlebar_view.setLeftDefault(this);
        // Starts from the saved city. An empty value shows the locating placeholder, which
        // btn1Click later checks for.
        searchName = oldCity;
        if ("".equals(searchName)) {
            main_titlebar_view.setRightButtonAddDrawable("定位中...", getResources().getDrawable(R.drawable.ihospital_01), this);
        } else {
            main_titlebar_view.setRightButtonAddDrawable(searchName.length() > 3 ? searchName.substring(0, 3).replace("市", "") + "..." : searchName.replace("市", ""), getResources().getDrawable(R.drawable.ihospital_01), this);
        }

        list_view = (XListView) findViewById(R.id.list_view);
        // 初始化适配器
        mAdapter = new InternetHospitalAdapter();
        list_view.setAdapter(mAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bc = new Bundle();
                // Positions are offset by two, for the list's own leading row plus the header
                // added below. The hospital's id, city, picture and name are passed to the detail
                // screen.
                bc.putString("hospitalId", mAdapter.getList().get(i - 2).getHospitalId());
                bc.putString("cityName", mAdapter.getList().get(i - 2).getCityName());
                bc.putString("hospitalPic", mAdapter.getList().get(i - 2).getSquareCoverUrl());
                bc.putString("hospitalName", mAdapter.getList().get(i - 2).getHospitalName());
                FragmentMrg.toFragment(getActivity(), HospitalDetailFragment.class, bc, false);
            }
        });
        // The header carries the search box and the location warning, and both clicks are routed
        // to onClick.
        View header = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.new_doctor_room, null);
        warning = (LinearLayout) header.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        TextView tv = (TextView) warning.findViewById(R.id.tv_text);
        // Characters 2 to 5 (定位服务, location service) and 10 to 13 (位置权限, location permission) are
        // drawn white; span ends are exclusive, hence 6 and 14.
        SpannableStringBuilder ssb = new SpannableStringBuilder("手机定位服务未开启或位置权限未允许");
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
        header.findViewById(R.id.search_view).setOnClickListener(this);
        list_view.addHeaderView(header);
        list_view.setPullRefreshEnable(true);
        // Both pull gestures start enabled; the first response then sets load-more from the page
        // count.
        list_view.setPullLoadEnable(true);
        list_view.setXListViewListener(this);
    }

    @Override
    public boolean onBackPress() {
        SharedPreferences sp = getActivity().getSharedPreferences("kunkun", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();// 获取编辑器
        // Saves the city without 市 so that onLaunch can restore it on the next visit.
        ed.putString("searchName", searchName.replace("市", ""));
        ed.commit();
        dialog.dismiss();
        // Returning true reports the back press as handled here.
        FragmentMrg.toBack(getActivity());
        return true;
    }

    /**
     * 定位成功
     *
     * @param amapLocation 定位信息
     */
    @Override
    public void OnScott(AMapLocation amapLocation) {
        // Any successful fix hides the warning and is stored, even after a manual city choice.
        warning.setVisibility(View.GONE);
        amapLocationX = amapLocation;
        if (searchType == 1) {
            // A fix only changes the list in automatic mode. If it matches the current city,
            // ignoring 市, the list reloads at once; otherwise the user is asked. An empty saved
            // city cannot match a non-empty located city, so a first visit goes to the prompt.
            if (searchName.replace("市", "").equals(amapLocation.getCity().replace("市", ""))) {
                pageNum = 1;
                searchName = amapLocation.getCity();
                main_titlebar_view.setRightButtonAddDrawable(searchName.length() > 3 ? searchName.substring(0, 3).replace("市", "") + "..." : searchName.replace("市", ""), getResources().getDrawable(R.drawable.ihospital_01), this);
                loadDatas(amapLocation.getCity(), null);
            } else {
                dialog.show();
                // setText comes after show because the dialog binds its text view in onCreate,
                // which runs on the first show.
                dialog.setText("当前位置在" + amapLocation.getCity().replace("市", "") + "是否切换？");
            }
        }
    }

    /**
     * 定位失败
     *
     * @param amapLocation 定位信息
     */
    @Override
    public void OnScottFail(AMapLocation amapLocation) {
        // A failed fix shows the warning. In automatic mode the list still loads, falling back to
        // nationwide when no city is known.
        warning.setVisibility(View.VISIBLE);
        if (searchType == 1) {
            if ("".equals(searchName) || searchName == null) {
                pageNum = 1;
                searchName = "全国";
                main_titlebar_view.setRightButtonAddDrawable("全国", getResources().getDrawable(R.drawable.ihospital_01), this);
                loadDatas(searchName, null);
            } else {
                pageNum = 1;
                main_titlebar_view.setRightButtonAddDrawable(searchName.length() > 3 ? searchName.substring(0, 3).replace("市", "") + "..." : searchName.replace("市", ""), getResources().getDrawable(R.drawable.ihospital_01), this);
                loadDatas(searchName, null);
            }
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Both branches reload page 1 with the current city; without a fix the refresh indicator
        // is also stopped right away.
        if (searchType == 1) {
            pageNum = 1;
            if (amapLocationX != null) {
                loadDatas(searchName, null);
            } else {
                loadDatas(searchName, null);
                list_view.stopRefresh();
            }
        } else {
            pageNum = 1;
            loadDatas(searchName, null);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // pageNum is raised before the request, and onFail lowers it again if that page cannot be
        // loaded.
        pageNum++;
        if (searchType == 1) {
            if (amapLocationX != null) {
                loadDatas(searchName, null);
            } else {
                loadDatas(searchName, null);
                list_view.stopLoadMore();
            }
        } else
            loadDatas(searchName, null);

        list_view.stopLoadMore();
    }


    /**
     * 左键点击
     */
    @Override
    public void btn1Click() {
        // Keeps the current city. If nothing was saved and the title still shows the locating
        // text, the list falls back to nationwide; otherwise the current city reloads from page 1.
        if ("".equals(searchName) && "定位中...".equals(main_titlebar_view.getRightText())) {
            searchName = "全国";
            main_titlebar_view.setRightButtonAddDrawable("全国", getResources().getDrawable(R.drawable.ihospital_01), this);
        }
        pageNum = 1;
        loadDatas(searchName, null);
        dialog.dismiss();
    }

    /**
     * 右键点击
     */
    @Override
    public void btn2Click() {
        // Uses the fix stored by OnScott, which is set before the prompt can be shown, and strips
        // 市 from the located city.
        searchName = amapLocationX.getCity().replace("市", "");
        pageNum = 1;
        main_titlebar_view.setRightButtonAddDrawable(searchName.length() > 3 ? searchName.substring(0, 3).replace("市", "") + "..." : searchName.replace("市", ""), getResources().getDrawable(R.drawable.ihospital_01), this);
        loadDatas(searchName, null);
        dialog.dismiss();
    }
}
