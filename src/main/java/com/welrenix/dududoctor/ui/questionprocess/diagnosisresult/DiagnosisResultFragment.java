/*
 * Shows a call-result screen whose content depends on the value the subclass returns from getType.
 * onCreateView inflates the layout through data binding, attaches a ClickEvent for closing, and
 * binds the annotated view fields with ButterKnife. Only then does it call flushViewStatus, which
 * needs those fields to be set. OUTTIME_OR_REFUSED shows a report icon and status text and hides
 * the service-hours views. Any other value shows an off-service icon and text, plus the daily
 * serving window.
 */
package com.welrenix.dududoctor.ui.questionprocess.diagnosisresult;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.databinding.CallResultBinding;
import com.welrenix.dududoctor.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.utils.DateFormatUtil;

public abstract class DiagnosisResultFragment extends BaseFragment {
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.tv_service_des)
    TextView mTvServiceDes;
    @BindView(R.id.tv_servie_time)
    TextView mTvServieTime;
    @BindView(R.id.vg_action)
    RelativeLayout mVgAction;
    @BindView(R.id.tv_status)
    TextView mTvStatus;

    /**
     * Only OUTTIME_OR_REFUSED is tested, so OUT_OF_SERVICE and any other number both take the
     * off-service branch.
     */
    protected abstract int getType();


    public interface ResultType {
        int OUTTIME_OR_REFUSED = 1;
        int OUT_OF_SERVICE = 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CallResultBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dignosis_result, container, false);
        binding.setEvent(new ClickEvent());
        // This must run before flushViewStatus, because that method dereferences the bound fields.
        ButterKnife.bind(this, binding.getRoot());
        flushViewStatus(getType() == ResultType.OUTTIME_OR_REFUSED);
        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void flushViewStatus(boolean enoughPeople) {
        if (!enoughPeople) {
            // These defaults are shown when no payment info is held on the application.
            String startTime = "8:00";
            String endTime = "22:00";
            DignosisPaymentInfo info = DuduDoctorApplication.dignosisPaymentInfo;
            if (info != null) {
                // ServeStartTime is treated as seconds and scaled to milliseconds. The cast to
                // long comes first, so 1,600,000,000 × 1000 does not overflow int.
                startTime = DateFormatUtil.formatTo("HH:mm", ((long) info.ServeStartTime * 1000));
                endTime = DateFormatUtil.formatTo("HH:mm", ((long) info.ServeEndTime * 1000));
                // This trims one leading zero, so "08:30" becomes "8:30" to match the "8:00"
                // default style. The end time is left as formatted.
                if (startTime.startsWith("0")) startTime = startTime.substring(1);
            }
            mTvServieTime.setText(getString(R.string.text_splot_service, startTime, endTime));
        }
        mIvStatus.setImageResource(enoughPeople ? R.drawable.ic_report : R.drawable.ic_coffie);
        mTvStatus.setText(enoughPeople ? R.string.text_splot_10 : R.string.text_splot_service_off);
        mTvServieTime.setVisibility(enoughPeople ? View.GONE : View.VISIBLE);
        mTvServiceDes.setVisibility(enoughPeople ? View.GONE : View.VISIBLE);
    }

    public class ClickEvent {
        public void toClose(View view) {
            // Closing goes through the activity's back handling rather than finishing directly.
            getActivity().onBackPressed();
        }
    }

}
