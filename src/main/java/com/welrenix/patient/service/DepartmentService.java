/*
 * Fetches the department list in an IntentService. On success it replaces the rows in
 * DepartmentDataHelper and posts the ResponseResult on EventBus. On failure it posts the error
 * result, when there is one. The static mIsLoadingData flag ties loadData to the two callbacks.
 */
package com.welrenix.patient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.DepartmentDataHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DepartmentService extends IntentService implements HttpSyncHandler.OnResponseListener<ArrayList<Department>>{
    /**
     * Static, so the flag holds across service instances. Only onSuccess and onFailure clear it.
     */
    private static boolean mIsLoadingData;
    public static void loadData(Context context){
        // While the flag is true, further loadData calls start nothing.
        if (!mIsLoadingData){
            mIsLoadingData = true;
            Intent intent = new Intent(context, DepartmentService.class);
            context.startService(intent);
        }
    }
    DepartmentDataHelper mDataHelper = new DepartmentDataHelper(this);
    public DepartmentService() {
        super("ForumIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PatientRequestHandler requestHandler = PatientRequestHandler.newInstance(this);
        requestHandler.getDepartmentList(this);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<Department>> result) {
        mIsLoadingData = false;
        // The table is cleared before the insert, so the stored list is replaced rather than
        // appended to.
        mDataHelper.clear();
        mDataHelper.insert(result.mResultResponse);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<Department>> errorResult) {
        mIsLoadingData = false;
        // A null error result clears the flag but posts nothing.
        if (errorResult != null) {
            EventBus.getDefault().post(errorResult);
        }
    }
}
