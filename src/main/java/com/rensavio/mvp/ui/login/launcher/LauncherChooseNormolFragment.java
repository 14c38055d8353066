/*
 * Runs a multi-step member profile wizard inside one fragment: sex, birth year, height, weight,
 * diabetes type and, for one female-only type, a pregnancy stage. mType records the current step.
 * The show* methods switch layouts and reconfigure the shared RuleView, while onClick and
 * onBackPress move forward or back by reading mType and writing each confirmed value into mInfo.
 * The diabetes and pregnancy wheels are filled from a sugar-type list fetched in onLaunch, and
 * setSugarType turns the selected indexes into codes. The wizard ends either by opening
 * LauncherChooseWheelFragment with mInfo or through requestGuestReg, whose response in onSussece
 * stores session and member data and opens the main index screen.
 */
package com.rensavio.mvp.ui.login.launcher;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.util.LogUtils;
import com.privano.ThreadHandler;
import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.StringUtil;
import com.rensavio.index.member.MemberInfo;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.common.DBManager;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.launcher.model.SugarTypeBody;
import com.rensavio.mvp.ui.login.launcher.model.SugarTypeModel;
import com.rensavio.widget.OnScrollChangedListener;
import com.rensavio.widget.RuleHorizontalScrollView;
import com.rensavio.widget.RuleView;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;
import com.tool.UmenPushUtil;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveeHttpErrorControl;
import com.tool.http.ComveePacket;
import com.tool.http.OnHttpListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnHttpListener so the registration and modify requests, both tagged id 1, report back
 * to onSussece and onFialed.
 */
public class LauncherChooseNormolFragment extends BaseFragment implements View.OnClickListener, OnHttpListener {
    /**
     * Valid cm and kg bounds. showChooseHeight and showChooseWeight pass the same 60-250 and
     * 20-250 ranges to the rule as literals.
     */
    private final int minHeight = 60, maxHeight = 250, minWeight = 20, maxWeight = 250;
    /**
     * Upper end of the age rule, counted like Date.getYear as years since 1900. onLaunch replaces
     * it with the current value.
     */
    private int maxYear = 116;
    private ImageView img_man, img_woman;
    private TextView tvTitle, tvWeight, kg_and_cm, tvYear;
    private Button btnNext, btnLast;
    private RuleHorizontalScrollView horizontalScrollView;
    private RuleView ruleView;

    private View vYear, vWeight, vHeight, vSex;
    /**
     * Current rule values. mYear is also an offset from 1900, so the default 90 stands for birth
     * year 1990 until init reads mInfo.birInt.
     */
    private int mWeight = 50;
    private int mYear = 90;
    private int mHeight = 170;
    private TitleBarView mBarView;
    /**
     * Profile being built. Every confirmed step writes into it, and requestGuestReg sends its
     * fields.
     */
    MemberInfo mInfo;
    /**
     * Current step: 0 sex, 1 age, 2 height, 3 weight, 4 diabetes type, 5 pregnancy stage. onClick
     * and onBackPress branch on it.
     */
    private int mType;
    /**
     * True only for instances made by the two-argument constructor, and only until onDestroyView.
     * init uses it to pick the starting step.
     */
    private boolean isLancher;
    /**
     * Set when the wizard skipped the sex step. Backing out of the first step shown then leaves
     * the fragment instead of returning to sex.
     */
    private boolean hasDefualtSex;

    /**
     * Origin passed to the constructor. Only FROM_REGISTER changes behaviour: back on the sex step
     * then also tries to exit the activity.
     */
    public static final int FROM_OTHER = 0x00000001;
    public static final int FROM_REGISTER = 0x00000000;
    private boolean isShowSex = true;
    private ImageView btn_man, btn_woman;

    private com.rensavio.guides.wheelview.WheelView mWheelDiabetesMan;
    private com.rensavio.guides.wheelview.WheelView mWheelDiabetesWoman;
    private com.rensavio.guides.wheelview.WheelView mWheelPregnancy;
    private WheelSelectAdapter adapterDiabetesMan;
    private WheelSelectAdapter adapterDiabetesWoman;
    /**
     * Full sugar-type list from the server in response order. The woman name and code lists mirror
     * it index for index.
     */
    private List<SugarTypeModel> sugarTypeList = new ArrayList<>();
    /**
     * The man lists hold the same entries minus the one whose name matches the pregnancy literal,
     * so their indexes can differ from sugarTypeList.
     */
    private List<String> diabetesListMan = new ArrayList<>();
    private List<String> diabetesListWoman = new ArrayList<>();
    private List<String> diabetesListManCode = new ArrayList<>();
    private List<String> diabetesListWomanCode = new ArrayList<>();
    /**
     * Children of the pregnancy entry. Their names and codes fill pregnancyList and
     * pregnancyListCode.
     */
    private List<SugarTypeModel.ChildListBean> pregnancyTypeList = new ArrayList<>();

    private WheelSelectAdapter adapterPregnancy;
    private List<String> pregnancyList = new ArrayList<>();

    private List<String> pregnancyListCode = new ArrayList<>();
    /**
     * Last confirmed wheel indexes, reapplied when the adapters are rebuilt or the pregnancy step
     * is shown again.
     */
    private int diabetesPosition = 0;
    private int pregnancyPosition = 0;
    private boolean oneInit = false;
    private int mFromWhere;
    /**
     * A single next button, used by the pregnancy step. mLayoutButton holds the previous and next
     * pair used on most steps.
     */
    private Button mNewBtnNext;
    private LinearLayout mLayoutButton;

    /**
     * Called when leaving the sex step and when the posted weight step starts. For sex 1 or 2 it
     * resets weight to 50 and height to 160, replacing the values init read from mInfo. For any
     * other sex value it leaves them untouched.
     */
    private void initValues() {
        if ("1".equals(mInfo.sex)) {
            mWeight = 50;
            mHeight = 160;
        } else if ("2".equals(mInfo.sex)) {
            mWeight = 50;
            mHeight = 160;
        }
    }

    /**
     * Read only in init's launcher branch, so it must be set before onLaunch runs.
     */
    public void setShowSex(boolean show) {
        isShowSex = show;
    }

    /**
     * Substitutes an empty MemberInfo for null so that later reads of mInfo fields have an object.
     */
    public LauncherChooseNormolFragment(MemberInfo memberInfo, int fromWhere) {
        isLancher = true;
        if (memberInfo == null) {
            memberInfo = new MemberInfo();
        }
        mInfo = memberInfo;
        mFromWhere = fromWhere;
    }

    /**
     * Leaves mInfo null, isLancher false and mFromWhere 0, which equals FROM_REGISTER.
     */
    public LauncherChooseNormolFragment() {

    }

    public static LauncherChooseNormolFragment newInstance(MemberInfo mInfo, int fromWhere) {
        return new LauncherChooseNormolFragment(mInfo, fromWhere);
    }

    @Override
    public void onLaunch(Bundle arg0) {
        // Starts the sugar-type request first. Its callback fills the diabetes wheels that init
        // looks up.
        getSugarType();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date date = calendar.getTime();
        // Date.getYear returns the year minus 1900, the same offset used by mYear.
        maxYear = date.getYear();
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        mLayoutButton = (LinearLayout) findViewById(R.id.layout_button);
        mNewBtnNext = (Button) findViewById(R.id.new_btn_next);
        mNewBtnNext.setOnClickListener(this);
        mBarView.hideLeftButton();
        // Both origins end with the button pair visible and the single next button hidden.
        if (mFromWhere == FROM_REGISTER) {
            mLayoutButton.setVisibility(View.VISIBLE);
            mNewBtnNext.setVisibility(View.GONE);
        }

        mLayoutButton.setVisibility(View.VISIBLE);
        mNewBtnNext.setVisibility(View.GONE);


        // init must run after the title bar and buttons above are bound, because the step methods
        // it reaches use mBarView, mLayoutButton and mNewBtnNext.
        init();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Age step. The rule runs from 0 to maxYear and starts at mYear, both in years since 1900. The
     * figure image follows the chosen sex, and any value other than 1 gets the woman picture.
     */
    public void showChooseAge() {
        mType = 1;
        tvTitle.setText(R.string.member_choose_age);
        mBarView.setTitle(getString(R.string.title_choose_age));
        horizontalScrollView.setEnabled(true);
        // Type 0 makes onSlide update mYear and tvYear.
        ruleView.setType(0);
        ruleView.setMinScaleValue(0);
        ruleView.setMaxScaleValue(maxYear);
        ruleView.setDefaultScaleValue(mYear);
        ImageView iv_man = (ImageView) findViewById(R.id.iv_man);
        if ("1".equals(mInfo.sex)) {
            iv_man.setImageResource(R.drawable.f_man_year);
        } else {
            iv_man.setImageResource(R.drawable.f_woman_year);
        }
        vHeight.setVisibility(View.INVISIBLE);
        vWeight.setVisibility(View.VISIBLE);
        vSex.setVisibility(View.GONE);
        findViewById(R.id.layout_year).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_weight).setVisibility(View.GONE);
        findViewById(R.id.layout_height).setVisibility(View.GONE);
        findViewById(R.id.layout_diabetes).setVisibility(View.GONE);
        findViewById(R.id.layout_pregnancy).setVisibility(View.GONE);
    }

    /**
     * Height step. It shares layout_weight and tvWeight with the weight step and differs only in
     * rule type, range, unit label and image.
     */
    public void showChooseHeight() {
        mType = 2;
        horizontalScrollView.setEnabled(true);
        // Type 1 makes onSlide write mHeight.
        ruleView.setType(1);
        ruleView.setMinScaleValue(60);
        ruleView.setMaxScaleValue(250);
        ruleView.setDefaultScaleValue(mHeight);
        tvTitle.setText(R.string.member_choose_height);
        mBarView.setTitle(getString(R.string.title_choose_height));
        btnNext.setVisibility(View.VISIBLE);
        ImageView iv_man = (ImageView) findViewById(R.id.iv_man);
        if ("1".equals(mInfo.sex)) {
            iv_man.setImageResource(R.drawable.f_man_height);
        } else {
            iv_man.setImageResource(R.drawable.f_woman_height);
        }
        findViewById(R.id.layout_year).setVisibility(View.GONE);
        findViewById(R.id.layout_weight).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_height).setVisibility(View.GONE);
        findViewById(R.id.layout_diabetes).setVisibility(View.GONE);
        findViewById(R.id.layout_pregnancy).setVisibility(View.GONE);
        kg_and_cm.setText("cm");
        vYear.setVisibility(View.GONE);
        vSex.setVisibility(View.GONE);
        vWeight.setVisibility(View.VISIBLE);
        vHeight.setVisibility(View.INVISIBLE);
    }

    /**
     * Weight step, with a type 2 rule from 20 to 250 that starts at mWeight.
     */
    public void showChooseWeight() {
        horizontalScrollView.setEnabled(true);
        // setLayerType exists from API level 11, hence the check. The scroll view is switched to
        // software rendering.
        if (Build.VERSION.SDK_INT > 10) {
            horizontalScrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ruleView.setType(2);
        ruleView.setMinScaleValue(20);
        ruleView.setMaxScaleValue(250);
        ruleView.setDefaultScaleValue(mWeight);
        mType = 3;
        tvTitle.setText(R.string.member_choose_weight);
        mBarView.setTitle(getString(R.string.title_choose_weight));
        btnNext.setVisibility(View.VISIBLE);
        ImageView iv_man = (ImageView) findViewById(R.id.iv_man);
        if ("1".equals(mInfo.sex)) {
            iv_man.setImageResource(R.drawable.f_weight);
        } else {
            iv_man.setImageResource(R.drawable.f_weight);
        }
        findViewById(R.id.layout_year).setVisibility(View.GONE);
        findViewById(R.id.layout_weight).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_height).setVisibility(View.GONE);
        findViewById(R.id.layout_diabetes).setVisibility(View.GONE);
        findViewById(R.id.layout_pregnancy).setVisibility(View.GONE);
        kg_and_cm.setText("kg");
        vYear.setVisibility(View.GONE);
        vSex.setVisibility(View.GONE);
        vWeight.setVisibility(View.VISIBLE);
        vHeight.setVisibility(View.INVISIBLE);
    }

    /**
     * Diabetes step. It shows the man or woman wheel depending on whether mInfo.sex is 1, so each
     * sex sees its own filtered list. The null checks skip the wheel toggle when init has not
     * looked the wheels up yet.
     */
    public void showDiabetes() {
        mType = 4;//diabetes
        tvTitle.setText("");
        mBarView.setTitle(getString(R.string.title_choose_diabetes));
        mBarView.hideLeftButton();
        findViewById(R.id.layout_year).setVisibility(View.GONE);
        findViewById(R.id.layout_weight).setVisibility(View.GONE);
        findViewById(R.id.layout_height).setVisibility(View.GONE);
        findViewById(R.id.layout_diabetes).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_pregnancy).setVisibility(View.GONE);
        vWeight.setVisibility(View.GONE);
        vHeight.setVisibility(View.GONE);
        findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
        findViewById(R.id.new_btn_next).setVisibility(View.GONE);
        // mInfo.sex must be non-null here. The sex step refuses to advance while it is empty.
        if (mInfo.sex.equals("1")) {
            if (null != mWheelDiabetesMan) {
                mWheelDiabetesMan.setVisibility(View.VISIBLE);
                mWheelDiabetesWoman.setVisibility(View.GONE);
            }

        } else {
            if (null != mWheelDiabetesWoman) {
                mWheelDiabetesMan.setVisibility(View.GONE);
                mWheelDiabetesWoman.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pregnancy step, reached only from the diabetes step for sex 2 with the pregnancy entry
     * selected.
     */
    private void showPregnancy() {
        mType = 5;//pregnancy
        tvTitle.setText("");
        mBarView.setTitle(getString(R.string.title_choose_pregnancy));
        mBarView.visibilityLeftButton();
        findViewById(R.id.layout_year).setVisibility(View.GONE);
        findViewById(R.id.layout_weight).setVisibility(View.GONE);
        findViewById(R.id.layout_height).setVisibility(View.GONE);
        findViewById(R.id.layout_diabetes).setVisibility(View.GONE);
        findViewById(R.id.layout_pregnancy).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_button).setVisibility(View.GONE);
        // The single next button becomes the finish button. This listener replaces the fragment's
        // own, so its clicks go straight to requestGuestReg and no longer pass through onClick.
        Button button = (Button) findViewById(R.id.new_btn_next);
        button.setText("完成");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestGuestReg();
            }
        });
        // Restores the last pregnancy index on both wheel and adapter, because setSugarType reads
        // the adapter's index.
        if (null != mWheelPregnancy) {
            mWheelPregnancy.setSelection(pregnancyPosition);
            adapterPregnancy.setSeletedIndex(pregnancyPosition);
        }
    }

    /**
     * Sex step, step 0. Both origins show the button pair.
     */
    public void showChooseSex() {
        mType = 0;
        if (mFromWhere == FROM_REGISTER) {
            mNewBtnNext.setVisibility(View.GONE);
            mLayoutButton.setVisibility(View.VISIBLE);
        } else {
            mNewBtnNext.setVisibility(View.GONE);
            mLayoutButton.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(R.string.member_choose_sex);
        mBarView.setTitle(getString(R.string.title_choose_sex));
        btnNext.setVisibility(View.VISIBLE);
        vWeight.setVisibility(View.INVISIBLE);
        vHeight.setVisibility(View.INVISIBLE);
        vSex.setVisibility(View.VISIBLE);
        // Highlights the saved choice with f_selector_2 and dims the other. For null or any other
        // code the images stay as they are.
        if (null != mInfo.sex) {
            if (mInfo.sex.equals("1")) {
                img_man.setImageResource(R.drawable.f_selector_2);
                img_woman.setImageResource(R.drawable.f_selector_1);
            } else if (mInfo.sex.equals("2")) {
                img_man.setImageResource(R.drawable.f_selector_1);
                img_woman.setImageResource(R.drawable.f_selector_2);
            }
        }
    }

    /**
     * Binds the views, seeds the rule values from mInfo, wires the rule to its scroll view and
     * chooses the first step.
     */
    private void init() {

        // Integer.valueOf throws NumberFormatException for a non-numeric stored height or weight,
        // which would stop init here.
        if (!TextUtils.isEmpty(mInfo.memberHeight)) {
            mHeight = Integer.valueOf(mInfo.memberHeight);
        }
        if (!TextUtils.isEmpty(mInfo.memberWeight)) {
            mWeight = Integer.valueOf(mInfo.memberWeight);
        }
        // birInt holds a full year, so 1985 becomes the offset 85 that the rule uses. A value of 0
        // means unset and keeps the default.
        if (mInfo.birInt != 0)
            mYear = mInfo.birInt - 1900;
        img_man = (ImageView) findViewById(R.id.img_select_m);
        // The top and bottom margins from the layout are passed through UITool.getUIHeight for the
        // current activity and written back. Left and right stay unchanged.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img_man.getLayoutParams();//Get current parameter object
        linearParams.setMargins(
                linearParams.leftMargin, UITool.getUIHeight(getActivity(), linearParams.topMargin),
                linearParams.rightMargin, UITool.getUIHeight(getActivity(), linearParams.bottomMargin));
        img_man.setLayoutParams(linearParams);
        img_woman = (ImageView) findViewById(R.id.img_select_w);
        LinearLayout.LayoutParams linearParamsw = (LinearLayout.LayoutParams) img_woman.getLayoutParams();//Get current parameter object
        linearParamsw.setMargins(
                linearParamsw.leftMargin, UITool.getUIHeight(getActivity(), linearParamsw.topMargin),
                linearParamsw.rightMargin, UITool.getUIHeight(getActivity(), linearParamsw.bottomMargin));
        img_woman.setLayoutParams(linearParamsw);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        btnNext = (Button) findViewById(R.id.btn_next);
        btnLast = (Button) findViewById(R.id.btn_last);
        btnNext.setOnClickListener(this);
        btnLast.setOnClickListener(this);
        findViewById(R.id.btn_pre).setOnClickListener(this);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        tvYear = (TextView) findViewById(R.id.tv_year);
        kg_and_cm = (TextView) findViewById(R.id.kg_and_cm);
        ruleView = (RuleView) findViewById(R.id.ruleView);
        horizontalScrollView = (RuleHorizontalScrollView) findViewById(R.id.hor_scrollview);
        horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ruleView.setHorizontalScrollView(horizontalScrollView);

        // Forwards every scroll position to the rule so it can follow the scrolled value.
        horizontalScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                ruleView.setScrollerChanaged(l, t, oldl, oldt);
            }
        });
        // Pattern 0 prints no fractional digits, so the labels show whole numbers.
        final DecimalFormat df = new DecimalFormat("0");
        ruleView.onChangedListener(new RuleView.onChangedListener() {

            @Override
            public void onSlide(int type, float value) {
                String reslut = "" + df.format(value);
                // The type set by the current step decides which field changes. Height and weight
                // both display in tvWeight because their steps share that layout.
                switch (type) {
                    case 0:
                        mYear = (int) value - 1900;
                        tvYear.setText(reslut);
                        break;
                    case 1:
                        mHeight = (int) value;
                        tvWeight.setText(reslut);
                        break;
                    case 2:
                        mWeight = (int) value;
                        tvWeight.setText(reslut);
                        break;
                }
            }
        });

        vYear = findViewById(R.id.layout_year);
        vSex = findViewById(R.id.layout_sex);
        vHeight = findViewById(R.id.layout_height);
        // vWeight is the horizontal rule container, not a weight-only view, and is shown on the
        // age, height and weight steps.
        vWeight = findViewById(R.id.layout_horizontal);
        findViewById(R.id.btn_man).setOnClickListener(this);
        findViewById(R.id.btn_woman).setOnClickListener(this);
        // In the launcher flow a member whose sex is known opens on the weight step with
        // hasDefualtSex true; otherwise on the sex step, so going back from the age step returns
        // to sex. Outside it, the wizard opens on the age step after a 100 ms post.
        if (isLancher) {
            if (!TextUtils.isEmpty(mInfo.sex)) {
                if (TextUtils.isEmpty(mInfo.sex) && isShowSex) {
                    hasDefualtSex = false;
                    showChooseSex();
                } else {
                    hasDefualtSex = true;
                    // The weight step is shown after a 100 ms delay on the UI thread, with
                    // initValues first, so a remembered sex resets height and weight to the
                    // defaults.
                    ThreadHandler.postUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initValues();
                            showChooseWeight();
                        }
                    }, 100);
                }
            } else {
                hasDefualtSex = false;
                showChooseSex();
            }
        } else {

            ThreadHandler.postUiThread(new Runnable() {

                @Override
                public void run() {
                    showChooseAge();
                }
            }, 100);
        }

        // The wheels are looked up last. getSugarType's callback and showDiabetes dereference
        // them.
        mWheelDiabetesMan = (com.rensavio.guides.wheelview.WheelView) findViewById(R.id.select_wheel_diabetes_man);

        mWheelDiabetesWoman = (com.rensavio.guides.wheelview.WheelView) findViewById(R.id.select_wheel_diabetes_woman);
    }

    @Override
    public void onDestroyView() {
        // Clearing isLancher means a recreated view opens on the age step, because init then takes
        // its non-launcher branch.
        super.onDestroyView();
        isLancher = false;
    }

    /**
     * Handles both navigation buttons plus the sex buttons. btn_last steps back one step according
     * to mType. btn_next or new_btn_next validates and stores the current step's value before
     * showing the next step.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_last:
                Log.e("onClick:", "mType = " + mType);
                // From the age step, going back leaves the fragment if the sex step was skipped.
                // From the sex step it clears the sex and leaves.
                if (mType == 5) {
                    showDiabetes();
                } else if (mType == 4) {
                    showChooseWeight();
                } else if (mType == 3) {
                    btnNext.setText("下一步");
                    showChooseHeight();
                } else if (mType == 2) {
                    showChooseAge();
                } else if (mType == 1) {
                    if (hasDefualtSex) {
                        FragmentMrg.toBack(getActivity());
                    } else {
                        showChooseSex();
                    }
                } else {
                    mInfo.sex = null;
                    FragmentMrg.toBack(getActivity());
                }
                break;
            // btn_pre hides itself and jumps to the diabetes step.
            case R.id.btn_pre:
                findViewById(R.id.btn_pre).setVisibility(View.GONE);
                showDiabetes();
                break;
            case R.id.btn_man:
                // Only records the choice and swaps the highlight. Advancing still needs the next
                // button.
                mInfo.sex = "1";
                img_man.setImageResource(R.drawable.f_selector_2);
                img_woman.setImageResource(R.drawable.f_selector_1);
                break;
            case R.id.btn_woman:
                mInfo.sex = "2";
                img_man.setImageResource(R.drawable.f_selector_1);
                img_woman.setImageResource(R.drawable.f_selector_2);
                break;
            case R.id.new_btn_next:
            case R.id.btn_next:
                // Sex step. initValues runs before the empty check, and the wizard stays put with
                // a toast until a sex is chosen.
                if (mType == 0) {
                    initValues();
                    if (TextUtils.isEmpty(mInfo.sex)) {
                        showToast("请选择性别");
                        return;
                    }

                    mNewBtnNext.setVisibility(View.GONE);
                    mLayoutButton.setVisibility(View.VISIBLE);
                    showChooseAge();
                } else if (mType == 1) {
                    // Turns the offset back into a full year. For example, mYear 85 stores birInt
                    // 1985 and a birthday of that year with month and day 01.
                    mInfo.birthday = (mYear + 1900) + "-01-01";
                    mInfo.birInt = (mYear + 1900);
                    showChooseHeight();
                } else if (mType == 2) {
                    mInfo.memberHeight = "" + mHeight;
                    showChooseWeight();
                } else if (mType == 3) {
                    mInfo.memberWeight = "" + mWeight;
                    // The diabetes step needs the sugar-type list. If the request has not
                    // delivered any entries, the weight step stays and shows a toast.
                    if (sugarTypeList.size() == 0) {
                        showToast("数据获取失败请稍后");
                        return;
                    }
                    showDiabetes();
                } else if (mType == 4) {
                    if (sugarTypeList.size() == 0)
                        return;
                    SugarTypeModel sugarTypeModel = null;
                    // The man wheel's index cannot be used on sugarTypeList because the pregnancy
                    // entry is missing from the man list, so the model is found by name. The woman
                    // list mirrors sugarTypeList, so its index applies directly. Example: server
                    // order A, P, B gives man list A, B. Selecting B at index 1 must match by
                    // name, because sugarTypeList index 1 is P.
                    if (mInfo.sex.equals("1")) {
                        for (SugarTypeModel item : sugarTypeList) {
                            if (item.getSugarName().equals(diabetesListMan.get(adapterDiabetesMan.getSeletedIndex()))) {
                                sugarTypeModel = item;
                            }
                        }
                        diabetesPosition = adapterDiabetesMan.getSeletedIndex();
                    } else {
                        sugarTypeModel = sugarTypeList.get(adapterDiabetesWoman.getSeletedIndex());
                        diabetesPosition = adapterDiabetesWoman.getSeletedIndex();
                    }
                    // No match leaves the step unchanged.
                    if (sugarTypeModel == null) {
                        return;
                    }

                    mInfo.isTnb = sugarTypeModel.getIsSugar();
                    LogUtils.e("IsSugar =" + sugarTypeModel.getIsSugar());
                    // IsSugar 0 ends the wizard at once by registering. Otherwise, sex 2 with the
                    // pregnancy entry goes to the pregnancy step. Everything else stores the codes
                    // and continues in LauncherChooseWheelFragment with the same mInfo.
                    if (sugarTypeModel.getIsSugar().equals("0")) {
                        requestGuestReg();
                        return;
                    }
                    if (sugarTypeModel.getSugarName().equals("妊娠糖尿病") && mInfo.sex.equals("2")) {
                        showPregnancy();
                        return;
                    }
                    setSugarType();
                    toFragment(LauncherChooseWheelFragment.newInstance(mInfo), true, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Translates the wheel indexes into codes on mInfo, using the man or woman code list by sex.
     * For the woman code SUGAR_TYPE_003 it also stores the pregnancy code at the pregnancy wheel's
     * index. An index outside its list leaves the current code unchanged. It reads both diabetes
     * adapters up front, so getSugarType must have succeeded before it is called.
     */
    public void setSugarType() {
        int intDiabetesMan = adapterDiabetesMan.getSeletedIndex();
        int intDiabetesWoman = adapterDiabetesWoman.getSeletedIndex();
        // A null sex falls to the woman branch.
        if (null != mInfo.sex && mInfo.sex.equals("1")) {
            if (adapterDiabetesMan == null || diabetesListMan == null)
                return;
            if (diabetesListManCode != null && diabetesListManCode.size() > 0 && intDiabetesMan < diabetesListManCode.size() && intDiabetesMan >= 0) {
                mInfo.sugarType = diabetesListManCode.get(intDiabetesMan);
            }
        } else {
            if (adapterDiabetesWoman == null || diabetesListWoman == null)
                return;
            if (diabetesListWomanCode != null && diabetesListWomanCode.size() > 0 && intDiabetesWoman < diabetesListWomanCode.size() && intDiabetesWoman >= 0) {
                mInfo.sugarType = diabetesListWomanCode.get(intDiabetesWoman);
                if (null != mInfo.sugarType && mInfo.sugarType.equals("SUGAR_TYPE_003")) {
                    int pregnancy = adapterPregnancy.getSeletedIndex();
                    if (adapterPregnancy == null || pregnancyList == null)
                        return;
                    if (pregnancyListCode != null && pregnancyListCode.size() > 0 && pregnancy < pregnancyListCode.size() && pregnancy >= 0) {
                        mInfo.pregnancyCode = pregnancyListCode.get(pregnancy);
                    }
                }
            }
        }

    }

    /**
     * Fetches every sugar type, asking with sex 2 so the pregnancy entry is included, and splits
     * the response into the wheel lists. No cache is used, so each launch asks the server.
     */
    private void getSugarType() {
        ObjectLoader<SugarTypeBody> objectLoader = new ObjectLoader<SugarTypeBody>();
        objectLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        objectLoader.setNeedCache(false);
        objectLoader.putPostValue("sex", "2");
        objectLoader.loadBodyObject(SugarTypeBody.class, ConfigUrlMrg.LOAD_SUGARTYPER, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean fromCache, SugarTypeBody object) {
                super.onBodyObjectSuccess(fromCache, object);
                // An unsuccessful response changes nothing, so the lists from any earlier response
                // stay in place.
                if (object.isSuccess()) {
                    Log.e("onBodyArraySuccess:", "size =" + object.getObj().size());
                    sugarTypeList.clear();
                    sugarTypeList.addAll(object.getObj());
                    Log.e("onBodyArraySuccess:", "sugarTypeList.size =" + sugarTypeList.size());
                    // An empty body clears sugarTypeList but leaves the name lists as they were.
                    // The adapters below are still rebuilt from them.
                    if (object.getObj().size() > 0) {
                        diabetesListWoman.clear();
                        diabetesListMan.clear();
                        diabetesListWomanCode.clear();
                        diabetesListManCode.clear();
                        pregnancyListCode.clear();
                        // Every entry goes into the woman lists in order. The pregnancy entry goes
                        // into the pregnancy lists through its children instead of into the man
                        // lists. Example: entries A, P with children p1 and p2, then B, give woman
                        // A, P, B, man A, B and pregnancy p1, p2.
                        for (SugarTypeModel item : object.getObj()) {
                            diabetesListWoman.add(item.getSugarName());
                            diabetesListWomanCode.add(item.getSugarType());
                            if (item.getSugarName().equals("妊娠糖尿病")) {
                                if (item.getChildList().size() > 0) {
                                    pregnancyList.clear();
                                    pregnancyTypeList.clear();
                                    pregnancyTypeList.addAll(item.getChildList());
                                    for (SugarTypeModel.ChildListBean item1 : item.getChildList()) {
                                        pregnancyList.add(item1.getSugarName());
                                        pregnancyListCode.add(item1.getSugarType());
                                    }
                                }
                            } else {
                                diabetesListMan.add(item.getSugarName());
                                diabetesListManCode.add(item.getSugarType());
                            }
                        }
                    }
                    // New adapters replace any old ones and restore diabetesPosition on both wheel
                    // and adapter, so setSugarType reads the same index the wheel shows. Each
                    // adapter also listens for its wheel's selection.
                    adapterDiabetesMan = new WheelSelectAdapter(getApplicationContext(), diabetesListMan);
                    mWheelDiabetesMan.setAdapter(adapterDiabetesMan);
                    mWheelDiabetesMan.setSelection(diabetesPosition);
                    adapterDiabetesMan.setSeletedIndex(diabetesPosition);
                    mWheelDiabetesMan.setOnItemSelectedListener(adapterDiabetesMan);

                    adapterDiabetesWoman = new WheelSelectAdapter(getApplicationContext(), diabetesListWoman);
                    mWheelDiabetesWoman.setAdapter(adapterDiabetesWoman);
                    mWheelDiabetesWoman.setSelection(diabetesPosition);
                    adapterDiabetesWoman.setSeletedIndex(diabetesPosition);
                    mWheelDiabetesWoman.setOnItemSelectedListener(adapterDiabetesWoman);
                    // The pregnancy wheel is looked up here, so showPregnancy skips restoring its
                    // position until this callback has run.
                    mWheelPregnancy = (com.rensavio.guides.wheelview.WheelView) findViewById(R.id.select_wheel_pregnancy);
                    adapterPregnancy = new WheelSelectAdapter(getApplicationContext(), pregnancyList);
                    mWheelPregnancy.setAdapter(adapterPregnancy);
                    mWheelPregnancy.setSelection(pregnancyPosition);
                    adapterPregnancy.setSeletedIndex(pregnancyPosition);
                    mWheelPregnancy.setOnItemSelectedListener(adapterPregnancy);
                }
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_first2;
    }

    /**
     * Consumes every back press and walks one step back according to mType. From the weight step
     * it leaves the fragment when the sex step was skipped.
     */
    @Override
    public boolean onBackPress() {
        if (mType == 1) {
            btnNext.setText("下一步");
            showChooseSex();
        } else if (mType == 2) {
            showChooseAge();
        } else if (mType == 3) {
            if (hasDefualtSex) {
                FragmentMrg.toBack(getActivity());
            } else {
                showChooseHeight();
            }
        } else if (mType == 4) {
            showChooseWeight();
        } else if (mType == 5) {
            showDiabetes();
        } else {
            // From the sex step the chosen sex is cleared before leaving. For the register origin
            // the activity is then asked to exit, and a failed cast or call is only printed.
            mInfo.sex = null;
            FragmentMrg.toBack(getActivity());
            if (mFromWhere == FROM_REGISTER) {
                try {
                    ((BaseFragmentActivity) getActivity()).tryExit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Sends the collected profile, running setSugarType first so sugarType and pregnancyCode
     * reflect the wheels. With IS_TEST_DATA the guest endpoint gets the field set below. A
     * logged-in member instead gets MODIFY_MEMBER1 with the JSON from getModifyString, and the
     * method returns early. Otherwise REG_FIRST_CREATE_MEMBER gets the field set. Every path
     * registers listener id 1.
     */
    void requestGuestReg() {
        setSugarType();

        // The dialog is closed in onSussece or onFialed.
        showProgressDialog(getString(R.string.msg_loading));

        ComveeHttp http;
        if (mInfo.ifLogin || ConfigParams.IS_TEST_DATA) {
            if (ConfigParams.IS_TEST_DATA) {
                http = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.GUEST_REG);
            } else {
                http = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.MODIFY_MEMBER1);
                http.setPostValueForKey("paramStr", getModifyString());
                http.setPostValueForKey("perRealPhoto", "");
                http.setOnHttpListener(1, this);
                http.startAsynchronous();
                return;
            }
        } else {
            http = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.REG_FIRST_CREATE_MEMBER);
        }
        // A null relation is given the default code, which also stays on mInfo.
        if (mInfo.relative == null) {
            mInfo.relative = "CBYBRGX001";
        }
        // pregnancyCycle is sent only when setSugarType stored a pregnancy code.
        if (mInfo.pregnancyCode != null) {
            http.setPostValueForKey("pregnancyCycle", mInfo.pregnancyCode);
        }
        http.setPostValueForKey("pushTokenKey", UmenPushUtil.getPushTokenKey());
        http.setPostValueForKey("birthday", mInfo.birthday);
        http.setPostValueForKey("sex", mInfo.sex);
        http.setPostValueForKey("relation", mInfo.relative);
        http.setPostValueForKey("sugarType", mInfo.sugarType);
        http.setPostValueForKey("callreason", "RADIO_VALUE_IS");

        // Test data sends weight and height only. The normal path also sends diabetesTime.
        if (ConfigParams.IS_TEST_DATA) {
            http.setPostValueForKey("weight", mInfo.memberWeight);
            http.setPostValueForKey("height", mInfo.memberHeight);
        } else {

            http.setPostValueForKey("diabetesTime", mInfo.diabetesTime);
            http.setPostValueForKey("height", mInfo.memberHeight);
            http.setPostValueForKey("weight", mInfo.memberWeight);

        }

        http.setOnHttpListener(1, this);
        http.startAsynchronous();
    }

    /**
     * Builds a JSON array string by concatenation, one object per field with code, pcode and value
     * keys. The JBDAJWS00101 entry names JBDAJWS001 as its pcode and carries diabetesTime. For sex
     * 1 the first element reads {"code":"sex","pcode":"","value":"1"}.
     */
    private String getModifyString() {
        StringBuffer result = new StringBuffer();
        result.append("[");
        result.append("{\"code\":\"sex\",\"pcode\":\"\",\"value\":\"" + mInfo.sex + "\"},");
        result.append("{\"code\":\"birthday\",\"pcode\":\"\",\"value\":\"" + mInfo.birthday + "\"},");
        result.append("{\"code\":\"JBDAJWS001\",\"pcode\":\"JBDAJWS\",\"value\":\"RADIO_VALUE_IS\"},");
        result.append("{\"code\":\"memberWeight\",\"pcode\":\"\",\"value\":\"" + mInfo.memberWeight + "\"},");
        result.append("{\"code\":\"memberHeight\",\"pcode\":\"\",\"value\":\"" + mInfo.memberHeight + "\"},");
        result.append("{\"code\":\"JBDAJWS00101\",\"pcode\":\"JBDAJWS001\",\"value\":\"" + mInfo.diabetesTime + "\"}");
        result.append("]");
        return result.toString();
    }

    @Override
    public void onSussece(int id, byte[] data, boolean cached) {
        switch (id) {
            case 1:
                cancelProgressDialog();
                try {
                    ComveePacket packet = ComveePacket.fromJsonString(data);
                    if (packet.getResultCode() == 0) {
                        String sessionID = packet.optString("sessionID");
                        String memberId = packet.optString("sessionMemberID");
                        UserMrg.setMemberSessionId(getApplicationContext(), memberId);

                        UserMrg.setSessionId(getApplicationContext(), sessionID);
                        JSONObject jo = packet.optJSONObject("body");
                        // A missing or empty body skips member parsing but still navigates to the
                        // index screen below.
                        if (jo == null || jo.equals("") || jo.length() <= 0) {
                        } else {
                            mInfo.diabetes_plan = jo.optString("diabetes_plan");
                            mInfo.score_describe = jo.optString("score_describe");
                            mInfo.score = jo.optInt("score");
                            mInfo.testMsg = jo.optString("testMsg");
                            // getJSONObject throws when member is absent. The catch below then
                            // prints the exception and skips navigation.
                            JSONObject jo2 = jo.getJSONObject("member");
                            MemberInfo object = new MemberInfo();
                            object.name = jo2.optString("memberName");
                            if (StringUtil.checkChinese(object.name)) {
                                // Names longer than 8 characters keep their first 6 plus an
                                // ellipsis, so a 10-character name becomes 6 characters followed
                                // by three dots.
                                object.name = object.name.length() > 8 ? object.name.substring(0, 6) + "..." : object.name;
                            } else {
                                object.name = object.name.length() > 8 ? object.name.substring(0, 6) + "..." : object.name;
                            }
                            object.mId = jo2.optString("memberId");
                            UserMrg.setMemberId(getApplicationContext(), object.mId);
                            object.coordinator = jo2.optInt("coordinator");
                            object.photo = jo2.optString("picUrl") + jo2.optString("picPath");
                            object.mId = jo2.optString("memberId");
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
                            // Guest registration wipes cached HTTP data and the database, clears
                            // the stored login name and password, and records the guest session
                            // and member ids as test data.
                            if (ConfigParams.IS_TEST_DATA) {
                                //清除缓存数据
                                ComveeHttp.clearAllCache(getActivity());
                                //清除数据库
                                DBManager.cleanDatabases(getActivity());
                                //用户游客注册信息
                                UserMrg.setLoginName(getApplicationContext(), null);
                                UserMrg.setLoginPwd(getApplicationContext(), null);
                                UserMrg.setMemberSessionId(getApplicationContext(), memberId);
                                UserMrg.setSessionId(getApplicationContext(), sessionID);
                                //赋值游客注册信息
                                UserMrg.setTestData(getApplicationContext(), true);
                                UserMrg.setTestDataSessionId(getApplicationContext(), sessionID);
                                UserMrg.setTestDataMemberId(getApplicationContext(), memberId);
                                UserMrg.DEFAULT_MEMBER.callreason = 0;
                            }

                        }


                        // Reset for every successful response, with or without a body.
                        UserMrg.DEFAULT_MEMBER.callreason = 0;
                        IndexMainFrag.toFragment(getActivity(), true);
                        UserMrg.setAoutoLogin(getActivity(), true);
                    } else {
                        ComveeHttpErrorControl.parseError(getActivity(), packet);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the dialog again so it is also gone when parsing threw.
                cancelProgressDialog();
                break;
        }
    }

    @Override
    public void onFialed(int id, int error) {
        cancelProgressDialog();
        ComveeHttpErrorControl.parseError(getActivity(), error);
    }
}
