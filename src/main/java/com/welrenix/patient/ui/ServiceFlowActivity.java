/*
 * Shows the service flow layout and holds a handler that sends a signed-in user to the question
 * editor, or sends a signed-out user to login with the editor's class name as the screen to open
 * afterwards.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;

import com.welrenix.patient.R;

public class ServiceFlowActivity extends PatientBaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_flow);
    }

    private void doAskHandle() {
        if (this.getSession().isValid()) {
            Intent intent = new Intent(this, QuestionEditActivity.class);
            startActivity(intent);
        } else {

            Intent i = new Intent(this, LoginActivity.class);
            // The target class name travels as an extra under "INTENT_ADDRESS".
            i.putExtra("INTENT_ADDRESS", QuestionEditActivity.class.getName());
            startActivity(i);
        }
    }

}
