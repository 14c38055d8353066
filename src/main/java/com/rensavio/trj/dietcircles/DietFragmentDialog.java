/*
 * A two-button confirmation dialog. Callers set the message, button texts and listeners before it
 * is shown, because onCreateView copies them into the views once. Each button runs its listener if
 * one is set and then cancels the dialog. show commits with state loss allowed, so it can be
 * called after the activity has saved its state.
 */
package com.rensavio.trj.dietcircles;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.dialog.BaseDialogFragment;

public class DietFragmentDialog extends BaseDialogFragment {
    private String mOkBtn;
    private String mNoBtn;
    private String mTitle;
    private View.OnClickListener mOkLis;
    private View.OnClickListener mNoLis;
    /**
     * Holds the inflated layout so subclasses can reach it from onLaunch or later.
     */
    protected View mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the window title and makes the background transparent, so only the layout's own
        // background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(R.layout.cir_dialog_layout, null);
        mRoot = root;
        TextView tv_msg = (TextView) root.findViewById(R.id.tv_msg);
        final Button btn_ok = (Button) root.findViewById(R.id.btn_ok);
        final Button btn_no = (Button) root.findViewById(R.id.btn_no);
        btn_no.setVisibility(View.VISIBLE);
        btn_ok.setVisibility(View.VISIBLE);
        tv_msg.setText(mTitle);
        btn_ok.setText(mOkBtn);
        btn_no.setText(mNoBtn);
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mNoLis != null) {
                    mNoLis.onClick(btn_no);
                }
                // Cancels the dialog whether or not a listener was set.
                getDialog().cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOkLis != null) {
                    mOkLis.onClick(btn_ok);
                }
                // As with the negative button, the dialog closes after the optional listener runs.
                getDialog().cancel();
            }
        });
        onLaunch(root);
        return root;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPositiveButton(String text, View.OnClickListener lis) {
        mOkBtn = text;
        mOkLis = lis;

    }

    public void setNegativeButton(String text, View.OnClickListener lis) {
        mNoBtn = text;
        mNoLis = lis;

    }

    /**
     * Empty hook that subclasses override. It is called last in onCreateView, after the texts and
     * listeners are bound.
     */
    protected void onLaunch(View root) {

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss means show does not throw after the state is saved, but the dialog
        // may not come back when the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
