/*
 * Routes a string action code from a calling fragment to the matching screen, web page or popup.
 * The five-argument turnTo is the entry point: it parses the comma-separated param string with
 * analysisParam, handles web links and the codes that need those parameters itself, and hands
 * every other code to the two-argument turnTo. That method converts the code to an int and
 * switches on it. Several branches check UserMrg.IS_VISITOR and send visitors to the login screen
 * instead of the requested one.
 */
package com.rensavio.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.privano.frame.FragmentMrg;
import com.rensavio.assess.AssessFragment;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.category.diet.ui.NewRecordDietIndexFragment;
import com.rensavio.category.drug.ui.DrugHomeFragment;
import com.rensavio.category.knowledge.NewsKnowledgeFragment;
import com.rensavio.category.sport.ui.SportRecordFragment;
import com.rensavio.dialog.laboratory.RecordLaboratoryFragment;
import com.rensavio.index.IndexClockMrg;
import com.rensavio.index.IndexClockWindow;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.ui.doctor.ui.HospitalDetailFragment;
import com.rensavio.mvp.ui.doctor.ui.HospitalListFragment;
import com.rensavio.mvp.ui.doctor.ui.MyDoctorFragment;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorBuyServerFrag;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorTellRecordFrag;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ui.personalcenter.mydevice.MyDeviceIndexFragment;
import com.rensavio.mvp.ui.personalcenter.mymessage.IndexMessageCentreFrag;
import com.rensavio.mvp.ui.personalcenter.mywallet.IndexWalletMyFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarIndexFragment;
import com.rensavio.mvp.ui.settings.SetAdviseFragment;
import com.rensavio.mvp.ulit.remind.RemindListFragment;
import com.rensavio.record.RecordBmiInputFragment;
import com.rensavio.record.RecordHemoglobinFragment;
import com.rensavio.record.RecordPressBloodInputFragment;
import com.rensavio.record.RecordSugarInputNewFrag;
import com.rensavio.trj.dietcircles.DiabetesCircleFragment;
import com.rensavio.trj.radio.RadioMainFrag;
import com.tool.UserMrg;

import java.util.HashMap;
import java.util.Map;

public class TurnToFragment {

    /**
     * Null, empty or "-1" codes do nothing; "0" opens url in the in-app web view with session
     * values and all parsed parameters appended; "19", "29" and "30" read ids from param; anything
     * else falls through to the two-argument overload.
     */
    public static void turnTo(String type, BaseFragment fragment, String url, String title, String param) {
        if (type == null || TextUtils.isEmpty(type) || type.equals("-1")) {
            return;
        }
        // analysisParam always returns a map, never null, so the null check further down is always
        // true and the lookups below never throw on a blank param.
        Map<String, String> params = analysisParam(param);
        if ("0".equals(type)) {
            // An empty url makes code "0" a silent no-op; title is only used when a page is
            // actually opened.
            if (!TextUtils.isEmpty(url)) {
                // Picks the separator so the session values start the query or extend an existing
                // one, e.g. "page" becomes "page?sessionID=S&sessionMemberID=M", while "page?a=1"
                // gets "&sessionID=S&sessionMemberID=M".
                if (url.contains("?")) {
                    url = url + String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(fragment.getActivity()), UserMrg.getMemberSessionId(fragment.getActivity()));
                } else {
                    url = url + String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(fragment.getActivity()), UserMrg.getMemberSessionId(fragment.getActivity()));
                }
                // Each parsed pair is appended after the session values in HashMap iteration
                // order, so "k=v" turns the first example above into
                // "page?sessionID=S&sessionMemberID=M&k=v".
                if (params != null) {
                    StringBuilder sb = new StringBuilder(url);
                    for (Map.Entry entry : params.entrySet()) {
                        sb.append(String.format("&" + entry.getKey() + "=%s", entry.getValue()));
                    }
                    url = sb.toString();
                }
                WebNewFrag.toFragment(fragment.getActivity(), title, url);
            }
        } else if ("19".equals(type)) {
            // This code is handled before the fallback, so "19" arriving here opens a hospital's
            // detail page, while case 19 in the two-argument overload opens the hospital list; a
            // missing "hospitalId" key puts null in the bundle.
            Bundle bundle = new Bundle();
            bundle.putString("hospitalId", params.get("hospitalId"));
            FragmentMrg.toFragment(fragment.getActivity(), HospitalDetailFragment.class, bundle, false);
        } else if ("29".equals(type)) {
            // Absent "studioId" or "goodId" keys are passed on as null.
            NewDoctorBuyServerFrag.toFragment(fragment.getActivity(), params.get("studioId"), params.get("goodId"));
        } else if ("30".equals(type)) {
            // The value is read under the key "studioId" but stored in the bundle under
            // "StudioId".
            Bundle bundle = new Bundle();
            bundle.putString("StudioId", params.get("studioId"));
            FragmentMrg.toFragment(fragment.getActivity(), NewDoctorTellRecordFrag.class, bundle, true);
        } else {
            turnTo(type, fragment);
        }

    }

    /**
     * Turns "k1=v1,k2=v2" into a map; a piece is kept only if splitting on "=" gives exactly two
     * parts, so "a=1,b,c=2=3,d=" yields just {a=1}, because String.split drops the trailing empty
     * value of "d=".
     */
    public static Map<String, String> analysisParam(String param) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(param)) {
            return map;
        }
        String[] params = param.split(",");
        for (String str : params) {
            String[] ss = str.split("=");
            if (ss != null && ss.length == 2) {
                // A repeated key keeps the value of its last occurrence.
                map.put(ss[0], ss[1]);
            }
        }
        return map;
    }

    /**
     * Handles the numeric codes without extra parameters; codes not listed in the switch do
     * nothing.
     */
    public static void turnTo(String type, BaseFragment fragment) {
        // A code that is not a number leaves temp at 0 after the stack trace is printed, and 0
        // matches no case, so such codes are ignored.
        int temp = 0;
        try {
            temp = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (temp) {
            case 12:// 记闹钟
                if (!UserMrg.IS_VISITOR) {
                    // Restarts the shared clock manager before showing the popup if it is not
                    // already running.
                    if (!IndexClockMrg.getInstance().isRuning()) {
                        IndexClockMrg.getInstance().reStart();
                    }
                    IndexClockWindow icw = new IndexClockWindow();
                    // The popup is anchored to the calling fragment's view, so this path needs a
                    // fragment whose view exists.
                    icw.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
                } else {
                    FragmentMrg.toFragment(fragment.getActivity(), LoginIndexFragment.class, null, false);
                }
                break;
            case 13:// 提醒列表
                if (!UserMrg.IS_VISITOR) {
                    RemindListFragment.toFragment(fragment.getActivity(), 1, null);
                } else {
                    FragmentMrg.toFragment(fragment.getActivity(), LoginIndexFragment.class, null, false);
                }
                break;
            // Codes 14 and 15 do exactly what code 12 does.
            case 14:
                if (!UserMrg.IS_VISITOR) {
                    if (!IndexClockMrg.getInstance().isRuning()) {
                        IndexClockMrg.getInstance().reStart();
                    }
                    IndexClockWindow icw1 = new IndexClockWindow();
                    icw1.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
                } else {
                    FragmentMrg.toFragment(fragment.getActivity(), LoginIndexFragment.class, null, false);
                }
                break;
            case 15:
                if (!UserMrg.IS_VISITOR) {
                    if (!IndexClockMrg.getInstance().isRuning()) {
                        IndexClockMrg.getInstance().reStart();
                    }
                    IndexClockWindow icw2 = new IndexClockWindow();
                    icw2.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
                } else {
                    FragmentMrg.toFragment(fragment.getActivity(), LoginIndexFragment.class, null, false);
                }
                break;
            case 23:// 圈子
                DiabetesCircleFragment.toFragment(fragment.getActivity());
                break;
            case 3:// 记血压
                // Record screens are opened either through FragmentMrg with a new instance or
                // through the calling fragment's own toFragment, depending on the code.
                FragmentMrg.toFragment(fragment.getActivity(), RecordPressBloodInputFragment.newInstance(null), true, true);
                break;
            case 2:// 记血糖
                fragment.toFragment(RecordSugarInputNewFrag.class, null, false);
                break;
            case 6:// 记运动
                fragment.toFragment(SportRecordFragment.class, null, false);
                break;
            case 5:// 记饮食
                fragment.toFragment(NewRecordDietIndexFragment.class, null, false);
                break;
            case 7:// 记用药
                fragment.toFragment(DrugHomeFragment.class, null, false);
                break;
            case 4:// 记体重
                FragmentMrg.toFragment(fragment.getActivity(), RecordBmiInputFragment.newInstance(null), true, true);
                break;
            case 21:// 风险评估
                // Skips navigation when the caller is already the assessment screen, so that
                // screen is not stacked on top of itself.
                if (!(fragment instanceof AssessFragment)) {
                    AssessFragment.toFragment(fragment.getActivity(), false);
                }
                break;
            case 22:
                // Same guard as code 21; only when leaving another screen is the visitor check
                // applied, sending visitors to login.
                if (!(fragment instanceof RadioMainFrag)) {
                    if (UserMrg.IS_VISITOR) {
                        FragmentMrg.toFragment(fragment.getActivity(), LoginIndexFragment.class, null, false);
                    } else {
                        fragment.toFragment(RadioMainFrag.class, null, false);
                    }
                }
                break;
            case 27://问题反馈
                FragmentMrg.toFragment(fragment.getActivity(), SetAdviseFragment.class, null, false);
                break;
            case 17:// 知识
                fragment.toFragment(NewsKnowledgeFragment.class, null, false);
                break;
            case 18:// 我的医生
                FragmentMrg.toFragment(fragment.getActivity(), MyDoctorFragment.class, null, false);
                break;
            case 19:// 选择服务机构
                FragmentMrg.toFragment(fragment.getActivity(), HospitalListFragment.class, null, false);
                break;
            case 24://我的钱包
                IndexWalletMyFragment.toFragment(fragment.getActivity(), true);
                break;
            case 25://我的设备
                FragmentMrg.toFragment(fragment.getActivity(), MyDeviceIndexFragment.class, null, true);
                break;
            case 26://分享
                FragmentMrg.toFragment(fragment.getActivity(), ShareSugarIndexFragment.class, null, true);
                break;
            case 28://消息中心
                // When ConfigParams.IS_TEST_DATA is set, the message centre is replaced by the
                // login screen, whether or not the user is a visitor.
                if (!ConfigParams.IS_TEST_DATA) {
                    IndexMessageCentreFrag.toFragment(fragment.getActivity(), true);
                } else {
                    FragmentMrg.toFragment(fragment.getActivity(), LoginIndexFragment.class, null, true);
                }
                break;
            case 8://记血红蛋白
                FragmentMrg.toFragment(fragment.getActivity(), RecordHemoglobinFragment.class, null, true);
                break;
            case 9://记化验结果
                FragmentMrg.toFragment(fragment.getActivity(), RecordLaboratoryFragment.class, null, true);
                break;
        }
    }
}
