/*
 * Shows the pregnancy exercise-intensity assessment screen. onCreate sets the layout, assigns the
 * motion list and the download button, requests the motion list with three zero arguments and
 * submits the PEEstimatedPageEntry event. On success, a header view is inflated and the list is
 * bound with the value 1 and a click interceptor. The download button is then bound to the same
 * result. onStop cancels any download.
 */
package com.welrenix.dududoctor.physicaltraining.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.physicaltraining.view.DownloaderButton;
import com.welrenix.dududoctor.physicaltraining.view.SportsMotionListView;

public class SportEvaluteActivity extends DuduDoctorBaseActivity {

    private SportsMotionListView motionListView;
    private DownloaderButton downloaderButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_assess);
        motionListView = (SportsMotionListView) $(R.id.sportsListView);
        downloaderButton = (DownloaderButton) $(R.id.viewDownload);
        setTitle("孕期运动强度评估");
        // Both views are assigned before loadData, because the success callback uses
        // motionListView and downloaderButton.
        loadData();
        UmengEventHandler.submitEvent(this, "PEEstimatedPageEntry");
    }

    private void loadData() {
        RestApi.newInstance().getPregnantDaysSportsMotionList(getPatient().UserId, 0, 0, 0)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<ActionsResponse>>(this) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<ActionsResponse> response) {
                        // Inflating with the RecyclerView as parent but attachToRoot false gives
                        // the header that parent's layout params without adding it to the
                        // RecyclerView here.
                        View headerView = LayoutInflater.from(SportEvaluteActivity.this)
                                .inflate(R.layout.sports_assess_header, motionListView.mRecyclerView, false);
                        motionListView.bindData(1, headerView, response.Result.SportsMotionList,
                                new SportsMotionListView.OnItemClickInterceptor() {
                                    @Override
                                    public boolean intercept() {
                                        // Item clicks are intercepted only while the download
                                        // button reports an active download.
                                        return downloaderButton != null && downloaderButton.isDownloading();
                                    }
                                });
                        downloaderButton.bind(response.Result, 1);
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A running download is cancelled each time the activity stops, not only when it is
        // destroyed.
        downloaderButton.cancelDownload();
    }
}
