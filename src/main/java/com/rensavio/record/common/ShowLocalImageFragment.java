/*
 * Works entirely on MyBitmapFactory's static lists. tempAllImage fills the grid,
 * tempSelectBitmapInAlbum holds the taps in progress, and tempSelectBitmap holds what the editing
 * screen keeps. The limit max counts kept and newly marked pictures together. Finishing merges the
 * marks without duplicates, clears them and goes back with an empty Bundle.
 */
package com.rensavio.record.common;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

/**
 * Picks pictures of the album (MyBitmapFactory.tempAllImage): a tap marks or unmarks one, "完成"
 * adds the marked ones to MyBitmapFactory.tempSelectBitmap (up to its limit) and goes back.
 */
public class ShowLocalImageFragment extends BaseFragment {
    /**
     * Caps kept plus newly marked pictures; nine unless a subclass passes another value.
     */
    private final int max;

    public ShowLocalImageFragment() {
        this(SelectedImageGridAdapter.MAX);
    }

    /**
     * Package-private; the subclass's public constructor exposes it.
     */
    ShowLocalImageFragment(int max) {
        this.max = max;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.show_local_image_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView bar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        bar.setTitle(MyBitmapFactory.albumnName);
        bar.setLeftDefault(this);
        bar.setRightButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ImageItem4LocalImage item : MyBitmapFactory.tempSelectBitmapInAlbum) {
                    // Checks the limit again and skips pictures already kept (same path), so the
                    // merge can never overfill tempSelectBitmap.
                    if (MyBitmapFactory.tempSelectBitmap.size() < max && !MyBitmapFactory.tempSelectBitmap.contains(item)) {
                        MyBitmapFactory.tempSelectBitmap.add(item);
                    }
                }
                // Cleared so that a later visit starts with no marks.
                MyBitmapFactory.tempSelectBitmapInAlbum.clear();
                toBack(new Bundle());
            }
        });
        GridView grid = (GridView) findViewById(R.id.gridview);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return MyBitmapFactory.tempAllImage.size();
            }

            @Override
            public Object getItem(int position) {
                return MyBitmapFactory.tempAllImage.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new view each time; convertView is never reused.
                ImageView img = new ImageView(getActivity());
                // A quarter of the grid width with no gap, or 180 px before layout.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 180;
                img.setLayoutParams(new AbsListView.LayoutParams(size, size));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageItem4LocalImage item = MyBitmapFactory.tempAllImage.get(position);
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, one sixteenth of the pixels, which
                // is enough for a thumbnail.
                o.inSampleSize = 4;
                img.setImageBitmap(BitmapFactory.decodeFile(item.imagePath, o));
                // Marked pictures get a translucent tint. Unmarked ones need no reset because
                // views are never reused.
                if (MyBitmapFactory.tempSelectBitmapInAlbum.contains(item)) {
                    img.setColorFilter(Color.parseColor("#662BB7A4"));
                }
                return img;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem4LocalImage item = MyBitmapFactory.tempAllImage.get(position);
                // remove returns true when the picture was marked, so a tap toggles, and unmarking
                // skips the limit check.
                if (!MyBitmapFactory.tempSelectBitmapInAlbum.remove(item)) {
                    // With max 9, 7 kept and 2 marked, 7 + 2 = 9 reaches the limit, so a third
                    // mark is refused with a toast.
                    if (MyBitmapFactory.tempSelectBitmap.size() + MyBitmapFactory.tempSelectBitmapInAlbum.size() >= max) {
                        showToast("最多选择" + max + "张图片");
                        return;
                    }
                    MyBitmapFactory.tempSelectBitmapInAlbum.add(item);
                }
                // Redraws the grid so the tint follows the new marks.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
