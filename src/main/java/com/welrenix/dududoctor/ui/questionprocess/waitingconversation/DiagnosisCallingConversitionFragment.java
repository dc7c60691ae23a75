/*
 * Shows one consultation's call screen in two states, waiting for the call and in the call, and
 * opens payment when the conversation ends. onCreateView builds the data binding, picks the first
 * state from the arguments and requests the doctor's details. Push hooks inherited from the base
 * fragment then drive state changes through flushViewStatus, which fills UiHolder fields that the
 * layout observes. While in a call, WaitingTimeUtils ticks timeCallBack, which rewrites the
 * elapsed time, and onDestroyView tears all of this down.
 */
package com.welrenix.dududoctor.ui.questionprocess.waitingconversation;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.databinding.DiagnosisCallingConversitionBinding;
import com.welrenix.dududoctor.entity.Doctor;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.network.retrofit.RestApi;
import com.welrenix.dududoctor.ui.base.BaseDiagnosisPushEventHandleFragment;
import com.welrenix.dududoctor.ui.questionprocess.StatusUpdateActivity;
import com.welrenix.dududoctor.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.utils.BaseDialog;
import com.welrenix.dududoctor.utils.WaitingTimeUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class DiagnosisCallingConversitionFragment extends BaseDiagnosisPushEventHandleFragment
{
    /**
     * An observable model bound to the layout; its setters notify the binding, so views refresh
     * without being touched directly.
     */
    private UiHolder uiHolder = new UiHolder();
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    private WaitingTimeUtils waitingTimeUtils = new WaitingTimeUtils();

    /**
     * Starts at -1, outside every Status value, so the first flushViewStatus call always applies
     * its state.
     */
    private int mOrderStatus = -1;
    private int mDoctorId;
    private int mQuestionId;
    private Subscription mDoctorSubscription;
    /**
     * Null until the doctor-detail request delivers a result. The hosting activity reads it when
     * opening chat.
     */
    Doctor mDoctor;

    public static final String PARAM_DOCTOR_ID = "param_doctor_id";

    Unbinder mUnbinder;

    /**
     * Arguments are stored under the same keys that onCreateView reads back.
     */
    public static DiagnosisCallingConversitionFragment newInstance(int status, int doctorId, int questionId)
    {
        DiagnosisCallingConversitionFragment fragment = new DiagnosisCallingConversitionFragment();
        Bundle args = new Bundle();
        args.putInt("mOrderStatus", status);
        args.putInt("mDoctorId", doctorId);
        args.putInt("mQuestionId", questionId);
        fragment.setArguments(args);
        return fragment;
    }

    public DiagnosisCallingConversitionFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        DiagnosisCallingConversitionBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnosis_calling_conversition, container, false);
        // Binds mIvHead from the inflated root; the returned unbinder is released in
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, binding.getRoot());
        binding.setUiHolder(uiHolder);
        binding.setEvent(new ClickEvent());
        binding.stepView.stepTo(2);
        binding.progressStepV2.stepTo(3);
        // The delegate is set before either state is entered, because change2CallingStatus starts
        // the timer at once.
        waitingTimeUtils.setDelegate(timeCallBack);
        EventBus.getDefault().register(this);
        // The first state shown follows the status passed in: the call view during a call, else
        // the waiting view.
        if (getArguments() != null && getArguments().getInt("mOrderStatus") == Status.CALL_ING)
        {
            change2CallingStatus();
        }
        else
        {
            onWaitingBeenCalled();
        }
        mDoctorId = getArguments().getInt("mDoctorId");
        mQuestionId = getArguments().getInt("mQuestionId");
        // Runs after mDoctorId is read, since the request is built from it.
        initDoctor();
        return binding.getRoot();
    }

    @Override
    protected void onWaitingBeenCalled()
    {
        // Ignored during a call, so a late waiting event cannot pull the screen back from the call
        // view.
        if (mOrderStatus != Status.CALL_ING)
        {
            flushViewStatus(Status.CALL_WAIT);
        }
    }

    @Override
    protected void onConversationStart()
    {
        // The guard keeps the timer from being started again when the start event repeats.
        if (mOrderStatus != Status.CALL_ING)
        {
            change2CallingStatus();
        }
    }

    private void change2CallingStatus()
    {
        flushViewStatus(Status.CALL_ING);
        // Timer ticks reach timeCallBack, which overwrites the "00:00" set by flushViewStatus.
        waitingTimeUtils.start();
    }

    @Override
    protected void onConversationEnd()
    {
        // Payment opens only while the app is in the foreground; otherwise this screen stays as it
        // is.
        if (DuduDoctorApplication.getInstance().isAppForeground())
        {
            PaymentActivity.toHereNewTask(getActivity(),mQuestionId, mDoctorId);
            getActivity().finish();
        }
    }

    private void initDoctor()
    {
        // The subscription is kept so onDestroyView can cancel it. Errors are dropped, leaving the
        // doctor fields at their empty defaults.
        mDoctorSubscription = RestApi.getInstance().getDoctorDetail(mDoctorId).subscribe(new Subscriber<RestApiResponse<Doctor>>()
        {

            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onNext(RestApiResponse<Doctor> result)
            {
                // A null response or a null Result leaves mDoctor null, so toBrief shows its
                // fallback text.
                Doctor doctor = result == null ? null : result.Result;
                mDoctor = doctor;
                if(doctor != null)
                {
                    ImageLoader.newInstance(getActivity()).loadWithCircle(mIvHead, mDoctor.Head, R.drawable.ic_doctor_head);
                    // For example, the parts "A", "B" and "C" give "A B C"; a null part prints as
                    // "null".
                    uiHolder.setDocInfo(doctor.NickName +" "+doctor.DepartmentName + " "+doctor.ProfessionTitle);
                    uiHolder.setHospitalInfo(doctor.HospitalName);
                }
                setUserInfo();
            }
        });
    }
    private void setUserInfo()
    {
    }

    public Doctor getDoctor(){
        return mDoctor;
    }

    /**
     * Each setter stores the value, then calls notifyPropertyChanged with a fixed id so that the
     * binding refreshes the matching view.
     */
    public class UiHolder extends BaseObservable
    {
        @Bindable
        public String conversitionStatus = "";
        @Bindable
        public String conTimeOrPhone = "";
        @Bindable
        public int conTimeOrPhonDesVisible=View.VISIBLE;

        @Bindable
        public String docInfo = "";
        @Bindable
        public String hospitalInfo = "";

        public void setConversitionStatus(String conversitionStatus)
        {
            this.conversitionStatus = conversitionStatus;
            notifyPropertyChanged(6);
        }

        /**
         * Sets the visibility before the text, both through private setters, so callers change the
         * pair together.
         */
        public void set(int visibility,String number)
        {
            setConTimeOrPhonDesVisible(visibility);
            setConTimeOrPhone(number);
        }

        private void setConTimeOrPhone(String conTimeOrPhone)
        {
            this.conTimeOrPhone = conTimeOrPhone;
            notifyPropertyChanged(5);
        }

        private void setConTimeOrPhonDesVisible(int conTimeOrPhonDesVisible)
        {
            this.conTimeOrPhonDesVisible = conTimeOrPhonDesVisible;
            notifyPropertyChanged(4);
        }

        public void setDocInfo(String docInfo)
        {
            this.docInfo = docInfo;
            notifyPropertyChanged(8);
        }

        public void setHospitalInfo(String hospitalInfo)
        {
            this.hospitalInfo = hospitalInfo;
            notifyPropertyChanged(12);
        }
    }

    public class ClickEvent
    {
        public void toProblem(View view)
        {
            // The centered dialog's layoutView is used right after construction to wire the close
            // button and the list.
            final BaseDialog bd = new BaseDialog(getActivity(), Gravity.CENTER, -1, -1, R.style.DialogAnimationFromBottom)
            {
                @Override
                public int setContentView()
                {
                    return R.layout.dialog_consult_problem;
                }

                @Override
                public List<Integer> setGoneViewList()
                {
                    return null;
                }
            };
            bd.layoutView.findViewById(R.id.btn_colse).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    bd.dialog.dismiss();
                }
            });

            RecyclerView recyclerView = (RecyclerView) bd.layoutView.findViewById(R.id.recyclerView);
            // List rows come straight from the string-array resource, one row per entry, in order.
            String[] info = getResources().getStringArray(R.array.data_problems);
            SuperAdapter<String> adapter = new SuperAdapter<String>(getContext(), Arrays.asList(info), R.layout.item_consult_problem)
            {
                @Override
                public void convert(BaseViewHolder holder, int position)
                {
                    holder.setText(R.id.tv_item, getItem(position));
                }
            };
            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(lm);
            recyclerView.setAdapter(adapter);
        }

        public void toBrief(View view)
        {
            final BaseDialog bd = new BaseDialog(getActivity(), Gravity.CENTER, -1, -1, R.style.DialogAnimationFromBottom)
            {
                @Override
                public int setContentView()
                {
                    return R.layout.dialog_doctor_profile;
                }

                @Override
                public List<Integer> setGoneViewList()
                {
                    return null;
                }
            };
            bd.layoutView.findViewById(R.id.btn_colse).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    bd.dialog.dismiss();
                }
            });

            TextView tvDocProfile = (TextView) bd.layoutView.findViewById(R.id.tv_doc_profile);
            // This fallback text is shown while mDoctor is null or its Brief is empty.
            String desc = "医生资料正在审核中";
            if(mDoctor != null && ! TextUtils.isEmpty(mDoctor.Brief))
            {
                desc = mDoctor.Brief;
            }
            tvDocProfile.setText(desc);
        }
    }

    /**
     * Work happens only on a change of status, so repeating the same status does nothing. CALL_END
     * opens the status update screen and leaves the UiHolder fields as they were. Any other value
     * only records the status.
     */
    private void flushViewStatus(int status)
    {
        if (mOrderStatus != status)
        {
            mOrderStatus = status;
            if (status == Status.CALL_WAIT)
            {
                uiHolder.setConversitionStatus(getString(R.string.text_call_pre));
                uiHolder.set(View.VISIBLE, "4000000000");
            }
            else if (status == Status.CALL_ING)
            {
                uiHolder.setConversitionStatus(getString(R.string.text_call_ing));
                uiHolder.set(View.GONE, "00:00");
            }
            else if (status == Status.CALL_END)
            {
                startActivity(StatusUpdateActivity.getIntent(getActivity(), mQuestionId));
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        // mUnbinder.unbind nulls mIvHead, and the doctor request is then unsubscribed so a late
        // onNext cannot load an image into the cleared field.
        mUnbinder.unbind();
        waitingTimeUtils.cancel();
        if (mDoctorSubscription != null)
        {
            mDoctorSubscription.unsubscribe();
        }
        // Matches the registration in onCreateView, so each view lifetime registers and
        // unregisters once.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The order statuses read from the arguments and handled by flushViewStatus.
     */
    public interface Status
    {
        int CALL_WAIT = 0;
        int CALL_ING = 1;
        int CALL_END = 2;
    }

    /**
     * Set on waitingTimeUtils in onCreateView; it fires only after start is called in
     * change2CallingStatus.
     */
    WaitingTimeUtils.IOnTimeCallBack timeCallBack = new WaitingTimeUtils.IOnTimeCallBack()
    {

        @Override
        public void onTime(long space)
        {
            // space is in milliseconds. For example, 65000 gives "01:05". The minutes wrap back to
            // 00 after an hour.
            uiHolder.setConTimeOrPhone(String.format("%02d:%02d", space / 60000 % 60, space / 1000 % 60));
        }
    };
}
