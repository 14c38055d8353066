/*
 * Builds a view holder by reflection. Each field whose type is one of the listed view classes is
 * filled with the child view whose resource id name equals the field name, looked up in the
 * application's package.
 */
package com.privano.util;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.BaseApplication;

import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * 
 * BaseAdapter类的帮助类 通过模版获取一个空的viewHolder
 * 
 * 
 */
public class ListViewHelper {

	/**
	 * 通过view 反射创建空的viewHolder 自动获取view中控件的引用
	 * 
	 * @param cls
	 *            viewHolder类型
	 * @param convertView
	 *            一般是listview条目的view
	 * @return 创建失败就返回null
	 */
	public static <T> T getViewHolderByView(Class<? extends T> cls, View convertView) {
		try {

			Class<?> holderClass = Class.forName(cls.getName());
			Object holder = holderClass.newInstance();
			// Only the holder's own declared fields are scanned, not inherited ones.
			Field[] fields = holderClass.getDeclaredFields();
			String pageName = BaseApplication.getInstance().getPackageName();
			int i = 0, len = fields.length;
			for (; i < len; i++) {
				String fieldName = fields[i].getName();
				// Each field has its own try, so one failing field is logged and skipped while the
				// rest are still filled.
				try {
					boolean isAccessible = fields[i].isAccessible();
					fields[i].setAccessible(true);
					Class<?> type = fields[i].getType();

					// Types must match exactly, so a field declared as any other subclass, such as
					// EditText, stays null.
					if (TextView.class == type 
							|| ImageView.class == type 
							|| Button.class == type
							|| RelativeLayout.class == type 
							|| LinearLayout.class == type 
							|| View.class == type
							|| LinkedList.class == type
							|| FrameLayout.class == type
							|| CheckBox.class == type) {
						fields[i].set(
								holder,
								convertView.findViewById(convertView
										.getResources().getIdentifier(
												fieldName, "id", pageName)));
					}
					fields[i].setAccessible(isAccessible);
				} catch (Exception e) {
					Log.e("映射变量问题：" + fieldName);
					e.printStackTrace();
				}
			}
			return (T) holder;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
