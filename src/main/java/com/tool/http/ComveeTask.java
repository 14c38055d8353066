/*
 * Runs doInBackground on a ThreadHandler worker thread, then posts its result to onPostExecute on
 * the UI thread; each execute call repeats the whole pair.
 */
package com.tool.http;

import com.privano.ThreadHandler;

/**
 * Runs doInBackground on a worker thread, then onPostExecute with its result on the main thread.
 */
public abstract class ComveeTask<T> {

    protected abstract T doInBackground();

    protected void onPostExecute(T result) {
    }

    public void execute() {
        ThreadHandler.postWorkThread(new Runnable() {
            @Override
            public void run() {
                // If this throws, the UI post below is never made and onPostExecute does not run.
                final T result = doInBackground();
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
