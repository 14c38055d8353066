/*
 * Keeps the blood-sugar trend inputs in one lazily created singleton. The display list holds a
 * model for the overall label "血糖" followed by one per LABELS entry. getInputModelItems maps a
 * label back to items carrying the sugar codes that label covers.
 */
package com.tool;

import android.content.Context;

import com.rensavio.record.TendencyInputModel;
import com.rensavio.record.TendencyInputModelItem;

import java.util.ArrayList;

/**
 * The sugar trend inputs: one display model per label, and the sugar codes each label covers.
 */
public class TendencyInputMrg {
	/**
	 * Parallel to LABELS: the label at index i covers CODES[i], so both arrays must keep the same
	 * order and length.
	 */
	private static final String[] CODES = {"beforedawn", "beforeBreakfast", "afterBreakfast", "beforeLunch",
			"afterLunch", "beforeDinner", "afterDinner", "beforeSleep"};
	private static final String[] LABELS = {"凌晨血糖", "空腹血糖", "早餐后2小时血糖", "午餐前血糖",
			"午餐后2小时血糖", "晚餐前血糖", "晚餐后2小时血糖", "睡前血糖"};
	private static TendencyInputMrg instance;
	/**
	 * Built once in the constructor; getArrayDisplay returns this same list, so a change made by
	 * one caller is seen by every later one.
	 */
	private ArrayList<TendencyInputModel> display;

	public static synchronized TendencyInputMrg getInstance(Context context) {
		if (instance == null) {
			instance = new TendencyInputMrg();
		}
		return instance;
	}

	private TendencyInputMrg() {
		display = new ArrayList<TendencyInputModel>();
		display.add(newModel("血糖"));
		for (String label : LABELS) {
			display.add(newModel(label));
		}
	}

	private static TendencyInputModel newModel(String label) {
		TendencyInputModel model = new TendencyInputModel();
		model.label = label;
		return model;
	}

	public ArrayList<TendencyInputModel> getArrayDisplay() {
		return display;
	}

	/**
	 * Makes one item per code, in the given order, with only code set.
	 */
	public ArrayList<TendencyInputModelItem> getInputModelItems(String[] codes) {
		ArrayList<TendencyInputModelItem> list = new ArrayList<TendencyInputModelItem>();
		for (String code : codes) {
			TendencyInputModelItem item = new TendencyInputModelItem();
			item.code = code;
			list.add(item);
		}
		return list;
	}

	/**
	 * "血糖" 为全部时段, 其他为该时段
	 */
	public ArrayList<TendencyInputModelItem> getInputModelItems(String label) {
		for (int i = 0; i < LABELS.length; i++) {
			if (LABELS[i].equals(label)) {
				// E.g. "午餐前血糖" is LABELS[3] and yields one item with code "beforeLunch".
				return getInputModelItems(new String[]{CODES[i]});
			}
		}
		// "血糖" yields all eight codes; any other unknown label, including null, gives an empty
		// list.
		return getInputModelItems("血糖".equals(label) ? CODES : new String[0]);
	}
}
