/*
 * Shows and saves the user's calorie intake target. onLaunch reads the arguments, puts the passed
 * budget into a read-only number field and links a "more" view to a web assessment page. setType
 * then decides what the title bar's right button does. When that page returns, onFragmentResult
 * receives a new type and budget, refills the field and calls setType again. Both save paths post
 * the trimmed field text with type "2" to ConfigUrlMrg.SET_BUDGET and leave the screen on success.
 */
package com.rensavio.category.diet.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.assess.web.WebFragment;
import com.rensavio.category.diet.model.BudgetMode;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;
import com.tool.InputFilterMinMax;
import com.tool.UserMrg;

public class SettingHotFragment extends BaseFragment implements View.OnClickListener {

    private EditText ed_sugarNumber;
    /**
     * Only "1" selects the edit-then-save flow in setType; any other value saves directly. The
     * empty default lets setType call equals before any type is read.
     */
    private String type="";
    private TextView sugarblood_input_control_text;
    /**
     * Address of the assessment page; onClick appends the session IDs as query parameters.
     */
    private String budgetUrl;
    private String budget;
    private TitleBarView mBarView;


    @Override
    public void onLaunch(Bundle savedInstanceState) {
        super.onLaunch(savedInstanceState);
        if (getArgument() != null) {
            budgetUrl = getArgument().getString("budgetUrl", "");
        }
        type = getArgument().getString("type", "");
        budget = getArgument().getString("budget", "");
        // Only budgetType 3 shows the extra label, built from studioName plus the "推荐" suffix. Any
        // other value, including the missing-key default 0, hides it.
        int budgetType = getArgument().getInt("budgetType", 0);
        String studioName = getArgument().getString("studioName", "");
            sugarblood_input_control_text = (TextView) findViewById(R.id.sugarblood_input_control_text);
            if (budgetType == 3) {
                sugarblood_input_control_text.setText(studioName + "推荐");
                sugarblood_input_control_text.setVisibility(View.VISIBLE);
            } else {
                sugarblood_input_control_text.setVisibility(View.GONE);
            }

        //标题
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        mBarView.setTitle("热量摄入目标设置");
        ed_sugarNumber = (EditText) findViewById(R.id.record_sugarblood_input_ed_number);
        // Input is limited to 1 through 9999 by InputFilterMinMax. onFragmentResult removes this
        // filter around its own setText and then puts it back.
        ed_sugarNumber.setFilters(new InputFilter[]{new InputFilterMinMax(1, 9999)});
        //设置字体
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/blod.otf");
        ed_sugarNumber.setTypeface(typeface);
        if (budget != null) {
            ed_sugarNumber.setText(budget);
        }
        // The field starts read-only. It is enabled by setType's "编辑" button or by
        // onFragmentResult.
        ed_sugarNumber.setEnabled(false);
      findViewById(R.id.sugarblood_input_more).setOnClickListener(this);

        // Called last because it uses both mBarView and ed_sugarNumber, which are assigned above.
        setType();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sugarblood_input_more) {
                WebFragment webFragment = WebFragment.newInstance("热量摄入目标评估", budgetUrl + "?sessionID=" + UserMrg.getSessionId(getApplicationContext()) + "&sessionMemberID=" + UserMrg.getMemberSessionId(getApplicationContext()));
                webFragment.setSliding(true);
                toFragment(webFragment, true, true);
        }
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        if (bundle != null) {
             // A non-null bundle replaces both type and budget, and missing keys become empty
             // strings.
             type = bundle.getString("type", "");
          budget = bundle.getString("budget", "");
            // Android runs InputFilters on setText as well as on typing. Clearing the filters here
            // lets the delayed setText insert the returned budget without filtering.
            ed_sugarNumber.setEnabled(true);
            ed_sugarNumber.setFilters(new InputFilter[]{});
            if (budget != null) {
                // After a 1000 ms delay on the UI thread, the field is filled and setType rebuilds
                // the button for the new type. The 1–9999 filter is then restored. For any type
                // other than "1", setType disables the field again; for "1" it stays enabled from
                // above.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ed_sugarNumber.setText(budget);
                        setType();
                        ed_sugarNumber.setFilters(new InputFilter[]{new InputFilterMinMax(1, 9999)});
                    }
                }, 1000);
            }
        }
    }

    /**
     * Rebuilds the title bar's right button from type. For type "1", the first tap on "编辑" enables
     * the field, raises the soft keyboard and swaps the button to "保存"; the second tap saves. Any
     * other type disables the field and shows "保存" at once.
     */
    public void setType(){
        if (type.equals("1")) {
            mBarView.setRightButton("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ed_sugarNumber.setEnabled(true);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(ed_sugarNumber, 0);
                    mBarView.setRightButton("保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgressDialog(getString(R.string.msg_loading));
                            ObjectLoader<BudgetMode> loader = new ObjectLoader<>();
                            // Always sends type "2", whatever this fragment's own type is.
                            loader.putPostValue("budget",ed_sugarNumber.getText().toString().trim());
                            loader.putPostValue("type", "2");
                            loader.setNeedCache(false);
                            loader.loadBodyObject(BudgetMode.class,  ConfigUrlMrg.SET_BUDGET, loader.new CallBack() {
                                @Override
                                public void onBodyObjectSuccess(boolean success, BudgetMode object) {
                                    showToast("保存成功");
                                    cancelProgressDialog();
                                    FragmentMrg.toBack(getActivity());
                                }

                                @Override
                                public boolean onFail(int errorCode) {
                                    return super.onFail(errorCode);
                                }

                                @Override
                                public void onFailDesc(String message) {
                                    cancelProgressDialog();
                                    showToast(message);
                                    super.onFailDesc(message);
                                }
                            });
                        }
                    });

                }
            });
        } else {
            // In this branch the field stays read-only, so saving sends the displayed value as it
            // is.
            ed_sugarNumber.setEnabled(false);
            mBarView.setRightButton("保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(getString(R.string.msg_loading));
                    ObjectLoader<BudgetMode> loader = new ObjectLoader<>();
                    loader.putPostValue("budget",ed_sugarNumber.getText().toString().trim());
                    loader.putPostValue("type", "2");
                    loader.setNeedCache(false);
                    loader.loadBodyObject(BudgetMode.class,  ConfigUrlMrg.SET_BUDGET, loader.new CallBack() {
                        @Override
                        public void onBodyObjectSuccess(boolean success, BudgetMode object) {
                            showToast("保存成功");
                            cancelProgressDialog();
                            FragmentMrg.toBack(getActivity());
                        }

                        @Override
                        public boolean onFail(int errorCode) {
                            return super.onFail(errorCode);
                        }

                        @Override
                        public void onFailDesc(String message) {
                            cancelProgressDialog();
                            showToast(message);
                            super.onFailDesc(message);
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.setting_hot;
    }


}
