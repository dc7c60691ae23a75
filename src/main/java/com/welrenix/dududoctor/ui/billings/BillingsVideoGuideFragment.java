/*
 * Variant of the intro screen whose setView hides the start button and submits the
 * "dudu_BillingsWiki" Umeng event.
 */
package com.welrenix.dududoctor.ui.billings;

import android.view.View;

import com.welrenix.dududoctor.corelib.common.UmengEventHandler;

public class BillingsVideoGuideFragment extends BillingsVideoGuideBase2Fragment {

	@Override
	protected void setView() {
		mBtnGo.setVisibility(View.GONE);
		UmengEventHandler.submitEvent(getContext(), "dudu_BillingsWiki");
	}
}
