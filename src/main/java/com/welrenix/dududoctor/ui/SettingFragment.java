/*
 * Shows the settings page inside SingleFragmentActivity, where UiHolder's methods act as the
 * layout's click handlers for FAQ, rating, terms, about and logout. Logout goes through a
 * confirmation dialog and then a server logout call. Only a successful response clears the local
 * patient, session and chat login, broadcasts a LogoutEvent and closes the page. Failures leave
 * the user logged in.
 */
package com.welrenix.dududoctor.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMChatManager;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.databinding.SettingBinding;
import com.welrenix.dududoctor.entity.Patient;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.ui.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.utils.CommonUrls;
import com.welrenix.dududoctor.utils.DialogUtils;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingFragment extends BaseFragment {
	private SettingBinding binding;
	public static void toHere(Context context) {
		SingleFragmentActivity.openPage(context, SettingFragment.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false);
		init();
		return binding.getRoot();
	}

	private void init(){
		getActivity().setTitle(R.string.title_setting);
		// The binding calls UiHolder's methods on click, and each of them reaches the fragment's
		// activity and strings.
		binding.setUiHolder(new UiHolder());
		// The logout row is visible only while the session is valid.
		binding.vgSectionLogout.setVisibility(getSession().isValid()?View.VISIBLE:View.GONE);
		// The version text comes from this literal, not from the installed package.
		String version = "4.3.0";
		binding.tvVersion.setText(getString(R.string.setting_version, version));
	}
	private void alertLogout() {
		// Indexes 0, 1 and 2 are passed to the dialog, so dialog_quit must hold at least three
		// entries.
		String[] strArr = getResources().getStringArray(R.array.dialog_quit);
		DialogUtils.showCustomDialogV2(getActivity(),strArr[0], null, Gravity.CENTER, strArr[1],
				strArr[2], true, new DialogUtils.OnConfirmListener() {

					@Override
					public void onConfirmClick(int req, int which) {
						// Only button 1 leads to logout; any other choice returns without doing
						// anything.
						if (which != 1) {
							return;
						}
						exitApp();
					}
				}, 0);
	}
	private void exitApp() {
		showLoadingDialog();
		DuduDoctorRequestHandler.newInstance(getContext()).userLoginOut(new Callback<RestApiResponse<Patient>>() {
			@Override
			public void success(RestApiResponse<Patient> patientRestApiResponse, Response response) {
				dismissDialog();
				if (RestApiResponse.isStatusOk(patientRestApiResponse)) {
					// The server's ErrorMessage is shown when present; otherwise a default success
					// text is shown.
					showToast(TextUtils.isEmpty(patientRestApiResponse.ErrorMessage) ? "退出成功" : patientRestApiResponse.ErrorMessage);
					logout();
					getActivity().finish();
				} else {
					// On a non-OK status, ResultHandler reports the error and the local login is
					// kept.
					ResultHandler.handleError(getActivity(), patientRestApiResponse);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A network failure also keeps the local login and only shows a toast.
				dismissDialog();
				showToast("退出失败");
			}
		});
	}
	private void logout() {
		// Clears the stored patient and session, logs out of the chat client, then posts
		// LogoutEvent for its subscribers.
		DuduDoctorApplication.clearPatient();
		DuduDoctorApplication.clearSession();
		EMChatManager.getInstance().logout();
		EventBus.getDefault().post(new MainTabActivity.LogoutEvent());
	}
	public class UiHolder{
		public void toFAQ(View v){
			CommonUrls.gotoFAQ(getActivity(), getString(R.string.setting_faq));
		}
		public void toEvaluate(View v){
			CommonUrls.gotoEvaluate(getActivity());
		}
		public void toTermsOfService(View v){
			CommonUrls.gotoTermsOfService(getActivity(), getString(R.string.setting_terms_of_service));
		}
		public void toAboutUs(View v){
			CommonUrls.gotoAboutDudu(getActivity(), getString(R.string.setting_about_us));
		}
		public void toLogOut(View v){
			alertLogout();
		}
	}
}
