/*
 * Bottom-anchored dialog that lists a doctor's phone-consultation schedule, one row per day with
 * morning, afternoon and night slots, and reports taps on a slot. The caller passes a
 * DoctorPhoneArrangeModel to setDoctorPhoneArrangeModel. If that happens before the view exists,
 * onLuanch builds the adapter from it; if it happens later, the existing adapter's list is swapped
 * and refreshed. The inner adapter places each day's OrderListBean entries into slot views by
 * orderTime and styles them by status. A tap on a slot finds the matching entry again and passes
 * it to onDateItemonClick, while the bottom button only forwards to refreshBtOnClick.
 */
package com.rensavio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.util.TimeUtil;
import com.rensavio.mvp.ui.personalcenter.myservice.DoctorPhoneArrangeModel;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;

import java.text.ParseException;
import java.util.List;

public class AskTellDateDialog extends DialogFragment {

    TitleBarView titleBarView;

    /**
     * Taken from the constructor when given, otherwise filled from getActivity() in onCreate; used
     * for the layout manager, inflation and colour lookups.
     */
    private Context context;
    private View view;
    private Button button;
    private RecyclerView arrangeRecyclerView;
    private View.OnClickListener refreshBtOnClick;
    private DoctorPhoneArrangeModel doctorPhoneArrangeModel;
    /**
     * Receives slot taps; when null, slot taps do nothing.
     */
    private onDateItemonClick onDateItemonClick;
    /**
     * Created once in onLuanch and kept on the fragment, so a later onLuanch reuses it with
     * whatever list it currently holds.
     */
    private AskTellArrangeAdapter askTellArrangeAdapter;

    public AskTellDateDialog() {
    }

    public AskTellDateDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so it is in place when the dialog is created.
        this.setStyle(STYLE_NORMAL, R.style.AskTellDialog);
        super.onCreate(savedInstanceState);
        // The no-argument constructor leaves context null, so the hosting activity is used
        // instead.
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Animation and gravity are applied to the dialog's window, which already exists when
        // onCreateView runs, so the sheet enters from the bottom.
        getDialog().getWindow().setWindowAnimations(R.style.event_in_up_amin);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        view = inflater.inflate(R.layout.asktell_datedialog, container,true);
        // onLuanch finds every widget through view, so it must run after the inflate above.
        onLuanch();
        return view;
    }


    /**
     * 初始化控件，事件
     */
    public void onLuanch() {
        arrangeRecyclerView = (RecyclerView) view.findViewById(R.id.asktell_datedialog_recyclerView);
        arrangeRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        button = (Button) view.findViewById(R.id.asktell_datedialog_bt);

        TitleBarView titleBarView= (TitleBarView) view.findViewById(R.id.asktell_datedialog_title);
        // The title bar's right icon closes the dialog; the next call gives it a right margin of
        // 14dp converted to pixels for the current screen.
        titleBarView.setRightButton(R.drawable.telephone_44, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        titleBarView.setRightIcoButtonMargin(0,0, UITool.dip2px(getActivity(),14),0);

        // The tap is forwarded only if a refresh listener was registered; the dialog does nothing
        // else with it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refreshBtOnClick != null) {
                    refreshBtOnClick.onClick(view);
                }

            }
        });
        // Without a model the adapter starts with a null list, which getItemCount treats as zero
        // rows until setDoctorPhoneArrangeModel supplies data.
        if (askTellArrangeAdapter == null) {
            List<DoctorPhoneArrangeModel.ListBean> datas = null;
            if (doctorPhoneArrangeModel != null) datas = doctorPhoneArrangeModel.getList();
            askTellArrangeAdapter = new AskTellArrangeAdapter(context, datas);
        }

        arrangeRecyclerView.setAdapter(askTellArrangeAdapter);
        askTellArrangeAdapter.notifyDataSetChanged();
    }


    /**
     * 日历适配器
     */
    class AskTellArrangeAdapter extends RecyclerView.Adapter<AskTellArrangeAdapter.ViewHolder> {


        private Context context;
        /**
         * Shared reference to the model's list, replaced as a whole by setListBeans; null means no
         * rows.
         */
        List<DoctorPhoneArrangeModel.ListBean> listBeans;

        public AskTellArrangeAdapter(Context context, List<DoctorPhoneArrangeModel.ListBean> datas) {
            this.context = context;
            this.listBeans = datas;
        }

        public List<DoctorPhoneArrangeModel.ListBean> getListBeans() {
            return listBeans;
        }

        /**
         * Does not notify; the caller must call notifyDataSetChanged, as
         * setDoctorPhoneArrangeModel does.
         */
        public void setListBeans(List<DoctorPhoneArrangeModel.ListBean> listBeans) {
            this.listBeans = listBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the ViewHolder constructor sets explicit layout params
            // on the row.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.asktell_date_dialog_list_item, null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            DoctorPhoneArrangeModel.ListBean listBean = listBeans.get(position);
            // The day is stored on the holder so the shared slot click listener can find that
            // day's entries later.
            holder.bean = listBean;
            holder.week.setText(listBean.getWeekend());
            try {
                // Reformats the day from yyyy-MM-dd to MM/dd; a value that does not parse leaves
                // the date label blank instead of failing the bind.
                String s = TimeUtil.fomateTime("yyyy-MM-dd", "MM/dd", listBean.getDate());
                holder.date.setText(s);

            } catch (ParseException e) {
                e.printStackTrace();
                holder.date.setText("");
            }

            // Holders are recycled, so all three slots are reset before entries are applied;
            // otherwise a day with fewer entries would keep an earlier day's labels.
            holder.cleanUiData();

            // A day with no entries keeps all three slots blank.
            if (listBean.getOrderList() == null || listBean.getOrderList().size() <= 0) {
                return;
            }

            List<DoctorPhoneArrangeModel.ListBean.OrderListBean> list = listBean.getOrderList();
            for (DoctorPhoneArrangeModel.ListBean.OrderListBean bean : list) {
                TextView viewUI = null;
                String timeStr = "";
                int orderTime = -1;
                // orderTime "1", "2" and "3" select the morning, afternoon and night views; any
                // other value leaves viewUI null and the entry is skipped.
                switch (bean.getOrderTime()) {
                    case "1":
                        orderTime = 0;
                        break;
                    case "2":
                        orderTime = 1;
                        break;
                    case "3":
                        orderTime = 2;
                        break;
                }
                switch (orderTime) {
                    case 0:
                        viewUI = holder.morning;
                        break;
                    case 1:
                        viewUI = holder.afternoon;
                        break;
                    case 2:
                        viewUI = holder.night;
                        break;

                }

                if (viewUI == null) {
                    continue;
                }
                // A null status is replaced with an empty string on the bean itself, because a
                // switch on a null String throws a NullPointerException; the empty string then
                // takes the default branch.
                if (bean.getStatus() == null) {
                    bean.setStatus("");
                }
                // Defaults kept by statuses "3" and "4", which change only the label.
                int c = R.color.text_color_3;
                int backageColor = R.color.backage_color1;
                int status = -1;
                // Example: status "2" maps to 1, giving orange text, the label 已预约 and a white
                // background; an unknown status gives an empty label in green on the default
                // colour.
                switch (bean.getStatus()) {
                    case "1":
                        status = 0;
                        break;
                    case "2":
                        status = 1;
                        break;
                    case "3":
                        status = 2;
                        break;
                    case "4":
                        status = 3;
                        break;
                }
                switch (status) {
                    case 0:
                        c = R.color.txt_green;
                        timeStr = "预约";
                        backageColor = R.drawable.seletion_default_btn;
                        break;
                    case 1:
                        c = R.color.text_orange;
                        timeStr = "已预约";
                        backageColor= R.color.white;
                        break;
                    case 2:
                        timeStr = "已满";
                        break;
                    case 3:
                        timeStr = "过期";
                        break;
                    default:
                        c = R.color.txt_green;
                        break;

                }


                viewUI.setText(timeStr);
                viewUI.setTextColor(ContextCompat.getColor(context, c));

                // backageColor holds either a drawable id or a colour id, so the drawable is
                // recognised by its id and set as a resource; every other value is resolved as a
                // colour.
                if (backageColor==R.drawable.seletion_default_btn){
                    viewUI.setBackgroundResource(backageColor);
                }else {
                    viewUI.setBackgroundColor(ContextCompat.getColor(context, backageColor));
                }

            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return listBeans == null ? 0 : listBeans.size();

        }

        class ViewHolder extends RecyclerView.ViewHolder {
            DoctorPhoneArrangeModel.ListBean bean;
            TextView week, date, morning, afternoon, night;
            /**
             * One listener shared by this holder's three slot views; it reads bean at click time,
             * so it always acts on the day bound most recently.
             */
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean == null) {
                        return;
                    }
                    // Any view other than afternoon or night counts as morning (0); order + 1
                    // gives the orderTime string, so a tap on night gives order 2 and matches the
                    // entry "3".
                    int order = 0;
                    switch (view.getId()) {
                        case R.id.asktell_datedialog_list_item_afternoon:
                            order = 1;
                            break;
                        case R.id.asktell_datedialog_list_item_night:
                            order = 2;
                            break;
                    }
                    DoctorPhoneArrangeModel.ListBean.OrderListBean orderListBean1 = null;
                    for (DoctorPhoneArrangeModel.ListBean.OrderListBean orderListBean : bean.getOrderList()) {
                        // The first entry with that orderTime is the one used.
                        if (orderListBean.getOrderTime() != null && orderListBean.getOrderTime().equals(order + 1 + "")) {
                            orderListBean1 = orderListBean;
                            break;
                        }
                    }
                    // A callback fires only for a slot with a matching entry that has a status,
                    // and only if a listener is set; blank slots stay silent.
                    if (orderListBean1 != null && orderListBean1.getStatus() != null && onDateItemonClick != null) {
                        onDateItemonClick.onItemClick(bean, orderListBean1);
                    }
                }
            };

            public ViewHolder(View itemView) {
                super(itemView);
                // Each row is given the full display width, read through the dialog's window,
                // because the item was inflated with no parent to supply params.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(getDialog().getWindow().getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                week = (TextView) itemView.findViewById(R.id.asktell_datedialog_list_item_week);
                date = (TextView) itemView.findViewById(R.id.asktell_datedialog_list_item_date);
                morning = (TextView) itemView.findViewById(R.id.asktell_datedialog_list_item_morning);
                afternoon = (TextView) itemView.findViewById(R.id.asktell_datedialog_list_item_afternoon);
                night = (TextView) itemView.findViewById(R.id.asktell_datedialog_list_item_night);
                initEvent();
            }

            public void initEvent() {
                morning.setOnClickListener(onClickListener);
                afternoon.setOnClickListener(onClickListener);
                night.setOnClickListener(onClickListener);
            }

            /**
             * Uses the same colour as the default background in onBindViewHolder, so an empty slot
             * looks the same as one with no special status.
             */
            public void cleanUiData() {
                morning.setText("");
                morning.setBackgroundResource(R.color.backage_color1);
                afternoon.setText("");
                afternoon.setBackgroundResource(R.color.backage_color1);
                night.setText("");
                night.setBackgroundResource(R.color.backage_color1);
            }

        }

    }

    public void setRefreshBtOnClick(View.OnClickListener refreshBtOnClick) {
        this.refreshBtOnClick = refreshBtOnClick;
    }

    public DoctorPhoneArrangeModel getDoctorPhoneArrangeModel() {
        return doctorPhoneArrangeModel;
    }

    public void setDoctorPhoneArrangeModel(DoctorPhoneArrangeModel doctorPhoneArrangeModel) {
        // Before the adapter exists, the model is only stored for onLuanch to pick up; afterwards
        // the adapter's list is swapped and refreshed once the RecyclerView is set up.
        this.doctorPhoneArrangeModel = doctorPhoneArrangeModel;
        if (askTellArrangeAdapter != null) {
            askTellArrangeAdapter.setListBeans(doctorPhoneArrangeModel.getList());
            if (arrangeRecyclerView != null) {
                askTellArrangeAdapter.notifyDataSetChanged();
            }
        }
    }

    public AskTellDateDialog.onDateItemonClick getOnDateItemonClick() {
        return onDateItemonClick;
    }

    public void setOnDateItemonClick(AskTellDateDialog.onDateItemonClick onDateItemonClick) {
        this.onDateItemonClick = onDateItemonClick;
    }

    /**
     * Callback for a tapped slot, given the day and its matching time-slot entry.
     */
    public interface onDateItemonClick {
        /**
         * 日期对应 时间的点击事件
         *
         * @param bean           对应的日期对象
         * @param orderListBean1 对应的时段对象
         */
        void onItemClick(DoctorPhoneArrangeModel.ListBean bean, DoctorPhoneArrangeModel.ListBean.OrderListBean orderListBean1);
    }
}
