/*
 * Shows a two-pane city picker: tapping a province on the left loads its cities on the right, and
 * tapping a city or the location label returns a name to the previous fragment under the key
 * "selectCity". Provinces load once on launch, with the first one preselected and its cities
 * fetched straight away, and each province tap reloads the right list. ScottUtils is started on
 * every resume and torn down on destroy, and its callbacks fill the location label, which onClick
 * reads back to decide what to return. cityName is the shared result: it is seeded from the
 * "nowCity" argument and overwritten by whichever pick comes last.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.privano.BaseApplication;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.doctor.adapter.SelectCityAdapter;
import com.rensavio.mvp.ui.doctor.adapter.SelectProvincesAdapter;
import com.rensavio.mvp.ui.doctor.model.SelectCityModel;
import com.rensavio.mvp.ui.doctor.model.SelectProvinceModel;
import com.rensavio.widget.TitleBarView;
import com.tool.ScottUtils;

import java.util.ArrayList;

public class InternetSelectCityFrag extends BaseFragment implements AdapterView.OnItemClickListener, ScottUtils.ScottListener, View.OnClickListener {

    private SelectProvincesAdapter adapterLeft;
    private SelectCityAdapter adapterRight;
    private ListView list_left, list_right;
    private TitleBarView main_titlebar_view;
    private TextView tv_city;
    private AMapLocation amapLocationX;
    /**
     * Result sent back by onBackPress; it stays null if no non-empty "nowCity" argument was given
     * and the user leaves without picking.
     */
    private String cityName;

    /**
     * Opens this picker with the current city as "nowCity", so backing out without a pick returns
     * that city as the selection.
     */
    public static void toFragment(FragmentActivity context, String nowCity) {
        Bundle bundle = new Bundle();
        bundle.putString("nowCity", nowCity);
        FragmentMrg.toFragment(context, InternetSelectCityFrag.class, bundle, false);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        init();
        loadProvince();
        // An empty or missing argument leaves cityName unchanged.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("nowCity"))) {
            cityName = bundle.getString("nowCity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location is requested again on every resume, so coming back to this screen refreshes the
        // label.
        ScottUtils.startScott(BaseApplication.getInstance(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from tearing down the location helper is swallowed so that destruction
        // always finishes.
        try {
            ScottUtils.destory();
        } catch (Exception e) {
        }
    }

    private void init() {
        main_titlebar_view = (TitleBarView) findViewById(R.id.main_titlebar_view);
        main_titlebar_view.setTitle("选择城市");
        main_titlebar_view.setLeftDefault(this);

        list_left = (ListView) findViewById(R.id.list_left);
        list_left.setOnItemClickListener(this);
        list_right = (ListView) findViewById(R.id.list_right);
        list_right.setOnItemClickListener(this);

        adapterLeft = new SelectProvincesAdapter();
        list_left.setAdapter(adapterLeft);

        adapterRight = new SelectCityAdapter();
        list_right.setAdapter(adapterRight);

        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
    }

    /**
     * 加载左边省份数据.
     */
    private void loadProvince() {
        ObjectLoader<SelectProvinceModel> loader = new ObjectLoader<SelectProvinceModel>();
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyArray(SelectProvinceModel.class, ConfigUrlMrg.LOAD_HAS_CENTER_PROVINCE_LIST, loader.new CallBack() {

            @Override
            public void onBodyArraySuccess(boolean isCache, ArrayList<SelectProvinceModel> arrayList) {
                super.onBodyArraySuccess(isCache, arrayList);
                // With a non-empty list, the first province is marked selected and its cities are
                // fetched so the right pane starts filled; an empty or null list skips that fetch
                // but is still handed to the adapter.
                if (arrayList != null && !arrayList.isEmpty() && arrayList.get(0) != null) {
                    arrayList.get(0).setSelect(true);
                    loadCity(arrayList.get(0).getProvince());
                }
                adapterLeft.setList(arrayList);
                adapterLeft.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载右边城市数据.
     */
    private void loadCity(String province) {
        ObjectLoader<SelectCityModel> loader = new ObjectLoader<SelectCityModel>();
        // The province name is posted as the "province" field, and each reply replaces the whole
        // right-hand list.
        loader.putPostValue("province", province);
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyArray(SelectCityModel.class, ConfigUrlMrg.LOAD_HAS_CENTER_CITY_LIST, loader.new CallBack() {

            @Override
            public void onBodyArraySuccess(boolean isCache, ArrayList<SelectCityModel> arrayList) {
                super.onBodyArraySuccess(isCache, arrayList);
                adapterRight.setList(arrayList);
                adapterRight.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.internet_select_layout;
    }

    @Override
    public boolean onBackPress() {
        Bundle bundle = new Bundle();
        // Always returns cityName, whether it came from the argument, a city row or the location
        // label; returning true marks the back press as handled here.
        bundle.putString("selectCity", cityName);
        FragmentMrg.toBack(getActivity(), bundle);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.list_left:
                // Resets every row's flag so exactly one province is highlighted; for example,
                // tapping row 2 of 5 sets rows 0, 1, 3 and 4 false and row 2 true.
                for (int index = 0; index < adapterLeft.getList().size(); index++) {
                    adapterLeft.getList().get(index).setSelect(index == i);
                }
                adapterLeft.notifyDataSetChanged();
                loadCity(adapterLeft.getList().get(i).getProvince());
                break;
            case R.id.list_right:
                // A city tap ends the picker at once and returns that city's name.
                cityName = adapterRight.getList().get(i).getCityName();
                onBackPress();
                break;
        }
    }

    @Override
    public void OnScott(AMapLocation amapLocationX) {
        this.amapLocationX = amapLocationX;
        // The location is kept so onClick can read the city again; every occurrence of the suffix
        // character is stripped here and again when returning.
        tv_city.setText(this.amapLocationX.getCity().replace("市", ""));
    }

    @Override
    public void OnScottFail(AMapLocation amapLocationX) {
        tv_city.setText("定位失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                // The label text decides the result: while it still shows the placeholder a tap
                // does nothing, after the failure text set by OnScottFail the fixed fallback value
                // is returned, and otherwise the last located city is returned.
                if (tv_city.getText().toString().equals("定位中...")) {
                    return;
                } else if (tv_city.getText().toString().equals("定位失败")) {
                    cityName = "全国";
                    onBackPress();
                } else {
                    cityName = this.amapLocationX.getCity().replace("市", "");
                    onBackPress();
                }
                break;
        }
    }
}
