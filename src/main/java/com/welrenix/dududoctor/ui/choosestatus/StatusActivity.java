/*
 * Screen that shows StatusFragment for a status type and due date passed in the intent. The static
 * helpers build one intent shape with four extras and either start it or start it for a result
 * with request code 100. onCreate reads the extras back with defaults and hands them to the
 * fragment.
 */
package com.welrenix.dududoctor.ui.choosestatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.entity.StatusEntity;

public class StatusActivity extends DuduDoctorBaseActivity {
    private static Intent getIntent(Context context, int statusType, long dueDate, boolean isFromUserCenter, int flag) {
        Intent intent = new Intent(context, StatusActivity.class);
        intent.putExtra("statusType", statusType);
        intent.putExtra("dueDate", dueDate);
        intent.putExtra("fromUserCenter", isFromUserCenter);
        intent.putExtra("flag", flag);
        return intent;
    }

    public static void toHere(Context context, int statusType, long dueDate, boolean isFromUserCenter) {
        // Calls the five-argument form with flag 0, the same default that onCreate uses.
        toHere(context, statusType, dueDate, isFromUserCenter, 0);
    }
    public static void toHere(Context context, int statusType, long dueDate, boolean isFromUserCenter, int flag) {
        context.startActivity(getIntent(context, statusType, dueDate, isFromUserCenter, flag));
    }

    public static void toHereResult(Activity context, int statusType, long dueDate, boolean isFromUserCenter) {
        Intent intent = getIntent(context, statusType, dueDate, isFromUserCenter, 0);
        // The caller's onActivityResult receives request code 100.
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("状态信息");
        // Missing extras fall back to type 3, due date 0, not from user center, and flag 0.
        int statusType = getIntent().getIntExtra("statusType", 3);
        long dueDate = getIntent().getLongExtra("dueDate", 0);
        boolean isFromUserCenter = getIntent().getBooleanExtra("fromUserCenter",false);
        int flag = getIntent().getIntExtra("flag", 0);
        // Added only on first creation, so a restored fragment isn't joined by a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, StatusFragment.newInstance(StatusEntity.getExpandStatus(statusType), dueDate, isFromUserCenter,flag)).commit();
        }
    }

    private StatusFragment getStatusFragment() {
        return (StatusFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
