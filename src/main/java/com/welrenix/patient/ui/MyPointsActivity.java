/*
 * Shows the score of the Patient carried in the launch intent; intent2Here starts it and puts the
 * patient under the same key that onCreate reads.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.patient.R;

/**
 * 我的积分: the points of the patient it is opened with.
 */
public class MyPointsActivity extends PatientBaseActivity {
    /**
     * Key shared by intent2Here and onCreate.
     */
    private static final String EXTRA_PATIENT = "Patient";

    public static void intent2Here(Context context, Patient patient) {
        Intent intent = new Intent(context, MyPointsActivity.class);
        intent.putExtra(EXTRA_PATIENT, patient);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        // The extra must be present, so the activity has to be started through intent2Here.
        Patient patient = getIntent().getParcelableExtra(EXTRA_PATIENT);
        ((TextView) findViewById(R.id.tv_mypoints)).setText(String.valueOf(patient.Score));
    }
}
