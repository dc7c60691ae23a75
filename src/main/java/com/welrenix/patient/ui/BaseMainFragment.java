/*
 * Base for the page fragments of the main screen. It stores the menu position passed in the
 * arguments and sets the title in the host's custom action bar view. Subclasses supply getTitle
 * and may override the empty onLogout and handleOnNewIntent hooks.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.welrenix.patient.R;

public abstract class BaseMainFragment extends PatientBaseFragment {
    protected static final String ARG_PARAM_POS = "ARG_PARAM_POS";
    private TextView mTitle;

    private int mMenuPos;
    private String mParam2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMenuPos = getArguments().getInt(ARG_PARAM_POS);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() == null) {
        }
    }

    protected ActionBar getActionBar(){
        return (((PatientBaseActivity) getActivity()).getSupportActionBar());
    }
    private TextView getActionBarTitle(){
        // Requires the host to be a PatientBaseActivity whose action bar has a custom view
        // containing R.id.textView; otherwise the lookup fails.
        return (TextView) (((PatientBaseActivity)getActivity()).getSupportActionBar()
                .getCustomView().findViewById(R.id.textView));
    }
    protected void setTitle(String title){
        // The title view is looked up once and then cached.
        if(mTitle == null){
            mTitle = getActionBarTitle();
        }
        mTitle.setText(title);
    }
    protected void showData(){
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Asks the host to rebuild its options menu after switching the action bar to standard
        // navigation.
        getActivity().supportInvalidateOptionsMenu();
    }
    protected void onLogout(){

    }
    protected void setTitle(int titleRes){
        if(mTitle == null){
            mTitle = getActionBarTitle();
        }
        mTitle.setText(titleRes);
    }
    public abstract String getTitle();

    public MainPagerActivity getMyActivity() {
        return (MainPagerActivity) super.getActivity();
    }
    protected void handleOnNewIntent(Intent parseIntent){

    }
}
