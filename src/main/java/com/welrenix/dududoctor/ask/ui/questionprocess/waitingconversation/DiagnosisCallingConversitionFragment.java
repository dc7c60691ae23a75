/*
 * Shows the waiting and calling screen of a doctor consultation. onCreateView binds a UiHolder
 * observable and a ClickEvent handler to the layout, picks the wait or calling state from the
 * arguments, and requests the doctor's details. Every state change goes through flushViewStatus,
 * which writes the status texts into UiHolder and records mOrderStatus so that a repeated state is
 * ignored. Entering the calling state also starts WaitingTimeUtils, whose callback rewrites the
 * elapsed time as mm:ss. The doctor fetched by initDoctor is kept in mDoctor for the profile
 * dialog and the host activity, and onDestroyView releases the timer, request and EventBus
 * registration set up in onCreateView.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.BR;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.base.BaseDiagnosisPushEventHandleFragment;
import com.welrenix.dududoctor.ask.databinding.DiagnosisCallingConversitionBinding;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.ask.ui.questionprocess.CheckQuestionStatusActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.corelib.utils.WaitingTimeUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class DiagnosisCallingConversitionFragment extends BaseDiagnosisPushEventHandleFragment {
    public static final String PARAM_DOCTOR_ID = "param_doctor_id";

    private UiHolder uiHolder = new UiHolder();
    private WaitingTimeUtils waitingTimeUtils = new WaitingTimeUtils();
    /**
     * -1 matches no Status value, so the first flushViewStatus call always applies its state.
     */
    private int mOrderStatus = -1;
    private int mDoctorId;
    private int mQuestionId;
    /**
     * Kept so onDestroyView can unsubscribe the doctor request if the view goes away before the
     * request answers.
     */
    private Subscription mDoctorSubscription;

    /**
     * Package-visible so the host activity can read it directly. It is null until the detail
     * request delivers a result, and it stays null if the response or its Result is null.
     */
    Doctor mDoctor;
    ImageView mIvHead;

    /**
     * The argument keys must match the ones onCreateView reads.
     */
    public static DiagnosisCallingConversitionFragment newInstance(int orderStatus, int doctorId, int questionId) {
        DiagnosisCallingConversitionFragment fragment = new DiagnosisCallingConversitionFragment();
        Bundle args = new Bundle();
        args.putInt("mOrderStatus", orderStatus);
        args.putInt("mDoctorId", doctorId);
        args.putInt("mQuestionId", questionId);
        fragment.setArguments(args);
        return fragment;
    }

    public DiagnosisCallingConversitionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DiagnosisCallingConversitionBinding binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_diagnosis_calling_conversition, container, false);
        // Kept in a field because initDoctor loads the avatar into this view after the request
        // returns, outside data binding.
        mIvHead = $(binding.getRoot(), R.id.iv_head);
        binding.setUiHolder(uiHolder);
        binding.setEvent(new ClickEvent());
        binding.stepView.stepTo(2);
        binding.progressStepV2.stepTo(3);

        // The delegate must be in place before any start() call, and change2CallingStatus just
        // below can make one.
        waitingTimeUtils.setDelegate(timeCallBack);
        //注册接受消息广播
        EventBus.getDefault().register(this);
        // The status texts are set before the arguments are read, so they show before the doctor
        // request returns.
        if (getArguments() != null && getArguments().getInt("mOrderStatus") == Status.CALL_ING) {
            change2CallingStatus();
        } else {
            onWaitingBeenCalled();
        }

        // Unlike the status check above, these reads have no null guard, so the fragment must be
        // created with arguments, as newInstance does.
        mDoctorId = getArguments().getInt("mDoctorId");
        mQuestionId = getArguments().getInt("mQuestionId");
        initDoctor();

        return binding.getRoot();
    }

    /**
     * Hook from the base class for the waiting state; 0 is Status.CALL_WAIT.
     */
    @Override
    protected void onWaitingBeenCalled() {
        flushViewStatus(0);
    }

    /**
     * Returns early when already calling, so the timer is not started a second time.
     */
    @Override
    protected void onConversationStart() {
        if (mOrderStatus == Status.CALL_ING) {
            return;
        }
        change2CallingStatus();
    }

    /**
     * Used both at creation and from onConversationStart. 1 is Status.CALL_ING, and the timer
     * starts after the time text has been reset to 00:00.
     */
    private void change2CallingStatus() {
        flushViewStatus(1);

        waitingTimeUtils.start();
    }

    /**
     * Acts only when the app is in the foreground: it opens payment for this question and doctor
     * and closes the host activity. In the background nothing happens.
     */
    @Override
    protected void onConversationEnd() {
        if (BaseDuduDoctorApplication.getInstance().isAppForeground()) {
            PaymentActivity.toHereNewTask(getActivity(), mQuestionId, mDoctorId);
            getActivity().finish();
        }
    }

    /**
     * 通话状态
     */
    public interface Status {
        /**
         * These are the codes handled by flushViewStatus and stored in mOrderStatus, and
         * onCreateView compares the mOrderStatus argument against them.
         */
        int CALL_WAIT = 0;
        int CALL_ING = 1;
        int CALL_END = 2;
    }

    /**
     * Observable model bound to the layout. Each setter stores its value and notifies its BR id,
     * so the bound views refresh.
     */
    public class UiHolder extends BaseObservable {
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
            notifyPropertyChanged(BR.conversitionStatus);
        }

        /**
         * Updates the visibility and then the text, each with its own notification. Both setters
         * are private, so outside callers change the pair together.
         */
        public void set(int conTimeOrPhonDesVisible, String conTimeOrPhone) {
            setConTimeOrPhonDesVisible(conTimeOrPhonDesVisible);
            setConTimeOrPhone(conTimeOrPhone);
        }

        private void setConTimeOrPhone(String conTimeOrPhone) {
            this.conTimeOrPhone = conTimeOrPhone;
            notifyPropertyChanged(BR.conTimeOrPhone);
        }

        private void setConTimeOrPhonDesVisible(int conTimeOrPhonDesVisible) {
            this.conTimeOrPhonDesVisible = conTimeOrPhonDesVisible;
            notifyPropertyChanged(BR.conTimeOrPhonDesVisible);
        }

        public void setDocInfo(String docInfo) {
            this.docInfo = docInfo;
            notifyPropertyChanged(BR.docInfo);
        }

        public void setHospitalInfo(String hospitalInfo) {
            this.hospitalInfo = hospitalInfo;
            notifyPropertyChanged(BR.hospitalInfo);
        }
    }

    public class ClickEvent {
        /**
         * Opens a centred dialog that lists the data_problems string array, one row per entry. Its
         * close button only dismisses the dialog.
         */
        public void toProblem(View view) {
            BaseDialog bd = new BaseDialog(getActivity(), Gravity.CENTER, -1, -1, R.style.DialogAnimationFromBottom
            ) {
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

            RecyclerView recyclerView;
            recyclerView = (RecyclerView) bd.layoutView.findViewById(R.id.recyclerView);
            String[] info = getResources().getStringArray(R.array.data_problems);
            SuperAdapter<String> adapter = new SuperAdapter<String>(getContext(), Arrays.asList(info),
                    R.layout.item_consult_problem) {
                @Override
                public void convert(BaseViewHolder holder, int position) {
                    holder.setText(R.id.tv_item, getItem(position));
                }
            };
            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(lm);
            recyclerView.setAdapter(adapter);

        }

        /**
         * Shows the doctor's Brief in a dialog. It falls back to a fixed message while mDoctor is
         * null (request not answered or failed) or its Brief is empty.
         */
        public void toBrief(View view) {
            BaseDialog bd = new BaseDialog(getActivity(), Gravity.CENTER, -1, -1, R.style.DialogAnimationFromBottom
            ) {
                @Override
                public int setContentView() {
                    return R.layout.dialog_doctor_profile;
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
            TextView tvDocProfile = (TextView) bd.layoutView.findViewById(R.id.tv_doc_profile);
            String desc = "医生资料正在审核中";
            if(mDoctor != null && !TextUtils.isEmpty(mDoctor.Brief)){
                desc = mDoctor.Brief;
            }
            tvDocProfile.setText(desc);
        }
    }

    /**
     * onError does nothing, so a failed request leaves mDoctor null and the doctor texts empty.
     */
    private void initDoctor() {
        mDoctorSubscription = RestApi.newInstance().getDoctorDetail(mDoctorId).subscribe(new Subscriber<RestApiResponse<Doctor>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RestApiResponse<Doctor> doctorRestApiResponse) {
                // A null response and a null Result both clear mDoctor. The views are only updated
                // when a doctor came back, but setUserInfo runs either way.
                Doctor data = null;
                if (doctorRestApiResponse != null) {
                    data = doctorRestApiResponse.Result;
                }
                mDoctor = data;
                if(data != null) {
                    ImageLoader.newInstance(getActivity()).loadWithCircle(mIvHead, mDoctor.Head, R.drawable.ic_doctor_head);
                    // Fields are joined with single spaces; a null field is printed as the text
                    // null by string concatenation.
                    uiHolder.setDocInfo(data.NickName + " " + data.DepartmentName + " " + data.ProfessionTitle);
                    uiHolder.setHospitalInfo(data.HospitalName);
                }
                setUserInfo();
            }
        });
    }

    private void setUserInfo() {
    }

    /**
     * tempTime is split as milliseconds. For example, 125000 gives 125000/60000%60 = 2 and
     * 125000/1000%60 = 5, shown as 02:05. The %60 drops whole hours, so 3700000 shows 01:40.
     */
    WaitingTimeUtils.IOnTimeCallBack timeCallBack = new WaitingTimeUtils.IOnTimeCallBack() {
        @Override
        public void onTime(long tempTime) {
            uiHolder.setConTimeOrPhone(String.format("%02d:%02d", tempTime / 60000 % 60, tempTime / 1000 % 60));
        }
    };

    /**
     * Returns null until the detail request has delivered a doctor.
     */
    public Doctor getDoctor() {
        return mDoctor;
    }

    /**
     * Asking for the current status again changes nothing. CALL_WAIT shows the pre-call text with
     * the description visible beside a fixed string. CALL_ING shows the calling text, hides the
     * description and resets the time to 00:00. CALL_END only starts the status-check activity.
     * Any other value changes no view but is still stored.
     */
    private void flushViewStatus(int status) {
        if (mOrderStatus == status) {
            return;
        }
        switch (status) {
            case Status.CALL_WAIT:
                uiHolder.setConversitionStatus(getString(R.string.text_call_pre));
                uiHolder.set(View.VISIBLE, "4001234567");
                break;
            case Status.CALL_ING:
                uiHolder.setConversitionStatus(getString(R.string.text_call_ing));
                uiHolder.set(View.GONE, "00:00");
                break;
            case Status.CALL_END:
                startActivity(CheckQuestionStatusActivity.getIntent(getActivity(), mQuestionId));
                break;
        }
        mOrderStatus = status;
    }

    /**
     * Cancels the timer, drops a pending doctor request and removes the EventBus registration made
     * in onCreateView, before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        waitingTimeUtils.cancel();
        if (mDoctorSubscription != null) {
            mDoctorSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
