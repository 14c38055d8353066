/*
 * Activity that hosts fragments through FragmentMrg and owns one reusable progress dialog.
 * Navigation calls go straight to FragmentMrg, and a back press goes to FragmentMrg.onKeyBack
 * before the default handling. tryExit needs two calls close together: the second clears
 * FragmentMrg's state and finishes the activity.
 */
package com.privano.frame;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Host of the fragments that FragmentMrg shows in R.id.content. Back goes to the current fragment
 * first, then down FragmentMrg's stack.
 */
public class BaseFragmentActivity extends FragmentActivity implements CommonActivity {

	private ProgressDialog mProgressDialog;

	/** Time of the last tryExit that only warned; 0 before the first one. */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fragment_frame);
	}

	@Override
	public void toFragment(BaseFragment target, boolean isAddBack) {
		toFragment(target, isAddBack, true);
	}

	/**
	 * Pushes target onto FragmentMrg's stack; isAddBack is ignored, as FragmentMrg ignores it.
	 */
	@Override
	public void toFragment(BaseFragment target, boolean isAddBack, boolean isAnim) {
		FragmentMrg.toFragment(this, target, isAddBack, isAnim);
	}

	@Override
	public boolean isProgressDialogShowing() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}

	@Override
	public void showProgressDialog(String msg) {
		// Does nothing while the activity is finishing, so no dialog window is added to an
		// activity on its way out.
		if (isFinishing()) {
			return;
		}
		// The dialog is built once and reused, and later calls only change its message. Touching
		// outside never dismisses it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	@Override
	public void cancelProgressDialog() {
		if (isProgressDialogShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// onKeyBack returning true means FragmentMrg handled back; only when it returns false does
		// the default behaviour run.
		if (!FragmentMrg.onKeyBack(this)) {
			super.onBackPressed();
		}
	}

	/**
	 * The first call only warns; a second call within 2 seconds clears the fragment stack and
	 * finishes the activity.
	 */
	public void tryExit() {
		long now = SystemClock.uptimeMillis();
		// Example: calls at 1000 and 2500 ms exit; calls at 1000 and 3500 ms only warn again, and
		// the second becomes the new start. The 0 check stops a first call made within 2 s of boot
		// from exiting.
		if (mExitTime == 0 || now - mExitTime > 2000) {
			mExitTime = now;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		} else {
			FragmentMrg.removeAllFragment(this);
			FragmentMrg.removeAllSigleMap();
			finish();
		}
	}
}
