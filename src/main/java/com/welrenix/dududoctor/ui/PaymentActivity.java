/*
 * Hosts the payment screen. Static launchers pack a question id, a doctor id and an optional
 * origin class into the intent, and onCreate hands them to a PayFragment under the fragment's own
 * param_ keys. The activity stays registered on EventBus from onCreate to onDestroy. The
 * navigation button returns to MainTabActivity unless an origin class was given.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.service.StatusUpdateService;
import com.welrenix.dududoctor.ui.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;

import de.greenrobot.event.EventBus;

public class PaymentActivity extends DuduDoctorBaseActivity {
	private static final String ARG_QUESTIONID = "ARG_QUESTIONID";
	private static final String ARG_DOCTORID = "ARG_DOCTORID";
	private static final String ARG_FROMCLASS = "ARG_FROMCLASS";

	private Class mFromClass;

	public static void intent2Here(Context context, int questionId, int doctoId) {
		Intent intent = new Intent(context, PaymentActivity.class);
		intent.putExtra(ARG_QUESTIONID, questionId);
		intent.putExtra(ARG_DOCTORID, doctoId);
		context.startActivity(intent);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as a service or
	 * a receiver context.
	 */
	public static void toHereNewTask(Context context, int questionId, int doctoId) {
		Intent intent = new Intent(context, PaymentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(ARG_QUESTIONID, questionId);
		intent.putExtra(ARG_DOCTORID, doctoId);
		context.startActivity(intent);
	}

	public static void toHereFromClass(Context context, int questionId, int doctoId, Class cls) {
		Intent intent = new Intent(context, PaymentActivity.class);
		intent.putExtra(ARG_QUESTIONID, questionId);
		intent.putExtra(ARG_DOCTORID, doctoId);
		// Class is Serializable, so the origin class travels as a serializable extra and is read
		// back with getSerializableExtra.
		intent.putExtra(ARG_FROMCLASS, cls);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Missing extras default to 0, and a missing origin class reads as null.
		int mQuestionId = getIntent().getIntExtra(ARG_QUESTIONID, 0);
		int doctorId = getIntent().getIntExtra(ARG_DOCTORID, 0);
		mFromClass = (Class) getIntent().getSerializableExtra(ARG_FROMCLASS);

		// On recreation the fragment manager restores the existing PayFragment, so adding one only
		// on first creation avoids a duplicate.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putInt("param_doctorid", doctorId);
			args.putInt("param_questionid", mQuestionId);
			if(mFromClass != null) {
				args.putSerializable("param_fromclass", mFromClass);
			}

			PayFragment fragment = new PayFragment();
			fragment.setArguments(args);

			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
					.commit();
		}

		StatusUpdateService.stopUpdate(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected boolean onPrePressNavigationButton(boolean home) {
		// Without an origin class, the main tabs are opened first. Either way this activity
		// finishes and true is returned.
		if (mFromClass == null) {
			toOtherActivity(MainTabActivity.class);
		}
		this.finish();
		return true;
	}
}
