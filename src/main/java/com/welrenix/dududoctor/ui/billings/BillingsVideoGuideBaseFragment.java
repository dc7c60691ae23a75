/*
 * Shows the billing class intro screen with an embedded SweetVideoViewFragment player placed in
 * the video container. onCreateView builds a SweetVideoParam from ObtainInfoActivity's
 * BillingsInitInfo and adds the child player on first creation. It then sets touch handling, the
 * title, init and the setView hook. This fragment implements the player's listener. Before an
 * orientation change it shows or hides the header and restyles the activity toolbar. On a playback
 * error it swaps in a fresh player built from the same params, and it hands back presses to the
 * player.
 */
package com.welrenix.dududoctor.ui.billings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.BillingsClassInfo;
import com.welrenix.dududoctor.entity.BillingsInitInfo;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.SweetVideoViewFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;

/**
 * 诊间开方首页(介绍)
 */
public class BillingsVideoGuideBaseFragment extends BaseFragment implements SweetVideoViewFragment.OnSweetVideoViewListener {
	@BindView(R.id.tv_to_study)
	TextView mTvToStudy;
	@BindView(R.id.btn_go)
	Button mBtnGo;
	@BindView(R.id.frag_videoview_container)
	FrameLayout mFragVideoviewContainer;
	@BindView(R.id.scrollview)
	ScrollView mScrollview;
	@BindView(R.id.view_toolbar_spacing)
	View mViewToolbarSpacing;
	@BindView(R.id.tv_header_info)
	TextView mTvHeaderInfo;
	private BillingsClassInfo classInfo;
	/**
	 * Kept as a field so onPlayError can rebuild the player with the same settings.
	 */
	private SweetVideoViewFragment.SweetVideoParam mSweetVideoParam;
	Toolbar mToobar;

	public BillingsVideoGuideBaseFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_billings_video_guide_base, container, false);
		ButterKnife.bind(this, rootView);
		BillingsInitInfo billingsInitInfo = ObtainInfoActivity.getBillingsInitInfo();
		mSweetVideoParam = new SweetVideoViewFragment.SweetVideoParam();
		mSweetVideoParam.videoUrl = billingsInitInfo.billingsClassInfo.VideoUrl;
		mSweetVideoParam.imgUrl = billingsInitInfo.billingsClassInfo.CoverUrl;
		// The player is given resource ids, not views, for the toolbar and the scrollable view,
		// and autoplay is turned off.
		mSweetVideoParam.toolbarResId = R.id.toolbar;
		mSweetVideoParam.isAutoPlay = false;
		mSweetVideoParam.mScrollableViewId = R.id.scrollview;
		// After recreation the child fragment manager restores the existing player into the
		// container, so adding another would put a second one there; a fresh start is the only
		// case that adds one.
		if (savedInstanceState == null) {
			SweetVideoViewFragment sweetVideoViewFragment = SweetVideoViewFragment.newInstance(mSweetVideoParam);
			// The child's target is set to this fragment, which implements the child's listener
			// interface.
			sweetVideoViewFragment.setTargetFragment(this, 0);
			getChildFragmentManager().beginTransaction().add(R.id.frag_videoview_container, sweetVideoViewFragment).commit();
		}
		// Looked up in the activity's views, so it is the activity toolbar that the orientation
		// callback restyles.
		mToobar = (Toolbar) getActivity().findViewById(R.id.toobar);
		mFragVideoviewContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the scroll view from intercepting touches on the player; returning false
				// still lets the player receive them.
				mScrollview.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		getActivity().setTitle(R.string.title_activity_bilinsi);
		init();
		setView();
		return rootView;
	}

	/**
	 * Reads the child from the container by id; findFragmentById returns null when nothing has
	 * been added there.
	 */
	private SweetVideoViewFragment getSweetVideoViewFragment() {
		return (SweetVideoViewFragment) getChildFragmentManager().findFragmentById(R.id.frag_videoview_container);
	}

	private void init() {
		BillingsInitInfo billingsInitInfo = ObtainInfoActivity.getBillingsInitInfo();
		classInfo = billingsInitInfo == null ? null : billingsInitInfo.billingsClassInfo;
		if (classInfo == null) {
			Logger.e("DEBUG", "SmartClassInfo is null, and exit");
		}
	}

	protected void setView() {

	}

	@OnClick(R.id.btn_go)
	public void onStartUse(View view) {
	}

	@OnClick(R.id.tv_to_study)
	public void onGoStudy(View view) {
		if (classInfo == null) {
			Logger.e("DEBUG", "SmartClassInfo is null, and exit");
		} else {
			Intent intent = SmartClassVideoDetailActivity.generateIntent(getContext(), classInfo.SmartClassId, classInfo.DoctorId, classInfo.ClassTitle);
			startActivity(intent);
		}
	}

	@Override
	public void onSweetVideoViewOrientationChanged(boolean isPortrait, boolean isPlayComplete) {
	}

	@Override
	public void onSweetVideoViewPreOrientationChanged(boolean isPortrait, boolean isPlayComplete) {
		// Example: turning to landscape passes isPortrait false, so the header text and spacer
		// become GONE and the toolbar gets a white title, a white back icon and the video
		// background. Returning to portrait brings back the header and spacer and gives the
		// toolbar no background, a black title and the dark back icon.
		if (isPortrait) {
			mTvHeaderInfo.setVisibility(View.VISIBLE);
			mViewToolbarSpacing.setVisibility(View.VISIBLE);
			mToobar.setBackgroundDrawable(null);
			mToobar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black));
			mToobar.setNavigationIcon(R.drawable.ic_nav_back);
		} else {
			mTvHeaderInfo.setVisibility(View.GONE);
			mViewToolbarSpacing.setVisibility(View.GONE);
			mToobar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
			mToobar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
			mToobar.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_video_tab));
		}
	}

	@Override
	public void onSweetVideoViewPlayCompleted(boolean isPortrait) {

	}

	@Override
	public void onSweetVideoViewPlayBeginning() {

	}

	@Override
	public void onSweetVideoViewPlayProgress(float rate) {

	}

	@Override
	public void onPlayError(int what) {
		 // The error code what is ignored. replace rather than add removes the failed player, so
		 // only one child stays in the container.
		 SweetVideoViewFragment sweetVideoViewFragment = SweetVideoViewFragment.newInstance(mSweetVideoParam);
		sweetVideoViewFragment.setTargetFragment(this, 0);
		getChildFragmentManager().beginTransaction().replace(R.id.frag_videoview_container, sweetVideoViewFragment).commit();
	}

	@Override
	public boolean onPreBackPressed(boolean shouldFinish) {
		// The value returned is whatever the child player reports for this back press.
		return getSweetVideoViewFragment().onPreBackPressed(shouldFinish);
	}
}
