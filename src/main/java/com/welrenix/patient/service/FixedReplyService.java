/*
 * Loads canned replies in an IntentService and posts them as FixedReplyEvent. startLoadData runs
 * the init path, which reads the FixedReplyHelper table unless cacheIsDead reports a new day. It
 * fetches from the network when the table is empty and adds newer replies when it is not.
 * startLoadUpdateData only fetches newer replies and flags its event true, where the init path
 * flags its event false. cacheIsDead keeps its day stamp in LocalConfig under LOAD_CACHEDATA_TIME.
 */
package com.welrenix.patient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.entity.FixedReply;
import com.welrenix.patient.event.FixedReplyEvent;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.FixedReplyHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FixedReplyService extends IntentService {
    private static final String EXTRA_LOADTYPE = "EXTRA_LOADINIT";
    private static final String EXTRA_PAGEINDEX = "EXTRA_PAGEINDEX";
    private static final String LOAD_CACHEDATA_TIME = "LOAD_CACHEDATA_TIME";

    private static final int LOADTYPE_INIT = 0;
    private static final int LOADTYPE_UPDATE = 1;

    public FixedReplyService() {
        super("FixedReplyService");
    }

    public static void startLoadData(Context context){
        Intent intent = new Intent(context, FixedReplyService.class);
        intent.putExtra(EXTRA_LOADTYPE, LOADTYPE_INIT);
        context.startService(intent);
    }

    public static void startLoadUpdateData(Context context){
        Intent intent = new Intent(context, FixedReplyService.class);
        intent.putExtra(EXTRA_LOADTYPE, LOADTYPE_UPDATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getExtras is non-null here because both starters put EXTRA_LOADTYPE.
        int type = intent.getExtras().getInt(EXTRA_LOADTYPE);
        // Neither starter puts EXTRA_PAGEINDEX, so Bundle.getInt returns its default 0.
        int pageIndex = intent.getExtras().getInt(EXTRA_PAGEINDEX);
        if (type == LOADTYPE_INIT){
            handlerLoadInitData(pageIndex);
        } else {
            // Any type other than LOADTYPE_INIT takes the update path.
            handlerLoadUpdateData();
        }
    }

    private void handlerLoadUpdateData() {
        ResponseResult<ArrayList<FixedReply>> result = PatientRequestHandler.newInstance(this).
                getNewsReplyInfo();
        // A null result posts nothing. A non-null result is posted even when its list is null.
        if (result != null){
            EventBus.getDefault().post(new FixedReplyEvent(result.mResultResponse, true));
        }
    }

    private void handlerLoadInitData(int pageIndex) {
        ArrayList<FixedReply> data;
        FixedReplyHelper helper = new FixedReplyHelper(this);
        ArrayList<FixedReply> listData = null;
        // Called on every init because it also writes the stored time.
        boolean cacheDead = cacheIsDead();
        if (!cacheDead) {
            listData = helper.queryFixedReply();
        }
        // Reached when the cache is dead, or when the table returned null or no rows.
        if (listData == null || listData.size() == 0) {
            ResponseResult<ArrayList<FixedReply>> result = PatientRequestHandler.newInstance(this).
                    getFixedReplyInfo(pageIndex);
            if (result != null && result.mResultResponse != null && result.mResultResponse.size() > 0) {
                data = result.mResultResponse;
                // A dead cache's rows are replaced, not added to.
                helper.deleteAll();
                helper.bulkInsert(data);
            } else {
                // When the fetch fails or returns no rows, the table is left untouched and null is
                // posted.
                data = null;
            }
        } else {
            // Newer replies are appended to the cached list in memory only. They are not written
            // to the table.
            data = listData;
            ResponseResult<ArrayList<FixedReply>> result = PatientRequestHandler.newInstance(this).
                    getNewsReplyInfo();
            if (result != null && result.mResultResponse != null && result.mResultResponse.size() > 0) {
                data.addAll(result.mResultResponse);
            }
        }
        // Posted on every init path, with data possibly null.
        EventBus.getDefault().post(new FixedReplyEvent(data, false));
    }

    /**
     * The first call stores the current time and reports the cache as fresh. Later calls report it
     * dead once the stored time is not today by DateUtils.isToday. The time is written when none
     * is stored or when the cache is reported dead.
     */
    private boolean cacheIsDead() {
        long lastTime = LocalConfig.getLong(LOAD_CACHEDATA_TIME, 0);
        boolean cacheResult = false;
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis();
            LocalConfig.putLong(LOAD_CACHEDATA_TIME, lastTime);
        } else {
            if (!DateUtils.isToday(lastTime)) {
                cacheResult = true;
                // Rewriting the time here means only the first init of a new day skips the table.
                // A later init that day reads whatever rows the table then holds.
                LocalConfig.putLong(LOAD_CACHEDATA_TIME, System.currentTimeMillis());
            } else {
                cacheResult = false;
            }
        }
        return cacheResult;
    }

    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
