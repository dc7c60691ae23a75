/*
 * Routing screen with no content of its own. It runs in a dialog-style activity, picks which
 * weight-tool screen to open, then closes its host activity. On creation it reads the user's
 * current status. Status 1 asks the server for the stored baseline weight; any other status shows
 * a tips dialog. The server answer leads to the BMI record screen when there is no baseline, the
 * record screen when nothing is logged today, and WeightMapFragment otherwise. The host activity
 * closes after routing, on a request error, on back during loading, or when the tips dialog is
 * dismissed.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightInitResponse;
import com.welrenix.dududoctor.utils.UserStatusDesc;

public class WeightInitFragment extends BaseFragment {
    private boolean mFromPush = false;
    public static final int PUSH_ID = 10000;

    /**
     * Records whether the screen was opened from a push. onCreate reads it into mFromPush.
     */
    public static Bundle getArgs(boolean fromPush){
        Bundle args = new Bundle();
        args.putBoolean("args_push", fromPush);
        return args;
    }

    public static void toHere(Context context){
        // Opening it this way always marks it as not coming from a push.
        SingleFragmentOfDialogStyleActivity.openPage2(context, SingleFragmentOfDialogStyleActivity.class, true, WeightInitFragment.class, getArgs(false), 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is an AppCompatActivity and hides its action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionBar!=null){
            actionBar.hide();
        }
    }

    private void init(){
        getActivity().setTitle("");
        mFromPush = getArguments().getBoolean("args_push", false);
        // Only the first element of the status pair decides the route.
        int status = (int) UserStatusDesc.getCurrentStatusInfo().first;
        if(1 == status){
            queryInitInfoOfBMI();
        } else {
            handleTipsDialog();

        }

    }

    private void queryInitInfoOfBMI(){
        // Users without a valid patient record are sent to login instead.
        if(getPatient().isValid()){
            RestApi.newInstance().getWeightToolInitInfo(getPatient().UserId)
                    .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<WeightInitResponse>>(getContext()) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            if(mLoadingDialog!=null){
                                // Back while the loading dialog is up closes the host activity.
                                // Returning false still lets the dialog handle the key as usual.
                                mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
                                        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                                            finish();
                                        }
                                        return false;
                                    }
                                });

                            }
                        }

                        @Override
                        public void onResponseSuccess(RestApiResponse<WeightInitResponse> response) {
                            Activity activity = getActivity();
                            // Nothing is routed if the fragment has detached.
                            if (activity == null) {
                                return;
                            }
                            WeightInitResponse info = response.Result;
                            // A missing result or a zero baseline means no baseline exists yet.
                            // Otherwise weights are divided by 1000, so 58000 becomes 58.0.
                            if (info == null || info.BasicWeight == 0) {
                                SingleFragmentOfResizeActivity.openPage2(getContext(), SingleFragmentOfResizeActivity.class, true, BMIRecordFragment.class, null);
                            } else {
                                if (info.TodayWeight == 0)
                                    WeightRecordFragment.toHere(getContext(), info.BasicWeight / 1000f, info.BMI);
                                else
                                    WeightMapFragment.toHere(getContext(), info.BasicWeight / 1000f, info.BMI);
                            }
                            // The host activity is closed 100 ms later through a post on the decor
                            // view, not right away.
                            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },100);
                        }



                        @Override
                        public void onResponseError(Throwable error) {
                            super.onResponseError(error);
                            // Request failures close the host activity after the base error
                            // handling.
                            finish();
                        }
                    });
        } else
            CommonIntentUtils.startLoginActivity(getContext(), null);
    }

    private void handleTipsDialog(){
        LocalPublicConfig.getInstance().getBool("key_tips_tag_cache", false);
        String[] tips = getResources().getStringArray(R.array.tips_tools);
        // Requires the tips_tools array to have at least three entries, used as title, message and
        // button text. Confirming just dismisses the dialog.
        Dialog dialog =  DialogUtils.showCustomDialogV2(getContext(), tips[0], tips[1],  Gravity.CENTER, tips[2], null, false,
                            new DialogUtils.OnConfirmListener() {
                                @Override
                                public void onConfirmClick(Dialog dialog, int req, int which) {
                                    dialog.dismiss();
                                }
                            }, 0);
        // Any dismissal saves the tips flag as true and closes the host activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalPublicConfig.getInstance().putBool("key_tips_tag_cache", true);
                finish();
            }
        });
    }

    /**
     * Does nothing when the fragment is no longer attached.
     */
    private void finish(){
        Activity activity = getActivity();
        if(activity!=null){
            activity.finish();
        }
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        if(mFromPush){
        }
        return super.onPreBackPressed(isHome);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
