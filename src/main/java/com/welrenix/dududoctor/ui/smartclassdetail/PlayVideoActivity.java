/*
 * Opens one video of a smart class in the player inherited from PlayVideoSimpleActivity and
 * reports playback to the server. generateIntent copies the chosen video's URL, thumbnail and
 * share fields into the player parameters, and also passes the whole class detail and the index.
 * onCreate reads both back before the base class builds the player. The player callbacks lead to
 * updatePlayStatus, which sends the class id, video order, user id and status. On a successful
 * reply it raises the local status and posts an event.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassPlayStatusParam;
import com.welrenix.dududoctor.entity.SmartClassVideo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.headerview.SmartClassHeaderView;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

/**
 * 播放课程中的一节视频, 并把播放状态(1 开始播放, 2 播放完成)报给服务器;
 * 服务器确认后发出{@link SmartClassHeaderView.VideoStatusChangedEvent}, 课表随之更新.
 */
public class PlayVideoActivity extends PlayVideoSimpleActivity implements SweetVideoViewFragment.OnSweetVideoViewListener {
    /**
     * 用户是否已同意用移动网络播放视频, 在本进程内一直有效
     */
    public static boolean mIsCanPlayVideoWith3G = false;

    /**
     * Taken from the Intent in onCreate. mSmartClassVideo is an element of this object's
     * VideoResult list, so a status change here also shows in mSmartClassDetail.
     */
    private SmartClassDetail mSmartClassDetail;
    private SmartClassVideo mSmartClassVideo;
    /**
     * Set before the completion request is sent, so later progress callbacks in this activity do
     * not send it again, even while the reply is pending or after it failed.
     */
    private boolean mIsCompleteSent;

    public static Intent generateIntent(Context context, SmartClassDetail smartClassDetail, int position) {
        // position must be a valid index into VideoResult, or get throws. When VideoUrl is null
        // the player is given a null URL.
        SmartClassVideo video = smartClassDetail.VideoResult.get(position);
        SweetVideoViewFragment.SweetVideoParam param = new SweetVideoViewFragment.SweetVideoParam();
        param.videoUrl = video.VideoUrl == null ? null : video.VideoUrl.Middle;
        param.imgUrl = video.ThumbUrl;
        param.isAutoPlay = true;
        param.socialTitle = smartClassDetail.SmartClassTitle;
        param.socialContent = video.Description;
        param.socialLogo = smartClassDetail.SmartClassShareCoverUrl;
        param.socialUrl = smartClassDetail.SmartClassShareUrl;

        Intent intent = new Intent(context, PlayVideoActivity.class);
        // The title joins the class title and the part title with one space, and the base activity
        // shows it in the toolbar.
        intent.putExtra("mTitle", smartClassDetail.SmartClassTitle + " " + video.SubVideoTitle);
        intent.putExtra(SweetVideoViewFragment.EXTRA_SWEETVIDEOPARAM, param);
        intent.putExtra("mSmartClassDetail", smartClassDetail);
        intent.putExtra("mPosition", position);
        return intent;
    }

    public static void toHere(Context context, SmartClassDetail smartClassDetail, int position) {
        context.startActivity(generateIntent(context, smartClassDetail, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they are ready before the base class adds
        // the player fragment that calls back into this activity. A missing mPosition extra falls
        // back to index 0.
        mSmartClassDetail = getIntent().getParcelableExtra("mSmartClassDetail");
        mSmartClassVideo = mSmartClassDetail.VideoResult.get(getIntent().getIntExtra("mPosition", 0));
        super.onCreate(savedInstanceState);
    }

    /**
     * 服务器确认后才改本地状态; 状态只升不降
     */
    private void updatePlayStatus(final int status) {
        // onError and onCompleted do nothing, so a failed request leaves the local status
        // unchanged and posts no event.
        RestApi.newInstance().updatePlayStatus(new SmartClassPlayStatusParam(mSmartClassDetail.SmartClassId,
                mSmartClassVideo.VideoOrder, getPatient().UserId, status))
                .subscribe(new Subscriber<RestApiResponse<NullResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RestApiResponse<NullResult> response) {
                        // Because the check is <=, a repeated status still posts. Example: a video
                        // at status 2 that gets a late success for 1 keeps 2 and posts nothing. A
                        // success for 2 on a video at 1 sets 2 and posts.
                        if (response.isSuccess() && mSmartClassVideo.PlayVideoStatus <= status) {
                            mSmartClassVideo.PlayVideoStatus = status;
                            EventBus.getDefault().post(new SmartClassHeaderView.VideoStatusChangedEvent(mSmartClassVideo));
                        }
                    }
                });
    }

    /**
     * 已播放过的视频再播放时不再报"开始"
     */
    @Override
    public void onSweetVideoViewPlayBeginning() {
        // Status 0 means never started. A video already at 1 or 2 sends nothing.
        if (mSmartClassVideo.PlayVideoStatus < 1) {
            updatePlayStatus(1);
        }
    }

    /**
     * 播放到90%即算完成, 每个视频只报一次
     */
    @Override
    public void onSweetVideoViewPlayProgress(float progress) {
        // Example: progress 0.85 sends nothing. 0.9 on a video at status 1 sets the flag and sends
        // 2. Later callbacks at 0.95 or 1.0 are then stopped by mIsCompleteSent.
        if (progress >= 0.9f && mSmartClassVideo.PlayVideoStatus != 2 && !mIsCompleteSent) {
            mIsCompleteSent = true;
            updatePlayStatus(2);
        }
    }

    @Override
    public void onSweetVideoViewPlayCompleted(boolean isPortrait) {
        // The end of playback is handled as progress 1. A video that ended without a 90% callback
        // is still reported, and the same once-only guard applies.
        onSweetVideoViewPlayProgress(1f);
    }

    @Override
    public void onSweetVideoViewOrientationChanged(boolean isPortrait, boolean isPlaying) {
    }

    @Override
    public void onPlayError(int code) {
    }

    @Override
    public void onSweetVideoViewPreOrientationChanged(boolean isPortrait, boolean isPlaying) {
    }
}
