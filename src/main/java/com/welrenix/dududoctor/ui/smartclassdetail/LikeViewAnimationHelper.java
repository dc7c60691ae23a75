/*
 * Keeps the context passed in and uses it on each show call to load the animation resource. The
 * helper holds no other state.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.welrenix.dududoctor.R;

/**
 * 点赞动画: 点赞时被点的视图放大后还原, 取消点赞不播放
 */
public class LikeViewAnimationHelper {
    private final Context mContext;

    public LikeViewAnimationHelper(Context context) {
        mContext = context;
    }

    public void show(View view, boolean isLike) {
        if (isLike) {
            // A new Animation is loaded on every call, so views animating at the same time do not
            // share one instance.
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_zan));
        }
    }
}
