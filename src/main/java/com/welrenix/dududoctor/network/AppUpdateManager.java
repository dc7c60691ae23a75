/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the APK on a worker
 * thread, and opens the system installer only if the file's package name and signatures match the
 * running app. checkUpdate starts the flow. A confirmed dialog leads to showDownloadDialog, which
 * registers a connectivity receiver and starts the download thread. The thread and the receiver
 * report to the handler through messages, so dialog and receiver changes happen on the handler's
 * thread. The flags isCheckUpdateRequest and mIsRegister are shared across these paths, and
 * recycle detaches the receiver and the context.
 */
package com.welrenix.dududoctor.network;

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

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.VersionUpdateInfo;
import com.welrenix.dududoctor.network.retrofit.RestApi;
import com.welrenix.dududoctor.utils.DeviceUtils;
import com.welrenix.dududoctor.utils.DialogUtils;
import com.welrenix.dududoctor.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import rx.Subscriber;

/**
 * app升级辅助类
 */
public final class AppUpdateManager {

    /**
     * Downloads are saved in a fixed folder under the external storage root, and mLocalName is
     * later set to a file inside it.
     */
    private static final String LocalPath = Environment.getExternalStorageDirectory() + "/ZiseMedical/";
    private static final int DOWNLOAD_UPDATE = 1;
    private static final int DOWNLOAD_OVER = 2;
    private static final int DOWNLOAD_INTERRUPTED = 3;
    /**
     * This flag is static, so every instance shares it. The receiver clears it on network loss,
     * which ends the read loop in downApkRunnable.
     */
    private static boolean mNeedDownload = false;

    ProgressDialog mProgressDialog;
    Dialog materialDialog;

    private String mLocalName = LocalPath;
    private boolean mIsShowed;
    private boolean mIsLoading;
    private boolean mIsUpdateNotNow;//不在提示
    /**
     * This flag also acts as the one-shot guard for DOWNLOAD_INTERRUPTED handling and for the
     * unregister in recycle.
     */
    private boolean mIsRegister;//是否已经注测网络广播接收器
    private boolean isCheckUpdateRequest = false; // 升级接口是否正在取数据
    /**回调接口*/
    public interface OnAppUpdateListener {
        /**
         * 返会结果
         *
         * @param result 返回码
         */
        void onUpdateReturned(int result);
    }

    private Context mContext;
    private VersionUpdateInfo mResponse;

    public AppUpdateManager(Context context) {
        mContext = context;
    }

    /**
     * This is the entry point. It does nothing while a version request is in flight or while
     * either dialog is showing, so repeated calls do not stack requests or dialogs.
     */
    public void checkUpdate() {
        if(mIsUpdateNotNow) {
            return;
        }
        if(!isCheckUpdateRequest && isNeedCheck()) {
            //如果没有正在Check版本更新在请求，通过一个变量来锁它
            isCheckUpdateRequest = true;
            mIsLoading = true;
            showUpdateDialog();
        }
    }

    /**
     * 是否需要检测
     * @return
     */
    private boolean isNeedCheck() {
        return (materialDialog == null || !materialDialog.isShowing()) && (mProgressDialog == null || !mProgressDialog.isShowing());
    }

    /**
     * 请求版本信息，有新版本时显示版本更新dialog
     */
    private void showUpdateDialog() {
        isCheckUpdateRequest = true;
        // The request carries the channel from DeviceUtils. Both success and error clear the
        // in-flight and loading flags, so a later checkUpdate can run again.
        RestApi.getInstance().checkVersionUpdate(DeviceUtils.getChannel(mContext)).subscribe(new Subscriber<RestApiResponse<VersionUpdateInfo>>() {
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
                    // A dialog appears only if the context is still alive, the result is present
                    // and its ClientVersion is strictly higher than the installed version code.
                    // For example, server 12 against installed 11 shows it, while 11 against 11
                    // does not. mContext is cast to Activity here.
                    if (mContext != null && !((Activity)mContext).isFinishing() && mResponse != null &&
                            versionUpdateInfoRestApiResponse.Result.ClientVersion > DeviceUtils.getVersionCode(mContext)) {
                        // Only an IsCompulsory value of exactly 1 forces the update; any other
                        // value leaves it optional.
                        boolean isForceUpdate = false;
                        if (versionUpdateInfoRestApiResponse.Result.IsCompulsory == 1) {
                            isForceUpdate = true;
                        }
                        mIsShowed = true;
                        showDialog(isForceUpdate);
                    }
                }
            });

    }

    private void showDialog(boolean isForceUpdate) {
        // The server text contains literal backslash-n pairs, which are turned into real line
        // breaks here.
        String des = mResponse.Description.replace("\\n", "\n");
        materialDialog = DialogUtils.showCustomDialogV2(mContext, "版本更新", des, 1,
                "确认", isForceUpdate?"":"取消", false, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog, int req, int which) {
                        if(which==1){
                       update(dialog);
                        }
                    }
                }, 1);
        // The back key cannot dismiss the dialog, so the user has to pick one of its buttons.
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

        // The flag is set before registering so the handler's interruption case, which checks it,
        // can act and unregister.
        mIsRegister = true;
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        downloadApk();
    }

    private void downloadApk() {
        Thread downLoadThread = new Thread(downApkRunnable);
        downLoadThread.start();
    }
    private Runnable downApkRunnable = new Runnable() {

        @Override
        public void run() {
            // The flag is set again here so that a clear left over from an earlier network loss
            // does not stop this new download.
            mNeedDownload = true;
            try {
                URL url = new URL(mResponse.Url);
                HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(LocalPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The timestamp gives each download its own name, and mLocalName keeps it for the
                // handler's delete and install steps.
                String apkName = System.currentTimeMillis()+".apk";
                mLocalName = LocalPath + apkName;
                File ApkFile = new File(mLocalName);
                FileOutputStream fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte buf[] = new byte[1024];

                do {
                    int numread = is.read(buf);
                    count += numread;
                    // Progress is computed before numread is checked. The long cast keeps count *
                    // 100 from overflowing an int on large files; for example, 512000 of 1024000
                    // bytes gives 50.
                    int progress = (int) ((long) count * 100 / length);
                    //更新进度
                    Message msg = new Message();
                    msg.what = DOWNLOAD_UPDATE;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);

                    // read returns -1 at the end of the stream, which makes this branch post
                    // DOWNLOAD_OVER and leave the loop.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        handler.sendEmptyMessage(DOWNLOAD_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (mNeedDownload);

                // If the loop ended because mNeedDownload was cleared, no DOWNLOAD_OVER is sent,
                // because the receiver has already posted DOWNLOAD_INTERRUPTED.
                fos.close();
                is.close();
            } catch (Exception e) {
                // Any failure in connecting, reading, writing or the progress arithmetic is
                // reported as an interruption.
                handler.sendEmptyMessage(DOWNLOAD_INTERRUPTED);
            }
        }
    };

    /**
     * Built without a looper argument, the handler runs on the thread that constructed this
     * manager, so messages from the worker thread reach the dialogs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // After recycle the context is null, so queued messages, or ones still sent by a
            // running download thread, are dropped.
            if (mContext == null) {
                return;
            }
            switch (msg.what) {
                case DOWNLOAD_UPDATE:
                    mProgressDialog.setProgress(msg.arg1);
                    break;
                case DOWNLOAD_OVER:
                    if (mProgressDialog!=null) {
                        mProgressDialog.dismiss();
                    }
                    // The unregister is wrapped because the receiver may already be unregistered,
                    // and the exception is only logged.
                    try {
                        mIsRegister = false;
                        mContext.unregisterReceiver(mReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    installApk();
                    break;
                case DOWNLOAD_INTERRUPTED:
                    // Only the first interruption of a download is handled.
                    if (!mIsRegister) {
                        break;
                    }
                    if (mProgressDialog!=null) {
                        mProgressDialog.dismiss();
                    }
                    // The partial file is removed so an incomplete APK is never left behind for
                    // install.
                    FileUtils.deleteFile(mLocalName);
                    try {
                        mIsRegister = false;
                        mContext.unregisterReceiver(mReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogUtils.showErrorMsg(mContext, R.string.error_download_failed);
                    // For a forced update the version request runs again, so the update dialog
                    // comes back after the error.
                    if (mResponse.IsCompulsory == 1) {
                        showUpdateDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only losing the active connected network stops the download; regaining a connection
            // does not resume it.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

                if (activeInfo == null || !activeInfo.isConnected()) {
                    mNeedDownload = false;
                    handler.sendEmptyMessage(DOWNLOAD_INTERRUPTED);
                }
            }
        }
    };

    private void installApk() {
        // If the file does not exist, nothing happens and no message is shown.
        File apkfile = new File(mLocalName);
        if (apkfile.exists()) {
            // An APK whose package name or signatures differ from this app is deleted and not installed.
            if (!hasMatchingSignature(apkfile)) {
                FileUtils.deleteFile(mLocalName);
                DialogUtils.showErrorMsg(mContext, R.string.error_download_failed);
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The installer is opened with a file URI and the package-archive MIME type.
            // FLAG_ACTIVITY_NEW_TASK is set so the intent can start from a non-activity context.
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }

    }

    /**
     * Reads signatures from both the archive and the installed package. It returns true only when
     * the package names match and the signature arrays are equal element by element in the same
     * order. Missing archive info, no signatures, or an installed package that is not found all
     * give false.
     */
    private boolean hasMatchingSignature(File apkfile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.packageName.equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Clears pending handler messages, unregisters the receiver if it is still registered, and
     * drops the context. The handler's null check then ignores any message that arrives later.
     */
    public void recycle(){
        handler.removeCallbacksAndMessages(null);
        if (mIsRegister) {
            mIsRegister = false;
            mContext.unregisterReceiver(mReceiver);
        }
        mContext = null;
    }
}
