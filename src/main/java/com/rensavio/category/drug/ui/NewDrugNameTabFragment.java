/*
 * Shows the drug library for one drug category as a plain list and reports the tapped drug to the
 * listener inherited from DrugNameTabFragment. onCreateView builds the list and starts a single
 * request. The request's callback fills both the rows field and the adapter in the same order, so
 * a list position indexes rows directly when onItemClick converts that row with toDrugModel.
 */
package com.rensavio.category.drug.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rensavio.category.drug.model.DrugTabModel;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;

import java.util.ArrayList;

/**
 * 一个药品分类（ConfigParams.MEDICINAL_TYPE）下药品库的药品列表，点击即选择该药品
 */
public class NewDrugNameTabFragment extends DrugNameTabFragment implements AdapterView.OnItemClickListener {

	/**
	 * Category sent as the "type" post value; it stays 0 when the no-argument constructor is used.
	 */
	private int type;
	private ArrayList<DrugTabModel.Rows> rows = new ArrayList<>();
	private ArrayAdapter<String> adapter;

	public NewDrugNameTabFragment() {
	}

	public NewDrugNameTabFragment(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadDrugs();
		return listView;
	}

	private void loadDrugs() {
		ObjectLoader<DrugTabModel> loader = new ObjectLoader<>();
		loader.setThreadId(ObjectLoader.POOL_THREAD_2);
		loader.putPostValue("type", String.valueOf(type));
		// Only page 1, with a row count of 100, is requested, and nothing asks for later pages.
		loader.putPostValue("page", "1");
		loader.putPostValue("rows", "100");
		loader.loadBodyObject(DrugTabModel.class, ConfigUrlMrg.getUrlHead() + "api/DRUG_DEPOT_LIST", loader.new CallBack() {
			@Override
			public void onBodyObjectSuccess(boolean isCache, DrugTabModel obj) {
				// A null body or a null row list leaves the earlier entries on screen.
				if (obj != null && obj.rows != null) {
					rows = obj.rows;
					adapter.clear();
					for (DrugTabModel.Rows row : rows) {
						adapter.add(row.drugName);
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DrugTabModel.Rows row = rows.get(position);
		if (onSelectDrugListener != null) {
			onSelectDrugListener.selectDrug(toDrugModel(row.id, row.drugName, row.unit, row.type, row.dose));
		}
	}
}
