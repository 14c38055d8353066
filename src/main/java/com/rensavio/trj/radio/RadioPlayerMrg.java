package com.rensavio.trj.radio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.rensavio.trj.radio.model.RadioAlbumItem;

/**
 * 电台播放: the one programme being played, and play / pause / stop of it. A downloaded programme
 * plays from its local file.
 */
public class RadioPlayerMrg {

    private static RadioPlayerMrg instance;
    private final MediaPlayer mPlayer = new MediaPlayer();
    private RadioAlbumItem mItem;

    public static synchronized RadioPlayerMrg getInstance() {
        if (instance == null) {
            instance = new RadioPlayerMrg();
        }
        return instance;
    }

    /** Starts the item from its beginning. */
    public void play(RadioAlbumItem item) {
        mItem = item;
        try {
            mPlayer.reset();
            mPlayer.setDataSource(TextUtils.isEmpty(item.localFileName) ? item.playUrl : item.localFileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Goes on with the current item. */
    public void play() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public RadioAlbumItem getPlayItem() {
        return mItem;
    }

    /** Stops the radio (log off, exit). */
    public static synchronized void exitRadio() {
        if (instance != null) {
            instance.mPlayer.release();
            instance = null;
        }
    }
}
