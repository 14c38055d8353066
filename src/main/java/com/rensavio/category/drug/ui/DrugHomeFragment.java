/*
 * Shows the user's medication list with buttons to add, search, view history and open drug
 * information. onLaunch binds the views first, then loads the list from the server 500 ms later;
 * the same load runs again on refresh and whenever a pushed fragment returns a result. A
 * successful load fills the adapter, updates the add link, shows the list and, for non-cached
 * records, creates alarms on a worker thread. The loaded informationUrl is kept for the
 * information button.
 */
package com.rensavio.category.drug.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.privano.util.Log;
import com.rensavio.category.drug.adapter.DrugHomeAdapter;
import com.rensavio.category.drug.manage.PharmacyMrg;
import com.rensavio.category.drug.model.DrugModel;
import com.rensavio.category.drug.model.PharmacyHome;
import com.rensavio.category.knowledge.webBook.BookIndexRootFragment;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.widget.TitleBarView;

import java.io.Serializable;

/**
 * Description：用药首页
 */
public class DrugHomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, DrugNameTabFragment.OnSelectDrugListener {
    private ListView         mListView;
    private DrugHomeAdapter mAdaptr;
    private View             btn_create;
    private View             emptyview;
    private TextView         tvAdd;
    /**
     * Set only by a successful load, so it stays null if the information button is tapped before
     * the first load returns.
     */
    private String           informationUrl;

    @Override
    public void onLaunch(Bundle argume) {
        super.onLaunch(argume);
        initTitle();
        // init must run before the delayed load, because the load callback uses mAdaptr, tvAdd,
        // emptyview and mListView.
        init();
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                initLoader();
            }
        }, 500L);
    }

    private void initLoader() {
        // getString needs the fragment to be attached, so the progress dialog is skipped when it
        // is not; the request is still sent.
        if (isAdded()) {
            showProgressDialog(getString(R.string.msg_loading));
        }
        ObjectLoader<PharmacyHome> loader = new ObjectLoader<PharmacyHome>();
        loader.setNeedCache(false);
        loader.loadObjectByBodyobj(PharmacyHome.class, ConfigUrlMrg.GET_DRUGS_HOME, loader.new CallBack() {
            // The progress dialog is closed on both success and failure, so every path that shows
            // it also closes it.
            public void onBodyObjectSuccess(boolean isCache, final PharmacyHome obj) {
                super.onBodyObjectSuccess(isCache, obj);

                cancelProgressDialog();
                if (obj != null) {
                    informationUrl = obj.informationUrl;
                    long st = System.currentTimeMillis();
                    // Records are passed through optPharmacyData before the adapter gets them, and
                    // the time this takes is logged.
                    PharmacyMrg.optPharmacyData(obj.drugsRecords);
                    Log.e("用药处理最近用药时间与排序 的耗时 ： " + (System.currentTimeMillis()-st));
                    mAdaptr.setList(obj.drugsRecords);
                    notifyList();
                    mAdaptr.notifyDataSetChanged();
                    // The empty view is attached only after data arrives, so it is not shown while
                    // the first load is still running.
                    mListView.setEmptyView(emptyview);
                    mListView.setVisibility(View.VISIBLE);
                    // Alarms are created only for non-cached data with a non-null list, and off
                    // the UI thread.
                    if (!isCache && obj.drugsRecords != null) {
                        ThreadHandler.postWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                PharmacyMrg.createAlarms(obj.drugsRecords);
                            }
                        });
                    }
                }
            }

            @Override
            public boolean onFail(int failType) {
                cancelProgressDialog();
                return super.onFail(failType);
            }
        });
    }

    /**
     * The add link is shown only when the adapter's list is non-null and has at least one item;
     * for null or empty it is hidden.
     */
    private void notifyList() {
        if (mAdaptr.getList() != null && mAdaptr.getList().size() > 0) {
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            tvAdd.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        TitleBarView view = (TitleBarView) findViewById(R.id.main_titlebar_view);
        view.setLeftDefault(this);
        view.setTitle(getResources().getString(R.string.record_sugarblood_drug));
        view.setRightButton(getString(R.string.medicine_history), onClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A result from a pushed fragment, such as the add or edit page, triggers a full reload of the
     * list.
     */
    @Override
    public void onFragmentResult(Bundle data) {
        super.onFragmentResult(data);
        initLoader();
    }

    private void init() {
        btn_create = findViewById(R.id.create);
        emptyview = findViewById(R.id.emptyview);
        mListView = (ListView) findViewById(R.id.lv_pharmacy);
        mAdaptr = new DrugHomeAdapter(getApplicationContext());
        mListView.setAdapter(mAdaptr);
        mListView.setOnItemClickListener(this);
        btn_create.setOnClickListener(onClickListener);

        findViewById(R.id.tv_medicine_search).setOnClickListener(onClickListener);
        findViewById(R.id.tv_medicine_information).setOnClickListener(onClickListener);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the medication history page.
                case R.id.btn_top_right: {
                    FragmentMrg.toFragment(getActivity(), DrugHistoryFragment.class, null, true);
                }
                break;
                case R.id.create:
                // The create view and the add link share one path, passing fromWhere 0.
                case R.id.tv_add: {
                    Bundle arg1 = new Bundle();
                    arg1.putInt("fromWhere", 0);
                    FragmentMrg.toFragment(getActivity(), AddDrugFragment.class, arg1, true);

                    break;
                }
                case R.id.tv_medicine_search:
                    FragmentMrg.toFragment(getActivity(), DrugSearchFragment.class, null, true);
                    break;

                case R.id.tv_medicine_information: {

                    // Passes whatever informationUrl holds at click time, with a fixed title.
                    toFragment(BookIndexRootFragment.newInstance(false, informationUrl, "药品资讯"), true, true);
                    break;
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to Serializable and passed in a bundle with fromWhere 1, which
        // separates opening from a list row from the create buttons, which pass 0.
        Bundle bundle = BundleHelper.getBundleBySerializable((Serializable) mAdaptr.getItem(position));
        bundle.putInt("fromWhere", 1);
        FragmentMrg.toFragment(getActivity(), AddDrugFragment.class, bundle, true);

    }

    /**
     * Public entry point that reruns the same load as onLaunch and onFragmentResult.
     */
    public void refresh() {
        initLoader();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.drug_fragment_drug_home;
    }

    @Override
    public void selectDrug(DrugModel drugModel) {

    }

    public boolean onBackPress() {
        // Back always returns to the index page, so the default handling must not run too.
        IndexMainFrag.toFragment(getActivity(), true);
        return true;
    }
}
