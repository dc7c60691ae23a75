/*
 * A FrameLayout video player that wraps an IjkVideoView with a bottom control bar, seek bar, large
 * play/pause image, loading spinner, share buttons and touch gestures. Button clicks go through
 * onClick and handlePlayOrPause to play, pause or resumePlay. Those calls and the player's
 * prepared, info, completion and error callbacks all end in changePlayStatus, which stores
 * mCurrentStatus and runs a per-status routine that sets icons, starts or stops position polling
 * and shows the controls. One Handler runs all timed work: auto-hiding the controls, hiding the
 * volume/brightness label, and the polling loop that mIsPolling tracks. The host must be an
 * AppCompatActivity, and onConfigurationChanged resizes the view between its first laid-out size
 * and full width.
 */
package com.valrerex.sweetvideoplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.sweetvideoplayer.ijkplayer.IjkVideoView;
import com.valrerex.sweetvideoplayer.ijkplayer.TextureRenderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the click listener only for the small play/pause button and the full-screen button wired
 * in setup; onClick tells them apart by view id.
 */
public class SweetVideoView extends FrameLayout implements View.OnClickListener {

    private static final int FADE_ANIM_DUR = 500;
    private static final String TAG = "SweetVideoView";
    /**
     * Delay in milliseconds before the control bar hides itself and before the volume/brightness
     * label is hidden after a drag.
     */
    private static final int CONTROLVIEW_SHOW_DURATION = 2000;


    public IjkVideoView mPlayer;
    private ImageView mBtnPlayOrPause;
    private SeekBar mSeekbar;
    private ImageView mBtnFullScreen;
    private AppCompatActivity mContext;
    private View mProgressbar;
    private View mBottomToolView;
    /**
     * Lets the first switch to PLAYING only schedule the auto-hide, while later switches also
     * force the controls visible.
     */
    private boolean mIsFirstPlay = true;
    private ImageView mImgPlayOrPause;
    /**
     * Set by play() once the player has been given a path; resumePlay and pause use it to tell a
     * never-loaded player from a loaded one.
     */
    private boolean mIsInit;
    /**
     * Holds one of the Status constants; handlePlayOrPause and the auto-hide check branch on it.
     */
    private int mCurrentStatus = Status.STOP;
    private TextView mTvPlayDuration;
    private TextView mTvDuration;
    /**
     * True during a horizontal drag; it stops the polling loop from overwriting the seek bar until
     * ACTION_UP commits mRealSeek to the player.
     */
    private boolean mIsSeeking;
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Baselines captured on the first vertical slide step of a gesture and reset in onDown, so
        // every step is measured from the value at gesture start.
        int tempVolume = -1;
        float tempBrightness = -1f;

        @Override
        public boolean onDown(MotionEvent e) {

            // Returning false here makes the detector report the down event as unhandled; only its
            // UP result matters to the touch listener below.
            mIsSeeking = false;
            tempVolume = -1;
            tempBrightness = -1f;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Double tap reuses the small button's click path, so it plays or pauses as a click
            // would; it is ignored while LOADING.
            if (mCurrentStatus != Status.LOADING) {

                mBtnPlayOrPause.performClick();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // Returning true marks the UP of a single tap as handled, so the touch listener skips
            // its seek-commit and label-hide branch.
            toggleControlView();
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // A mostly horizontal move seeks; a mostly vertical one changes brightness or volume.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {

                if (mCurrentStatus == Status.PLAYING || mCurrentStatus == Status.PAUSE) {

                    mIsSeeking = true;
                    // distanceX is the change since the previous scroll event (old x minus new x),
                    // so dragging right gives a negative value that the subtraction below turns
                    // into forward movement. Example: width 1000 px, max 60000 ms, 10 px right
                    // drag gives percent -0.01, seekToValue -600, progress +600 ms.
                    float percent = distanceX / getWidth();
                    float seekToValue = mSeekbar.getMax() * percent;
                    Log.e(TAG, "percent:" + percent);
                    Log.e(TAG, "seekToValue:" + seekToValue);
                    // mRealSeek is clamped to [0, max]; only the seek bar moves during the drag,
                    // and the player seeks on ACTION_UP.
                    mRealSeek = (int) (mSeekbar.getProgress() - seekToValue);
                    if (mRealSeek < 0) {

                        mRealSeek = 0;
                    } else if (mRealSeek > mSeekbar.getMax()) {

                        mRealSeek = mSeekbar.getMax();
                    }
                    // A programmatic setProgress arrives with fromUser false, so onProgressChanged
                    // does not seek the player here.
                    mSeekbar.setProgress(mRealSeek);
                    initDuration();
                }
            } else {

                // Unlike the seek path, this uses the total distance from gesture start (e1),
                // positive when moving up. Example: height 600 px and a 300 px upward swipe gives
                // percent 0.5.
                float deltaY = e1.getY() - e2.getY();
                float x = e1.getRawX();
                float percent = deltaY / getHeight();
                // Raw screen x of the touch start decides the side; a start exactly at half the
                // width changes nothing.
                if (x < getWidth() / 2) {

                    onBrightnessSlide(percent);
                } else if (x > getWidth() / 2) {

                    onVolumeSlide(percent);
                }
            }
            return false;
        }

        private void onVolumeSlide(float percent) {

            if (tempVolume == -1) {
                tempVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }

            // Example: max 15, baseline 5, percent 0.5 gives 12.5, which is set as volume 13,
            // while the label shows round(12.5 / 15 * 100) = 83%.
            float index = mMaxVolume * percent + tempVolume;
            if (index > mMaxVolume)
                index = mMaxVolume;
            else if (index < 0)
                index = 0;

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(index), 0);

            int i = Math.round(index / mMaxVolume * 100);
            String s = i + "%";
            if (i == 0) {

                // A zero result shows "off" instead of 0%.
                s = "off";
            }

            mTvVolumnOrBrightness.setText(s);
            mTvVolumnOrBrightness.setVisibility(VISIBLE);
        }

        private void onBrightnessSlide(float percent) {

            // A window brightness of zero or below, such as the platform's "no override" value of
            // -1, is replaced by 0.5 as the baseline; positive values under 0.01 are raised to
            // 0.01.
            if (tempBrightness < 0) {

                tempBrightness = mContext.getWindow().getAttributes().screenBrightness;
                if (tempBrightness <= 0.00f)
                    tempBrightness = 0.50f;
                else if (tempBrightness < 0.01f)
                    tempBrightness = 0.01f;
            }

            WindowManager.LayoutParams lpa = mContext.getWindow().getAttributes();
            // Clamped to [0.01, 1.0]. Example: baseline 0.5 and percent 0.3 give 0.8, shown as
            // 80%.
            lpa.screenBrightness = tempBrightness + percent;
            if (lpa.screenBrightness > 1.0f)
                lpa.screenBrightness = 1.0f;
            else if (lpa.screenBrightness < 0.01f)
                lpa.screenBrightness = 0.01f;

            String text = Math.round(lpa.screenBrightness * 100) + "%";

            mTvVolumnOrBrightness.setText(text);
            mTvVolumnOrBrightness.setVisibility(VISIBLE);

            // Changes only this activity's window brightness, not the system setting.
            mContext.getWindow().setAttributes(lpa);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
        }
    };
    /**
     * Target position in milliseconds picked by horizontal dragging and applied on ACTION_UP.
     */
    private int mRealSeek;
    /**
     * True while the UPDATE_DURATION loop runs; change2PlayingStatus uses it to tell a fresh start
     * from a return to PLAYING after loading or buffering.
     */
    private boolean mIsPolling;
    private View mLandscapeView;
    /**
     * Size of this view after its first layout, used to restore the portrait size in
     * onConfigurationChanged.
     */
    private int mOriginnalWidth;
    private int mOriginnalHeight;
    private int mSceenWidth;
    private int mSceenHeight;
    private TextView mTvVolumnOrBrightness;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private boolean mIsPortraitHideToolBar = true;
    private View mLayoutCover;
    private Toolbar mToolBar;
    /**
     * Set for the whole control-bar animation; toggleControlView drops calls while it is true.
     */
    private boolean mIsAnimating;
    private OnOrientationChangedListener mOnOrientationListener;
    /**
     * Created with the no-argument constructor, so it uses the looper of the constructing thread;
     * every message below runs there.
     */
    private Handler mHandler       = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case OnHandlerAction.HIDE_CONTROL_VIEW:

                    // Flips the bar rather than forcing it hidden, so the effect depends on the
                    // bar still being shown when the message fires.
                    toggleControlView();
                    break;
                case OnHandlerAction.HIDE_PREGRESS_VIEW:

                    mTvVolumnOrBrightness.setVisibility(View.GONE);
                    break;
                case OnHandlerAction.UPDATE_DURATION:

                    // Running one step starts the loop, because handleUpdateDuration posts
                    // UPDATE_DURATION again.
                    mIsPolling = true;
                    handleUpdateDuration();
                    break;
                case OnHandlerAction.HIDE_UPDATE_DURATION:

                    mIsPolling = false;
                    // Removing the pending UPDATE_DURATION ends the loop; nothing re-posts it
                    // until change2PlayingStatus runs with mIsPolling false.
                    mHandler.removeMessages(OnHandlerAction.UPDATE_DURATION);
                    break;
            }
        }
    };
    /**
     * Tracks the orientation last requested by handleOrientation, not the device's current
     * configuration.
     */
    private boolean mIsPortrait                              = true;
    private OnVideoListener mOnVideoListener;
    private boolean mIsHideSocialView;
    private View mSocialView;
    /**
     * Shared by the four share buttons; the listener gets the clicked view and can tell them apart
     * by id.
     */
    private View.OnClickListener mOnSocialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mOnSocialClickedListener != null) {

                mOnSocialClickedListener.onSocialClicked(v);
            }
        }
    };
    private OnSocialClickedListener mOnSocialClickedListener;
    /**
     * When set, every MOVE inside this view asks this container not to intercept, so it keeps
     * delivering the drag to the gestures here.
     */
    ViewGroup scrollableViewGroup;

    /**
     * The other constructors chain to this one, so setup always runs once per instance.
     */
    public SweetVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public SweetVideoView(Context context) {
        this(context, null);
    }

    public SweetVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setup() {

        // In a layout editor preview nothing is inflated or wired, which also skips the activity
        // cast.
        if (isInEditMode()) {

            return;
        }
        
        // Hosting this view in any context that is not an AppCompatActivity fails here with a
        // ClassCastException.
        mContext = (AppCompatActivity) getContext();
        // Inflates the player layout as children of this FrameLayout; every findViewById below
        // depends on its ids.
        LayoutInflater.from(getContext()).inflate(R.layout.view_sweetvideoplayer, this, true);

        mImgPlayOrPause = findViewById(R.id.img_play_or_pause);
        mBtnPlayOrPause = findViewById(R.id.btn_play_or_pause);
        mSeekbar = findViewById(R.id.seekbar);
        mBtnFullScreen = findViewById(R.id.btn_fullscreen);
        mProgressbar = findViewById(R.id.progressbar);
        mBottomToolView = findViewById(R.id.layout_bottom_tool);
        mTvPlayDuration = (TextView) findViewById(R.id.tv_play_dur);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mTvVolumnOrBrightness = (TextView) findViewById(R.id.tv_volumn_or_brightness);

        mPlayer = (IjkVideoView) findViewById(R.id.ijkVideoview_aa);

        mBtnPlayOrPause.setOnClickListener(this);
        mBtnFullScreen.setOnClickListener(this);

        mSocialView = findViewById(R.id.layout_social);

        findViewById(R.id.img_friend).setOnClickListener(mOnSocialClickListener);
        findViewById(R.id.img_weixin).setOnClickListener(mOnSocialClickListener);
        findViewById(R.id.img_weibo).setOnClickListener(mOnSocialClickListener);
        findViewById(R.id.img_qq).setOnClickListener(mOnSocialClickListener);

        mLayoutCover = findViewById(R.id.layout_cover);

        mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {

                changePlayStatus(Status.COMPLETE);
            }
        });

        // Prepared moves to LOADING, not PLAYING; PLAYING follows from the first rendered frame in
        // the info listener.
        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {

                changePlayStatus(Status.LOADING);
                if (mOnSweetVideoViewListener != null) {

                    mOnSweetVideoViewListener.onPlayBeginning();
                }
            }
        });


        mImgPlayOrPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The large image delegates to the small button, so both go through onClick and
                // handlePlayOrPause.
                mBtnPlayOrPause.performClick();
            }
        });

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags seek the player; the polling loop's setProgress calls are
                // excluded.
                if (fromUser) {

                    Log.e(TAG, "mSeekbar.isFocused():" + mSeekbar.isFocused());

                    mPlayer.seekTo(progress);
                    initDuration();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                Log.e(TAG, "onStartTrackingTouch");
                // Cancels the pending auto-hide so the controls stay up while the thumb is held.
                mHandler.removeMessages(OnHandlerAction.HIDE_CONTROL_VIEW);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                Log.e(TAG, "onStopTrackingTouch");
                mHandler.sendEmptyMessageDelayed(OnHandlerAction.HIDE_CONTROL_VIEW, CONTROLVIEW_SHOW_DURATION);
            }
        });

        mPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {

                switch (what) {
                    // Buffering start and end swap the spinner and the large button; the button
                    // comes back only when the control bar is shown.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mProgressbar.setVisibility(VISIBLE);
                        mImgPlayOrPause.setVisibility(GONE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mProgressbar.setVisibility(GONE);
                        if (isControlViewShow()) {

                            mImgPlayOrPause.setVisibility(VISIBLE);
                        }
                        break;
                    case 703:
                        showToast("download rate:" + extra);
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // By this point play() has started polling, so change2PlayingStatus takes
                        // its resume branch and clears the spinner shown during LOADING.
                        changePlayStatus(Status.PLAYING);
                        break;
                }
                return false;
            }
        });

        mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Starts from the unknown-error text, narrowed for the two recognized error codes.
                int messageId = R.string.VideoView_error_text_unknown;

                if (what == IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    messageId = R.string.VideoView_error_text_invalid_progressive_playback;
                } else if (what == IMediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    messageId = R.string.VideoView_error_timeout;
                }

                // Any error requests portrait; this does nothing when already portrait.
                handleOrientation(true);
                if(mOnSweetVideoViewListener != null){

                    mOnSweetVideoViewListener.onPlayError(what,getContext().getString(messageId));
                }

                return false;
            }
        });

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // One-shot listener: it removes itself before initSize, so later layouts in landscape
        // cannot overwrite the stored portrait size.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initSize();
            }
        });

        final GestureDetector gestureDetector = new GestureDetector(mContext, mOnGestureListener);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The MOVE check runs before the detector, so the parent stops intercepting from
                // the first move.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (scrollableViewGroup != null) {
                            scrollableViewGroup.requestDisallowInterceptTouchEvent (true);
                        }
                        break;
                }


                // The detector returns false for the UP that ends a scroll, so this branch commits
                // the dragged seek and schedules hiding the volume/brightness label.
                boolean onTouchEvent = gestureDetector.onTouchEvent(event);
                if (!onTouchEvent) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        if (mIsSeeking) {

                            mIsSeeking = false;
                            mPlayer.seekTo(mRealSeek);

                        }
                        if (mTvVolumnOrBrightness.getVisibility() == View.VISIBLE) {

                            mHandler.sendEmptyMessageDelayed(OnHandlerAction.HIDE_PREGRESS_VIEW, CONTROLVIEW_SHOW_DURATION);
                        }
                    }
                }

                // Consuming every event keeps MOVE and UP arriving here, which the gestures need.
                return true;
            }
        });

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Read once; onVolumeSlide scales vertical drags by this maximum.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mTvVolumnOrBrightness.setText(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + "");
    }

    public void setScrollView(ViewGroup scrollableViewGroup){
        this.scrollableViewGroup=scrollableViewGroup;
    }

    /**
     * Returns the full-screen button, whose click listener is this view; replacing that listener
     * bypasses onClick.
     */
    public View getFullScreenButton() {

        return mBtnFullScreen;
    }

    public void seeking() {

        // Sets the seek bar to the player position plus one millisecond; being programmatic, it
        // does not seek the player.
        int position = mPlayer.getCurrentPosition() + 1;
        mSeekbar.setProgress(position);

    }

    public int getCurrentStatus() {

        return mCurrentStatus;
    }

    public void setToolBarIsHideInPortraitMode(boolean isPortraitHideToolBar) {

        mIsPortraitHideToolBar = isPortraitHideToolBar;
    }

    public void setActionBar(Toolbar toolbar) {

        mToolBar = toolbar;
    }

    public void showControlView() {

        // Toggles only when hidden; the toggle uses auto-hide, so the bar will later hide again
        // unless paused or complete.
        if (!isControlViewShow()) {

            toggleControlView();
        }
    }

    public void hideControlView() {

        // Cancels any pending auto-hide, then hides without scheduling another.
        mHandler.removeMessages(OnHandlerAction.HIDE_CONTROL_VIEW);
        if (isControlViewShow()) {

            toggleControlView(false);
        }
    }

    private boolean isControlViewShow() {

        // Shown means a translation of exactly zero, so mid-animation the bar counts as hidden.
        return mBottomToolView.getTranslationY() == 0;
    }

    public void setSocialViewHidden() {

        mSocialView.setVisibility(GONE);
        // Sticky: toggleControlView keeps the share row hidden from here on.
        mIsHideSocialView = true;
    }

    private void toggleControlView() {

        toggleControlView(true);
    }

    private void toggleControlView(boolean isAutoHideOrShow) {

        // Calls arriving during an animation are dropped, including a scheduled auto-hide message.
        if (!mIsAnimating) {

            float translationY = mBottomToolView.getTranslationY();
            final boolean isCurrentShow = translationY == 0;
            if (!isCurrentShow) {// 显示

                mLayoutCover.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialog_bg));
            } else {

                mLayoutCover.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
            // The share row appears only when showing the bar and sharing has not been hidden.
            mSocialView.setVisibility(!isCurrentShow && !mIsHideSocialView ? VISIBLE : GONE);
            // Hiding slides the bar down by its own height; showing returns it to zero.
            float transY = isCurrentShow ? mBottomToolView.getHeight() : 0;
            final int ANIM_DUR = 200;
            mHandler.removeMessages(OnHandlerAction.HIDE_CONTROL_VIEW);
            mBottomToolView
                    .animate()
                    .setDuration(ANIM_DUR)
                    .translationY(transY)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);

                            mIsAnimating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            mIsAnimating = false;
                            // Auto-hide follows only a show requested with auto-hide on, and never
                            // while COMPLETE or PAUSE, so a paused or finished video keeps its
                            // controls.
                            if (isAutoHideOrShow && !isCurrentShow && mCurrentStatus != Status.COMPLETE && mCurrentStatus != Status.PAUSE) {

                                mHandler.sendEmptyMessageDelayed(OnHandlerAction.HIDE_CONTROL_VIEW, CONTROLVIEW_SHOW_DURATION);
                            }
                        }
                    });

            // The large button hides with the bar and also stays hidden while the spinner is
            // visible.
            mImgPlayOrPause.setVisibility(isCurrentShow || mProgressbar.getVisibility() == VISIBLE ? GONE : VISIBLE);
            if (mToolBar != null) {

                // The toolbar slides up by its own height when the bar hides.
                float translationTool = isCurrentShow ? -mToolBar.getHeight() : 0;
                // the toolbar is only kept visible in portrait when hiding it there is switched off
                if (mIsPortraitHideToolBar || !isPortrait() || !(translationTool < 0)) {

                    mToolBar
                            .animate()
                            .setDuration(ANIM_DUR)
                            .translationY(translationTool)
                            .setInterpolator(new LinearInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                }
            }
        }

    }

    /**
     * When not loading or seeking it syncs the seek bar and labels and posts the next step with no
     * delay, so updates run whenever the main queue reaches them; otherwise it retries after 1000
     * ms.
     */
    private void handleUpdateDuration() {

        if (mCurrentStatus != Status.LOADING && !mIsSeeking) {

            int position = mPlayer.getCurrentPosition();
            mSeekbar.setProgress(position);
            initDuration();
            mHandler.sendEmptyMessage(OnHandlerAction.UPDATE_DURATION);
        } else {

            mHandler.sendEmptyMessageDelayed(OnHandlerAction.UPDATE_DURATION, 1000);
        }
    }

    private void changePlayStatus(int status) {

        // Stored before the routine runs, so the routine, listener callbacks and the auto-hide
        // check all see the new status.
        mCurrentStatus = status;

        switch (status) {

            case Status.PLAYING:
                change2PlayingStatus();
                break;
            case Status.STOP:
                change2StopStatus();
                break;
            case Status.PAUSE:
                change2PauseStatus();
                break;
            case Status.LOADING:
                change2LoadingStatus();
                break;
            case Status.COMPLETE:
                change2CompleteStatus();
                break;
            default:
                break;
        }
    }

    private void change2CompleteStatus() {

        mBtnPlayOrPause.setImageResource(R.drawable.ic_sweetvideoview_play);
        mImgPlayOrPause.setImageResource(R.drawable.ic_big_play);
        mPlayer.pause();
        // The direct removeMessages stops the loop at once; the queued HIDE_UPDATE_DURATION later
        // clears mIsPolling.
        mHandler.sendEmptyMessage(OnHandlerAction.HIDE_UPDATE_DURATION);
        mHandler.removeMessages(OnHandlerAction.UPDATE_DURATION);
        showControlView();
        if(mOnSweetVideoViewListener != null){

            mOnSweetVideoViewListener.onComplete();
        }
        // Forces both labels and the seek bar to the end, whatever the last polled position was.
        mTvPlayDuration.setText(mTvDuration.getText());
        mSeekbar.setProgress(mSeekbar.getMax());
    }

    /**
     * Stops the player and resets the seek bar and labels to zero; mIsPolling is cleared when the
     * queued message runs.
     */
    private void change2StopStatus() {

        mHandler.sendEmptyMessage(OnHandlerAction.HIDE_UPDATE_DURATION);
        mBtnPlayOrPause.setImageResource(R.drawable.ic_sweetvideoview_play);
        mImgPlayOrPause.setImageResource(R.drawable.ic_big_play);
        mPlayer.stopPlayback();
        mSeekbar.setProgress(0);
        initDuration();
    }

    /**
     * Stops playback and drops every pending message, including the polling loop and auto-hide.
     */
    public void release() {

        mPlayer.stopPlayback();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void change2LoadingStatus() {

        mProgressbar.setVisibility(VISIBLE);
        if (mImgPlayOrPause.getVisibility() == VISIBLE) {

            mImgPlayOrPause.setVisibility(GONE);
        }
    }

    /**
     * With no polling running (fresh start or resume) it starts the loop and sets pause icons.
     * Trace for play(): PLAYING starts the loop, prepared moves to LOADING with the spinner, first
     * frame returns to PLAYING with mIsPolling now true, which hides the spinner.
     */
    private void change2PlayingStatus() {

        if (!mIsPolling) {

            initDuration();
            mHandler.sendEmptyMessage(OnHandlerAction.UPDATE_DURATION);

            mBtnPlayOrPause.setImageResource(R.drawable.ic_sweetvideoview_pause);
            mImgPlayOrPause.setImageResource(R.drawable.ic_big_pause);
        } else {

            mProgressbar.setVisibility(GONE);
            if (mImgPlayOrPause.getVisibility() != VISIBLE) {

                mImgPlayOrPause.setVisibility(VISIBLE);
            }
        }

        // Both branches schedule auto-hide; only later plays also force the controls visible.
        if (mIsFirstPlay) {

            mHandler.sendEmptyMessageDelayed(OnHandlerAction.HIDE_CONTROL_VIEW, CONTROLVIEW_SHOW_DURATION);
            mIsFirstPlay = false;
        } else {

            mHandler.sendEmptyMessageDelayed(OnHandlerAction.HIDE_CONTROL_VIEW, CONTROLVIEW_SHOW_DURATION);
            showControlView();
        }


    }

    /**
     * Also called directly by pause() for a never-loaded player, in which case mCurrentStatus is
     * left unchanged.
     */
    public void change2PauseStatus() {

        mHandler.sendEmptyMessage(OnHandlerAction.HIDE_UPDATE_DURATION);
        mHandler.removeMessages(OnHandlerAction.HIDE_CONTROL_VIEW);
        mBtnPlayOrPause.setImageResource(R.drawable.ic_sweetvideoview_play);
        mImgPlayOrPause.setImageResource(R.drawable.ic_big_play);
        mPlayer.pause();

        showControlView();

        mProgressbar.setVisibility(GONE);
        if (mImgPlayOrPause.getVisibility() != VISIBLE) {

            mImgPlayOrPause.setVisibility(VISIBLE);
        }
    }

    private void initDuration() {

        // Progress is read before setMax, so the position label shows the seek bar value as it was
        // before the new maximum.
        int playPostion = mSeekbar.getProgress();
        int duration = mPlayer.getDuration();
        // Fraction played, rounded to one decimal: 12000 of 60000 ms gives 0.2. A zero duration
        // yields NaN or Infinity, which parse back and are passed on unchanged.
        float rate = ((float) mPlayer.getCurrentPosition()) / duration;
        DecimalFormat df = new DecimalFormat("#.#");
        rate = Float.parseFloat(String.format(String.format(Locale.US, "%.1f", rate)));
        // The seek bar works in milliseconds, with its maximum equal to the player's duration.
        mSeekbar.setMax(duration);
        mTvPlayDuration.setText(getProgresstime(playPostion));
        mTvDuration.setText(getProgresstime(duration));
        if(mOnSweetVideoViewListener != null){

            mOnSweetVideoViewListener.onPlayingProgress(rate);
        }
    }

    /**
     * Formats milliseconds as minutes and seconds in UTC so no zone offset is added; zero or
     * negative gives 00:00, and minutes wrap past an hour, so 3725000 ms shows 02:05.
     */
    private String getProgresstime(int progress) {

        String time;
        if (progress <= 0) {
            time = "00:00";
        } else {

            Date date = new Date(progress);
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            time = sdf.format(date);
        }
        return time;
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_play_or_pause) {
            handlePlayOrPause();
        } else if (id == R.id.btn_fullscreen) {
            // The full-screen button flips the requested orientation.
            handleOrientation(!mIsPortrait);
        }
    }

    public boolean isPortrait() {

        return mIsPortrait;
    }

    /**
     * Returns true when back was used to leave landscape, and false when already portrait so the
     * host can handle back itself.
     */
    public boolean onBackPressed() {

        boolean isPortrait = mIsPortrait;
        if (!mIsPortrait) {

            handleOrientation(true);
        }

        return !isPortrait;
    }

    public void change2Portrait() {

        handleOrientation(true);
    }

    /**
     * Does nothing when already in the requested state; the pre-change listener runs before the
     * orientation request and the post-change listener right after it.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void handleOrientation(boolean isPortrait) {

        if (mIsPortrait != isPortrait) {

            mIsPortrait = isPortrait;
            if (mOnOrientationListener != null) {

                mOnOrientationListener.onPreOrientationChanged(mIsPortrait);
            }

            if (!isPortrait) {

                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {

                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            if (mOnOrientationListener != null) {

                mOnOrientationListener.onOrientationChanged(mIsPortrait);
            }
        }

    }

    /**
     * STOP loads and plays; PAUSE and COMPLETE resume unless the video listener vetoes by
     * returning true; PLAYING pauses; LOADING is ignored.
     */
    private void handlePlayOrPause() {

        switch (mCurrentStatus) {
            case Status.STOP:
                play();
                break;
            case Status.PAUSE:
            case Status.COMPLETE:

                if (mOnVideoListener == null || !mOnVideoListener.onPlayPreClicked()) {

                    resumePlay();
                }

                break;
            case Status.PLAYING:
                pause();
                break;
        }
    }

    public void stopPlay() {

        change2StopStatus();
    }

    /**
     * A playing player is paused and moved to PAUSE; a never-loaded one only gets the paused UI; a
     * loaded but non-playing one is left alone.
     */
    public void pause() {

        if (mPlayer.isPlaying()) {

            mPlayer.pause();
            changePlayStatus(Status.PAUSE);
        } else {

            if (!mIsInit) {

                change2PauseStatus();
            }
        }
    }

    /**
     * A never-loaded player goes through play(), which loads mVideoUrl; otherwise the player is
     * started and the status set to PLAYING.
     */
    public void resumePlay() {

        if (!mIsInit) {

            play();
        } else {

            mPlayer.start();
            changePlayStatus(Status.PLAYING);
        }
    }

    /**
     * Resumes, then pauses 100 ms later through the button's message queue.
     */
    public void resumePlaySpecial(){

        resumePlay();
        mBtnPlayOrPause.postDelayed(new Runnable() {
            @Override
            public void run() {

                pause();
            }
        }, 100);
    }

    /**
     * An empty or null url only shows a toast. Otherwise, unless the video listener vetoes, the
     * path is set, the player started and the status set to PLAYING before any frame arrives.
     */
    private void play() {

        if (TextUtils.isEmpty(mVideoUrl)) {

            showToast("未设置url");
        } else {

            if (mOnVideoListener == null || !mOnVideoListener.onPlayPreClicked()) {

                mIsInit = true;
                setVisibility(VISIBLE);
                mPlayer.setVideoPath(mVideoUrl);
                mPlayer.start();
                changePlayStatus(Status.PLAYING);
            }
        }
    }

    private void showToast(String tip) {

        Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    }

    private String mVideoUrl;

    public void setVideoUrl(String videoUrl) {

        this.mVideoUrl = videoUrl;
    }

    /**
     * Compared only for equality, so the numeric values carry no order.
     */
    public interface Status {
        int STOP = 0;
        int LOADING = 1;
        int PAUSE = 2;
        int PLAYING = 3;
        int COMPLETE = 4;
    }

    /**
     * Forcing STOP before the click makes handlePlayOrPause take the play() path, so the new url
     * is loaded whatever the previous status was; performClick runs the listener synchronously.
     */
    public void play(String videoUrl) {

        if(mOnSweetVideoViewListener != null){

            mOnSweetVideoViewListener.onPrePlay();
        }
        mProgressbar.setVisibility(VISIBLE);
        mImgPlayOrPause.setVisibility(GONE);

        setVideoUrl(videoUrl);
        mCurrentStatus = Status.STOP;
        mBtnPlayOrPause.performClick();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Both branches call showFullScreen, which toggles the control bar rather than setting a
        // fixed state.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            showFullScreen(false);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Restores the size captured by initSize after the first layout; the optional
            // landscape view gets the same size.
            layoutParams.width = mOriginnalWidth;
            layoutParams.height = mOriginnalHeight;
            setLayoutParams(layoutParams);
            if (mLandscapeView != null) {

                ViewGroup.LayoutParams params = mLandscapeView.getLayoutParams();
                params.width = mOriginnalWidth;
                params.height = mOriginnalHeight;
                mLandscapeView.setLayoutParams(params);
            }

            mPlayer.setVideoSize(mOriginnalWidth, mOriginnalHeight);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            showFullScreen(true);

            int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
            int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is the shorter display side whichever way the metrics report: 1080 x 1920
            // gives 1080.
            layoutParams.height = Math.min(heightPixels, widthPixels);

            if (mLandscapeView != null) {

                ViewGroup.LayoutParams params = mLandscapeView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = Math.min(heightPixels, widthPixels);
                mLandscapeView.setLayoutParams(params);
            }
            setLayoutParams(layoutParams);

            mPlayer.setVideoSize(layoutParams.width, layoutParams.height);
        }
    }

    /**
     * Runs once from the first global layout, recording this view's size and the display size at
     * that time.
     */
    private void initSize() {


        mOriginnalWidth = getWidth();
        mOriginnalHeight = getHeight();
        int[] screenSize = getScreenSize();
        mSceenWidth = screenSize[0];
        mSceenHeight = screenSize[1];
    }

    /**
     * Both branches hide the support action bar; the fullscreen flag is set or cleared through the
     * window attributes, and FLAG_LAYOUT_NO_LIMITS follows it.
     */
    public void hideOrShowStatusBar(boolean showFullScreen) {

        mContext.getSupportActionBar().hide();
        WindowManager.LayoutParams attrs = mContext.getWindow().getAttributes();

        if (showFullScreen) {

            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mContext.getWindow().setAttributes(attrs);
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mContext.getWindow().setAttributes(attrs);
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Sets or clears the window's fullscreen flag, then toggles the control bar in either case.
     */
    private void showFullScreen(boolean showFullScreen) {

        if (showFullScreen) {

            mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toggleControlView();
        } else {

            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toggleControlView();
        }
    }

    /**
     * This view is resized together with the player on every orientation change.
     */
    public void setLandscapeView(View view) {

        mLandscapeView = view;
    }

    /**
     * Requires an Activity context; returns {width, height} of the default display in pixels.
     */
    private int[] getScreenSize() {

        int height = 0;
        int width = 0;
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）

        return new int[]{width, height};
    }

    public void setOnOrientationChangedListener(OnOrientationChangedListener onOrientationChangedListener) {
        mOnOrientationListener = onOrientationChangedListener;
    }

    /**
     * Message codes for mHandler; each value is distinct, since they are matched against msg.what.
     */
    private interface OnHandlerAction {

        int UPDATE_DURATION = 0;
        int HIDE_UPDATE_DURATION = 1;
        int HIDE_PREGRESS_VIEW = 2;
        int HIDE_CONTROL_VIEW = 3;
    }

    /**
     * onPreOrientationChanged is called before the activity orientation is requested and
     * onOrientationChanged right after it, each with the new state.
     */
    public interface OnOrientationChangedListener {

        public void onPreOrientationChanged(boolean isPortrait);

        public void onOrientationChanged(boolean isPortrait);
    }


    private OnSweetVideoViewListener mOnSweetVideoViewListener;

    /**
     * onPrePlay comes from play(String), onPlayBeginning from prepared, onPlayingProgress from
     * initDuration with a fraction rounded to one decimal, onPlayError with the player's code and
     * text, onComplete on completion.
     */
    public interface OnSweetVideoViewListener {

        void onPrePlay();
        void onPlayBeginning();
        void onPlayingProgress(float progress);
        void onPlayError(int code,String msg);
        void onComplete();
    }

    public void setOnSweetVideoViewListener(OnSweetVideoViewListener onSweetVideoViewListener){

        mOnSweetVideoViewListener = onSweetVideoViewListener;
    }

    int i = 0;

    /**
     * Takes the current frame from the texture render view and writes it as a PNG to savePath; PNG
     * is lossless, so the quality argument has no effect. The bitmap is returned even when writing
     * fails, and null when no frame is available.
     */
    public Bitmap getCaptureBitmap(String savePath) {

        TextureRenderView vv = mPlayer.getRenderView();
        Bitmap bm = vv.getBitmap();
        if(bm == null){

            Log.e(TAG, "bitmap is null");
        }else{

            File imageFile = new File(savePath);
            OutputStream fout = null;
            try {
                fout = new FileOutputStream(imageFile);
                bm.compress(Bitmap.CompressFormat.PNG, 90, fout);
                fout.flush();
                fout.close();
            } catch (FileNotFoundException e) {

                Log.e(TAG, "FileNotFoundException");
                e.printStackTrace();
            } catch (IOException e) {

                Log.e(TAG, "IOException");
                e.printStackTrace();
            }
        }

        return bm;
    }

    public void setOnVideoListener(OnVideoListener onVideoListener) {

        mOnVideoListener = onVideoListener;
    }

    /**
     * Returning true from onPlayPreClicked stops play() and the resume path from starting
     * playback.
     */
    public interface OnVideoListener {

        public boolean onPlayPreClicked();
    }

    public void setOnSocialClickedListener(OnSocialClickedListener onSocialClickedListener) {

        mOnSocialClickedListener = onSocialClickedListener;
    }

    public interface OnSocialClickedListener {

        public void onSocialClicked(View view);
    }
}
