/*
 * Dialog fragment that shows the fragment_user_info layout, inflated as a UserInfoView, in a
 * dialog window without a title bar.
 */
package com.welrenix.patient.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welrenix.patient.R;

public class AddSubUserDialog extends DialogFragment{

    UserInfoView mUserInfoView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mUserInfoView = (UserInfoView) inflater.inflate(R.layout.fragment_user_info,container,false);
        // requestFeature only works before the dialog's content is set, and onCreateView runs
        // before that happens.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mUserInfoView;
    }

}
