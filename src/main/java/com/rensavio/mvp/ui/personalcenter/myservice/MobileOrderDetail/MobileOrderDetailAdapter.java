/*
 * Binds each order line item into one row of the order-detail list. listCreateViewHolder inflates
 * the row layout and wraps it in a MobileOrderDetailViewHolder that caches the row's views.
 * listBindViewHolder then fills those views from the ListBean at the same position in mDataList.
 * The total count, the two dates and the used count each get special handling for sentinel or
 * absent values.
 */
package com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.util.TimeUtil;
import com.rensavio.TNBApplication;
import com.tool.UITool;
import com.tool.new_tools.recyclerView.ListBaseAdapter;

import java.text.ParseException;

public class MobileOrderDetailAdapter extends ListBaseAdapter<MobileOrderDetailModel.ListBean> {

    /**
     * Used only as the styling context passed to UITool.edTextStyle; inflation uses the
     * application instance instead.
     */
    private Context context;

    public MobileOrderDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void listBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MobileOrderDetailModel.ListBean bean = mDataList.get(position);
        MobileOrderDetailViewHolder viewHolder = (MobileOrderDetailViewHolder) holder;
        viewHolder.item_name.setText(bean.packageName);

        // A totalNum of "-1" marks an unlimited package and gets fixed text. A null totalNum falls
        // to the else branch and is concatenated as text.
        if (bean.totalNum != null && bean.totalNum.equals("-1")) {
            viewHolder.item_number.setText("电话咨询: " + "不限次数");
        } else {
            String totalNum = "电话咨询: " + bean.totalNum + " 次";
            // The start index 6 is the length of the "电话咨询: " prefix. For totalNum "5" the string
            // "电话咨询: 5 次" has length 9, so the range 6 to 8 covers "5 " and the red style leaves
            // the prefix and the final character plain.
            viewHolder.item_number.setText(UITool.edTextStyle(context, totalNum, 6, totalNum.length() - 1, R.style.red_txt_color));
        }
        // Each date is reformatted from full date-time text in its own try block, so a start date
        // that fails to parse does not stop the end date or the used count from binding.
        try {
            viewHolder.item_time1.setText(TimeUtil.fomateTime("yyyy-MM-dd HH:mm:ss", "yyy-MM-dd", bean.startDt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            viewHolder.item_time2.setText(TimeUtil.fomateTime("yyyy-MM-dd HH:mm:ss", "yyy-MM-dd", bean.endDt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Rows are recycled, so visibility is set in both branches. That keeps a reused row from
        // carrying over the previous item's state.
        viewHolder.new_doctor_tell_orderdetail_layout.setVisibility(View.VISIBLE);
        // The used-count section is shown only when useNum is present and not "0"; null or "0"
        // hides it entirely.
        if (bean.useNum != null && !bean.useNum.equals("0")) {
            viewHolder.item_number1.setText(bean.useNum);
            viewHolder.new_doctor_tell_orderdetail_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.new_doctor_tell_orderdetail_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder listCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets layout params come from the parent without attaching the
        // view, since RecyclerView attaches it itself.
        View view = LayoutInflater.from(TNBApplication.getInstance())
                .inflate(R.layout.new_doctor_tell_orderdetail_item, parent, false);
        return new MobileOrderDetailViewHolder(view);
    }

    /**
     * Looks up the six row views once per inflated row so that binding does not repeat
     * findViewById.
     */
    class MobileOrderDetailViewHolder extends RecyclerView.ViewHolder {
        LinearLayout new_doctor_tell_orderdetail_layout;
        TextView item_name;
        TextView item_number;
        TextView item_time1;
        TextView item_time2;
        TextView item_number1;

        public MobileOrderDetailViewHolder(View itemView) {
            super(itemView);
            new_doctor_tell_orderdetail_layout = (LinearLayout) itemView.findViewById(R.id.new_doctor_tell_orderdetail_layout);
            item_name = (TextView) itemView.findViewById(R.id.new_doctor_tell_orderdetail_item_packagename);
            item_number = (TextView) itemView.findViewById(R.id.new_doctor_tell_orderdetail_item_number);
            item_time1 = (TextView) itemView.findViewById(R.id.new_doctor_tell_orderdetail_item_time1);
            item_time2 = (TextView) itemView.findViewById(R.id.new_doctor_tell_orderdetail_item_time2);
            item_number1 = (TextView) itemView.findViewById(R.id.new_doctor_tell_orderdetail_item_number1);
        }
    }
}
