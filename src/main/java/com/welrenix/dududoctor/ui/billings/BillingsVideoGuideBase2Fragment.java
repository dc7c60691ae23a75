/*
 * Shows an intro screen for a billing class, using the shared BillingsInitInfo held by
 * ObtainInfoActivity. onCreateView binds the views and loads the cover image. It sets the play
 * button to open a simple video player and stops the scroll view from taking touches meant for the
 * video container. It then sets the activity title, calls init to cache the class info, and calls
 * setView last as a hook for subclasses. Tapping the study text opens the class detail screen from
 * the cached info, while onStartUse is left empty for subclasses to fill.
 */
package com.welrenix.dududoctor.ui.billings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.BillingsClassInfo;
import com.welrenix.dududoctor.entity.BillingsInitInfo;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.SweetVideoViewFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoSimpleActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;

/**
 * 诊间开方首页(介绍)
 */
public class BillingsVideoGuideBase2Fragment extends BaseFragment{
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
	@BindView(R.id.img_cover)
	ImageView mImgCover;
	@BindView(R.id.img_play)
	ImageView mImgPlay;
	/**
	 * Filled by init and left null when there is no init info or class info; onGoStudy checks for
	 * that.
	 */
	private BillingsClassInfo classInfo;
	/**
	 * Found in the hosting activity's view tree, not in this fragment's layout.
	 */
	Toolbar mToobar;

	public BillingsVideoGuideBase2Fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_billings_video_guide_base, container, false);
		ButterKnife.bind(this, rootView);
		// Declared final so the click listener below can read it when the button is tapped.
		final BillingsInitInfo billingsInitInfo = ObtainInfoActivity.getBillingsInitInfo();
		ImageLoader.newInstance(getActivity())
				.load(mImgCover, billingsInitInfo.billingsClassInfo.CoverUrl, R.drawable.default_image_bg);
		mImgPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isNetworkConnected comes from BaseFragment; with no connection the tap does
				// nothing.
				if (isNetworkConnected()) {
					final SweetVideoViewFragment.SweetVideoParam mSweetVideoParam = new SweetVideoViewFragment.SweetVideoParam();
					mSweetVideoParam.videoUrl = billingsInitInfo.billingsClassInfo.VideoUrl;
					mSweetVideoParam.isAutoPlay = true;
					mSweetVideoParam.socialTitle = billingsInitInfo.billingsClassInfo.SmartClassTitle;
					mSweetVideoParam.socialContent = billingsInitInfo.billingsClassInfo.SmartClassDescription;
					mSweetVideoParam.socialLogo = billingsInitInfo.billingsClassInfo.SmartClassShareCoverUrl;
					// mIsCanPlayVideoWith3G is a static flag shared through PlayVideoActivity.
					// Example: the first tap on mobile data shows the dialog; choosing which == 1
					// plays and sets the flag true, so the next tap plays at once. The dialog
					// returns only after some code sets the flag back to false.
					if (!PlayVideoActivity.mIsCanPlayVideoWith3G && !NetWorkUtils.isWifiConnected(getContext())) {
						DialogUtils.showNoWifiDialog(getContext(), new DialogUtils.OnConfirmListener() {
							@Override
							public void onConfirmClick(Dialog dialog, int req, int which) {
								// Connectivity is checked again because it may have changed while
								// the dialog was open.
								if (isNetworkConnected()) {
									// Only which == 1 starts playback; any other choice stores
									// false, so the dialog appears again on the next tap off
									// Wi-Fi.
									if (which == 1) {
										PlayVideoSimpleActivity.toHere(getActivity(),
												getString(R.string.title_activity_bilinsi), mSweetVideoParam);
										PlayVideoActivity.mIsCanPlayVideoWith3G = true;
									} else {
										PlayVideoActivity.mIsCanPlayVideoWith3G = false;
									}
								}
							}
						});
					} else {
						PlayVideoSimpleActivity.toHere(getActivity(), getString(R.string.title_activity_bilinsi),
								mSweetVideoParam);
					}
				}
			}
		});
		mToobar = (Toolbar) getActivity().findViewById(R.id.toobar);
		mFragVideoviewContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch on the video container asks the scroll view not to intercept the
				// gesture, so drags there are not turned into scrolling. Returning false lets the
				// event carry on to the container's children.
				mScrollview.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		getActivity().setTitle(R.string.title_activity_bilinsi);
		// init runs after binding and setView runs last, so an override of setView can rely on
		// both the bound views and classInfo.
		init();
		setView();
		return rootView;
	}

	private void init() {
		BillingsInitInfo billingsInitInfo = ObtainInfoActivity.getBillingsInitInfo();
		classInfo = billingsInitInfo == null ? null : billingsInitInfo.billingsClassInfo;
		if (classInfo == null) {
			Logger.e("DEBUG", "SmartClassInfo is null, and exit");
		}
	}

	/**
	 * Empty hook called at the end of onCreateView.
	 */
	protected void setView() {

	}

	/**
	 * Does nothing here even though the click binding always calls it; subclasses override it.
	 */
	@OnClick(R.id.btn_go)
	public void onStartUse(View view) {
	}

	@OnClick(R.id.tv_to_study)
	public void onGoStudy(View view) {
		// Missing class info is only logged, so the tap has no effect.
		if (classInfo == null) {
			Logger.e("DEBUG", "SmartClassInfo is null, and exit");
		} else {
			Intent intent = SmartClassVideoDetailActivity.generateIntent(getContext(), classInfo.SmartClassId, classInfo.DoctorId, classInfo.ClassTitle);
			startActivity(intent);
		}
	}

}
