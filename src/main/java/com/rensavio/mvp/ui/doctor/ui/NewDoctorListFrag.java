package com.rensavio.mvp.ui.doctor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewLeftDoctorModel;
import com.rensavio.mvp.ui.doctor.adapter.NewLeftMyDoctorAdapter;
import com.rensavio.widget.TitleBarView;

/**
 * The doctors the member has signed with (bought a service of); an item opens the studio page.
 */
public class NewDoctorListFrag extends BaseFragment implements AdapterView.OnItemClickListener {
    /** URL identifier of the request (HOST + "api/" + name, like the ConfigUrlMrg fields). */
    public static final String URL_NAME = "MY_SIGN_DOCTOR";
    private final NewLeftMyDoctorAdapter mAdapter = new NewLeftMyDoctorAdapter();

    public static void toFragment(FragmentActivity activity, boolean anim, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FragmentMrg.toFragment(activity, NewDoctorListFrag.class, bundle, anim);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_list_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBar.setTitle("签约医生");
        titleBar.setLeftDefault(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<NewLeftDoctorModel> loader = new ObjectLoader<>();
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.putPostValue("type", String.valueOf(bundle == null ? 1 : bundle.getInt("type", 1)));
        loader.loadBodyObject(NewLeftDoctorModel.class, ConfigUrlMrg.HOST + "api/" + URL_NAME, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, NewLeftDoctorModel model) {
                cancelProgressDialog();
                mAdapter.removeAllData();
                if (model != null && model.list != null) {
                    mAdapter.addData(model.list);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCodeDesc(int code, String desc) {
                cancelProgressDialog();
                super.onCodeDesc(code, desc);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("HOSPITAL_ID", mAdapter.getItem(position).studioId);
        FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, true);
    }
}
