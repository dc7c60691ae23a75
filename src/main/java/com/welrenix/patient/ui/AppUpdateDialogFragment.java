/*
 * Shows an app update prompt built from an Umeng UpdateResponse. newInstance packs the response
 * and a force flag into the arguments, onCreateView reads them back to fill the changelog and wire
 * the buttons, and onCreateDialog removes the window title. In forced mode the postpone button and
 * its divider are hidden, so the only way out is to start the download, which also closes the host
 * activity.
 */
package com.welrenix.patient.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

public class AppUpdateDialogFragment extends DialogFragment {
    private static final String ARG_DOCTOR = "ARG_DOCTOR";
    private static final String ARG_ISFORCE = "ARG_ISFORCE";
    @InjectView(R.id.tv_changelog)
    TextView mTvChangelog;
    @InjectView(R.id.btn_app_update)
    Button mBtnAppUpdate;
    @InjectView(R.id.btn_delay)
    Button mBtnDelay;
    @InjectView(R.id.view_line)
    View mLine;

    public static AppUpdateDialogFragment newInstance(UpdateResponse updateResponse, boolean isForce) {
        AppUpdateDialogFragment doctorDialogFragment = new AppUpdateDialogFragment();
        // The dialog is not cancelable, so the back key and outside taps cannot close it and only
        // the buttons dismiss it.
        doctorDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        // The response is stored as a Serializable under ARG_DOCTOR, and onCreateView reads it
        // back with the same key.
        bundle.putSerializable(ARG_DOCTOR, updateResponse);
        bundle.putBoolean(ARG_ISFORCE, isForce);
        doctorDialogFragment.setArguments(bundle);
        return doctorDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_update, container, false);
        ButterKnife.inject(this, view);

        final UpdateResponse updateResponse = (UpdateResponse) getArguments().getSerializable(ARG_DOCTOR);
        mTvChangelog.setText(updateResponse.updateLog);

        final boolean isForce = getArguments().getBoolean(ARG_ISFORCE, false);
        // In forced mode the postpone button and the line next to it are removed, so only the
        // update button remains.
        if (isForce) {
            mBtnDelay.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            mBtnDelay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        mBtnAppUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUpdateAgent.startDownload(getActivity(), updateResponse);
                dismiss();
                // On a forced update the host activity is also finished once the download has
                // started, and a toast tells the user that the download has begun.
                if (isForce) {
                    UIUtils.showToast(getActivity(), "新版本开始下载...");
                    getActivity().finish();
                }
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog gets its content, which is why it is called
        // here on the newly created dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
