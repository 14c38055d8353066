/*
 * Binds one appointment time slot per list row, showing the start-end time and putting the order
 * button into a past, full or active state.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.common.MyBaseAdapter;
import com.rensavio.mvp.model.doctor.model.NewDoctorAskTellModel;
import com.tool.ResUtil;
import com.tool.ViewHolder;

import java.util.List;

public class NewDoctorAskTellListAdapter extends MyBaseAdapter<NewDoctorAskTellModel.TellList>{

    public NewDoctorAskTellListAdapter(Context context, List<NewDoctorAskTellModel.TellList> datas, int resource) {
        super(context, datas, resource);
    }

    @Override
    protected void doyouself(ViewHolder viewHolder, int position) {
        NewDoctorAskTellModel.TellList tellList = datas.get(position);
        if (tellList == null)
            return;

        TextView tv_btn_order = (TextView) viewHolder.get(R.id.btn_order);
        TextView tv_time = (TextView) viewHolder.get(R.id.tv_time);
        // Joins the two times with a hyphen, so 09:00 and 09:30 give 09:00-09:30.
        tv_time.setText(tellList.startTime + "-" + tellList.endTime);

        // Colors are reset to the normal green and text color before the branches, because a
        // reused row may still carry the grey from a past or full slot.
        tv_btn_order.setTextColor(context.getResources().getColor(R.color.theme_color_green));
        tv_time.setTextColor(context.getResources().getColor(R.color.text_color_1));

        // A past slot wins over a full one. Otherwise the slot is full when total - use is zero or
        // less; for example, total 5 with use 5 gives 0 and disables the button.
        if (tellList.isLast) {
            tv_btn_order.setEnabled(false);
            tv_btn_order.setText(ResUtil.getString(R.string.order_past));
            tv_btn_order.setTextColor(context.getResources().getColor(R.color.line));
            tv_time.setTextColor(context.getResources().getColor(R.color.line));
        } else if( tellList.total - tellList.use <=0 ) {
            tv_btn_order.setEnabled(false);
            tv_btn_order.setText(ResUtil.getString(R.string.order_full));
            tv_btn_order.setTextColor(context.getResources().getColor(R.color.line));
            tv_time.setTextColor(context.getResources().getColor(R.color.line));
        }else {
            tv_btn_order.setText(ResUtil.getString(R.string.order_now));
            tv_btn_order.setEnabled(true);
        }

    }
}
