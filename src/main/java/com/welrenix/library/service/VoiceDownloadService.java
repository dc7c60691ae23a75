/*
 * Downloads one voice file from a URL to a local path in the background and reports the outcome.
 * startDownload packs the save path, URL and optional ResultReceiver into the intent, and
 * onHandleIntent unpacks them and calls HttpUtils.httpDownload. A successful save sends code 1
 * with the path under "content". A failure sends code 1 with a null bundle, and without a receiver
 * nothing is reported.
 */
package com.welrenix.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.welrenix.dududoctor.corelib.utils.HttpUtils;

public class VoiceDownloadService extends IntentService {

	private static final String INTENT_RESULTRECEIVER = "RESULTRECEIVER";
	ResultReceiver mResultReceiver;
	String mVoiceUrl;
	String mSavePath;

	public VoiceDownloadService() {
		super("VoiceDownloadService");
	}

	public static void startDownload(Context context, String savePath, String voiceUrl, ResultReceiver resultReceiver) {
		Intent intent = new Intent(context, VoiceDownloadService.class);
		intent.putExtra(INTENT_RESULTRECEIVER, resultReceiver);
		// The key "content" carries the save path here and is reused for the path in the success
		// bundle.
		intent.putExtra("content", savePath);
		intent.putExtra("PARA_URL", voiceUrl);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mSavePath = intent.getStringExtra("content");
		mVoiceUrl = intent.getStringExtra("PARA_URL");
		mResultReceiver = intent.getParcelableExtra(INTENT_RESULTRECEIVER);
		boolean isSaved = HttpUtils.httpDownload(mVoiceUrl,
				mSavePath);
		if (mResultReceiver != null) {
			if (isSaved) {
				Bundle bundle = new Bundle();
				bundle.putString("content", mSavePath);
				mResultReceiver.send(1, bundle);
			}else {
				mResultReceiver.send(1, null);
			}
		}
	}

}
