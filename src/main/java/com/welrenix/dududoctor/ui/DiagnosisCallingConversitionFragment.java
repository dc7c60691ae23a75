/*
 * Shows the state of a doctor's phone call for a question: first waiting to be called, then in the
 * call with a running mm:ss timer, and when the call ends it moves on to payment. newInstance
 * stores the starting status, the doctor id and the question id as arguments. onCreateView
 * inflates the data-bound layout, picks the waiting or calling state, and requests the doctor's
 * details for the header. Later changes come through the overridden hooks onWaitingBeenCalled,
 * onConversationStart and onConversationEnd, which route through flushViewStatus into the
 * observable UiHolder the layout is bound to. EventBus registration and the timer run from
 * onCreateView until onDestroyView undoes both.
 */
package com.welrenix.dududoctor.ui;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.databinding.DiagnosisCallingConversitionBinding;
import com.welrenix.dududoctor.entity.Doctor;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.ui.base.BaseDiagnosisPushEventHandleFragment;
import com.welrenix.dududoctor.utils.BaseDialog;
import com.welrenix.dududoctor.utils.FresoUtils;
import com.welrenix.dududoctor.utils.WaitingTimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 医生打电话途中： 1.caller_status 2.time
 * */
public class DiagnosisCallingConversitionFragment extends BaseDiagnosisPushEventHandleFragment {

    /**
     * Observable state read by the layout. Each setter stores its field and notifies the binding
     * with a fixed property id, so the views bound to that property refresh.
     */
    public class UiHolder extends BaseObservable {
        // caller_status
        @Bindable
        public String conversitionStatus = "";
        @Bindable
        public String conTimeOrPhone = "";
        @Bindable
        public int conTimeOrPhonDesVisible = View.VISIBLE;
        @Bindable
        public String docInfo = "";
        @Bindable
        public String hospitalInfo = "";

        public void setConversitionStatus(String conversitionStatus) {
            this.conversitionStatus = conversitionStatus;
            notifyPropertyChanged(4);
        }

        /**
         * Sets the label visibility and the time-or-phone text together. It is used with VISIBLE
         * and a fixed number string while waiting, and with GONE and 00:00 when the call starts.
         */
        public void set(int conTimeOrPhonDesVisible, String conTimeOrPhone) {
            setConTimeOrPhonDesVisible(conTimeOrPhonDesVisible);
            setConTimeOrPhone(conTimeOrPhone);
        }

        private void setConTimeOrPhone(String conTimeOrPhone) {
            this.conTimeOrPhone = conTimeOrPhone;
            notifyPropertyChanged(3);
        }

        private void setConTimeOrPhonDesVisible(int conTimeOrPhonDesVisible) {
            this.conTimeOrPhonDesVisible = conTimeOrPhonDesVisible;
            notifyPropertyChanged(2);
        }

        public void setDocInfo(String docInfo) {
            this.docInfo = docInfo;
            notifyPropertyChanged(7);
        }

        public void setHospitalInfo(String hospitalInfo) {
            this.hospitalInfo = hospitalInfo;
            notifyPropertyChanged(10);
        }
    }

    public interface Status {
        int CALL_WAIT = 0;
        int CALL_ING = 1;
        int CALL_END = 2;
    }

    public static final String PARAM_DOCTOR_ID = "param_doctor_id";
    @Bind(R.id.iv_head)
    SimpleDraweeView mIvHead;
    private UiHolder uiHolder = new UiHolder();
    private WaitingTimeUtils waitingTimeUtils = new WaitingTimeUtils();
    /**
     * Starts at -1, which matches no Status value, so the first flushViewStatus call always
     * updates the view.
     */
    private int mOrderStatus = -1;
    Doctor mDoctor;
    private int mDoctorId, mQuestionId;
    /**
     * Formats the elapsed milliseconds as minutes and seconds, each wrapped at 60. For example,
     * 125000 gives 125000/60000 = 2 and 125000/1000 % 60 = 5, shown as 02:05. An hour or more
     * wraps the minutes back to 00.
     */
    WaitingTimeUtils.IOnTimeCallBack timeCallBack = new WaitingTimeUtils.IOnTimeCallBack() {
        @Override
        public void onTime(long space) {
            uiHolder.setConTimeOrPhone(String.format("%02d:%02d", space / 60000 % 60, space / 1000 % 60));
        }
    };

    /**
     * Only CALL_ING makes onCreateView start in the calling state with the timer running; any
     * other status shows the waiting state.
     */
    public static DiagnosisCallingConversitionFragment newInstance(int status, int doctorId, int questionId) {
        DiagnosisCallingConversitionFragment fragment = new DiagnosisCallingConversitionFragment();
        Bundle args = new Bundle();
        args.putInt("mOrderStatus", status);
        args.putInt("mDoctorId", doctorId);
        args.putInt("mQuestionId", questionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * ButterKnife is bound to the root before the layout gets its holder and click handler. The
     * timer delegate is set before the state is chosen because change2CallingStatus starts the
     * timer at once.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        DiagnosisCallingConversitionBinding callingConversitionBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_calling_conversition,
                container, false);
        ButterKnife.bind(this, callingConversitionBinding.getRoot());
        callingConversitionBinding.setUiHolder(uiHolder);
        callingConversitionBinding.setEvent(new ClickEvent());
        callingConversitionBinding.stepView.stepTo(2);
        waitingTimeUtils.setDelegate(timeCallBack);
        EventBus.getDefault().register(this);
        if (getArguments() != null && getArguments().getInt("mOrderStatus") == Status.CALL_ING) {
            change2CallingStatus();
        } else {
            onWaitingBeenCalled();
        }
        mDoctorId = getArguments().getInt("mDoctorId");
        mQuestionId = getArguments().getInt("mQuestionId");
        initDoctor();
        return callingConversitionBinding.getRoot();
    }

    @Override
    protected void onWaitingBeenCalled() {
        flushViewStatus(Status.CALL_WAIT);
    }

    /**
     * Skips the switch when the calling state is already showing, so a repeated start does not run
     * change2CallingStatus again.
     */
    @Override
    protected void onConversationStart() {
        if(mOrderStatus != Status.CALL_ING) {
            change2CallingStatus();
        }
    }

    /**
     * Shows 00:00 first; the timer callbacks then replace that text as time passes.
     */
    private void change2CallingStatus() {
        flushViewStatus(Status.CALL_ING);
        waitingTimeUtils.start();
    }

    /**
     * Opens payment in a new task and closes the host activity only while the app is in the
     * foreground; otherwise this does nothing.
     */
    @Override
    protected void onConversationEnd() {
        if(DuduDoctorApplication.getInstance().isAppForeground()) {
            PaymentActivity.toHereNewTask(getActivity(), mQuestionId, mDoctorId);
            getActivity().finish();
        }
    }

    /**
     * A null response or result leaves the header unset but still installs the chat profile
     * provider. A failure does neither.
     */
    private void initDoctor() {
        getRequestHandler().getDoctorDetail(mDoctorId, new Callback<RestApiResponse<Doctor>>() {
            @Override
            public void success(RestApiResponse<Doctor> restApiResponse, Response response) {
                mDoctor = restApiResponse == null?null:restApiResponse.Result;
                if (mDoctor != null) {
                    FresoUtils.setImageByUrl(mIvHead, mDoctor.Head, R.drawable.ic_head_default);
                    uiHolder.setDocInfo(mDoctor.NickName + " " + mDoctor.DepartmentName + " " + mDoctor.ProfessionTitle);
                    uiHolder.setHospitalInfo(mDoctor.HospitalName);
                }
                setUserInfo();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Replaces the EaseUI profile provider. The doctor_ name form gets the doctor's head image,
     * the current user's user_ name gets a fixed numeric string, and any other name gets no
     * avatar. Because mDoctor is read at lookup time, the provider uses whichever doctor is loaded
     * then.
     */
    private void setUserInfo() {
        // 设置用户昵称头像提供者
        EaseUI easeUI = EaseUI.getInstance();
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                EaseUser user = new EaseUser(username);
                if (mDoctor != null && username.equals("doctor_" + mDoctor.DoctorId))
                    user.setAvatar(mDoctor.Head);
                else if (username.equals("user_" + getSession().userId))
                    user.setAvatar("2130837918"); // 患者的头像
                return user;
            }
        });
    }

    public Doctor getDoctor() {
        return mDoctor;
    }

    /**
     * Handlers the layout reaches through setEvent. toProblem builds a full-screen BaseDialog from
     * the consult-problem layout, whose close button dismisses it. toBrief opens the brief page at
     * the base URL with mDoctorId appended.
     */
    public class ClickEvent {
        public void toProblem(View v) {
            final BaseDialog bd = new BaseDialog(getActivity(), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, R.style.DialogAnimationFromBottom) {
                @Override
                public int setContentView() {
                    return R.layout.dialog_consult_problem;
                }

                @Override
                public List<Integer> setGoneViewList() {
                    return null;
                }
            };
            bd.layoutView.findViewById(R.id.btn_colse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd.dialog.dismiss();
                }
            });
        }

        public void toBrief(View v) {
            String url = NetConfig.BusinessUrl.DOCTOR_BRIEF + String.valueOf(mDoctorId);
            WebpageActivity.intent2Here(getContext(), "医生简介", url);
        }
    }

    /**
     * Does nothing when the status equals the current one. CALL_END starts StatusUpdateActivity
     * for the question instead of changing the holder. An unknown value is still stored in
     * mOrderStatus.
     */
    private void flushViewStatus(int status) {
        if (mOrderStatus != status) {
            switch (status) {
                case Status.CALL_WAIT:
                    uiHolder.setConversitionStatus(getString(R.string.text_call_pre));
                    uiHolder.set(View.VISIBLE, "4000000000");
                    break;
                case Status.CALL_ING:
                    uiHolder.setConversitionStatus(getString(R.string.text_call_ing));
                    uiHolder.set(View.GONE, "00:00");
                    break;
                case Status.CALL_END:
                    startActivity(StatusUpdateActivity.getIntent(getActivity(), mQuestionId));
                    break;
                default:
                    break;
            }
            mOrderStatus = status;
        }
    }

    /**
     * Undoes onCreateView: the views are released, the timer is cancelled so its callbacks stop
     * writing to uiHolder, and EventBus is unregistered so a later onCreateView can register
     * again.
     */
    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        waitingTimeUtils.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
