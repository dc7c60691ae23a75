/*
 * Downloads a zip package over HTTP and unpacks it into CACHE_DIR, reporting progress through
 * RxJava. download skips URLs already in flight and reads the total length with a separate
 * request. DownloadSubscriber then streams the body into training_prefix_<name>.zip, emitting the
 * shared DownloadInfo per chunk, unzips it into a folder named without .zip and deletes the zip.
 * The static downloadCalls map, guarded by its own lock, tracks in-flight calls for cancel and
 * isDownloading. isDownloaded checks for the unzipped folder.
 */
package com.welrenix.dududoctor.physicaltraining.download;

import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.BaseViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * info: http文件下载实现类
 */
public final class DuDuDownloader {
    private static DuDuDownloader instance;
    private OkHttpClient okHttpClient;

    // 用于保存下载任务队列
    private static HashMap<String, Call> downloadCalls;

    public static DuDuDownloader getInstance() {
        synchronized (DuDuDownloader.class) {
            if (instance == null) {
                instance = new DuDuDownloader();
            }
        }
        return instance;
    }

    /**
     * downloadCalls is static but created in this constructor, so it exists only after getInstance
     * has run.
     */
    private DuDuDownloader() {
        okHttpClient = new OkHttpClient.Builder().build();
        downloadCalls = new HashMap<>();
    }

    /**
     * 异步下载并解压
     */
    public void download(String url, Observer<DownloadInfo> downloadObserver) {
        // subscribeOn puts the whole chain, including the blocking length request, on an IO
        // thread, and observeOn delivers to the observer on the main thread. sample passes at most
        // one progress update per 100 ms. A URL already downloading is filtered out, so the
        // observer sees only completion.
        Observable.just(url)
                .filter(requestUrl -> !isDownloading(url))
                .flatMap(requestUrl -> Observable.just(generateDownloadInfo(requestUrl)))
                .flatMap(downloadInfo -> Observable.create(new DownloadSubscriber(downloadInfo)))
                .sample(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(downloadObserver);
    }

    /**
     * 取消某个文件的下载
     */
    public void cancel(String url) {
        // Cancelling makes the running read fail with an IOException, which DownloadSubscriber
        // turns into cleanup and onError.
        synchronized (downloadCalls) {
            if (downloadCalls.containsKey(url)) {
                Call call = downloadCalls.get(url);
                call.cancel();//取消
                downloadCalls.remove(url);
            }
        }
    }

    public boolean isDownloading(String url) {
        synchronized (downloadCalls) {
            return downloadCalls.containsKey(url);
        }
    }

    /**
     * 下载的信息
     */
    private DownloadInfo generateDownloadInfo(String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        downloadInfo.fileLength = getContentLength(url);
        // Keeps the part after the last slash and adds a fixed prefix, so .../week1.zip becomes
        // training_prefix_week1.zip.
        downloadInfo.fileName = url.substring(url.lastIndexOf("/") + 1);
        downloadInfo.fileName = "training_prefix_" + downloadInfo.fileName;
        return downloadInfo;
    }

    /**
     * Runs a separate blocking GET only to read the body length, then closes the response. An
     * unknown length (-1), zero, a non-success status or an IOException all give TOTAL_ERROR.
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength == 0 ? DownloadInfo.TOTAL_ERROR : contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return DownloadInfo.TOTAL_ERROR;
    }


    private class DownloadSubscriber implements Observable.OnSubscribe<DownloadInfo> {
        private DownloadInfo downloadInfo;

        public DownloadSubscriber(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void call(Subscriber<? super DownloadInfo> subscriber) {
            Request request = new Request.Builder()
                    .url(downloadInfo.url)
                    .build();
            Call call = okHttpClient.newCall(request);
            // Checking and registering under one lock lets only one task claim a URL. A second
            // task that gets here first finds the URL taken and ends with onCompleted and no
            // progress.
            boolean inFlight;
            synchronized (downloadCalls) {
                inFlight = downloadCalls.containsKey(downloadInfo.url);
                if (!inFlight) {
                    downloadCalls.put(downloadInfo.url, call);
                }
            }
            if (inFlight) {
                // Another task for the same URL is already running.
                subscriber.onCompleted();
                return;
            }
            InputStream is = null;
            final File targetDir = new File(BaseViewModel.CACHE_DIR);
            File downloadTmpFile = new File(targetDir, downloadInfo.fileName);
            FileOutputStream fos = null;
            File zipOutPut = null;
            boolean successful = false;
            try {
                Response response = call.execute();
                is = response.body().byteStream();
                // Opened in append mode, so bytes already in a file of that name stay in front of
                // the new ones.
                fos = new FileOutputStream(downloadTmpFile, true);
                byte[] buffer = new byte[2048];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downloadInfo.downloadLength += len;
                    // The same DownloadInfo object is emitted after every chunk of up to 2048
                    // bytes, with downloadLength holding the running total.
                    subscriber.onNext(downloadInfo);
                }
                fos.flush();
                // 下载完成
                String suffix = ".zip";
                // The name must contain .zip; the text before its last occurrence names the unzip
                // folder, so training_prefix_week1.zip gives training_prefix_week1, the folder
                // isDownloaded looks for.
                String packageName = downloadTmpFile.getName().substring(0, downloadTmpFile.getName().lastIndexOf(suffix));
                zipOutPut = new File(targetDir.getAbsolutePath(), packageName);
                // 如果存在就删除
                if (zipOutPut.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    zipOutPut.delete();
                }
                ZipUtils.unZip(downloadTmpFile.getAbsolutePath(), zipOutPut.getAbsolutePath());
                successful = true;
            } catch (IOException e) {
                e.printStackTrace();
                downloadTmpFile.delete();
                if (zipOutPut != null) {
                    //noinspection ResultOfMethodCallIgnored
                    zipOutPut.delete();
                }
                subscriber.onError(e);
            } finally {
                synchronized (downloadCalls) {
                    // The entry is removed only if it is still this call, so a newer download
                    // registered for the same URL after a cancel stays in the map.
                    if (downloadCalls.get(downloadInfo.url) == call) {
                        downloadCalls.remove(downloadInfo.url);
                    }
                }
                closeStream(is, fos);
                if (successful) {
                    subscriber.onCompleted();
                }
                if (downloadTmpFile != null) {
                    //noinspection ResultOfMethodCallIgnored
                    downloadTmpFile.delete();
                }
            }
        }

        private void closeStream(InputStream is, FileOutputStream fos) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Observable<Boolean> isDownloaded(String url) {
        // Derives the same folder name as the unzip step and reports whether it exists, checking
        // on an IO thread and delivering the result on the main thread.
        return Observable.just(url)
                .observeOn(Schedulers.io())
                .map(downloadUrl -> {
                    String zipName = new File(downloadUrl).getName();
                    String packageName = zipName.substring(0, zipName.lastIndexOf(".zip"));
                    String finalPath = "training_prefix_" + packageName;
                    File targetDir = new File(BaseViewModel.CACHE_DIR, finalPath);
                    return targetDir.exists();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
