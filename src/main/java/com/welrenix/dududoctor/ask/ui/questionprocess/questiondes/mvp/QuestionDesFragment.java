/*
 * Collects a patient's question before a doctor call: phone number, illness description, age,
 * gender, department and optional photos or video. The view is built in onCreateView from a
 * DiagnosisDesParam argument, cached answers and a default department. Each text change or
 * selection re-runs initSubmitButtonState to enable or disable the call button. Contact picking
 * and question submission go through the QuestionDesContract presenter, which reports back through
 * receivePhoneNum and onSubmitQuestionComplete. A successful submit saves phone, age and gender
 * for the next visit and moves to the waiting-call screen; a failed one is routed by its error
 * status.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.mvp;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.ask.entity.DiagnosisDesParam;
import com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.ask.entity.QuestionCommitParam;
import com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.outservice.DiagnosisOutServiceFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.AgesListDialogFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.DepartmentListFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.view.ProgressStepViewV2;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.view.ProgressStepView;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.PhotoChoosedFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionDesFragment extends BaseFragment implements QuestionDesContract.View,
        AgesListDialogFragment.OnFragmentInteractionListener,
        View.OnClickListener{
    /**
     * Bundle key under which newInstance stores the DiagnosisDesParam read back in onCreateView.
     */
    public static final String EXTRA_DiagnosisDesParam = "DiagnosisDesParam";
    /**
     * Request codes handed to startActivityForResult; openContactBook uses whatever code the
     * presenter passes, and results come back through onActivityResult.
     */
    public static final int GOTO_IMAGE_CAPTURE = 1;
    public static final int GOTO_PHOTO_GALLERY = 2;
    public static final int GOTO_VALIDATE_PHONE = 3;
    public static final int GOTO_PHONE_BOOK = 4;
    /**
     * Upper bound shown in the character counter and checked on the call button; the EditText
     * filter repeats the same 200 as a literal.
     */
    public static final int MAX_INPUT_LENGTH = 200;
    ProgressStepView mStepView;
    ProgressStepViewV2 mProgressStepV2;
    EditText mEtPhoneNumber;
    ImageButton mBtnClear;
    ImageButton mBtnPhoneBook;
    EditText mEtIllnessDes;
    TextView mTvDesToast;
    Button mBtnCallDoc;
    RadioButton mRbFemale;
    RadioButton mRbMale;
    TextView mViewChooseAge;
    TextView mViewMoneyTip;
    RadioGroup mRadiogroup;
    ScrollView mScrollView;
    TextView mTvDepartment;

    private QuestionDesContract.Presenter mPresenter;
    /**
     * Position of department inside departments, kept in step by departmentInit and the department
     * list listener.
     */
    private int selectedIndex;
    private Department department;
    private ArrayList<Department> departments;
    /**
     * Age in months, set from the cached age string, the age event or onChoosedAge.
     */
    private int mAge;
    private String doctorName;
    private DignosisPaymentInfo dignosisPaymentInfo;
    /**
     * Built once per view creation and filled in two stages: ids from the arguments now, user
     * input in callDoc.
     */
    private QuestionCommitParam mQuestionCommitParam;

    public static QuestionDesFragment newInstance(DiagnosisDesParam param) {
        QuestionDesFragment fragment = new QuestionDesFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DiagnosisDesParam, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first because every later step reads the view fields it assigns.
        View view = inflater.inflate(R.layout.fragment_question_des, container, false);
        initView(view);
        EventBus.getDefault().register(this);
        DiagnosisDesParam param = getArguments().getParcelable(EXTRA_DiagnosisDesParam);

        // The department id set here is later overwritten in callDoc by the department chosen on
        // screen.
        mQuestionCommitParam = new QuestionCommitParam();
        mQuestionCommitParam.DepartmentId = param.departmentId;
        mQuestionCommitParam.FeaturesId = param.featureId;
        mQuestionCommitParam.SpecialDoctorId = param.doctorId;
        doctorName = param.doctorName;
        // Payment info is read from a static on SubmitQuestionCheckActivity; when that is null and
        // state was saved, the JSON written by onSaveInstanceState restores it.
        dignosisPaymentInfo = SubmitQuestionCheckActivity.dignosisPaymentInfo;
        if (dignosisPaymentInfo == null && savedInstanceState != null){
            String dignosisPaymentInfoJson = savedInstanceState.getString("DignosisPaymentInfo");
            if (!TextUtils.isEmpty(dignosisPaymentInfoJson)){
                //恢复现场
                dignosisPaymentInfo = new Gson().fromJson(dignosisPaymentInfoJson, DignosisPaymentInfo.class);
            }
        }
        // Sets both progress indicators to fixed positions; the V2 back arrow asks for
        // confirmation instead of leaving directly.
        mStepView.stepTo(0);
        mProgressStepV2.stepTo(1);
        mProgressStepV2.setOnNavagationPressedCallback(new ProgressStepViewV2.OnNavagationPressedCallback() {
            @Override
            public boolean onNavagationBackPrePressed() {
                onPreFragmentBackPressed(true);
                return true;
            }
        });
        String btnText = getString(R.string.btn_call_doc);
        if (!TextUtils.isEmpty(param.doctorName)){
            btnText = getString(R.string.btn_call_doc_new, param.doctorName);
        }
        // Applies the default department through the same listener the picker uses, so the label
        // and the analytics event match a manual choice; the listener field is initialised at
        // construction, before this runs.
        departmentInit();
        listener.onItemSelected(selectedIndex, department);
        String tipContent = "咨询费用--.-元";
        // PayMoney is divided by 100 as a float, so 1500 shows as 15.0; without payment info the
        // placeholder with dashes stays.
        if (dignosisPaymentInfo != null){
            tipContent = "咨询费用" + dignosisPaymentInfo.PayMoney * 1.0f / 10 / 10 + "元";
        }
        mViewMoneyTip.setText(tipContent);
        SpannableString ss = new SpannableString(btnText);
        ss.setSpan(new RelativeSizeSpan(0.3f), btnText.length(), btnText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBtnCallDoc.setText(ss);

        // Restores the phone, age and gender before the listeners below are attached, so the
        // gender check here does not trigger the radio group callback.
        initCacheData();
        mEtPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes can arrive while the activity is closing; skipping then avoids
                // touching views that are being torn down.
                if (getActivity().isFinishing()){
                    return;
                }
                if (hasFocus && mEtPhoneNumber.getText().toString().trim().length() > 0){
                    mBtnClear.setVisibility(View.VISIBLE);
                }else {
                    mBtnClear.setVisibility(View.GONE);
                }
            }
        });
        mEtIllnessDes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Once the description exceeds five lines, the outer ScrollView is told not to
                // steal the gesture so the EditText can scroll its own text; returning false keeps
                // normal touch handling.
                if (mEtIllnessDes.getLineCount() > 5){
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                initSubmitButtonState();
            }
        });

        // On recreation the child fragment manager restores the photo fragment itself, so adding
        // it again would stack a second one in the container.
        if (savedInstanceState == null){
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frag_photo_container, PhotoChoosedFragment.newInstance(true))
                    .commit();
        }

        //设置最大输入200字
        mEtIllnessDes.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
        // Runs once so the counter and button reflect the restored text before any edit.
        initSubmitButtonState();

        return view;
    }

    /**
     * Binds views through the $ helper and routes all clickable sections to onClick; the same
     * TextWatcher serves both text fields.
     */
    private void initView(View view) {
        mStepView = (ProgressStepView) $(view, R.id.stepView);
        mProgressStepV2 = (ProgressStepViewV2) $(view, R.id.progressStepV2);
        mEtPhoneNumber = (EditText) $(view, R.id.et_phone_number);
        mBtnClear = (ImageButton) $(view, R.id.btn_clear);
        mBtnPhoneBook = (ImageButton) $(view, R.id.btn_phone_book);
        mEtIllnessDes = (EditText) $(view, R.id.et_illness_des);
        mTvDesToast = (TextView) $(view, R.id.tv_input_count);
        mBtnCallDoc = (Button) $(view, R.id.btn_call_doc);
        mRbFemale = (RadioButton) $(view, R.id.rb_female);
        mRbMale = (RadioButton) $(view, R.id.rb_male);
        mViewChooseAge = (TextView) $(view, R.id.view_choose_age);
        mViewMoneyTip = (TextView) $(view, R.id.view_money_tip);
        mRadiogroup = (RadioGroup) $(view, R.id.radiogroup);
        mScrollView = (ScrollView) $(view, R.id.scroll_view);
        mTvDepartment = (TextView) $(view, R.id.tv_department);

        $(view, R.id.btn_phone_book).setOnClickListener(this);
        $(view, R.id.view_choose_age).setOnClickListener(this);
        $(view, R.id.btn_call_doc).setOnClickListener(this);
        $(view, R.id.view_money_tip).setOnClickListener(this);
        $(view, R.id.btn_clear).setOnClickListener(this);
        $(view, R.id.section_department).setOnClickListener(this);

        mEtIllnessDes.addTextChangedListener(etTextWatcher);
        mEtPhoneNumber.addTextChangedListener(etTextWatcher);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the payment info is saved; other fields are rebuilt from arguments and caches in
        // onCreateView.
        if (dignosisPaymentInfo != null){
            outState.putString("DignosisPaymentInfo", new Gson().toJson(dignosisPaymentInfo));
        }
    }

    /**
     * Returns the child fragment added in onCreateView, or restored by the system, looked up by
     * its container id.
     */
    private PhotoChoosedFragment getPhotoChoosedFragment(){
        int photoContainerId = R.id.frag_photo_container;
        return (PhotoChoosedFragment)getChildFragmentManager().findFragmentById(photoContainerId);
    }

    private void initCacheData() {
        // The last submitted phone number wins; the patient's own mobile is used only when no
        // number was cached.
        String phoneStr = LocalPrivateConfig.getInstance().getString("LastPhoneNumber", null);
        if (TextUtils.isEmpty(phoneStr) && getPatient() != null){
            phoneStr = getPatient().Mobile;
        }
        if (!TextUtils.isEmpty(phoneStr)){
            mEtPhoneNumber.setText(phoneStr);
            mEtPhoneNumber.setSelection(phoneStr.length());
            mBtnClear.setVisibility(View.VISIBLE);
        }

        String ageStr = LocalPublicConfig.getInstance().getQuestionDesAgeStr();
        if (!TextUtils.isEmpty(ageStr)){
            mViewChooseAge.setText(ageStr);
            mAge = AgesListDialogFragment.getAgeOfMonth(ageStr);
        }

        // Gender is stored as a child index of the radio group; getChildAt returns null for an
        // index out of range, such as -1 saved when nothing was checked, so no button is checked
        // then.
        int gender = LocalPublicConfig.getInstance().getQuestionDesGender();
        View child = mRadiogroup.getChildAt(gender);
        if (child != null){
            int id = child.getId();
            mRadiogroup.check(id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread when the age dialog posts its choice; unlike
     * onChoosedAge it also updates the label and the button state.
     */
    public void onEventMainThread(AgesListDialogFragment.OnChoosedAgeEvent event){
        mAge = event.ageOfMonth;
        mViewChooseAge.setText(event.ageStr);
        initSubmitButtonState();
    }

    private void departmentInit() {
        // Builds the list only once per fragment instance; pair.first is the preselected index
        // into pair.second.
        if (departments == null || departments.isEmpty()){
            int expandStatus = LocalPublicConfig.getInstance().getExpandStatus();
            Pair<Integer, ArrayList<Department>> pair = DepartmentListFragment.initDepartments(expandStatus, getResources());
            departments = pair.second;
            selectedIndex = pair.first;
            department = departments.get(selectedIndex);
        }
    }

    /**
     * Enables the call button only when the phone is non-empty, a department is set and the
     * trimmed description has at least one character; e.g. phone filled, department set,
     * description "  " gives count 0 and a disabled button.
     */
    private void initSubmitButtonState(){
        setInputCountViewVisible();
        int count = mEtIllnessDes.getText().toString().trim().length();
        boolean isPhoneValide = true;
        String phone = mEtPhoneNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)){
            isPhoneValide = false;
        }
        isPhoneValide |= department == null;
        isPhoneValide |= count < 1;
        mBtnCallDoc.setEnabled(!isPhoneValide);
        // The counter uses the trimmed length, so leading and trailing spaces are not counted.
        mTvDesToast.setText(String.format(getString(R.string.tips_count_input), count, MAX_INPUT_LENGTH));
    }


    private void setInputCountViewVisible() {
        if (mTvDesToast.getVisibility() != View.VISIBLE){
            mTvDesToast.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the system picker over phone-number rows; the chosen row returns through
     * onActivityResult to the presenter.
     */
    @Override
    public void openContactBook(int requestCode) {
        Intent intent = new Intent();
        /* 调用手机联系人*/
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public ContentResolver getContentResolver() {
        return getActivity().getContentResolver();
    }

    @Override
    public void onSubmitQuestionComplete(RestApiResponse<Question> result) {
        // The network reply may arrive after the user has left; in that case nothing is shown or
        // saved.
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        handleSubmitSuccess(result);
    }

    private void handleSubmitSuccess(RestApiResponse<Question> result) {
        // A non-null Result means the question was created; otherwise the error code decides the
        // next screen.
        Question question = result.Result;
        if (question != null){
            // Caches phone, age text and gender index only on success, so a failed attempt does
            // not replace the previous values.
            DiagnosisWaitingCallActivity.intent2Here(getActivity(), question.QuestionId, doctorName);
            getActivity().finish();
            LocalPrivateConfig.getInstance().putLong("SubmitTime", System
                    .currentTimeMillis());
            LocalPrivateConfig.getInstance().putString("LastPhoneNumber", mEtPhoneNumber
                    .getText().toString());
            LocalPublicConfig.getInstance().setQuestionDesAgeStr(mViewChooseAge.getText().toString());
            LocalPublicConfig.getInstance().setQuestiondesGender(mRadiogroup.indexOfChild(mRadiogroup.findViewById(mRadiogroup.getCheckedRadioButtonId())));
        }else {
            // Statuses 2, 3 and 6 restart the check and close this screen; 4, 5 and 8 restart it
            // but keep this screen open; 0 opens login, 1 the out-of-service page, and any other
            // status does nothing.
            int status = CheckStatusForService.getType(result.ErrorCode);
            if (status == 0){
                CommonIntentUtils.startLoginActivity(getContext(), null);
            }else if(6 == status){
                SubmitQuestionCheckActivity.submitQuestion(getContext());
                getActivity().finish();
            }else if (1 == status){
                SingleFragmentActivity.openPage(getActivity(), false, DiagnosisOutServiceFragment.class, null);
                getActivity().finish();
            }else if (2 == status){
                SubmitQuestionCheckActivity.submitQuestion(getContext());
                getActivity().finish();
            }else if (3 == status){
                SubmitQuestionCheckActivity.submitQuestion(getContext());
                getActivity().finish();
            }else if (4 == status || 8 == status){
                SubmitQuestionCheckActivity.submitQuestion(getContext());
            }else if (5 == status){
                SubmitQuestionCheckActivity.submitQuestion(getContext());
            }
        }
    }

    @Override
    public void receivePhoneNum(String phone) {
        // An empty result shows the contact-permission message rather than clearing the field.
        if (TextUtils.isEmpty(phone)){
            showToast(R.string.text_contact_permission);
        }else {
            mEtPhoneNumber.setText(phone);
            mEtPhoneNumber.setSelection(phone.length());
        }
    }

    @Override
    public void setPresenter(QuestionDesContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so mPresenter must be set through setPresenter before a
        // result can arrive.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChoosedAge(int ageOfMonth) {
        // Updates only the stored age; the label and button are refreshed by the EventBus event
        // instead.
        mAge = ageOfMonth;
    }

    /**
     * Always returns true so the caller treats back as handled; only the dialog choice with index
     * 0 finishes the activity, any other choice just dismisses it.
     */
    public boolean onPreFragmentBackPressed(boolean isHome){
        DialogUtils.showCustomDialogV2(getContext(), null, "真的要放弃本次咨询吗？",
                1, "继续提问", "稍后再问",
                false, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog, int req ,int which) {
                        dialog.dismiss();
                        if (which == 0){
                            getActivity().finish();
                        }
                    }
                }, 1);
        return true;
    }

    TextWatcher etTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit in either field re-checks the button, and the clear button tracks whether
            // the trimmed phone text is empty.
            initSubmitButtonState();
            //清除电话
            String phone = mEtPhoneNumber.getText().toString().trim();
            mBtnClear.setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard for both fields so it does not stay open after the view is gone.
        InputMethodUtils.hide(getContext(), mEtIllnessDes);
        InputMethodUtils.hide(getContext(), mEtPhoneNumber);
    }

    private DepartmentListFragment.OnItemSelectListener listener = new DepartmentListFragment.OnItemSelectListener() {
        @Override
        public void onItemSelected(int selected, Department dd) {
            selectedIndex = selected;
            department = dd;
            // Shared by departmentInit and the picker dialog; each selection also sends an
            // analytics event with the department name.
            mTvDepartment.setText(department.DepartmentName);
            HashMap<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("DepartmentName", department.DepartmentName);
            UmengEventHandler.submitEvent(getContext(), "QQSymptomDepartmentChoice", eventParams);
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_phone_book){
            mPresenter.choosePhoneNum();
        }else if (viewId == R.id.view_choose_age){
            AgesListDialogFragment fragment = AgesListDialogFragment.newInstance(mViewChooseAge.getText().toString());
            fragment.show(getActivity().getSupportFragmentManager(), "AgesListDialogFragment");
        }else if (viewId == R.id.btn_call_doc){
            // Checks the trimmed length against MAX_INPUT_LENGTH before submitting; longer text
            // shows a message and nothing is sent.
            if (mEtIllnessDes.getText().toString().trim().length() > MAX_INPUT_LENGTH){
                showToast("字数超出限制，请删减");
            }else {
                callDoc();
            }
        }else if (viewId == R.id.view_money_tip){
            DialogUtils.showCustomDialogV2(getContext(), getString(R.string.title_service_tip), getString(R.string.text_service_tip),
                    1, "确认", null, true, null, 0);
        }else if (viewId == R.id.btn_clear){
            mEtPhoneNumber.setText("");
        }else if (viewId == R.id.section_department){
            // The picker receives the current index and list and reports back through listener,
            // which updates selectedIndex and department.
            DepartmentListFragment departmentListFragment = DepartmentListFragment.newInstance(selectedIndex, departments);
            departmentListFragment.setTargetFragment(this, 0);
            departmentListFragment.setOnItemSelectListener(listener);
            departmentListFragment.show(getFragmentManager(), "DepartmentListFragment");
        }

    }

    private void callDoc(){
        // Description and phone are sent untrimmed, while the button check used trimmed values.
        mQuestionCommitParam.Description = mEtIllnessDes.getText().toString();
        mQuestionCommitParam.CallTelephone = mEtPhoneNumber.getText().toString();
        mQuestionCommitParam.UserId = getPatient().UserId;
        mQuestionCommitParam.DepartmentId = department.DepartmentId;
        // Photos and video come from the child photo fragment at the moment of submission; the
        // presenter's reply returns through onSubmitQuestionComplete.
        mPresenter.submitQuestion(getContext(), getPhotoChoosedFragment().getChoosedPhotos(), getPhotoChoosedFragment().getChoosedVideo(), mQuestionCommitParam);
    }

}
