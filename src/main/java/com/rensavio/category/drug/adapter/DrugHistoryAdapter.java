/*
 * Binds medication-history rows to list items that show the drug name and the date part of
 * insertDt, with rows grouped under date labels. Call setPositonList before any row other than the
 * first is bound. Its list holds the positions where a new date group starts. getView shows the
 * date only at position 0 and at those positions. It hides a row's bottom divider when the next
 * position starts a group. Taps on the restore view go to the listener passed to the constructor,
 * and the row position is stored as that view's tag.
 */
package com.rensavio.category.drug.adapter;

import android.view.View;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.tnb.R;
import com.rensavio.category.drug.model.PharmacyHistory;

import java.util.ArrayList;

/*用药历史*/
public class DrugHistoryAdapter extends PrivanoBaseAdapter<PharmacyHistory.Row> {
    private View.OnClickListener mOnClickListener;
    private ArrayList<Integer> mPositionList;

    public DrugHistoryAdapter(View.OnClickListener onClickListener) {
        super(BaseApplication.getInstance(), R.layout.drug_history_list_item);
        mOnClickListener = onClickListener;
    }

    @Override
    protected void getView(ViewHolder viewHolder, int position) {
        try {
            PharmacyHistory.Row item = getItem(position);
            TextView mTime = (TextView) viewHolder.get(R.id.tv_time);
            TextView mMdName = (TextView) viewHolder.get(R.id.tv_medicine_name);
            TextView mTvRestoreMedicine = (TextView) viewHolder.get(R.id.tv_restore_medicine);
            View line_bottom = viewHolder.get(R.id.line_bottom);
            mMdName.setText(item.drugName);
            // Keeps the yyyy-MM-dd part: 2017-07-30 23:33:58 becomes 2017-07-30. A shorter
            // insertDt throws, and the catch below swallows it.
            mTime.setText(item.insertDt.substring(0, 10));

            mTvRestoreMedicine.setOnClickListener(mOnClickListener);
            // The tag key is the view's own id, so the listener reads the position back with
            // getTag(R.id.tv_restore_medicine).
            mTvRestoreMedicine.setTag(R.id.tv_restore_medicine, position);
            if (position == 0) {
                mTime.setVisibility(View.VISIBLE);
                line_bottom.setVisibility(View.VISIBLE);
            } else {
                int size = mPositionList.size();
                // With an empty position list, no row after the first shows a date.
                if (size != 0) {
                    for (int i = 0; i < size; i++) {
                        if (mPositionList.get(i) == position) {
                            mTime.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            mTime.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mTime.setVisibility(View.GONE);
                    line_bottom.setVisibility(View.VISIBLE);
                }
            }
            // The last row never has a divider. Any other row loses its divider only when position
            // + 1 opens a new date group.
            if (position != mListDatas.size() - 1) {
                int size = mPositionList.size();
                for (int i = 0; i < size; i++) {
                    if (mPositionList.get(i) == position + 1) {
                        line_bottom.setVisibility(View.GONE);
                        return;
                    } else {
                        line_bottom.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                line_bottom.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list is ignored, and the previously set list stays in use.
     */
    public void setPositonList(ArrayList<Integer> positionList) {
        if (positionList != null) {
            mPositionList = positionList;
        }

    }
}
