/*
 * Decides which billing screen to open, fetching the billing setup state from the server first
 * when needed. Callers use the static to(): a cached state with a nonzero InitStatus opens the
 * settings screen directly. Otherwise this activity starts with no layout of its own, shows a
 * loading dialog, requests the state for the session user, caches it as JSON in LocalConfig and
 * then routes. toBillingsUi maps InitStatus to a screen, and the save and get helpers share the
 * "json_billings_init" key.
 */
package com.welrenix.dududoctor.ui.billings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.entity.BillingsInitInfo;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;

import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;

public class ObtainInfoActivity extends DuduDoctorBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        // Closing the loading dialog also finishes this activity, so a user who backs out of the
        // wait leaves this screen too.
        Dialog dialog = showLoadingDialog();
        if (dialog != null){
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
        // The request is keyed by the logged-in session's userId, so a session must exist before
        // this activity starts.
        Observable<RestApiResponse<BillingsInitInfo>> observable = RestApi.newInstance().getBillingsInitInfo(DuduDoctorApplication.getSession().userId);
        observable.subscribe(new Subscriber<RestApiResponse<BillingsInitInfo>>() {
            @Override
            public void onCompleted() {
                dismissDialog();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                ResultHandler.handleError(ObtainInfoActivity.this,e);
                finish();
            }

            @Override
            public void onNext(RestApiResponse<BillingsInitInfo> responseResult) {
                dismissDialog();
                // The response is cached before routing, so the next call to to() can skip the
                // request when the stored InitStatus is nonzero.
                saveBillingsInitInfo(responseResult.Result);
                toBillingsUi(ObtainInfoActivity.this,responseResult.Result);
                finish();
            }
        });
    }

    /**
     * A stored status of 0 sends the user through this activity, so the server is asked again each
     * time. An empty cache yields a default instance, and its InitStatus picks the branch in the
     * same way.
     */
    public static void to(Context context){
        BillingsInitInfo billingsInitInfo = getBillingsInitInfo();
        if (billingsInitInfo!=null && billingsInitInfo.InitStatus!=0) {
            toBillingsUi(context,billingsInitInfo);
        } else
            CommonIntentUtils.toOtherActivity(context,ObtainInfoActivity.class);
    }
    /**
     * For example, InitStatus 0 opens the video guide with init set to true, and any other value,
     * such as 1, opens the settings screen with false.
     */
    private static void toBillingsUi(Context context,BillingsInitInfo billingsInitInfo){
        if (billingsInitInfo.InitStatus == 0){
            VideoGuideActivity.intent2Here(context,true);
        }else {
            BillingsSettingActivity.toHere(context, false);
        }
    }

    public static void saveBillingsInitInfo(BillingsInitInfo billingsInitInfo){
        // A null argument is ignored, so the previous cached value stays in place.
        if (billingsInitInfo!=null){
            Gson gson = new Gson();
            Type type = new TypeToken<BillingsInitInfo>() {}.getType();
            String json = gson.toJson(billingsInitInfo,type);
            LocalConfig.putString("json_billings_init", json);
        }
    }
    public static BillingsInitInfo getBillingsInitInfo(){
        BillingsInitInfo billingsInitInfo;
        // A missing key falls back to an empty string, which counts as nothing stored and produces
        // a fresh default object.
        String json = LocalConfig.getString("json_billings_init","");
        if (TextUtils.isEmpty(json)){
            billingsInitInfo = new BillingsInitInfo();
        }else {
            Gson gson = new Gson();
            Type type = new TypeToken<BillingsInitInfo>() {}.getType();
            billingsInitInfo = gson.fromJson(json,type);
        }
        return billingsInitInfo;
    }
}
