/*
 * Shows past diet records as a list, one row per meal: meal name and icon from the record's
 * period, the folder name, the blood sugar before and after the meal and their difference, plus a
 * grid of uploaded photos. Sugar values are colored by comparing them with low and high limits
 * read once from ConfigParams in the constructor. Each bind builds a small grid adapter over that
 * record's pictures. Several parts of the shared row layout are hidden or shown on every bind so
 * recycled rows always start from the same fixed state.
 */
package com.rensavio.category.diet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.category.diet.model.RecordListBean;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.widget.GridView4Conflict;
import com.tool.ImageLoaderUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 饮食记录列表的Adapter
 */

public class OldHistoryListAdapter extends RecyclerView.Adapter<OldHistoryListAdapter.OldHistoryListViewHolder> {
    private final Context context;
    /**
     * Upper and lower sugar limits used by configTextViewColor, parsed from ConfigParams strings;
     * a non-numeric string makes the constructor throw NumberFormatException.
     */
    private float hightValue;
    private float lowValue;
    /**
     * Per-row scratch values held in fields; onBindViewHolder resets them to 0 on each bind before
     * reading that row's entries, so one row's values never carry into the next.
     */
    private Float beforeSugarValue;
    private Float afterSugarValue;
    private List<RecordListBean> dataList;
    private LayoutInflater layoutInflater;
    /**
     * Indexed by period minus one: periods 1 to 4 give 早餐, 午餐, 晚餐 and 加餐.
     */
    private final String[] mealTimes = new String[]{"早餐", "午餐", "晚餐", "加餐"};
    private final int[] mealImgRes = new int[]{R.drawable.yinshi_10, R.drawable.yinshi_12, R.drawable.yinshi_14, R.drawable.yinshi_16_};

    public OldHistoryListAdapter(Context context, List<RecordListBean> dataList) {
        this.dataList = dataList;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;

        hightValue = Float.parseFloat(ConfigParams.getSugarHightValue(context));
        lowValue = Float.parseFloat(ConfigParams.getSugarLowValue(context));
    }

    @Override
    public OldHistoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_record_input_diet_listview, parent, false);
        return new OldHistoryListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OldHistoryListViewHolder holder, int position) {

        // One decimal place, e.g. 5.63 shows as "5.6".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化设置

        holder.add_or_move_canteen.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);
        holder.bottomView.setVisibility(View.VISIBLE);
        holder.bottomContent.setVisibility(View.GONE);



        final RecordListBean db = dataList.get(position);
        // Example: period 2 gives index 1, so the row shows yinshi_12, "午餐", and the labels "午餐前"
        // and "午餐后". The image index is capped at 3, so any period above 3 uses the 加餐 icon.
        int mealIndex = db.getPeriod() - 1;
        if (mealIndex > 2) {
            holder.mealImg.setImageResource(mealImgRes[3]);
        } else {
            holder.mealImg.setImageResource(mealImgRes[mealIndex]);
        }
        holder.mealTime.setText(mealTimes[mealIndex]);
        holder.mealContent.setText(db.getFolderName());

        holder.before_mealtime.setText(mealTimes[mealIndex] + "前");
        holder.after_mealtime.setText(mealTimes[mealIndex] + "后");

        // A paramCode containing "before" fills the before-meal value; any other code fills the
        // after-meal value. A value the meal lacks stays 0.
        beforeSugarValue = afterSugarValue = 0f;
        // If several entries fall on one side, the last one read wins.
        for (RecordListBean.Diet diet : db.getMplms()) {
            if (diet.getParamCode().contains("before")) {
                beforeSugarValue = Float.valueOf(diet.getValue());
            } else {
                afterSugarValue = Float.valueOf(diet.getValue());
            }
        }


        // Zero means no reading: the text shows "- - " in black instead of a colored number.
        if (beforeSugarValue == 0) {
            holder.before_sugarvalue.setTextColor(context.getResources().getColor(R.color.black));
            holder.before_sugarvalue.setText("- - ");
        } else {
            configTextViewColor(holder.before_sugarvalue, beforeSugarValue);
            holder.before_sugarvalue.setText(decimalFormat.format(beforeSugarValue));

        }
        if (afterSugarValue == 0) {
            holder.after_sugarvalue.setTextColor(context.getResources().getColor(R.color.black));
            holder.after_sugarvalue.setText("- - ");

        } else {
            configTextViewColor(holder.after_sugarvalue, afterSugarValue);
            holder.after_sugarvalue.setText(decimalFormat.format(afterSugarValue));

        }

        // The difference needs both readings; e.g. 5.6 before and 8.0 after shows "2.4".
        if (afterSugarValue == 0 || beforeSugarValue == 0) {
            holder.dif_value.setText("- - ");
        } else {
            holder.dif_value.setText(decimalFormat.format(afterSugarValue - beforeSugarValue));
        }

        List<RecordListBean.UploadPicsBean> uploadPics = db.getUploadPics();
        // A new grid adapter is made on each bind over the record's picture list, which must be
        // non-null since getCount reads its size.
        GridViewAdapter adapter = new GridViewAdapter(uploadPics);
        holder.gridview.setAdapter(adapter);

    }

    /**
     * Below lowValue is blue, above hightValue is red, and anything from lowValue to hightValue
     * inclusive is green; e.g. with limits 4 and 7, 3.5 is blue, 7 is green and 7.5 is red.
     */
    private void configTextViewColor(TextView tv, float sugarValue) {
        if (sugarValue < lowValue) {
            tv.setTextColor(context.getResources().getColor(R.color.index_record_blue));
        } else if (sugarValue > hightValue) {
            tv.setTextColor(context.getResources().getColor(R.color.index_record_red));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.index_record_green));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class OldHistoryListViewHolder extends RecyclerView.ViewHolder {


        private ImageView mealImg;
        private TextView mealTime;
        private TextView mealContent;
        private TextView before_mealtime;
        private TextView after_mealtime;
        private TextView before_sugarvalue;
        private TextView after_sugarvalue;
        private TextView dif_value;
        private TextView add_or_move_canteen;
        private GridView4Conflict gridview;
        private View lineView;
        private View bottomView;
        private View bottomContent;

        OldHistoryListViewHolder(View itemView) {
            super(itemView);
            mealImg = itemView.findViewById(R.id.meal_img);
            mealTime = itemView.findViewById(R.id.meal_time);
            mealContent = itemView.findViewById(R.id.name);
            before_mealtime = itemView.findViewById(R.id.before_mealtime);

            after_mealtime = itemView.findViewById(R.id.after_mealtime);
            before_sugarvalue = itemView.findViewById(R.id.before_sugarvalue);
            after_sugarvalue = itemView.findViewById(R.id.after_sugarvalue);

            dif_value = itemView.findViewById(R.id.dif_value);
            add_or_move_canteen = itemView.findViewById(R.id.add_or_move_canteen);
            lineView = itemView.findViewById(R.id.line_temp);
            bottomView = itemView.findViewById(R.id.bottomline);
            bottomContent = itemView.findViewById(R.id.bottomcontent);
            gridview = (GridView4Conflict) itemView.findViewById(R.id.gridview);
        }

    }


    /**
     * Feeds one record's photos to the row's grid, loading the small version of each picture.
     */
    private class GridViewAdapter extends BaseAdapter {

        private List<RecordListBean.UploadPicsBean> uploadPics;
        private List<ImageView> imageViews = new ArrayList<>();

        public GridViewAdapter(List<RecordListBean.UploadPicsBean> uploadPics) {
            this.uploadPics = uploadPics;
        }

        @Override
        public int getCount() {
            return uploadPics.size();
        }

        @Override
        public Object getItem(int position) {
            return uploadPics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view on every call; convertView is not reused.
            View view = layoutInflater.inflate(R.layout.item_record_diet_gridview, parent, false);
            ImageView imageView = view.findViewById(R.id.image);
            String picPath = uploadPics.get(position).getPicSmall();
            // Appends this ImageView only while the list holds no more entries than position, so
            // repeated calls for a position already covered add nothing.
            if (imageViews.size() <= position) {
                imageViews.add(imageView);
            }
            ImageLoaderUtil.getInstance(context).displayImage(picPath, imageView, ImageLoaderUtil.default_options);
            return view;
        }
    }
}
