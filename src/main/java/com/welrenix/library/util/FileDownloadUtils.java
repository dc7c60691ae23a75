/*
 * Passes the first URL and the constructor's save path to the corelib HttpUtils.httpDownload on a
 * background thread. It then hands the listener, on the main thread, the save path if that call
 * returned true, or null otherwise.
 */
package com.welrenix.library.util;

import android.os.AsyncTask;

import com.welrenix.dududoctor.corelib.utils.HttpUtils;

public class FileDownloadUtils extends AsyncTask<String, Void, String> {

    FileDownloadListener listener;

    String savePath;

    public FileDownloadUtils(String savePath, FileDownloadListener listener) {
        this.listener = listener;
        this.savePath = savePath;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first URL is used, and executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String url = urls[0];
        boolean isSaved = HttpUtils.httpDownload(url, savePath);
        return isSaved ? savePath : null;
    }

    @Override
    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        // A null listener is allowed and the result is simply dropped.
        if (listener != null) {
            listener.onDownloadFinished(filePath);
        }
    }

    public static interface FileDownloadListener {
        public void onDownloadFinished(String filePath);
    }

}
