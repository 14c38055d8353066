/*
 * Sets up a CustomPickDialog as a single-list text picker and forwards the chosen text and its
 * position to one callback.
 */
package com.rensavio.mvp.widget.customdialog;

import android.support.v4.app.DialogFragment;

import java.util.List;

public class CustomTextPick {

	public interface IFTextPick {
		public void onResult(DialogFragment dialog,String result,int postion);
	}
	
	/**
	 * Must run before the dialog is shown; defined is the list index selected first, and
	 * unitChange is left empty.
	 */
	public static void textPick(CustomPickDialog dialog,String title,List<String> texts,int defined,final IFTextPick ifTextPick) {
		dialog.addOnTextChangeListener(new CustomPickDialog.OnTextChangeListener() {
			
			@Override
			public void unitChange(DialogFragment dialog, String txt, int index) {
				
			}
			
			@Override
			public void onChange(DialogFragment dialog, String txt, int index) {
				ifTextPick.onResult(dialog, txt, index);
			}
		});
		dialog.setTitle(title);
		dialog.setTextDefult(defined);
		dialog.setLimitTexts(texts);
	}

}
