/*
 * Shows the details of one blood sugar record, found by its log id. On launch it reads the id from
 * its arguments, binds views and click listeners, then posts the id to the detail endpoint. Each
 * successful response is stored in bloodSugarDetail and drawn by fillData. The first response also
 * fades in the scroll area and the bottom buttons. Later responses, which arrive after a child
 * screen returns a result, only replace the stored detail and redraw it. The click listeners read
 * the stored detail's sugar value, time, range code and status to build arguments for the
 * exercise, medication, diet and question screens.
 */
package com.rensavio.record;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.SugarMrg;
import com.rensavio.category.diet.ui.NewHistoryDietFragment;
import com.rensavio.doctor.AskQuestionFragment;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.widget.TextViewWithoutPaddings;
import com.rensavio.record.model.BloodSugarDetail;
import com.rensavio.record.model.NewBloodSugarDetail;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.UITool;

import java.util.List;

public class RecordBloodSugarFragment extends BaseFragment {

    /**
     * Record id taken from the launch arguments. It is posted to the detail endpoint and passed on
     * to the exercise and medication screens.
     */
    private String paramLogId;
    private TextView txt_FoodName;
    private ImageView img_FoodImage;
    private TextView txt_SportName;
    /**
     * Restored from the launch arguments in onLaunch. The two-argument toFragment always stores
     * false here.
     */
    private boolean isGoToBloodHistory = false;
    private TextView txt_DrugName;
    /**
     * Stays null until the first successful load. Its nullness decides whether the fade-in runs,
     * and the listeners read the sugar, sport and studio data from it.
     */
    private NewBloodSugarDetail bloodSugarDetail;

    /**
     * Convenience form that opens the screen with isGoToBloodHistory set to false.
     */
    public static void toFragment(FragmentActivity mActivity, String paramLogId) {
        toFragment(mActivity, paramLogId, false);
    }

    /**
     * Stores the id with putSerializable, and onLaunch reads it back with getString under the same
     * key. This works because a String is Serializable.
     */
    public static void toFragment(FragmentActivity mActivity, String paramLogId, boolean isGoToBloodHistory) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("paramLogId", paramLogId);
        bundle.putBoolean("isGoToBloodHistory", isGoToBloodHistory);
        FragmentMrg.toFragment(mActivity, RecordBloodSugarFragment.class, bundle, true);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        // Without arguments there is no id to load, so the screen leaves at once.
        if (bundle == null) {
            FragmentMrg.toBack(getActivity());
            return;
        }
        paramLogId = bundle.getString("paramLogId");
        isGoToBloodHistory = bundle.getBoolean("isGoToBloodHistory");
        // initView must run before initEvent, because initEvent attaches a listener to
        // img_FoodImage, which initView assigns. The load comes last so fillData finds the bound
        // text views. The first load uses thread id 2, while refreshes use 1.
        initView();
        initEvent();
        loadBloodSugarDetail(2);
    }

    /**
     * Each section wires several views, such as the icon, label and layout, to one shared
     * listener, so a tap anywhere in that section opens the same editor.
     */
    private void initEvent() {
        findViewById(R.id.recordbloodsugar_food_add_ico).setOnClickListener(foodListener);
        findViewById(R.id.recordbloodsugar_food_add_layout).setOnClickListener(foodListener);
        findViewById(R.id.recordbloodsugar_food_txt).setOnClickListener(foodListener);
        findViewById(R.id.recordbloodsugar_food_layout).setOnClickListener(foodListener);
        img_FoodImage.setOnClickListener(foodListener);
        findViewById(R.id.recordbloodsugar_drug_add_ico).setOnClickListener(drugListener);
        findViewById(R.id.recordbloodsugar_drug_txt).setOnClickListener(drugListener);
        findViewById(R.id.recordbloodsugar_drug_more_layout).setOnClickListener(drugListener);
        findViewById(R.id.recordbloodsugar_sport_add_ico).setOnClickListener(sportListener);
        findViewById(R.id.recordbloodsugar_sport_txt).setOnClickListener(sportListener);
        findViewById(R.id.recordbloodsugar_sport_add_layout).setOnClickListener(sportListener);
        findViewById(R.id.recordbloodsugar_sport_layout).setOnClickListener(sportListener);
        findViewById(R.id.recordbloodsugar_toback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentMrg.toBack(getActivity());
            }
        });
        findViewById(R.id.recordbloodsugar_askquest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the studio id from the loaded detail, so this button only works once a load
                // has succeeded.
                AskQuestionFragment.toFragment(getActivity(), bloodSugarDetail.getStudioId());
            }
        });
    }

    /**
     * Opens the exercise editor. The id stays 0 when the detail has no sport record. The rows
     * built by fillSportData also use this listener.
     */
    private View.OnClickListener sportListener = new View.OnClickListener() {//运动
        @Override
        public void onClick(View view) {
            long id = 0;
            if (bloodSugarDetail.getSportRecord() != null) {
                id = bloodSugarDetail.getSportRecord().getId();
            }
            Bundle bundle = new Bundle();
            // Appending "" turns a null paramLogId into the text "null", whereas drugListener
            // passes the value through unchanged.
            bundle.putString("paramLogId", paramLogId + "");
            bundle.putLong("id", id);
            bundle.putString("date", bloodSugarDetail.getSugar().getRecordTime());
            // The param code is mapped to an index into SUGAR_RANGE_TEXT, and the text at that
            // index becomes the editor's title.
            bundle.putString("title", SugarMrg.SUGAR_RANGE_TEXT[SugarMrg.getSugarRangeIndexByCode(bloodSugarDetail.getSugar().getParamCode())]);
            bundle.putString("mmol", bloodSugarDetail.getSugar().getValue());
            bundle.putInt("mmolColor", bloodSugarDetail.getSugar().getSugarStatus());
            FragmentMrg.toFragment(getActivity(), ExerciseRecordFragment.class, bundle, true);
        }

    };

    /**
     * Opens the diet history with the food record's date. It passes an empty string when the
     * detail has no food record.
     */
    private View.OnClickListener foodListener = new View.OnClickListener() {//饮食
        @Override
        public void onClick(View view) {
            String recordDt = "";
            if (bloodSugarDetail.getFoodRecord() != null) {
                recordDt = bloodSugarDetail.getFoodRecord().getRecordDt();
            }
            Bundle bundle = new Bundle();
            bundle.putString("recordDt", recordDt);
            toFragment(NewHistoryDietFragment.class, bundle, true);
        }
    };

    /**
     * Takes the record id from the tapped view's tag. Only the rows from fillDrugData carry a
     * DrugRecordBean tag. The add icon, label and more layout have no tag, so they open the editor
     * with id 0.
     */
    private View.OnClickListener drugListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long id = 0;
            if (view.getTag() != null) {
                id = ((NewBloodSugarDetail.DrugRecordBean) view.getTag()).getId();
            }
            Bundle bundle = new Bundle();
            bundle.putString("paramLogId", paramLogId);
            bundle.putLong("id", id);
            bundle.putString("date", bloodSugarDetail.getSugar().getRecordTime());
            bundle.putString("title", SugarMrg.SUGAR_RANGE_TEXT[SugarMrg.getSugarRangeIndexByCode(bloodSugarDetail.getSugar().getParamCode())]);
            bundle.putString("mmol", bloodSugarDetail.getSugar().getValue());
            bundle.putInt("mmolColor", bloodSugarDetail.getSugar().getSugarStatus());
            FragmentMrg.toFragment(getActivity(), MedicineRecordFragment.class, bundle, true);
        }
    };

    /**
     * Besides binding the section labels, this applies the bold font loaded from the assets to the
     * large sugar number.
     */
    private void initView() {
        ((TitleBarView) findViewById(R.id.main_titlebar_view)).setLeftDefault(this);
        txt_FoodName = (TextView) findViewById(R.id.recordbloodsugar_food_txt);
        img_FoodImage = (ImageView) findViewById(R.id.recordbloodsugar_food_img);
        txt_SportName = (TextView) findViewById(R.id.recordbloodsugar_sport_txt);
        txt_DrugName = (TextView) findViewById(R.id.recordbloodsugar_drug_txt);
        TextView even = (TextView) findViewById(R.id.recordbloodsugar_number);
        Typeface blod = Typeface.createFromAsset(getResources().getAssets(), "fonts/blod.otf");
        even.setTypeface(blod);
    }

    /**
     * Counts the text view from start to end. Each frame's float is cut, not rounded, to one
     * decimal place; for example 6.4583 shows as "6.4".
     */
    private void animSetBloodSugarNumber(final TextViewWithoutPaddings tv, float start, float end) {
        ValueAnimator textAnim = ObjectAnimator.ofFloat(start, end);
        textAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String name = animation.getAnimatedValue() + "";
                if (name.indexOf(".") != -1) {
                    name = name.substring(0, name.indexOf(".") + 2);
                }
                tv.setText(name);

            }
        });
        // Duration is end × 100 ms, raised to at least 500 and set to 1100 when above 1500. For
        // example, end 3 gives 500 ms, end 7.2 gives 720 ms and end 20 gives 1100 ms.
        long excuteTime = (long) (end * 100);
        if (excuteTime < 500) {
            excuteTime = 500;
        }
        if (excuteTime > 1500) {
            excuteTime = 1100;
        }
        textAnim.setDuration(excuteTime);
        textAnim.start();
    }

    /**
     * A child editor returned, so the detail is reloaded (thread id 1) to show any changes.
     */
    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        loadBloodSugarDetail(1);
    }

    /**
     * 加载详情页面
     */
    public void loadBloodSugarDetail(int threadId) {
        // Posts paramLogId to the detail endpoint. The threadId value is passed unchanged to the
        // loader.
        ObjectLoader<NewBloodSugarDetail> loader = new ObjectLoader<>();
        loader.putPostValue("paramLogId", paramLogId);
        loader.setThreadId(threadId);
        loader.loadBodyObject(NewBloodSugarDetail.class, ConfigUrlMrg.BLOOD_GLCOSE_DETAIL, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean flag, NewBloodSugarDetail body) {
                super.onBodyObjectSuccess(flag, body);
                // Only the first successful load runs the fade-in. Later loads just swap in the
                // new body.
                if (bloodSugarDetail == null) {
                    bloodSugarDetail = body;
                    final View bts = findViewById(R.id.recordbloodsugar_bottom_bt);
                    bts.setVisibility(View.VISIBLE);

                    final View scrollview = findViewById(R.id.scrollView);
                    scrollview.setVisibility(View.VISIBLE);
                    // Alpha is set to 0 before the animator starts so the newly visible views do
                    // not flash fully opaque. The animator then raises both to 1 over 1000 ms.
                    scrollview.setAlpha(0);
                    bts.setAlpha(0);
                    ValueAnimator alphaValueAnimator = ValueAnimator.ofFloat(0, 1);
                    alphaValueAnimator.setDuration(1000);
                    alphaValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            bts.setAlpha((float) animation.getAnimatedValue());
                            scrollview.setAlpha((float) animation.getAnimatedValue());
                        }
                    });
                    alphaValueAnimator.start();
                } else {
                    bloodSugarDetail = body;
                }
                // Redraws from the response itself on every success, whether it is the first load
                // or a refresh.
                fillData(body);
            }

            @Override
            public void onFailDesc(String desc) {
                // The server's description is shown as a toast. bloodSugarDetail is left as it
                // was, so any data already shown stays on screen.
                showToast(desc);
                super.onFailDesc(desc);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name, so everything here is drawn from the
     * argument passed in.
     */
    public void fillData(NewBloodSugarDetail bloodSugarDetail) {
        ((TextViewWithoutPaddings) findViewById(R.id.recordbloodsugar_number)).setText(bloodSugarDetail.getSugar().getValue());
        ((TextView) findViewById(R.id.recordbloodsugar_time_range)).setText(SugarMrg.SUGAR_RANGE_TEXT[SugarMrg.getSugarRangeIndexByCode(bloodSugarDetail.getSugar().getParamCode())]);
        ((TextView) findViewById(R.id.recordbloodsugar_sugaradvice)).setText(bloodSugarDetail.getSugar().getSugarAdivce());
        ((TextView) findViewById(R.id.recordbloodsugar_time)).setText(AppUtil.formatTimeToString(AppUtil.formatTimeToCalendar(bloodSugarDetail.getSugar().getRecordTime()), "HH:mm"));
        // topBack selects the colour band: 0 blue (low), 1 green (normal), 2 red (high). The
        // defaults mean a status outside 1–7 is drawn green with the status-1 text. Because
        // topBack only ever holds 0, 1 or 2, bgRecord is always replaced below.
        int topBack = 1;//1 绿色 0 蓝色 2红色
        int bgRecord = 0;
        String sugarText = "低血糖";
        switch (bloodSugarDetail.getSugar().getSugarStatus()) {
            case 1:
                sugarText = "低血糖";
                topBack = 0;
                break;
            case 2:
                sugarText = "血糖偏低";
                topBack = 0;
                break;
            case 3:
                sugarText = "血糖正常";
                topBack = 1;
                break;
            case 4:
                sugarText = "高血糖";
                topBack = 2;
                break;
            case 5:
                sugarText = "高危血糖";
                topBack = 2;
                break;
            case 6:
                sugarText = "极高危血糖";
                topBack = 2;
                break;
            // Status 7 takes its colour from the level: exactly 3 is green, above 3 is red and
            // below 3 is blue.
            case 7:
                sugarText = "血糖情况";
                if (bloodSugarDetail.getSugar().getLevel() == 3) {
                    topBack = 1;
                } else if (bloodSugarDetail.getSugar().getLevel() > 3) {
                    topBack = 2;
                } else {
                    topBack = 0;
                }
                break;
        }
        // The warning icon is made visible first and hidden again only in the green case, so each
        // redraw resets it.
        findViewById(R.id.recordbloodsugar_number_ico_img).setVisibility(View.VISIBLE);
        switch (topBack) {
            case 1://正常状态
                findViewById(R.id.recordbloodsugar_number_ico_img).setVisibility(View.GONE);
                // The green case treats a memo of the literal text "null" as empty, while the blue
                // and red cases check only for an empty string. The memo chooses between the two
                // background variants.
                if (!TextUtils.isEmpty(bloodSugarDetail.getSugar().getMemo()) && !bloodSugarDetail.getSugar().getMemo().equals("null")) {
                    bgRecord = R.drawable.record_detail_top_green_bg;
                } else {
                    bgRecord = R.drawable.record_detail_top_green_bg1;
                }
                // The ask-question button is hidden for normal readings and shown for the blue and
                // red bands.
                findViewById(R.id.recordbloodsugar_askquest).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.recordbloodsugar_status_txt)).setTextColor(Color.parseColor("#70c248"));
                ((TextView) findViewById(R.id.recordbloodsugar_status_txt)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_13), null, null, null);
                break;
            case 0://蓝色
                bgRecord = TextUtils.isEmpty(bloodSugarDetail.getSugar().getMemo()) ? R.drawable.record_detail_top_blue_bg1 : R.drawable.record_detail_top_blue_bg;
                ((ImageView) findViewById(R.id.recordbloodsugar_number_ico_img)).setImageResource(R.drawable.xuetjl_99);
                findViewById(R.id.recordbloodsugar_askquest).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.recordbloodsugar_status_txt)).setTextColor(Color.parseColor("#42a0ff"));
                ((TextView) findViewById(R.id.recordbloodsugar_status_txt)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_17), null, null, null);
                break;
            case 2://红色
                ((ImageView) findViewById(R.id.recordbloodsugar_number_ico_img)).setImageResource(R.drawable.xuetjl_97);
                bgRecord = TextUtils.isEmpty(bloodSugarDetail.getSugar().getMemo()) ? R.drawable.record_detail_top_red_bg1 : R.drawable.record_detail_top_red_bg;
                findViewById(R.id.recordbloodsugar_askquest).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.recordbloodsugar_status_txt)).setTextColor(Color.parseColor("#ff7b5a"));
                ((TextView) findViewById(R.id.recordbloodsugar_status_txt)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_15), null, null, null);
                break;
        }
        ((TextView) findViewById(R.id.recordbloodsugar_status_txt)).setText(sugarText);
        findViewById(R.id.recordbloodsugar_top_lab_layout).setBackgroundResource(bgRecord);

        // The memo text is cleared when empty so a refresh does not keep showing an earlier memo.
        if (!TextUtils.isEmpty(bloodSugarDetail.getSugar().getMemo())) {
            ((TextView) findViewById(R.id.recordbloodsugar_memo_txt)).setText(bloodSugarDetail.getSugar().getMemo());
            findViewById(R.id.recordbloodsugar_memo_layout).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.recordbloodsugar_memo_txt)).setText("");
            findViewById(R.id.recordbloodsugar_memo_layout).setVisibility(View.GONE);
        }

        // Both branches keep the food image hidden. With a record, the label shows the total heat,
        // for example "共摄入450千卡" for 450.
        if (bloodSugarDetail.getFoodRecord() == null) {//饮食
            findViewById(R.id.recordbloodsugar_food_more_ico).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_food_add_ico).setVisibility(View.VISIBLE);
            txt_FoodName.setText("");
            img_FoodImage.setVisibility(View.GONE);
        } else {
            findViewById(R.id.recordbloodsugar_food_add_ico).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_food_more_ico).setVisibility(View.VISIBLE);
            img_FoodImage.setVisibility(View.GONE);
            txt_FoodName.setText("共摄入" + bloodSugarDetail.getFoodRecord().getTotalHeat() + "千卡");
        }

        // With a sport record, the plain label is swapped for a row rebuilt by fillSportData.
        if (bloodSugarDetail.getSportRecord() == null) {
            findViewById(R.id.recordbloodsugar_sport_more_ico).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_sport_add_ico).setVisibility(View.VISIBLE);
            findViewById(R.id.recordbloodsugar_sport_have_value_layout).setVisibility(View.GONE);
            txt_SportName.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.recordbloodsugar_sport_add_ico).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_sport_more_ico).setVisibility(View.VISIBLE);
            txt_SportName.setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_sport_have_value_layout).setVisibility(View.VISIBLE);
            fillSportData(bloodSugarDetail.getSportRecord(), (ViewGroup) findViewById(R.id.recordbloodsugar_sport_have_value_layout));
        }

        // A null list and an empty list are both treated as having no drug records.
        if (bloodSugarDetail.getDrugRecord() == null || bloodSugarDetail.getDrugRecord().size() < 1) {
            findViewById(R.id.recordbloodsugar_drug_more_txt).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_drug_add_ico).setVisibility(View.VISIBLE);
            txt_DrugName.setVisibility(View.VISIBLE);
            findViewById(R.id.recordbloodsugar_drug_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.recordbloodsugar_drug_add_ico).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_drug_more_txt).setVisibility(View.VISIBLE);
            txt_DrugName.setVisibility(View.GONE);
            ViewGroup drug_list = (ViewGroup) findViewById(R.id.recordbloodsugar_drug_list);
            drug_list.setVisibility(View.VISIBLE);
            fillDrugData(bloodSugarDetail.getDrugRecord(), drug_list);
        }
    }

    public void getTopColor() {
        View topView = findViewById(R.id.recordbloodsugar_top_lab_layout);
        Bitmap bmp = Bitmap.createBitmap(topView.getMeasuredWidth(),
                topView.getHeight(), Bitmap.Config.ARGB_8888); // set the height and width
        Canvas c = new Canvas(bmp);
    }

    /**
     * Sets the label to the folder name and tags it with the record. It shows the first upload's
     * large picture through Glide only when that picture's address is non-empty, and hides the
     * image otherwise.
     */
    public void fillFoodData(BloodSugarDetail.FoodRecordBean foodRecord) {
        txt_FoodName.setText(foodRecord.getFolderName());
        txt_FoodName.setTag(foodRecord);
        if (foodRecord.getUploadPics().size() > 0 && !TextUtils.isEmpty(foodRecord.getUploadPics().get(0).getPicBig())) {
            Glide.with(this).load(foodRecord.getUploadPics().get(0).getPicBig()).into(img_FoodImage);
            img_FoodImage.setVisibility(View.VISIBLE);
        } else {
            img_FoodImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_recordbloodsugar;
    }

    /**
     * Empties the container and inflates a single row, so each call replaces any earlier sport
     * row.
     */
    public void fillSportData(NewBloodSugarDetail.SportRecordBean bean, ViewGroup parentView) {
        parentView.removeAllViews();
        View viewGroup = LayoutInflater.from(getActivity())
                .inflate(R.layout.recordbloodsugar_sport_item, null);
        LinearLayout type_values = (LinearLayout) viewGroup.findViewById(R.id.recordbloodsugar_sport_type_values);
        type_values.removeAllViews();
        LinearLayout time_values = (LinearLayout) viewGroup.findViewById(R.id.recordbloodsugar_sport_time_values);
        time_values.removeAllViews();
        TextView textTime = new TextView(getActivity());
        textTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textTime.setTextColor(ContextCompat.getColor(getActivity(),R.color.actualblack));
        LinearLayout.LayoutParams textTimeLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both added text views use 16sp text, an 11dp top margin and a 5dp bottom margin,
        // converted to pixels for the current density.
        textTimeLp.setMargins(0, UITool.dip2px(getActivity(),11), 0, UITool.dip2px(getActivity(),5));
        textTime.setLayoutParams(textTimeLp);

        TextView textType = new TextView(getActivity());
        textType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textType.setTextColor(ContextCompat.getColor(getActivity(),R.color.actualblack));
        LinearLayout.LayoutParams textTypeLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textTypeLp.setMargins(0, UITool.dip2px(getActivity(),11), 0, UITool.dip2px(getActivity(),5));
        textType.setLayoutParams(textTypeLp);
        // The time reads as the minutes followed by " 分钟", with only the "分钟" part given the
        // sport_type_text style; for example, 30 gives "30 分钟".
        textTime.setText(UITool.textSpannableStyle(getActivity(), bean.getSportTime() + " 分钟", "分钟", R.style.sport_type_text));
        textType.setText(UITool.sportTypeTextStyle(getActivity(), bean.getSportName(), R.style.sport_type_text));
        type_values.addView(textType);
        time_values.addView(textTime);
        // Both views are tagged with the bean and route taps to sportListener, so they open the
        // same exercise editor as the section header.
        textTime.setTag(bean);
        textType.setTag(bean);
        textTime.setOnClickListener(sportListener);
        textType.setOnClickListener(sportListener);
        parentView.addView(viewGroup);
    }

    /**
     * Rebuilds the list with one inflated row per record, showing the time as HH:mm, the drug name
     * and the quantity.
     */
    public void fillDrugData(List<NewBloodSugarDetail.DrugRecordBean> beans, ViewGroup parentView) {
        parentView.removeAllViews();
        for (int i = 0; i < beans.size(); i++) {
            final NewBloodSugarDetail.DrugRecordBean bean = beans.get(i);
            View viewGroup = LayoutInflater.from(getActivity()).inflate(R.layout.recordbloodsugar_drug_item, null);
            TextView drug_quantity = (TextView) viewGroup.findViewById(R.id.recordbloodsugar_drug_quantity);
            TextView recordbloodsugar_drug_item_name = (TextView) viewGroup.findViewById(R.id.recordbloodsugar_drug_item_name);
            TextView recordbloodsugar_drug_item_time = (TextView) viewGroup.findViewById(R.id.recordbloodsugar_drug_item_time);
            recordbloodsugar_drug_item_time.setText(AppUtil.formatTimeToString(AppUtil.formatTimeToCalendar(bean.getRecordDt()), "HH:mm"));
            recordbloodsugar_drug_item_name.setText(bean.getDrugName());
            // Only the last row hides its divider. With three records, rows 0 and 1 show a divider
            // and row 2 does not.
            if (i == beans.size() - 1) {
                viewGroup.findViewById(R.id.recordbloodsugar_drug_item_lin).setVisibility(View.GONE);
            } else {
                viewGroup.findViewById(R.id.recordbloodsugar_drug_item_lin).setVisibility(View.VISIBLE);
            }
            // Quantity is the number directly followed by the unit, with the unit styled; for
            // example, number 2 and unit "mg" show as "2mg".
            drug_quantity.setText(UITool.textSpannableStyle(getActivity(), bean.getDrugNumber() + bean.getUnit(), bean.getUnit(), R.style.sport_type_text));
            // The tag lets drugListener read this row's id when the row is tapped.
            viewGroup.setTag(bean);
            viewGroup.setOnClickListener(drugListener);
            parentView.addView(viewGroup);
        }
    }
}
