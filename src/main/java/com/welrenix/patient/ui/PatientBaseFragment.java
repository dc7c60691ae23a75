/*
 * Fragment counterpart of the base activity's login gate: it opens the target screen only when the
 * shared session is valid, and otherwise opens LoginActivity with the target's class name under
 * INTENT_ADDRESS.
 */
package com.welrenix.patient.ui;

import android.content.Intent;

import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.PatientSession;

public abstract class PatientBaseFragment extends BaseFragment {
	/**
	 * 请求合法才启动后续Activity
	 */
	protected void startActivity(Class<? extends PatientBaseActivity> targetClass, boolean isNeedLogin) {
		if(LocalSessionManager.getInstance().getSession().isValid()) {
			Intent intent = new Intent(getActivity(), targetClass);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("INTENT_ADDRESS", targetClass.getName());
			startActivity(intent);
		}
	}
	
	protected PatientSession getSession() {
		return LocalSessionManager.getInstance().getSession();
	}

}
