/*
 * A base class for the drug-name list pages. It holds the listener that receives the chosen drug
 * and a shared converter from a drug-database row to a DrugModel.
 */
package com.rensavio.category.drug.ui;

import android.support.v4.app.Fragment;

import com.rensavio.category.drug.model.DrugModel;

/**
 * 药品名称列表页的基类，持有选择药品的回调
 */
public class DrugNameTabFragment extends Fragment {

	/**
	 * Null until setOnSelectDrugListener is called.
	 */
	protected OnSelectDrugListener onSelectDrugListener;

	public interface OnSelectDrugListener {
		void selectDrug(DrugModel drugModel);
	}

	public void setOnSelectDrugListener(OnSelectDrugListener onSelectDrugListener) {
		this.onSelectDrugListener = onSelectDrugListener;
	}

	/**
	 * 药品库的一行转为选择结果
	 */
	static DrugModel toDrugModel(long id, String name, String unit, int type, String dose) {
		DrugModel drugModel = new DrugModel();
		drugModel.id = id;
		drugModel.name = name;
		drugModel.unit = unit;
		drugModel.type = type;
		drugModel.dose = dose;
		return drugModel;
	}
}
