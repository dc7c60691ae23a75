/*
 * Entry point for starting a consultation. The static submitQuestion overloads pack a department
 * id, a feature id, a doctor id and a doctor name into a Parcelable DiagnosisDesParam and start
 * this activity. The activity passes the param on to a DiagnosisDesFragment placed in the content
 * view. Back presses on the navigation button go to that fragment when it can handle them.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

public class DiagnosisDesActivity extends DuduDoctorBaseActivity {
    public static final String EXTRA_DIAGNOSISDESPARAM ="DiagnosisDesParam";

    /**开始问诊，针对科室的入口*/
    public static void submitQuestion(Context context, int departmentId){
        // Department-only entry: the feature and doctor ids are 0 and the name is empty.
        submitQuestion(context, departmentId, 0,0,"");
    }
    /**开始问诊，针对单个医生根据ID的问诊*/
    public static void submitQuestionForDoctor(Context context, int departmentId, int doctorId){
        submitQuestion(context, departmentId, 0,doctorId,"");
    }
    /**开始问诊，针对单个医生根据Feature的问诊*/
    public static void submitQuestionForFeature(Context context, int departmentId, int featureId, String doctorName){
        submitQuestion(context, departmentId, featureId,0,doctorName);
    }

    /**开始问诊，针对单个医生根据ID和Feature的问诊*/
    private static void submitQuestion(Context context, int departmentId, int featureId, int doctorId, String doctorName){
        // Fields an entry does not use arrive as 0 or an empty string. For example,
        // submitQuestionForDoctor(ctx, 3, 12) yields department 3, feature 0, doctor 12 and an
        // empty name.
        DiagnosisDesFragment.DiagnosisDesParam param = new DiagnosisDesFragment.DiagnosisDesParam();
        param.departmentId = departmentId;
        param.featureId = featureId;
        param.doctorId = doctorId;
        param.doctorName = doctorName;
        Intent intent = new Intent(context, DiagnosisDesActivity.class);
        intent.putExtra(EXTRA_DIAGNOSISDESPARAM, param);
        context.startActivity(intent);
    }

    /**
     * Starts with a param the caller has already filled, without the defaults applied by the other
     * overloads.
     */
    public static void submitQuestion(Context context, DiagnosisDesFragment.DiagnosisDesParam param){
        Intent intent = new Intent(context, DiagnosisDesActivity.class);
        intent.putExtra(EXTRA_DIAGNOSISDESPARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The param is read from the intent only on the first create. After that the fragment
        // manager restores the fragment tagged "Fragment".
        if(savedInstanceState == null){
            DiagnosisDesFragment.DiagnosisDesParam param = getIntent().getParcelableExtra(EXTRA_DIAGNOSISDESPARAM);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, DiagnosisDesFragment.newInstance(param), "Fragment")
                    .commit();
        }
    }

    protected Fragment getFragment() {
        return getSupportFragmentManager().findFragmentByTag("Fragment");
    }

    @Override
    protected boolean onPrePressNavigationButton(boolean isHomeButton) {
        boolean result = false;
        Fragment fragment = getFragment();
        // A fragment that implements IOnBackPressedCallBackV2 decides the result and receives a
        // null first argument. Otherwise only a non-home press with the navigation button hidden
        // returns true, and every other case returns false.
        if (fragment != null
                && fragment instanceof SingleFragmentActivity.IOnBackPressedCallBackV2) {
            result = ((SingleFragmentActivity.IOnBackPressedCallBackV2) fragment)
                    .onPrePressBack(null, isHomeButton);
        } else if (!isHomeButton && !isShowNavigationButton()) {
            result = true;
        }
        return result;
    }

    public static final String PARAM_DEPARTMENTID ="param_departmentid";
    public static final String PARAM_FEATURESID ="param_featuresId";
    public static final String PARAM_DOCTORID ="param_doctorid";
    public static final String PARAM_DOCTORName ="param_doctorname";
}
