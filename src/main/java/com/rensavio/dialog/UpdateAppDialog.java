/*
 * Shows a new-version prompt with a version label, a description, an upgrade button and a close
 * icon. newInstance stores both strings in the fragment arguments, onCreate reads them back, and
 * onCreateView writes them into the layout. Neither button dismisses the dialog: each only reports
 * its own view id to the listener, which decides what happens next.
 */
package com.rensavio.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;

/**
 * 有新版本更新提示
 */

public class UpdateAppDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Not kept in the arguments, so a recreated instance has no listener until one is set again,
     * and taps are ignored meanwhile.
     */
    private OnUpdateListener mOnUpdateListener;
    private String mDescription;
    private String versionNum;

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        mOnUpdateListener = onUpdateListener;
    }

    public static UpdateAppDialog newInstance(String versionNum, String description) {
        UpdateAppDialog updateAppDialog = new UpdateAppDialog();
        // The fragment framework restores arguments when the fragment is recreated, which plain
        // fields would not survive.
        Bundle bundle = new Bundle();
        bundle.putString("versionNum", versionNum);
        bundle.putString("description", description);
        updateAppDialog.setArguments(bundle);
        return updateAppDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这是自定义style
        setStyle(STYLE_NORMAL, R.style.TransparentDialog);
        // getArguments() is non-null only when the instance came from newInstance; an instance
        // built directly with the constructor throws here.
        Bundle bundle = getArguments();
        mDescription = bundle.getString("description");
        versionNum = bundle.getString("versionNum");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_app, container);
        TextView tvVernum = (TextView) view.findViewById(R.id.updateAppDialog_tv_ver);
        // A null version keeps the layout's own text, while the description is set even when null.
        if (versionNum != null) {
            tvVernum.setText(versionNum);
        }
        TextView tvContent = (TextView) view.findViewById(R.id.updateAppDialog_tv_content);
        tvContent.setText(mDescription);
        Button btUpgrade = (Button) view.findViewById(R.id.updateAppDialog_btn_upgrade);
        btUpgrade.setOnClickListener(this);
        ImageView ivClose = (ImageView) view.findViewById(R.id.dialog_close);
        ivClose.setOnClickListener(this);
        return view;
    }

    private void upGrade() {
        if (mOnUpdateListener != null) {
            // Passes the button's id, so one callback can tell upgrade from close.
            mOnUpdateListener.onUpdate(getDialog(), R.id.updateAppDialog_btn_upgrade);
        }
    }

    private void close() {
        if (mOnUpdateListener != null) {
            mOnUpdateListener.onUpdate(getDialog(), R.id.dialog_close);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.dialog_close) {
            close();
        } else if (i == R.id.updateAppDialog_btn_upgrade) {
            upGrade();
        }
    }

    public interface OnUpdateListener {
        void onUpdate(Dialog dialog, int updateBtnID);
    }
}
