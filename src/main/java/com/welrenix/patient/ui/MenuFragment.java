/*
 * Side menu fragment listing info pages, contact, feedback, recommended apps and the login and
 * logout entries. Its Session field is reloaded from LocalSessionManager by initLoginStatus on
 * every onStart, after a successful login result and after a confirmed logout. initLoginStatus
 * uses it to switch the login label and to show or hide the logout item. Logging in goes through
 * LoginActivity with request code 10. Logging out sends a network request with this fragment as
 * the listener, which clears the stored session and notifies an optional OnLogOutListener set by
 * the host.
 */
package com.welrenix.patient.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.Session;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;

public class MenuFragment extends Fragment implements View.OnClickListener,
        HttpSyncHandler.OnResponseListener<Boolean> {
    TextView mTvLogin, mTvLogout;
    TextView mTvVersion;

    /**
     * Snapshot of the stored session that handleLogin and handleLogout read; it is only as current
     * as the last initLoginStatus call.
     */
    Session mSession;
    /**
     * Shown by handleLogout and dismissed in both response callbacks.
     */
    Dialog mLoadingDialog;
    OnLogOutListener mOnLogOutListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        initViews(rootView);
        return rootView;
    }
    private void initViews(View rootView) {
        rootView.findViewById(R.id.item_companny_brief).setOnClickListener(this);
        rootView.findViewById(R.id.item_service).setOnClickListener(this);
        rootView.findViewById(R.id.item_connact).setOnClickListener(this);
        rootView.findViewById(R.id.item_feedback).setOnClickListener(this);
        mTvLogin = ((TextView) rootView.findViewById(R.id.item_login));
        mTvLogin.setOnClickListener(this);
        mTvLogout = ((TextView) rootView.findViewById(R.id.item_logout));
        mTvLogout.setOnClickListener(this);

        mTvVersion = (TextView) rootView.findViewById(R.id.tv_version);
        rootView.findViewById(R.id.item_recommend_apps).setOnClickListener(this);

        // The version name is read once. A long press changes the label to that name plus an
        // underscore and the channel id, and returning false leaves the long press unconsumed.
        final String version = DeviceUtils.getVersionName(getActivity());
        mTvVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String channel = CommonUtils.getChannelId(getActivity());
                mTvVersion.setText(version + "_" + channel);
                return false;
            }
        });
        mTvVersion.setText(version);
    }

    private void initLoginStatus() {
        mSession = LocalSessionManager.getInstance().getSession();
        if(mSession.isValid()) {
            mTvLogin.setText(getString(R.string.tip_logined_pre));
            mTvLogout.setVisibility(View.VISIBLE);
        }
        else {
            mTvLogin.setText(getString(R.string.tip_login));
            mTvLogout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        initLoginStatus();
    }
    private void handleLogin() {
        // Does nothing while the session is valid, so tapping the label while logged in has no
        // effect.
        if(!mSession.isValid()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // The login is started from the host activity, so its result goes to the activity
            // first. onActivityResult here runs only if the host passes it on, and onStart also
            // refreshes the labels when the fragment starts again.
            getActivity().startActivityForResult(intent, 10);
        }
    }
    private void handleLogout() {
        mLoadingDialog = UIUtils.showLoadingDialog(getActivity());
        DialogFragment dialogFragment = new DialogFragment();
        // The response arrives through onSuccess or onFailure below, and both dismiss
        // mLoadingDialog.
        PatientRequestHandler.newInstance(getActivity()).doLogout(mSession.mUserId, this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the one used in handleLogin; a cancelled login leaves the labels
        // unchanged.
        if(resultCode == getActivity().RESULT_OK
                && requestCode == 10) {
            initLoginStatus();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_login: {
                handleLogin();
                break;
            }
            case R.id.item_companny_brief: {
                Intent intent = new Intent(getActivity(), CommonTextActivity.class);
                // The content key tells CommonTextActivity which text to show; unlike the service
                // agreement entry, no mTitle is passed here.
                intent.putExtra("content", "ProductIntro");
                startActivity(intent);
                break;
            }
            case R.id.item_service: {
                Intent intent = new Intent(getActivity(), CommonTextActivity.class);
                intent.putExtra("mTitle", getString(R.string.title_service_agreement));
                intent.putExtra("content", "ServiceAgreement");
                startActivity(intent);
                break;
            }
            case R.id.item_connact: {
                UIUtils.showCallDialog(getActivity());
                break;
            }
            case R.id.item_recommend_apps: {
                Intent intent = new Intent(getActivity(), RecommendAppsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.item_feedback: {
                // Feedback opens FeedbackAgent's own screen rather than an activity of this app.
                FeedbackAgent agent = new FeedbackAgent(getActivity());
                agent.startFeedbackActivity();
                break;
            }
            case R.id.item_logout: {
                handleLogout();
                break;
            }
            default:
                break;
        }
    }

    public void setmOnLogOutListener(OnLogOutListener mOnLogOutListener) {
        this.mOnLogOutListener = mOnLogOutListener;
    }

    @Override
    public void onSuccess(ResponseResult<Boolean> result) {
        // The local session is cleared only after the server confirms. Then the labels refresh,
        // the host is told, and the loading dialog closes.
        LocalSessionManager.getInstance().remove();
        initLoginStatus();
        if (mOnLogOutListener != null) {
            mOnLogOutListener.onLogOut();
        }
        mLoadingDialog.dismiss();
    }

    @Override
    public void onFailure(ResponseResult<Boolean> errorResult) {
        // On failure the stored session is kept, so the user stays logged in locally and the
        // logout item remains visible.
        mLoadingDialog.dismiss();
        UIUtils.showToast(getActivity(), R.string.error_logout);
    }

    /**
     * Implemented by the host to react to a completed logout; it is called after the session has
     * already been removed.
     */
    public interface OnLogOutListener {
        void onLogOut();
    }
}
