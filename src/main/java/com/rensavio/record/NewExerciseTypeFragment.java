/*
 * Lists exercise kinds in four pinned-header sections and hands the one the user picks back to the
 * previous screen. Each resume clears the sections and reloads them from the server, filing every
 * exercise by its level. A tap copies the exercise's id, name and per-minute calories into the
 * sportRecord passed in, if there is one, then returns with the exercise serialized into the
 * result bundle. The search screen opened from btn_top_right can also return an exercise, and
 * onFragmentResult forwards that one back the same way.
 */
package com.rensavio.record;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.category.sport.adapter.NewSportAdapter;
import com.rensavio.category.sport.model.Exercise;
import com.rensavio.category.sport.model.SportRecord;
import com.rensavio.category.sport.ui.SportSearchFragment;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.PinnedHeaderListView;
import com.rensavio.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动类型
 *
 */
public class NewExerciseTypeFragment extends BaseFragment implements
        View.OnClickListener {

    private TitleBarView mBarView;

    private NewSportAdapter adapter;

    private PinnedHeaderListView listView;

    /**
     * Optional record from the launching bundle; when present, the tapped exercise's fields are
     * written into it before going back.
     */
    private SportRecord sportRecord;

    private TextView tv_add_medicine;

    /**
     * One inner list per section, indexed by level minus one; fetchData rebuilds all four lists on
     * every resume.
     */
    private List<List<Exercise>> data = new ArrayList<>();

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        init(bundle);
    }

    private void init(Bundle bundle) {
        if (bundle != null) {
            // A missing key leaves sportRecord null, and the click handlers then pick without
            // filling a record.
            sportRecord = (SportRecord) bundle.get("sportRecord");
        }

        mBarView = (TitleBarView) findViewById(R.id.mBarView);
        mBarView.setLeftDefault(this);
        mBarView.setTitle("运动类型");
        mBarView.setRightButton(R.drawable.jkzs_03, this);

        listView = (PinnedHeaderListView) findViewById(R.id.listview);
        adapter = new NewSportAdapter(data,getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, int i1, long l) {
                // i is the section and i1 the row inside it, so they index data directly; section
                // 1, row 2 is the third exercise with level 2.
                Exercise exercise = data.get(i).get(i1);
                if (sportRecord != null) {
                    sportRecord.sportCalorieId = exercise.id;
                    sportRecord.sportName = exercise.name;
                    sportRecord.caloriesOneMinutes = exercise.caloriesOneMinutes;
                }
                // Goes back with the exercise as a serialized result whether or not a record was
                // filled.
                FragmentMrg.toBack(getActivity(), BundleHelper.getBundleBySerializable(exercise));
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        tv_add_medicine = (TextView) findViewById(R.id.tv_add_medicine);
        // The listener is on the enclosing layout, so onClick matches tv_add_medicine_layout
        // rather than the text view.
        findViewById(R.id.tv_add_medicine_layout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, not only on first launch.
        fetchData();
    }

    private void fetchData(){
        data.clear();

        // Right after clear the size is always zero, so the four empty sections are always
        // recreated before any result is filed into them.
        if(data.size() == 0){
            for (int i = 0; i < 4; i++) {//给parentlist加空列表
                data.add(new ArrayList<Exercise>());
            }
        }

        ObjectLoader loader = new ObjectLoader();
        loader.loadArrayByBodyobj(Exercise.class, ConfigUrlMrg.NEW_SPORT_TYPE, loader.new CallBack() {
            @Override
            public void onBodyArraySuccess(boolean succ, ArrayList list) {
                super.onBodyArraySuccess(succ, list);
                cancelProgressDialog();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        Exercise ex = (Exercise) list.get(i);
                        // Levels are 1-based: level "3" goes to data.get(2). A level that is not a
                        // number or lies outside 1 to 4 throws, and the catch ends the loop, so
                        // exercises after it are not added while those before it stay.
                        data.get(Integer.parseInt(ex.level)-1).add(ex);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs even after a caught exception, so partly filled sections still show.
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onFail(int errorCode) {
                return super.onFail(errorCode);
            }

            @Override
            public void onFailDesc(String desc) {
                super.onFailDesc(desc);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_top_right:
                if(sportRecord != null){
                    // Passes the record on when there is one; otherwise opens search without it.
                    toFragment(SportSearchFragment.newInstance(sportRecord),true,false);
                }else{
                    toFragment(SportSearchFragment.newInstance(),true,false);
                }
                break;
            case R.id.tv_add_medicine_layout:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                toFragment(AddMedicineNameFragment.class, bundle, true);
                break;
        }
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        if (bundle != null) {
            try {
                // A result that is not a serialized Exercise makes the cast throw, and the catch
                // then leaves this screen open.
                final Exercise exercise = (Exercise) BundleHelper.getSerializableByBundle(bundle);
                // Forwards the returned exercise after a 200 ms delay on the UI thread; unlike a
                // list tap, this path does not write into sportRecord.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentMrg.toBack(getActivity(), BundleHelper.getBundleBySerializable(exercise));
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_new_exercise_type;
    }

}
