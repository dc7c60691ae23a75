package com.welrenix.dududoctor.ask.ui.questionprocess.questiondes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.DiagnosisDesParam;
import com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.mvp.QuestionDesFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.mvp.QuestionDesPresenter;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

/**
 * The entry screen for describing a question. Its static helpers pack the department, feature and
 * doctor details into a DiagnosisDesParam, which is sent as a parcelable Intent extra. onCreate
 * places a QuestionDesFragment built from that extra in the content view and creates a
 * QuestionDesPresenter for it. Back presses are passed to the fragment.
 */
public class QuestionDesActivity extends DuduDoctorBaseActivity {

    public static final String EXTRA_DIAGNOSISDESPARAM = "DiagnosisDesParam";

    public static final String PARAM_DEPARTMENTID = "param_departmentid";
    public static final String PARAM_FEATURESID = "param_featuresId";//featureId
    public static final String PARAM_DOCTORID = "param_doctorid";
    public static final String PARAM_DOCTORName = "param_doctorname";

    /**
     * Only the department is known here, so the feature id and doctor id are 0 and the doctor name
     * is empty.
     */
    public static void submitQuestion(Context context, int deptId) {
        submitQuestion(context, deptId, 0, 0, "");
    }

    private static void submitQuestion(Context context, int deptId, int featureId, int doctorId, String doctorName) {
        DiagnosisDesParam param = new DiagnosisDesParam();
        param.departmentId = deptId;
        param.featureId = featureId;
        param.doctorId = doctorId;
        param.doctorName = doctorName;

        Intent intent = new Intent(context, QuestionDesActivity.class);
        intent.putExtra(EXTRA_DIAGNOSISDESPARAM, param);
        context.startActivity(intent);
    }


    public static void submitQuestion(Context context, DiagnosisDesParam param) {
        Intent intent = new Intent(context, QuestionDesActivity.class);
        intent.putExtra(EXTRA_DIAGNOSISDESPARAM, param);
        context.startActivity(intent);
    }

    /**
     * Builds the same Intent as submitQuestion but does not start it, leaving that to the caller.
     */
    public static Intent newIntent(Context context, DiagnosisDesParam param) {
        Intent intent = new Intent(context, QuestionDesActivity.class);
        intent.putExtra(EXTRA_DIAGNOSISDESPARAM, param);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.white));

        QuestionDesFragment questionDesFragment = getFragment();
        // After recreation, the fragment manager restores the fragment it already holds. A new
        // fragment is built from the Intent only on first creation, which keeps a second copy from
        // being stacked in the content view.
        if (questionDesFragment == null) {
            Intent intent = getIntent();
            DiagnosisDesParam param = intent.getParcelableExtra(EXTRA_DIAGNOSISDESPARAM);
            questionDesFragment = QuestionDesFragment.newInstance(param);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, questionDesFragment).commit();
        }
        // A presenter is constructed with the fragment on every onCreate, including when the
        // fragment was restored rather than newly added.
        new QuestionDesPresenter(questionDesFragment);
    }

    protected QuestionDesFragment getFragment() {
        return (QuestionDesFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }


    @Override
    protected Toolbar supportToolBar() {
        return null;
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        // Relies on onCreate having placed the fragment in android.R.id.content, because
        // getFragment is used here without a null check.
        return getFragment().onPreFragmentBackPressed(isHome);
    }
}
