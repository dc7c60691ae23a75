/*
 * Runs an app update check through the Umeng update agent and, when the agent reports status 0,
 * asks the server for version details before it shows AppUpdateDialogFragment. checkUpdate
 * configures the agent and registers a listener. That listener hands each result to updateHandler,
 * which first notifies the optional caller listener and then picks a case. showUpdateDialog then
 * makes the version request and marks the dialog as forced when IsCompulsory is 1. The class holds
 * no state and is used only through its static methods.
 */
package com.welrenix.patient.network;

import android.support.v4.app.FragmentTransaction;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.dududoctor.entity.VersionUpdateResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.patient.ui.AppUpdateDialogFragment;
import com.welrenix.patient.ui.PatientBaseActivity;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;

/**
 * @description:检查更新
 */
public final class AppUpdateManager {

    private AppUpdateManager(){}

    public static void checkUpdate(final PatientBaseActivity context){
        checkUpdate(context, null);
    }

    /**
     * Turns off the Wi-Fi-only restriction and the agent's own popup, so the result reaches the
     * listener registered here and this class shows its own dialog.
     */
    public static void checkUpdate(final PatientBaseActivity context, final OnAppUpdateListener onAppUpdateListener){
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.forceUpdate(context);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                updateHandler(context, updateStatus, updateInfo, onAppUpdateListener);

            }
        });
    }

    /**
     * 按返回结果处理
     * @param context
     * @param updateStatus
     * @param updateInfo
     * @param onAppUpdateListener
     */
    private static void updateHandler(final PatientBaseActivity context, int updateStatus, UpdateResponse updateInfo, OnAppUpdateListener onAppUpdateListener){
        // The caller's listener hears every status, including those that show no dialog, and it
        // hears the status before the version request starts.
        if(onAppUpdateListener != null){
            onAppUpdateListener.onUpdateReturned(updateStatus);
        }
        switch (updateStatus){
            case 0://有更新
                showUpdateDialog(context, updateInfo);
                break;
            default:
                break;
        }
    }

    private static void showUpdateDialog(final PatientBaseActivity context, final UpdateResponse updateInfo) {
        PatientRequestHandler.newInstance(context).getVersionsUpdate(new HttpSyncHandler.OnResponseListener<VersionUpdateResult>() {
            @Override
            public void onSuccess(ResponseResult<VersionUpdateResult> result) {
                // Stays false when the server returns no ResultResponse, so the dialog is then not
                // forced; any IsCompulsory value other than 1, such as 2, also gives false.
                boolean isForceUpdate = false;
                CommonUtils.getVersionName(context);
                if (result.mResultResponse != null) {
                    if (result.mResultResponse.IsCompulsory == 1) {
                        isForceUpdate = true;
                    } else {
                        isForceUpdate = false;
                    }
                }
                AppUpdateDialogFragment dialogFragment = AppUpdateDialogFragment.newInstance(updateInfo, isForceUpdate);
                FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(dialogFragment, "AppUpdateDialogFragment");
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where a plain commit would throw.
                fragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public void onFailure(ResponseResult<VersionUpdateResult> errorResult) {

            }
        });
    }


    public interface OnAppUpdateListener {
        void onUpdateReturned(int updateStatus);
    }
}
