/*
 * Shows the result of a blood sugar share scan: onLaunch stores a success flag and a message from
 * the launch bundle, and initView uses them to choose the button text, the image and the text
 * shown.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarPresenter;
import com.rensavio.widget.TitleBarView;

public class ShareSugarSuccessOrFailedFragment extends MVPBaseFragment<ShareSugarPresenter> implements View.OnClickListener {
    private ImageView mShowImage;
    private TextView mShowText;
    private Button mBt;
    private String msg;
    private boolean isSuccess = false;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.share_sugar_successorfailed;
    }

    /**
     * The base onLaunch runs first. A null bundle leaves isSuccess false, so the failure image and
     * the back button appear.
     */
    @Override
    public void onLaunch(Bundle launchBundle) {
        super.onLaunch(launchBundle);
        if (launchBundle == null) {
            return;
        }
        // A missing isSuccess key also defaults to false.
        isSuccess = launchBundle.getBoolean("isSuccess", false);
        msg = launchBundle.getString("msg");
    }

    @Override
    protected void initView() {
        TitleBarView view = (TitleBarView) findViewById(R.id.main_titlebar_view);
        view.setLeftDefault(this);
        view.setTitle("扫描结果");
        mShowImage = (ImageView) findViewById(R.id.share_sugar_successorfailed_img);
        mShowText = (TextView) findViewById(R.id.share_sugar_successorfailed_txt);
        mBt = (Button) findViewById(R.id.share_sugar_successorfailed_bt);
        mBt.setOnClickListener(this);
        // Success shows the label for viewing the blood sugar share with bloodtwo_01; failure
        // shows a back label with bloodtwo_03.
        if (isSuccess) {
            mBt.setText("查看血糖分享");
            mShowImage.setImageResource(R.drawable.bloodtwo_01);
        } else {
            mBt.setText("返回");
            mShowImage.setImageResource(R.drawable.bloodtwo_03);
        }
        // Without a message the text view keeps whatever text the layout gives it.
        if (msg != null) {
            mShowText.setText(msg);
        }
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void onClick(View view) {
    }
}
