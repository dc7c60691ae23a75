/*
 * Intro screen whose start button shows a notice dialog; confirming it opens
 * BillingsSettingActivity. While its view exists it is registered on the default EventBus, so an
 * OnCloseThisEvent finishes the hosting activity. Registration happens after the base onCreateView
 * and is undone in onDestroyView.
 */
package com.welrenix.dududoctor.ui.billings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.utils.DialogUtils;

import de.greenrobot.event.EventBus;

/**
 * 诊间开方入门(第一次)
 */
public class BillingsVideoGuideInitFragment extends BillingsVideoGuideBase2Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Guarded because the same instance can create its view more than once, and EventBus
		// rejects a second registration of one subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return v;
	}

	@Override
	public void onStartUse(View view) {
		Context context = getActivity();
		String[] title = new String[] { "温馨提示", "在记录页面右上角可再次查看该介绍视频哦", "我知道了" };
		// The array holds the dialog's title, message and button text in that order. The confirm
		// callback opens the settings screen whatever which is.
		DialogUtils.showCustomDialogV2(context, title[0], title[1], Gravity.CENTER, title[2], null, false, new DialogUtils.OnConfirmListener() {
			@Override
			public void onConfirmClick(Dialog dialog, int req, int which) {
				BillingsSettingActivity.toHere(getContext(), true);
			}
		}, 0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * EventBus delivers to methods named onEventMainThread on the main thread. The null check
	 * covers an event that arrives after the fragment has left its activity.
	 */
	public void onEventMainThread(OnCloseThisEvent logoutEvent) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	public static class OnCloseThisEvent {
	}
}
