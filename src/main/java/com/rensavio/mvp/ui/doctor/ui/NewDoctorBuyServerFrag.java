/*
 * Shows the detail page of a service package that can be bought. onLaunch reads the doctor and
 * good ids, builds the list with an inflated header, and shows a loading dialog. Each onResume
 * posts both ids to the server, parses the JSON body with Gson into the shared `mode` field, and
 * passes it to upUi. upUi fills the header with the price, the struck-through original cost, the
 * service period and one row per included item, then gives the intro image URLs to the adapter,
 * whose rows load through Glide. The buy and doctor click handlers read `mode` and return early
 * while it is null, and a scroll-driven Rx stream shows or hides the back-to-top button.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.google.gson.Gson;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.doctor.model.BuyServerModel;
import com.rensavio.mvp.ui.doctor.model.BuyServerModel.PackageBean;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.ImageLoaderUtil;
import com.tool.Log;
import com.tool.UITool;
import com.tool.http.ComveeHttpErrorControl;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * @类目的：商品详情
 */
public class NewDoctorBuyServerFrag extends BaseFragment {
    private TitleBarView mBarView;
    boolean isShowGoTopView = false;
    private LinearLayout mServerItemGroup;
    private TextView mServerDoctorName, mAmount, mServerDate;
    private ImageView photo;
    private TextView tName, tOriCost, tMoney;
    private View headView;
    private ListView imageListView;

    private String doctorId;

    private static int mPub;

    private static final int ONE_HUNDRED = 100;

    private static final double DOUBLE_NUMBER = (double) ONE_HUNDRED;
    /**
     * Phone confirmation dialog. It is built on the first tap and reused afterwards, then
     * dismissed and set to null in onRceycle.
     */
    CustomDialog isTell;
    /**
     * Null until onLaunch reads it from the arguments. It is sent with doctorId in every request
     * and is the only id passed on to the order page.
     */
    private String goodId = null;

    /**
     * The bundle may be null, which leaves both ids null. The progress dialog shown here is
     * cancelled only by the request callback, on success or on failure.
     */
    @Override
    public final void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        if (bundle != null) {
            doctorId = bundle.getString("doctorId");
            goodId = bundle.getString("goodId");
        }
        // initView must run before the request that onResume starts, because upUi writes into the
        // views found here.
        initView();
        showProgressDialog(getString(R.string.msg_loading));

    }

    private void initView() {
        imageListView = (ListView) findViewById(R.id.new_doctor_fragment_buy_server_recyclerview);
        // The header is inflated without a parent and added to the ListView as a header, so it
        // scrolls together with the intro images below it.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.new_doctor_fg_buy_server_context, null);
        mAmount = (TextView) findViewById(R.id.amount_price);
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setTitle(getString(R.string.server_message_title));
        mBarView.setLeftDefault(this);

        photo = (ImageView) headView.findViewById(R.id.doc_server_img);
        tName = (TextView) headView.findViewById(R.id.package_name);
        tMoney = (TextView) headView.findViewById(R.id.package_server_money);
        tOriCost = (TextView) headView.findViewById(R.id.package_fee_num);
        mServerItemGroup = (LinearLayout) headView.findViewById(R.id.new_doctor_fragment_buy_server_items);
        mServerDoctorName = (TextView) headView.findViewById(R.id.new_doctor_fragment_buy_server_doctorname);
        mServerDate = (TextView) headView.findViewById(R.id.new_doctor_fragment_buy_server_date_);

        // The back-to-top button starts hidden, and the scroll stream below decides its visibility
        // afterwards.
        findViewById(R.id.new_doctor_fragment_buy_server_gototop).setVisibility(View.GONE);
        serverPackageAdapter = new ServerPackageAdapter(getActivity());

        imageListView.setAdapter(serverPackageAdapter);
        imageListView.addHeaderView(headView);
        // 列表滚动到顶部时隐藏“回到顶部”按钮，否则显示
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // The OnSubscribe body runs only when subscribe() is called at the end of the
                // chain, so the scroll listener is installed at that point. onScroll fires
                // repeatedly while scrolling, and distinctUntilChanged passes on only changes. For
                // example, first positions 0, 0, 1, 2, 0 reach the action as true, false, true.
                imageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        Log.e("2017ss   onScroll : " + firstVisibleItem);
                        // The header counts as position 0, so true means the header is still at
                        // least partly on screen and the button is hidden.
                        if (firstVisibleItem < 1) {
                            subscriber.onNext(true);
                        } else {
                            subscriber.onNext(false);
                        }
                    }
                });
            }
        }).distinctUntilChanged().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                Log.e("2017ss   call : " + aBoolean);
                if (aBoolean) {
                    findViewById(R.id.new_doctor_fragment_buy_server_gototop).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.new_doctor_fragment_buy_server_gototop).setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.buy_server).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // mode is null until the first response has been parsed, so taps made before then
                // do nothing.
                if (mode == null) {
                    return;
                }
                // Status 3 shows a sold-out message, matching the label upUi puts on the button.
                // Status 4, labelled as already bought by upUi, ignores the tap without any
                // message. Statuses 1, 2 and any other value go on to ordering.
                if (mode.getBuyStatus() == 3) {
                    new CustomDialog.Builder(getActivity())
                            .setMessage("商品已售完")
                            .setNegativeButton(R.string.txt_iknown, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                    return;
                } else if (mode.getBuyStatus() == 4) {
                    return;
                }
                // When the test-data flag is set, the tap opens the login page instead of the
                // order page.
                if (ConfigParams.IS_TEST_DATA) {
                    toFragment(LoginIndexFragment.class, null, true);
                } else {
                    if (mode == null) {
                        return;
                    }
                    // Only goodId reaches the order page. doctorId is not passed on.
                    NewDoctorServerOrderFrag.toFragment(getActivity(), goodId);
                }
            }
        });
        findViewById(R.id.new_doctor_fragment_buy_server_gototop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolling back to position 0 brings the header into view, and the scroll stream
                // then hides this button again.
                imageListView.smoothScrollToPosition(0);
            }
        });
        findViewById(R.id.new_doctor_fragment_buy_server_tell).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created once and kept in a field. Together with the isShowing
                // check, this stops repeated taps from stacking dialogs.
                if (isTell == null) {
                    isTell = new CustomDialog.Builder(getActivity())
                            .setMessage("拨打电话 4000 - 555  -123 ?")
                            .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                                // This handler belongs to the button labelled yes, which is set as
                                // the negative button. It is the only handler that dials.
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtil.call(getActivity(), "4000555123");
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                }
                if (!isTell.isShowing()) {
                    isTell.show();
                }
            }
        });
        findViewById(R.id.new_doctor_fragment_buy_server_gotodoctor).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == null) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                // Uses the doctor id from the response's doctor info, not the doctorId argument of
                // this page.
                bundle1.putString("HOSPITAL_ID", mode.getDocInfo().getDoctorId());
                FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle1, false);
            }
        });

    }// End initView

    /**
     * Called from the request callback with the parsed model. A null model returns before the
     * content layout is made visible, so the page stays hidden. The rest of the method calls
     * getPackageX() and getDocInfo() without checks, so the response needs both.
     */
    public void upUi(BuyServerModel mBuyServerModel) {
        if (mBuyServerModel == null) {
            return;
        }
        findViewById(R.id.new_doctor_fg_but_server_layout).setVisibility(View.VISIBLE);

        String buyTitle;
        int buyStatus = mBuyServerModel.getBuyStatus();
        // The buy status sets both the button's look and its label. Statuses 1, 2 and unknown
        // values get the blue submit background. Status 3 (sold out) and status 4 (bought) get a
        // flat color. These cases match the click handler, where 3 and 4 stop ordering.
        switch (buyStatus) {
            case 1:
            case 2: {
                findViewById(R.id.buy_server).setBackgroundResource(R.drawable.seletion_btn_blue_bg);
                buyTitle = "提交订单";
                break;
            }
            case 3: {
                findViewById(R.id.buy_server).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sbc_hesfer_fas));
                buyTitle = "已售完";
                break;
            }
            case 4: {
                findViewById(R.id.buy_server).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sbc_hesfer_fas));
                buyTitle = "已购买";
                break;
            }
            default: {
                findViewById(R.id.buy_server).setBackgroundResource(R.drawable.seletion_btn_blue_bg);
                buyTitle = "提交订单";
                break;
            }
        }
        ((TextView) findViewById(R.id.buy_server_txt)).setText(buyTitle);
        if (mBuyServerModel == null) {
            return;
        }
        if (mBuyServerModel != null) {
            ImageLoaderUtil.getInstance(getApplicationContext()).displayImage(mBuyServerModel.getPackageX().getPackageImg(), photo, ImageLoaderUtil.doc_options);
            tName.setText(mBuyServerModel.getPackageX().getPackageName());

            // A null or empty original price hides the struck-through field. Otherwise the field
            // is shown with a yen prefix, so "199" becomes "¥ 199".
            if (mBuyServerModel.getPackageX().getOriginalNum() == null || mBuyServerModel.getPackageX().getOriginalNum().equals("")) {
                tOriCost.setVisibility(View.GONE);
            } else {
                TextPaint textPaint = tOriCost.getPaint();
                // setFlags replaces all paint flags with strike-through alone, which is why
                // anti-aliasing is turned back on in the next line.
                textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                textPaint.setAntiAlias(true);
                tOriCost.setText("¥ " + mBuyServerModel.getPackageX().getOriginalNum());
                tOriCost.setVisibility(View.VISIBLE);
            }
            // The same price string goes to the bottom bar and to the header. Only the style
            // resource passed to UITool.edMoneyTextStyle differs between the two.
            mAmount.setText(UITool.edMoneyTextStyle(getActivity(), String.format("¥ %s", mBuyServerModel.getPackageX().getPackageprice()), 2, R.style.money_text1));
            tMoney.setText(UITool.edMoneyTextStyle(getActivity(), String.format("¥ %s", mBuyServerModel.getPackageX().getPackageprice()), 2, R.style.money_text));
            mServerDoctorName.setText(mBuyServerModel.getDocInfo().getHospitalNameText());

            // Unit codes D, W, M and Y map to day, week, month and year. A null or unknown code
            // keeps the year default.
            String dateType = "年";
            if (mBuyServerModel.getPackageX().getUseUnit() != null) {
                switch (mBuyServerModel.getPackageX().getUseUnit()) {
                    case "D":
                        dateType = "天";
                        break;
                    case "W":
                        dateType = "周";
                        break;
                    case "M":
                        dateType = "月";
                        break;
                    case "Y":
                        dateType = "年";
                        break;
                    default:
                        break;
                }
            }
            // dateType is joined into the format string itself. With a use number of 3 and unit
            // "M", the text reads "服务周期: 3月".
            String txt = String.format("服务周期: %s" + dateType, mBuyServerModel.getPackageX().getUseNum());
            if (txt != null) {
                mServerDate.setText(txt);
            }
            upServerItemView(mBuyServerModel.getPackageX().getList());
            loadImage();
        }
    }// End upUi

    //介绍图片列表
    private void loadImage() {
        // Reads the field mode, not the argument given to upUi. The two are the same object when
        // upUi is called from the request callback.
        serverPackageAdapter.setUrlList(mode.getImageIntroUrl());
        serverPackageAdapter.notifyDataSetChanged();
    }

    /**
     * 商品详情页 接口返回数据渲染
     *
     * @param mList
     */
    public void upServerItemView(List<PackageBean.ListBean> mList) {
        // A null or empty list returns before removeAllViews, so rows from an earlier response
        // stay on screen.
        if (mList == null || mList.size() < 1) return;

        mServerItemGroup.removeAllViews();

        // 11dp is converted to pixels once (33px at density 3.0). It serves as the left margin of
        // every row and as the gap above every row after the first.
        int pix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11F
                , getResources().getDisplayMetrics());

        // The title column is fixed at 95dp so that the memo texts line up across rows.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95F
                , getResources().getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(pix, 0, 0, 0);

        //其他个
        LinearLayout.LayoutParams params2_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2_.setMargins(pix, pix, 0, 0);

        ////第一个
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(pix, 0, 0, 0);
        for (int i = 0; i < mList.size(); i++) {
            PackageBean.ListBean mModel = mList.get(i);
            LinearLayout mItem = new LinearLayout(getActivity());

            // The first row gets no top margin, so the list starts flush with the content above
            // it. Each later row gets the 11dp gap.
            if (i != 0) {
                mItem.setLayoutParams(params2_);
            } else {
                mItem.setLayoutParams(params2);
            }

            mItem.setOrientation(LinearLayout.HORIZONTAL);
            mItem.setGravity(Gravity.CENTER_VERTICAL);

            ImageView taocanImg = new ImageView(getActivity());
            taocanImg.setImageResource(R.drawable.taocan_03);
            mItem.addView(taocanImg);

            TextView serverTitles = new TextView(getActivity());
            serverTitles.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_green));
            serverTitles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            serverTitles.setLayoutParams(params1);
            serverTitles.setText(mModel.getServerTitle());
            serverTitles.setGravity(Gravity.CENTER_VERTICAL);
            mItem.addView(serverTitles);

            TextView serverItems = new TextView(getActivity());
            serverItems.setTextColor(ContextCompat.getColor(getActivity(), R.color.actualblack));
            serverItems.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            serverItems.setGravity(Gravity.CENTER_VERTICAL);
            serverItems.setText(mModel.getMemo());
            // Long memos stay on one line and end with an ellipsis instead of wrapping, which
            // keeps rows the same height.
            serverItems.setSingleLine();
            serverItems.setEllipsize(TextUtils.TruncateAt.END);
            mItem.addView(serverItems);

            mServerItemGroup.addView(mItem);
        }
    }

    /**
     * Opens this page with the only two arguments that onLaunch reads.
     */
    public static void toFragment(FragmentActivity activity, String doctorId, String goodId) {
        Bundle bundle = new Bundle();
        bundle.putString("doctorId", doctorId);
        bundle.putString("goodId", goodId);
        FragmentMrg.toFragment(activity, NewDoctorBuyServerFrag.class, bundle, true);
    }

    public static void toFragment(FragmentActivity activity, int packageType, String packageCode, String
            doctorId, String packageid, int buyState, String packageprice, String originalNum, String goodId) {
        Bundle bundle = new Bundle();
        bundle.putString("doctorId", doctorId);
        bundle.putString("packageCode", packageCode);
        bundle.putString("packageid", packageid);
        bundle.putInt("packageType", packageType);
        bundle.putInt("buyState", buyState);
        bundle.putString("packageprice", packageprice);
        bundle.putString("originalNum", originalNum);
        bundle.putString("goodId", goodId);
        FragmentMrg.toFragment(activity, NewDoctorBuyServerFrag.class, bundle, true);
    }

    /**
     * Set only by the request callback and replaced on every resume. upUi's image step and the buy
     * and doctor click handlers read it.
     */
    BuyServerModel mode;

    @Override
    public final int getViewLayoutId() {
        return R.layout.new_doctor_fg_buy_server;
    }

    private ServerPackageAdapter serverPackageAdapter;

    /**
     * Posts doctorId and goodId, either of which may be null. On success the body is parsed into
     * mode before upUi runs. A body that Gson maps to null leaves the page hidden through upUi's
     * null check.
     */
    private void requestDocServerMessage() {
        ObjectLoader<String> mObjectLoeder = new ObjectLoader<>();
        mObjectLoeder.putPostValue("doctorId", doctorId);
        mObjectLoeder.putPostValue("goodId", goodId);
        mObjectLoeder.setThreadId(ObjectLoader.POOL_THREAD_2);
        mObjectLoeder.loadBodyObject(String.class, ConfigUrlMrg.GET_DOC_SERVER_MESSAGENEW, mObjectLoeder.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean success, String rootBodyObject) {
                super.onBodyObjectSuccess(success, rootBodyObject);
                Gson gson = new Gson();
                mode = gson.fromJson(rootBodyObject, BuyServerModel.class);
                upUi(mode);
                cancelProgressDialog();
            }

            @Override
            public boolean onFail(int error) {
                // Error display is handed to the shared error parser. The loading dialog is closed
                // here too, so a failure does not leave the page blocked.
                ComveeHttpErrorControl.parseError(getActivity(), error);
                cancelProgressDialog();
                return super.onFail(error);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The request runs on every resume, so coming back to this page refreshes the buy status.
        // The loading dialog is shown only in onLaunch, so later refreshes run without it.
        requestDocServerMessage();
    }

    @Override
    public void onRceycle() {
        super.onRceycle();
        // Removing the listener leaves the Rx stream with no source of further values.
        imageListView.setOnScrollListener(null);
        Glide.get(getActivity()).clearMemory();
        // The dialog is dismissed and then set to null, so the next tap on the phone button builds
        // a new one.
        if (isTell != null) {
            isTell.dismiss();
        }
        isTell = null;
    }

    /**
     * Supplies one image row per intro URL below the header. setUrlList keeps the given list by
     * reference, and getCount reports 0 while no list has been set.
     */
    static class ServerPackageAdapter extends BaseAdapter {

        private Context context;
        private List<String> urlList;

        public List<String> getUrlList() {
            return urlList;
        }

        public void setUrlList(List<String> urlList) {
            this.urlList = urlList;
        }

        public ServerPackageAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            return urlList == null ? 0 : urlList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row reuses its holder from the tag, so inflation and findViewById run
            // only for new rows.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.doctor_server_showimage_item, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.doctor_server_showimage_item_img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each row loads its URL with Glide, shows the default image until loading finishes,
            // and caches the resized result on disk under the RESULT strategy.
            Glide.with(context).load(urlList.get(i)).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.default_image)
            .into(viewHolder.imageView);
            return view;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }

}
