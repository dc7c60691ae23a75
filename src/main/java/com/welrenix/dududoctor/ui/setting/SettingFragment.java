/*
 * Builds the settings screen. It binds the layout, writes the version line, shows the logout
 * section only for a valid session, and routes clicks through UiHolder to the help, rating, terms
 * and about pages or to the logout dialog. Logging out runs as a chain: alertLogout asks for
 * confirmation, exitApp calls the server, and only on success does logout clear local data before
 * the activity finishes.
 */
package com.welrenix.dududoctor.ui.setting;

import android.app.Dialog;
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
import com.welrenix.dududoctor.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.ui.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.utils.CommonUrls;
import com.welrenix.dududoctor.utils.DeviceUtils;
import com.welrenix.dududoctor.utils.DialogUtils;
import com.welrenix.dududoctor.utils.NotificationUtils;

import de.greenrobot.event.EventBus;

import rx.Subscription;

public class SettingFragment extends BaseFragment {

    private SettingBinding binding;

    public static void toHere(Context context) {
        SingleFragmentActivity.openPage(context, SettingFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false);
        init();
        return binding.getRoot();
    }

    private void init() {
        getActivity().setTitle(R.string.title_setting);
        // Gives the binding the UiHolder whose methods take the clicked View.
        binding.setUiHolder(new UiHolder());

        // The logout section is visible only while the session is valid; otherwise it is GONE and
        // takes no space.
        binding.vgSectionLogout.setVisibility(getSession().isValid() ? View.VISIBLE : View.GONE);

        String version = "5.1.1";

        String umeng_app_key = DeviceUtils.getMetadata(getContext(), "UMENG_APPKEY");
        int umeng_length;
        // Keeps only the last five characters. A key "abcdefgh" (length 8) becomes substring(3,
        // 8), which is "defgh". A null, empty or shorter key becomes an empty string, and the push
        // key below follows the same rule.
        if(!TextUtils.isEmpty(umeng_app_key) && (umeng_length = umeng_app_key.length()) >= 5) {
            umeng_app_key = umeng_app_key.substring(umeng_length - 5, umeng_length);
        } else {
            umeng_app_key = "";
        }

        String push_app_key = DeviceUtils.getMetadata(getContext(), "PUSH_APPKEY");
        int push_length;
        if(!TextUtils.isEmpty(push_app_key) && (push_length = push_app_key.length()) >= 5) {
            push_app_key = push_app_key.substring(push_length - 5, push_length);
        } else {
            push_app_key = "";
        }

        version += ("Other".equals("offical") || "Other".equals("dev") ? ("_" + umeng_app_key + "_" + push_app_key) : "");

        binding.tvVersion.setText( getString(R.string.setting_version, version));

    }

    public class UiHolder {
        public void toFAQ(View view) {
            CommonUrls.gotoFAQ(getActivity(), getString(R.string.setting_faq));
        }

        public void toEvaluate(View view) {
            CommonUrls.gotoEvaluate(getActivity());
        }

        public void toTermsOfService(View view) {
            CommonUrls.gotoTermsOfService(getActivity(), getString(R.string.setting_terms_of_service));
        }

        public void toAboutUs(View view) {
            CommonUrls.gotoAboutDudu(getActivity(), getString(R.string.setting_about_us));
        }

        public void toLogOut(View view) {
            alertLogout();
        }
    }

    private void alertLogout() {
        // The array must hold at least three entries, read at indices 0 to 2, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        String[] dialogQuit = getResources().getStringArray(R.array.dialog_quit);
        DialogUtils.showCustomDialogV2(getActivity(), null, dialogQuit[0], Gravity.CENTER, dialogQuit[1], dialogQuit[2],
                true, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(Dialog dlg, int req, int which) {
                // Only which == 1 leads to logout; any other value does nothing here.
                if (which == 1) {
                    exitApp();
                }
            }
        },0);
    }

    /**
     * 处理用户登出返回
     */
    private void exitApp() {
        // On error only the error is shown and local session data is left as it was. Local logout
        // happens only after the server reports success.
        Subscription subscription = getRestApi().userLoginOut()
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<Patient>>(getContext()) {
                    @Override
                    public void onResponseError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onResponseSuccess(RestApiResponse<Patient> response) {
                        showToast(response.ErrorMessage);
                        logout();
                        // finish comes after logout so the activity closes once local state has
                        // been cleared.
                        getActivity().finish();
                    }
                });
        // Adds the request to the fragment's composite, where it is held with the fragment's other
        // subscriptions.
        getCompositeSubscription().add(subscription);
    }

    /**
     * Clears local state in order: notifications, the stored patient, the session, then the chat
     * SDK login. Last, it posts MainTabActivity.LogoutEvent for any EventBus subscribers.
     */
    private void logout() {
        NotificationUtils.clearAllNofications(getContext());
        DuduDoctorApplication.getInstance().clearPatient();
        DuduDoctorApplication.getInstance().clearSession();
        EMChatManager.getInstance().logout();
        EventBus.getDefault().post(new MainTabActivity.LogoutEvent());
    }
}
