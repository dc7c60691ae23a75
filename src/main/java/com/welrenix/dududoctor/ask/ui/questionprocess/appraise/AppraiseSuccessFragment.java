/*
 * Thank-you screen shown after a doctor rating, with an optional share action. Arguments from
 * newArguments carry a SocialShareParam that may be null. The share menu is inflated only when
 * that param is present, and selecting it opens the social share screen. The bottom button routes
 * to the main tab activity at tab index 1 and closes the host activity.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.appraise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;

public class AppraiseSuccessFragment extends BaseFragment {
    private static final String PARAM_SOCIAL_INFO = "param_social_info";
    private SocialShareParam shareParam;

    public static Bundle newArguments(SocialShareParam shareParam) {
        Bundle arg = new Bundle();
        // A null share param is stored as is, which later hides the share menu.
        arg.putParcelable(PARAM_SOCIAL_INFO, shareParam);
        return arg;
    }

    public static AppraiseSuccessFragment newInstance(SocialShareParam shareParam) {
        AppraiseSuccessFragment f = new AppraiseSuccessFragment();
        f.setArguments(newArguments(shareParam));
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appraise_success, container, false);
        init(view);
        setHasOptionsMenu(true);
        return view;
    }

    private void init(View view) {
        getActivity().setTitle(R.string.title_activity_doctor_rating);
        $(view, R.id.btn_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View view) {
                onBtnClicked();
            }
        });
    }

    public
    void onBtnClicked() {
        if (!isFastDoubleClick()) {
            // The target is given by class name through the Router, with tab index 1 as an
            // argument.
            Router.newInstance().setAddress("com.welrenix.dududoctor.ui.main.MainTabActivity")
                    .addArgument("EXTRA_TAB_INDEX", 1).start(getContext());
            this.getActivity().finish();
        }
    }

    @Override
    public
    void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getArguments() != null) {
            // The share param is read when the menu is built, so share() sees it only after this
            // has run.
            shareParam = getArguments().getParcelable(PARAM_SOCIAL_INFO);
            if (shareParam != null) {
                inflater.inflate(R.menu.menu_share, menu);
            }
        }
    }

    @Override
    public
    boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.action_share) {
            share();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void share() {
        // The null check keeps share from doing anything when no coupon share data was passed.
        if (shareParam != null) {
            SocialShareActivity.jump2Here(getActivity(), shareParam);
        }
    }

}
