/*
 * Hosts a child video player and lays over it the class and lesson titles and a landscape panel
 * with previous, play, next, quiz, share and review controls. A lesson arrives through bindData or
 * an OnVideoSelectedEvent on the default EventBus, which updates the titles and tells the player
 * to refresh or play. Previous, next, quiz and review requests go back out as
 * SmartClassHeaderView.NextAndPreviousEvent posts. Player callbacks drive the panel, the activity
 * title and play-status reports to RestApi, whose success writes PlayVideoStatus back into the
 * lesson object.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.ShareUrlUtils;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassPlayStatusParam;
import com.welrenix.dududoctor.entity.SmartClassVideo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.headerview.SmartClassHeaderView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import rx.Subscriber;

public class SmartClassVideoFragment extends BaseFragment implements SweetVideoViewFragment.OnSweetVideoViewListener {
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.tv_class_section_name)
    TextView mTvClassSectionName;
    @BindView(R.id.btn_class_test)
    Button mBtnClassTest;
    /**
     * Full-screen panel with the landscape controls; orientationChanged makes it INVISIBLE in
     * portrait and shows it stretched over the player when a landscape playback finishes.
     */
    @BindView(R.id.view_landscape)
    View mViewLandscape;

    /**
     * Lesson currently shown, null until the first selection; the play, progress and completion
     * callbacks dereference it, so a lesson must be selected before playback starts.
     */
    private SmartClassVideo mSmartClassVideo;
    /**
     * Set by bindData; supplies the class title, the class id for status reports and the share
     * cover, and must be set before any lesson is selected.
     */
    private SmartClassDetail mSmartClassDetail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartclassvideo, container, false);
        // commit() in setup only schedules the transaction, so the player may not be found right
        // away; onPreBackPressed falls back to the base class while it is absent.
        setup(savedInstanceState);

        ButterKnife.bind(this, view);
        // EventBus throws when a subscriber registers twice, hence the check; the registration
        // lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without this, onCreateOptionsMenu is not called and the share action does not appear.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * The player goes into this fragment's frag_videoview_container. After a restore the child
     * fragment manager brings it back itself.
     */
    private void setup(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            SweetVideoViewFragment fragVideoView = SweetVideoViewFragment.newInstance(null, null, R.id.toobar);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frag_videoview_container, fragVideoView)
                    .commit();
        }
    }

    @OnClick({R.id.view_previous, R.id.view_play, R.id.view_next
            , R.id.btn_class_test, R.id.btn_class_share, R.id.btn_class_xinde})
    public void onFullScreenButtonsClicked(View view) {
        if(!isNetworkConnected()) {
            return;
        }
        // A logged-out user is sent to login before the switch, so no event is posted for them.
        if(!getPatient().isValid()){
            CommonIntentUtils.startLoginActivity(getContext(), null);
            return;
        }
        // 事件类型：0 上一节，1 下一节，2 测验，3 心得
        switch (view.getId()) {
            case R.id.view_previous:
                EventBus.getDefault().post(new SmartClassHeaderView.NextAndPreviousEvent(0));
                break;
            case R.id.view_next:
                EventBus.getDefault().post(new SmartClassHeaderView.NextAndPreviousEvent(1));
                UmengEventHandler.submitEvent(getContext(), "FullScreenPlayedNextClass");
                break;
            case R.id.view_play:
                // Restarts the selected lesson from its VideoUrl.Middle stream and thumbnail, then
                // hides the panel that covered the player.
                getSweetVideoViewFragment()
                        .play(mSmartClassVideo.VideoUrl.Middle, mSmartClassVideo.ThumbUrl);
                mViewLandscape.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.btn_class_test, R.id.btn_class_share, R.id.btn_class_xinde})
    public void onFullScreenOtherButtonsClicked(View view) {
        if(!isNetworkConnected()) {
            return;
        }
        if (isFastDoubleClick()) return;
        if(!getPatient().isValid()){
            CommonIntentUtils.startLoginActivity(getContext(), null);
            return;
        }

        switch (view.getId()) {
            case R.id.btn_class_test:
                EventBus.getDefault().post(new SmartClassHeaderView.NextAndPreviousEvent(2));
                UmengEventHandler.submitEvent(getContext(), "FullScreenPlayedQuiz");
                break;
            case R.id.btn_class_share:
                share();
                UmengEventHandler.submitEvent(getContext(), "FullScreenPlayedShare");
                break;
            case R.id.btn_class_xinde:
                EventBus.getDefault().post(new SmartClassHeaderView.NextAndPreviousEvent(3));
                UmengEventHandler.submitEvent(getContext(), "FullScreenPlayedReview");
                break;
        }
        // Each path that passes the checks ends by forwarding a home-style back press to the
        // player through onPreBackPressed below.
        onPreBackPressed(true);
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so changing the view
     * here is allowed.
     */
    public void onEventMainThread(SmartClassHeaderView.NextAndPreviousSuccessEvent event) {
        mViewLandscape.setVisibility(View.GONE);
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        // The player gets the first chance to handle the press; BaseFragment handles it only when
        // no player is attached yet.
        return getSweetVideoViewFragment() != null ? getSweetVideoViewFragment().onPreBackPressed(isHome) : super.onPreBackPressed(isHome);
    }

    private void replace(SmartClassVideo smartClassVideo) {
    }
    /**
     * The class's first video is selected once the detail is bound; the player shows its cover
     * until the user starts it. Handed to this fragment only, not posted: a class page left in the
     * back stack keeps its own lesson.
     */
    public void bindData(SmartClassDetail smartClassDetail) {
        mSmartClassDetail = smartClassDetail;
        // A null or empty lesson list leaves the current selection, titles and player untouched.
        if (smartClassDetail.VideoResult != null && smartClassDetail.VideoResult.size() > 0) {
            onEventMainThread(new OnVideoSelectedEvent(smartClassDetail.VideoResult.get(0), false));
        }
    }

    private SweetVideoViewFragment getSweetVideoViewFragment() {
        // Returns null until the transaction committed in setup has run.
        return (SweetVideoViewFragment) getChildFragmentManager().findFragmentById(R.id.frag_videoview_container);
    }

    public void onEventMainThread(OnVideoSelectedEvent event) {
        SmartClassVideo smartClassVideo = event.smartClassVideo;
        // Re-selects only when nothing is selected, the VideoOrder differs, or the player is still
        // in its initial state. Example: lesson 3 is playing and an event for order 3 arrives, so
        // nothing changes and playback is not restarted; an event for order 4 updates the titles
        // and refreshes or plays.
        if (mSmartClassVideo == null
                || mSmartClassVideo.VideoOrder != smartClassVideo.VideoOrder
                || getSweetVideoViewFragment().isInitState()) {

            initSelectedSmartClassVideo(event.smartClassVideo);
            if (!event.isNeedAutoPlay) {
                getSweetVideoViewFragment()
                        .refresh(smartClassVideo.VideoUrl.Middle, smartClassVideo.ThumbUrl);
                return;
            }
            getSweetVideoViewFragment()
                    .play(smartClassVideo.VideoUrl.Middle, smartClassVideo.ThumbUrl);
        }
    }

    /**
     * Stores the lesson and rewrites the title views; reads mSmartClassDetail for the class title,
     * so bindData must have run.
     */
    private void initSelectedSmartClassVideo(SmartClassVideo smartClassVideo) {
        mSmartClassVideo = smartClassVideo;

        mTvClassSectionName.setText(mSmartClassVideo.VideoTitle);
        // The class and lesson titles are joined by one space, e.g. "Care" and "Part 2" give "Care
        // Part 2".
        mTvClassName.setText(mSmartClassDetail.SmartClassTitle + " " + smartClassVideo.SubVideoTitle);
        mTvClassSectionName.setText(mSmartClassVideo.Description);
        // In landscape the activity title follows the new name, as orientationChanged does; in
        // portrait it stays as orientationChanged left it, empty.
        if (!getSweetVideoViewFragment().isPortrait()) {
            getActivity().setTitle(mTvClassName.getText());
        }
    }

    public boolean isPortrait() {
        return getSweetVideoViewFragment().isPortrait();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSweetVideoViewPreOrientationChanged(boolean isPortrait, boolean isPlayComplete) {

    }

    /**
     * 1: the video was started. A start the server has taken is not reported again.
     */
    @Override
    public void onSweetVideoViewPlayBeginning() {
        // A value of 1 is sent only while the local status is 0 or below, so a lesson already at 2
        // is never moved back to 1.
        if (mSmartClassVideo.PlayVideoStatus < 1) {
            updatePlayStatus(mSmartClassVideo, 1);
        }
    }

    @Override
    public void onSweetVideoViewOrientationChanged(boolean isPortrait, boolean isPlayComplete) {
        // getActivity() is null when the fragment is detached, and both calls below need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        orientationChanged(isPortrait, isPlayComplete);
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onSweetVideoViewPlayCompleted(boolean isPortrait) {
        // Completion counts as progress 1f, which passes the 0.9 threshold and sends status 2
        // unless 2 is already stored.
        onSweetVideoViewPlayProgress(1f);
        // The quiz button shows only when ExistTestQuestion is exactly 1; any other value hides
        // it.
        if (mSmartClassVideo.ExistTestQuestion == 1) {
            mBtnClassTest.setVisibility(View.VISIBLE);
        } else {
            mBtnClassTest.setVisibility(View.GONE);
        }
        // isPlayComplete is forced to true, so in landscape the panel holding the quiz button is
        // shown.
        orientationChanged(isPortrait, true);
    }

    /**
     * Portrait makes the panel INVISIBLE, which keeps its layout space, and clears the activity
     * title. Landscape sets the title to the class name; only a finished playback also shows the
     * panel at full size, and a switch in the middle of playback leaves the panel as it was.
     */
    private void orientationChanged(boolean isPortrait, boolean isPlayComplete) {
        if (getActivity() != null) {
            if (isPortrait) {
                mViewLandscape.setVisibility(View.INVISIBLE);
                getActivity().setTitle("");
                return;
            }
            getActivity().setTitle(mTvClassName.getText());
            if (isPlayComplete) {
                mViewLandscape.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = mViewLandscape.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mViewLandscape.setLayoutParams(params);
            }
        }
    }

    /**
     * 2: played to the end; 90% counts. Sent until the server has taken it.
     */
    @Override
    public void onSweetVideoViewPlayProgress(float rate) {
        // Example: at rate 0.85 nothing is sent; at 0.9 with status 1 a 2 is sent; once the server
        // accepts it the status is 2 and later calls send nothing.
        if (rate >= 0.9f && mSmartClassVideo.PlayVideoStatus != 2) {
            updatePlayStatus(mSmartClassVideo, 2);
        }
    }

    /**
     * The local status changes only when the server accepts it, so a refused report is sent again.
     */
    private void updatePlayStatus(final SmartClassVideo smartClassVideo, final int status) {
        // The request carries the class id, the lesson's VideoOrder, the patient's UserId and the
        // new code; it runs on whatever schedulers the returned Observable was set up with.
        RestApi.newInstance().updatePlayStatus(new SmartClassPlayStatusParam(mSmartClassDetail.SmartClassId,
                smartClassVideo.VideoOrder, getPatient().UserId, status))
                .subscribe(new Subscriber<RestApiResponse<NullResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RestApiResponse<NullResult> response) {
                        if (response.isSuccess()) {
                            // Writes into the lesson object passed in, which may no longer be
                            // mSmartClassVideo if the user has moved on to another lesson.
                            smartClassVideo.PlayVideoStatus = status;
                        }
                    }
                });
    }

    @Override
    public void onPlayError(final int errorCode) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_smartdetail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While offline, every item is consumed without action, including items the base class
        // would handle.
        if(!isNetworkConnected()) {
            return true;
        }
        boolean result = true;
        if (item.getItemId() == R.id.action_share) {
            share();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Does nothing until both a class and a lesson are present. Builds the link from the share
     * page plus the smartClassId, videoOrder and userId parameters, then opens the share screen
     * with the lesson description as content and the class share cover as image.
     */
    private void share() {
        if (mSmartClassDetail == null | mSmartClassVideo == null) {
            return;
        }
        SocialShareParam param = new SocialShareParam();
        param.Title = "嘟嘟医生HiDoc，听专业医生讲孕育知识！";
        param.Content = mSmartClassVideo.Description;
        param.ImgUrl = mSmartClassDetail.SmartClassShareCoverUrl;
        String url = "https://share.example/spa/dist/views/sharePage/courseSingle.html";
        HashMap<String, String> map = new HashMap<>();
        map.put("smartClassId", "" + mSmartClassDetail.SmartClassId);
        map.put("videoOrder", "" + mSmartClassVideo.VideoOrder);
        map.put("userId", "" + getPatient().UserId);
        param.Url = ShareUrlUtils.generateUrl(url, map);
        SocialShareActivity.jump2Here(getActivity(), param);
        UmengEventHandler.submitEvent(getContext(), "DetailShareEntry");
    }

    /**
     * Handled by onEventMainThread above; bindData also builds one and calls that handler
     * directly.
     */
    public static class OnVideoSelectedEvent {
        public SmartClassVideo smartClassVideo;
        /**
         * 是否需要自动播放
         */
        public boolean isNeedAutoPlay;

        public OnVideoSelectedEvent(SmartClassVideo smartClassVideo, boolean isNeedAutoPlay) {
            this.smartClassVideo = smartClassVideo;
            this.isNeedAutoPlay = isNeedAutoPlay;
        }
    }

    public static class OnVideoCompletedEvent {
        public SmartClassVideo smartClassVideo;

        public OnVideoCompletedEvent(SmartClassVideo smartClassVideo) {
            this.smartClassVideo = smartClassVideo;
        }
    }
}
