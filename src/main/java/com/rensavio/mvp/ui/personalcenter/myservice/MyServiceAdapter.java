/*
 * Binds booked-service entries to RecyclerView rows: listCreateViewHolder inflates one item layout
 * per row and wraps its four text views in a holder, and listBindViewHolder fills them from the
 * entry at that position in mDataList. Coded status and period values are replaced with display
 * text, and the status also picks a matching background.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.TNBApplication;
import com.tool.new_tools.recyclerView.ListBaseAdapter;

public class MyServiceAdapter extends ListBaseAdapter<MyServiceModel> {

    @Override
    public void listBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Assumes listCreateViewHolder produced every holder, since the cast below accepts only
        // MyServiceIndexViewHolder.
        final MyServiceModel androidBean = mDataList.get(position);
        MyServiceIndexViewHolder myservice = (MyServiceIndexViewHolder) holder;
        myservice.team.setText(androidBean.doctorName);
        myservice.time.setText(androidBean.orderTime);
        myservice.data.setText(androidBean.planDate);
        // The server-supplied text is shown first, so a status code not matched below keeps this
        // text and whatever background the row already had.
        myservice.statusCount.setText(androidBean.statusContent);

        // Codes 0 and 4 share one background, 2 and 3 share another, and 1 has its own; each case
        // also sets its own label.
        switch (androidBean.status) {
            case "0"://未使用

                myservice.statusCount.setBackgroundResource(R.drawable.shap_myservice_res);
                myservice.statusCount.setText("未使用");
                break;

            case "4":
                myservice.statusCount.setBackgroundResource(R.drawable.shap_myservice_res);
                myservice.statusCount.setText("已取消");
                break;
            case "1":

                myservice.statusCount.setBackgroundResource(R.drawable.shap_myservice_resok);
                myservice.statusCount.setText("已完成");
                break;
            case "2":
                myservice.statusCount.setBackgroundResource(R.drawable.shap_myservice_rescanel);
                myservice.statusCount.setText("预约超时");
                break;
            case "3":
                myservice.statusCount.setBackgroundResource(R.drawable.shap_myservice_rescanel);
                myservice.statusCount.setText("预约失败");
                break;
        }

        // Replaces the raw period code with a label, e.g. "2" shows the afternoon text; other
        // values stay as the raw orderTime set above.
        switch (androidBean.orderTime) {
            case "1":
                myservice.time.setText("上午");
                break;
            case "2":
                myservice.time.setText("下午");
                break;
            case "3":
                myservice.time.setText("晚上");
                break;
        }
    }

    class MyServiceIndexViewHolder extends RecyclerView.ViewHolder {

        TextView data, time, team, statusCount;

        public MyServiceIndexViewHolder(View itemView) {
            super(itemView);
            data = (TextView) itemView.findViewById(R.id.myservice_data);
            time = (TextView) itemView.findViewById(R.id.myservice_time);
            team = (TextView) itemView.findViewById(R.id.myservice_team);
            statusCount = (TextView) itemView.findViewById(R.id.myservice_status);
        }
    }

    @Override
    public RecyclerView.ViewHolder listCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and attachToRoot false, so the parent's layout
        // params apply but the RecyclerView itself attaches the row.
        View view = LayoutInflater.from(TNBApplication.getInstance()).inflate(R.layout.myservice_item, parent, false);
        return new MyServiceIndexViewHolder(view);
    }
}
