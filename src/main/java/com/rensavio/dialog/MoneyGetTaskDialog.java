/*
 * Shows a reward activity's title and picture. Tapping the picture opens the activity's page in
 * WebNewFrag with the session ids appended, and either tap closes the dialog. The setters must run
 * before the view is created.
 */
package com.rensavio.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.tnb.R;
import com.rensavio.assess.web.WebNewFrag;
import com.tool.UserMrg;

/**
 * 活动奖励: the picture of a reward activity; a tap on it opens the activity's page.
 */
public class MoneyGetTaskDialog extends DialogFragment implements View.OnClickListener {

    private String mImageUrl, mH5Url, mTitle;

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setH5Url(String h5Url) {
        mH5Url = h5Url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_get_task_dialog, container, false);
        ((TextView) view.findViewById(R.id.tv_task_title)).setText(mTitle);
        ImageView image = (ImageView) view.findViewById(R.id.iv_task_image);
        // Glide shows the placeholder until the picture has loaded.
        Glide.with(this).load(mImageUrl).placeholder(R.drawable.default_image).into(image);
        image.setOnClickListener(this);
        view.findViewById(R.id.btn_task_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // With no page url, a tap on the picture only closes the dialog.
        if (v.getId() == R.id.iv_task_image && !TextUtils.isEmpty(mH5Url)) {
            // The separator depends on whether the url already has a query: "page" gets
            // "?sessionID=…", while "page?a=1" gets "&sessionID=…".
            WebNewFrag.toFragment(getActivity(), mTitle, mH5Url + String.format(mH5Url.contains("?") ? "&sessionID=%s&sessionMemberID=%s" : "?sessionID=%s&sessionMemberID=%s",
                    UserMrg.getSessionId(getActivity()), UserMrg.getMemberSessionId(getActivity())));
        }
        // Runs for the close button too.
        dismiss();
    }
}
