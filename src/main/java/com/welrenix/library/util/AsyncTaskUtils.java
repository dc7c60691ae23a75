/*
 * Runs a task on AsyncTask's shared thread pool, so tasks run side by side rather than one after
 * another as with execute.
 */
package com.welrenix.library.util;

import android.os.AsyncTask;

/**
 * 在线程池中并行执行AsyncTask
 */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <Params, Progress, Result> void executeAsyncTask(AsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
