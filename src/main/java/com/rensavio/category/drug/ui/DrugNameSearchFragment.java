/*
 * A search screen for the drug database that replaces the title bar with a search layout. The
 * search key or the right button sends the trimmed name to the DRUG_NAME_SEARCH API. The returned
 * rows are stored in rows and their names fill a plain ArrayAdapter, so list positions and rows
 * stay aligned. Tapping a name turns the matching row into a DrugModel and returns it through
 * toBack.
 */
package com.rensavio.category.drug.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.category.drug.model.DrugNameSearchModel;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称搜索药品库，选中后把DrugModel带回上一页
 */
public class DrugNameSearchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText searchEt;
	private ArrayAdapter<String> adapter;
	/**
	 * Kept in the same order as the adapter's items, so onItemClick can index it by list position.
	 */
	private List<DrugNameSearchModel.RowsBean> rows = new ArrayList<>();

	@Override
	public int getViewLayoutId() {
		return R.layout.drug_name_search_frag;
	}

	@Override
	public void onLaunch(Bundle bundle) {
		super.onLaunch(bundle);
		TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
		View titleView = barView.resetLayout(R.layout.health_search_titleview);
		titleView.findViewById(R.id.btn_back).setOnClickListener(this);
		titleView.findViewById(R.id.btn_top_right).setOnClickListener(this);
		searchEt = (EditText) titleView.findViewById(R.id.search_et);
		searchEt.setHint("请输入药品名称");
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		UITool.autoOpenInputMethod(mContext, searchEt);
		ListView listView = (ListView) findViewById(R.id.lv_drug_name);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void search() {
		String name = searchEt.getText().toString().trim();
		// Empty input only shows a hint and sends no request.
		if (name.isEmpty()) {
			showToast("请输入您要搜索的关键字");
			return;
		}
		UITool.closeInputMethodManager(getActivity());
		ObjectLoader<DrugNameSearchModel> loader = new ObjectLoader<>();
		loader.putPostValue("drugName", name);
		// Requests page 1 with rows set to 50. No further pages are requested anywhere here.
		loader.putPostValue("page", "1");
		loader.putPostValue("rows", "50");
		loader.loadBodyObject(DrugNameSearchModel.class, ConfigUrlMrg.getUrlHead() + "api/DRUG_NAME_SEARCH", loader.new CallBack() {
			@Override
			public void onBodyObjectSuccess(boolean isCache, DrugNameSearchModel obj) {
				adapter.clear();
				// A null answer or null rows leaves the adapter empty, so the empty view set in
				// onLaunch appears. The list and rows are refilled together here.
				rows = obj == null || obj.rows == null ? new ArrayList<DrugNameSearchModel.RowsBean>() : obj.rows;
				for (DrugNameSearchModel.RowsBean row : rows) {
					adapter.add(row.drugName);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			UITool.closeInputMethodManager(getActivity());
			// Closes the keyboard first, then returns with no result.
			toBack(null);
		} else if (v.getId() == R.id.btn_top_right) {
			search();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Because rows and the adapter were filled in the same callback, position selects the
		// right row. The DrugModel goes back as a serializable bundle, which
		// AddDrugFragment.onFragmentResult reads.
		DrugNameSearchModel.RowsBean row = rows.get(position);
		toBack(BundleHelper.getBundleBySerializable(
				DrugNameTabFragment.toDrugModel(row.id, row.drugName, row.unit, row.type, row.dose)));
	}
}
