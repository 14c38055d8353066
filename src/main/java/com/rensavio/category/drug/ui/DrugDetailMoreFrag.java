/*
 * Fills a full drug-instruction screen from string values in the launch bundle, using the keys
 * that DrugDetailFragment.goToDrugDetailMore writes, after setting up a white title bar with the
 * default back action.
 */
package com.rensavio.category.drug.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;
import com.tool.ResUtil;

public class DrugDetailMoreFrag extends BaseFragment {
    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        initTitleBar();
        // With a null bundle, the title bar is set but every field keeps its layout text.
        if (bundle != null) {
            initView(bundle);
        }
    }

    /**
     * Maps each bundle key to a view. The approval view shows "standard", the identifier view
     * shows "approveNum", and the manufacturer appears in two views. The "isOTC" key must be
     * present because equals is called on it: "1" shows 是 and any other value shows 否. Keys come
     * from goToDrugDetailMore, which sets isOTC on every call.
     */
    private void initView(Bundle bundle) {
        ((TextView) findViewById(R.id.tv_drug_businessname)).setText(bundle.getString("businessName"));
        ((TextView) findViewById(R.id.tv_drug_manufacturer)).setText(bundle.getString("manufacturer"));
        ((TextView) findViewById(R.id.tv_drug_name_show)).setText(bundle.getString("drugName"));
        ((TextView) findViewById(R.id.tv_drug_component_show)).setText(bundle.getString("compositions"));
        ((TextView) findViewById(R.id.tv_drug_adapte_detail)).setText(bundle.getString("sideEffect"));
        ((TextView) findViewById(R.id.tv_drug_standard_show)).setText(bundle.getString("specifications"));
        ((TextView) findViewById(R.id.tv_drug_dosage_show)).setText(bundle.getString("drugUsage"));
        ((TextView) findViewById(R.id.tv_drug_reaction_show)).setText(bundle.getString("adverseReactions"));
        ((TextView) findViewById(R.id.tv_drug_taboo_show)).setText(bundle.getString("contraindications"));
        ((TextView) findViewById(R.id.tv_drug_attention_show)).setText(bundle.getString("precautions"));
        ((TextView) findViewById(R.id.tv_drug_interaction_show)).setText(bundle.getString("interactions"));
        ((TextView) findViewById(R.id.tv_drug_character_show)).setText(bundle.getString("traits"));
        ((TextView) findViewById(R.id.tv_drug_store_show)).setText(bundle.getString("keep"));
        ((TextView) findViewById(R.id.tv_drug_packing_show)).setText(bundle.getString("pack"));
        ((TextView) findViewById(R.id.tv_drug_validity_show)).setText(bundle.getString("validity"));
        ((TextView) findViewById(R.id.tv_drug_approval_show)).setText(bundle.getString("standard"));
        ((TextView) findViewById(R.id.tv_drug_identifier_show)).setText(bundle.getString("approveNum"));
        ((TextView) findViewById(R.id.tv_drug_ifotc_show)).setText(bundle.getString("isOTC").equals("1") ? "是" : "否");
        ((TextView) findViewById(R.id.tv_drug_manufacturer2_show)).setText(bundle.getString("manufacturer"));
        ((TextView) findViewById(R.id.tv_drug_categories_show)).setText(bundle.getString("drugType"));
        ((TextView) findViewById(R.id.tv_drug_modification_show)).setText(bundle.getString("drugModifyDt"));

    }

    /**
     * Same title, back action and white background as DrugDetailFragment, so both screens share
     * one look.
     */
    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBarView.setLeftDefault(this);
        titleBarView.setTitle(ResUtil.getString(R.string.pharmacy_detail));
        titleBarView.setTitleBarBackgroundColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public int getViewLayoutId() {
        // This layout must contain every view id that initView looks up.
        return R.layout.drug_detail_more_layout;
    }
}
