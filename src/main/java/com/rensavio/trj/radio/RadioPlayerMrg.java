/*
 * Holds one shared player, created lazily by getInstance, which RadioItemAdapter asks what is
 * current and tells to play or pause. play(item) resets the MediaPlayer and prepares the new
 * source asynchronously. Until preparation ends, play() and pause() only set a flag that
 * onPrepared reads to decide whether to start. exitRadio releases the MediaPlayer and drops the
 * instance, so the next getInstance call builds a new one.
 */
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
    /** Until the item is prepared, play() and pause() only say whether it starts once it is. */
    private boolean mPrepared, mStartWhenPrepared;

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
            // reset returns the MediaPlayer to its idle state, which it must be in before
            // setDataSource is called again.
            mPlayer.reset();
            mPrepared = false;
            mStartWhenPrepared = false;
            // A non-empty localFileName means a downloaded copy, and it is used instead of the
            // stream address.
            mPlayer.setDataSource(TextUtils.isEmpty(item.localFileName) ? item.playUrl : item.localFileName);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    if (mStartWhenPrepared) {
                        mp.start();
                    }
                }
            });
            // Set only after the source is accepted, so a failure in setDataSource leaves the item
            // neither prepared nor playing.
            mStartWhenPrepared = true;
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Goes on with the current item. */
    public void play() {
        if (mPrepared) {
            mPlayer.start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        if (mPrepared) {
            mPlayer.pause();
        } else {
            mStartWhenPrepared = false;
        }
    }

    public boolean isPlaying() {
        // Before preparation ends this reports whether the item will start, so the button can
        // already read 暂停 while a stream loads.
        return mPrepared ? mPlayer.isPlaying() : mStartWhenPrepared;
    }

    public RadioAlbumItem getPlayItem() {
        return mItem;
    }

    /** Stops the radio (log off, exit). */
    public static synchronized void exitRadio() {
        if (instance != null) {
            // release frees the MediaPlayer, and clearing the field means a released instance is
            // never handed out again.
            instance.mPlayer.release();
            instance = null;
        }
    }
}
