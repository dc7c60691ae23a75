/*
 * Shows the question-description step of consulting a doctor and submits the question.
 * `onCreateView` builds a commit parameter from the fragment arguments, chooses a default
 * department, shows the fee, prefills the phone number and adds a photo picker child fragment.
 * Edits, gender changes and age events from `EventBus` re-run `initSubmitButtonState`, which keeps
 * the call button enabled only while a phone number, a department and a non-blank description are
 * present. The call button hands the form, photos and video to the presenter.
 * `onSubmitQuestionComplete` either moves to the waiting screen and caches the inputs, or routes
 * by the status mapped from the error code. The presenter must be set through `setPresenter`
 * before any click or activity result reaches it.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes.mvp;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.util.Pair;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.common.LocalPublicConfig;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.CheckStatusForService;
import com.welrenix.dududoctor.entity.Department;
import com.welrenix.dududoctor.entity.DiagnosisDesParam;
import com.welrenix.dududoctor.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.entity.Question;
import com.welrenix.dududoctor.entity.QuestionCommitParam;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.ui.base.PhotoChoosedFragment;
import com.welrenix.dududoctor.ui.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.login.LoginActivity;
import com.welrenix.dududoctor.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.outservice.DiagnosisOutServiceFragment;
import com.welrenix.dududoctor.ui.questionprocess.questiondes.AgesListDialogFragment;
import com.welrenix.dududoctor.ui.questionprocess.questiondes.DepartmentListFragment;
import com.welrenix.dududoctor.ui.questionprocess.view.ProgressStepViewV2;
import com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.utils.DialogUtils;
import com.welrenix.dududoctor.utils.InputMethodUtils;
import com.welrenix.dududoctor.view.ProgressStepView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionDesFragment extends BaseFragment implements QuestionDesContract.View, AgesListDialogFragment.OnFragmentInteractionListener {
    private Unbinder mUnbinder;

    @BindView(R.id.stepView)
    ProgressStepView mStepView;
    @BindView(R.id.progressStepV2)
    ProgressStepViewV2 mProgressStepV2;
    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @BindView(R.id.btn_clear)
    ImageButton mBtnClear;
    @BindView(R.id.btn_phone_book)
    ImageButton mBtnPhoneBook;
    @BindView(R.id.et_illness_des)
    EditText mEtIllnessDes;
    @BindView(R.id.tv_input_count)
    TextView mTvDesToast;
    @BindView(R.id.btn_call_doc)
    Button mBtnCallDoc;
    @BindView(R.id.rb_female)
    RadioButton mRbFemale;
    @BindView(R.id.rb_male)
    RadioButton mRbMale;
    @BindView(R.id.view_choose_age)
    TextView mViewChooseAge;
    @BindView(R.id.view_money_tip)
    TextView mViewMoneyTip;
    @BindView(R.id.radiogroup)
    RadioGroup mRadiogroup;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.tv_department)
    TextView mTvDepartment;

    /**
     * Created in `onCreateView` from the arguments; the description, phone, user and department
     * fields are filled in only when the call button is pressed.
     */
    private QuestionCommitParam mQuestionCommitParam;
    private String doctorName;
    /**
     * Shared by the department picker dialog and `onCreateView`, which calls it once with the
     * default department. Each call stores the index and department, updates the label and sends
     * an analytics event carrying the department name.
     */
    private DepartmentListFragment.OnItemSelectListener listener = new DepartmentListFragment.OnItemSelectListener() {
        @Override
        public void onItemSelected(int selectedIndex, Department department) {
            QuestionDesFragment.this.selectedIndex = selectedIndex;
            QuestionDesFragment.this.department = department;
            mTvDepartment.setText(department.DepartmentName);
            HashMap<String ,String> params = new HashMap<>();
            params.put("DepartmentName",department.DepartmentName);
            UmengEventHandler.submitEvent(getContext(), "QQSymptomDepartmentChoice",params);
        }
    };
    private ArrayList<Department> departments;
    /**
     * Index of the chosen department in `departments`; it is passed back to the picker so the
     * picker opens on the current choice.
     */
    private int selectedIndex;
    private Department department;
    public static final String EXTRA_DiagnosisDesParam="DiagnosisDesParam";
    /**
     * A single limit used by the description's length filter, by the submit-time length check and
     * by the counter text.
     */
    public static final int MAX_INPUT_LENGTH = 200;

    /**
     * The argument must be non-null, because `onCreateView` reads its fields without a null check.
     */
    public static QuestionDesFragment newInstance(DiagnosisDesParam diagnosisDesParam) {

        QuestionDesFragment fragment = new QuestionDesFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelable(EXTRA_DiagnosisDesParam,diagnosisDesParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final int GOTO_IMAGE_CAPTURE = 1;
    public static final int GOTO_PHOTO_GALLERY = 2;
    public static final int GOTO_VALIDATE_PHONE = 3;
    public static final int GOTO_PHONE_BOOK = 4;
    private QuestionDesContract.Presenter mPresenter;
    private int mAge;

    private DignosisPaymentInfo dignosisPaymentInfo;

    public QuestionDesFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_des, container, false);

        mUnbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // Read again on every view creation, so the commit parameter is rebuilt each time from the
        // arguments.
        DiagnosisDesParam diagnosisDesParam = getArguments().getParcelable(QuestionDesFragment.EXTRA_DiagnosisDesParam);

        mQuestionCommitParam = new QuestionCommitParam();
        // The department id given here is overwritten at submit time by the department chosen in
        // the picker.
        mQuestionCommitParam.DepartmentId = diagnosisDesParam.departmentId;
        mQuestionCommitParam.FeaturesId = diagnosisDesParam.featureId;
        mQuestionCommitParam.SpecialDoctorId = diagnosisDesParam.doctorId;

        doctorName = diagnosisDesParam.doctorName;

        //读取到了dignosisPaymentInfo则直接获取
        dignosisPaymentInfo=DuduDoctorApplication.dignosisPaymentInfo;
        //如果没读取到且savedInstanceState不为空，则从保存的状态中恢复dignosisPaymentInfo
        if(dignosisPaymentInfo==null&&savedInstanceState!=null){
            // Filled by `onSaveInstanceState` as JSON; it is used only when the application-level
            // payment info is null.
            String snapShotDignosisPayment = savedInstanceState.getString("DignosisPaymentInfo");
            if(!TextUtils.isEmpty(snapShotDignosisPayment)){
                dignosisPaymentInfo=new Gson().fromJson(snapShotDignosisPayment,DignosisPaymentInfo.class);
            }
        }

        //下一进度步骤
        mStepView.stepTo(0);
        // `stepTo(1)` marks this screen's place in the step indicator. The back callback below
        // shows the abandon dialog and always reports the press as handled.
        mProgressStepV2.stepTo(1);
        mProgressStepV2.setOnNavagationPressedCallback(new ProgressStepViewV2.OnNavagationPressedCallback() {
            @Override
            public boolean onNavagationBackPrePressed() {
                return onPreFragmentBackPressed(true);
            }
        });

        String text = getString(R.string.btn_call_doc);
        // With a doctor name, the button text comes from the formatted string resource that takes
        // the name.
        if (!TextUtils.isEmpty(diagnosisDesParam.doctorName)) {
            text = getString(R.string.btn_call_doc_new, diagnosisDesParam.doctorName);
        }

        // Loads the department list only when none is held, so on view re-creation the fragment
        // keeps the user's earlier choice; the listener then re-applies it to the new label.
        departmentInit();
        listener.onItemSelected(selectedIndex, department);

        String des = "咨询费用--.-元";
        if (dignosisPaymentInfo != null) {
            // The stored amount is divided by 10 twice as a float, so a `PayMoney` of 1990 gives
            // 1990.0 / 10 / 10 = 19.9 and the text 咨询费用19.9元.
            des = "咨询费用" + dignosisPaymentInfo.PayMoney * 1.0f / 10 / 10 + "元";
        }
        mViewMoneyTip.setText(des);

        SpannableString ss = new SpannableString(text);
        ss.setSpan(new RelativeSizeSpan(0.3f), text.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBtnCallDoc.setText(ss);

        initCacheData();

        mEtPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus change can fire while the activity is closing; returning early avoids
                // touching the button then.
                if (getActivity().isFinishing()) {
                    return;
                }
                // The clear button shows only while the phone box has focus and holds non-blank
                // text.
                if (hasFocus
                        && mEtPhoneNumber.getText().toString().trim()
                        .length() > 0)
                    mBtnClear.setVisibility(View.VISIBLE);
                else
                    mBtnClear.setVisibility(View.GONE);
            }
        });

        mEtIllnessDes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Once the description grows past 5 lines, the parent scroll view is told not to
                // take the touch, so the text box can scroll itself. Returning false leaves normal
                // touch handling to the text box.
                if (mEtIllnessDes.getLineCount() > 5)
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Changing gender re-evaluates the submit state and counter.
        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                initSubmitButtonState();
            }
        });

        // The photo picker is added only on a fresh creation; after a restore, the fragment
        // manager brings back the existing child, so adding again would create a second one.
        if (savedInstanceState == null)
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frag_photo_container, PhotoChoosedFragment.newInstance(true))
                    .commit();

        mEtIllnessDes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});

        // Sets the initial button state and counter before the user types anything.
        initSubmitButtonState();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dignosisPaymentInfo != null) {
            // Saves the payment info so that a re-created view can restore the fee when the
            // application-level copy is null.
            outState.putString("DignosisPaymentInfo", new Gson().toJson(dignosisPaymentInfo));
        }
    }

    /**
     * Found by container id; this assumes the child added in `onCreateView` is present.
     */
    private PhotoChoosedFragment getPhotoChoosedFragment() {
        return (PhotoChoosedFragment) getChildFragmentManager().findFragmentById(R.id.frag_photo_container);
    }

    /**
     * Prefers the number saved after the last successful submit, then the patient's mobile number.
     * Example: with nothing saved and a patient mobile of 13800000000, the box shows that number
     * with the cursor at the end and the clear button visible.
     */
    private void initCacheData() {
        String phoneNumber = LocalConfig.getString("LastPhoneNumber", null);
        if (TextUtils.isEmpty(phoneNumber)){
            if (getPatient() != null){
                phoneNumber = getPatient().Mobile;
            }
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            mEtPhoneNumber.setText(phoneNumber);
            mEtPhoneNumber.setSelection(phoneNumber.length());
            mBtnClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // `EventBus` registration happens in `onCreateView` and is removed here in `onDestroy`.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by `EventBus` on the main thread when the age dialog posts its event; it stores the
     * age in months, shows the label and re-checks the button.
     */
    public void onEventMainThread(AgesListDialogFragment.OnChoosedAgeEvent event) {
        mAge = event.ageOfMonth;
        mViewChooseAge.setText(event.ageStr);
        initSubmitButtonState();
    }

    @OnClick({R.id.btn_call_doc, R.id.section_department, R.id.btn_clear, R.id.btn_phone_book, R.id.view_choose_age, R.id.view_money_tip})
    public void onViewClick(View view) {
        switch (view.getId()){
            case R.id.btn_call_doc:
                // The length check uses the trimmed text, but the untrimmed text is the part sent
                // as the description.
                String content = mEtIllnessDes.getText().toString().trim();
                if (content.length() > MAX_INPUT_LENGTH){
                    showToast("字数超出限制，请删减");
                } else {
                    mQuestionCommitParam.Description = mEtIllnessDes.getText().toString();
                    mQuestionCommitParam.CallTelephone = mEtPhoneNumber.getText().toString();
                    mQuestionCommitParam.UserId = getSession().userId;
                    // The department comes from the selection listener, which has always run once
                    // by now, because `onCreateView` calls it.
                    mQuestionCommitParam.DepartmentId = department.DepartmentId;
                    // Photos and video are read from the child picker at the moment of the click.
                    // The result comes back through `onSubmitQuestionComplete`.
                    mPresenter.submitQuestion(getContext(), getPhotoChoosedFragment().getChoosedPhotos(), getPhotoChoosedFragment().getChoosedVideo(), mQuestionCommitParam);
                }
                break;
            case R.id.section_department:
                // The current list and index are passed so the dialog highlights the existing
                // choice; its selection flows back through `listener`.
                DepartmentListFragment departmentListFragment = DepartmentListFragment.newInstance(selectedIndex, departments);
                departmentListFragment.setTargetFragment(this,0);
                departmentListFragment.setOnItemSelectListener(listener);
                departmentListFragment.show(getFragmentManager(),"DepartmentListFragment");
                break;
            case R.id.btn_clear:
                mEtPhoneNumber.setText("");
                break;
            case R.id.btn_phone_book:
                // The presenter decides how to pick a number; it comes back through
                // `openContactBook` and, after the activity result, through `receivePhoneNum`.
                mPresenter.choosePhoneNum();
                break;
            case R.id.view_choose_age:
                AgesListDialogFragment ageListFragment = AgesListDialogFragment.newInstance(mViewChooseAge.getText().toString());
                // Shown on the activity's fragment manager. The chosen age returns as an
                // `EventBus` event handled by `onEventMainThread`.
                ageListFragment.show(getActivity().getSupportFragmentManager(), "AgesListDialogFragment");
                break;
            case R.id.view_money_tip:
                DialogUtils.showCustomDialogV2(getContext(), getString(R.string.title_service_tip), getString(R.string.text_service_tip), 1, "确认", null, true, null, 0);
                break;
        }
    }

    /**
     * Runs only when the list is null or empty. `initDepartments` returns the default index with
     * the list, and `department` is taken at that index.
     */
    private void departmentInit() {
        if (departments == null || departments.isEmpty()){
            Pair<Integer,ArrayList<Department>> pair = DepartmentListFragment.initDepartments(LocalPublicConfig.getInstance().getExpandStatus(), getResources());
            departments = pair.second;
            selectedIndex = pair.first;
            department = departments.get(selectedIndex);
        }
    }

    @OnTextChanged({R.id.et_phone_number,R.id.et_illness_des})
    public void onEditTextChanged(CharSequence text) {
        initSubmitButtonState();

        // Despite the name, `empty` is true when the trimmed phone text is non-blank, and the
        // clear button is shown in that case.
        boolean empty = mEtPhoneNumber.getText().toString().trim().length() > 0;
        mBtnClear.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Disabled if the trimmed phone is empty, no department is set, or the trimmed description has
     * zero characters. Example: a phone of "   " with any description disables the button. The
     * counter is formatted from the trimmed count and 200.
     */
    private void initSubmitButtonState() {
        setInputCountViewVisible();
        int inputCount = this.mEtIllnessDes.getText().toString().trim().length();
        boolean btnDisable = TextUtils.isEmpty(mEtPhoneNumber.getText().toString().trim())
                || department == null
                || inputCount < 1;

        this.mBtnCallDoc.setEnabled(!btnDisable);
        mTvDesToast.setText(String.format(getString(R.string.tips_count_input), inputCount, MAX_INPUT_LENGTH));
    }

    private void setInputCountViewVisible() {
        if (mTvDesToast.getVisibility() != View.VISIBLE)
            mTvDesToast.setVisibility(View.VISIBLE);
    }


    @Override
    public void openContactBook(int requestCode) {
        Intent intent = new Intent();
        // A pick action on the phone data URI opens the contact phone list; the chosen entry
        // returns to `onActivityResult` with the given request code.
        intent.setAction(intent.ACTION_PICK);
        // 设置数据让它显示电话本
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public ContentResolver getContentResolver() {
        return getActivity().getContentResolver();
    }

    @Override
    public void onSubmitQuestionComplete(RestApiResponse<Question> response) {
        // The response can arrive after the user has left; with no activity, navigation and
        // `finish` cannot run.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        handleSubmitSuccess(response);
    }

    private void handleSubmitSuccess(RestApiResponse<Question> response) {
        Question cacheQuestion = response.Result;
        if (cacheQuestion != null) {
            // `finish` only schedules the close, so the field reads that follow still see the
            // current view values.
            DiagnosisWaitingCallActivity.intent2Here(getActivity(), cacheQuestion.QuestionId, doctorName);
            getActivity().finish();
            LocalConfig.putLong("SubmitTime", System.currentTimeMillis());
            LocalConfig.putString("LastPhoneNumber", mEtPhoneNumber.getText().toString());
            LocalPublicConfig.getInstance().setQuestionDesAgeStr(mViewChooseAge.getText().toString());
            // Stores the position of the checked radio button within the group. When none is
            // checked, the id is -1, the lookup finds nothing and the index stored is -1.
            int i = mRadiogroup.indexOfChild(mRadiogroup.findViewById(mRadiogroup.getCheckedRadioButtonId()));
            LocalPublicConfig.getInstance().setQuestiondesGender(i);
        } else {
            // With no Result, the error code is mapped to a status. Statuses 2, 3, 4, 5, 6 and 8
            // rerun the submit check, which finds the open question. Any status not listed does
            // nothing.
            int status = CheckStatusForService.getType(response.ErrorCode);
            // Status 0 opens login without finishing, so returning from login shows the same
            // filled form.
            if (0 == status) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else if (6 == status){
                SubmitQuestionCheckActivity.submitQuestion(getContext());
                getActivity().finish();
            } else if (1 == status) {
                // Status 1 opens the out-of-service page and closes this screen.
                SingleFragmentActivity.openPage(getActivity(), false, DiagnosisOutServiceFragment.class, null);
                getActivity().finish();
            } else if (2 == status) {
                SubmitQuestionCheckActivity.submitQuestion(getContext());
                getActivity().finish();
            } else if (3 == status) {
                // 待评价
                SubmitQuestionCheckActivity.submitQuestion(getContext());
                getActivity().finish();
            } else if (4 == status || 8 == status) {
                // Unlike statuses 2, 3 and 6, statuses 4, 5 and 8 leave this screen open under the
                // check screen.
                SubmitQuestionCheckActivity.submitQuestion(getContext());
            } else if (5 == status) {
                SubmitQuestionCheckActivity.submitQuestion(getContext());
            }
        }
    }

    @Override
    public void receivePhoneNum(String phoneNum) {
        // An empty result is treated as missing contact permission; a toast is shown and the box
        // is left unchanged.
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(R.string.text_contact_permission);
            return;
        }
        mEtPhoneNumber.setText(phoneNum);
        mEtPhoneNumber.setSelection(phoneNum.length());
    }

    @Override
    public void setPresenter(QuestionDesContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, including contact picks started by
        // `openContactBook`.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChoosedAge(int ageOfMonth) {
        // This only records the age. Unlike the `EventBus` handler, it does not update the label
        // or the button.
        this.mAge = ageOfMonth;
    }

    /**
     * Always returns true, so the back press is consumed. The activity closes only when the dialog
     * reports `which` equal to 0; any other choice just dismisses it.
     */
    public boolean onPreFragmentBackPressed(boolean isHome){
        DialogUtils.showCustomDialogV2(getContext(), null, "真的要放弃本次咨询吗？", 1, "继续提问", "稍后再问", false, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(Dialog dialog, int requestCode, int which) {
                dialog.dismiss();
                if (which == 0) {
                    getActivity().finish();
                }
            }
        }, 1);

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The keyboard is hidden while the text fields are still bound, because `unbind` sets them
        // to null next.
        InputMethodUtils.hide(getContext(), mEtIllnessDes);
        InputMethodUtils.hide(getContext(), mEtPhoneNumber);

        mUnbinder.unbind();
    }
}
