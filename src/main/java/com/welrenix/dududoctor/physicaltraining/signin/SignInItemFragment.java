/*
 * Shows one training record as a page in the sign-in pager. newInstance puts the record, the sport
 * user, the page index and the page count into the arguments Bundle. onCreate reads them back.
 * onCreateView inflates a data-binding layout, attaches a SignInRecordViewModel built from the
 * record and the user, passes it the page position, and configures the heart-rate progress view
 * from the record.
 */
package com.welrenix.dududoctor.physicaltraining.signin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.physicaltraining.SignInItemBinding;
import com.welrenix.dududoctor.physicaltraining.signin.entity.SportUser;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecord;
import com.welrenix.dududoctor.physicaltraining.signin.viewmodels.SignInRecordViewModel;

public class SignInItemFragment extends Fragment {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String PARAM_TRAININGRECORD = "param_TrainingRecord";
    private static final String PARAM_SPORTS_USER = "param_SportUser";
    private static final String PARAM_INDEX = "param_index";
    private static final String PARAM_RECORDS = "param_records";


    private TrainingRecord mTrainingRecord;
    private SportUser mSportUser;
    private int mIndex;
    private int mRecords;
    private SignInItemBinding binding;

    /**
     * Storing the values in arguments rather than in fields lets the framework rebuild the
     * fragment with the same data after it is recreated.
     */
    public static SignInItemFragment newInstance(TrainingRecord trainingRecord,
                                                 SportUser sportUser,
                                                 int index, int records) {
        Bundle args = new Bundle();
        args.putParcelable(PARAM_TRAININGRECORD, trainingRecord);
        args.putParcelable(PARAM_SPORTS_USER, sportUser);
        args.putInt(PARAM_INDEX, index);
        args.putInt(PARAM_RECORDS, records);
        SignInItemFragment fragment = new SignInItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SignInItemFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced without a check, so the fragment must be created through
        // newInstance.
        mTrainingRecord = getArguments().getParcelable(PARAM_TRAININGRECORD);
        mSportUser = getArguments().getParcelable(PARAM_SPORTS_USER);
        mIndex = getArguments().getInt(PARAM_INDEX, 0);
        // Falls back to index 0 of 1 page when the keys are missing.
        mRecords = getArguments().getInt(PARAM_RECORDS, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = SignInItemBinding.inflate(inflater, container, false);
        // The view model wraps the record and the user that were read in onCreate, so onCreate
        // must already have run.
        binding.setModel(new SignInRecordViewModel(mTrainingRecord, mSportUser));
        bind();
        return binding.getRoot();
    }

    /**
     * Reads the view model back from the binding. The view model is told its position out of the
     * total; for example, index 2 with 5 records is the third of five pages.
     */
    private void bind() {
        SignInRecordViewModel viewModel = binding.getModel();
        viewModel.setPageIndex(mIndex, mRecords);

        // Forces software rendering for the progress view before it is configured.
        binding.progressView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // mTrainingRecord must be non-null here, because both heart-rate fields are read directly
        // from it.
        binding.progressView.configHeartRate(mTrainingRecord.NowFirstHeartRate, mTrainingRecord.NowSecondHeartRate);
    }
}
