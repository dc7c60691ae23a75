/*
 * Shows an update prompt built from a VersionUpdateResult, downloads the APK on a background
 * thread into external storage while a horizontal progress dialog shows the percentage, and then
 * opens the system installer. The download thread never touches views. It posts DOWNLOAD_UPDATE,
 * DOWNLOAD_OVER or DOWNLOAD_INTERRUPTED to a Handler, which updates the dialog, unregisters the
 * receiver and installs or cleans up. A connectivity receiver is registered for the length of a
 * download; when the network drops it clears the shared mNeedDownload flag to stop the read loop
 * and reports an interruption. The thread reads its URL from mResponse and writes to the path
 * built up in mLocalName.
 */
package com.welrenix.dududoctor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.FileUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.view.CustomDialog;
import com.welrenix.dududoctor.entity.VersionUpdateResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdateUtils
{
	private static final int DOWNLOAD_UPDATE = 1;
	private static final int DOWNLOAD_OVER = 2;
	private static final int DOWNLOAD_INTERRUPTED = 3;
	/**
	 * Download directory on external storage; mLocalName starts here and has the file name
	 * appended when a download begins.
	 */
	private static final String LocalPath = Environment.getExternalStorageDirectory() + "/ZiseMedical/";
	
	private Context mContext;
	private String mLocalName = LocalPath;
	private ProgressDialog mProgressDialog;
	private VersionUpdateResult mResponse;
	/**
	 * Shared by the download thread and the connectivity receiver: the read loop keeps going only
	 * while this is true.
	 */
	private static boolean mNeedDownload = false;
	
	private static VersionUpdateUtils mSingleton;
	private VersionUpdateUtils(Context context){
		mContext = context;
	}
	/**
	 * Hands out one shared instance and re-points it at the latest context on every call.
	 * showUpdateDialog later casts that context to Activity.
	 */
	public static VersionUpdateUtils newInstance(Context context){
		if(mSingleton == null){
			synchronized(VersionUpdateUtils.class)
			{
				mSingleton = new VersionUpdateUtils(context);
			}
		}
		mSingleton.mContext = context;
		return mSingleton;
	}
	
	public void checkUpdate() 
	{
	}

	private void showUpdateDialog(VersionUpdateResult response)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.title_version_update, response.ClientVersion));
		builder.setMessage(response.Description);
		builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// While offline, confirm does nothing and the dialog stays open, so the user can
				// try again.
				if(NetWorkUtils.isNetworkConnected(mContext))
				{
					dialog.dismiss();
					showDownloadDialog();
				}
			}
		});
		// IsCompulsory 0 adds a cancel button; 1 makes the dialog non-cancelable, so a forced
		// update can only be confirmed.
		if(response.IsCompulsory == 0)
		{
			builder.setNegativeButton(R.string.btn_cancel, null);
		}
		final CustomDialog dialog = builder.create();
		if (response.IsCompulsory == 1)
		{
			dialog.setCancelable(false);
		}

		// Skips showing when the activity is finishing, because a dialog needs a live window to
		// attach to.
		if(mContext != null && !((Activity)mContext).isFinishing()) 
		{
			dialog.show();
		}
	}

	/**
	 * 显示下载进度Dialog
	 */
	private void showDownloadDialog()
	{
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage(mContext.getString(R.string.title_download_apk));
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		// The receiver is registered before the thread starts, so a drop during the transfer is
		// caught. Both the DOWNLOAD_OVER and the DOWNLOAD_INTERRUPTED paths unregister it.
		mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		downloadApk();
	}

	/**
	 * 下载apk
	 */
	private void downloadApk()
	{
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 安装apk
	 */
	private void installApk()
	{
		File apkfile = new File(mLocalName);
		if (apkfile.exists())
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			// The package-archive MIME type routes the file to the installer;
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		}
	}
	
	/**
	 * 下载线程
	 */
	private Runnable downApkRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Reset at the start so that a flag cleared by an earlier interruption does not stop
			// this run.
			mNeedDownload = true;
			try
			{
				URL url = new URL(mResponse.Url);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(LocalPath);
				if (!file.exists())
				{
					file.mkdir();
				}
				// A timestamped name gives every download its own file.
				String apkName = System.currentTimeMillis()+".apk";
				mLocalName += apkName;
				File ApkFile = new File(mLocalName);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				int numread = 0;
				byte buf[] = new byte[1024];
				do
				{
					int numread1 = is.read(buf);
					count += numread1;
					// Percent of the content length, sent after every chunk; for example 512000 of
					// 1024000 bytes gives 50.
					numread = (count * 100) / length;
					Message msg = new Message();
					msg.what = DOWNLOAD_UPDATE;
					msg.arg1 = numread;
					handler.sendMessage(msg);
					// A read of -1 marks end of stream; DOWNLOAD_OVER is posted so the handler can
					// dismiss the dialog and install.
					if (numread1 <= 0)
					{
						handler.sendEmptyMessage(DOWNLOAD_OVER);
						break;
					}
					fos.write(buf, 0, numread1);
				} while (mNeedDownload);
				fos.close();
				is.close();
			}
			catch (Exception e)
			{
				// Any failure while connecting, reading or writing ends up here, so the handler
				// can delete the partial file.
				handler.sendEmptyMessage(DOWNLOAD_INTERRUPTED);
			}
		}
	};

	/**
	 * Bound to the looper of the thread that creates the instance; the dialog, the receiver and
	 * the installer are touched only from here.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case DOWNLOAD_UPDATE:
					mProgressDialog.setProgress(msg.arg1);
					break;

				case DOWNLOAD_OVER:
					if (mProgressDialog != null)
					{
						mProgressDialog.dismiss();
					}
					try
					{
						// Wrapped in a try because unregistering a receiver that is not registered
						// throws; the exception is caught and logged.
						mContext.unregisterReceiver(mReceiver);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					installApk();
					break;
						
				case DOWNLOAD_INTERRUPTED:
					if (mProgressDialog != null)
					{
						mProgressDialog.dismiss();
					}
					// Removes whatever partial file was written at the current mLocalName.
					FileUtils.deleteFile(mLocalName);
					try
					{
						mContext.unregisterReceiver(mReceiver);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					DialogUtils.showErrorMsg(mContext, R.string.error_download_failed);
					// For a forced update, the prompt is shown again after a failure so the user
					// cannot carry on without updating.
					if(mResponse.IsCompulsory == 1)
					{
						showUpdateDialog(mResponse);
					}
					break;
					
				default:
					break;
			}
		}
	};

	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
			{
				ConnectivityManager connectivityManager = (ConnectivityManager) 
						context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
				// No active network, or one that is not connected, counts as a drop.
				if (activeInfo == null || !activeInfo.isConnected())
				{
					mNeedDownload = false;
					handler.sendEmptyMessage(DOWNLOAD_INTERRUPTED);
				}
			}
		}
	};
}
