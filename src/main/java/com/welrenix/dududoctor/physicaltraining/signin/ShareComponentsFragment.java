/*
 * Shows a row of four share buttons and performs the share when asked. Each click is turned into a
 * social-type string and passed up to the parent fragment through OnRequestShareInfoCallback. The
 * parent then calls back into doShare with the journey and training data for the page it is
 * showing. doShare builds a SocialShareParam with a formatted message, an image and a landing URL,
 * then opens SocialShareActivity. The callback is picked up in onAttach and cleared in
 * onDestroyView, so clicks are ignored whenever no parent implementing the interface is attached.
 */
package com.welrenix.dududoctor.physicaltraining.signin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.utils.ShareUrlUtils;
import com.welrenix.dududoctor.corelib.utils.ViewInject;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import java.util.HashMap;
import java.util.Locale;

/**
 * Must be hosted as a child fragment. It takes its callback only from getParentFragment, not from
 * the activity.
 */
public class ShareComponentsFragment extends BaseFragment {

    private View mRootView;

    public ShareComponentsFragment() {
    }

    public static ShareComponentsFragment newInstance() {
        return new ShareComponentsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.fragment_share_components, container, false);
        init();
        return mRootView;
    }

    /**
     * A single listener serves all four buttons and picks the social type from the clicked view's
     * id. Clicks from any other id are ignored.
     */
    private void init() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is null when the parent does not implement the interface, and again
                // after onDestroyView.
                if (callback == null)
                    return;
                int id = v.getId();
                if (id == R.id.btn_weixin) {
                    callback.requestShareInfo("wechat_friend");
                } else if (id == R.id.btn_friend) {
                    callback.requestShareInfo("wechat_moments");
                } else if (id == R.id.btn_weibo) {
                    callback.requestShareInfo("weibo");
                } else if (id == R.id.btn_qq) {
                    callback.requestShareInfo("qq");
                }
            }
        };
        ViewInject.findView(R.id.btn_weixin, mRootView).setOnClickListener(onClickListener);
        ViewInject.findView(R.id.btn_friend, mRootView).setOnClickListener(onClickListener);
        ViewInject.findView(R.id.btn_weibo, mRootView).setOnClickListener(onClickListener);
        ViewInject.findView(R.id.btn_qq, mRootView).setOnClickListener(onClickListener);
    }

    /**
     * Called by the parent once it knows the current record. For example, trainingDays 12 fills
     * the %d in the content string, and the message ends in "已经坚持了12天".
     */
    public void doShare(String socialType, int journeyId, int trainingDays, int sportsLevel) {
        SocialShareParam ssp = new SocialShareParam();
        ssp.Title = "安心孕伴 | 今日孕动打卡";
        ssp.Content = String.format(Locale.getDefault(), "我正在安心孕伴的指导下，进行安全有效的的孕期运动，已经坚持了%d天", trainingDays);
        ssp.ImgResId = R.drawable.share_signin;
        ssp.Url = generateShareUrl(journeyId, sportsLevel);
        SocialShareActivity.socialShare(getActivity(), socialType, ssp);
    }

    /**
     * Builds four string parameters for the landing URL. The pregnant-days value is read from
     * UserStatusDesc at share time, not taken from the record. The user id comes from the patient
     * held by BaseFragment.
     */
    private String generateShareUrl(int journeyId, int sportsLevel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(getPatient().UserId));
        params.put("journeyId", String.valueOf(journeyId));
        params.put("nowPregnantDays", String.valueOf(UserStatusDesc.getPragnantDays()));
        params.put("nowSportsLevel", String.valueOf(sportsLevel));

        return ShareUrlUtils.generateUrl(NetConfig.BusinessUrl.TRAINING_SINGIN_LAND, params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // When the parent does not implement the interface, callback stays null and every button
        // click returns early.
        Fragment parent = getParentFragment();
        if(parent instanceof OnRequestShareInfoCallback) {
            callback = (OnRequestShareInfoCallback) parent;
        }
    }

    /**
     * Set only in onAttach, so it is not restored if a new view is created without a new attach.
     */
    private OnRequestShareInfoCallback callback;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the parent fragment once the buttons' view is gone.
        callback = null;
    }

    /**
     * Implemented by the hosting parent fragment. The socialType it receives is one of
     * wechat_friend, wechat_moments, weibo or qq.
     */
    public interface OnRequestShareInfoCallback {
        void requestShareInfo(String socialType);
    }
}
