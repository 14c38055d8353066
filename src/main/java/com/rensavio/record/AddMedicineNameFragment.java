/*
 * Collects a single name from the user and registers it with the server as either a custom
 * medicine or a custom exercise, depending on an integer "type" read from the launch bundle.
 * onLaunch wires the views and listeners in init, then focuses the field and opens the keyboard in
 * event. The finish button and the keyboard's Done action lead to the same add call for the
 * current type. On success the server's reply becomes a DrugModel or an Exercise, which
 * FragmentMrg.toBack hands to the previous fragment as a serializable bundle.
 */
package com.rensavio.record;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.google.gson.Gson;
import com.rensavio.category.drug.model.AddPharmacy;
import com.rensavio.category.drug.model.DrugModel;
import com.rensavio.category.sport.model.Exercise;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.record.response.AddExerciseResponse;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;

public class AddMedicineNameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Selects the mode: 0 means medicine and 1 means exercise. It stays 0 when the bundle is null
     * or has no "type" key; any other value leaves the title unset and makes submitting do
     * nothing.
     */
    private int type = 0;
    private EditText et_name;
    private TitleBarView mBarView;
    private ImageView img_delete;

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        // init must run first, because event uses et_name and img_delete, which init looks up.
        init(bundle);
        event();
    }

    private void event() {
        // Focuses the name field and opens the keyboard so the user can type straight away.
        UITool.autoOpenInputMethod(mContext, et_name);
        et_name.setFocusable(true);
        et_name.setFocusableInTouchMode(true);
        et_name.requestFocus();

        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done submits exactly as the finish button does; returning true consumes the
                // action, while other actions return false and fall through.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) et_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of whichever view currently has
                    // focus.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    UITool.closeInputMethodManager(getActivity());

                    if (type == 0) {
                        addMedicine();
                    } else if (type == 1) {
                        addExercise();
                    }
                    return true;
                }
                return false;
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is shown only while the field holds at least one character.
                if (editable.toString().length() > 0) {
                    img_delete.setVisibility(View.VISIBLE);
                } else {
                    img_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    private void init(Bundle bundle) {
        mBarView = (TitleBarView) findViewById(R.id.mBarView);
        et_name = (EditText) findViewById(R.id.et_name);
        img_delete = (ImageView) findViewById(R.id.img_delete);

        mBarView.setLeftDefault(this);
        // The title bar's right button is the finish button handled as btn_top_right in onClick.
        mBarView.setRightButton(this.getText(R.string.finish).toString(), this);
        img_delete.setOnClickListener(this);

        if (bundle != null) {
            type = bundle.getInt("type");
        }
        // Only cases 0 and 1 set a title and hint.
        switch (type) {
            case 0:
                mBarView.setTitle(getString(R.string.medicine_name));
                et_name.setHint(getString(R.string.medicine_record_hint));
                break;
            case 1:
                mBarView.setTitle(getString(R.string.exercise_record));
                et_name.setHint(getString(R.string.exercise_record_btn));
                break;
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_add_medicine_name;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_top_right) {//添加
            if (type == 0) {
                addMedicine();
            } else if (type == 1) {
                addExercise();
            }
        } else if (id == R.id.img_delete) {
            // Clearing the text fires afterTextChanged, which hides the delete icon again.
            et_name.setText("");
        }
    }

    private void addExercise() {
        // TextUtils.isEmpty checks length only, so a name made of spaces passes and is sent as is.
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast(getString(R.string.exercise_record_et_hint));
        } else {
            ObjectLoader<String> loader = new ObjectLoader<>();
            loader.putPostValue("name", et_name.getText().toString());
            // The reply is requested as a raw String and parsed by hand with Gson below.
            loader.loadBodyObject(String.class,
                    ConfigUrlMrg.ADD_CUSTOM_EXERCISE_TYPE,
                    loader.new CallBack() {
                        @Override
                        public void onBodyObjectSuccess(boolean isCache, String s) {
                            super.onBodyObjectSuccess(isCache, s);
                            cancelProgressDialog();
                            try {
                                // Any exception here, such as a null obj in the reply, is caught
                                // and logged, so the fragment stays open and nothing is returned.
                                AddExerciseResponse response = new Gson().fromJson(s, AddExerciseResponse.class);
                                Exercise exercise = new Exercise();
                                exercise.caloriesOneMinutes = response.getObj().getCaloriesOneMinutes();
                                exercise.caloriesThirtyMinutes = response.getObj().getCaloriesThirtyMinutes();
                                exercise.id = response.getObj().getId();
                                exercise.imgUrl = response.getObj().getImgUrl();
                                exercise.level = response.getObj().getLevel();
                                exercise.name = response.getObj().getName();
                                // Copies the server's exercise fields into an Exercise and returns
                                // it to the previous fragment.
                                FragmentMrg.toBack(getActivity(), BundleHelper.getBundleBySerializable(exercise));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailDesc(String msg) {
                            super.onFailDesc(msg);
                            // Shows the server's failure message to the user.
                            showToast(msg);
                        }

                        @Override
                        public boolean onFail(int errCode) {
                            // Closes the progress dialog on failure and returns whatever the base
                            // callback decides.
                            cancelProgressDialog();
                            return super.onFail(errCode);
                        }
                    });
        }
    }

    private void addMedicine() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast(getString(R.string.add_medicine_name));
        } else {
            ObjectLoader<AddPharmacy> objectLoader = new ObjectLoader<>();
            // Caching is turned off, so each add goes to the server.
            objectLoader.setNeedCache(false);
            objectLoader.putPostValue("drugName", et_name.getText().toString());
            objectLoader.loadBodyObject(AddPharmacy.class, ConfigUrlMrg.NEW_ADD_MEDICINE, objectLoader.new CallBack() {
                @Override
                public void onBodyObjectSuccess(boolean isCache, AddPharmacy addPharmacy) {
                    super.onBodyObjectSuccess(isCache, addPharmacy);
                    // A null result is ignored, so no DrugModel is returned and the user stays on
                    // this screen.
                    if (addPharmacy != null) {
                        try {
                            // addPharmacy.obj is passed as the new drug's id.
                            backAddMedicinal(addPharmacy.obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Checks the field again, because the text may have changed while the request was in flight;
     * the DrugModel takes its name from the current text, not from the value that was sent.
     */
    private void backAddMedicinal(long id) {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast(getString(R.string.add_medicine_name));
        } else {
            DrugModel drugModel = new DrugModel();
            drugModel.name = et_name.getText().toString();
            // Dose starts empty and unit is a fixed string, so the receiving screen gets a drug
            // with no dose filled in.
            drugModel.dose = "";
            drugModel.unit = "\u7247";
            drugModel.id = id;
            // The drug type is always set to the fixed value 5 for medicines added here.
            drugModel.type = 5;
            // Returns the new drug to the previous fragment, passing an extra true flag to toBack;
            // the exercise path uses the two-argument form.
            FragmentMrg.toBack(getActivity(), BundleHelper.getBundleBySerializable(drugModel), true);
        }
    }
}
