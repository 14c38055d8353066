/*
 * Shows a list of plain strings, one per row, each in a single text view that the holder looks up
 * once when the row is created.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar.dapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.TNBApplication;
import com.tool.new_tools.recyclerView.ListBaseAdapter;

public class ShareSugarRelieveAdapter extends ListBaseAdapter<String> {
    public ShareSugarRelieveAdapter() {
    }

    @Override
    public void listBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position must lie within the data list, which the base adapter owns and the caller
        // fills.
        String bean = this.getDataList().get(position);
        ShareSugarRelieveVeiwHolder vh = (ShareSugarRelieveVeiwHolder) holder;
        vh.mText.setText(bean);
    }

    @Override
    public RecyclerView.ViewHolder listCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application instance as context rather than the adapter's own context
        // field, so rows take the application's theme.
        View v = LayoutInflater.from(TNBApplication.getInstance()).inflate(R.layout.share_relieve_item, parent, false);
        return new ShareSugarRelieveVeiwHolder(v);
    }

    class ShareSugarRelieveVeiwHolder extends RecyclerView.ViewHolder {
        TextView mText;
        public ShareSugarRelieveVeiwHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

}
