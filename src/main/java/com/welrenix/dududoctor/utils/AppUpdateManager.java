/*
 * Checks the server for a newer version, then downloads and installs it. checkUpdate blocks repeat
 * calls, and showUpdateDialog asks the server using the device channel. A dialog appears only when
 * the server's ClientVersion is higher than the installed version code. Confirming opens a
 * progress dialog, registers a connectivity receiver and starts a background thread that writes
 * the APK under external storage. The thread and the receiver report through a Handler: progress,
 * completion (unregister, then install if the package name and signatures match) or interruption
 * (delete the file, show an error, re-query if the update is compulsory). recycle stops the loop,
 * drops pending messages, unregisters and clears the context.
 */
package com.welrenix.dududoctor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.FileUtils;
import com.welrenix.dududoctor.entity.VersionUpdateInfo;
import com.welrenix.dududoctor.network.RestApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import rx.Subscriber;

/**
 * APP更新管理器
 * <pre>
 * 使用方法：
 * 1）创建AppUpdateManager对象，且在Activity的onCreate()中调用{@link #checkUpdate()}
 * 2）当Activity的onDestroy()中调用{@link #recycle()}
 * </pre>
 */
public final class AppUpdateManager {
    /**
     * These are the Handler message codes: a progress update carrying the percent in arg1, a
     * finished download, and an interrupted download.
     */
    private static final int DOWNLOAD_UPDATE = 1;
    private static final int DOWNLOAD_OVER = 2;
    private static final int DOWNLOAD_INTERRUPTED = 3;


    /**
     * This flag is static, so every instance shares it. The download thread sets it when it
     * starts, and the receiver or recycle clears it; the read loop then stops after its current
     * chunk.
     */
    private static boolean mNeedDownload = false;
    
    private Context mContext;
    /**
     * This starts as the directory path; the download thread appends the file name, after which it
     * holds the full APK path used by installApk and by the delete on interruption.
     */
    private String mLocalName;
    private static final String LocalPath = Environment.getExternalStorageDirectory() + "/ZiseMedical/";

    private boolean mIsLoading;
    private boolean mIsShowed;
    private VersionUpdateInfo mResponse;
    private boolean mIsUpdateNotNow;
    
    /**
     * Records whether mReceiver is registered, so that the handler and recycle unregister it at
     * most once between them.
     */
    private boolean mIsRegister;
    ProgressDialog mProgressDialog;
    Dialog materialDialog;
    
    public static AppUpdateManager newInstance(Context context) {
        return new AppUpdateManager(context);
    }

    public AppUpdateManager(Context context) {
        mLocalName = LocalPath;
        mContext = context;
    }
    
    /** 更新操作是否触发网络请求：false：需要；true：不需要 */
    private boolean isCheckUpdateRequest = false;

    /**
     * 有新版本更新，直接更新，无需推荐
     */
    public void checkUpdate() {
        // Returns without a request when the lock flag is set, when a version request is already
        // in flight, or when either dialog is showing.
        if(mIsUpdateNotNow) return; // 锁定状态
        if(isCheckUpdateRequest) return; // 请求状态(多次请求)
        if ((materialDialog != null && materialDialog.isShowing()) || (mProgressDialog != null && mProgressDialog.isShowing())) {
            return; // 窗口状态
        }

        // The flag is set before the request, so calls made before the reply are ignored; onError
        // and onNext both clear it.
        isCheckUpdateRequest = true;
        mIsLoading = true;

        showUpdateDialog();
    }

    /** 窗口是否显示 */
    private boolean isNeedCheck() {
        return (materialDialog == null || !materialDialog.isShowing())
                && (mProgressDialog == null || !mProgressDialog.isShowing());
    }
    
    

    
    private void showUpdateDialog() {
        isCheckUpdateRequest = true;
        RestApi.newInstance()
                .checkVersionUpdate(DeviceUtils.getChannel(mContext))
                .subscribe(new Subscriber<RestApiResponse<VersionUpdateInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        isCheckUpdateRequest = false;
                        mIsLoading = false;
                    }

                    @Override
                    public void onNext(RestApiResponse<VersionUpdateInfo> versionUpdateInfoRestApiResponse) {
                        isCheckUpdateRequest = false;
                        mIsLoading = false;

                        mResponse = versionUpdateInfoRestApiResponse.Result;
                        // The cast requires mContext to be an Activity. A server ClientVersion of
                        // 25 against an installed code of 24 shows the dialog, while 24 against 24
                        // does not.
                        if (mContext != null && !((Activity) mContext).isFinishing()
                                && mResponse != null && versionUpdateInfoRestApiResponse.Result.ClientVersion > DeviceUtils.getVersionCode(mContext)) {

                            // An IsCompulsory value of 1 marks a forced update; the dialog then
                            // gets an empty cancel label.
                            boolean isForceUpdate = versionUpdateInfoRestApiResponse.Result.IsCompulsory == 1;

                            mIsShowed = true;
                            showDialog(isForceUpdate);
                        }

                    }
                });
    }
    
    private void showDialog(boolean isForceUpdate) {
        // Turns each two-character backslash-n sequence in the server text into a real line break.
        String des = mResponse.Description.replace("\\n", "\n");
        materialDialog = DialogUtils.showCustomDialogV2(mContext, "版本更新", des
                , 1, "确认", isForceUpdate ? "" : "取消"
                , false
                , new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(Dialog dialog, int req, int which) {
                if (which == 1) {
                    update(dialog);
                }
            }
        }, 1);
        // A non-cancelable dialog cannot be closed with back or an outside tap, so only its
        // buttons dismiss it.
        materialDialog.setCancelable(false);
    }
    
    private void update(Dialog dialog) {
        dialog.dismiss();

        showDownloadDialog();
    }
    
    
    private void showDownloadDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(mContext.getString(R.string.title_download_apk));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // The flag is set before registering, so any interruption reported from this point on
        // passes the handler's check.
        mIsRegister = true;
        mContext.registerReceiver(mReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        downloadApk();
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates this
     * manager, so messages from the download thread and the receiver run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Once recycle has set mContext to null, late messages are ignored.
            if (mContext == null)
                return;
            switch (msg.what) {
                case DOWNLOAD_UPDATE:
                    mProgressDialog.setProgress(msg.arg1);
                    break;
                case DOWNLOAD_OVER:
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                    try {
                        // The receiver is unregistered before installing, so a later network
                        // change cannot report an interruption for a download that has already
                        // finished.
                        mIsRegister = false;
                        mContext.unregisterReceiver(mReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    installApk();
                    break;
                case DOWNLOAD_INTERRUPTED:
                    // Only the first interruption of a download is handled.
                    if (!mIsRegister)
                        break;
                    if(mProgressDialog != null)
                        mProgressDialog.dismiss();
                    // Removes the partially written file at mLocalName.
                    FileUtils.deleteFile(mLocalName);
                    try {
                        mIsRegister = false;
                        mContext.unregisterReceiver(mReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogUtils.showErrorMsg(mContext, R.string.error_download_failed);
                    // 如果强制升级，再次弹框
                    if(mResponse.IsCompulsory == 1)
                        showUpdateDialog();
                    break;
            }
        }
    };

    private Runnable downApkRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks the download as active; the read loop keeps going only while this stays true.
            mNeedDownload = true;
            try {
                URL url = new URL(mResponse.Url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // The total length from the response header is the denominator for the progress
                // percent.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(LocalPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The file is named after the current time in milliseconds, so each download gets
                // a new file name.
                String apkName = System.currentTimeMillis() + ".apk";
                mLocalName += apkName;
                File ApkFile = new File(mLocalName);
                FileOutputStream fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                // Each pass reads up to 1024 bytes, posts progress and then writes. count * 100L
                // is computed in long, so a large file cannot overflow int; for example 3,000,000
                // of 6,000,000 bytes gives 50.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    int progress = (int) (count * 100L / length);
                    Message msg = new Message();
                    msg.what = DOWNLOAD_UPDATE;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                    // At end of stream read returns -1; DOWNLOAD_OVER is sent and the loop breaks
                    // before any write for that pass.
                    if (numread <= 0) {
                        handler.sendEmptyMessage(DOWNLOAD_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (mNeedDownload);
                fos.close();
                is.close();
            } catch (Exception e) {
                // Any exception here, such as a failed connection or an I/O error, is reported as
                // an interruption.
                handler.sendEmptyMessage(DOWNLOAD_INTERRUPTED);
            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only a lost connection acts, meaning a null active network or one that is not
            // connected; a regained connection is ignored.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                if (activeInfo == null || !activeInfo.isConnected()) {
                    mNeedDownload = false;
                    handler.sendEmptyMessage(DOWNLOAD_INTERRUPTED);
                }
            }
        }
    };


    /**
     * 下载新版本
     */
    private void downloadApk() {
        // The download runs on its own thread because Android throws NetworkOnMainThreadException
        // for network I/O on the main thread.
        Thread downLoadThread = new Thread(downApkRunnable);
        downLoadThread.start();
    }
    
    /**
     * 安装apk
     */
    private void installApk() {
        File apkfile = new File(mLocalName);
        if (!apkfile.exists()) {
            return;
        }
        // A downloaded APK whose package or signatures differ from this app is deleted and
        // reported as a failed download instead of being installed.
        if (!hasMatchingSignature(apkfile)) {
            FileUtils.deleteFile(mLocalName);
            DialogUtils.showErrorMsg(mContext, R.string.error_download_failed);
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Opens the file through a file URI with the package-archive MIME type;
        // FLAG_ACTIVITY_NEW_TASK starts it as a new task.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }
    
    /**
     * 校验APK包名与签名是否与当前应用一致
     */
    private boolean hasMatchingSignature(File apkfile) {
        PackageManager pm = mContext.getPackageManager();
        // Reads the archive's signatures without installing it; a null result or no signatures
        // means it cannot be compared, so the check fails.
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so both signature arrays must hold equal
            // signatures in the same order.
            return installed.packageName.equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 释放相关操作触发
     */

    public void recycle() {
        // Clearing the flag ends the read loop at its next check, and removing callbacks stops
        // queued messages from acting after release.
        mNeedDownload = false;
        handler.removeCallbacksAndMessages(null);
        if (mIsRegister) {
            mIsRegister = false;
            mContext.unregisterReceiver(mReceiver);
        }
        // The context is cleared last; the handler checks it before handling any message.
        mContext = null;
    }


    /**升级回调*/
    public interface OnAppUpdateListener {
        void onUpdateReturned(int result);
    }

}
