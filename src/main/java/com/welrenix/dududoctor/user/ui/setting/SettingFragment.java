/*
 * Builds the settings screen and carries out logout. onCreateView inflates the layout, and init
 * wires four link rows and the logout row to onClick, sets the activity title and fills the
 * version label. The logout row shows only when getPatient() is valid. Choosing it opens a confirm
 * dialog and then sends a server logout request. Only when that request succeeds does logout()
 * clear notifications, wipe the private config, store a blank Patient, reset the expand status and
 * post LogoutEvent. After that the main tab activity is routed to with login required, and the
 * hosting activity finishes.
 */
package com.welrenix.dududoctor.user.ui.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.event.LogoutEvent;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.NotificationUtils;
import com.welrenix.dududoctor.user.CommonUrls;
import com.welrenix.dududoctor.user.R;
import com.welrenix.dududoctor.user.network.RestApi;

import de.greenrobot.event.EventBus;

import rx.Subscription;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public SettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // init must run before the view is returned, because it looks up child views in the
        // freshly inflated tree.
        init(view);
        return view;
    }

    private void init(View view) {
        getActivity().setTitle(R.string.title_setting);
        $(view, R.id.view_faq).setOnClickListener(this);
        $(view, R.id.view_evalute).setOnClickListener(this);
        $(view, R.id.view_terms).setOnClickListener(this);
        $(view, R.id.view_about).setOnClickListener(this);
        // Returning false means the long press is not consumed, and this listener does nothing
        // else with it.
        $(view, R.id.view_about).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        View logoutView = $(view, R.id.vg_section_logout);
        logoutView.setOnClickListener(this);
        // GONE removes the row from layout entirely, so a user without a valid patient can never
        // reach alertLogout through it.
        logoutView.setVisibility( getPatient().isValid() ? View.VISIBLE : View.GONE);

        // 版本号显示
        final String version = DeviceUtils.getVersionName(getContext());
        final String flavor = DeviceUtils.getChannel(getContext());
        String umengKey = DeviceUtils.getMetadata(getContext(), "UMENG_APPKEY");
        // len is assigned inside each condition, and only after the emptiness check passes, so it
        // holds the length of whichever key is being tested.
        int len;
        // Keeps only the last five characters, for example a 12-character key "abcdefghijkl"
        // becomes substring(7, 12) = "hijkl"; a missing key or one shorter than five becomes "".
        if(!TextUtils.isEmpty(umengKey) && (len = umengKey.length()) >= 5) {
            umengKey = umengKey.substring(len - 5, len);
        } else {
            umengKey = "";
        }
        String pushKey = DeviceUtils.getMetadata(getContext(), "PUSH_APPKEY");
        if(!TextUtils.isEmpty(pushKey) && (len = pushKey.length()) >= 5) {
            pushKey = pushKey.substring(len - 5, len);
        } else {
            pushKey = "";
        }
        // The key suffixes are added only for the two listed channel values; for example version
        // "2.1.0" on channel "dev" with key tails "hijkl" and "vwxyz" gives "2.1.0_hijkl_vwxyz",
        // while any other channel shows just "2.1.0".
        String upgrade = version + (flavor.equals("offical") || flavor.equals("dev") ? "_" + umengKey + "_" + pushKey : "");
        final TextView tvVersion = (TextView) $(view, R.id.tv_version);
        tvVersion.setText(getString(R.string.setting_version, upgrade));
        // A long press appends the channel once; the contains check stops later presses from
        // appending it again.
        tvVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!tvVersion.getText().toString().contains(flavor)) {
                    tvVersion.setText(tvVersion.getText() + "——渠道号：" + flavor);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One listener serves all five rows, so the clicked view's id picks the action.
        int viewId = view.getId();
        if (viewId == R.id.view_faq) {
            CommonUrls.gotoFAQ(getActivity(), getString(R.string.setting_faq));
        } else if (viewId == R.id.view_evalute) {
            CommonUrls.gotoEvaluate(getActivity());
        } else if (viewId == R.id.view_terms) {
            CommonUrls.gotoTermsOfService(getActivity(), getString(R.string.setting_terms_of_service));
        } else if (viewId == R.id.view_about) {
            CommonUrls.gotoAboutDudu(getActivity(), getString(R.string.setting_about_us));
        } else if(viewId == R.id.vg_section_logout) {
            alertLogout();
        }
    }

    private void alertLogout() {
        // The string array is read by position: index 0 is the dialog message, and 1 and 2 are the
        // two button labels, so it needs at least three items.
        String[] e = getResources().getStringArray(R.array.dialog_quit);
        DialogUtils.showCustomDialogV2(getActivity(), null, e[0], Gravity.CENTER, e[1], e[2], true, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(Dialog dialog, int req, int which) {
                // Only which == 1 leads to exitApp; any other button value closes the dialog with
                // no further action.
                if (which == 1) {
                    exitApp();
                }
            }
        }, 0);
    }

    private void exitApp() {
        // The subscription goes into getCompositeSubscription() so it is held with the fragment's
        // other subscriptions.
        Subscription subscription = RestApi.newInstance()
                .userLoginOut()
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<Patient>>(getContext()) {

                    @Override
                    public void onResponseError(Throwable error) {
                        // On failure only the error is shown, and the local login state is left as
                        // it was.
                        showError(error);
                    }

                    @Override
                    public void onResponseSuccess(RestApiResponse<Patient> response) {
                        showToast(response.ErrorMessage);
                        // Local state is cleared before routing, so the screen that opens next
                        // already sees the logged-out state.
                        logout();
                        Router.newInstance().setAddress("com.welrenix.dududoctor.ui.main.MainTabActivity").setNeedLogin().start(getContext());
                        getActivity().finish();
                    }
                });
        getCompositeSubscription().add(subscription);
    }

    private void logout() {
        // Clears notifications so any that are still shown do not remain after the account is
        // logged out.
        NotificationUtils.clearAllNofications(getContext());

        // 清除并登出
        LocalPrivateConfig.getInstance().clear();
        // After clear(), a new blank Patient is stored so the saved login record is replaced
        // rather than left as whatever clear() produced.
        LocalPrivateConfig.getInstance().savePatient(new Patient());  // 清除登录信息

        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(0, 0L);
        // Subscribers on the default EventBus receive LogoutEvent and can react to the logout.
        EventBus.getDefault().post(new LogoutEvent());
    }


}
