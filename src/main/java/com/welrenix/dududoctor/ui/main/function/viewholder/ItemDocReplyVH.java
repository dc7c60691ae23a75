/*
 * Shows one doctor reply (text and avatar) and plays its voice clip through Listen when the avatar
 * section is tapped. While the clip plays, it toggles the voice animation and the keep-screen-on
 * flag. playState follows Listen's callbacks. When playback completes, or a tap arrives while it
 * is playing, the reply is stopped. Then, the first time, a mask dialog is shown, and only after
 * the user dismisses it is the reply released and the next one requested from
 * UpdateAndGetNextDoctorReplyService. On later occasions a persisted flag skips the mask and the
 * reply is released at once. uiExecuteStoped does the same release when the UI stops during
 * playback.
 */
package com.welrenix.dududoctor.ui.main.function.viewholder;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.service.UpdateAndGetNextDoctorReplyService;
import com.welrenix.dududoctor.ui.main.function.listen.Listen;
import com.welrenix.dududoctor.ui.main.function.mask.MaskOfDoctorReply;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemDocReplyVH extends ItemFunViewHolder<DoctorReplyInfo>{
    /**
     * Key of the persisted boolean that records that the mask has been dismissed once, so it is
     * shown only until then.
     */
    private static final String TAG_MASK_DOCTORREPLY_CACHE = "tag_mask_doctorreply_cache";
    private DoctorReplyInfo doctorReplyInfo;
    private BaseViewHolder itemDocReplyHolder;
    private Listen listen;
    /**
     * Non-null while the mask dialog is on screen; uiExecuteStoped checks it so it does not
     * release the reply underneath the mask.
     */
    private BaseDialog bd;
    /**
     * Only Listen's onStart sets PLAY_START, and a tap in that state ends the reply instead of
     * restarting playback.
     */
    private int playState = PlayState.IDLE;

    public ItemDocReplyVH(View itemView) {
        super(itemView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_fun_doc_reply;
    }

    @Override
    protected void init() {
        super.init();
        itemDocReplyHolder = this;
    }

    @Override
    public void bindData(final DoctorReplyInfo doctorReplyInfo) {
        this.doctorReplyInfo = doctorReplyInfo;

        // 隐藏右箭头(可播放), 设置简介
        itemDocReplyHolder.setVisibility(R.id.iv_item_nav, View.GONE)
                .setText(R.id.tv_desc, doctorReplyInfo.Content);

        setTitleIconAndText(itemDocReplyHolder, R.drawable.ic_fun_doctor_reply, R.string.title_fun_item_doc_reply);

        // 优先使用Head, 为空时使用HeadUrl
        String targetUrl;
        if (TextUtils.isEmpty(doctorReplyInfo.Head)) {
            targetUrl = doctorReplyInfo.HeadUrl;
        } else {
            targetUrl = doctorReplyInfo.Head;
        }
        // When both Head and HeadUrl are empty, no load is made and iv_head keeps its current
        // drawable.
        if (!TextUtils.isEmpty(targetUrl)) {
            ImageLoader.newInstance(context).loadWithCircle((ImageView) itemDocReplyHolder.getView(R.id.iv_head),
                    targetUrl, R.drawable.ic_doctor_head);
        }
        // Reset on every bind so that a reused holder does not carry a play state over from
        // earlier data.
        playState = PlayState.IDLE;
        itemDocReplyHolder.setOnClickListener(R.id.section_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is toggled on every tap, whatever the play state. The cast
                // requires iv_voice to hold an AnimationDrawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) itemDocReplyHolder.getView(R.id.iv_voice)).getDrawable();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                }
                // A tap during playback stops it and moves on to the mask or the next reply, just
                // as completion does.
                if (PlayState.PLAY_START == playState) {
                    removePrepare();
                    handleMaskOfDoctorReply();
                } else {
                    // Any earlier Listen is destroyed before a new one is created, so this holder
                    // plays at most one clip at a time.
                    if (listen != null) {
                        listen.destroy();
                    }
                    listen = new Listen(doctorReplyInfo.ReplyVoice, onStatusListener);
                    listen.start();
                    // The screen is kept on only when the context is an Activity; stopAnimation
                    // clears the same flag.
                    if (context instanceof Activity) {
                        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    UmengEventHandler.submitEvent(context, "MSDoctorReplyClick");
                }
            }
        });
    }

    private Listen.OnStatusListener onStatusListener = new Listen.OnStatusListener() {
        @Override
        public void onStart() {
            playState = PlayState.PLAY_START;
        }

        @Override
        public void onDownloadFailure() {
            Logger.d("DEBUG", "onStatusListener: downloadFailure");
            playState = PlayState.DOWNLOAD_FAILURE;
            // On a download failure only the state, the animation and the screen flag are reset;
            // no next reply is requested.
            stopAnimation();
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Logger.d("DEBUG", "onStatusListener: onErr");
            playState = PlayState.EXCEPTION;
            stopAnimation();
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logger.d("DEBUG", "onStatusListener: completion");
            // removePrepare sets IDLE, which is then overwritten with PLAY_COMPLETE before the
            // mask or next-reply step runs.
            removePrepare();
            playState = PlayState.PLAY_COMPLETE;
            handleMaskOfDoctorReply();
        }

        @Override
        public void onException(Exception e) {
            Logger.d("DEBUG", "onStatusListener: exception");
            playState = PlayState.EXCEPTION;
            stopAnimation();
        }
    };

    /**
     * Stops the voice animation if it is running and lets the screen sleep again. Every stop path
     * shares this method.
     */
    private void stopAnimation() {
        if (itemDocReplyHolder != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) itemDocReplyHolder.getView(R.id.iv_voice)).getDrawable();
            if (null != animationDrawable && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Destroys the current Listen but keeps the reference, then resets the animation, the screen
     * flag and the state to IDLE.
     */
    private void removePrepare() {
        if (listen != null) {
            listen.destroy();
        }
        stopAnimation();
        playState = PlayState.IDLE;
    }

    /**
     * Besides stopping playback, posts an event on the default EventBus announcing that the
     * current reply has been removed.
     */
    private void release() {
        removePrepare();
        EventBus.getDefault().post(new UpdateAndGetNextDoctorReplyService.OnNewDoctorReplyRemovedEvent());
    }

    public boolean isDoctorReplyInfoRemoved() {
        return itemDocReplyHolder == null;
    }

    private void handleMaskOfDoctorReply() {
        // The user id is read now, and the dismiss callback uses this captured value.
        final int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // The flag defaults to false, so the mask appears first; onDismiss stores true, and later
        // completions skip straight to release.
        boolean cached = LocalPrivateConfig.getInstance().getBool(TAG_MASK_DOCTORREPLY_CACHE, false);
        if (cached) {
            release();
            UpdateAndGetNextDoctorReplyService.start(context, userId, doctorReplyInfo);
        } else {
            bd = MaskOfDoctorReply.showMaskView(context, itemDocReplyHolder.getView(R.id.section_title), new MaskOfDoctorReply.OnMaskDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing bd lets uiExecuteStoped act again once the mask is gone.
                    bd = null;
                    LocalPrivateConfig.getInstance().putBool(TAG_MASK_DOCTORREPLY_CACHE, true);

                    // 停止当前"医生回复"(清除相关资源)并获取下一个 "医生回复"
                    release();
                    UpdateAndGetNextDoctorReplyService.start(context, userId, doctorReplyInfo);
                }
            });
        }
    }

    public void uiExecuteStoped() {
        // Returns early while the mask is shown, before anything is bound, when there is no
        // Listen, or when nothing is playing. Only a reply that is actively playing is released
        // and its successor requested.
        if (null != bd || null == itemDocReplyHolder || doctorReplyInfo == null || listen == null || !listen.isPlaying()) {
            return;
        }
        release();
        UpdateAndGetNextDoctorReplyService.start(context, LocalPrivateConfig.getInstance().getPatient().UserId, doctorReplyInfo);
    }


    /**
     * SOURCE retention means the annotation only guides static checks; the states stay plain ints
     * at runtime.
     */
    @IntDef({PlayState.IDLE, PlayState.DOWNLOAD_ING, PlayState.PLAY_START, PlayState.PLAY_COMPLETE, PlayState.DOWNLOAD_FAILURE, PlayState.EXCEPTION})
    @Retention(RetentionPolicy.SOURCE)
    private @interface PlayStateWhere{}
    private interface PlayState {
        @PlayStateWhere
        int IDLE = -1;
        @PlayStateWhere
        int DOWNLOAD_ING = 0;
        @PlayStateWhere
        int PLAY_START = 2;
        @PlayStateWhere
        int PLAY_COMPLETE = 3;
        @PlayStateWhere
        int DOWNLOAD_FAILURE = 1;
        @PlayStateWhere
        int EXCEPTION = -2;
    }

}
