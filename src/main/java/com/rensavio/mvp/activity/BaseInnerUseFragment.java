/*
 * Abstract fragment base that adds shared lifecycle behaviour on top of the framework's
 * BaseFragment. It closes the soft keyboard when the view is destroyed and logs the class name on
 * start, resume and pause. It posts toasts onto the UI thread, and on launch it clears the top
 * padding of the layout root.
 */
package com.rensavio.mvp.activity;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.privano.frame.FragmentMrg;
import com.rensavio.mvp.ulit.log.PrivanoLog;
import com.tool.UITool;

public abstract class BaseInnerUseFragment extends com.privano.frame.BaseFragment {
    public BaseInnerUseFragment() {
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Closes the input method for the host activity each time this fragment's view is torn
        // down.
        UITool.closeInputMethodManager(this.getActivity());
    }

    public void onStart() {
        super.onStart();
        Log.i("BaseFragment", "This is " + this.getClass().getPackage() + this.getClass().getCanonicalName() + ".java");
    }

    public void onResume() {
        super.onResume();
        String name = this.getClass().getSimpleName();
        PrivanoLog.onResumeFragment(name);
        // Logs the fragment manager's string form at error level on every resume.
        com.privano.util.Log.e(FragmentMrg.getFragmentToString());
    }

    public void onPause() {
        super.onPause();
        String name = this.getClass().getSimpleName();
        PrivanoLog.onPauseFragment(name);
    }

    public void showToast(final String msg) {
        try {
            // Posting through runOnUiThread lets callers on any thread show a toast; if
            // getActivity() returns null, the NullPointerException is caught and printed, and no
            // toast appears.
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The qualified super call reaches the parent's showToast rather than this
                    // override, so the runnable does not post itself again.
                    BaseInnerUseFragment.super.showToast(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showToast(final int resString) {
        try {
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    BaseInnerUseFragment.super.showToast(resString);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onLaunch() {
        super.onLaunch();
        if (Build.VERSION.SDK_INT >= 19) {
            View contentView = this.findViewById(android.R.id.content);
            if (contentView != null) {
                // This expects android.R.id.content to be a ViewGroup whose first child, the
                // inflated layout root, is also a ViewGroup.
                ViewGroup content = (ViewGroup)((ViewGroup)contentView).getChildAt(0);
                if (content.getPaddingTop() != 0) {
                    // All four paddings are reset, not just the top, so (8, 50, 8, 0) becomes (0,
                    // 0, 0, 0).
                    content.setPadding(0, 0, 0, 0);
                }
            }
        }

    }
}
