/*
 * Hosts a SweetVideoView player in a fragment, showing a cover image and a play button until
 * playback starts. newInstance stores a SweetVideoParam in the arguments. onCreateView binds the
 * views, and setup reads the parameter, wires the player's orientation, playback, share and
 * pre-play callbacks, and then either plays at once or waits for a tap. Player events go to an
 * OnSweetVideoViewListener, taken from the host activity or, preferably, the parent fragment.
 * Between onStart and onStop a connectivity receiver pauses playback off wifi, using a static
 * mobile-data flag on PlayVideoActivity that the pre-play check also reads.
 */
package com.welrenix.dududoctor.ui.base;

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
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.ui.login.LoginActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoActivity;
import com.welrenix.dududoctor.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.utils.DialogUtils;
import com.welrenix.dududoctor.utils.NetWorkUtils;

import java.util.HashMap;

public class SweetVideoViewFragment extends BaseFragment {
    /**
     * Argument keys. In this class only EXTRA_SWEETVIDEOPARAM is read back, by setup.
     * refreshArguments also writes the video and image URL keys.
     */
    public static final String EXTRA_IS_NEED_HIDEACTIONBAR = "mIsNeedHideActionBar",
            EXTRA_VIDEO_URL = "mVideoUrl",
            EXTRA_IS_AUTOPLAY = "mIsAutoPlay",
            EXTRA_IMAGE_URL = "mImageUrl",
            EXTRA_SWEETVIDEOPARAM = "mSweetVideoParam",
            EXTRA_SCROLLABLEVIEWID = "scrollableViewId";

    /**
     * Filled by the generated view binder when onCreateView calls ButterKnife.bind, and nulled by
     * its unbinder. setup and the public methods dereference these fields directly.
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
     * Packs the whole parameter object into the arguments bundle, which Android keeps across
     * fragment recreation. setup reads it back and fails with a NullPointerException if the
     * fragment was created without it.
     */
    public static  SweetVideoViewFragment newInstance(SweetVideoParam sweetVideoParam){
        SweetVideoViewFragment fragment = new SweetVideoViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_SWEETVIDEOPARAM,sweetVideoParam);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set in setup and mutated by refreshArguments. play() and the play-button tap read videoUrl
     * from here.
     */
    private SweetVideoParam mSweetVideoParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sweet_video_view, container, false);
        // Binding must come first, because setup dereferences the bound views immediately.
        ButterKnife.bind(this, view);
        setup();
        return view;
    }

    private void setup() {
        mSweetVideoParam=getArguments().getParcelable(EXTRA_SWEETVIDEOPARAM);
        // A toolbar id of 0 or less means there is no toolbar to give the player. Otherwise the
        // view is looked up in the host activity's layout, not the fragment's.
        if (mSweetVideoParam.toolbarResId>0) {
            mVideoView.setActionBar((Toolbar) getActivity().findViewById(mSweetVideoParam.toolbarResId));
        }
        mVideoView.setOnOrientationChangedListener(new SweetVideoView.OnOrientationChangedListener() {
            @Override
            public void onPreOrientationChanged(boolean isPortrait) {

                if (mOnSweetVideoViewListener != null) {
                    // The second argument is whether the player's current status equals 4; the
                    // listener receives it as its isPlaying flag.
                    mOnSweetVideoViewListener.onSweetVideoViewPreOrientationChanged(isPortrait, mVideoView.getCurrentStatus() == 4);
                }
            }

            @Override
            public void onOrientationChanged(boolean isPortrait) {
                if (mOnSweetVideoViewListener != null) {
                    mOnSweetVideoViewListener.onSweetVideoViewOrientationChanged(isPortrait, mVideoView.getCurrentStatus() == 4);
                }
                // The full-screen button shows only in portrait. Turning to landscape hides it and
                // records a FullScreenPlay analytics event.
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
            public void onPlayError(int errorType, String msg) {
                // On an error the cover and play button come back, so the user can retry through
                // the play-button tap path.
                mImageHolder.setVisibility(View.VISIBLE);
                mImagePlay.setVisibility(View.VISIBLE);
                if (mOnSweetVideoViewListener != null) {
                    mOnSweetVideoViewListener.onPlayError(errorType);
                }
            }

            @Override
            public void onPlayBeginning() {
                if (mOnSweetVideoViewListener != null) {
                    mOnSweetVideoViewListener.onSweetVideoViewPlayBeginning();
                }
            }

            @Override
            public void onPrePlay() {
                // Only a parameter whose type is "fushi" logs the play-click event, tagged with
                // the share title as ClassName.
                if ("fushi".equals(mSweetVideoParam.type)) {
                    UmengEventHandler.submitEvent(getContext(), "FDPlayClick", "ClassName", mSweetVideoParam.socialTitle);
                }
            }
        });
        mVideoView.setOnSocialClickedListener(new SweetVideoView.OnSocialClickedListener() {
            @Override
            public void onSocialClicked(View clickedView) {
                SocialShareActivity.SocialShareParam shareParam = new SocialShareActivity.SocialShareParam();
                shareParam.Title = mSweetVideoParam.socialTitle;
                shareParam.Content = mSweetVideoParam.socialContent;
                shareParam.ImgUrl = mSweetVideoParam.socialLogo;
                shareParam.Url = mSweetVideoParam.socialUrl;
                HashMap<String, String> params = new HashMap<>();
                params.put("ClassName", mSweetVideoParam.socialTitle);
                // The share type stays empty when the clicked view is none of the four known
                // icons. That empty string is still passed to SocialShareActivity and logged as
                // SNSName. For example, tapping img_friend sends "wechat_moments".
                String snsType = "";
                switch (clickedView.getId()) {
                    case R.id.img_weixin:
                        snsType = "wechat_friend";
                        break;
                    case R.id.img_friend:
                        snsType = "wechat_moments";
                        break;
                    case R.id.img_qq:
                        snsType = "qq";
                        break;
                    case R.id.img_weibo:
                        snsType = "weibo";
                        break;
                }
                params.put("SNSName", snsType);
                SocialShareActivity.socialShare(getActivity(), snsType, shareParam);
                // The event name depends on the parameter type. Either event carries the same map
                // of class name and network.
                if ("fushi".equals(mSweetVideoParam.type)) {
                    UmengEventHandler.submitEvent(getContext(), "FoodPlayShareClick", params);
                } else {
                    UmengEventHandler.submitEvent(getContext(), "FullScreenPlayShare", params);
                }
            }
        });
        mImagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when isNetworkConnected reports no connection. With a connection
                // but an empty URL, only a toast appears. Otherwise the overlays are hidden and
                // the URL is played.
                if (isNetworkConnected()) {
                    if (TextUtils.isEmpty(mSweetVideoParam.videoUrl)) {
                        showToast("视频地址无效");
                    } else {
                        mVideoView.setVisibility(View.VISIBLE);
                        mImagePlay.setVisibility(View.GONE);
                        mImageHolder.setVisibility(View.GONE);
                        mVideoView.play(mSweetVideoParam.videoUrl);
                    }
                }
            }
        });
        mVideoView.setOnVideoListener(new SweetVideoView.OnVideoListener() {
            @Override
            public boolean onPlayPreClicked() {
                // Returns true after showing the no-wifi dialog or opening login. Returns false
                // when the device is on wifi, or mobile data was already allowed, and the session
                // is valid. The dialog is kept in mNetworkDialog so the connectivity receiver can
                // dismiss it later.
                if (!NetWorkUtils.isWifiConnected(getContext()) && !PlayVideoActivity.mIsCanPlayVideoWith3G) {//非wifi网络提示
                    mNetworkDialog = DialogUtils.showNoWifiDialog(getContext(), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog, int which, int type) {
                            // Type 1 sets the static flag, which every reader of
                            // PlayVideoActivity.mIsCanPlayVideoWith3G shares, then re-enters the
                            // play-button tap path. Any other type clears the flag and pauses.
                            if (type == 1) {
                                PlayVideoActivity.mIsCanPlayVideoWith3G = true;
                                mImagePlay.performClick();
                            } else {
                                PlayVideoActivity.mIsCanPlayVideoWith3G = false;
                                mVideoView.pause();
                            }
                        }
                    });
                    return true;
                } else if (!getSession().isValid()) {
                    LoginActivity.jump2Here(getContext(), null);
                    return true;
                }
                return false;
            }

        });
        // This runs after onAttach, so a parent fragment that implements the interface replaces
        // any listener taken from the activity.
        if (getParentFragment() != null && getParentFragment() instanceof OnSweetVideoViewListener) {
            mOnSweetVideoViewListener = (OnSweetVideoViewListener) getParentFragment();
        }
        // With a scrollable container id above 0, the player gets that view from the activity, and
        // the toolbar stays visible in portrait.
        if(mSweetVideoParam.mScrollableViewId>0) {
            mVideoView.setScrollView((ViewGroup) getActivity().findViewById(mSweetVideoParam.mScrollableViewId));
            mVideoView.setToolBarIsHideInPortraitMode(false);
        }
        // Auto-play goes straight to play(). Otherwise the URL is handed to the player and the
        // cover is loaded, but only when videoUrl is non-empty.
        if (mSweetVideoParam.isAutoPlay) {
            play();
        } else {
            if (!TextUtils.isEmpty(mSweetVideoParam.videoUrl)) {
                mVideoView.setVideoUrl(mSweetVideoParam.videoUrl);//判断是否有视频url，有则加载图片显示
                ImageLoader.newInstance(getContext()).load(mImageHolder, mSweetVideoParam.imgUrl, R.drawable.ic_image_placeholder);
            }
            // Shows the placeholder and the play button, so playback waits for a tap.
            mImageHolder.setVisibility(View.VISIBLE);
            mImagePlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stays null until onAttach or setup finds an implementer, so every callback checks it before
     * forwarding.
     */
    private OnSweetVideoViewListener mOnSweetVideoViewListener;

    public interface OnSweetVideoViewListener {

        /**
         * Invoke when view ScreenOrientation is about to change
         *
         * @param isPortrait Current orientation when listener be triggered
         * @param isPlaying Current play status when listener be triggered
         */
        void onSweetVideoViewPreOrientationChanged(boolean isPortrait, boolean isPlaying);
         void onSweetVideoViewOrientationChanged(boolean isPortrait, boolean isPlaying);
         void onSweetVideoViewPlayProgress(float progress);
         void onSweetVideoViewPlayCompleted(boolean isPortrait);
         void onSweetVideoViewPlayBeginning();
         void onPlayError(int errorEvent);
    }

    /**
     * The listener is taken only when the activity implements the interface; otherwise the field
     * is left as it was.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSweetVideoViewListener) {
            mOnSweetVideoViewListener = (OnSweetVideoViewListener) activity;
        }
    }

    /**
     * Stops playback and shows the new cover, so isInitState returns true afterwards. It does not
     * change the play button or the player's visibility.
     */
    public void refresh(String videoUrl, String imageUrl) {
        mVideoView.stopPlay();
        mImageHolder.setVisibility(View.VISIBLE);
        refreshArguments(videoUrl, imageUrl);
        ImageLoader.newInstance(getContext()).load(mImageHolder, imageUrl, R.drawable.ic_imgholder_smartclass);
    }

    /**
     * Keeps mSweetVideoParam in step with the new URLs, so a later play() or play-button tap uses
     * them. The URLs are also stored under their own argument keys.
     */
    private void refreshArguments(String videoUrl, String imageUrl) {
        mSweetVideoParam.videoUrl=videoUrl;
        mSweetVideoParam.imgUrl=imageUrl;
        getArguments().putString(EXTRA_VIDEO_URL, videoUrl);
        getArguments().putString(EXTRA_IMAGE_URL, imageUrl);
    }

    public void play() {
        mImagePlay.setVisibility(View.GONE);
        mImageHolder.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.play(mSweetVideoParam.videoUrl);
    }

    /**
     * Unlike play(), this records the new URLs first and leaves the player's visibility unchanged.
     */
    public void play(String videoUrl, String imgUrl) {
        mImagePlay.setVisibility(View.GONE);
        mImageHolder.setVisibility(View.GONE);
        refreshArguments(videoUrl, imgUrl);
        mVideoView.play(videoUrl);
    }

    /**
     * The cover is shown before playback, after refresh and after an error, and the play paths
     * hide it. Its visibility therefore serves as the initial-state flag.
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

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        // Returns whatever the player's own back handling returns.
        return mVideoView.onBackPressed();
    }

    public boolean isPortrait() {
        return mVideoView.isPortrait();
    }

    public void change2Portrait() {
        // Asks the player to rotate only when it is not already portrait.
        if (!isPortrait()) {
            mVideoView.change2Portrait();
        }
    }

    /**
     * A new receiver is created on each onStart and unregistered in onStop. The register and
     * unregister calls must stay paired across those two callbacks.
     */
    private NetworkBroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * Holds the current no-wifi dialog, whether it came from the pre-play check or the receiver,
     * so the receiver can dismiss an older one first.
     */
    private Dialog mNetworkDialog;
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onStart() {
        super.onStart();
        mNetworkBroadcastReceiver = new NetworkBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        getActivity().registerReceiver(mNetworkBroadcastReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(mNetworkBroadcastReceiver);
        // Playback is paused here as well as in onPause.
        mVideoView.pause();
    }

    public void hideControl() {
        mVideoView.hideControlView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only in onDestroy, so a stopped fragment can still resume.
        mVideoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status 2 resumes through resumePlaySpecial; other statuses leave the player as it is.
        if (mVideoView.getCurrentStatus() == 2) {
            mVideoView.resumePlaySpecial();
        } else if (mVideoView.getCurrentStatus() == 4) {

        }
    }

    private class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
                ConnectivityManager cm =
                        (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // With no active network, or one that is unavailable, nothing is done. On wifi, or
                // once mobile data is allowed, the method also returns early.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI) || PlayVideoActivity.mIsCanPlayVideoWith3G) {
                        return;
                    }
                    // Dismissing first keeps at most one no-wifi dialog open when several
                    // broadcasts arrive.
                    if (mNetworkDialog != null) {
                        mNetworkDialog.dismiss();
                        mNetworkDialog = null;
                    }
                    mNetworkDialog = DialogUtils.showNoWifiDialog(getContext(), new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog, int which, int type) {
                            // Type 1 allows mobile data and resumes playback. Any other type
                            // pauses and keeps mobile data disallowed.
                            if (type == 1) {
                                PlayVideoActivity.mIsCanPlayVideoWith3G = true;
                                mVideoView.resumePlay();
                            } else {
                                mVideoView.pause();
                                PlayVideoActivity.mIsCanPlayVideoWith3G = false;
                            }
                        }
                    });
                    // Pauses at once, before the user answers the dialog.
                    mVideoView.pause();
                }
            }
        }
    }

    public class WIFIStateChangedBroadcastReceiver extends BroadcastReceiver {
        private final String tag = "WIFI链接状况";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    wifiManager.getConnectionInfo();
                }
            }
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            }
        }
    }

    /**
     * Parcelable holder of everything setup needs: the two URLs, optional toolbar and scroll-view
     * ids (used only when above 0), the auto-play switch, the share texts and an event type.
     */
    public static class SweetVideoParam implements Parcelable {
        public String videoUrl;
        public String imgUrl;
        public int toolbarResId;
        public boolean isAutoPlay;
        public String socialTitle;
        public String socialContent;
        public String socialLogo;
        public String socialUrl;
        public String type;
        public int mScrollableViewId;

        public SweetVideoParam() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor's read order exactly.
            // mScrollableViewId is written before type, and the boolean travels as a single byte,
            // 1 or 0.
            dest.writeString(this.videoUrl);
            dest.writeString(this.imgUrl);
            dest.writeInt(this.toolbarResId);
            dest.writeByte(this.isAutoPlay ? (byte) 1 : (byte) 0);
            dest.writeString(this.socialTitle);
            dest.writeString(this.socialContent);
            dest.writeString(this.socialLogo);
            dest.writeString(this.socialUrl);
            dest.writeInt(this.mScrollableViewId);
            dest.writeString(this.type);
        }

        protected SweetVideoParam(Parcel in) {
            this.videoUrl = in.readString();
            this.imgUrl = in.readString();
            this.toolbarResId = in.readInt();
            // Any nonzero byte reads back as true.
            this.isAutoPlay = in.readByte() != 0;
            this.socialTitle = in.readString();
            this.socialContent = in.readString();
            this.socialLogo = in.readString();
            this.socialUrl = in.readString();
            this.mScrollableViewId = in.readInt();
            this.type = in.readString();
        }

        public static final Parcelable.Creator<SweetVideoParam> CREATOR = new Parcelable.Creator<SweetVideoParam>() {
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
         * Builds the reverse of s by appending its chars from last to first. For "abc" the loop
         * visits indexes 2, 1 and 0 and returns "cba". An empty string gives an empty result, and
         * a null one throws at toCharArray.
         */
        public class Solution {
            public String reverseString(String s) {
              char[] chars=s.toCharArray();
              StringBuilder builder=new StringBuilder();
              int length=chars.length;
              for(int i=length-1;i>=0;i--){
                builder.append(chars[i]);
              }
              return builder.toString();
            }
        }

}
