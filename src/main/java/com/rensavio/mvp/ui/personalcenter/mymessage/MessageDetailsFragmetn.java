/*
 * Fills a single-message detail screen: on launch it reads three strings from the bundle passed to
 * onLaunch, sets a fixed title bar, and writes the strings into three text views.
 */
package com.rensavio.mvp.ui.personalcenter.mymessage;

import android.os.Bundle;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

/**
 * Shows one message's title, time and detail text, read from the launch bundle.
 */
public class MessageDetailsFragmetn extends BaseFragment
{

    private String       detailInfo;
    private String       insertDt;
    private String       mText;

    @Override
    public int getViewLayoutId()
    {

        return R.layout.message_details_fragment;
    }

    @Override
    public void onLaunch(Bundle savedInstanceState)
    {
        super.onLaunch(savedInstanceState);
        // The bundle must be non-null and carry the keys insertDt, detailInfo and title; a missing
        // key gives null, which the matching TextView shows as empty text.
        Bundle bundle = savedInstanceState;

        insertDt = bundle.getString("insertDt");
        detailInfo = bundle.getString("detailInfo");
        mText = bundle.getString("title");

        TitleBarView  titleBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBarView.setLeftDefault(this);
        titleBarView.setTitle("我的消息");

        // The title, time and body views get title, insertDt and detailInfo respectively.
        TextView  mTitleName = (TextView) findViewById(R.id.tv_message_title);
        mTitleName.setText(mText);
        TextView  mTitleTime = (TextView) findViewById(R.id.tv_message_time);
        mTitleTime.setText(insertDt);
        TextView  mContent = (TextView) findViewById(R.id.tv_message_text);
        mContent.setText(detailInfo);
    }
}
