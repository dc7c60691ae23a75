/*
 * Shows the evaluation result page. toHere puts an EvaluationResponse into a Bundle and opens this
 * fragment inside SingleFragmentActivity. onCreate reads the response back and submits a
 * page-entry analytics event. onCreateView binds an EvaluationDoneViewModel and fills it from the
 * response and the user's pregnancy week. The done button posts a tab-change event on EventBus and
 * closes the hosting activity.
 */
package com.welrenix.dududoctor.physicaltraining.evaluation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.physicaltraining.EvaluationDoneBinding;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.evaluation.entity.EvaluationResponse;
import com.welrenix.dududoctor.physicaltraining.evaluation.viewmodels.EvaluationDoneViewModel;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

/**
 * 测试完成
 */
public class EvaluationDoneFragment extends BaseFragment {
    private EvaluationDoneBinding binding;

    private EvaluationResponse mEvaluationResult;

    public static void toHere(Context context, EvaluationResponse mEvaluationResult) {
        Bundle data = new Bundle();
        // This key must match the one read in onCreate.
        data.putParcelable("param_EvaluationResponse", mEvaluationResult);
        SingleFragmentActivity.openPage2(context, SingleFragmentActivity.class, false, EvaluationDoneFragment.class, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is opened through toHere. onCreate runs before
        // onCreateView, so init can rely on mEvaluationResult already being set.
        mEvaluationResult = getArguments().getParcelable("param_EvaluationResponse");
        UmengEventHandler.submitEvent(getContext(), "PEEResultPageEntry");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EvaluationDoneBinding.inflate(inflater, container, false);
        binding.setModel(new EvaluationDoneViewModel());
        // Event is an inner class so that onDoneEvent can reach this fragment's activity. The
        // layout calls it through the binding.
        Event evenHandler = new Event();
        binding.setEvent(evenHandler);
        init();
        return binding.getRoot();
    }

    public class Event {
        public void onDoneEvent(View view){
            // The event is posted before finish() is called. The arguments 1 and -1 are passed
            // exactly as they are to the tab-change handler.
            EventBus.getDefault().post(new OnChangeTabEvent(1,-1));
            getActivity().finish();
        }
    }

    private void init() {
        getActivity().setTitle(R.string.title_evaluation_done);

        EvaluationDoneViewModel model = binding.getModel();
        model.setPregnantWeek(UserStatusDesc.getWeeksAndDaysForYunZhong()[0]);//怀孕周数
        // Fixed at five days. It is not taken from the evaluation result.
        model.setDaysEveryWeek(5);//一周锻炼天数 5d
        EvaluationResponse er = mEvaluationResult;
        model.setMinutesEveryDay(er.OneDayMinutes);//建议一天锻炼
        model.setInstruments(er.Tools);//所需器材
        // The level passed is the heart rate divided by 6. For example, 120 gives 20.
        model.setTrainingLevelByHR(er.NowHeartRate / 6);//根据心率分级
    }
}
