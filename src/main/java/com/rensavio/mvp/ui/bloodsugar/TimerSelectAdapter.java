/*
 * Supplies TheTimeModel entries as text rows to a TosAdapterView and styles them around the
 * selected position, so the chosen row is largest and darkest and its neighbours are less so.
 * getView styles each row from the stored selected index when the row is bound. onItemSelected
 * updates that index and also restyles the visible children directly, without waiting for a
 * rebind. The list is shared by reference through setList and getList. There are three tiers: size
 * 20 black for the selection, size 18 for its immediate neighbours, and size 16 for every other
 * row.
 */
package com.rensavio.mvp.ui.bloodsugar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.rensavio.guides.wheelview.TosAdapterView;

import java.util.List;

public class TimerSelectAdapter extends BaseAdapter implements TosAdapterView.OnItemSelectedListener {

    private List<TheTimeModel> list;

    public void setList(List<TheTimeModel> list) {
        this.list = list;
    }

    public List<TheTimeModel> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setList is called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the text view of the row bound most recently; each getView call reassigns it before
     * using it.
     */
    TextView tv_text;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.sugar_select_item, null);
        }
        // Looked up on every bind because no holder is stored in the view's tag.
        tv_text = (TextView) convertView.findViewById(R.id.tv_text);
        tv_text.setText(list.get(position).timeStr);
        // Example: with seletedIndex 5, row 5 gets size 20, rows 4 and 6 get size 18, and all
        // other rows get size 16. Each branch sets both size and colour, so a recycled view
        // carries no style over from its previous position.
        if (position == seletedIndex) {
            tv_text.setTextColor(Color.parseColor("#000000"));
            tv_text.setTextSize(20);
        } else if (position == seletedIndex - 1 || position == seletedIndex + 1) {
            tv_text.setTextColor(Color.parseColor("#333333"));
            tv_text.setTextSize(18);
        } else {
            tv_text.setTextColor(Color.parseColor("#666666"));
            tv_text.setTextSize(16);
        }

        return convertView;
    }

    /**
     * Position of the current selection. It stays 0 until setSeletedIndex or onItemSelected
     * changes it, so row 0 is styled as selected at first.
     */
    int seletedIndex;

    public int getSeletedIndex() {
        return seletedIndex;
    }

    public void setSeletedIndex(int seletedIndex) {
        this.seletedIndex = seletedIndex;
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        setSeletedIndex(position);
        // Each child update has its own try block, so an exception at one offset, such as near the
        // ends of the list, skips only that row while the other offsets are still styled.
        try {
            ((TextView) parent.getChildAt(seletedIndex).findViewById(R.id.tv_text)).setTextSize(20);
            ((TextView) parent.getChildAt(seletedIndex).findViewById(R.id.tv_text)).setTextColor(Color.parseColor("#000000"));
        } catch (Exception e) {
        }
        try {
            ((TextView) parent.getChildAt(seletedIndex - 1).findViewById(R.id.tv_text)).setTextSize(18);
            ((TextView) parent.getChildAt(seletedIndex - 1).findViewById(R.id.tv_text)).setTextColor(Color.parseColor("#333333"));
        } catch (Exception e) {
        }
        try {
            ((TextView) parent.getChildAt(seletedIndex + 1).findViewById(R.id.tv_text)).setTextSize(18);
            ((TextView) parent.getChildAt(seletedIndex + 1).findViewById(R.id.tv_text)).setTextColor(Color.parseColor("#333333"));
        } catch (Exception e) {
        }
        // Rows two away are set back to the smallest tier, so a row that was a neighbour before a
        // one-step move loses its emphasis.
        try {
            ((TextView) parent.getChildAt(seletedIndex - 2).findViewById(R.id.tv_text)).setTextSize(16);
            ((TextView) parent.getChildAt(seletedIndex - 2).findViewById(R.id.tv_text)).setTextColor(Color.parseColor("#666666"));
        } catch (Exception e) {
        }
        try {
            ((TextView) parent.getChildAt(seletedIndex + 2).findViewById(R.id.tv_text)).setTextSize(16);
            ((TextView) parent.getChildAt(seletedIndex + 2).findViewById(R.id.tv_text)).setTextColor(Color.parseColor("#666666"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }

}
