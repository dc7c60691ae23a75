/*
 * Opens the screen where a question is described, carrying a DiagnosisDesParam in the intent. The
 * submitQuestion overloads and newIntent all put the parameter under EXTRA_DIAGNOSISDESPARAM.
 * onCreate reuses a restored QuestionDesFragment or builds one from that parameter, then creates a
 * QuestionDesPresenter for it. Back presses go to the fragment, which returns the result.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.DiagnosisDesParam;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.questionprocess.questiondes.mvp.QuestionDesFragment;
import com.welrenix.dududoctor.ui.questionprocess.questiondes.mvp.QuestionDesPresenter;

public class QuestionDesActivity extends DuduDoctorBaseActivity {

    public static final String PARAM_DEPARTMENTID = "param_departmentid";
    public static final String PARAM_FEATURESID = "param_featuresId";//细分科室Id
    public final static String PARAM_DOCTORID = "param_doctorid";//医生id
    public final static String EXTRA_DIAGNOSISDESPARAM = "DiagnosisDesParam";
    public static final String PARAM_DOCTORName = "param_doctorname";

    /**
     * Only a department is known here, so feature id and doctor id default to 0 and the doctor
     * name to an empty string.
     */
    public static void submitQuestion(Context context,int departmentId){
        submitQuestion(context,departmentId,0,0,"");
    }

    /**
     * Copies the four values into a new DiagnosisDesParam and starts the activity with it as the
     * single extra.
     */
    private static void submitQuestion(Context context,int departmentId,int featuresId,int doctorid,String doctorName){
        DiagnosisDesParam diagnosisDesParam = new DiagnosisDesParam();
        diagnosisDesParam.departmentId = departmentId;
        diagnosisDesParam.featureId = featuresId;
        diagnosisDesParam.doctorId = doctorid;
        diagnosisDesParam.doctorName = doctorName;
        Intent intent = new Intent(context, QuestionDesActivity.class);
        intent.putExtra(EXTRA_DIAGNOSISDESPARAM,diagnosisDesParam);
        context.startActivity(intent);
    }

    public static void submitQuestion(Context context,DiagnosisDesParam param){
        Intent intent = new Intent(context, QuestionDesActivity.class);
        intent.putExtra(EXTRA_DIAGNOSISDESPARAM,param);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as submitQuestion without starting it, so the caller decides how to
     * launch it.
     */
    public static Intent newIntent(Context context,DiagnosisDesParam param){
        Intent intent = new Intent(context, QuestionDesActivity.class);
        intent.putExtra(EXTRA_DIAGNOSISDESPARAM,param);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window background to the white colour resource behind the fragment.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(QuestionDesActivity.this,R.color.white));
        QuestionDesFragment questionDesFragment = getFragment();
        // After recreation the FragmentManager has already restored the fragment, so a new one is
        // built and added only when none is found.
        if(questionDesFragment == null){
            DiagnosisDesParam param = getIntent().getParcelableExtra(EXTRA_DIAGNOSISDESPARAM);
            questionDesFragment = QuestionDesFragment.newInstance(param);

            getSupportFragmentManager().beginTransaction().add(android.R.id.content,questionDesFragment).commit();
        }
        // A new presenter is created on every onCreate, restored fragment included; the activity
        // keeps no reference to it and only passes the fragment to its constructor.
        new QuestionDesPresenter(questionDesFragment);
    }

    @Override
    protected Toolbar supportToolBar() {
        return (Toolbar) findViewById(R.id.toobar);
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        // Returns whatever the fragment returns for this back press.
        return getFragment().onPreFragmentBackPressed(isHome);
    }

    protected QuestionDesFragment getFragment() {
        // The fragment is looked up by the container id it was added to in onCreate, not by a tag.
        return (QuestionDesFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
