/*
 * Adapter for a list of food entries. Each row shows a picture, a name, heat per 100 grams and an
 * optional eating-advice tag. Row views are inflated once, then reused through a ViewHolder stored
 * as the view tag. The list passed to the constructor is kept by reference, so changes to it show
 * once the adapter is notified.
 */
package com.rensavio.category.diet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.category.diet.model.FoodList;
import com.tool.ImageLoaderUtil;

import java.util.List;

public class FoodListAdapter extends BaseAdapter {
    private List<FoodList.ObjBean> obj;
    private Context ctx;

    public FoodListAdapter(Context ctx, List<FoodList.ObjBean> obj) {
        this.obj = obj;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return obj.size();
    }

    @Override
    public Object getItem(int position) {
        return obj.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // First use of a row view: inflate it and cache its four child views in a holder. A
        // recycled view gets its holder back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.new_item_food_second, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.food_image = (ImageView) convertView.findViewById(R.id.food_image);
            holder.tv_heatNweight = (TextView) convertView.findViewById(R.id.tv_heatNweight);
            holder.eat_advice = (TextView) convertView.findViewById(R.id.eat_advice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FoodList.ObjBean objBean = obj.get(position);
        ImageLoaderUtil.getInstance(ctx).displayImage(objBean.getPicture(), holder.food_image, ImageLoaderUtil.default_options);
        holder.tv_name.setText(objBean.getName());
        // getHeat is multiplied by 100 and shown with two decimals in the default locale; for
        // example, a heat of 0.52 shows as 52.00kcal/100克.
        holder.tv_heatNweight.setText(String.format("%.2fkcal/100克", objBean.getHeat() * 100));
        // The advice text is shown for any non-empty value. Only the three known values change the
        // background and colour (green, red, yellow); any other value keeps the style that the
        // reused view already had.
        if (!TextUtils.isEmpty(objBean.getSwtjzs())) {
            holder.eat_advice.setText(objBean.getSwtjzs());
            if ("适宜吃".equals(objBean.getSwtjzs())) {
                holder.eat_advice.setBackgroundResource(R.drawable.bg_color_cornner_green);
                holder.eat_advice.setTextColor(Color.parseColor("#66cc66"));
            } else if ("谨慎吃".equals(objBean.getSwtjzs())) {
                holder.eat_advice.setBackgroundResource(R.drawable.bg_color_cornner_red);
                holder.eat_advice.setTextColor(Color.parseColor("#ff2a00"));
            } else if ("少量吃".equals(objBean.getSwtjzs())) {
                holder.eat_advice.setBackgroundResource(R.drawable.bg_color_cornner_yellow);
                holder.eat_advice.setTextColor(Color.parseColor("#ffa200"));
            }
            holder.eat_advice.setVisibility(View.VISIBLE);
        } else {
            // Empty or null advice hides the tag; since views are reused, visibility is set in
            // both branches.
            holder.eat_advice.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the four child views found at inflation, so rebinding skips findViewById.
     */
    class ViewHolder {
        public TextView eat_advice;
        public TextView tv_name;
        public ImageView food_image;
        public TextView tv_heatNweight;
    }
}
