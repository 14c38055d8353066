/*
 * Supplies one row per string in the given array and draws each as a tag label. The row at the
 * stored selection is green and shows the check image; every other row is gray with the image
 * hidden. Inflated rows are reused through a holder stored in the view's tag.
 */
package com.rensavio.trj.dietcircles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;

public class HotTagAdapter extends BaseAdapter{
	private String[] tags;
	private Context context;
	/**
	 * Highlighted position; the default -1 matches no row, since positions start at 0.
	 */
	private int clickTemp = -1;
	
	public HotTagAdapter(Context context, String[] tags) {
		this.context = context;
		this.tags = tags;
	}
	
	/**
	 * Only stores the position; rows take the new look on the next getView pass, such as after
	 * notifyDataSetChanged.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}
	
	@Override
	public int getCount() {
		return tags.length;
	}

	@Override
	public Object getItem(int position) {
		return tags[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// A new row is inflated only when there is no recycled view; otherwise its holder is read
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.release_hottag_item, null);
			vHolder = new ViewHolder();
			vHolder.tv = (TextView) convertView.findViewById(R.id.tag_item);
			vHolder.img = (ImageView) convertView.findViewById(R.id.hottag_selected_img);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv.setText(tags[position]);
		// Both branches set background, text color and image visibility, so a recycled row never
		// keeps the styling of its previous position.
		if (clickTemp == position) {
			vHolder.tv.setBackground(context.getResources().getDrawable(R.drawable.rect_round_greencolor));
			vHolder.tv.setTextColor(context.getResources().getColor(R.color.btn_green));
			vHolder.img.setVisibility(View.VISIBLE);
		} else {
			vHolder.tv.setBackground(context.getResources().getDrawable(R.drawable.rect_round_graycolor));
			vHolder.tv.setTextColor(context.getResources().getColor(R.color.text_color_2));
			vHolder.img.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder{
		TextView tv;
		ImageView img;
	}
}
