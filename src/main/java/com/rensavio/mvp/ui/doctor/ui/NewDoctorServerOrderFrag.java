/*
 * Shows an order-confirmation screen for buying a doctor's service package, identified by a goodId
 * passed in the launch bundle. Each onResume posts that goodId to the confirm-order endpoint,
 * parses the JSON reply into a ServerOrderMode held in a field, and uiUpdate fills the address,
 * package, price and entity rows from it. The click handlers set up in onLaunch read that same
 * field, so they do nothing until a load has succeeded. Paying packs the order fields into a
 * Bundle for PayMrgNew, and on success the order-related fragments are removed from the
 * FragmentMrg stack.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.google.gson.Gson;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.assess.web.WebPayCallBack;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.doctor.model.ServerOrderMode;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.pay.PayMrgNew;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;
import com.tool.UserMrg;

import java.util.List;

public class NewDoctorServerOrderFrag extends BaseFragment {

    private int selectVoucher;

    private LinearLayout mLin_Entity;
    private TextView mConsigneeAddress;    //收货地址
    private TextView mConsigneeTelName;     //收货人姓名和手机号
    private TextView mOffset; //优惠券
    private TextView mCouponPrice;    //优惠券抵扣后的价格
    private TextView mAmount;
    private TextView mPrice;
    private static final int ONE_HUNDRED = 100;
    /**
     * Multiplier that turns the yuan price into fen. It is a double so the multiplication happens
     * before rounding.
     */
    private static final double DOUBLE_NUMBER = 100.0d;
    private String couponId;        //代金券的Id
    private String couponAmount;     //代金券的金额(单位分)
    private String goodId;     //商品ID
    /**
     * Null until the first successful load and replaced by every later load. Each click handler
     * and uiUpdate reads it.
     */
    private ServerOrderMode serverOrderMode;    //确认订单数据

    /**
     * Stores goodId under the key "goodId", which is the key onLaunch reads back.
     */
    public static void toFragment(FragmentActivity fragmentActivity, String goodId) {
        Bundle bd = new Bundle();
        bd.putString("goodId", goodId);
        FragmentMrg.toFragment(fragmentActivity, NewDoctorServerOrderFrag.class, bd, true);
    }


    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        // The bundle must carry "goodId". The value is kept for the request in getData and for the
        // packageOwnerId in the pay bundle.
        goodId = bundle.getString("goodId");
        // Only binds views and listeners here. Order data is fetched from onResume, so fields read
        // by the handlers stay null until that request returns.
        initView();
        initEvent();
    }

    private void initEvent() {
        //医生详情
        findViewById(R.id.new_doctor_fragment_buy_server_gotodoctor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first load the model is null, and a missing doctor id also skips the
                // navigation.
                if (serverOrderMode == null || serverOrderMode.getDocInfo().getDoctorId() == null) {
                    return;
                }
                Bundle bd = new Bundle();
                // The doctor id is passed on under the key "HOSPITAL_ID".
                bd.putString("HOSPITAL_ID", serverOrderMode.getDocInfo().getDoctorId());
                FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bd, true);
            }
        });
        //地址选择
        findViewById(R.id.new_doctor_server_order_frag_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverOrderMode == null || serverOrderMode.getAddressInfo().getAddressUrl() == null) {
                    return;
                }
                String url = serverOrderMode.getAddressInfo().getAddressUrl();
                // Session parameters are joined with "&" when the URL already has a query and with
                // "?" otherwise. For example, "addr?a=1" becomes
                // "addr?a=1&sessionID=S&sessionMemberID=M", while "addr" becomes
                // "addr?sessionID=S&sessionMemberID=M".
                if (url.contains("?")) {
                    url = url + String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                } else {
                    url = url + String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                }
                // Nothing is read back from the page here. Any address change shows up through the
                // reload that onResume performs when this fragment resumes.
                WebNewFrag.toFragment(getActivity(), "地址选择", url);
            }
        });
        //优惠券
        findViewById(R.id.new_doctor_server_order_frag_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //去支付
        findViewById(R.id.new_doctor_server_order_frag_pay_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverOrderMode == null) {
                    return;
                }
                String address = serverOrderMode.getAddressInfo().getDefaultAddress();
                String tel = serverOrderMode.getAddressInfo().getConsigneeTel();
                String name = serverOrderMode.getAddressInfo().getConsigneeName();
                // Address, phone and name are required only for physical goods (isEntity == 1). A
                // value that is null, empty or whitespace-only counts as missing.
                if (serverOrderMode.getIsEntity() == 1 && (address == null || address.trim().equals("") || tel == null || tel.trim().equals("") || name == null || name.trim().equals(""))) {
                    showToast("请先选择收货地址");
                    return;
                }
                // For non-physical orders a missing value is sent as an empty string, so every
                // consignee entry in the bundle is a non-null string.
                if (address == null) {
                    address = "";
                }
                if (tel == null) {
                    tel = "";
                }
                if (name == null) {
                    name = "";
                }
                // In test-data mode no payment request is made and the login screen opens instead.
                if (ConfigParams.IS_TEST_DATA) {
                    toFragment(LoginIndexFragment.class, null, true);
                    return;
                }
                Bundle bd = new Bundle();
                double packageprice;            //商品总价
                try {
                    // A price that cannot be parsed, or is negative, ends the click silently with
                    // no toast. A price of zero goes through.
                    packageprice = Double.parseDouble(serverOrderMode.getPackageX().getPackageprice());
                    if (packageprice < 0) {
                        return;
                    }
                } catch (NumberFormatException e) {
                    return;
                }
                // The price string is in yuan and is sent in fen, rounded to the nearest int. For
                // example, "12.5" becomes 1250.0 and is sent as "1250".
                bd.putString("Packageprice", String.valueOf((int) Math.round(packageprice * DOUBLE_NUMBER)));               //商品总金额
                bd.putString("docName", serverOrderMode.getDocInfo().getHospitalNameText());
                bd.putString("packageName", serverOrderMode.getPackageX().getPackageName());
                // The quantity is always one.
                bd.putString("packageNum", "1");       //购买数量
                bd.putString("packageOwnerId", goodId);         //购买的商品ID
                bd.putString("packageImg", serverOrderMode.getPackageX().getPackageImg());
                // No coupon is applied: the coupon id is empty and the deduction is "0" fen.
                bd.putString("couponId", "");            //选择的代金券NO
                bd.putString("couponAmount", "" + 0);      //抵扣金额（优惠券金额）(单位：分)
                bd.putString("consigneeAddress", address);      //收货地区/详细地址
                bd.putString("consigneeName", name);      //收货人
                bd.putString("consigneeTel", tel);      //收货人电话
                showProgressDialog("");
                PayMrgNew.getIntance(NewDoctorServerOrderFrag.this).requeseBuyDoctorServer(bd, getActivity(), new WebPayCallBack() {
                    @Override
                    public void paySuccess() {
                        // Each fragment is looked up again just before its removal, because
                        // removing one can shift the others' positions. An index of -1 means that
                        // fragment is not on the stack.
                        int index = FragmentMrg.indexOfFragment(NewDoctorServerOrderFrag.class);
                        if (index != -1) {
                            FragmentMrg.removeFragment(index);
                        }
                        index = FragmentMrg.indexOfFragment(NewDoctorBuyServerFrag.class);
                        if (index != -1) {
                            FragmentMrg.removeFragment(index);
                        }
                        index = FragmentMrg.indexOfFragment(NewDoctorAlreadyBuyServerFrag.class);
                        if (index != -1) {
                            FragmentMrg.removeFragment(index);
                        }
                    }

                    // Cancel and failure leave this screen and its data as they are.
                    @Override
                    public void payCancel() {

                    }

                    @Override
                    public void payFailed() {

                    }
                });
            }
        });
    }


    private void initView() {
        TitleBarView title = (TitleBarView) findViewById(R.id.new_doctor_server_order_frag_title);
        title.setLeftDefault(this);
        mLin_Entity = (LinearLayout) findViewById(R.id.new_doctor_server_order_frag_entity);
        mConsigneeAddress = (TextView) findViewById(R.id.new_doctor_server_order_frag_address_txt);
        mConsigneeTelName = (TextView) findViewById(R.id.new_doctor_server_order_frag_address_name_tell);
        mOffset = (TextView) findViewById(R.id.new_doctor_server_order_frag_coupon_txt);
        mCouponPrice = (TextView) findViewById(R.id.new_doctor_serrver_order_frag_couponprice);
        mAmount = (TextView) findViewById(R.id.new_doctor_server_order_frag_amount_price);
        mPrice = (TextView) findViewById(R.id.new_doctor_serrver_order_frag_price);
    }

    //获取数据
    private void getData() {
        // Posts goodId to CONFIRM_ORDER and asks for the body as a raw String, which Gson then
        // parses into the model.
        showProgressDialog("请稍候");
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("goodId", goodId);
        loader.loadBodyObject(String.class, ConfigUrlMrg.CONFIRM_ORDER, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isOnlyOne, String json) {
                super.onBodyObjectSuccess(isOnlyOne, json);
                cancelProgressDialog();
                Gson gson = new Gson();
                // The whole model is replaced on each load. uiUpdate redraws every section from
                // the new object.
                serverOrderMode = gson.fromJson(json, ServerOrderMode.class);
                uiUpdate(serverOrderMode);
                // The content and the pay group become visible only after a successful load. They
                // are set only when not already visible.
                if (findViewById(R.id.new_doctor_server_order_frag_scrollview).getVisibility() != View.VISIBLE) {
                    findViewById(R.id.new_doctor_server_order_frag_scrollview).setVisibility(View.VISIBLE);
                }
                if (findViewById(R.id.group_pay).getVisibility() != View.VISIBLE) {
                    findViewById(R.id.group_pay).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onFail(int errCode) {
                // Dismisses the progress dialog on failure and returns whatever the base callback
                // decides.
                cancelProgressDialog();
                return super.onFail(errCode);
            }

            @Override
            public void onFailDesc(String desc) {
                // The server's failure description is shown to the user as a toast.
                showToast(desc);
                super.onFailDesc(desc);
            }
        });
    }

    public void uiUpdate(ServerOrderMode serverOrderMode) {
        // Only isEntity == 1 shows the address section; any other value hides it.
        if (serverOrderMode.getIsEntity() == 1) { //展示收货地址
            if (serverOrderMode.getAddressInfo().getDefaultAddress() != null && !serverOrderMode.getAddressInfo().getDefaultAddress().equals(""))//判断地址数据
                mConsigneeAddress.setText(serverOrderMode.getAddressInfo().getDefaultAddress());
            else
                mConsigneeAddress.setText("暂无收货地址,请添加选择");
            // Builds the name, then three spaces, then the phone. Name "Li" and phone "138" give
            // "Li   138". With no name the text starts with the three spaces, and with no phone it
            // ends after them.
            StringBuffer consign = new StringBuffer();
            if (serverOrderMode.getAddressInfo().getConsigneeName() != null && !serverOrderMode.getAddressInfo().getConsigneeName().trim().equals("")) { //判断收货人名字并拼接
                consign.append(serverOrderMode.getAddressInfo().getConsigneeName() + "   ");
            } else
                consign.append("   ");

            if (serverOrderMode.getAddressInfo().getConsigneeTel() != null && !serverOrderMode.getAddressInfo().getConsigneeTel().equals("")) {//判断收货人号码并拼接
                consign.append(serverOrderMode.getAddressInfo().getConsigneeTel());
            }

            mConsigneeTelName.setText(consign);
            findViewById(R.id.new_doctor_server_order_frag_address_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.new_doctor_server_order_frag_address_layout).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.package_name)).setText(serverOrderMode.getPackageX().getPackageName());     //设置服务名字
        if (serverOrderMode.getPackageX().getPackageImg() != null) {  //设置服务封面
            Glide.with(getActivity()).load(serverOrderMode.getPackageX().getPackageImg()).diskCacheStrategy(DiskCacheStrategy.RESULT).into((ImageView) findViewById(R.id.doc_server_img));
        }
        // The original price is shown struck through, formatted as "¥ %s", only when it is
        // non-empty; otherwise the view is hidden.
        if (serverOrderMode.getPackageX().getOriginalNum() != null && !serverOrderMode.getPackageX().getOriginalNum().equals("")) { //加显示中划线
            ((TextView) findViewById(R.id.package_fee_num)).setText(String.format("¥ %s", serverOrderMode.getPackageX().getOriginalNum()));
            ((TextView) findViewById(R.id.package_fee_num)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间加分割线
            ((TextView) findViewById(R.id.package_fee_num)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.package_fee_num)).setVisibility(View.GONE);
        }
        //设置服务价钱
        ((TextView) findViewById(R.id.package_server_money)).setText(UITool.edMoneyTextStyle(getActivity(), String.format("¥ %s", serverOrderMode.getPackageX().getPackageprice()), 2, R.style.money_text));
        //设置医生名字
        ((TextView) findViewById(R.id.new_doctor_fragment_buy_server_doctorname)).setText(serverOrderMode.getDocInfo().getHospitalNameText());
        //设置商品价格
        ((TextView) findViewById(R.id.new_doctor_serrver_order_frag_oriprice)).setText(UITool.edMoneyTextStyle(getActivity(), String.format("¥ %s", serverOrderMode.getPackageX().getPackageprice()), 2, R.style.money_text));

        mAmount.setText(UITool.edMoneyTextStyle(getActivity(), String.format("¥ %s", serverOrderMode.getPackageX().getPackageprice()), 2, R.style.money_text));
        mPrice.setText(UITool.edMoneyTextStyle(getActivity(), String.format("¥ %s", serverOrderMode.getPackageX().getPackageprice()), 2, R.style.money_text));
        // The entity rows are rebuilt from the freshly loaded list.
        loadEntity(serverOrderMode.getEntityList());
    }

    //加载物理产品
    public void loadEntity(List<ServerOrderMode.EntityListBean> list) {
        // A null or empty list hides the container and returns before touching its children.
        if (list == null || list.size() < 1) {
            mLin_Entity.setVisibility(View.GONE);
            return;
        }
        mLin_Entity.setVisibility(View.VISIBLE);
        // Clears the old rows first, because every resume reloads the data; without this, rows
        // from earlier loads would pile up.
        mLin_Entity.removeAllViews();
        for (ServerOrderMode.EntityListBean bean : list) {
            // Each bean gets its own inflated row, showing its title and its count after the "数量:
            // " prefix.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_doctor_server_order_entity_item, null);
            TextView productName = (TextView) view.findViewById(R.id.new_doctor_server_order_entity_name);
            TextView productNum = (TextView) view.findViewById(R.id.new_doctor_server_order_entity_num);
            productName.setText(bean.getTitle());
            productNum.setText("数量: " + bean.getNum());
            mLin_Entity.addView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the order on every resume, including after returning from the address page, so
        // the screen reflects the latest server data.
        getData();
    }

    @Override
    public int getViewLayoutId() {
        // The layout that holds every view id looked up in this fragment.
        return R.layout.new_doctor_server_order_fraag;
    }
}
