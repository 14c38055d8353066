/*
 * Retry support for network requests. Retryable counts failures and, after each one, schedules a
 * retry on a Handler with a delay that doubles up to a cap. RetryableRequest wraps doRequest so
 * each run reports success or failure, and it retries by queueing itself on the network background
 * queue. onRequestBegin and onRequestEnd both cancel any pending retry timer under the object's
 * lock.
 */
package com.privano.network;

import android.os.Handler;

/**
 * 网络访问
 */
@Deprecated
public class Network {

    /**
     * Starts at the low 12 bits of System.nanoTime, a value from 0 to 4095, and getNextSequence
     * counts up from there.
     */
    private static int mNextSequence = (int) (System.nanoTime() & 0xfff);
    public static final int RETRY_DELAY = 8000;
    public static final int RETRY_MAX = 5;
    public static final int RETRY_DELAY_MAX = 180000;

    public static synchronized int getNextSequence() {
        return mNextSequence++;
    }

    /**
     * 具有retry机制的Retryable访问
     */
    public abstract static class RetryableRequest extends Retryable implements Runnable {

        protected RetryableRequest() {
            // Retry timers post on the BackgroundTasks handler; retry then pushes the request onto
            // the TASK_NETWORK queue, whose worker thread calls run.
            super(BackgroundTasks.getInstance().getHandler());
        }

        public void run() {
            onRequestBegin();
            onRequestEnd(doRequest());
        }

        protected abstract boolean doRequest();

        protected void retry() {
            BackgroundTasks.getInstance().push(BackgroundTasks.TASK_NETWORK, this);
        }

    }

    /**
     * 网络Retryable访问
     */
    public abstract static class Retryable {
        protected int mRetrys = 0;
        protected int mRetryMax = RETRY_MAX;
        protected int mRetryDelay = RETRY_DELAY;
        protected int mRetryDelayMax = RETRY_DELAY_MAX;
        protected boolean mRequesting = false;
        protected RetryRunnable mRetryRunnable;
        public Handler mHandler;


        protected Retryable(Handler handler) {
            mHandler = handler;
        }

        protected void setParams(int max, int delay, int maxDelay) {
            mRetryMax = max;
            mRetryDelay = delay;
            mRetryDelayMax = maxDelay;
        }

        protected void reset() {
            synchronized (this) {
                mRetrys = 0;
                mRequesting = false;
                if (mRetryRunnable != null) {
                    mRetryRunnable.cancel();
                    mRetryRunnable = null;
                }
            }
        }

        protected void onRequestBegin() {
            synchronized (this) {
                mRequesting = true;
                if (mRetryRunnable != null) {
                    mRetryRunnable.cancel();
                    mRetryRunnable = null;
                }
            }
        }

        protected void onRequestEnd(boolean success) {
            synchronized (this) {
                mRequesting = false;
                if (mRetryRunnable != null) {
                    mRetryRunnable.cancel();
                    mRetryRunnable = null;
                }
                if (success) {
                    mRetrys = 0;
                } else {
                    // t is the count before this failure, so the delay doubles each time. With the
                    // defaults it is 8000, 16000, 32000 and then 64000 ms. The fifth failure makes
                    // mRetrys 5, which is not below 5, so retries stop until a success or reset.
                    int t = mRetrys++;
                    if (mRetrys < mRetryMax) {
                        long delay = mRetryDelay * (1 << t);
                        // This is the cap: for example, 8000 * 32 = 256000 would become 180000 if
                        // mRetryMax allowed a sixth try.
                        if (delay > mRetryDelayMax) {
                            delay = mRetryDelayMax;
                        }
                        mRetryRunnable = new RetryRunnable();
                        mHandler.postDelayed(mRetryRunnable, delay);
                    }
                }
            }
        }

        protected abstract void retry();

        private class RetryRunnable implements Runnable {
            private boolean mCancelled = false;

            public void cancel() {
                mCancelled = true;
            }

            public boolean isCancelled() {
                return mCancelled;
            }

            @Override
            public void run() {
                boolean retry;
                synchronized (Retryable.this) {
                    // A cancelled timer, or a request already running, skips the retry; retry is
                    // called after the lock is released.
                    retry = !isCancelled() && !mRequesting;
                    mRetryRunnable = null;
                }
                if (retry) {
                    retry();
                }
            }
        }
    }
}
