/*
 * Shows a doctor's voice reply as a header in the shared list and drives its playback through a
 * Listen instance. bindData inflates the header once, fills the texts and wires the play button. A
 * first press starts Listen with onStatusListener; a second press or the completion callback stops
 * it and calls handleMaskOfDoctorReply. That method shows a one-time guide mask or goes straight
 * to release, which drops the header, posts a removal event and starts
 * UpdateAndGetNextDoctorReplyService for the next reply. The fields listen, bd and
 * itemDocReplyHolder are the shared state: null means, in turn, no player, no mask showing and no
 * header.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.service.UpdateAndGetNextDoctorReplyService;
import com.welrenix.dududoctor.ui.main.function.listen.Listen;
import com.welrenix.dududoctor.ui.main.function.mask.MaskOfDoctorReply;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemDocReplyHandler extends BaseHandler<DoctorReplyInfo> {
    /**
     * Preference key. Once it is true, finishing a reply skips the guide mask and moves straight
     * to the next reply; removeMaskOfDoctorReply clears it.
     */
    private static final String TAG_MASK_DOCTORREPLY_CACHE = "tag_mask_doctorreply_cache";
    /**
     * Current player. Non-null means the play button will stop rather than start; the stop branch
     * and most terminal callbacks set it back to null.
     */
    private Listen listen;
    /**
     * Holder of the inflated header. It is null before the first bind and after remove, which
     * isDoctorReplyInfoRemoved reports, and a null holder makes the next bindData inflate a fresh
     * header.
     */
    private BaseViewHolder itemDocReplyHolder;
    private DoctorReplyInfo doctorReplyInfo;
    /**
     * 播放状态 -1 未播放  0 正在下载  1 下载失败  2 开始播放  3 播放完成  -2 播放出错
     */
    private int playState = PlayState.IDLE;

    private interface PlayState {
        int IDLE = -1;
        int DOWNLOAD_ING = 0;
        int DOWNLOAD_FAILURE = 1;
        int PLAY_START = 2;
        int PLAY_COMPLETE = 3;
        int EXCEPTION = -2;
    }
    @IntDef({PlayState.IDLE,PlayState.DOWNLOAD_ING,PlayState.DOWNLOAD_FAILURE,PlayState.PLAY_START,PlayState.PLAY_COMPLETE,PlayState.EXCEPTION})
    @Retention(RetentionPolicy.SOURCE)
    private @interface PlayStateWhere{}


    /**
     * Receives playback events from Listen and updates the shared player, state and UI fields of
     * this handler.
     */
    private Listen.OnStatusListener onStatusListener = new Listen.OnStatusListener() {
        @Override
        public void onStart() {
            playState = PlayState.PLAY_START;
        }

        @Override
        public void onDownloadFailure() {
            Logger.d("DEBUG", "onStatusListener: downloadFailure");
            playState = PlayState.DOWNLOAD_FAILURE;
            listen.destroy();
            listen = null;
            stopAnimation();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.d("DEBUG", "onStatusListener: onErr");
            playState = PlayState.EXCEPTION;
            listen.destroy();
            listen = null;
            stopAnimation();
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.d("DEBUG", "onStatusListener: completion");
            removePrepare();
            playState = PlayState.PLAY_COMPLETE;
            listen.destroy();
            listen = null;
            handleMaskOfDoctorReply();
        }

        @Override
        public void onException(Exception e) {
            Logger.d("DEBUG", "onStatusListener: exception");
            playState = PlayState.EXCEPTION;
            stopAnimation();
        }
    };

    public ItemDocReplyHandler(@NonNull Context context, @NonNull SuperAdapter adapter, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(context, adapter, inflater, container);
    }

    /**
     * Inflates and adds the header only when none is held, so repeated binds reuse one view.
     */
    private void initItemDocReply(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        if (itemDocReplyHolder == null) {
            View itemDocReplyView = inflater.inflate(R.layout.item_fun_doc_reply, container, false);
            itemDocReplyHolder = new BaseViewHolder(itemDocReplyView);
            adapter.addHeaderView(itemDocReplyView);
        }
    }

    /**
     * GradientDrawable takes eight values, an x and a y radius per corner, in the order top-left,
     * top-right, bottom-right, bottom-left; each corner here gets one value for both. Passing 0,
     * 0, r, r rounds only the bottom corners.
     */
    static void setCornerRadii(GradientDrawable drawable, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius});
    }

    /**
     * Splits the value into quotient and remainder by 60, and %2d pads the remainder to two
     * characters. So 75 gives 1'15" and 65 gives 1' 5" with a space.
     */
    private String getDurationStr(int duration) {
        return String.format("%1d'%2d\"", duration/60, duration%60);
    }

    @Override
    public void bindData(DoctorReplyInfo doctorReplyInfo) {
        initItemDocReply(inflater, container);
        this.doctorReplyInfo = doctorReplyInfo;
        // ReplyTime is multiplied by 1000L so the product is a long and a large value does not
        // overflow int.
        itemDocReplyHolder.setText(R.id.tv_title, doctorReplyInfo.Content)
                .setText(R.id.tv_doc_info, String.format("%s医生回复: )", doctorReplyInfo.NickName))
                .setText(R.id.tv_time_info, TimeUtils.formatTime(doctorReplyInfo.ReplyTime * 1000L, "yyyy年MM月dd日 HH:mm:ss"))
                .setVisibility(R.id.iv_item_nav, View.GONE)
                .setText(R.id.tv_duration, getDurationStr(doctorReplyInfo.VoiceLength))
                .setText(R.id.tv_desc, doctorReplyInfo.Content);

        final View voiceView = itemDocReplyHolder.getView(R.id.layout_voice);
        // 4dp is converted to pixels and used to round the lower corners of the voice bar
        // background.
        int cornerRadii = UIUtils.dip2Px(context, 4);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(context, R.color.app_view_red_light));
        setCornerRadii(gd, 0, 0, cornerRadii, cornerRadii);
        voiceView.setBackground(gd);

        final View voiceLine = itemDocReplyHolder.getView(R.id.view_line);
        final GifImageView gifImageView = itemDocReplyHolder.getView(R.id.img_gif);
        final ImageView btnPlayOrPause = itemDocReplyHolder.getView(R.id.btn_play);
        btnPlayOrPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No player yet: switch to the pause icon and the looping GIF, then start
                // streaming ReplyVoice.
                if (listen == null) {
                    btnPlayOrPause.setImageResource(R.drawable.ic_blue_pause);
                    gifImageView.setVisibility(View.VISIBLE);
                    voiceLine.setVisibility(View.GONE);
                    // If the GIF fails to load, the exception is only printed and playback still
                    // starts.
                    try {
                        GifDrawable gifFromResource = new GifDrawable(context.getResources(), R.drawable.loop_play);
                        gifImageView.setBackground(gifFromResource);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    listen = new Listen(doctorReplyInfo.ReplyVoice, onStatusListener);
                    listen.start();
                    // Keeps the screen on during playback, but only when the context is an
                    // Activity; stopAnimation clears the flag.
                    if (context instanceof Activity) {
                        ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                } else {
                    // A press during playback stops it, restores the idle UI and then treats the
                    // reply as heard, which can remove the header.
                    btnPlayOrPause.setImageResource(R.drawable.ic_play_blue);
                    voiceLine.setVisibility(View.VISIBLE);
                    gifImageView.setVisibility(View.GONE);
                    gifImageView.setBackground(null);
                    listen.destroy();
                    listen = null;
                    // listen is already null here, so removePrepare only stops the animation,
                    // clears keep-screen-on and resets the state.
                    removePrepare();

                    handleMaskOfDoctorReply();

                }
            }
        });

        // 娃的医生头像
        ImageView imageView = itemDocReplyHolder.getView(R.id.iv_head);
        ImageLoader.newInstance(context)
                .loadWithCircle(imageView,doctorReplyInfo.Head, R.drawable.ic_doctor_head);


        setTitleIconAndText(itemDocReplyHolder, R.drawable.ic_fun_doctor_reply, R.string.title_fun_item_doc_reply);
        // Prefers Head and falls back to HeadUrl when Head is empty. The avatar is loaded a second
        // time, over the earlier Head load, only when the chosen value is non-empty.
        final String url = TextUtils.isEmpty(doctorReplyInfo.Head)?doctorReplyInfo.HeadUrl:doctorReplyInfo.Head;
        if (!TextUtils.isEmpty(url)) {

            ImageLoader.newInstance(context)
                    .loadWithCircle((ImageView) itemDocReplyHolder.getView(R.id.iv_head), url, R.drawable.ic_doctor_head);
        }

        playState = PlayState.IDLE;
    }

    /**
     * Assumes iv_voice holds an AnimationDrawable, since the cast fails otherwise. It stops the
     * animation only while it is running, and clears keep-screen-on when the context is an
     * Activity.
     */
    private void stopAnimation() {
        if (itemDocReplyHolder != null) {
            ImageView imageView = itemDocReplyHolder.getView(R.id.iv_voice);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        if (context instanceof Activity) {
            ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Destroys the player without nulling the field, so callers that need listen cleared do that
     * themselves.
     */
    private void removePrepare() {
        if (listen != null) {
            listen.destroy();
        }
        stopAnimation();
        playState = PlayState.IDLE;
    }

    /**
     * Order matters. Playback is stopped before the header is removed because stopAnimation reads
     * the holder, and the removal event is posted last.
     */
    private void release() {
        removePrepare();
        remove();

        EventBus.getDefault().post(new UpdateAndGetNextDoctorReplyService.OnNewDoctorReplyRemovedEvent());
    }

    @Override
    public void remove() {
        if (itemDocReplyHolder != null) {
            adapter.removeHeaderView(itemDocReplyHolder.itemView);
            itemDocReplyHolder = null;
        }
    }

    public boolean isDoctorReplyInfoRemoved() {
        return itemDocReplyHolder == null;
    }

    /**
     * The guide mask dialog while it is showing, and null otherwise; uiExecuteStoped requires null
     * before it moves on.
     */
    private BaseDialog bd;

    private void handleMaskOfDoctorReply() {
        // Shows the mask only until the user has dismissed it once. Both branches end by releasing
        // this header and asking the service for the next reply for the current patient.
        boolean isShowed = LocalPrivateConfig.getInstance().getBool(TAG_MASK_DOCTORREPLY_CACHE, false);
        if (isShowed) {
            release();
            // 通知整个环节还有下一个
            UpdateAndGetNextDoctorReplyService.start(context, LocalPrivateConfig.getInstance().getPatient().UserId, doctorReplyInfo);
        } else {
            // The mask is anchored at the section title, and the header stays in place until the
            // mask is dismissed.
            bd = MaskOfDoctorReply.showMaskView(context, itemDocReplyHolder.getView(R.id.section_title), new MaskOfDoctorReply.OnMaskDismissListener() {
                @Override
                public void onDismiss() {
                    bd = null;
                    LocalPrivateConfig.getInstance().putBool(TAG_MASK_DOCTORREPLY_CACHE, true);
                    release();
                    UpdateAndGetNextDoctorReplyService.start(context, LocalPrivateConfig.getInstance().getPatient().UserId, doctorReplyInfo);
                }
            });
        }
    }

    /**
     * Clearing the stored flag makes the next finished reply show the mask again.
     */
    public static void removeMaskOfDoctorReply(Context context) {
        LocalPrivateConfig.getInstance().remove(TAG_MASK_DOCTORREPLY_CACHE);
    }

    /**
     * Called when the screen stops. If a reply is playing and no mask is open, the reply counts as
     * heard, the header is removed and the next reply is requested; nothing happens when nothing
     * is playing.
     */
    public void uiExecuteStoped() {
        if (bd == null && itemDocReplyHolder != null && doctorReplyInfo != null) {
            // 正在播放时跳转才会进行更新
            if (listen != null && listen.isPlaying()) {
                release();
                listen = null;
                UpdateAndGetNextDoctorReplyService.start(context, LocalPrivateConfig.getInstance().getPatient().UserId, doctorReplyInfo);
            }
        }
    }
}
