package com.rensavio.index.member;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.login.LoginIndexModel;
import com.rensavio.mvp.ui.bloodsugar.MemberModel;
import com.rensavio.widget.TitleBarView;
import com.tool.UserMrg;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's members; a tap makes that member the one whose data the app shows (a new member
 * session) and goes back.
 */
public class IndexMemberListFrag extends BaseFragment {
    private final List<MemberModel.MemberListBean> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void toFragment(FragmentActivity activity, boolean isSliding) {
        FragmentMrg.toFragment(activity, IndexMemberListFrag.class, null, true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.title_list_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("成员列表");
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                change(members.get(position));
            }
        });
        ObjectLoader<MemberModel> loader = new ObjectLoader<>();
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyObject(MemberModel.class, ConfigUrlMrg.GET_MEMBER_LIST, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, MemberModel model) {
                for (MemberModel.MemberListBean member : model.getMemberList()) {
                    members.add(member);
                    adapter.add(member.getMemberName() + (isCurrent(member) ? "（当前成员）" : ""));
                }
            }
        });
    }

    private static boolean isCurrent(MemberModel.MemberListBean member) {
        return String.valueOf(member.getMemberId()).equals(UserMrg.DEFAULT_MEMBER.mId);
    }

    private void change(MemberModel.MemberListBean member) {
        if (isCurrent(member)) {
            FragmentMrg.toBack(getActivity());
            return;
        }
        ObjectLoader<LoginIndexModel.MemberBean> loader = new ObjectLoader<>();
        loader.putPostValue("memberId", String.valueOf(member.getMemberId()));
        loader.loadBodyObject(LoginIndexModel.MemberBean.class, ConfigUrlMrg.CHANGE_MEMBER, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, LoginIndexModel.MemberBean m) {
                MemberInfo info = new MemberInfo();
                info.name = m.getMemberName();
                info.mId = m.getMemberId();
                info.photo = m.getPicUrl() + m.getPicPath();
                info.relative = m.getRelation();
                info.sex = m.getSex();
                info.birthday = m.getBirthday();
                info.memberHeight = m.getMemberHeight();
                info.memberWeight = m.getMemberWeight();
                info.callreason = m.getCallreason();
                info.coordinator = m.getCoordinator();
                info.hasMachine = m.getHasMachine();
                UserMrg.setDefaultMember(info);
                UserMrg.setMemberId(getApplicationContext(), info.mId);
                showToast("已切换到" + info.name);
                FragmentMrg.toBack(getActivity(), new Bundle());
            }
        });
    }
}
