// Stand-in for the device's media player (the sound output of the radio): it keeps the stream it
// was given, whether it plays and how long it has played, and makes no sound.
package com.rensavio.trj.radio;

import android.os.SystemClock;

public class RadioMediaPlayer {

    private String mSource;
    private long mStartedAt = -1;
    private long mPlayedMs;

    public void setDataSource(String source) {
        release();
        mSource = source;
    }

    public String getDataSource() {
        return mSource;
    }

    public void start() {
        if (mSource != null && mStartedAt < 0) {
            mStartedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        mPlayedMs = getCurrentPosition();
        mStartedAt = -1;
    }

    public boolean isPlaying() {
        return mStartedAt >= 0;
    }

    public long getCurrentPosition() {
        return mPlayedMs + (mStartedAt < 0 ? 0 : SystemClock.elapsedRealtime() - mStartedAt);
    }

    public void release() {
        mSource = null;
        mStartedAt = -1;
        mPlayedMs = 0;
    }
}
