package com.rensavio.mvp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.Util;
import com.rensavio.category.drug.ui.DrugHomeFragment;
import com.rensavio.guides.GuideFragment;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ui.lunch.LunchFragment;
import com.tool.UmenPushUtil;
import com.tool.UserMrg;

/**
 * The launcher and the only activity: splash, then the guide on the first start of a version,
 * then the home screen when a session is stored, or else the login screen.
 */
public class MainActivity extends BaseFragmentActivity {

    private static MainActivity mInstence;

    public static MainActivity getInstence() {
        return mInstence;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstence = this;
        // The stack is static, so a new activity starts from an empty one.
        FragmentMrg.removeAllFragment();
        FragmentMrg.removeAllSigleMap();
        LunchFragment lunch = new LunchFragment();
        lunch.setImgRes(R.drawable.icon);
        lunch.setOnUpdateListener(this::toFirstScreen);
        FragmentMrg.toFragment(this, lunch, false, false);
    }

    /**
     * Called when the splash ends. The splash leaves the stack, so Back does not return to it.
     */
    private void toFirstScreen() {
        FragmentMrg.removeAllFragment();
        if (Util.checkFirst(this, "guide_" + Util.getAppVersionCode(this, getPackageName()))) {
            GuideFragment.toFragment(this);
        } else if (UserMrg.isLoginStatus(this) && "fromDrug".equals(getIntent().getStringExtra("drug"))) {
            // Started by a tap on a drug reminder: its screen first; its Back leads home.
            FragmentMrg.toFragment(this, DrugHomeFragment.class, null, false);
        } else if (UserMrg.isLoginStatus(this)) {
            IndexMainFrag.toFragment(this, false);
        } else {
            FragmentMrg.toFragment(this, LoginIndexFragment.class, null, false);
        }
    }

    /**
     * A tap on a drug reminder (DrugsNotification) opens the drug home screen; one on a push
     * message shows it (on a cold start the home screen does that).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("fromDrug".equals(intent.getStringExtra("drug"))) {
            FragmentMrg.toFragment(this, DrugHomeFragment.class, null, true);
        } else if (UserMrg.isLoginStatus(this)) {
            UmenPushUtil.onCreateActivity(this, intent);
        }
    }
}
