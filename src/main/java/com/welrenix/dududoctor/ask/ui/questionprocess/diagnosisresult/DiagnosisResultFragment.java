/*
 * Shows the result screen after a consultation request fails: a status icon and message, plus the
 * service hours in the out-of-service case. Subclasses pick the case through getType. onCreateView
 * inflates the layout, binds the close handler, looks up the views and then calls flushViewStatus
 * once, passing whether the type equals OUTTIME_OR_REFUSED. The service hours come from the static
 * payment info held on SubmitQuestionCheckActivity, with fixed defaults when that is null.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.databinding.CallResultBinding;
import com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;

/**
 * doctor没有接单的问题界面
 */
public abstract class DiagnosisResultFragment extends BaseFragment {

    ImageView mIvStatus;
    TextView mTvStatus;
    TextView mTvServieTime;
    TextView mTvServiceDes;
    RelativeLayout mVgAction;

    /**
     * Any value other than OUTTIME_OR_REFUSED is treated as the out-of-service case, because
     * onCreateView compares only against OUTTIME_OR_REFUSED.
     */
    public interface ResultType{
        int OUTTIME_OR_REFUSED = 1; // 10分钟无响应（未接单源 + 已接单未处理）
        int OUT_OF_SERVICE = 2; //不在接单时间段
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CallResultBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dignosis_result, container, false);
        binding.setEvent(new ClickEvent());
        View view = binding.getRoot();
        mIvStatus = $(view, R.id.iv_status);
        mVgAction = $(view, R.id.vg_action);
        mTvStatus = $(view, R.id.tv_status);
        mTvServiceDes = $(view, R.id.tv_service_des);
        mTvServieTime = $(view, R.id.tv_servie_time);
        // All four views must be assigned before this call, since flushViewStatus writes to each
        // of them.
        flushViewStatus(ResultType.OUTTIME_OR_REFUSED == getType());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 目前状态(OUTTIME_OR_REFUSED->典型 状态。 其他(OUT_OF_SERVICE):电话咨询不在服务时间)
     */
    private void flushViewStatus(boolean isOutTimeOrRefused) {
        if(!isOutTimeOrRefused){
            //电话咨询不在服务时间
            DignosisPaymentInfo dignosisPaymentInfo = SubmitQuestionCheckActivity.dignosisPaymentInfo;
            // These defaults are shown only when no payment info has been stored.
            String startTime = "8:00";
            String endTime = "22:00";
            if(dignosisPaymentInfo != null){
                // The 1000L literal makes the multiplication long, so a large second count cannot
                // overflow int before it is formatted as HH:mm.
                startTime = DateFormatUtil.formatTo("HH:mm", dignosisPaymentInfo.ServeStartTime * 1000L);
                endTime = DateFormatUtil.formatTo("HH:mm", dignosisPaymentInfo.ServeEndTime * 1000L);
                // One leading zero is dropped from the start time only, so 08:30 becomes 8:30. The
                // end time keeps its zero, so 09:00 stays 09:00.
                startTime = startTime.startsWith("0") ? startTime.substring(1) : startTime;
            }
            // Both times fill the text_splot_service format string.
            mTvServieTime.setText(getString(R.string.text_splot_service, startTime, endTime));
        }
        mIvStatus.setImageResource(isOutTimeOrRefused ? R.drawable.ic_report : R.drawable.ic_coffie);
        mTvStatus.setText(isOutTimeOrRefused ? R.string.text_splot_10: R.string.text_splot_service_off);
        // In the timeout/refused case, the time line and the description line are both hidden, so
        // the text set above is never shown.
        mTvServieTime.setVisibility(isOutTimeOrRefused ? View.GONE : View.VISIBLE);
        mTvServiceDes.setVisibility(isOutTimeOrRefused ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns one of the ResultType values. It is read once, during onCreateView.
     */
    protected abstract int getType();

    /**
     * Handler object bound to the layout through setEvent.
     */
    public class ClickEvent{
        //返回
        public void toClose(View v){
            getActivity().finish();
        }
    }
}
