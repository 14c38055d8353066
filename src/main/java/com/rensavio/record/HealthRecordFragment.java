/*
 * Subclasses pass a title, a record type, whether input is numeric, and one or two label/key
 * pairs. At launch the two input rows are labelled or hidden and the list loads. The title's right
 * button checks the inputs and posts them together with the type; on success it clears the inputs
 * and reloads the list. Both requests go through ObjectLoader and post the same type value.
 */
package com.rensavio.record;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record other than blood sugar (blood pressure, weight, HbA1c, lab result): enter one or two
 * values, save with the title's right button, and see the member's saved records of that kind below.
 */
public abstract class HealthRecordFragment extends BaseFragment implements View.OnClickListener {
    private final String title, type;
    private final boolean numeric;
    /** label1, key1[, label2, key2]: the input rows and the names their values are posted under. */
    private final String[] form;
    /**
     * The layout always has two rows, but only the first form.length / 2 of them are read or
     * posted.
     */
    private final EditText[] inputs = new EditText[2];
    private ArrayAdapter<String> adapter;

    protected HealthRecordFragment(String title, String type, boolean numeric, String... form) {
        this.title = title;
        this.type = type;
        this.numeric = numeric;
        this.form = form;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.health_record_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle(title);
        barView.setRightButton(getString(R.string.save), this);
        // Row i shows form[2i] as its label. With a single pair (form length 2), the parent of the
        // second row is hidden.
        int[] labels = {R.id.tv_label1, R.id.tv_label2}, values = {R.id.et_value1, R.id.et_value2};
        for (int i = 0; i < 2; i++) {
            inputs[i] = (EditText) findViewById(values[i]);
            if (i * 2 < form.length) {
                ((TextView) findViewById(labels[i])).setText(form[i * 2]);
            } else {
                ((View) inputs[i].getParent()).setVisibility(View.GONE);
            }
            // Non-numeric kinds switch both rows to plain text input, including a row that is
            // hidden.
            if (!numeric) {
                inputs[i].setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        // Loads straight away, so earlier records appear before anything is saved.
        load();
    }

    @Override
    public void onClick(View v) {
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("type", type);
        // Stops at the first empty row with a toast naming its label, before anything is posted.
        // For example, form {"体重","weight"} with input 65 posts type and weight=65.
        for (int i = 0; i * 2 < form.length; i++) {
            // Values are trimmed, so a row holding only spaces counts as empty.
            String value = inputs[i].getText().toString().trim();
            if (value.isEmpty()) {
                showToast("请输入" + form[i * 2]);
                return;
            }
            loader.putPostValue(form[i * 2 + 1], value);
        }
        // The progress dialog is closed in both the success and the failure callback.
        showProgressDialog(getString(R.string.msg_loading));
        loader.loadBodyObject(String.class, ConfigUrlMrg.SAVE_HEALTH_RECORD, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                cancelProgressDialog();
                showToast("保存成功");
                for (EditText input : inputs) {
                    // Inputs are cleared only after a successful save, so a failed save keeps what
                    // was typed.
                    input.setText("");
                }
                load();
            }

            @Override
            public boolean onFail(int code) {
                cancelProgressDialog();
                // Returns the parent's result, so ObjectLoader's own failure handling still
                // applies.
                return super.onFail(code);
            }
        });
    }

    /** The saved records of this kind, newest first: "time    text". */
    private void load() {
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("type", type);
        loader.loadBodyObject(String.class, ConfigUrlMrg.HEALTH_RECORD_LIST, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                // The list is cleared before parsing, so a body that is not a JSON array leaves it
                // empty. A row missing a field ends the loop there and keeps the rows added before
                // it.
                adapter.clear();
                try {
                    JSONArray rows = new JSONArray(body);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        adapter.add(row.getString("recordTime") + "    " + row.getString("text"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
