/*
 * Shows a red packet reward with its amount, title and note, and can share the reward page.
 * Callers set the fields through the setters before the dialog is shown, because onCreateView
 * reads them only once. onSaveInstanceState and onCreate carry every field across recreation under
 * matching keys. Either button dismisses the dialog; the share button first hands the share fields
 * to ShareUtil.
 */
package com.rensavio.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.ShareUtil;

/**
 * 红包奖励: the money a share (type 3) or a post (type 4) has earned, with the reward's title and
 * note; "分享给好友" shares the reward page.
 */
public class CelebrateRedPacketDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 4 selects the post wording of the default title; any other value gets the share wording.
     */
    private int mType;
    private String mMoney, mSharePic, mShareTitle, mShareInfo, mShareWebUrl, mTitle, mBottomMsg;

    /**
     * Used when the system recreates the dialog; mType then comes from the saved state.
     */
    public CelebrateRedPacketDialog() {
    }

    public CelebrateRedPacketDialog(int type) {
        mType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated dialog has saved state; a fresh dialog keeps the values set through the
        // constructor and the setters.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type");
            mMoney = savedInstanceState.getString("money");
            mSharePic = savedInstanceState.getString("sharePic");
            mShareTitle = savedInstanceState.getString("shareTitle");
            mShareInfo = savedInstanceState.getString("shareInfo");
            mShareWebUrl = savedInstanceState.getString("shareWebUrl");
            mTitle = savedInstanceState.getString("title");
            mBottomMsg = savedInstanceState.getString("bottomMsg");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putInt("type", mType);
        outState.putString("money", mMoney);
        outState.putString("sharePic", mSharePic);
        outState.putString("shareTitle", mShareTitle);
        outState.putString("shareInfo", mShareInfo);
        outState.putString("shareWebUrl", mShareWebUrl);
        outState.putString("title", mTitle);
        outState.putString("bottomMsg", mBottomMsg);
    }

    public void setMoney(String money) {
        mMoney = money;
    }

    public void setSharePic(String sharePic) {
        mSharePic = sharePic;
    }

    public void setShareTitle(String shareTitle) {
        mShareTitle = shareTitle;
    }

    public void setShareInfo(String shareInfo) {
        mShareInfo = shareInfo;
    }

    public void setShareWebUrl(String shareWebUrl) {
        mShareWebUrl = shareWebUrl;
    }

    public void setmTitle(String title) {
        mTitle = title;
    }

    public void setmBottomMsg(String bottomMsg) {
        mBottomMsg = bottomMsg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title falls back to a wording chosen by type when none was set, the amount gets the
        // yuan suffix, and the note is shown as given.
        View view = inflater.inflate(R.layout.celebrate_red_packet_dialog, container, false);
        ((TextView) view.findViewById(R.id.tv_red_title)).setText(!TextUtils.isEmpty(mTitle) ? mTitle : mType == 4 ? "发布成功，恭喜获得红包" : "分享成功，恭喜获得红包");
        ((TextView) view.findViewById(R.id.tv_red_money)).setText(mMoney + "元");
        ((TextView) view.findViewById(R.id.tv_red_msg)).setText(mBottomMsg);
        // The share button appears only when a share url is set, because both of the share links
        // below use that url.
        View share = view.findViewById(R.id.btn_red_share);
        share.setVisibility(TextUtils.isEmpty(mShareWebUrl) ? View.GONE : View.VISIBLE);
        share.setOnClickListener(this);
        view.findViewById(R.id.btn_red_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Share passes the title, the text, the picture and the web url, which serves as both the
        // title link and the share link, then opens the share panel at the bottom of the window.
        if (v.getId() == R.id.btn_red_share) {
            ShareUtil shareUtil = ShareUtil.getInstance(getActivity());
            shareUtil.setTitle(mShareTitle);
            shareUtil.setShareText(mShareInfo);
            shareUtil.setShareImgUrl(mSharePic);
            shareUtil.setTitleUrl(mShareWebUrl);
            shareUtil.setUrl(mShareWebUrl);
            shareUtil.show(getActivity().getWindow().getDecorView(), Gravity.BOTTOM);
        }
        // Runs for both buttons, so sharing also closes the dialog.
        dismiss();
    }
}
