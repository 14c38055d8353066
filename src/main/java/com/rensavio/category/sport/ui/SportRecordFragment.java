/*
 * Records one exercise session and lists the past ones. The exercise type comes back from
 * NewExerciseTypeFragment through onFragmentResult, and the minutes come from a picker dialog.
 * save posts both with the current date; on success it clears the choices and reloads the list
 * through load, which also runs once at launch. sportCalorieId and sportTime are the state that
 * save checks, with null and 0 meaning nothing has been chosen.
 */
package com.rensavio.category.sport.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.category.sport.model.Exercise;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.widget.customdialog.CustomIntegerPickDialog;
import com.rensavio.record.NewExerciseTypeFragment;
import com.rensavio.record.response.BaseResponse;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动 (home): record an exercise now with its type and minutes; the member's exercise records below.
 */
public class SportRecordFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvType, tvTime;
    /**
     * Id of the chosen exercise; it is null until one is picked and becomes null again after a
     * successful save.
     */
    private String sportCalorieId;
    /**
     * Chosen minutes; 0 means none have been chosen.
     */
    private int sportTime;
    private ArrayAdapter<String> adapter;
    private CustomIntegerPickDialog durationDialog;

    @Override
    public int getViewLayoutId() {
        return R.layout.sport_record_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("运动");
        barView.setRightButton(getString(R.string.save), this);
        tvType = (TextView) findViewById(R.id.tv_sport_type);
        tvTime = (TextView) findViewById(R.id.tv_sport_time);
        findViewById(R.id.rl_sport_type).setOnClickListener(this);
        findViewById(R.id.rl_sport_time).setOnClickListener(this);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        // The record list is requested on every launch.
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_right:
                save();
                break;
            case R.id.rl_sport_type:
                // Opens the type list; its choice returns in onFragmentResult.
                toFragment(NewExerciseTypeFragment.class, null, true);
                break;
            case R.id.rl_sport_time:
                // The picker starts at a minimum of 5 and steps by 5. The start index reuses the
                // chosen value as sportTime / 5 - 1; e.g. 30 minutes gives index 5, the same index
                // used when nothing has been chosen yet.
                durationDialog = new CustomIntegerPickDialog().canCircle(false).setInteval(5).setTitle("").setLable("分钟")
                        .setDefaultIndex(sportTime == 0 ? 5 : sportTime / 5 - 1).setMinValue(5).setIndexSize(100)
                        .setOnChangeNumListener(new CustomIntegerPickDialog.OnChangeNumListener() {
                            @Override
                            public void onChange(DialogFragment dialog, int num) {
                                // The picked number is stored as minutes and shown at once.
                                sportTime = num;
                                tvTime.setText(num + "分钟");
                            }
                        });
                durationDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                break;
        }
    }

    /** The Exercise chosen on NewExerciseTypeFragment. */
    @Override
    public void onFragmentResult(Bundle bundle) {
        // A null bundle leaves any earlier choice in place.
        if (bundle != null) {
            Exercise exercise = (Exercise) BundleHelper.getSerializableByBundle(bundle);
            // Only the id is kept for saving; the name is only displayed.
            sportCalorieId = exercise.id;
            tvType.setText(exercise.name);
        }
    }

    private void save() {
        // Each missing choice stops the save with its own toast before any request is made.
        if (sportCalorieId == null) {
            showToast("请选择运动类型");
            return;
        }
        if (sportTime == 0) {
            showToast("请选择运动时长");
            return;
        }
        ObjectLoader<BaseResponse> loader = new ObjectLoader<>();
        loader.putPostValue("sportCalorieId", sportCalorieId);
        loader.putPostValue("sportTime", sportTime + "");
        // inputDt is the value AppUtil.getThisDate returns at the moment of saving.
        loader.putPostValue("inputDt", AppUtil.getThisDate());
        showProgressDialog(getString(R.string.msg_loading));
        loader.loadBodyObject(BaseResponse.class, ConfigUrlMrg.ADD_SPORT_RECORD, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, BaseResponse response) {
                // Clearing both fields makes the next save demand a fresh choice, and load()
                // brings the new record into the list.
                cancelProgressDialog();
                showToast("添加成功");
                sportCalorieId = null;
                sportTime = 0;
                tvType.setText("");
                tvTime.setText("");
                load();
            }

            @Override
            public boolean onFail(int code) {
                cancelProgressDialog();
                // Closes the progress dialog, then leaves the rest of the failure handling to the
                // base callback.
                return super.onFail(code);
            }
        });
    }

    /** The member's exercise records, newest first. */
    private void load() {
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.loadBodyObject(String.class, ConfigUrlMrg.SPORT_RECORD_LIST, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                // The adapter is cleared first, so a reload replaces the list rather than
                // appending to it.
                adapter.clear();
                try {
                    // The body must be a JSON array whose objects each carry inputDt, sportName
                    // and sportTime. A missing key or a malformed body stops the loop, and only
                    // the rows added before that point stay in the list.
                    JSONArray rows = new JSONArray(body);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        adapter.add(row.getString("inputDt") + "    " + row.getString("sportName") + "    " + row.getString("sportTime") + "分钟");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
