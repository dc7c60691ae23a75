/*
 * Lets the user pick one of three status types (1, 2 or 3) and enter the dates that go with it,
 * then saves the choice. Status 1 takes a due date, either picked directly or derived from a begin
 * date. Status 2 takes a birth date, gender and weeks born, plus an original due date only when
 * weeks born is under 37. Status 3 needs no date. Picker dialogs use this fragment as their target
 * and report back through onCalenderDateChoosed and onItemChoosed, which update the shared
 * millisecond fields and re-check the done button. onButtonDoneClicked converts dates to seconds,
 * then either stores them locally or sends them to the server before finishing the activity.
 */
package com.welrenix.dududoctor.ui.choosestatus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.CalenderPickerDialogFragment;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.StatusEntity;
import com.welrenix.dududoctor.corelib.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.react.ReactPreLoader;
import com.welrenix.dududoctor.corelib.ui.ChooseStringBottomDialogFragment;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.event.OnFlushUserInfoUiEvent;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.main.function.handler.ItemToolsHandler;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.Subscription;

/**
 * 选择状态的界面
 */
public class StatusFragment extends BaseFragment implements
        ChooseStatusBottomDialogFragment.OnStatusChoosedListener,
        CalenderPickerDialogFragment.OnCalenderDateChoosedListener,
        ChooseStringBottomDialogFragment.OnItemChoosedListener{

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_STATUSTYPE = "status_type";
    private static final String ARG_DUEDATE = "due_date";
    private static final String ARG_FROM_USERCENTER = "arg_from_usercenter";
    private static final String ARG_FLAG = "arg_flag";

    /**
     * Marks "no gender chosen". The gender picker opens at key 0 for it, changeContentByStatusType
     * shows no gender text for it, and the done handler sends 2 for every status except 2.
     */
    private static final int sGenderDefault = 2;
    /**
     * Weeks born at or above this need no original due date. WEEK_SPLIT + 2 = 39 sets the date
     * window: for w weeks born, the original due date lies (39 - w) * 7 to (39 - w) * 7 + 6 days
     * after the birth date. For example, w = 30 gives 63 to 69 days.
     */
    private static final int WEEK_SPLIT = 37;

    @BindView(R.id.layout_choose_status) TextView mTvChangeStatus;
    @BindView(R.id.img_expand) ImageView mImgExpand;
    @BindView(R.id.tv_status) TextView mTvStatus;

    @BindView(R.id.layout_yunzhong) LinearLayout mLayoutYunZhong;
    @BindView(R.id.et_begin_date) TextView mEtBeginDate;
    @BindView(R.id.et_yuchanqi) TextView mEtYuchanqi;

    @BindView(R.id.layout_yuer) LinearLayout mLayoutYuer;
    @BindView(R.id.et_baobao_begin_date) TextView mEtBaobaoBeginDate;
    @BindView(R.id.et_baobao_gender) TextView mEtBaobaoGender;
    @BindView(R.id.et_baobao_weeks_born) TextView mEtBaobaoWeeksBorn;
    @BindView(R.id.et_baobao_yuan_yuchanqi) TextView mEtBaobaoYuanYuchanqi;

    @BindView(R.id.layout_beiyun) View mLayoutBeiYun;
    @BindView(R.id.layout_jisuan) LinearLayout mLayoutJisuan;
    @BindView(R.id.section_baobao_yuan_yuchanqi) ViewGroup mSectionBaobaoYuanYuchanqi;
    @BindView(R.id.section_to_pre) ViewGroup mSectionCalYuChanQi;
    @BindView(R.id.btn_done) Button mBtnDone;

    /**
     * Only 198 and 199 change behaviour. 199 hides the status chooser and opens the growth module
     * after saving. 198 with status YUER waits 2 seconds and then opens the milestone screen.
     */
    private int mFlag = 0;
    private int mStatusType;
    /*孕期的日期*/
    private long mYunZhongDate;
    /*孕期开始日期*/
    private long mYunZhongBeginDate;
    /*月儿的日期*/
    private long mYuerDate;
    /*月儿的原预产期*/
    private long mYuerYuanyuchanqiDate;
    /*月儿的性别*/
    private int mGender = sGenderDefault;
    /*月儿的出生周数*/
    private int mWeeksBorn = WEEK_SPLIT;
    /*预产期*/
    private long mDueDate;
    /**
     * When true, the local-save path skips OnFlushUserInfoUiEvent and the server path posts
     * OnStatusSelectedEvent.
     */
    private boolean isFromUserCenter;

    /**
     * Set in onAttach only when the activity implements the interface, so it may stay null;
     * callers check for that.
     */
    OnChooseStatusListener mOnChooseStatusListener;

    /**
     * Uses flag 0, which triggers neither the 198 nor the 199 behaviour.
     */
    public static StatusFragment newInstance(int statusType, long dueDate, boolean isFromUserCenter) {
        return newInstance(statusType, dueDate, isFromUserCenter, 0);
    }

    /**
     * Values go into the arguments Bundle rather than fields, so onCreate reads them again
     * whenever the fragment is recreated.
     */
    public static StatusFragment newInstance(int statusType, long dueDate, boolean isFromUserCenter, int flag) {
        StatusFragment fragment = new StatusFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUSTYPE, statusType);
        args.putLong(ARG_DUEDATE, dueDate);
        args.putBoolean(ARG_FROM_USERCENTER, isFromUserCenter);
        args.putInt(ARG_FLAG, flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default, and mDueDate stays 0, so no date text
        // is shown.
        if (getArguments() != null) {
            mStatusType = getArguments().getInt(ARG_STATUSTYPE);
            mDueDate = getArguments().getLong(ARG_DUEDATE);
            isFromUserCenter = getArguments().getBoolean(ARG_FROM_USERCENTER, false);
            mFlag = getArguments().getInt(ARG_FLAG, 0);
            // For status 2, gender, weeks born and original due date are prefilled from the stored
            // patient. mDueDate becomes the birth date later, in changeContentByStatusType.
            if(mStatusType == 2) {
                Patient patient = getPatient();
                mGender = patient.BabyGender;
                // The stored value is in seconds, and 1000L keeps the multiplication to
                // milliseconds in long arithmetic.
                mYuerYuanyuchanqiDate = patient.BabyLyingIn * 1000L;
                mWeeksBorn = patient.BabyBirthPregnantWeek;
                // At 37 weeks or more the original due date is not asked for, so any stored value
                // is dropped.
                if(mWeeksBorn >= WEEK_SPLIT){
                    mYuerYuanyuchanqiDate = 0;
                }
                Logger.d(">>>>>>>>>>>>> " + patient.BabyBirthPregnantWeek + " , " + mWeeksBorn);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        ButterKnife.bind(this, view);
        mTvStatus.setText(ChooseStatusBottomDialogFragment.getDisplayName(mStatusType));
        // Flag 199 fixes the status by hiding the control that opens the status dialog.
        if (mFlag == 199) {
            mTvChangeStatus.setVisibility(View.GONE);
        }
        // Runs after ButterKnife.bind because it writes to the bound views.
        changeContentByStatusType(mStatusType, mDueDate);
        return view;
    }

    /**
     * Each field opens a dialog targeted at this fragment. The picker tag or request code is what
     * the callbacks use to tell the fields apart.
     */
    @OnClick({ R.id.layout_choose_status,
            R.id.et_yuchanqi,R.id.et_begin_date,
            R.id.et_baobao_begin_date,R.id.et_baobao_gender,
            R.id.et_baobao_weeks_born,R.id.et_baobao_yuan_yuchanqi,
    })
    public void onButtonClicked(View view){
        switch (view.getId()) {
            case R.id.layout_choose_status :
                ChooseStatusBottomDialogFragment chooseStatusBottomDialogFragment = ChooseStatusBottomDialogFragment.newInstance(mTvStatus.getText().toString(),mStatusType);
                chooseStatusBottomDialogFragment.setTargetFragment(StatusFragment.this,0);
                chooseStatusBottomDialogFragment.show(getFragmentManager(),"ChooseStatusBottomDialogFragment");
                break;
            // The due date may lie from 14 days ago up to 280 days ahead, and the picker starts at
            // the current due date.
            case R.id.et_yuchanqi  :
                Calendar minCal = Calendar.getInstance();
                minCal.add(Calendar.DATE,-14);
                Calendar maxCal = Calendar.getInstance();
                maxCal.add(Calendar.DATE,280);
                CalenderPickerDialogFragment.CalenderPickerParam calenderPickerParam = new CalenderPickerDialogFragment.CalenderPickerParam();
                calenderPickerParam.tag = R.id.et_yuchanqi;
                calenderPickerParam.initTime = mYunZhongDate;
                calenderPickerParam.min = minCal.getTimeInMillis();
                calenderPickerParam.max = maxCal.getTimeInMillis();
                CalenderPickerDialogFragment calenderPickerDialogFragment
                        = CalenderPickerDialogFragment.newInstance(calenderPickerParam);
                calenderPickerDialogFragment.setTargetFragment(StatusFragment.this, 0);
                calenderPickerDialogFragment.show(getFragmentManager(),"CalenderPickerDialogFragment");
                break;

            // The begin date may lie from 280 days ago up to today. Choosing it also derives the
            // due date in onCalenderDateChoosed.
            case R.id.et_begin_date  :
                minCal = Calendar.getInstance();
                minCal.add(Calendar.DATE,-280);
                maxCal = Calendar.getInstance();
                CalenderPickerDialogFragment.CalenderPickerParam calenderPickerParam2 = new CalenderPickerDialogFragment.CalenderPickerParam();
                calenderPickerParam2.tag = R.id.et_begin_date;
                calenderPickerParam2.initTime = mYunZhongBeginDate;
                calenderPickerParam2.min = minCal.getTimeInMillis();
                calenderPickerParam2.max = maxCal.getTimeInMillis();
                CalenderPickerDialogFragment calenderPickerDialogFragment2
                        = CalenderPickerDialogFragment.newInstance(calenderPickerParam2);
                calenderPickerDialogFragment2.setTargetFragment(StatusFragment.this, 0);
                calenderPickerDialogFragment2.show(getFragmentManager(),"CalenderPickerDialogFragment2");
                break;
            // The birth date may lie from 14 years ago up to today.
            case R.id.et_baobao_begin_date :
                minCal = Calendar.getInstance();
                minCal.add(Calendar.YEAR,-14);
                maxCal = Calendar.getInstance();
                CalenderPickerDialogFragment.CalenderPickerParam calenderPickerParam3 = new CalenderPickerDialogFragment.CalenderPickerParam();
                calenderPickerParam3.tag = R.id.et_baobao_begin_date;
                calenderPickerParam3.initTime = mYuerDate;
                calenderPickerParam3.min = minCal.getTimeInMillis();
                calenderPickerParam3.max = maxCal.getTimeInMillis();
                CalenderPickerDialogFragment calenderPickerDialogFragment3
                        = CalenderPickerDialogFragment.newInstance(calenderPickerParam3);
                calenderPickerDialogFragment3.setTargetFragment(StatusFragment.this, 0);
                calenderPickerDialogFragment3.show(getFragmentManager(),"CalenderPickerDialogFragment3");
                break;
            // The keys are the gender codes stored in mGender. The unset value 2 opens the picker
            // at key 0.
            case R.id.et_baobao_gender :
                SparseArray<String> genders = new SparseArray<>(2);
                genders.put(1,"男宝宝");
                genders.put(0,"女宝宝");
                ChooseStringBottomDialogFragment fragment =
                        ChooseStringBottomDialogFragment.newInstance(genders,sGenderDefault == mGender ? 0 :mGender);
                // Request codes 100 and 101 are what onItemChoosed branches on.
                fragment.setTargetFragment(StatusFragment.this,100);
                fragment.show(getFragmentManager(),"ChooseGenderFragment");
                break;
            case R.id.et_baobao_weeks_born :
                // Offers 15 entries, 28 to 42 weeks. After resetYuerUi mWeeksBorn is 0, so the
                // picker opens at 37.
                SparseArray<String> weeks = new SparseArray<>(15);
                for (int i = 28; i <= 42; i++) {
                    weeks.put(i,String.format("孕%d周",i));
                }
                fragment = ChooseStringBottomDialogFragment.newInstance(weeks,mWeeksBorn == 0 ?37:mWeeksBorn);
                fragment.setTargetFragment(StatusFragment.this,101);
                fragment.show(getFragmentManager(),"ChooseWeeksBornFragment");
                break;
            // The allowed window is computed from the birth date as described at WEEK_SPLIT. For
            // 33 weeks born it is 42 to 48 days after birth, and the picker starts at the earliest
            // day.
            case R.id.et_baobao_yuan_yuchanqi:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mYuerDate);
                calendar.add(Calendar.DATE,((WEEK_SPLIT + 2) - mWeeksBorn) * 7);
                long min = calendar.getTimeInMillis();
                calendar.setTimeInMillis(mYuerDate);
                calendar.add(Calendar.DATE,(((WEEK_SPLIT + 2) - mWeeksBorn)) * 7 + 6);
                long max = calendar.getTimeInMillis();
                CalenderPickerDialogFragment.CalenderPickerParam param = new CalenderPickerDialogFragment.CalenderPickerParam();
                param.tag = R.id.et_baobao_yuan_yuchanqi;
                param.initTime = min;
                param.min = min;
                param.max = max;
                CalenderPickerDialogFragment dialogFragment = CalenderPickerDialogFragment.newInstance(param);
                dialogFragment.setTargetFragment(StatusFragment.this,0);
                dialogFragment.show(getFragmentManager(),"ChooseYuanYuchanqiFragment");

                break;
        }
    }

    @Override
    public void onItemChoosed(int requestCode, int key ,String value) {
        if(requestCode == 100){
            mGender = key;
            mEtBaobaoGender.setText(value);
            mBtnDone.setEnabled(checkYuerData());
        } else if(requestCode == 101) {
            mEtBaobaoWeeksBorn.setText(value);
            mWeeksBorn = key;
            setYuanYuchanqiVisibility();
            mBtnDone.setEnabled(checkYuerData());
        }
    }

    @Override
    public void onStatusChoosed(String value, int statusType) {
        // Only when the status really changes is the content rebuilt with date 0 and the fields
        // reset, so all date fields start empty; the status shown keeps its date, texts and done
        // button. mStatusType is set first because setDefaultText reads it.
        int oriStatus = mStatusType;
        mTvStatus.setText(value);
        mStatusType = statusType;
        if(statusType != oriStatus){
            changeContentByStatusType(statusType,0);
            setDefaultText();
        }
    }


    /**
     * The reverse of the picker window, checked at day precision by clearing the time of day. The
     * birthday must lie between the original due date minus (39 - w) * 7 + 6 days and minus (39 -
     * w) * 7 days. For example, w = 35 allows 34 to 28 days before. It passes when no original due
     * date is set.
     */
    private boolean checkBirthdayRange(){
        if(mYuerYuanyuchanqiDate > 0){
            long birthday = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(mYuerDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mYuerYuanyuchanqiDate);
            calendar.add(Calendar.DATE,-6 - ((WEEK_SPLIT + 2) - mWeeksBorn) * 7);
            long rangeL = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(calendar.getTimeInMillis());
            calendar.clear();
            calendar.setTimeInMillis(mYuerYuanyuchanqiDate);
            calendar.add(Calendar.DATE, -(((WEEK_SPLIT + 2) - mWeeksBorn)) * 7);
            long rangeR = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(calendar.getTimeInMillis());
            if(birthday < rangeL || birthday > rangeR){
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same window forward from the birth date and rejects an original due date outside
     * it. It passes when weeks born is 37 or more, or when no birth date is set.
     */
    private boolean checkYuanyuchanqiRange(){
        if(mWeeksBorn < 37 && mYuerDate > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mYuerDate);
            calendar.add(Calendar.DATE,((WEEK_SPLIT + 2) - mWeeksBorn) * 7);
            long min = calendar.getTimeInMillis();
            min = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(min);
            calendar.setTimeInMillis(mYuerDate);
            calendar.add(Calendar.DATE,(((WEEK_SPLIT + 2) - mWeeksBorn)) * 7 + 6);
            long max = calendar.getTimeInMillis();
            max = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(max);
            long yuchanqi = DateFormatUtil.clear_Hour_Minute_Second_MilliseSeccond(mYuerYuanyuchanqiDate);
            if(yuchanqi < min || yuchanqi > max){
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.btn_done)
    public void onButtonDoneClicked() {
        // BabyGender defaults to 2 so statuses other than 2 send the unset value.
        final UpdateUserInfoParam updateUserInfoParam = new UpdateUserInfoParam();
        updateUserInfoParam.UserId = getPatient().UserId;
        updateUserInfoParam.ExpandStatus = mStatusType;
        updateUserInfoParam.BabyGender = 2;
        switch (mStatusType) {
            case 1:
                updateUserInfoParam.ExpandStatusDate = mYunZhongDate;
                break;
            case 2:
                updateUserInfoParam.ExpandStatusDate = mYuerDate;
                updateUserInfoParam.BabyBirthPregnantWeek = mWeeksBorn;
                updateUserInfoParam.BabyLyingIn = mYuerYuanyuchanqiDate / 1000;
                updateUserInfoParam.BabyGender = mGender;
                // Both range checks run before anything is stored or sent, so bad input leaves
                // local and server data untouched.
                if(!checkBirthdayRange() || !checkYuanyuchanqiRange()){
                    showToast("数据填写异常");
                    return;
                }
                break;
            case 3 :
                updateUserInfoParam.ExpandStatusDate = 0;
                break;
        }
        // Every status date is sent in seconds. For example, 86,400,000 ms becomes 86,400, and
        // status 3 stays 0. BabyLyingIn was already divided above.
        updateUserInfoParam.ExpandStatusDate = updateUserInfoParam.ExpandStatusDate / 1000;
        // Saves the status and date locally, notifies listeners through EventBus, and only then
        // opens the main tab screen and finishes.
        if(!getPatient().isValid()) {
            //单纯保存本地,未登录
            LocalPublicConfig.getInstance().setExpandStatusAndDueDate(updateUserInfoParam.ExpandStatus,updateUserInfoParam.ExpandStatusDate);
            EventBus.getDefault().post(new OnStatusSelectedEvent(updateUserInfoParam.ExpandStatus,updateUserInfoParam.ExpandStatusDate));
            if (!isFromUserCenter) {
                EventBus.getDefault().post(new OnFlushUserInfoUiEvent());
            }
            toOtherActivity(MainTabActivity.class);
            getActivity().finish();
            showToast(R.string.tip_choosed_success);
        } else {
            //保存数据
            if (isFromUserCenter) {
                Logger.e("DEBUG","---> " + updateUserInfoParam.ExpandStatusDate + " , " + ("" + updateUserInfoParam.ExpandStatusDate).length());
            }
            // Runs the request with a loading dialog. The subscription is kept in the fragment's
            // composite subscription.
            Subscription subscription = RestApi.newInstance().updateUserInfo(updateUserInfoParam).subscribe(
                    new RxLoadingDialogSubscribe<RestApiResponse<Patient>>(getContext()) {
                        @Override
                        public void onResponseSuccess(RestApiResponse<Patient> response) {
                            LocalPublicConfig.getInstance().setExpandStatusAndDueDate(updateUserInfoParam.ExpandStatus,updateUserInfoParam.ExpandStatusDate);
                            LocalPrivateConfig.getInstance().savePatient(response.Result);
                            EventBus.getDefault().post(new OnFlushUserInfoUiEvent());
                            // For YUER the milestone module is preloaded. For any other status its
                            // preloaded component is removed.
                            if (updateUserInfoParam.ExpandStatus == StatusEntity.Status.YUER) {
                                MilestoneActivity.preLoadRNModule();
                                // With flag 198 the loading dialog stays up until the delayed
                                // runnable dismisses it 2000 ms later. The return skips the shared
                                // finish steps below, which the runnable performs itself.
                                if (mFlag == 198) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLoadingDialog.dismiss();
                                            StatusFragment.this.showToast(R.string.tip_choosed_success);
                                            ItemToolsHandler.toMilesStone(StatusFragment.this.getActivity());
                                            StatusFragment.this.getActivity().setResult(Activity.RESULT_OK);
                                            StatusFragment.this.getActivity().finish();
                                        }
                                    }, 2000);
                                    return;
                                }
                            } else {
                                ReactPreLoader.remove(MilestoneActivity.COMPONENT_NAME);
                            }
                            StatusFragment.this.showToast(R.string.tip_choosed_success);
                            mLoadingDialog.dismiss();
                            // Flag 199 goes to the growth module instead of notifying the listener
                            // or posting the event. Both branches then set RESULT_OK and finish.
                            if (mFlag == 199) {
                                ItemToolsHandler.toGrowthModule(StatusFragment.this.getContext());
                            } else {
                                if (mOnChooseStatusListener != null) {
                                    mOnChooseStatusListener.onChooseStatus(updateUserInfoParam.ExpandStatus);
                                }
                                if (isFromUserCenter) {
                                    EventBus.getDefault().post(new OnStatusSelectedEvent(updateUserInfoParam.ExpandStatus, updateUserInfoParam.ExpandStatusDate));
                                }
                            }
                            StatusFragment.this.getActivity().setResult(Activity.RESULT_OK);
                            StatusFragment.this.getActivity().finish();
                        }

                        @Override
                        public boolean isCancelDismiss() {
                            return true;
                        }
                    });
            getCompositeSubscription().add(subscription);
        }
    }

    @OnClick({R.id.img_expand,R.id.tv_expand})
    public void onButtonExpandClicked(View v){
        //动画起始值，结束值，动画时长
        float vStart, vEnd, tStart, tEnd;
        int duration = 400;
        int vis;
        // The state is read from the current visibility. Opening rotates the arrow from 0 to -180,
        // and closing rotates it from 180 to 0.
        if (mLayoutJisuan.getVisibility() != View.VISIBLE) {
            vStart = 0F;
            vEnd = -180F;
            vis = View.VISIBLE;
            tStart = -mLayoutJisuan.getHeight();
            tEnd = 0;
        } else {
            vStart = 180F;
            vEnd = 0F;
            vis = View.GONE;
            tStart = 0;
            tEnd = mLayoutJisuan.getHeight();
        }
        if(v.getId() == R.id.section_to_pre){
            mLayoutJisuan.setVisibility(vis);
            mSectionCalYuChanQi.setVisibility(View.GONE);
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mImgExpand, "rotation", vStart, vEnd);
        objectAnimator.setDuration(duration);
        //下拉或者收缩的动画效果
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(mLayoutJisuan, "translationY", tStart, tEnd);
        valueAnimator.setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator);
        // The new visibility is applied only when the 400 ms animation ends, so the layout keeps
        // its old state while the arrow turns.
        final int finalVis = vis;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLayoutJisuan.setVisibility(finalVis);
            }
        });
        animatorSet.start();
    }

    /**
     * All three layouts are hidden first so only the selected one shows. A date of 0 leaves
     * dateStr null, so date text is not written and status 1 leaves the done button as it was.
     */
    private void changeContentByStatusType(int statusType, long duteDate){
        mLayoutYunZhong.setVisibility(View.GONE);
        mLayoutYuer.setVisibility(View.GONE);
        mLayoutBeiYun.setVisibility(View.GONE);
        String dateStr = null;
        if(duteDate != 0){
            dateStr = DateFormatUtil.formatTo_yyyy_MM_dd_1(duteDate);
        }
        switch (statusType) {
            // The due date is stored even when it is 0. The calculation section is shown with its
            // input layout collapsed.
            case 1 :
                mLayoutYunZhong.setVisibility(View.VISIBLE);
                mYunZhongDate = duteDate;
                if(dateStr != null) {
                    mEtYuchanqi.setText(dateStr);
                    mBtnDone.setEnabled(true);
                }
                mSectionCalYuChanQi.setVisibility(View.VISIBLE);
                mLayoutJisuan.setVisibility(View.GONE);
                break;
            // The gender, weeks born and original due date texts come from the fields, which
            // onCreate may have prefilled. Weeks born of 0 and gender 2 show empty text.
            case 2 :
                mLayoutYuer.setVisibility(View.VISIBLE);
                mYuerDate  = duteDate;
                if(dateStr != null) {
                    mEtBaobaoBeginDate.setText(dateStr);
                }

                String gender = null;
                if(mGender == 1) {
                    gender = "男宝宝";
                }else if( mGender == 0) {
                    gender = "女宝宝";
                }
                mEtBaobaoGender.setText(gender);
                mEtBaobaoYuanYuchanqi.setText(mYuerYuanyuchanqiDate != 0 ?
                        DateFormatUtil.formatTo_yyyy_MM_dd_1(mYuerYuanyuchanqiDate) : null);
                mEtBaobaoWeeksBorn.setText(mWeeksBorn != 0 ? String.format("孕%d周",mWeeksBorn) : null);
                setYuanYuchanqiVisibility();
                mBtnDone.setEnabled(checkYuerData());
                break;
            // Status 3 needs no input, so done is enabled at once.
            case 3 :
                mBtnDone.setEnabled(true);
                mLayoutBeiYun.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCalenderDateChoosed(int tag, String dateStr, long timeMills) {
        Logger.e("DEBUG","---> " + timeMills + " , " + ("" + timeMills).length());
        if(tag == R.id.et_yuchanqi) {
            mYunZhongDate = timeMills;
            mEtYuchanqi.setText(dateStr);
        } else if( tag == R.id.et_baobao_begin_date) {
            mYuerDate = timeMills;
            mEtBaobaoBeginDate.setText(dateStr);
            setYuanYuchanqiVisibility();
        } else if (tag == R.id.et_begin_date){
            mYunZhongBeginDate = timeMills;
            mEtBeginDate.setText(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMills);
            calendar.add(Calendar.DATE,280);
            mYunZhongDate = calendar.getTimeInMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            mEtYuchanqi.setText(sdf.format(calendar.getTime()));
        }else if( tag == R.id.et_baobao_yuan_yuchanqi) {
            mYuerYuanyuchanqiDate = timeMills;
            mEtBaobaoYuanYuchanqi.setText(dateStr);
        }
        // Only status 2 has required fields here. Any date pick enables done for the other
        // statuses.
        if(mStatusType == 2) {
            boolean enable = checkYuerData();
            setButtonStatus(enable);
        } else {
            setButtonStatus(true);
        }
    }

    /**
     * Reads the shown texts rather than the fields, so fields emptied by resetYuerUi count as
     * unset even when the gender field holds 0. For example, 36 weeks with an empty original due
     * date returns false.
     */
    private boolean checkYuerData(){
        return !TextUtils.isEmpty(mEtBaobaoBeginDate.getText()) && !TextUtils.isEmpty(mEtBaobaoGender.getText())
                && !TextUtils.isEmpty(mEtBaobaoWeeksBorn.getText())
                && (mWeeksBorn >= 37 || !TextUtils.isEmpty(mEtBaobaoYuanYuchanqi.getText()));
    }

    /**
     * Shown only once a birth date and weeks born are entered and weeks born is under 37. Hiding
     * it clears both the text and the stored date, so BabyLyingIn is sent as 0.
     */
    private void setYuanYuchanqiVisibility(){
        boolean visible = !TextUtils.isEmpty(mEtBaobaoBeginDate.getText()) &&
                !TextUtils.isEmpty(mEtBaobaoWeeksBorn.getText())
                && mWeeksBorn < WEEK_SPLIT;
        mSectionBaobaoYuanYuchanqi.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(!visible){
            mEtBaobaoYuanYuchanqi.setText(null);
            mYuerYuanyuchanqiDate = 0;
        }
    }
    @Override
    public void onCalenderChooseCancel(int tag) {

    }

    /**
     * Every status clears the same fields. Done stays disabled for statuses 1 and 2 until data is
     * entered, and is enabled for status 3.
     */
    private void setDefaultText() {
        switch (mStatusType) {
            case 1:
                resetYuerUi();
                setButtonStatus(false);
                break;
            case 2:
                resetYuerUi();
                setButtonStatus(false);
                break;
            case 3:
                resetYuerUi();
                setButtonStatus(true);
                break;
        }
    }

    /**
     * Clears the status 1 texts and due date as well as the status 2 inputs. Gender becomes 0
     * rather than the unset value 2, and weeks born becomes 0, which the weeks picker maps to 37.
     * mYunZhongBeginDate is not reset here.
     */
    private void resetYuerUi() {
        mEtBaobaoBeginDate.setText("");
        mEtYuchanqi.setText("");
        mEtBeginDate.setText("");
        mYunZhongDate = 0;

        mGender = 0;
        mWeeksBorn = 0;
        mEtBaobaoYuanYuchanqi.setText(null);
        mEtBaobaoGender.setText(null);
        mEtBaobaoWeeksBorn.setText(null);
        mYuerYuanyuchanqiDate = 0;
    }


    private void setButtonStatus(boolean isEnable) {
        mBtnDone.setEnabled(isEnable);
    }

    /**
     * Only an activity implementing OnChooseStatusListener is kept as the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnChooseStatusListener) {
            mOnChooseStatusListener = (OnChooseStatusListener) activity;
        }
    }

    /**
     * Called after a successful server save, except with flag 199.
     */
    public interface OnChooseStatusListener {
        void onChooseStatus(int status);
    }

    /**
     * Posted through EventBus with the status type and its date in seconds.
     */
    public static class OnStatusSelectedEvent{
        public int status;
        public long dueDate;

        public OnStatusSelectedEvent(int status,long dueDate) {
            this.status = status;
            this.dueDate = dueDate;
        }
    }
}
