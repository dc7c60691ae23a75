/*
 * Fetches prescription data in the background and stores the first returned record locally before
 * notifying the caller. startLoadPrescription packs the parameter, client type and ResultReceiver
 * into the start intent. onHandleIntent copies them into fields and hands the request to
 * CommonRequestHandler, passing this service as the response listener. onSuccess and onFailure
 * read those fields, so they depend on onHandleIntent having set them for the same intent. The
 * receiver always gets code 1: an empty bundle means a record was stored, and a null bundle means
 * nothing was.
 */
package com.welrenix.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.welrenix.dududoctor.corelib.entity.PrescriptionData;
import com.welrenix.dududoctor.ask.entity.PrescriptionParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.CommonRequestHandler;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.PrescriptionDataHelper;

import java.util.ArrayList;

public class PrescriptionService extends IntentService implements HttpSyncHandler.OnResponseListener<ArrayList<PrescriptionData>> {
	private static final String EXTRA_PARA_PARAM = "EXTRA_PARA_PARAM";
	private static final String EXTRA_PARA_CLIENTTYPE = "EXTRA_PARA_CLIENTTYPE";
	public static final String EXTRA_PARA_RESULTRECEIVER = "EXTRA_PARA_RESULTRECEIVER";
	ResultReceiver mResultReceiver;
	String mClientType;
	PrescriptionParam mParam;
	public PrescriptionService() {
		super("PrescriptionService");
	}

	public static void startLoadPrescription(Context context, PrescriptionParam param, String clientType,
											 ResultReceiver receiver){
		Intent intent = new Intent(context, PrescriptionService.class);
		intent.putExtra(EXTRA_PARA_RESULTRECEIVER, receiver);
		intent.putExtra(EXTRA_PARA_PARAM, param);
		intent.putExtra(EXTRA_PARA_CLIENTTYPE, clientType);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mParam = intent.getParcelableExtra(EXTRA_PARA_PARAM);
		mClientType = intent.getStringExtra(EXTRA_PARA_CLIENTTYPE);
		mResultReceiver = intent.getParcelableExtra(EXTRA_PARA_RESULTRECEIVER);
		
		// The client type chosen by the caller selects the handler instance, and the same value is
		// later given to PrescriptionDataHelper so the record lands in the matching store.
		CommonRequestHandler handler = CommonRequestHandler.newInstance(this, mClientType);
		handler.getPrescriptionInfo(mParam, this);
	}

	@Override
	public void onSuccess(ResponseResult<ArrayList<PrescriptionData>> result) {
		// A null result and an empty list both count as failure and are routed to onFailure.
		if (result != null && result.mResultResponse.size() > 0) {
			// Only the first prescription is stored; any further entries in the list are dropped.
			PrescriptionData prescription = result.mResultResponse.get(0);
			PrescriptionDataHelper dataHelper = new PrescriptionDataHelper(this, mClientType);
			dataHelper.insertReply(prescription);
			Bundle bundle = new Bundle();
			// The bundle is empty but not null, and that difference from onFailure's null is the
			// only success signal, since both paths use code 1.
			mResultReceiver.send(1, bundle);
		}else {
			onFailure(null);
		}
		
	}

	@Override
	public void onFailure(ResponseResult<ArrayList<PrescriptionData>> errorResult) {
		mResultReceiver.send(1, null);
	}
	

}
