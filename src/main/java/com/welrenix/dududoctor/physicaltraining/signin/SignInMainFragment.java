/*
 * Hosts the daily sign-in screen. It fetches the day's records, shows them one per page in a
 * ViewPager, and offers a share row and a "do again" menu action. Creating the view triggers a
 * fetch guarded by mIsRequestEnd. A successful response builds SignInPagerAdapter from the journey
 * list, installs ShareComponentsFragment, and shows the content. An error shows the empty/refresh
 * view, whose button fetches again. When a share button is pressed, the child fragment calls
 * requestShareInfo. That method reads the record on the current page and calls back into the
 * child's doShare, so a share can only go through after a successful fetch.
 */
package com.welrenix.dududoctor.physicaltraining.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.ViewInject;
import com.welrenix.dududoctor.corelib.view.EmptyStatusRefreshView;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.doing.DoTrainingActivity;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.physicaltraining.signin.entity.SportUser;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecord;
import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingResponse;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import java.util.List;

import rx.Subscription;

/**
 * Implements the share callback so the child ShareComponentsFragment can find it through
 * getParentFragment.
 */
public class SignInMainFragment extends BaseFragment implements ShareComponentsFragment.OnRequestShareInfoCallback {

    /**
     * Starts true and is set to false while a request is in flight. A second refresh tap during a
     * fetch is therefore ignored rather than starting a parallel request.
     */
    private boolean mIsRequestEnd = true;
    private View mRootView;
    private ViewPager mViewPager;

    public SignInMainFragment() {}

    /**
     * Opens this fragment inside the generic SingleFragmentActivity.
     */
    public static void toHere(Context context) {
        SingleFragmentActivity.openPage2(context, SingleFragmentActivity.class, SignInMainFragment.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengEventHandler.submitEvent(getContext(), "PEMarkPageEntry");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        this.mRootView = view;
        init();
        // The content section stays invisible until the first fetch completes, successfully or
        // not.
        ViewInject.findView(R.id.section_sign_in, view).setVisibility(View.INVISIBLE);
        EmptyStatusRefreshView esrfv = ViewInject.findView(R.id.rll_empty_root, view);
        // The refresh button retries the same fetch. The mIsRequestEnd guard still applies, so a
        // tap during a running request does nothing.
        esrfv.setOnRefreshBtnClickedListener(new EmptyStatusRefreshView.OnRefreshBtnClickedListener() {
            @Override
            public void onRefreshBtnClicked() {
                doFetchRecords();
            }
        });

        return view;
    }

    /**
     * Must run after mRootView is assigned, because it looks up the pager in it and starts the
     * first fetch.
     */
    private void init() {
        getActivity().setTitle(R.string.title_sign_in_training);
        setHasOptionsMenu(true);

        mViewPager = ViewInject.findView(R.id.viewPager, mRootView);
        doFetchRecords();
    }

    /**
     * Requests the records for the current user and today's pregnant days. The resulting
     * Subscription is registered with the base fragment's CompositeSubscription.
     */
    private void doFetchRecords() {
        if (mIsRequestEnd) {
            mIsRequestEnd = false;
            Subscription s = RestApi.newInstance().obtainSignInSpecifyDayRecord(getPatient().UserId, UserStatusDesc.getPragnantDays())
                    .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<TrainingResponse>>(getContext()) {
                        @Override
                        public void onResponseSuccess(RestApiResponse<TrainingResponse> response) {
                            mIsRequestEnd = true;
                            // Both a null response and a null Result skip the pager setup. The
                            // share row and the content are still shown.
                            TrainingResponse trainingResponse = response == null ? null : response.Result;
                            if (trainingResponse != null) {
                                // Keeps two pages on each side of the current one alive.
                                mViewPager.setOffscreenPageLimit(2);
                                // The whole TrainingResponse is passed where a SportUser is
                                // expected, so it also supplies the user-level fields such as
                                // SportsDaysSum. SportsJourneyList must be non-null, because the
                                // adapter calls size() on it.
                                mAdapter = new SignInPagerAdapter(getChildFragmentManager(), trainingResponse.SportsJourneyList, trainingResponse);
                                mViewPager.setAdapter(mAdapter);
                                mViewPager.addOnPageChangeListener(pageChangeListener);
                                mViewPager.setCurrentItem(0);
                            }
                            // Replaces rather than adds, so repeated successful fetches leave a
                            // single share fragment. The tag is how requestShareInfo finds it
                            // again.
                            getChildFragmentManager().beginTransaction()
                                    .replace(R.id.section_share, ShareComponentsFragment.newInstance(), "tag_ShareComponentsFragment")
                                    .commit();

                            ViewInject.findView(R.id.section_sign_in, mRootView).setVisibility(View.VISIBLE);
                            ViewInject.findView(R.id.rll_empty_root, mRootView).setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponseError(Throwable error) {
                            super.onResponseError(error);
                            mIsRequestEnd = true;
                            // On error both the content section and the empty/refresh view become
                            // visible.
                            ViewInject.findView(R.id.section_sign_in, mRootView).setVisibility(View.VISIBLE);
                            ViewInject.findView(R.id.rll_empty_root, mRootView).setVisibility(View.VISIBLE);
                        }
                    });
            // Registering the subscription with the base fragment lets the base class manage its
            // lifetime.
            getCompositeSubscription().add(s);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses a generic one-item menu and retitles its first item as the "do again" action.
        inflater.inflate(R.menu.menu_holder_item_1, menu);
        MenuItem menuItem = menu.getItem(0);
        menuItem.setTitle(R.string.menu_do_again);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only the action_do item. Every other item falls back to the default handling.
        boolean retValue = false;
        if (item.getItemId() == R.id.action_do) {
            doAgain();
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /**
     * Shows a confirmation dialog whose texts come from a string array.
     */
    private void doAgain() {
        String[] strings = getResources().getStringArray(R.array.dialog_do_again);
        DialogUtils.OnConfirmListener listener = new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(Dialog dialog, int requestCode, int which) {
                dialog.dismiss();
                // The training action list opens and this screen's activity finishes only when
                // which is 0. Any other choice just closes the dialog.
                if (which == 0) {
                    DoTrainingActivity.toActionsListPage(getActivity(), 0);
                    getActivity().finish();
                }
            }

        };

        // The array entries are passed in the order 0, 1, 3, 2, so the entries at indices 2 and 3
        // are swapped relative to the array order.
        DialogUtils.showCustomDialogV2(getContext(), strings[0], strings[1], 3, strings[3], strings[2], true, listener, 0);
        UmengEventHandler.submitEvent(getContext(), "PEMarkAgainClick");
    }

    /**
     * Every callback is empty. The listener is added on each successful fetch and removed in
     * onDestroyView.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mViewPager is always assigned in onCreateView through init, so it is non-null here.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void requestShareInfo(String socialType) {
        if (mAdapter != null && mAdapter.mSportUser != null && mAdapter.getCount() > 0) {
            TrainingRecord tr = mAdapter.getRecord(mViewPager.getCurrentItem());
            Fragment fragment = getChildFragmentManager().findFragmentByTag("tag_ShareComponentsFragment");
            if (fragment instanceof ShareComponentsFragment)
                ((ShareComponentsFragment) fragment).doShare(socialType, tr.JourneyId, mAdapter.mSportUser.SportsDaysSum, tr.NowSportsLevel);
            // The four known types map to labels, but the same analytics event is submitted for
            // each. The mapping only stops the event for an unrecognized type.
            String type = "";
            if (socialType.equals("qq")) {
                type = "QQ";
            } else if (socialType.equals("weibo")) {
                type = "Weibo";
            } else if (socialType.equals("wechat_friend")) {
                type = "WeChat";
            } else if (socialType.equals("wechat_moments")) {
                type = "Moments";
            }
            if (!TextUtils.isEmpty(type))
                UmengEventHandler.submitEvent(getContext(), "PEMarkShareClick");
        }
    }

    /**
     * Builds one SignInItemFragment per record. It keeps the list and user it was built with so
     * the parent can read the current record back by position.
     */
    private static class SignInPagerAdapter extends FragmentPagerAdapter {
        private int mSize = 0;
        private List<TrainingRecord> mRecords;
        private SportUser mSportUser;
        /**
         * Tracks the page fragments currently instantiated, keyed by position. Entries are added
         * in instantiateItem and removed in destroyItem.
         */
        private SparseArray<SignInItemFragment> mFragments;
        public SignInPagerAdapter(FragmentManager fm, List<TrainingRecord> trainingRecords, SportUser sportUser) {
            super(fm);
            mRecords = trainingRecords;
            mSportUser = sportUser;
            // The page count is fixed when the adapter is built. Later changes to the list are not
            // reflected in getCount.
            mSize = trainingRecords.size();
            mFragments = new SparseArray<>(mSize);

        }

        @Override
        public SignInItemFragment getItem(int position) {
            return SignInItemFragment.newInstance(mRecords.get(position), mSportUser, position, mSize);
        }

        /**
         * Returns null for a position that is not currently instantiated.
         */
        public SignInItemFragment getFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // super may return an existing fragment restored by the manager. It is recorded either
            // way, so getFragment sees it.
            SignInItemFragment fragment = (SignInItemFragment) super.instantiateItem(container, position);
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before super detaches the fragment, which keeps the map in step
            // with the pages that are alive.
            mFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return mSize;
        }

        /**
         * Reads from the same list the pages were built from, so a position from getCurrentItem
         * matches the page shown.
         */
        public TrainingRecord getRecord(int position) {
            return mRecords.get(position);
        }
    }
    /**
     * Stays null until a successful fetch with a non-null Result. requestShareInfo checks for null
     * before using it.
     */
    private SignInPagerAdapter mAdapter;

}
