/*
 * Shows the rating success page. The optional share data arrives in the arguments bundle, through
 * newArguments or newInstance. onCreateView inflates and binds the layout, sets the title, turns
 * on the options menu and posts a close event for the class test result page. The share menu item
 * appears only when the arguments hold a non-null share param. The bottom button opens
 * MainTabActivity and finishes the host.
 */
package com.welrenix.dududoctor.ui.questionprocess.appraise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.ClassTestResultFragment;
import com.welrenix.dududoctor.ui.socialshare.SocialShareActivity;

import de.greenrobot.event.EventBus;

public class AppraiseSuccessFragment extends BaseFragment {

    private static final String PARAM_SOCIAL_INFO = "param_social_info";
    /**
     * Assigned only in onCreateOptionsMenu, so share() does nothing until the menu has been built.
     */
    private SocialShareActivity.SocialShareParam shareParam;

    /**
     * A null shareParam is accepted; it is stored as null, and no share menu is shown.
     */
    public static Bundle newArguments(SocialShareActivity.SocialShareParam shareParam) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM_SOCIAL_INFO, shareParam);
        return bundle;
    }

    public static AppraiseSuccessFragment newInstance(SocialShareActivity.SocialShareParam shareParam) {
        AppraiseSuccessFragment fragment = new AppraiseSuccessFragment();
        fragment.setArguments(newArguments(shareParam));
        return fragment;
    }

    public AppraiseSuccessFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_appraise_success, container, false);
        ButterKnife.bind(this, rootView);
        init();
        setHasOptionsMenu(true);
        // Posted every time the view is created, so a rebuilt view sends the close event again.
        EventBus.getDefault().post(new ClassTestResultFragment.OnCloseClassTestResultUiEvent());
        return rootView;
    }

    private void init() {
        getActivity().setTitle(R.string.title_activity_doctor_rating);
    }

    @OnClick(R.id.btn_bottom)
    public void onBtnClicked() {
        if (isFastDoubleClick()) {
            return;
        }
        // Opens MainTabActivity with argument 0, then finishes the host activity so the rating
        // flow is gone.
        MainTabActivity.jump2Here(getContext(), 0);
        getActivity().finish();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // With no arguments or a null share param, no menu is inflated and the share action cannot
        // be chosen.
        if (getArguments() != null) {
            shareParam = getArguments().getParcelable(PARAM_SOCIAL_INFO);
            if (shareParam != null) {
                inflater.inflate(R.menu.menu_share, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The share item is handled here and reported as consumed; every other item goes to the
        // superclass.
        if (item.getItemId() == R.id.action_share) {
            share();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void share() {
        if (shareParam != null) {
            SocialShareActivity.jump2Here(getActivity(), shareParam);
        }
    }
}
