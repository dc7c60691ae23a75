/*
 * Base for call-result screens. A subclass picks a ResultType through getType. The view then shows
 * a report state for type 1, or an out-of-service state with serving hours for any other value.
 * Data binding inflates the layout and wires the close action, and ButterKnife fills the view
 * fields that flushViewStatus uses.
 */
package com.welrenix.dududoctor.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.databinding.CallResultBinding;
import com.welrenix.dududoctor.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.utils.DateFormatUtil;

public abstract class DiagnosisResultFragment extends BaseFragment {
    @Bind(R.id.iv_status)
    ImageView mIvStatus;
    @Bind(R.id.vg_action)
    RelativeLayout mVgAction;
    @Bind(R.id.tv_status)
    TextView mTvStatus;
    @Bind(R.id.tv_service_des)
    TextView mTvServiceDes;
    @Bind(R.id.tv_servie_time)
    TextView mTvServieTime;

    interface ResultType {
        int OUTTIME_OR_REFUSED = 1;
        int OUT_OF_SERVICE = 2;
    }

    protected abstract int getType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CallResultBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dignosis_result, container, false);
        binding.setEvent(new ClickEvent());
        // This must run before flushViewStatus, which writes to the bound fields; they are null
        // until now.
        ButterKnife.bind(this, binding.getRoot());
        // Only type 1 counts as a report. OUT_OF_SERVICE and any other value take the
        // service-hours branch.
        flushViewStatus(ResultType.OUTTIME_OR_REFUSED == getType());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields once the view is gone. They are bound again on the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    private void flushViewStatus(boolean isReport) {
        if (!isReport) {
            DignosisPaymentInfo paymentInfo = DuduDoctorApplication.dignosisPaymentInfo;
            // The hours fall back to 8:00 and 22:00 when no app-wide payment info is set.
            String start = "8:00";
            String end = "22:00";
            if (paymentInfo != null) {
                start = DateFormatUtil.formatTo("HH:mm", paymentInfo.ServeStartTime + "");
                end = DateFormatUtil.formatTo("HH:mm", paymentInfo.ServeEndTime + "");
                // Only the start loses a leading zero. For example, 08:00 becomes 8:00, while an
                // end of 09:30 stays as it is.
                if (start.startsWith("0"))
                    start = start.substring(1);
            }
            mTvServieTime.setText(getString(R.string.text_splot_service, start, end));
        }
        mIvStatus.setImageResource(isReport ? R.drawable.ic_report : R.drawable.ic_coffie);
        mTvStatus.setText(isReport ? R.string.text_splot_10 : R.string.text_splot_service_off);
        // The report state hides both the service hours and the description.
        mTvServieTime.setVisibility(isReport ? View.GONE : View.VISIBLE);
        mTvServiceDes.setVisibility(isReport ? View.GONE : View.VISIBLE);
    }

    public class ClickEvent {
        public void toClose(View view) {
            getActivity().finish();
        }
    }
}
