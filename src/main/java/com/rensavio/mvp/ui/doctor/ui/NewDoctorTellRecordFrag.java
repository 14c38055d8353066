/*
 * Shows a user's phone-consultation records with one doctor studio and sends them on to booking or
 * purchase screens. onLaunch reads the studio, server and package ids from the arguments and sets
 * up the views, and each onResume reloads the record from the server. The response is kept in
 * doctorTellRecordMode, which every click handler reads, so until a load succeeds the buttons
 * either do nothing or only go back. Depending on whether phone service is open, active or
 * expired, and whether any records exist, a load shows an empty panel, fills the list through
 * upDate, or replaces this screen with the booking confirmation. OrderAdapter draws each order row
 * with a relative date and a colored status label.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.doctor.model.DoctorTellRecordMode;
import com.rensavio.mvp.ui.personalcenter.myservice.MyServiceConfirm;
import com.rensavio.mvp.ui.personalcenter.myservice.MyServiceDetail;
import com.rensavio.widget.RoundImageView;
import com.rensavio.widget.TitleBarView;
import com.tool.ImageLoaderUtil;
import com.tool.UITool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewDoctorTellRecordFrag extends BaseFragment {
    private RecyclerView recyclerView;
    private OrderAdapter mAdapter;
    /**
     * Copied from the launch arguments; studioId is also the only post value of the load, and
     * goToMyServiceConfirm parses it with Long.parseLong, so it must hold a numeric string there.
     */
    private String studioId, serverId, packageId;
    private RoundImageView roundImageView;
    private TextView txtleaveNum;
    private TextView txtName;
    /**
     * Latest server response, replaced on every successful load; null until the first one arrives
     * or if the server returns no body.
     */
    private DoctorTellRecordMode doctorTellRecordMode;
    /**
     * Row most recently tapped in the list, kept after navigating to the detail screen.
     */
    DoctorTellRecordMode.OrderListBean bean;
    @Override
    public int getViewLayoutId()
    {
        return R.layout.new_doctor_tell_record;
    }

    /**
     * Returns early on a null bundle, which leaves the views unbound and no listeners set. Loading
     * itself is not started here but in onResume.
     */
    @Override
    public void onLaunch(Bundle bundle)
    {
        super.onLaunch(bundle);
        if (bundle == null)
            return;
        studioId = bundle.getString("StudioId");
        serverId = bundle.getString("ServerId", "");
        packageId = bundle.getString("PackageId", "");
        initViews();
        initEvent();
        // At launch doctorTellRecordMode is still null, so this check is true and the spinner
        // shows; only this first load gets a spinner, although every load response cancels it.
        if (isCanLoadUserServer())
            showProgressDialog(getString(R.string.msg_loading));
    }

    /**
     * Handles the single button on the empty panel, whose label loadData sets to back or buy.
     */
    private void initEvent()
    {
        findViewById(R.id.new_doctor_tell_record_no_data_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Service not opened, or nothing loaded yet: the button reads back, so it just
                // leaves the screen.
                if (doctorTellRecordMode == null || doctorTellRecordMode.getIsPhone() == 0)// 操作按钮
                {
                    FragmentMrg.toBack(getActivity());
                } else {
                    if (doctorTellRecordMode == null)
                        return;
                    int is_have = doctorTellRecordMode.getIsHavePhoneService();
                    int is_expir = doctorTellRecordMode.getIsPhoneServiceExpired();
                    int leaveNum = doctorTellRecordMode.getLeaveNum();
                    // Since the model is non-null here, this returns only when an active,
                    // unexpired service still has a positive count; for example leaveNum 0 or -1
                    // falls through and opens the studio page.
                    if ((is_have == 1 && is_expir != 1) && (doctorTellRecordMode == null || leaveNum > 0)) {
                        return;// 电话服务仍可用
                    }
                    Bundle bundle = new Bundle();
                    // The studio page is keyed by studioId from the launch arguments, not by the
                    // doctor id used in the dialog below.
                    bundle.putString("HOSPITAL_ID", studioId);
                    FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, true);
                }
            }
        });
    }

    private void initViews()
    {

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBarView.setLeftDefault(this);
        // The empty panel starts hidden and is only shown by loadData for the not-opened and
        // no-service cases.
        findViewById(R.id.new_doctor_tell_record_no_data).setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.tell_record_recyclerview);
        roundImageView = (RoundImageView) findViewById(R.id.tell_record_image);
        txtleaveNum = (TextView) findViewById(R.id.tell_record_leavenum);
        txtName = (TextView) findViewById(R.id.tell_record_name);

        // Book button. It opens the confirmation while this screen stays underneath, or explains
        // why booking is blocked.
        findViewById(R.id.tell_record_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (doctorTellRecordMode == null) {
                    return;
                }
                // leaveNum -1 means unlimited, as upDate shows, so both a positive count and -1
                // allow booking as long as the service is not expired.
                if ((doctorTellRecordMode.getLeaveNum() > 0 || doctorTellRecordMode.getLeaveNum() == -1)
                        && doctorTellRecordMode.getIsPhoneServiceExpired() != 1) {
                    goToMyServiceConfirm(false);
                    return;
                }
                String string;
                // Expiry takes priority in the message, so an expired service with leftover count
                // is reported as expired.
                if (doctorTellRecordMode.getIsPhoneServiceExpired() == 1) {
                    string = "服务已过期,请购买";
                } else {
                    string = "电话咨询次数不够,请购买";
                }
                new CustomDialog.Builder(getActivity()).setTitle(R.string.prompt)
                        .setMessage(string)
                        .setNegativeButton(R.string.gobuy, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("HOSPITAL_ID", doctorTellRecordMode.getDoctorId() + "");
                                FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, true);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * True until a response with isPhone equal to 1 arrives, so at launch it always allows the
     * spinner.
     */
    public boolean isCanLoadUserServer()
    {
        return (doctorTellRecordMode == null || doctorTellRecordMode.getIsPhone() != 1);
    }

    /**
     * Opens MyServiceConfirm with the studio details and remaining count. It does nothing unless a
     * model with both a studio name and a head image url has loaded. With pop true, this fragment
     * is removed first so back does not return to an empty record screen.
     */
    public void goToMyServiceConfirm(boolean pop)
    {
        if (doctorTellRecordMode == null ||
                (doctorTellRecordMode.getStudioName() == null || doctorTellRecordMode.getHeadImageUrl() == null)
            ) {
            return;
        }
        if (pop) {
            FragmentMrg.removeFragment(this);
        }
        Bundle bundle = new Bundle();
        bundle.putString("StudioName", doctorTellRecordMode.getStudioName());
        bundle.putString("perRealPhoto", doctorTellRecordMode.getHeadImageUrl());
        // Long.parseLong throws NumberFormatException if studioId is null or not numeric; the same
        // parsed value is sent as both StudioId and DoctorId.
        bundle.putLong("StudioId", Long.parseLong(studioId));
        bundle.putString("ServerId", serverId);
        bundle.putString("PackageId", packageId);
        bundle.putLong("DoctorId", Long.parseLong(studioId));
        bundle.putInt("getLeaveNum", doctorTellRecordMode.getLeaveNum());
        FragmentMrg.toFragment(getActivity(), MyServiceConfirm.class, bundle, false);
    }

    /**
     * Posts studioId to the record endpoint with caching off, so each call reflects the current
     * server state.
     */
    public void loadData()
    {
        @SuppressWarnings("unchecked")
        ObjectLoader<DoctorTellRecordMode> loader = new ObjectLoader();
        loader.setNeedCache(false);
        loader.putPostValue("studioId", studioId);
        loader.loadBodyObject(DoctorTellRecordMode.class, ConfigUrlMrg.NEW_DOC_TELL_RECORD, loader.new CallBack() {
            @Override
            public boolean onFail(int code)
            {
                // A failed request still has to close the spinner from onLaunch before showing the
                // network toast.
                cancelProgressDialog();
                showToast(R.string.not_network);
                return super.onFail(code);
            }

            @Override
            public void onBodyObjectSuccess(boolean isParseSuccess, DoctorTellRecordMode mode)
            {
                super.onBodyObjectSuccess(isParseSuccess, mode);
                doctorTellRecordMode = new DoctorTellRecordMode();
                // The freshly built instance is discarded at once; the field ends up holding the
                // parsed response, which may be null.
                doctorTellRecordMode = mode;
                cancelProgressDialog();
                if (doctorTellRecordMode == null)
                    return;
                // isPhone 0 means the doctor has not opened phone service: show the empty panel
                // with a back button.
                if (doctorTellRecordMode.getIsPhone() == 0)// 没开通
                {
                    findViewById(R.id.new_doctor_tell_record_no_data).setVisibility(View.VISIBLE);
                    findViewById(R.id.new_doctor_tell_record_content).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.new_doctor_tell_record_no_data_txt)).setText(R.string.notopen_tell_server);
                    ((TextView) findViewById(R.id.new_doctor_tell_record_no_data_bt)).setText(R.string.back);
                    ((ImageView) findViewById(R.id.new_doctor_tell_record_no_data_img)).setImageResource(R.drawable.telephone_11);
                } else {
                    findViewById(R.id.new_doctor_tell_record_no_data).setVisibility(View.GONE);
                    int is_have = doctorTellRecordMode.getIsHavePhoneService();
                    int is_expir = doctorTellRecordMode.getIsPhoneServiceExpired();
                    // The record list is shown when the service is active and unexpired, or when
                    // past orders exist even without an active service.
                    if (is_have == 1 && is_expir != 1
                            || (doctorTellRecordMode.getOrderList() != null && doctorTellRecordMode.getOrderList().size() >= 1)) {// 该医生有使用中的电话咨询 or 有咨询记录
                        // With no orders, the list is still shown when leaveNum is 0 or below,
                        // which includes -1 for unlimited. Only an active service with no orders
                        // and a positive count, for example 3, skips the list and goes straight to
                        // booking.
                        if (doctorTellRecordMode.getOrderList() != null && doctorTellRecordMode.getOrderList().size() >= 1
                                || doctorTellRecordMode.getLeaveNum() <= 0) {
                            upDate(mode);
                            findViewById(R.id.new_doctor_tell_record_no_data).setVisibility(View.GONE);
                            findViewById(R.id.new_doctor_tell_record_content).setVisibility(View.VISIBLE);
                            return;
                        }
                        findViewById(R.id.new_doctor_tell_record_content).setVisibility(View.GONE);
                        // Hides the list and replaces this fragment with the confirmation, so the
                        // user lands on booking directly.
                        goToMyServiceConfirm(true);
                        //没有在使用中的电话服务
                    } else {
                        // No active service and no records: empty panel whose button, per
                        // initEvent, opens the studio page to buy.
                        findViewById(R.id.new_doctor_tell_record_no_data).setVisibility(View.VISIBLE);
                        findViewById(R.id.new_doctor_tell_record_content).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.new_doctor_tell_record_no_data_txt)).setText(R.string.not_tell_server);
                        ((TextView) findViewById(R.id.new_doctor_tell_record_no_data_bt)).setText(R.string.gobuy);
                        ((ImageView) findViewById(R.id.new_doctor_tell_record_no_data_img)).setImageResource(R.drawable.telephtwo_01);
                    }
                }

            }
        });
    }

    /**
     * Fills the header and list from a response and is called only after the content panel is
     * chosen. It reuses one adapter across reloads and replaces only its data.
     */
    public void upDate(DoctorTellRecordMode model)
    {
        if (model == null) {
            return;
        }
        if (model.getLeaveNum() != -1) {
            String numStr = model.getLeaveNum() + "";
            String txt = "剩余" + numStr + "次";
            // The count is highlighted from index 2, after the two-character prefix. For example
            // leaveNum 12 gives a six-character text with characters 2 to 4 red, covering 12.
            txtleaveNum.setText(UITool.edTextStyle(getActivity(), txt, 2, 2 + numStr.length(), R.style.red_txt_color));
        } else {
            // -1 is shown as an unlimited label instead of a number.
            String numStr = "不限次数";
            txtleaveNum.setText(numStr);
        }
        txtName.setText(model.getStudioName());
        String url = model.getHeadImageUrl();
        if (url != null) {
            ImageLoaderUtil.getInstance(getContext()).displayImage(url, roundImageView, ImageLoaderUtil.doc_options);  //加载图片
        }

        // The adapter and layout manager are created only on the first call; later reloads reach
        // the notifyDataSetChanged below.
        if (mAdapter == null) {
            mAdapter = new OrderAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position)
                {
                    // Reads the row from the current model rather than the adapter, so the
                    // position must index the same order list that was last passed to setDataList.
                    bean = doctorTellRecordMode.getOrderList().get(position);
                    if (bean == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("doctorName", doctorTellRecordMode.getStudioName());
                    bundle.putString("planDate", bean.getPlanDate());
                    bundle.putString("mobile", bean.getMobile());
                    bundle.putString("status", bean.getStatus() + "");
                    bundle.putString("statusContent", bean.getStatusContent());//状态
                    bundle.putString("orderTime", bean.getOrderTime());
                    if (doctorTellRecordMode != null) {
                        bundle.putString("perRealPhoto", doctorTellRecordMode.getHeadImageUrl());
                    }
                    bundle.putString("advisoryContent", bean.getAdvisoryContent());//咨询内容
                    // Also stores the row's phone number in the shared static ConfigParams.mobile,
                    // where other screens can read it.
                    ConfigParams.mobile = bean.getMobile();
                    FragmentMrg.toFragment(getActivity(), MyServiceDetail.class, bundle, true);
                }

                @Override
                public void onItemLongClick(View view, int position)
                {

                }
            });
        }
        mAdapter.setDataList(model.getOrderList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads on every resume, including after returning from the confirmation or purchase
     * screens, so counts and records stay current. The load is posted through ThreadHandler with a
     * 100 argument rather than run inline.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run()
            {
                loadData();
            }
        }, 100);
    }

    /**
     * Renders the order rows of the current record. The list reference given to setDataList is
     * stored as is, and a null list shows zero rows.
     */
    class OrderAdapter extends RecyclerView.Adapter<NewDoctorTellRecordFrag.OrderAdapter.OrderHolder> {
        private List<DoctorTellRecordMode.OrderListBean> dataList;
        private OnItemClickLitener mOnItemClickLitener;

        public List<DoctorTellRecordMode.OrderListBean> getDataList()
        {
            return dataList;
        }

        public void setDataList(List<DoctorTellRecordMode.OrderListBean> dataList)
        {
            this.dataList = dataList;
        }

        /**
         * Creates the list on first use, then refreshes the whole list rather than a single item.
         */
        public void addDate(DoctorTellRecordMode.OrderListBean bean)
        {
            if (dataList == null)
                dataList = new ArrayList<>();
            dataList.add(bean);
            NewDoctorTellRecordFrag.OrderAdapter.this.notifyDataSetChanged();
        }

        public void removeDate(DoctorTellRecordMode.OrderListBean bean)
        {
            if (dataList == null)
                return;
            dataList.remove(bean);
            NewDoctorTellRecordFrag.OrderAdapter.this.notifyDataSetChanged();
        }

        public void setOnItemClickLitener(OnItemClickLitener listener)
        {
            this.mOnItemClickLitener = listener;
        }

        @Override
        public NewDoctorTellRecordFrag.OrderAdapter.OrderHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new NewDoctorTellRecordFrag.OrderAdapter.OrderHolder(
                    LayoutInflater.from(getActivity()).inflate(R.layout.new_doctor_tell_record_item, parent, false)
            );
        }

        /**
         * Captured once when the adapter is created, so relative dates compare against that
         * moment, not the time each row is bound.
         */
        private Calendar nowCalendar = Calendar.getInstance();

        @Override
        public void onBindViewHolder(NewDoctorTellRecordFrag.OrderAdapter.OrderHolder holder, final int position)
        {
            DoctorTellRecordMode.OrderListBean model = dataList.get(position);
            //时间
            if (model.getOrderTime() != null) {
                // A row with an order time shows its start and end times; otherwise it shows the
                // morning label.
                holder.timeText.setText(model.getStartTime() + "-" + model.getEndTime());
            } else {
                holder.timeText.setText(R.string.morning);
            }
            //日期
            String date = model.getPlanDate();
            if (date != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date parse = sdf.parse(date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parse);
                    int y = calendar.get(Calendar.YEAR);
                    int m = calendar.get(Calendar.MONTH);
                    int d = calendar.get(Calendar.DAY_OF_MONTH);
                    // A relative label replaces the date only within the same year and month. For
                    // example, if today is the 10th, a plan date of the 11th shows tomorrow and
                    // the 13th keeps its text.
                    if (y == nowCalendar.get(Calendar.YEAR) && m == nowCalendar.get(Calendar.MONTH)) {
                        if (d == nowCalendar.get(Calendar.DAY_OF_MONTH)) {
                            date = getString(R.string.today);
                        } else if (d == nowCalendar.get(Calendar.DAY_OF_MONTH) + 1) {
                            date = getString(R.string.tomorrow);
                        } else if (d == nowCalendar.get(Calendar.DAY_OF_MONTH) + 2) {
                            date = getString(R.string.dayaftertomorrow);
                        }
                    }
                    holder.dateText.setText(date);
                } catch (ParseException e) {
                    holder.dateText.setText(model.getPlanDate());
                    e.printStackTrace();
                }
            }
            //状态
            String state = getString(R.string.appointmenttimeout);
            int colorType = R.drawable.shape_label_red;
            switch (model.getStatus()) {
                case 0:
                    state = getString(R.string.notused);
                    colorType = R.drawable.shape_label_gray;  //灰
                    break;
                case 1:
                    state = getString(R.string.alreadycompleted);
                    colorType = R.drawable.shape_label_green;
                    break;
                case 2:
                    state = getString(R.string.appointmenttimeout);
                    colorType = R.drawable.shape_label_red;
                    break;
                case 3:
                    state = getString(R.string.appointmentfailed);
                    colorType = R.drawable.shape_label_red;
                    break;
                case 4:
                    state = getString(R.string.appointmentcancel);
                    colorType = R.drawable.shape_label_gray;
                    break;
            }
            holder.bt_lable.setBackgroundResource(colorType);
            holder.bt_lable.setText(state);

            // Listeners are only set when a click listener was registered before binding; each
            // click reports the position captured at bind time.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        mOnItemClickLitener.onItemClick(view, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view)
                    {
                        mOnItemClickLitener.onItemLongClick(view, position);
                        // Returning false leaves the long press unconsumed, so it is not treated
                        // as handled.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Caches the date, time and status label views of one row.
         */
        class OrderHolder extends RecyclerView.ViewHolder {

            TextView dateText;
            TextView timeText;
            TextView bt_lable;
            DoctorTellRecordMode.OrderListBean orderListBean;

            public OrderHolder(View view)
            {
                super(view);
                dateText = (TextView) view.findViewById(R.id.record_item_date);
                timeText = (TextView) view.findViewById(R.id.record_item_time);
                bt_lable = (TextView) view.findViewById(R.id.record_item_lable);
            }
        }
    }

    /**
     * Row click callback for OrderAdapter; the fragment uses only onItemClick, and positions index
     * the current order list.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
