/*
 * Renders a sectioned member-profile list from a list of MemberArchive sections, each counted by
 * getItemCount with its position 0 acting as the section header. getCount, getItem and
 * getItemViewType all walk the sections with a running offset to map a flat list position to a
 * section and an index inside it. getView uses that mapping to choose between a header row, which
 * has an icon and a label, and a key/value row whose look depends on the item's type and code.
 * While binding, getView also reads and writes the adapter's sex field and writes the member's
 * photo and name into UserMrg.DEFAULT_MEMBER, so what a row shows can depend on which rows were
 * bound before it.
 */
package com.rensavio.mvp.ui.personalcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive;
import com.tool.ImageLoaderUtil;
import com.tool.UserMrg;

import java.util.ArrayList;

public class BaseFileCategoryAdapter extends BaseAdapter {
    private final static int TYPE_CATEGORY_ITEM = 0;

    private final static int TYPE_ITEM = 1;

    private Context mContext;

    /**
     * Value name of the selected sex choice, or null when it is unknown. getView sets it when it
     * binds the sex row and reads it when it binds restrained choices. setSex lets a caller seed
     * it before those rows are drawn.
     */
    private String sex = null;

    private LayoutInflater mInflater;

    /**
     * Each section counts its header in getItemCount, and its getItem(0) returns the header
     * string, so a section with two fields reports 3.
     */
    private ArrayList<MemberArchive> mListData;

    public BaseFileCategoryAdapter(Context context,
                                   ArrayList<MemberArchive> listData) {
        mListData = listData;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public ArrayList<MemberArchive> getmListData() {
        return mListData;
    }

    public void setmListData(ArrayList<MemberArchive> mListData) {
        this.mListData = mListData;
    }

    @Override
    public int getCount() {
        // Total rows across all sections, headers included; a null list gives 0, and sections of
        // sizes 3 and 4 give 7.
        int count = 0;
        if (mListData != null) {
            for (MemberArchive year : mListData) {
                count += year.getItemCount();
            }
        }
        return count;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView consult isEnabled for each row, which is what keeps
        // the header rows from being clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        return getItemViewType(position) != TYPE_CATEGORY_ITEM ? true : false;
    }

    @Override
    public Object getItem(int position) {
        // Subtracts each section's size until the remaining index fits. With sizes 3 and 4,
        // position 4 skips the first section (offset becomes 3) and returns section two's
        // getItem(1); position 3 returns section two's getItem(0), its header.
        int offset = 0;
        if (mListData != null && position >= 0 && position <= getCount()) {
            for (MemberArchive year : mListData) {
                int size = year.getItemCount();
                if (position - offset < size) {
                    return year.getItem(position - offset);
                }
                offset += size;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a header exactly when it equals the start offset of some section. With
        // sizes 3 and 4 that is positions 0 and 3, and every other position is an ordinary item.
        int offset = 0;
        if (mListData != null && position >= 0 && position <= getCount()) {
            for (MemberArchive year : mListData) {
                int size = year.getItemCount();
                if (position - offset == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                offset += size;
            }
        }

        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because there are two view types, a recycled convertView always comes from the same
        // layout as this position, so the getTag cast in the item branch matches the holder set
        // when that layout was inflated.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CATEGORY_ITEM:
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.basefile_linerlayout_item, null);
                }
                ImageView ivIcon = (ImageView) convertView
                        .findViewById(R.id.iv_icon);
                TextView tvPCode = (TextView) convertView
                        .findViewById(R.id.basicfile_tv_pcode);
                // The header string carries a label followed by an image URL. Text before the
                // first "http" becomes the label, and "http" plus the text between the first and
                // second "http" is loaded into the icon, so the string must contain "http".
                String code = (String) getItem(position);
                tvPCode.setText(code.split("http")[0]);
                String urls = "http" + code.split("http")[1];

                ImageLoaderUtil.getInstance(mContext).displayImage(urls,
                        ivIcon, ImageLoaderUtil.default_options);
                break;
            case TYPE_ITEM:
                ViewHolder mHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.basefile_content_item, null);
                    mHolder = new ViewHolder();
                    mHolder.basicfileKey = (TextView) convertView
                            .findViewById(R.id.basicfile_key);
                    mHolder.basicfileValue = (TextView) convertView
                            .findViewById(R.id.basicfile_value);
                    mHolder.view = convertView.findViewById(R.id.view_1);
                    mHolder.spriteLine = convertView.findViewById(R.id.sprite_line);
                    mHolder.ivHead = (ImageView) convertView.findViewById(R.id.head_image);
                    mHolder.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                    mHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
                    convertView.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) convertView.getTag();
                }
                MemberArchive.Item model = (MemberArchive.Item) getItem(position);
                if (model != null) {

                    // Only a sex item with at least two choices updates the field, taking the
                    // selected choice whose name is male or female. Rows bound after it then see
                    // that sex.
                    if (model.getItemCode() != null
                            && model.getItemCode().equals("sex")
                            && model.getItemList() != null && model.getItemList().size() >= 2) {
                        for (MemberArchive.Item.ItemChoose item : model.getItemList()) {
                            if (item.getValueName() != null && (item.getValueName().equals("男") || item.getValueName().equals("女"))) {
                                if (item.getIsValue().equals("1")) {
                                    sex = item.getValueName();
                                }
                            }
                        }
                    }
                    mHolder.basicfileKey.setText(model.getDictName());
                    // Choice types: the value text is cleared first so a recycled row doesn't keep
                    // the previous text, then it is filled from the selected choice.
                    if (model.getItemType().equals("1-1")
                            || model.getItemType().equals("1-2")) {
                        mHolder.ivHead.setVisibility(View.GONE);
                        mHolder.basicfileValue.setVisibility(View.VISIBLE);
                        mHolder.ivRightArrow.setVisibility(View.VISIBLE);
                        //选择
                        mHolder.basicfileValue.setText("");
                        if (model.getItemList() != null
                                && model.getItemList().size() > 0) {
                            for (int i = 0; i < model.getItemList().size(); i++) {
                                MemberArchive.Item.ItemChoose item = model
                                        .getItemList().get(i);
                                if (item != null) {
                                    // A selected choice marked as restrained ("2") shows its
                                    // selected sub-options joined by commas. Any other selected
                                    // choice shows its own name and ends the loop, so with several
                                    // selections the last restrained one or the first plain one
                                    // decides the text.
                                    if (item.getIsValue().equals("1")) {
                                        if (item.getIsRestrain().equals("2")) {
                                            if (item.getRestrainList() != null && item.getRestrainList().getItemList() != null
                                                    && item.getRestrainList().getItemList().size() > 0) {
                                                StringBuilder sb = new StringBuilder();
                                                // 限制：妊娠糖尿病只在性别未知或为女时显示
                                                if (!((item.getValueName()!=null )&&(item
                                                        .getValueName().equals("妊娠糖尿病"))
                                                        && !(sex == null || sex.equals("女")))) {

                                                    if ((item.getValueName()!=null )&&(item.getValueName()
                                                            .equals("妊娠糖尿病"))) {
                                                        sb.append(item.getValueName());
                                                        sb.append(",");
                                                    } else {
                                                        for (int j = 0; j < item.getRestrainList().getItemList().size(); j++) {
                                                            MemberArchive.Item.ItemChoose.RestrainList.MemberName name = item.getRestrainList().getItemList().get(j);
                                                            if (name != null) {
                                                                if (name
                                                                        .getIsValue().equals("1")) {
                                                                    sb.append(name.getValueName());
                                                                    sb.append(",");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Drops the trailing comma, turning "a,b," into
                                                // "a,b"; an empty builder is left as it is.
                                                if (sb.length() > 0) {
                                                    sb.deleteCharAt(sb.length() - 1);
                                                }
                                                mHolder.basicfileValue.setText(sb.toString());
                                            }
                                        } else {
                                            mHolder.basicfileValue.setText(item
                                                    .getValueName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (model.getItemType().equals("3")
                            || model.getItemType().equals("4")
                            || model.getItemType().equals("5")) {
                        // The real-photo field shows an image built from picUrl plus picPath
                        // instead of text, and that URL is also stored as the default member's
                        // photo.
                        if (model.getItemCode().equals("perRealPhoto")) {
                            mHolder.ivHead.setVisibility(View.VISIBLE);
                            mHolder.basicfileValue.setVisibility(View.GONE);
                            mHolder.ivRightArrow.setVisibility(View.VISIBLE);
                            //头像
                            String url = model.getPicUrl() + model.getPicPath();
                            ImageLoaderUtil.getInstance(mContext)
                                    .displayImage(url, mHolder.ivHead,
                                            ImageLoaderUtil.user_options);
                            UserMrg.DEFAULT_MEMBER.photo = url;
                        } else {
                            mHolder.ivHead.setVisibility(View.GONE);
                            mHolder.basicfileValue.setVisibility(View.VISIBLE);
                            if (model.getItemCode().equals("memberHeight")) {
                                mHolder.ivRightArrow.setVisibility(View.VISIBLE);
                                // An empty height is written back into the model as "0", so the
                                // row shows "0cm", and later reads of this item see "0".
                                if (TextUtils.isEmpty(model.getValues())) {
                                    model.setValues("0");
                                }
                                mHolder.basicfileValue.setText(model.getValues() + "cm");
                            } else if (model.getItemCode().equals("memberWeight")) {
                                mHolder.ivRightArrow.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(model.getValues())) {
                                    model.setValues("0");
                                }
                                mHolder.basicfileValue.setText(model.getValues() + "kg");
                            } else if (model.getItemCode().equals("memberBmi")) {
                                // BMI gets no arrow, and INVISIBLE keeps the arrow's space so the
                                // value lines up with the rows that have one.
                                mHolder.ivRightArrow.setVisibility(View.INVISIBLE);
                                mHolder.basicfileValue.setText(model.getValues() + "");
                            } else {
                                mHolder.ivRightArrow.setVisibility(View.VISIBLE);
                                mHolder.basicfileValue.setText(model.getValues() + "");
                            }
                            // Binding the name row copies its value into the default member's
                            // name.
                            if (model.getItemCode().equals("memberName")) {
                                UserMrg.DEFAULT_MEMBER.name = model.getValues() + "";
                            }
                        }

                    }
                }

                // The extra spacer view_1 shows only on the very last row of the list.
                if (position == getCount() - 1) {
                    mHolder.view.setVisibility(View.VISIBLE);
                } else {
                    mHolder.view.setVisibility(View.GONE);
                }
                // section2 steps through each section's last position. With sizes 3 and 4 it takes
                // the values 2 and 6, and those rows swap the inner separator for a full bottom
                // line. The else branch runs for every section that doesn't match, so other rows
                // end with the inner separator visible.
                int section2 = -1;
                for (MemberArchive year : mListData) {
                    int size = year.getItemCount();
                    section2 += size;
                    if (position == section2) {
                        mHolder.spriteLine.setVisibility(View.GONE);
                        mHolder.bottomLine.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        mHolder.spriteLine.setVisibility(View.VISIBLE);
                        mHolder.bottomLine.setVisibility(View.GONE);
                    }
                }

                break;
        }
        return convertView;
    }

    private class ViewHolder {
        TextView basicfileKey;
        TextView basicfileValue;
        ImageView ivHead;
        ImageView ivRightArrow;
        View view,spriteLine,bottomLine;
    }

}
