/*
 * Lists hospitals in a plain AdapterView. Each row shows the distance, a name cut to twelve
 * characters, the city name, an icon, and a divider that is hidden on the last row. The list is
 * held by reference: setList replaces it, addList appends further entries to it, and getList
 * exposes it. Rows are recycled through a holder kept in each view's tag.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.rensavio.mvp.ui.doctor.model.InternetHospitalModel;

import java.util.List;

public class InternetHospitalAdapter extends BaseAdapter
{
	List<InternetHospitalModel.ObjBean> list;

	public void setList(List<InternetHospitalModel.ObjBean> list)
	{
		this.list = list;
	}
	
	public void addList(List<InternetHospitalModel.ObjBean> list)
	{
		// Appends in place to the current list, so setList must already have supplied a non-null,
		// growable list.
		this.list.addAll(list);
	}

	public List<InternetHospitalModel.ObjBean> getList()
	{
		return list;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * Holds the holder of the row being bound; it is reassigned on every getView call.
	 */
	InternetHospitalHolder myHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A view is inflated and its children looked up only when nothing is recycled; otherwise
		// the holder is read back from the tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.internet_hospital_item, null);
			myHolder = new InternetHospitalHolder();
			myHolder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
			myHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			myHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			myHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			myHolder.line = convertView.findViewById(R.id.line);
			convertView.setTag(myHolder);
		} else
		{
			myHolder = (InternetHospitalHolder) convertView.getTag();
		}

		InternetHospitalModel.ObjBean object = list.get(position);

		myHolder.tv_right.setText(object.getDistance());
		// Names longer than 12 characters are cut. A 15-character name shows its first 12
		// characters followed by "...", while a 12-character name is shown whole. getHospitalName
		// must not return null here.
		myHolder.tv_title.setText(object.getHospitalName().length() > 12 ? object.getHospitalName().substring(0, 12)+"..."
		        : object.getHospitalName());
		myHolder.tv_content.setText(object.getCityName());
		// The square cover URL is loaded unless it equals the empty string, in which case the
		// hospital picture is loaded instead. DiskCacheStrategy.NONE keeps Glide from storing or
		// reading this image in its disk cache.
		Glide.with(BaseApplication.getInstance()).load("".equals(object.getSquareCoverUrl()) ? object.getHospitalPic() : object.getSquareCoverUrl()).diskCacheStrategy(DiskCacheStrategy.NONE)
		        .into(myHolder.img_icon);

		// only the last row hides its divider; recycled rows must show it again
		if (position == list.size() - 1)
		{
			myHolder.line.setVisibility(View.GONE);
		} else
		{
			myHolder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class InternetHospitalHolder
	{
		TextView tv_right, tv_title, tv_content;

		ImageView img_icon;

		View line;
	}

}
