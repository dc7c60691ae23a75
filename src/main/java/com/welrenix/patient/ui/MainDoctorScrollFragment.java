/*
 * Rotates through a list of recent doctor replies, cross-fading the doctor avatar and flipping the
 * reply text every LOOP_TIME seconds. FixedReplyService is asked to load, and the data then
 * arrives as FixedReplyEvents on the main thread. The first batch replaces the list and starts the
 * timer, and later update batches are appended to it. A single-thread scheduled executor drives
 * the ticks, but each tick is posted to the avatar view, so handlerData and showDataAnim run on
 * the UI thread. The timer is stopped in onStop and rebuilt in onStart, while mPlayIndex and time
 * carry the position and the refresh count across timers.
 */
package com.welrenix.patient.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.FixedReply;
import com.welrenix.patient.event.FixedReplyEvent;
import com.welrenix.patient.service.FixedReplyService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainDoctorScrollFragment extends Fragment {
    private static final int LOOP_TIME = 5;

    @InjectView(R.id.viewpager_container)
    RelativeLayout mViewpagerContainer;

    @InjectView(R.id.view_flipper)
    ViewFlipper mViewFlipper;

    @InjectView(R.id.img_user_head)
    ImageView mImgUserHead;
    @InjectView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**用于循环播放*/
    ScheduledExecutorService mScheduledExecutorService;
    int mPlayIndex;

    Animation mAnimIn;
    Animation mAnimOut;
    boolean mIsLoading;
    ArrayList<FixedReply> mFixedReplies;

    Drawable mDefaultDrawable;
    SimpleImageLoadingListener animateFirstListener;

    public MainDoctorScrollFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_doctor_scroll, container, false);
        ButterKnife.inject(this, root);

        mDefaultDrawable = getResources().getDrawable(R.drawable.doctor_avatar_default);
        animateFirstListener = AsyncImageLoader.getListAnimOfSimpleImageLoadingListener();

        mAnimIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
        mAnimOut = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out);
        mViewFlipper.setInAnimation(mAnimIn);
        mViewFlipper.setOutAnimation(mAnimOut);

        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // and its injected fields exist.
        EventBus.getDefault().register(this);
        return root;
    }

    public void showData(){
        startPlayTimer(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FixedReplyService.startLoadData(getActivity());
    }

    /**
     * Null or empty batches are ignored. For an update batch, mPlayIndex is set to the last old
     * position before appending, so the next tick lands on the first new reply. For example, with
     * 4 replies it becomes 3, two are appended, and the next tick moves to index 4.
     */
    public void onEventMainThread(FixedReplyEvent fixedReplyEvent){
        if(fixedReplyEvent.fixedReplies != null && fixedReplyEvent.fixedReplies.size() != 0){
            if(!fixedReplyEvent.isNewUpdate){
                mFixedReplies = fixedReplyEvent.fixedReplies;
                // Only a fragment still at position 0 shows the first reply at once, and its text
                // is set in place rather than flipped.
                if(mPlayIndex == 0)showDataAnim(mFixedReplies.get(0), true);
                startPlayTimer(true);
            }else{
                if(mFixedReplies == null){
                    mFixedReplies = fixedReplyEvent.fixedReplies;
                    mPlayIndex = 0;
                }else{
                    mPlayIndex = mFixedReplies.size() - 1;
                    mFixedReplies.addAll(fixedReplyEvent.fixedReplies);
                }
            }
        }
    }

    /**
     * A new executor is created only when none is running and there is data, so repeated calls do
     * not stack timers. The first tick comes after 2 seconds when isImmediately is set, and after
     * LOOP_TIME otherwise.
     */
    private void startPlayTimer(boolean isImmediately){
        if((mScheduledExecutorService == null || mScheduledExecutorService.isShutdown()) &&
                mFixedReplies != null && mFixedReplies.size() > 0){
            // ScheduledExecutorService 关闭后无法重新启动
            // 所以每次需要重新生成一个ScheduledExecutorService对象
            mScheduledExecutorService = Executors.newScheduledThreadPool(1);
            mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    mImgUserHead.post(new Runnable() {
                        @Override
                        public void run() {
                            // time counts seconds since the last refresh request. It grows by 5
                            // per tick up to 65, and the tick after that (the 14th, about 70
                            // seconds in) requests new data and resets it, then still advances the
                            // rotation.
                            if(time > 60) {
                                FixedReplyService.startLoadUpdateData(getActivity());
                                time = 0;
                            } else {
                                time += LOOP_TIME;
                            }
                            handlerData();
                        }
                    });
                }
            }, isImmediately ? 2 : LOOP_TIME, LOOP_TIME, TimeUnit.SECONDS);
        }
    }

    int time;

    /**
     * The cast requires the host to be MainPagerActivity. Ticks that return early leave mPlayIndex
     * untouched, so rotation resumes from the same reply.
     */
    private void handlerData() {
        // 当前页不是第0页时，或者数据项为0，或者关闭意外情况时，都不需要
        if(((MainPagerActivity)getActivity()).mPager.getCurrentItem() != 0 || mFixedReplies == null || mFixedReplies.size() <= 0){
            if (mScheduledExecutorService != null) {
            }
            return;
        }
        mPlayIndex++;
        // Wraps past the end: with 3 replies, index 2 becomes 3, 3 < 4 holds, and it resets to 0.
        if(mFixedReplies.size() < mPlayIndex + 1 )mPlayIndex = 0;
        FixedReply fixedReply = mFixedReplies.get(mPlayIndex);
        showDataAnim(fixedReply, false);
    }

    private void showDataAnim(final FixedReply fixedReply, final boolean isCurrent){
        String url = fixedReply.Head;
        if(!TextUtils.isEmpty(url))
            url = url.replace("imagestest", "images");
        AsyncImageLoader.load(url, mImgUserHead, R.drawable.doctor_avatar_default, new SimpleImageLoadingListener(){
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The callback can arrive after the fragment is detached, when getResources would
                // fail, so it stops here.
                if(!isAdded()) return;
                Drawable pre0 = loadedImage == null ?
                        mDefaultDrawable : new BitmapDrawable(getResources(), loadedImage);
                // Fades from whatever the avatar shows now to the new bitmap, or to the default
                // avatar when no bitmap came back, over 100 ms.
                final TransitionDrawable transitionDrawable =
                        new TransitionDrawable(new Drawable[] { mImgUserHead.getDrawable(), pre0});
                transitionDrawable.setCrossFadeEnabled(true);
                mImgUserHead.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(100);
                if(!isCurrent)
                {
                    // The flipper holds two TextViews. The new text goes into whichever child is
                    // not displayed, then showNext brings it in with the push-left animations, so
                    // the text changes only once the avatar has loaded.
                    int index = mViewFlipper.getDisplayedChild();
                    TextView tv = (TextView)mViewFlipper.getChildAt(index != 1 ? 1 : 0);
                    tv.setText(fixedReply.Info);
                    mViewFlipper.showNext();
                }
            }
        });

        if(isCurrent){
            TextView tvCurrent = (TextView)mViewFlipper.getCurrentView();
            tvCurrent.setText(fixedReply.Info);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulling the field lets startPlayTimer in onStart create a fresh timer. mPlayIndex and
        // time are kept, so rotation continues from the same reply.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        startPlayTimer(false);
    }
}
