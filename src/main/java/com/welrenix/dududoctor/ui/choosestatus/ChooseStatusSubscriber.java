/*
 * Handles a successful patient response for the stage screen. It shows a success toast, stores the
 * returned patient and saves its expand status and status date to public config. It then opens the
 * strategy guide for that status and closes ChooseStatusActivity.
 */
package com.welrenix.dududoctor.ui.choosestatus;

import android.content.Context;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.ui.main.strategy.StrategyGuideActivity;

class ChooseStatusSubscriber extends RxLoadingDialogSubscribe<RestApiResponse<Patient>> {
    final ChooseStatusActivity activity;

    ChooseStatusSubscriber(ChooseStatusActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(RestApiResponse<Patient> response) {
        activity.showToast(R.string.tip_choosed_success);
        // Both configs are written before the guide starts and the activity finishes, so the
        // stored status matches the one passed to the guide.
        LocalPrivateConfig.getInstance().savePatient(response.Result);
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(response.Result.ExpandStatus, response.Result.ExpandStatusDate);
        StrategyGuideActivity.Companion.intent2Here(activity, response.Result.ExpandStatus);
        activity.finish();
    }
}
