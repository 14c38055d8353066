/*
 * Shows a drug's summary (brand name, manufacturer, drug name, side-effect, usage and
 * adverse-reaction text) and opens a fuller instruction screen. Data arrives either as a
 * serialized search row in the launch bundle, shown at once, or by fetching the instruction record
 * by id from the server. The drugInstructionModel field caches the fetched record, so the "more"
 * click either reuses it or fetches it. The type argument of getMoreDetail decides whether the
 * fetched record refills this screen through upUi or is handed to goToDrugDetailMore.
 */
package com.rensavio.category.drug.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.category.drug.model.DrugInstructionModel;
import com.rensavio.category.drug.model.SearchDrugModel;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;
import com.tool.ResUtil;

public class DrugDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Reused by every goToDrugDetailMore call; each call overwrites the same keys before passing
     * this instance to DrugDetailMoreFrag.
     */
    private Bundle bundle = new Bundle();
    /**
     * Set by the loader callback, even to null; onClick uses a non-null value to skip a second
     * request.
     */
    private DrugInstructionModel drugInstructionModel;
    /**
     * Sent as the "id" post value; taken from the search row, or from the "drugid" bundle key when
     * no row was passed.
     */
    private String drug_id;

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        initTitleBarView();

        // A serialized search row takes precedence; the "drugid" string is read only when that row
        // is absent, and an empty id loads nothing.
        SearchDrugModel.RowsBean searchDrugModel = (SearchDrugModel.RowsBean) BundleHelper.getSerializableByBundle(bundle);
        if (searchDrugModel != null) {
            init(searchDrugModel);
        } else {
            drug_id = bundle.getString("drugid");
            if (!TextUtils.isEmpty(drug_id)) {
                // Posted to the UI thread after 100 ms with type 1, so the callback fills this
                // screen instead of navigating away.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getMoreDetail(1);
                    }
                }, 100);

            }
        }
    }

    private void init(SearchDrugModel.RowsBean searchDrugModel) {
        drug_id = searchDrugModel.searchDrugId;
        // Reveals the detail layout, as upUi does after a fetch.
        findViewById(R.id.drug_detail_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_drug_businessname)).setText(searchDrugModel.businessName);
        ((TextView) findViewById(R.id.tv_drug_company)).setText(searchDrugModel.manufacturer);
        ((TextView) findViewById(R.id.tv_drug_name_show)).setText(searchDrugModel.drugName);

        ((TextView) findViewById(R.id.tv_drug_adapte_detail)).setText(searchDrugModel.sideEffect);
        ((TextView) findViewById(R.id.tv_drug_dosage_detail)).setText(searchDrugModel.drugUsage);
        ((TextView) findViewById(R.id.tv_drug_reaction_detail)).setText(searchDrugModel.adverseReactions);

        // The "more" link is wired only once content is shown, and routes to onClick.
        findViewById(R.id.tv_drug_detail_more).setOnClickListener(this);
    }

    /**
     * Posts the view updates to the UI thread, so it can be called from the loader callback on any
     * thread; it reads obj.obj, so callers pass a record whose obj is non-null, as getMoreDetail
     * checks.
     */
    public void upUi(DrugInstructionModel obj) {
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.drug_detail_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_drug_businessname)).setText(obj.obj.businessName);
                ((TextView) findViewById(R.id.tv_drug_company)).setText(obj.obj.manufacturer);
                ((TextView) findViewById(R.id.tv_drug_name_show)).setText(obj.obj.drugName);

                ((TextView) findViewById(R.id.tv_drug_adapte_detail)).setText(obj.obj.sideEffect);
                ((TextView) findViewById(R.id.tv_drug_dosage_detail)).setText(obj.obj.drugUsage);
                ((TextView) findViewById(R.id.tv_drug_reaction_detail)).setText(obj.obj.adverseReactions);

                // Inside the Runnable, plain this would be the Runnable, so the fragment is named
                // explicitly as the listener.
                findViewById(R.id.tv_drug_detail_more).setOnClickListener(DrugDetailFragment.this);
            }
        });

    }

    private void initTitleBarView() {
        TitleBarView mainBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mainBarView.setTitle(ResUtil.getString(R.string.pharmacy_detail));
        mainBarView.setLeftDefault(this);
        mainBarView.setTitleBarBackgroundColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public void onClick(View view) {
        // Only the "more" link is handled here.
        if (view.getId() == R.id.tv_drug_detail_more) {
            // A cached record with content opens the detail screen directly; otherwise a type 2
            // fetch opens it on success.
            if (drugInstructionModel != null && drugInstructionModel.obj != null) {
                goToDrugDetailMore(drugInstructionModel);
            } else {
                getMoreDetail(2);
            }

        }
    }

    /**
     * Type 1 refills this screen and any other value opens DrugDetailMoreFrag. The progress dialog
     * opens first and is closed in onFail or when a non-null record arrives.
     */
    private void getMoreDetail(int type) {
        showProgressDialog("正在加载中...");
        ObjectLoader<DrugInstructionModel> instructionModelObjectLoader = new ObjectLoader<>();
        instructionModelObjectLoader.putPostValue("id", this.drug_id);
        instructionModelObjectLoader.loadBodyObject(DrugInstructionModel.class, ConfigUrlMrg.INQUIRY_DRUG_DETAIL,
                instructionModelObjectLoader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean success, DrugInstructionModel trueObj) {
                        super.onBodyObjectSuccess(success, trueObj);
                        // Replaces the cache with whatever arrived, so a later click reuses this
                        // record.
                        drugInstructionModel = trueObj;
                        if (drugInstructionModel != null) {
                            cancelProgressDialog();
                            // A record without obj leaves the screen as it is and does not
                            // navigate.
                            if (drugInstructionModel.obj != null) {
                                if (type == 1) {
                                    upUi(drugInstructionModel);
                                } else {
                                    goToDrugDetailMore(drugInstructionModel);
                                }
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
     * Copies the record's fields into the shared bundle under the keys DrugDetailMoreFrag reads;
     * type and isOtc become strings through + "", so an isOtc of 1 arrives as "1".
     */
    public void goToDrugDetailMore(DrugInstructionModel drugInstructionModel) {
        bundle.putString("businessName", drugInstructionModel.obj.businessName);
        bundle.putString("manufacturer", drugInstructionModel.obj.manufacturer);
        bundle.putString("adverseReactions", drugInstructionModel.obj.adverseReactions);
        bundle.putString("approveNum", drugInstructionModel.obj.approveNum);
        bundle.putString("compositions", drugInstructionModel.obj.compositions);
        bundle.putString("contraindications", drugInstructionModel.obj.contraindications);
        bundle.putString("sideEffect", drugInstructionModel.obj.sideEffect);
        bundle.putString("dose", drugInstructionModel.obj.dose);
        bundle.putString("drugModifyDt", drugInstructionModel.obj.drugModifyDt);
        bundle.putString("drugName", drugInstructionModel.obj.drugName);
        bundle.putString("drugType", drugInstructionModel.obj.drugType);
        bundle.putString("drugUsage", drugInstructionModel.obj.drugUsage);
        bundle.putString("interactions", drugInstructionModel.obj.interactions);
        bundle.putString("keep", drugInstructionModel.obj.keep);
        bundle.putString("pack", drugInstructionModel.obj.pack);
        bundle.putString("precautions", drugInstructionModel.obj.precautions);
        bundle.putString("specifications", drugInstructionModel.obj.specifications);
        bundle.putString("standard", drugInstructionModel.obj.standard);
        bundle.putString("traits", drugInstructionModel.obj.traits);
        bundle.putString("unit", drugInstructionModel.obj.unit);
        bundle.putString("type", drugInstructionModel.obj.type + "");
        bundle.putString("validity", drugInstructionModel.obj.validity);
        bundle.putString("validity", drugInstructionModel.obj.validity);
        bundle.putString("isOTC", drugInstructionModel.obj.isOtc + "");
        // Passes true to toFragment along with the filled bundle.
        toFragment(DrugDetailMoreFrag.class, bundle, true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.drug_detail_layout;
    }
}
