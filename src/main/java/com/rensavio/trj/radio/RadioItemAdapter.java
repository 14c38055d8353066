/*
 * Feeds a ListView with mixed rows: String rows show only a group title, and RadioAlbumItem rows
 * show a programme with play, favourite and download buttons. State comes from three places: the
 * shared RadioPlayerMrg for what is playing, each item's isCollect field, and the download list
 * kept in CacheUtil under DOWNLOADS. A button press changes one of these and then calls
 * notifyDataSetChanged, so getView rebuilds the labels from the new state.
 */
package com.rensavio.trj.radio;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privano.util.CacheUtil;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.trj.radio.model.RadioAlbumItem;
import com.privano.tnb.R;
import com.tool.http.ComveeTask;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 电台节目列表: a String row is a group title, a RadioAlbumItem row a programme. A tap plays the
 * programme (on the one playing: pause / go on), "收藏" adds it to or removes it from the favourites,
 * "下载" keeps it in the app's files for listening offline.
 */
public class RadioItemAdapter extends BaseAdapter implements View.OnClickListener {

    /** CacheUtil key of the downloaded programmes. */
    public static final String DOWNLOADS = "radioDownloads";
    private final BaseFragment mFragment;
    /**
     * Order is display order. The adapter keeps the caller's list and never changes it.
     */
    private final List<Object> mRows;

    public RadioItemAdapter(BaseFragment fragment, List<Object> rows) {
        mFragment = fragment;
        mRows = rows;
    }

    public static ArrayList<RadioAlbumItem> getDownloads() {
        // A missing entry gives an empty list, so callers never get null.
        ArrayList<RadioAlbumItem> list = CacheUtil.getInstance().getObjectById(DOWNLOADS);
        return list == null ? new ArrayList<RadioAlbumItem>() : list;
    }

    public static RadioAlbumItem findDownload(String radioId) {
        for (RadioAlbumItem item : getDownloads()) {
            // Linear search by radioId. It returns the stored entry, which carries localFileName,
            // or null when the programme was never downloaded.
            if (item.radioId.equals(radioId)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_item, parent, false);
        }
        Object row = mRows.get(position);
        TextView group = (TextView) view.findViewById(R.id.tv_group);
        // Views are recycled across both row kinds, so both parts are shown or hidden on every
        // call.
        group.setVisibility(row instanceof String ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ll_item).setVisibility(row instanceof String ? View.GONE : View.VISIBLE);
        if (row instanceof String) {
            group.setText((String) row);
            return view;
        }
        RadioAlbumItem item = (RadioAlbumItem) row;
        RadioPlayerMrg player = RadioPlayerMrg.getInstance();
        // A row is current when its radioId matches the player's item. Only then is the title
        // green, and the play button can read 暂停.
        boolean current = player.getPlayItem() != null && item.radioId.equals(player.getPlayItem().radioId);
        TextView title = (TextView) view.findViewById(R.id.tv_radio_title);
        title.setText(item.radioTitle);
        title.setTextColor(current ? Color.rgb(0x0e, 0xa3, 0x5e) : Color.rgb(0x33, 0x33, 0x33));
        ((TextView) view.findViewById(R.id.tv_radio_subhead)).setText(item.radioSubhead);
        TextView play = (TextView) view.findViewById(R.id.tv_play);
        play.setText(current && player.isPlaying() ? "暂停" : "播放");
        TextView collect = (TextView) view.findViewById(R.id.tv_collect);
        collect.setText(item.isCollect == 1 ? "已收藏" : "收藏");
        TextView download = (TextView) view.findViewById(R.id.tv_download);
        // Download state is read from the cached list, not from the row's own fields.
        download.setText(findDownload(item.radioId) != null ? "已下载" : "下载");
        // Each button carries its item as a tag, which onClick reads back to know which row was
        // pressed.
        for (View v : new View[]{play, collect, download}) {
            v.setTag(item);
            v.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every click here comes from a button set up in getView, so the tag is always a
        // RadioAlbumItem.
        RadioAlbumItem item = (RadioAlbumItem) v.getTag();
        if (v.getId() == R.id.tv_collect) {
            collect(item);
        } else if (v.getId() == R.id.tv_download) {
            download(item);
        } else {
            RadioPlayerMrg player = RadioPlayerMrg.getInstance();
            RadioAlbumItem local = findDownload(item.radioId);
            // A different programme starts from the beginning, and the downloaded entry is used
            // when there is one so it plays from its local file. The current programme instead
            // toggles between pause and play.
            if (player.getPlayItem() == null || !item.radioId.equals(player.getPlayItem().radioId)) {
                player.play(local == null ? item : local);
            } else if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
            // Redraws every row, so the previously current row loses its colour and its pause
            // label.
            notifyDataSetChanged();
        }
    }

    private void collect(final RadioAlbumItem item) {
        // Posts radioId to RADIO_COLLECT. The reply decides the new favourite state; this method
        // does not flip it locally.
        ObjectLoader<String> loader = new ObjectLoader<String>();
        loader.putPostValue("radioId", item.radioId);
        loader.loadBodyObject(String.class, ConfigUrlMrg.getUrlHead() + "api/RADIO_COLLECT", loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                try {
                    // optInt gives 0 when isCollect is missing, which shows as not a favourite.
                    // Any parse failure is only printed, and the item stays as it was.
                    item.isCollect = new JSONObject(body).optInt("isCollect");
                    mFragment.showToast(item.isCollect == 1 ? "收藏成功" : "已取消收藏");
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void download(final RadioAlbumItem item) {
        // A programme already in the download list is not fetched again.
        if (findDownload(item.radioId) != null) {
            return;
        }
        // Files go into a radio folder under the app's files directory, each named by its radioId.
        final File dir = new File(mFragment.getActivity().getFilesDir(), "radio");
        mFragment.showToast("开始下载");
        new ComveeTask<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                File file = new File(dir, item.radioId);
                try {
                    dir.mkdirs();
                    InputStream in = new URL(item.playUrl).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB chunks and stops when read returns no more bytes (-1 at the
                    // end of the stream).
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    // A failed copy deletes the partial file and returns before the download list
                    // is touched.
                    file.delete();
                    return false;
                }
                // Only after a complete copy is the item marked as done and given its local path,
                // which RadioPlayerMrg uses instead of playUrl.
                item.localFileName = file.getAbsolutePath();
                item.fileSize = file.length();
                item.downloadState = 1;
                item.downloadedPer = 100;
                // Appends to the list as read now and writes the whole list back under DOWNLOADS.
                ArrayList<RadioAlbumItem> list = getDownloads();
                list.add(item);
                CacheUtil.getInstance().putObjectById(DOWNLOADS, list);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                // Receives doInBackground's result. The redraw turns the button label to 已下载 after
                // a success.
                mFragment.showToast(ok ? "下载完成" : "下载失败");
                notifyDataSetChanged();
            }
        }.execute();
    }
}
