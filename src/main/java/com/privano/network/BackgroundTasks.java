/*
 * Runs runnables on background worker threads, with one first-in-first-out queue and one thread
 * per integer id, and posts runnables to a Handler. push and pushSingleton find or create the
 * queue for an id under the map lock and append the job. The queue's thread runs jobs in order and
 * waits up to 2 seconds when the list is empty. It then removes its queue from the map and ends,
 * so a later push builds a fresh queue and thread. pushSingleton skips a job when one of the same
 * class is waiting, and clearTasks empties a queue and wakes its thread.
 */
package com.privano.network;

import android.os.Handler;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 后台执行的任务
 */
@Deprecated
public class BackgroundTasks {

    /**
     * Queue ids passed to push and pushSingleton; any int works, and each distinct value gets its
     * own queue and worker thread.
     */
    public static final int TASK_NETWORK = 0;

    public static final int TASK_FILE = 1;

    public static final int TASK_BACKGROUND = 2;

    /**
     * Created with no Looper argument, so runOnUiThread and postDelayed run work on the looper of
     * whichever thread first calls getInstance.
     */
    private Handler mHandler = new Handler();

    /**
     * An entry exists only while its worker thread is alive, because the worker removes it when it
     * retires.
     */
    private SparseArray<TaskQueue> mTaskQueueMap = new SparseArray<>();

    private static BackgroundTasks instance = null;

    @Deprecated
    public void push(int id, Runnable r) {
        synchronized (mTaskQueueMap) {
            // Such a request is started with the id as its group and never enters a queue.
            if (r instanceof SyncHttpRequest) {
                ((SyncHttpRequest) r).start(id);
            } else {
                TaskQueue tq = mTaskQueueMap.get(id);
                if (tq == null) {
                    tq = new BackgroundTask(id);
                    mTaskQueueMap.put(id, tq);
                }
                tq.push(r);
            }
        }
    }

    /**
     * 推入一个唯一的任务
     *
     * @param id
     * @param r
     */
    public void pushSingleton(int id, Runnable r) {
        synchronized (mTaskQueueMap) {
            TaskQueue tq = mTaskQueueMap.get(id);
            if (tq == null) {
                tq = new BackgroundTask(id);
                mTaskQueueMap.put(id, tq);
            } else if (tq.hasInstance(r.getClass())) {
                // A job of the same class is already waiting, so r is dropped; only waiting jobs
                // are compared, not the one running now.
                return;
            }
            try {
                tq.push(r);
            } catch (Exception e) {
                throw new RuntimeException(e.toString());
            }
        }
    }

    /**
     * 推入一个唯一的任务
     *
     * @param id
     * @param r
     */
    public void pushSingleton(int id, Class<?> r) {
        synchronized (mTaskQueueMap) {
            TaskQueue tq = mTaskQueueMap.get(id);
            if (tq == null) {
                tq = new BackgroundTask(id);
                mTaskQueueMap.put(id, tq);
            } else if (tq.hasInstance(r)) {
                return;
            }
            try {
                // Needs an accessible no-argument constructor and a Runnable class; any failure
                // comes back as a RuntimeException carrying only the message text.
                tq.push((Runnable) r.newInstance());
            } catch (Exception e) {
                throw new RuntimeException(e.toString());
            }
        }
    }

    /**
     * True when no queue exists for id: none was made, or its worker found the list empty after a
     * 2 second wait and retired.
     */
    public boolean isIdle(int id) {
        synchronized (mTaskQueueMap) {
            TaskQueue tq = mTaskQueueMap.get(id);
            return tq == null;
        }
    }

    /**
     * 在UI线程上运行
     *
     * @param r
     */
    public void runOnUiThread(Runnable r) {
        mHandler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public interface TaskQueue {
        public void push(Runnable r);

        public void clear();

        public boolean hasInstance(Class<?> c);
    }

    private class BackgroundTask implements TaskQueue {
        protected ArrayList<Runnable> mJobList = new ArrayList<>();
        private Thread mThread = null;
        private final int mId;
        private Runnable mCurJob;

        BackgroundTask(int id) {
            mId = id;
        }

        @Override
        public void push(Runnable r) {
            synchronized (mJobList) {
                mJobList.add(r);
                mJobList.notifyAll();
            }
            // Checked outside the job-list lock; the shown callers hold the map lock, which keeps
            // two pushes from both starting a thread.
            if (mThread == null) {
                mThread = new Thread() {
                    @Override
                    public void run() {
                        while (true) {
                            Runnable r = waitForJob();
                            mCurJob = r;
                            // Null means the wait ended empty or was interrupted; the worker exits
                            // only if the list is still empty under both locks, otherwise it loops
                            // and takes the job that just arrived.
                            if (r == null) {
                                if (testRemoveFromTaskQueue()) {
                                    break;
                                }
                            } else {
                                r.run();
                            }
                        }
                    }
                };
                mThread.start();
            }
        }

        private Runnable waitForJob() {
            Runnable r = null;
            synchronized (mJobList) {
                try {
                    if (mJobList.isEmpty()) {
                        // Waits at most 2 s; notifyAll in push or interrupt from clear ends the
                        // wait early.
                        mJobList.wait(2000);
                    }
                    if (!mJobList.isEmpty()) {
                        r = mJobList.remove(0);
                    }
                } catch (InterruptedException e) {
                }
            }
            return r;
        }

        private boolean testRemoveFromTaskQueue() {
            // Takes the map lock first, then the list, in the same order as clear and hasInstance.
            // A push holding the map lock either lands before this check or finds the entry gone
            // and makes a new queue.
            synchronized (mTaskQueueMap) {
                synchronized (mJobList) {
                    if (mJobList.isEmpty()) {
                        mTaskQueueMap.remove(mId);
                        return true;
                    }
                    return false;
                }
            }
        }

        @Override
        public void clear() {
            synchronized (mTaskQueueMap) {
                synchronized (mJobList) {
                    if (mCurJob != null && mCurJob instanceof SyncHttpRequest) {
                        ((SyncHttpRequest) mCurJob).cancel();
                    }
                    mJobList.clear();
                    // Wakes a waiting worker so it finds the list empty and retires at once.
                    if (mThread != null)
                        mThread.interrupt();
                }
            }
        }

        @Override
        public boolean hasInstance(Class<?> c) {
            synchronized (mTaskQueueMap) {
                synchronized (mJobList) {
                    for (int i = 0; i < mJobList.size(); i++) {
                        if (c.isInstance(mJobList.get(i))) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    public static BackgroundTasks getInstance() {
        if (instance == null) {
            instance = new BackgroundTasks();
        }
        return instance;
    }

    public void clearTasks(int id) {
        TaskQueue run = mTaskQueueMap.get(id);
        if (run != null) {
            run.clear();
        }

    }

}
