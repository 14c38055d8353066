package com.privano.frame;

/**
 * Host activities must implement this. BaseFragment casts getActivity() to it for navigation and
 * progress dialogs.
 */
public interface CommonActivity {

	/**
	 * 跳到目标fragment
	 * 
	 * @param target
	 * @param isAddBack
	 */
	void toFragment(BaseFragment target,boolean isAddBack);

	/**
	 * 跳到下一个fragment
	 * 
	 * @param target
	 * @param isAddBack
	 * @param isAnim
	 */
	void toFragment(BaseFragment target, boolean isAddBack, boolean isAnim);

	/**
	 * 获取 当前 对话框的状态
	 * 
	 * @return
	 */
	boolean isProgressDialogShowing();

	/**
	 * 显示ProgressDialog
	 * 
	 * @param msg
	 */
	void showProgressDialog(final String msg);

	/**
	 * 取消ProgressDialog
	 */
	void cancelProgressDialog();
	
	
}
