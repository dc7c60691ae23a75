/*
 * Hosts a SweetVideoView inside a fragment. setup() reads a parcelled SweetVideoParam from the
 * arguments once the views are bound, then wires the player's orientation, playback, share and
 * pre-play callbacks. Most player events are passed on to an OnSweetVideoViewListener. That
 * listener is taken from the host activity in onAttach, and in setup it is replaced by a parent
 * fragment that implements the interface, since setup runs later. Playback either starts at once
 * (isAutoPlay) or waits behind a cover image and play button. A connectivity receiver, live
 * between onStart and onStop, shares PlayVideoActivity.mIsCanPlayVideoWith3G with the pre-play
 * check and pauses playback on non-Wi-Fi networks.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrerex.sweetvideoplayer.SweetVideoView;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;

import java.util.HashMap;

/**
 * 视频播放器界面
 * 1、视频播放和切屏(全屏和竖屏)
 */

public class SweetVideoViewFragment extends BaseFragment {

    /**
     * Bundle keys: newInstance stores the whole SweetVideoParam under EXTRA_SWEETVIDEOPARAM, and
     * refreshArguments also writes the two URLs under EXTRA_VIDEO_URL and EXTRA_IMAGE_URL.
     */
    public static final String EXTRA_VIDEO_URL = "mVideoUrl";
    public static final String EXTRA_IMAGE_URL = "mImageUrl";
    public static final String EXTRA_IS_AUTOPLAY = "mIsAutoPlay";
    public static final String EXTRA_SWEETVIDEOPARAM = "mSweetVideoParam";
    public static final String EXTRA_IS_NEED_HIDEACTIONBAR = "mIsNeedHideActionBar";
    public static final String EXTRA_SCROLLABLEVIEWID = "scrollableViewId";

    /**
     * The same string is the IntentFilter action in onStart and the action checked in
     * NetworkBroadcastReceiver.onReceive.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * May stay null when neither the activity nor a parent fragment implements the interface, so
     * every use is null-checked.
     */
    private OnSweetVideoViewListener mOnSweetVideoViewListener;
    /**
     * Filled by ButterKnife.bind in onCreateView, so these views are null until the layout is
     * inflated.
     */
    @BindView(R.id.video_view)
    SweetVideoView mVideoView;
    @BindView(R.id.image_holder)
    ImageView mImageHolder;
    @BindView(R.id.image_play)
    ImageView mImagePlay;
    @BindView(R.id.image_capture)
    ImageView mImageCapture;

    /**
     * A new instance is created in each onStart, and onStop unregisters that same instance.
     */
    private NetworkBroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * The last no-Wi-Fi dialog shown, kept so the receiver can dismiss an earlier one before it
     * shows another.
     */
    private Dialog mNetworkDialog;
    /**
     * Read from the arguments in setup. refresh and play(String, String) change its URLs in place,
     * and later taps and autoplay use those values.
     */
    private SweetVideoParam mSweetVideoParam;

    /**
     * The param travels as a Parcelable in the arguments bundle, which the framework keeps across
     * fragment recreation.
     */
    public static SweetVideoViewFragment newInstance(SweetVideoParam sweetVideoParam) {
        SweetVideoViewFragment instance = new SweetVideoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SWEETVIDEOPARAM, sweetVideoParam);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Leaves isAutoPlay false, the share fields null and mScrollableViewId 0. The fragment
     * therefore shows the cover, hides the share view and sets no scroll view.
     */
    public static SweetVideoViewFragment newInstance(String videoUrl, String imgUrl, int toolbarResId) {
        SweetVideoParam sweetVideoParam = new SweetVideoParam();
        sweetVideoParam.videoUrl = videoUrl;
        sweetVideoParam.imgUrl = imgUrl;
        sweetVideoParam.toolbarResId = toolbarResId;
        return newInstance(sweetVideoParam);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the container adds the returned view itself.
        View layout = inflater.inflate(R.layout.fragment_sweet_video_view, container, false);
        ButterKnife.bind(this, layout);
        // setup must run after bind because it touches the bound views.
        setup();
        return layout;
    }

    private void setup() {
        // Precondition: the fragment comes from newInstance. With no arguments, or no param under
        // the key, the next line dereferences null.
        mSweetVideoParam = getArguments().getParcelable(EXTRA_SWEETVIDEOPARAM);
        // A positive id is looked up in the host activity, not in this layout, and 0 skips linking
        // an action bar.
        if (mSweetVideoParam.toolbarResId > 0) {
            mVideoView.setActionBar((Toolbar) getActivity().findViewById(mSweetVideoParam.toolbarResId));
        }

        // Both orientation callbacks pass on whether the player status equals 4, as the listener's
        // isPlaying flag.
        mVideoView.setOnOrientationChangedListener(new SweetVideoView.OnOrientationChangedListener() {
            @Override
            public void onPreOrientationChanged(boolean portrait) {
                if (mOnSweetVideoViewListener != null) {
                    mOnSweetVideoViewListener.onSweetVideoViewPreOrientationChanged(portrait, mVideoView.getCurrentStatus() == 4);
                }
            }

            @Override
            public void onOrientationChanged(boolean isPortrait) {
                if (mOnSweetVideoViewListener != null) {
                    mOnSweetVideoViewListener.onSweetVideoViewOrientationChanged(isPortrait, mVideoView.getCurrentStatus() == 4);
                }

                // Returning to portrait brings back the full-screen button. Leaving portrait hides
                // it and logs a FullScreenPlay event.
                if (isPortrait) {
                    showFullScreenButton();
                } else {
                    hideFullScreenButton();
                    UmengEventHandler.submitEvent(getContext(), "FullScreenPlay");
                }
            }
        });
        mVideoView.setOnSweetVideoViewListener(new SweetVideoView.OnSweetVideoViewListener() {
            @Override
            public void onComplete() {
                if (mOnSweetVideoViewListener != null) {
                    mOnSweetVideoViewListener.onSweetVideoViewPlayCompleted(mVideoView.isPortrait());
                }
            }

            @Override
            public void onPlayingProgress(float progress) {
                if (mOnSweetVideoViewListener != null) {
                    mOnSweetVideoViewListener.onSweetVideoViewPlayProgress(progress);
                }

            }

            @Override
            public void onPlayError(int what, String msg) {
                // On error the cover and play image reappear, so another tap goes back through the
                // play-image handler.
                mImageHolder.setVisibility(View.VISIBLE);
                mImagePlay.setVisibility(View.VISIBLE);
                if (mOnSweetVideoViewListener != null) {
                    mOnSweetVideoViewListener.onPlayError(what);
                }
            }

            @Override
            public void onPlayBeginning() {
                if (mOnSweetVideoViewListener != null) {
                    mOnSweetVideoViewListener.onSweetVideoViewPlayBeginning();
                }
            }

            @Override
            public void onPrePlay() {//点击开始播放
                // Only a type exactly equal to "fushi" logs the click event, keyed by socialTitle.
                // A null type fails equals and logs nothing.
                if ("fushi".equals(mSweetVideoParam.type)) {
                    UmengEventHandler.submitEvent(getContext(), "FDPlayClick", "ClassName", mSweetVideoParam.socialTitle);
                }
            }
        });

        mVideoView.setOnSocialClickedListener(new SweetVideoView.OnSocialClickedListener() {
            @Override
            public void onSocialClicked(View socialView) {
                // The share payload is copied from the param's social fields on every click.
                SocialShareParam socialShareParam = new SocialShareParam();
                socialShareParam.Title = mSweetVideoParam.socialTitle;
                socialShareParam.Content = mSweetVideoParam.socialContent;
                socialShareParam.ImgUrl = mSweetVideoParam.socialLogo;
                socialShareParam.Url = mSweetVideoParam.socialUrl;
                HashMap<String, String> paraMap = new HashMap<>();
                paraMap.put("ClassName", mSweetVideoParam.socialTitle);
                // The tapped icon's id selects the channel string, and that one string goes both
                // into the event map under SNSName and into socialShare.
                String shareChannel = "";
                switch (socialView.getId()) {
                    case R.id.img_friend:
                        shareChannel = "wechat_moments";
                        break;
                    case R.id.img_weixin:
                        shareChannel = "wechat_friend";
                        break;
                    case R.id.img_qq:
                        shareChannel = "qq";
                        break;
                    case R.id.img_weibo:
                        shareChannel = "weibo";
                        break;
                }
                paraMap.put("SNSName", shareChannel);
                SocialShareActivity.socialShare(getActivity(), shareChannel, socialShareParam);
                // The event name depends on type in the same way as the pre-play event, with the
                // same ClassName and SNSName map either way.
                if ("fushi".equals(mSweetVideoParam.type)) {
                    UmengEventHandler.submitEvent(getContext(), "FoodPlayShareClick", paraMap);
                } else {
                    UmengEventHandler.submitEvent(getContext(), "FullScreenPlayShare", paraMap);
                }
            }
        });
        // A share URL that is null or empty hides the share controls for the whole session.
        if (TextUtils.isEmpty(mSweetVideoParam.socialUrl)) {
            mVideoView.setSocialViewHidden();
        }
        // Tap path: when isNetworkConnected() is false nothing changes. An empty videoUrl shows a
        // toast and leaves the cover in place.
        mImagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkConnected()) {
                    if (TextUtils.isEmpty(mSweetVideoParam.videoUrl)) {
                        showToast("\u89c6\u9891\u5730\u5740\u65e0\u6548");
                    } else {
                        mVideoView.setVisibility(View.VISIBLE);
                        mImagePlay.setVisibility(View.GONE);
                        mImageHolder.setVisibility(View.GONE);
                        // The video view is made visible and the cover hidden before play, so the
                        // player surface is on screen when the stream starts.
                        mVideoView.play(mSweetVideoParam.videoUrl);
                    }
                }
            }
        });

        // Pre-play gate: returns true when it showed the no-Wi-Fi dialog or opened login, and
        // false when neither was needed.
        mVideoView.setOnVideoListener(new SweetVideoView.OnVideoListener() {

            @Override
            public boolean onPlayPreClicked() {
                boolean isOperated = false;
                // The consent flag is static on PlayVideoActivity, so one answer here also governs
                // NetworkBroadcastReceiver.
                if (!NetWorkUtils.isWifiConnected(getContext())//判断网络连接
                        && !PlayVideoActivity.mIsCanPlayVideoWith3G) {
                    isOperated = true;
                    mNetworkDialog = DialogUtils.showNoWifiDialog(getContext(), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog, int resultCode, int whichButton) {
                            // whichButton 1 stores consent and replays through the play image's
                            // click handler, including its network and URL checks. Any other value
                            // clears consent and pauses.
                            if (whichButton == 1) {
                                PlayVideoActivity.mIsCanPlayVideoWith3G = true;
                                mImagePlay.performClick();
                            } else {
                                PlayVideoActivity.mIsCanPlayVideoWith3G = false;
                                mVideoView.pause();
                            }
                        }
                    });
                } else {//判断登录
                    // On Wi-Fi or with consent, an invalid patient session opens login instead of
                    // letting playback go on.
                    if (!getPatient().isValid()) {
                        isOperated = true;
                        CommonIntentUtils.startLoginActivity(getContext(), null);
                    }
                }
                return isOperated;
            }
        });

        if (getParentFragment() != null
                && getParentFragment() instanceof OnSweetVideoViewListener) {
            mOnSweetVideoViewListener = (OnSweetVideoViewListener) getParentFragment();
        }
        // The scrollable view is found in the activity, not in this layout, and the toolbar stays
        // shown in portrait while it is set.
        if (mSweetVideoParam.mScrollableViewId > 0) {
            mVideoView.setScrollView((ViewGroup) getActivity().findViewById(mSweetVideoParam.mScrollableViewId));
            mVideoView.setToolBarIsHideInPortraitMode(false);
        }

        // The else branch only shows the cover and the play button. Playback waits for a tap,
        // which goes through the play handler.
        if (mSweetVideoParam.isAutoPlay) {
            // Autoplay calls play() directly, skipping the tap handler's isNetworkConnected and
            // empty-URL checks.
            play();
        } else {
            // The cover loads only when a video URL exists, but the holder and play button show
            // even when it is empty.
            if (!TextUtils.isEmpty(mSweetVideoParam.videoUrl)) {
                mVideoView.setVideoUrl(mSweetVideoParam.videoUrl);
                ImageLoader.newInstance(getContext()).load(mImageHolder, mSweetVideoParam.imgUrl, R.drawable.ic_image_placeholder);
            }
            mImageHolder.setVisibility(View.VISIBLE);
            mImagePlay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSweetVideoViewListener) {
            mOnSweetVideoViewListener = (OnSweetVideoViewListener) activity;
        }

    }

    /**
     * Stops the current clip and returns to the cover with the new URLs, without starting
     * playback. The next tap plays the new videoUrl. The placeholder drawable differs from the one
     * setup uses.
     */
    public void refresh(String videoUrl, String imgUrl) {
        mVideoView.stopPlay();
        mImageHolder.setVisibility(View.VISIBLE);
        refreshArguments(videoUrl, imgUrl);
        ImageLoader.newInstance(getContext()).load(mImageHolder, imgUrl, R.drawable.ic_imgholder_smartclass);
    }

    /**
     * Keeps the param and the argument keys in step. The param feeds later taps and autoplay, and
     * the keys record the latest URLs.
     */
    private void refreshArguments(String videoUrl, String imgUrl) {
        mSweetVideoParam.videoUrl = videoUrl;
        mSweetVideoParam.imgUrl = imgUrl;
        getArguments().putString(EXTRA_VIDEO_URL, videoUrl);
        getArguments().putString(EXTRA_IMAGE_URL, imgUrl);
    }

    /**
     * Plays whatever videoUrl the param holds, with no empty check. setup uses it for autoplay.
     */
    public void play() {
        mImagePlay.setVisibility(View.GONE);
        mImageHolder.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.play(mSweetVideoParam.videoUrl);
    }

    /**
     * Replaces the URLs and plays at once. Unlike play(), it does not set the video view visible.
     */
    public void play(String videoUrl, String imgUrl) {
        mImagePlay.setVisibility(View.GONE);
        mImageHolder.setVisibility(View.GONE);
        refreshArguments(videoUrl, imgUrl);
        mVideoView.play(videoUrl);
    }

    /**
     * True while the cover shows: before the first play, after refresh, or after a play error.
     */
    public boolean isInitState() {
        return mImageHolder.getVisibility() == View.VISIBLE;
    }

    private void hideFullScreenButton() {
        mVideoView.getFullScreenButton().setVisibility(View.GONE);
    }

    private void showFullScreenButton() {
        mVideoView.getFullScreenButton().setVisibility(View.VISIBLE);
    }

    /**
     * Back handling goes to the player first, and its boolean is returned to BaseFragment
     * unchanged.
     */
    @Override
    public boolean onPreBackPressed(boolean tryIgnore) {
        return mVideoView.onBackPressed();
    }

    public boolean isPortrait() {
        return mVideoView.isPortrait();
    }

    /**
     * Switches only when the player is not portrait, so a call in portrait does nothing.
     */
    public void change2Portrait() {
        if (!isPortrait()) {
            mVideoView.change2Portrait();
        }
    }

    /**
     * Registered on the activity context for the started lifetime of the fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        mNetworkBroadcastReceiver = new NetworkBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        getActivity().registerReceiver(mNetworkBroadcastReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the instance from onStart, and also pauses playback whenever the fragment
        // stops.
        getActivity().unregisterReceiver(mNetworkBroadcastReceiver);
        mVideoView.pause();
    }

    public void hideControl() {
        mVideoView.hideControlView();
    }

    /**
     * An available non-Wi-Fi network without stored consent pauses playback and shows the no-Wi-Fi
     * dialog. No network, or Wi-Fi, leaves everything as it is.
     */
    private class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    boolean isActive = info.getType() == ConnectivityManager.TYPE_WIFI;
                    if (!isActive
                            && !PlayVideoActivity.mIsCanPlayVideoWith3G) {
                        // Dismisses any earlier dialog first, so two quick network changes leave
                        // only one dialog on screen.
                        if (mNetworkDialog != null) {
                            mNetworkDialog.dismiss();
                            mNetworkDialog = null;
                        }
                        mNetworkDialog = DialogUtils.showNoWifiDialog(getContext(), new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onConfirmClick(Dialog dialog, int resultCode, int whichButton) {
                                // Consent stores the flag and resumes. Declining keeps playback
                                // paused and clears the flag.
                                if (whichButton == 1) {
                                    PlayVideoActivity.mIsCanPlayVideoWith3G = true;
                                    mVideoView.resumePlay();
                                } else {
                                    mVideoView.pause();
                                    PlayVideoActivity.mIsCanPlayVideoWith3G = false;
                                }
                            }
                        });
                        // Pauses at once while the dialog waits, whatever the coming answer is.
                        mVideoView.pause();
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only here, after the fragment is destroyed.
        mVideoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause stops playback. onResume then decides from the player status whether to
        // resume.
        mVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only status 2 leads to resumePlaySpecial. Status 4 and any other status leave the player
        // as it is.
        if (mVideoView.getCurrentStatus() == 2) {
            mVideoView.resumePlaySpecial();
        } else if (mVideoView.getCurrentStatus() == 4) {
        }
    }

    /**
     * Implemented by the host activity or a parent fragment. onPlayError gets only the error code,
     * not the message.
     */
    public interface OnSweetVideoViewListener {
        void onSweetVideoViewOrientationChanged(boolean isPortrait, boolean isPlaying);

        void onSweetVideoViewPlayProgress(float progress);

        void onSweetVideoViewPlayCompleted(boolean isPortrait);

        void onSweetVideoViewPlayBeginning();

        void onPlayError(int code);

        void onSweetVideoViewPreOrientationChanged(boolean isPortrait, boolean isPlaying);

    }

    /**
     * Parcelable settings for one fragment. The parcel is read by position, so the field order in
     * writeToParcel must match the Parcel constructor exactly.
     */
    public static class SweetVideoParam implements Parcelable {
        public String videoUrl, imgUrl, socialTitle, socialContent, socialLogo, socialUrl;
        public int toolbarResId;

        public boolean isAutoPlay;
        public int mScrollableViewId;
        public String type;

        public SweetVideoParam() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.videoUrl);
            dest.writeString(this.imgUrl);
            dest.writeInt(this.toolbarResId);
            // The boolean is stored as a byte, 1 or 0, and the reader treats any nonzero byte as
            // true.
            dest.writeByte(this.isAutoPlay ? (byte) 1 : (byte) 0);
            dest.writeString(this.socialTitle);
            dest.writeString(this.socialContent);
            dest.writeString(this.socialLogo);
            dest.writeString(this.socialUrl);
            dest.writeInt(this.mScrollableViewId);
            dest.writeString(this.type);
        }

        /**
         * Reads in the same order as writeToParcel, so a new field needs the same slot in both.
         */
        protected SweetVideoParam(Parcel in) {
            this.videoUrl = in.readString();
            this.imgUrl = in.readString();
            this.toolbarResId = in.readInt();
            this.isAutoPlay = in.readByte() != 0;
            this.socialTitle = in.readString();
            this.socialContent = in.readString();
            this.socialLogo = in.readString();
            this.socialUrl = in.readString();
            this.mScrollableViewId = in.readInt();
            this.type = in.readString();
        }

        /**
         * Required by Parcelable so that getParcelable in setup can rebuild the param.
         */
        public static final Creator<SweetVideoParam> CREATOR = new Creator<SweetVideoParam>() {
            @Override
            public SweetVideoParam createFromParcel(Parcel source) {
                return new SweetVideoParam(source);
            }

            @Override
            public SweetVideoParam[] newArray(int size) {
                return new SweetVideoParam[size];
            }
        };
    }
    

    /**
     * Expects a non-null action. For a connected Wi-Fi network state it queries the connection
     * info, and for a Wi-Fi state change it reads the state extra, defaulting to disabled.
     */
    public class WIFIStateChangedBroadcastReceiver extends BroadcastReceiver {
        private final String tag = "WIFI\u94fe\u63a5\u72b6\u51b5";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    wifiManager.getConnectionInfo();
                }
            }
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            }
        }
    }

    public class Solution {
        /**
         * Appends chars from the last index down to 0, so "abc" gives "cba". A null input throws
         * from toCharArray.
         */
        public String reverseString(String s) {
            char[] charArray = s.toCharArray();
            StringBuilder builder = new StringBuilder();
            for (int i = charArray.length - 1; i >= 0; i--) {
                builder.append(charArray[i]);
            }
            return builder.toString();
        }
    }
}
