/*
 * Lets the user filter the exercise types by name and pick one. All types load once at launch into
 * all. Every text change, and the load itself, rebuilds shown and the adapter together, so a
 * tapped position indexes shown. The picked type is copied into the optional SportRecord and sent
 * back as a serialized Exercise through FragmentMrg.toBack.
 */
package com.rensavio.category.sport.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.category.sport.model.Exercise;
import com.rensavio.category.sport.model.SportRecord;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds an exercise type by name; the chosen Exercise goes back to the previous screen (and into the
 * SportRecord passed in, if any).
 */
public class SportSearchFragment extends BaseFragment {
    /**
     * The caller's own object, updated in place when an exercise is picked; it is null when the
     * screen was opened without one.
     */
    private SportRecord sportRecord;
    /**
     * all holds every loaded type; shown holds the current matches, in adapter order.
     */
    private final List<Exercise> all = new ArrayList<>(), shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText etSearch;

    public static BaseFragment newInstance() {
        return new SportSearchFragment();
    }

    public static BaseFragment newInstance(SportRecord sportRecord) {
        SportSearchFragment fragment = new SportSearchFragment();
        fragment.sportRecord = sportRecord;
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.sport_search_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("搜索运动");
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Exercise exercise = shown.get(position);
                // Without a record, only the bundle carries the choice back.
                if (sportRecord != null) {
                    sportRecord.sportCalorieId = exercise.id;
                    sportRecord.sportName = exercise.name;
                    sportRecord.caloriesOneMinutes = exercise.caloriesOneMinutes;
                }
                // The Exercise goes back serialized in a bundle, which
                // SportRecordFragment.onFragmentResult reads when that fragment is the previous
                // screen.
                FragmentMrg.toBack(getActivity(), BundleHelper.getBundleBySerializable(exercise));
            }
        });
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so the list follows every keystroke.
                filter();
            }
        });
        ObjectLoader<Exercise> loader = new ObjectLoader<>();
        loader.loadArrayByBodyobj(Exercise.class, ConfigUrlMrg.NEW_SPORT_TYPE, loader.new CallBack() {
            @Override
            public void onBodyArraySuccess(boolean isCache, ArrayList<Exercise> list) {
                // Appended to whatever all already holds; the filter call then applies any text
                // typed while the types were loading.
                all.addAll(list);
                filter();
            }
        });
    }

    /** The types whose name contains the typed text (none while the box is empty). */
    private void filter() {
        // The text is trimmed, so a box holding only spaces counts as empty.
        String text = etSearch.getText().toString().trim();
        // shown and the adapter are cleared and refilled in step, so their positions stay equal.
        shown.clear();
        adapter.clear();
        for (Exercise exercise : all) {
            // Matching is a case-sensitive substring test; e.g. "ball" keeps "football" but not
            // "Ball games".
            if (!text.isEmpty() && exercise.name.contains(text)) {
                shown.add(exercise);
                adapter.add(exercise.name);
            }
        }
    }
}
