/*
 * Wraps the caller's live list without copying it, so changes show after a notify. Each getView
 * builds a fresh cell and loads the picture through Glide for web paths or from a file. It also
 * records the cell's ImageView by position for the viewer. A tapped delete mark calls whichever
 * listeners are set; the adapter itself never removes the item.
 */
package com.rensavio.record.common;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen pictures in a grid, each with a delete mark, and a "+" cell after them while there are
 * fewer than 9.
 */
public class SelectedImageGridAdapter extends BaseAdapter {
    /**
     * Cap on picture cells, and also the default limit of ShowLocalImageFragment.
     */
    public static final int MAX = 9;
    private final Activity activity;
    private final List<ImageItem4LocalImage> list;
    /**
     * Indexed by position; slots for cells not yet drawn hold null.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private OnDeleteListener onDeleteListener;
    private OnDeleteListener2 onDeleteListener2;

    public interface OnDeleteListener {
        void onDelete(int position, ViewGroup parent);
    }

    public interface OnDeleteListener2 {
        void onDelete(int position, ImageItem4LocalImage item, ViewGroup v);
    }

    public SelectedImageGridAdapter(Activity activity, List<ImageItem4LocalImage> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnDeleteListener2(OnDeleteListener2 onDeleteListener2) {
        this.onDeleteListener2 = onDeleteListener2;
    }

    /** The picture cells, in order (for the full-screen viewer). */
    public List<ImageView> getAllImageView() {
        return imageViews;
    }

    @Override
    public int getCount() {
        // With 3 pictures there are 4 cells, the last being "+". With 9 or more there are exactly
        // 9, with no "+", and pictures past the ninth are not shown.
        return list.size() < MAX ? list.size() + 1 : MAX;
    }

    @Override
    public Object getItem(int position) {
        // The "+" cell has no item, so it yields null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A quarter of the grid width less 12 px, so a 720 px grid gives 168 px cells. Before
        // layout the width is 0 and 180 px is used.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 - 12 : 180;
        // convertView is ignored and a new cell is built every time, so "+" and picture cells
        // never get mixed up.
        FrameLayout cell = new FrameLayout(activity);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageView img = new ImageView(activity);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(img, new FrameLayout.LayoutParams(size, size));
        // The "+" cell lays an opaque grey label over the empty ImageView and gets no delete mark.
        if (position >= list.size()) {
            TextView add = new TextView(activity);
            add.setText("+");
            add.setTextSize(30);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.parseColor("#F2F2F2"));
            cell.addView(add, new FrameLayout.LayoutParams(size, size));
            return cell;
        }
        final ImageItem4LocalImage item = list.get(position);
        // Paths starting with "http" go through Glide. Anything else is decoded at full size from
        // disk, and an unreadable file gives a null bitmap, which leaves the cell blank.
        if (item.imagePath != null && item.imagePath.startsWith("http")) {
            Glide.with(activity).load(item.imagePath).into(img);
        } else {
            img.setImageBitmap(BitmapFactory.decodeFile(item.imagePath));
        }
        // Pads with nulls up to position so that set does not throw when cells are drawn out of
        // order.
        while (imageViews.size() <= position) {
            imageViews.add(null);
        }
        imageViews.set(position, img);
        TextView delete = new TextView(activity);
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        delete.setBackgroundColor(Color.parseColor("#99000000"));
        // The mark is 48 by 48 px in the top-right corner and is added last, so it sits above the
        // picture.
        cell.addView(delete, new FrameLayout.LayoutParams(48, 48, Gravity.RIGHT | Gravity.TOP));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners fire if both are set. position is the one captured when this cell
                // was built.
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(position, parent);
                }
                if (onDeleteListener2 != null) {
                    onDeleteListener2.onDelete(position, item, parent);
                }
            }
        });
        return cell;
    }
}
