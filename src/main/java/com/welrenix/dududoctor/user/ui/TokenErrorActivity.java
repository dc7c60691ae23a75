/*
 * Handles a lost login token by logging the user out and restarting the app. toHere() starts the
 * activity in a new task, and onCreate runs tokenError(). That clears local user data, posts
 * LogoutEvent and shows a one-button dialog. Confirming, or pressing any key, calls showPage(),
 * which posts ClearAllActivityEvent and relaunches the app's launcher activity.
 */
package com.welrenix.dududoctor.user.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.event.ClearAllActivityEvent;
import com.welrenix.dududoctor.corelib.event.LogoutEvent;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.utils.DialogBuilder;
import com.welrenix.dududoctor.user.R;

import de.greenrobot.event.EventBus;

public class TokenErrorActivity extends DuduDoctorBaseActivity{

	Dialog dialog;

	public static void toHere(Context context) {
		Intent intent = new Intent(context, TokenErrorActivity.class);
		// NEW_TASK lets callers pass a non-Activity Context, such as an Application or a Service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tokenError();
	}

	private void tokenError() {
		String tip = getString(R.string.tips_token_lose);
		// On the "dev" channel the stored patient is appended to the tip as JSON. This has to
		// happen before the clear() call below.
		if(DeviceUtils.getChannel(this).toLowerCase().equals("dev")){
			tip += new Gson().toJson(LocalPrivateConfig.getInstance().getPatient());
		}
		LocalPrivateConfig.getInstance().clear();
		EventBus.getDefault().post(new LogoutEvent());
		dialog = new DialogBuilder(this).setContent(tip).setPositiveText(getString(R.string.btn_confirm)).setOnPositiveButtonClickListener(new DialogBuilder.OnPositiveButtonClickListener() {
			@Override
			public void onPositiveButtonClick(Dialog dialog, int reqCode) {
				showPage();
			}
		}).show();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Every key, Back included, is consumed by returning true and treated like the
				// confirm button, so the dialog cannot be closed without the restart.
				showPage();
				return true;
			}
		});
	}

	private void showPage() {
		dialog.dismiss();
		EventBus.getDefault().post(new ClearAllActivityEvent());
		// Posting the relaunch to the looper runs it after showPage returns, and after
		// ClearAllActivityEvent has been posted.
		new Handler().post(new Runnable() {

			@Override
			public void run() {

				Intent i = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(
								getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(-1,-1);
	}
}
