package com.rensavio.mvp.ui.login.launcher;

import android.os.Bundle;
import android.view.View;

import com.privano.tnb.R;
import com.rensavio.guides.wheelview.WheelView;
import com.rensavio.index.member.MemberInfo;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.common.DBManager;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.widget.TitleBarView;
import com.tool.UmenPushUtil;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveeHttpErrorControl;
import com.tool.http.ComveePacket;
import com.tool.http.OnHttpListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Last step of the profile wizard for a diabetes type that needs the year of diagnosis. The
 * year goes into mInfo.diabetesTime as yyyy-01-01, then the member is submitted the way
 * LauncherChooseNormolFragment submits it.
 */
public class LauncherChooseWheelFragment extends BaseFragment implements View.OnClickListener, OnHttpListener {
    private MemberInfo mInfo;
    private List<String> years = new ArrayList<>();
    private WheelSelectAdapter adapter;

    public static LauncherChooseWheelFragment newInstance(MemberInfo info) {
        LauncherChooseWheelFragment fragment = new LauncherChooseWheelFragment();
        fragment.mInfo = info;
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.launcher_choose_wheel_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setTitle("确诊时间");
        barView.setLeftDefault(this);
        // From this year back to the birth year (a hundred years when it is unknown).
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int first = mInfo.birInt > 0 ? mInfo.birInt : year - 100;
        for (int y = year; y >= first; y--) {
            years.add("" + y);
        }
        WheelView wheel = (WheelView) findViewById(R.id.select_wheel_year);
        adapter = new WheelSelectAdapter(getApplicationContext(), years);
        wheel.setAdapter(adapter);
        wheel.setSelection(0);
        wheel.setOnItemSelectedListener(adapter);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mInfo.diabetesTime = years.get(adapter.getSeletedIndex()) + "-01-01";
        showProgressDialog(getString(R.string.msg_loading));
        ComveeHttp http;
        // The same three endpoints as LauncherChooseNormolFragment.requestGuestReg.
        if (ConfigParams.IS_TEST_DATA) {
            http = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.GUEST_REG);
        } else if (mInfo.ifLogin) {
            http = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.MODIFY_MEMBER1);
            http.setPostValueForKey("paramStr", "[{\"code\":\"sex\",\"pcode\":\"\",\"value\":\"" + mInfo.sex + "\"},"
                    + "{\"code\":\"birthday\",\"pcode\":\"\",\"value\":\"" + mInfo.birthday + "\"},"
                    + "{\"code\":\"JBDAJWS001\",\"pcode\":\"JBDAJWS\",\"value\":\"RADIO_VALUE_IS\"},"
                    + "{\"code\":\"memberWeight\",\"pcode\":\"\",\"value\":\"" + mInfo.memberWeight + "\"},"
                    + "{\"code\":\"memberHeight\",\"pcode\":\"\",\"value\":\"" + mInfo.memberHeight + "\"},"
                    + "{\"code\":\"JBDAJWS00101\",\"pcode\":\"JBDAJWS001\",\"value\":\"" + mInfo.diabetesTime + "\"}]");
            http.setPostValueForKey("perRealPhoto", "");
            http.setOnHttpListener(1, this);
            http.startAsynchronous();
            return;
        } else {
            http = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.REG_FIRST_CREATE_MEMBER);
            http.setPostValueForKey("diabetesTime", mInfo.diabetesTime);
        }
        if (mInfo.relative == null) {
            mInfo.relative = "CBYBRGX001";
        }
        if (mInfo.pregnancyCode != null) {
            http.setPostValueForKey("pregnancyCycle", mInfo.pregnancyCode);
        }
        http.setPostValueForKey("pushTokenKey", UmenPushUtil.getPushTokenKey());
        http.setPostValueForKey("birthday", mInfo.birthday);
        http.setPostValueForKey("sex", mInfo.sex);
        http.setPostValueForKey("relation", mInfo.relative);
        http.setPostValueForKey("sugarType", mInfo.sugarType);
        http.setPostValueForKey("callreason", "RADIO_VALUE_IS");
        http.setPostValueForKey("height", mInfo.memberHeight);
        http.setPostValueForKey("weight", mInfo.memberWeight);
        http.setOnHttpListener(1, this);
        http.startAsynchronous();
    }

    @Override
    public void onSussece(int id, byte[] data, boolean cached) {
        cancelProgressDialog();
        try {
            ComveePacket packet = ComveePacket.fromJsonString(data);
            if (packet.getResultCode() != 0) {
                ComveeHttpErrorControl.parseError(getActivity(), packet);
                return;
            }
            String sessionID = packet.optString("sessionID");
            String memberId = packet.optString("sessionMemberID");
            UserMrg.setMemberSessionId(getApplicationContext(), memberId);
            UserMrg.setSessionId(getApplicationContext(), sessionID);
            JSONObject jo = packet.optJSONObject("body");
            if (jo != null && jo.length() > 0) {
                mInfo.diabetes_plan = jo.optString("diabetes_plan");
                mInfo.score_describe = jo.optString("score_describe");
                mInfo.score = jo.optInt("score");
                mInfo.testMsg = jo.optString("testMsg");
                // Throws when "member" is absent, which skips the move to the index screen.
                JSONObject jo2 = jo.getJSONObject("member");
                MemberInfo object = new MemberInfo();
                object.name = jo2.optString("memberName");
                object.name = object.name.length() > 8 ? object.name.substring(0, 6) + "..." : object.name;
                object.mId = jo2.optString("memberId");
                UserMrg.setMemberId(getApplicationContext(), object.mId);
                object.coordinator = jo2.optInt("coordinator");
                object.photo = jo2.optString("picUrl") + jo2.optString("picPath");
                object.callreason = jo2.optInt("callreason");
                object.birthday = jo2.optString("birthday");
                object.memberHeight = jo2.optString("memberHeight");
                object.diabetes_plan = jo.optString("diabetes_plan");
                object.score_describe = jo.optString("score_describe");
                object.ifLogin = jo.optBoolean("ifLogin");
                object.hasMachine = jo2.optInt("hasMachine");
                object.memberWeight = jo2.optString("memberWeight");
                object.relative = jo2.optString("relation");
                UserMrg.setDefaultMember(object);
                if (ConfigParams.IS_TEST_DATA) {
                    ComveeHttp.clearAllCache(getActivity());
                    DBManager.cleanDatabases(getActivity());
                    UserMrg.setLoginName(getApplicationContext(), null);
                    UserMrg.setLoginPwd(getApplicationContext(), null);
                    UserMrg.setMemberSessionId(getApplicationContext(), memberId);
                    UserMrg.setSessionId(getApplicationContext(), sessionID);
                    UserMrg.setTestData(getApplicationContext(), true);
                    UserMrg.setTestDataSessionId(getApplicationContext(), sessionID);
                    UserMrg.setTestDataMemberId(getApplicationContext(), memberId);
                }
            }
            UserMrg.DEFAULT_MEMBER.callreason = 0;
            IndexMainFrag.toFragment(getActivity(), true);
            UserMrg.setAoutoLogin(getActivity(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFialed(int id, int error) {
        cancelProgressDialog();
        ComveeHttpErrorControl.parseError(getActivity(), error);
    }
}
