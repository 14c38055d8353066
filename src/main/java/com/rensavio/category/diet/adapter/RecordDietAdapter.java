/*
 * Shows a day's diet record in a sectioned list, one section per meal group and one item per food
 * in it. Items reuse their views through a tagged ViewHolder and show the food's name, weight and
 * kilocalories. Each section header takes its title and icon from the section's position, not from
 * any field of the group, so titles match the data only when groups come in the order breakfast,
 * breakfast snack, lunch, lunch snack, dinner, dinner snack.
 */
package com.rensavio.category.diet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.category.diet.model.FoodIndexModel;
import com.rensavio.widget.SectionedBaseAdapter;

import java.util.List;

/**
 * 饮食记录的适配器
 */

public class RecordDietAdapter extends SectionedBaseAdapter {
    Context context;
    private List<FoodIndexModel.ListBeanX> datas;

    public RecordDietAdapter(List<FoodIndexModel.ListBeanX> datas, Context context) {
        this.context = context;
        this.datas = datas;

    }

    @Override
    public Object getItem(int section, int position) {

        // Section indexes the group list and position indexes that group's food list; both lists
        // must be non-null.
        return datas.get(section).getList().get(position);
    }

    @Override
    public int getSectionCount() {
        return datas.size();
    }

    @Override
    public int getCountForSection(int section) {
        return datas.get(section).getList().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // First use inflates the row and caches its views in a ViewHolder set as the tag; recycled
        // rows read the holder back instead of searching the views again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_record_listview, null);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.food_image = (ImageView) convertView
                    .findViewById(R.id.food_image);
            viewHolder.tv_heatNweight = (TextView) convertView
                    .findViewById(R.id.tv_heatNweight);

            viewHolder.calTv = (TextView) convertView
                    .findViewById(R.id.cal);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FoodIndexModel.ListBeanX.ListBean bean = datas.get(section).getList().get(position);
        viewHolder.tv_name.setText(bean.getName());
        viewHolder.tv_heatNweight.setText(bean.getWeight());
        // Kilocalories get the unit 千卡 appended.
        viewHolder.calTv.setText(bean.getCalorie() + "千卡");

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.selection_record_item_istview, null);
        }

        FoodIndexModel.ListBeanX bean = datas.get(section);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView heat = (TextView) convertView.findViewById(R.id.heat);
        // Sections 0 to 5 map to the six meal titles and icons, e.g. section 3 shows "午餐加餐" with
        // yshicon_15. For section 6 or above nothing is set, so a recycled header keeps its
        // earlier text and icon.
        switch (section) {
            case 0:
                title.setText("早餐");
                heat.setText(bean.getHeatSum() + "千卡");
                icon.setImageResource(R.drawable.yshicon_12);
                break;
            case 1:
                title.setText("早餐加餐");
                heat.setText(bean.getHeatSum() + "千卡");
                icon.setImageResource(R.drawable.yshicon_13);
                break;
            case 2:
                title.setText("午餐");
                heat.setText(bean.getHeatSum() + "千卡");

                icon.setImageResource(R.drawable.yshicon_14);
                break;
            case 3:
                title.setText("午餐加餐");
                icon.setImageResource(R.drawable.yshicon_15);
                heat.setText(bean.getHeatSum() + "千卡");
                break;
            case 4:
                title.setText("晚餐");
                icon.setImageResource(R.drawable.yshicon_16);
                heat.setText(bean.getHeatSum() + "千卡");

                break;
            case 5:
                icon.setImageResource(R.drawable.yshicon_17);
                title.setText("晚餐加餐");
                heat.setText(bean.getHeatSum() + "千卡");
                break;
            default:
                break;
        }
        return convertView;
    }
    class ViewHolder {
        public TextView tv_name;
        public ImageView food_image;
        public TextView tv_heatNweight;
        public TextView calTv;
    }
    @Override
    public long getItemId(int section, int position) {
        // Every item reports id 0.
        return 0;
    }


}
