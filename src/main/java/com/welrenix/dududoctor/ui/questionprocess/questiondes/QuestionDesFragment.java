/*
 * Runs the question form screen: the patient enters a callback phone number, gender, age and a
 * description of at least 4 characters, optionally attaches up to four items with at most one
 * video, and then submits. Views are bound in onCreateView, and text changes and the age event
 * recompute whether the submit button is enabled. Picking a contact, photo or video goes through
 * the presenter; activity results are forwarded to it, and the chosen number and media reach the
 * fragment through the receive methods. Submitting packs the form into a QuestionCommitParam, and
 * the presenter's answer arrives in onSubmitQuestionComplete, which picks the next screen from the
 * response. A nested adapter keeps the attachment list, ending in an add placeholder while there
 * is room.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.common.LocalPublicConfig;
import com.welrenix.dududoctor.entity.CheckStatusForService;
import com.welrenix.dududoctor.entity.DiagnosisDesParam;
import com.welrenix.dududoctor.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.entity.Question;
import com.welrenix.dududoctor.entity.QuestionCommitParam;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.ui.base.BaseFragment;
import com.welrenix.dududoctor.ui.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.login.LoginActivity;
import com.welrenix.dududoctor.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ui.questionprocess.diagnosisresult.outservice.DiagnosisOutServiceFragment;
import com.welrenix.dududoctor.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.utils.CameraUtils;
import com.welrenix.dududoctor.utils.DialogUtils;
import com.welrenix.dududoctor.utils.ImageUtils;
import com.welrenix.dududoctor.utils.UIUtils;
import com.welrenix.dududoctor.view.HoriListView;
import com.welrenix.dududoctor.view.ProgressStepView;
import com.welrenix.huanxin.RecorderVideoActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 填写问诊页
 */
public class QuestionDesFragment extends BaseFragment implements QuestionDesContract.View, AgesListDialogFragment.OnFragmentInteractionListener {

    /**
     * Bundle key under which newInstance stores the parcelable parameters that onCreateView reads
     * back.
     */
    public static final String EXTRA_DiagnosisDesParam = "DiagnosisDesParam";

    /**
     * Puts the parameters into the arguments bundle; creating the fragment any other way leaves
     * getArguments() null, and onCreateView fails on its first read.
     */
    public static QuestionDesFragment newInstance(DiagnosisDesParam diagnosisDesParam) {
        QuestionDesFragment fragment = new QuestionDesFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DiagnosisDesParam, diagnosisDesParam);
        fragment.setArguments(args);
        return fragment;
    }

    public QuestionDesFragment() {
    }

    @BindView(R.id.horizontal_listview)
    HoriListView horiListView;
    /**
     * Created in onCreateView, because its constructor reads resources and the context from the
     * attached fragment.
     */
    private PhotoAdapter adapter;
    @BindView(R.id.stepView)
    ProgressStepView mStepView;
    @BindView(R.id.tv_phone_tip)
    TextView mTvPhoneTip;
    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @BindView(R.id.btn_clear)
    ImageButton mBtnClear;
    @BindView(R.id.btn_phone_book)
    ImageButton mBtnPhoneBook;
    @BindView(R.id.et_illness_des)
    EditText mEtIllnessDes;
    @BindView(R.id.tv_des_toast)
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

    private Unbinder mUnbinder;
    /**
     * Injected through setPresenter; the media and phone pickers and the submit path call it
     * without a null check, so it must be set before the user can interact.
     */
    private QuestionDesContract.Presenter mPresenter;
    /**
     * Kept from the parameters so the waiting-call screen can show it after a successful submit.
     */
    private String doctorName;
    /**
     * Age chosen in the age dialog; zero means nothing has been chosen yet and keeps the submit
     * button disabled.
     */
    private int mAge;

    /**
     * Accumulates the request: department, feature and doctor ids are filled at creation, and the
     * patient fields are copied from the form only when the submit button is tapped.
     */
    private QuestionCommitParam mQuestionCommitParam;

    /**
     * Inflates and binds the layout, registers for events, seeds the request from the arguments,
     * fills the fee text and button label, restores the cached phone number, and attaches the
     * photo adapter and the input listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_question_des, container, false);
        // The returned unbinder is released in onDestroyView, after which every bound view field
        // is null.
        mUnbinder = ButterKnife.bind(this, root);
        // Paired with the unregister in onDestroy; registration is what delivers the age chosen in
        // the dialog to onEventMainThread.
        EventBus.getDefault().register(this);
        DiagnosisDesParam diagnosisDesParam = getArguments().getParcelable(EXTRA_DiagnosisDesParam);
        mQuestionCommitParam = new QuestionCommitParam();
        mQuestionCommitParam.DepartmentId = diagnosisDesParam.departmentId;
        mQuestionCommitParam.FeaturesId = diagnosisDesParam.featureId;
        mQuestionCommitParam.SpecialDoctorId = diagnosisDesParam.doctorId;
        doctorName = diagnosisDesParam.doctorName;
        // Read from the application object, and its amount is used directly below, so it must be
        // set before this screen opens.
        DignosisPaymentInfo dignosisPaymentInfo = DuduDoctorApplication.dignosisPaymentInfo;

        mStepView.stepTo(0);
        // The label starts as the generic button text and switches to the doctor-specific text
        // only when the parameters carry a doctor name.
        String string = getString(R.string.btn_call_doc);
        if (!TextUtils.isEmpty(diagnosisDesParam.doctorName)) {
            string = getString(R.string.btn_call_doc_new, diagnosisDesParam.doctorName);
        }
        // The stored amount is divided by 100 as a float, so a value of 2500 is shown as
        // 咨询费用25.0元.
        mViewMoneyTip.setText("咨询费用" + dignosisPaymentInfo.PayMoney * 1.0f / 10 / 10 + "元");
        SpannableString spanString = new SpannableString(string);
        spanString.setSpan(new RelativeSizeSpan(0.3f), (spanString.length()), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBtnCallDoc.setText(spanString);
        // Must run after binding, since it writes to the phone field and the clear button.
        initCacheData();


        // The adapter starts with one add placeholder, so the strip shows a single tappable slot.
        adapter = new PhotoAdapter();
        horiListView.setAdapter(adapter);

        // The clear button is shown only while the phone field has focus and holds non-blank text;
        // leaving the field hides it, though a later text change can show it again through
        // onEditTextChanged.
        mEtPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean fishing = getActivity().isFinishing();
                if (!fishing) {
                    //输入框焦点改变时一些界面变化，若宿主已经死了需要忽略这些ui表现
                    if (hasFocus && mEtPhoneNumber.getText().toString().trim().length() > 0) {
                        mBtnClear.setVisibility(View.VISIBLE);
                    } else {
                        mBtnClear.setVisibility(View.GONE);
                    }
                }
            }
        });

        //描述超过5行时由输入框自己处理滚动，不让外层ScrollView拦截
        mEtIllnessDes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The line count is checked on every touch event, and the disallow request lasts
                // only for the current gesture, so it is repeated on each touch; returning false
                // keeps the field's own touch handling.
                final int lineCount = mEtIllnessDes.getLineCount();
                if (lineCount > 5) {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        return root;
    }

    /**
     * 初始化缓存数据
     */
    private void initCacheData() {
        //初始化电话号码。配置中取-->取用户电话号码-->不设置默认值
        String phone = LocalConfig.getString("LastPhoneNumber", null);
        // TextUtils.isEmpty treats null and "" alike, so a missing key and a saved empty string
        // both fall through to the patient's user name.
        if (TextUtils.isEmpty(phone)) {
            if (DuduDoctorApplication.getPatient() != null) {
                phone = DuduDoctorApplication.getPatient().UserName;
            }
        }
        // setText fires the text watcher, so the submit state and the clear button are recomputed;
        // the cursor is then moved to the end of the number.
        if (!TextUtils.isEmpty(phone)) {
            mEtPhoneNumber.setText(phone);
            mEtPhoneNumber.setSelection(phone.length());
            mBtnClear.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Matches the registration in onCreateView, so the event bus no longer holds this fragment as
     * a subscriber once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this method on the main thread because of its name. It stores the chosen age
     * and its label and re-evaluates the submit button, since age is one of its conditions.
     */
    public void onEventMainThread(AgesListDialogFragment.OnChoosedAgeEvent event){
        mAge = event.ageOfMonth;
        mViewChooseAge.setText(event.ageStr);
        initSubmitButtonState();
    }

    /**
     * One handler for the five clickable views, dispatched by view id; the bindings route each
     * view's debounced click here.
     */
    @OnClick({R.id.btn_clear, R.id.btn_phone_book, R.id.btn_call_doc, R.id.view_money_tip, R.id.view_choose_age})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                mEtPhoneNumber.setText("");
                break;
            case R.id.btn_phone_book:
                mPresenter.choosePhoneNum();
                break;
            case R.id.view_choose_age:
                // The dialog receives the current label text; the chosen age comes back later as
                // an event, not through this call.
                AgesListDialogFragment dialogFragment = AgesListDialogFragment.newInstance(mViewChooseAge.getText().toString());
                dialogFragment.show(getActivity().getSupportFragmentManager(), "AgesListDialogFragment");
                break;
            case R.id.view_money_tip:
                DialogUtils.showCustomDialogV2(getContext(),
                        getString(R.string.title_service_tip),
                        getString(R.string.text_service_tip),
                        1, "确认", null, true, null, 0);
                break;
            case R.id.btn_call_doc:
                // The button's enabled state checks only the minimum length, so the 200-character
                // limit is enforced here. The trimmed length is compared: 201 characters are
                // rejected, while 200 characters with surrounding spaces pass.
                if (mEtIllnessDes.getText().toString().trim().length() > MAX_INPUT_LENGTH) {
                    showToast("字数超出限制，请删减");
                    return;
                }
                // Female gives 0 and male gives 1; an unchecked group would also give 1, but the
                // button is only enabled once an option is checked.
                mQuestionCommitParam.PatientGender = mRadiogroup.getCheckedRadioButtonId() == R.id.rb_female ? 0 : 1;
                mQuestionCommitParam.PatientAge = mAge;
                // The description is sent untrimmed, unlike the length checks, which trim it.
                mQuestionCommitParam.Description = mEtIllnessDes.getText().toString();
                mQuestionCommitParam.CallTelephone = mEtPhoneNumber.getText().toString();
                mQuestionCommitParam.UserId = getSession().userId;
                // The loading dialog is dismissed in onSubmitQuestionComplete, so that method has
                // to be reached on success and on failure.
                showLoadingDialog();
                mPresenter.submitQuestion(getContext(), adapter.getChoosedPhotos(), adapter.getChoosedVideo(), mQuestionCommitParam);
                break;
        }
    }


    /**
     * Shared by both edit texts through their text watchers; the text argument is ignored because
     * both fields are read directly.
     */
    @OnTextChanged({R.id.et_phone_number, R.id.et_illness_des})
    public void onEditTextChanged(CharSequence s) {
        initSubmitButtonState();
        mBtnClear.setVisibility(mEtPhoneNumber.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化操作按钮状态（有效性）
     */
    private void initSubmitButtonState() {
        // Enabled only when all four hold: a non-blank phone number, a non-zero age, a checked
        // gender, and a trimmed description of at least 4 characters. For example, "头痛" (2
        // characters) keeps it disabled. There is no upper bound here.
        if (TextUtils.isEmpty(mEtPhoneNumber.getText().toString().trim()) ||
                mAge == 0 || mRadiogroup.getCheckedRadioButtonId() == -1 || mEtIllnessDes.getText().toString().trim().length() < 4) {
            mBtnCallDoc.setEnabled(false);
        } else {
            mBtnCallDoc.setEnabled(true);
        }
        // The hint under the description depends on its length alone, independently of the other
        // fields: under 4 shows the minimum message, over MAX_INPUT_LENGTH the maximum message,
        // and anything else hides it.
        int textCount = mEtIllnessDes.getText().toString().trim().length();
        if (textCount < 4) {
            mTvDesToast.setText("最少4个字");
            mTvDesToast.setVisibility(View.VISIBLE);
        } else if (textCount > MAX_INPUT_LENGTH) {
            mTvDesToast.setText("最多" + MAX_INPUT_LENGTH + "个字哦");
            mTvDesToast.setVisibility(View.VISIBLE);
        } else {
            mTvDesToast.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the system contact picker limited to phone entries; the choice returns through
     * onActivityResult with the given request code.
     */
    @Override
    public void openContactBook(int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void openCamera(int requestCode) {
        // Keeps the path the camera will write to, so receivePhotoFromCamera can add it when the
        // result arrives; an empty path is ignored there.
        mImgPath = CameraUtils.openCamera(this, requestCode);
    }

    @Override
    public void openCameraForVideo(int requestCode) {
        startActivityForResult(RecorderVideoActivity.generateIntent(getContext(), 10000), requestCode);
    }

    @Override
    public void openAlbum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void receivePhotoFromCamera() {
        if (!TextUtils.isEmpty(mImgPath)) {
            adapter.addPhotoItem(mImgPath);
            adapter.notifyDataSetChanged();
        }
    }

    String mImgPath;

    @Override
    public void receivePhotoFromAlbum(String imgPath) {
        // Each receive method adds to the adapter and then refreshes the whole list, since addItem
        // may both insert an item and drop the placeholder.
        adapter.addPhotoItem(imgPath);
        adapter.notifyDataSetChanged();
    }

    /**
     * The second path is stored as the item's photo path and is what the strip draws for the
     * video.
     */
    @Override
    public void receiveVideo(String videoPath, String videoPic) {
        adapter.addVideoItem(videoPath, videoPic);
        adapter.notifyDataSetChanged();
    }

    /**
     * Offers three sources in list order; index 0 is the camera, 1 the album, and any other index
     * is treated as video.
     */
    private void showOptionsDialog() {
        String[] opts = new String[]{
                getString(R.string.popup_option_capture),
                getString(R.string.popup_option_gallery),
                getString(R.string.popup_option_video)
        };

        DialogUtils.showItemsDialog(getActivity(),
                getString(R.string.popup_title_picture),
                opts, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which == 0)
                            mPresenter.choosePhotoFromCamera();
                        else if (1 == which) {
                            mPresenter.choosePhotoFromAlbum();
                        } else {
                            // Only one video is allowed per question; a further attempt shows a
                            // toast instead of opening the recorder.
                            if (adapter.isExistsVideo()) {
                                showToast("只能录制一个视频");
                            } else {
                                mPresenter.chooseVideo();
                            }
                        }
                    }
                });
    }

    /**
     * Hands the presenter the host activity's resolver, which exists only while the fragment is
     * attached.
     */
    @Override
    public ContentResolver getContentResolver() {
        return getActivity().getContentResolver();
    }

    /**
     * Results may arrive after the user has left; a missing or finishing activity skips all
     * handling, including dismissing the dialog.
     */
    @Override
    public void onSubmitQuestionComplete(RestApiResponse<Question> response) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissDialog();
        // A null response, a null result or a question id of 0 counts as failure and goes to the
        // shared error handler.
        if (response == null || response.Result == null || response.Result.QuestionId == 0) {
            ResultHandler.handleError(getActivity(), response);
            return;
        }
        handleSubmitSuccess(response);
    }

    /**
     * 处理提交成功的情况，不一定int ret=0,以下敬请注意。此处需要根据的是服务端的提示字段：是要进入啥啥界面
     *
     * @param response
     */
    private void handleSubmitSuccess(RestApiResponse<Question> response) {
        // On this path it opens the waiting-call screen, finishes this one, and then saves the
        // submit time, phone number, age label and gender position for the next visit. finish()
        // only schedules the end of the activity, so the views read after it are still bound.
        if (RestApiResponse.isStatusOkAndMustDec(response)) {
            Question question = response.Result;
            DiagnosisWaitingCallActivity.intent2Here(getActivity(), question.QuestionId, doctorName);
            getActivity().finish();

            LocalConfig.putLong("SubmitTime", System.currentTimeMillis());
            LocalConfig.putString("LastPhoneNumber", mEtPhoneNumber.getText().toString());
            LocalPublicConfig.getInstance().setQuestionDesAgeStr(mViewChooseAge.getText().toString());
            // The gender is stored as the checked button's child position inside the group, not as
            // its view id.
            int genderIndex = mRadiogroup.indexOfChild(mRadiogroup.findViewById(mRadiogroup.getCheckedRadioButtonId()));
            LocalPublicConfig.getInstance().setQuestiondesGender(genderIndex);
        } else {
            // Otherwise the error code is mapped to a type that selects the next screen; -404 or a
            // missing question falls back to the generic error handler.
            int type = CheckStatusForService.getType(response.ErrorCode);
            Question question = response.Result;
            if (type == -404 || question == null) {
                ResultHandler.handleError(getActivity(), response);
                return;
            }

            // Type 0 opens login without finishing this screen. Types 6 and 2 open the
            // conversation screen with 0 and 1 as the first argument, 1 opens the out-of-service
            // page, and 3 opens the doctor appraisal; each of these also finishes this activity.
            // Types 4, 5 and 8 run the submit check again, and any other type does nothing.
            if (type == 0) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else if (6 == type) {
                DiagnosisConversationActivity.intent2Here(getActivity(), 0, question.DoctorId, question.QuestionId, false);
                getActivity().finish();
            } else if (1 == type) {
                SingleFragmentActivity.openPage(getActivity(), false, DiagnosisOutServiceFragment.class, null);
                getActivity().finish();
            } else if (2 == type) {
                DiagnosisConversationActivity.intent2Here(getActivity(), 1, question.DoctorId, question.QuestionId, false);
                getActivity().finish();
            } else if (3 == type) {
                AppraiseDoctorActivity.intent2Here(getActivity(), question.QuestionId, question.DoctorId);
                getActivity().finish();
            } else if (4 == type || 8 == type) {
                SubmitQuestionCheckActivity.submitQuestion(getContext());
            } else if (5 == type) {
                SubmitQuestionCheckActivity.submitQuestion(getContext());
            }
        }

    }

    /**
     * An empty number from the contact picker is reported as a contact-permission toast; otherwise
     * the number is set, which also refreshes the submit state through the watcher.
     */
    @Override
    public void receivePhoneNum(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(R.string.text_contact_permission);
        } else {
            mEtPhoneNumber.setText(phoneNum);
            mEtPhoneNumber.setSelection(phoneNum.length());
        }
    }

    @Override
    public void setPresenter(QuestionDesContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Every result is forwarded to the presenter unfiltered, so the request codes are matched
     * there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only stores the age; the submit button is refreshed on the event path in onEventMainThread,
     * not here.
     */
    @Override
    public void onChoosedAge(int ageOfMonth) {
        mAge = ageOfMonth;
    }

    /**
     * Always consumes the back press and asks for confirmation. The activity finishes only when
     * the dialog reports button index 0; any other choice just closes the dialog.
     */
    public boolean onPreFragmentBackPressed(boolean isVisible) {
        DialogUtils.showCustomDialogV2(getContext(), "真的要放弃本次咨询吗？", "", 1, "继续提问", "稍后再问", false, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(Dialog dialog, int req, int which) {
                dialog.dismiss();
                if (which == 0) {
                    getActivity().finish();
                }
            }
        }, 1);
        return true;
    }


    /**
     * Backs the horizontal attachment strip. The list holds at most four items; while there is
     * room the last item is an empty placeholder that opens the source dialog, and removeItem
     * re-adds the placeholder when none is left.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.BaseViewHolder> {

        /**
         * Thumbnail size and corner radius in pixels, computed once and passed to every thumbnail
         * decode.
         */
        private int mItemWidth;
        private int mItemHeight;
        private int corner;
        ArrayList<PhotoItem> mPhotosList;

        /**
         * Must be built while the fragment is attached, since it reads resources and the context.
         */
        public PhotoAdapter() {
            super();
            mPhotosList = new ArrayList<>();
            mPhotosList.add(new PhotoItem());

            mItemWidth = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_width);
            mItemHeight = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_height);
            // A 5dp corner converted to pixels for the rounded thumbnails.
            corner = UIUtils.dip2Px(getContext(), 5);
        }

        /**
         * Removes by position and then appends a placeholder if none is left. For example, a full
         * list of four photos loses one and gains a placeholder, so it stays at four items.
         */
        public void removeItem(int position) {
            mPhotosList.remove(position);
            if (!isExistsEmpty())
                mPhotosList.add(new PhotoItem());
        }

        private boolean isExistsEmpty() {
            for (PhotoItem photoItem : mPhotosList) {
                if (photoItem.isEmptyStatus())
                    return true;
            }
            return false;
        }

        /**
         * Any item with a video path counts, wherever it sits in the list.
         */
        public boolean isExistsVideo() {
            for (PhotoItem photoItem : mPhotosList) {
                if (!TextUtils.isEmpty(photoItem.videoPath))
                    return true;
            }
            return false;
        }

        /**
         * Both add methods only set the paths and go through addItem, so the placeholder and the
         * size cap are handled in one place.
         */
        public void addPhotoItem(String photoPath) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.photoPath = photoPath;
            addItem(photoItem);
        }

        public void addVideoItem(String videoPath, String photoPath) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.photoPath = photoPath;
            photoItem.videoPath = videoPath;
            addItem(photoItem);
        }

        /**
         * Inserts before the last element, which is the placeholder while the list has room, then
         * trims back to four by dropping the last element. Starting from the placeholder alone,
         * three additions give three items plus the placeholder (size 4); a fourth gives size 5,
         * and the placeholder is removed, leaving four media items and no add slot. The list must
         * be non-empty, which the constructor and removeItem ensure.
         */
        public void addItem(PhotoItem photoItem) {
            mPhotosList.add(mPhotosList.size() - 1, photoItem);
            if (mPhotosList.size() > 4) {
                mPhotosList.remove(mPhotosList.size() - 1);
            }
        }

        /**
         * Collects only plain photos; items with a video path are skipped, so a video's preview
         * image is not returned as a photo. With no photos the list is empty.
         */
        public ArrayList<String> getChoosedPhotos() {
            ArrayList<String> items = new ArrayList<>();
            for (PhotoItem photoItem : mPhotosList) {
                if (!TextUtils.isEmpty(photoItem.photoPath) && TextUtils.isEmpty(photoItem.videoPath))
                    items.add(photoItem.photoPath);
            }
            return items;
        }

        /**
         * Returns the first video path found, or null when there is none.
         */
        public String getChoosedVideo() {
            for (PhotoItem photoItem : mPhotosList) {
                if (!TextUtils.isEmpty(photoItem.videoPath)) {
                    return photoItem.videoPath;
                }
            }
            return null;
        }

        /**
         * Every type inflates the same item layout, and the holder class decides how it looks; an
         * unknown view type would yield null, but getItemViewType only returns the three known
         * values.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_question_photo, parent, false);
            BaseViewHolder baseViewHolder = null;
            switch (viewType) {
                case ItemType.Photo:
                    baseViewHolder = new PhotoHolder(view);
                    break;
                case ItemType.Video:
                    baseViewHolder = new ViewVideoHolder(view);
                    break;
                case ItemType.Empty:
                    baseViewHolder = new EmptyHolder(view);
                    break;
            }

            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            PhotoItem photoItem = mPhotosList.get(position);
            holder.bindData(photoItem, position);
        }

        /**
         * Classifies by which paths are set: no photo path is the placeholder, a photo path alone
         * is a photo, and both paths mean a video. For example, photoPath "a.jpg" with videoPath
         * "v.mp4" gives Video.
         */
        @Override
        public int getItemViewType(int position) {
            PhotoItem photoItem = mPhotosList.get(position);
            return TextUtils.isEmpty(photoItem.photoPath) ? ItemType.Empty : TextUtils.isEmpty(photoItem.videoPath) ? ItemType.Photo : ItemType.Video;
        }

        @Override
        public int getItemCount() {
            return mPhotosList.size();
        }


        /**
         * Common type for the three holders, so onBindViewHolder can bind any item through
         * bindData.
         */
        public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
            public BaseViewHolder(View itemView) {
                super(itemView);
            }

            public abstract void bindData(PhotoItem photoItem, int position);
        }

        /**
         * Placeholder slot: it hides the delete icon, shows the add artwork, and opens the source
         * dialog on tap; it has no picture to load.
         */
        public class EmptyHolder extends BaseViewHolder {
            @BindView(R.id.img_photo)
            ImageView mImgPhoto;
            @BindView(R.id.img_del)
            ImageView mImgDel;

            public EmptyHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
                mImgDel.setVisibility(View.GONE);
                mImgPhoto.setBackgroundResource(R.drawable.ic_item_photo);
                mImgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOptionsDialog();
                    }
                });
            }

            @Override
            public void bindData(PhotoItem photoItem, final int position) {
                mImgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Shows a picked photo with a visible delete icon that removes the item at the bound
         * position.
         */
        public class PhotoHolder extends BaseViewHolder {
            @BindView(R.id.img_photo)
            ImageView mImgPhoto;
            @BindView(R.id.img_del)
            ImageView mImgDel;

            public PhotoHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
                mImgDel.setVisibility(View.VISIBLE);
            }

            /**
             * The rounded thumbnail is decoded on a new background thread and applied on the main
             * thread, so decoding a large image does not block the UI.
             */
            @Override
            public void bindData(PhotoItem photoItem, final int position) {
                Observable.just(photoItem.photoPath)
                        .subscribeOn(Schedulers.newThread())
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String s) {
                                return ImageUtils.getRoundedBitmapFromPath(s, mItemWidth, mItemHeight, corner);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Bitmap>() {

                            @Override
                            public void call(Bitmap bitmap) {
                                mImgPhoto.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }

                        });

                // The position is captured when the item is bound; the whole list is refreshed
                // after each removal, so every holder is rebound with current positions.
                mImgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Same as a photo slot, with the video tag shown over the preview image.
         */
        public class ViewVideoHolder extends BaseViewHolder {
            @BindView(R.id.img_photo)
            ImageView mImgPhoto;
            @BindView(R.id.img_del)
            ImageView mImgDel;
            @BindView(R.id.img_video_tag)
            ImageView mImgVideo;

            public ViewVideoHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
                mImgVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void bindData(PhotoItem photoItem, final int position) {
                // Decodes the preview on the I/O scheduler and sets it on the main thread; delete
                // works as it does for photos.
                Observable.just(photoItem.photoPath)
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String s) {
                                return ImageUtils.getRoundedBitmapFromPath(s, mItemWidth, mItemHeight, corner);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                mImgPhoto.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });

                mImgDel.setVisibility(View.VISIBLE);
                mImgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * One strip entry: both paths empty means the placeholder, a photo path alone means a photo,
     * and both paths mean a video with its preview.
     */
    private class PhotoItem {
        public String photoPath;
        public String videoPath;

        public boolean isEmptyStatus() {
            return TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(photoPath);
        }
    }

    /**
     * View type codes returned by getItemViewType; the values only need to be distinct.
     */
    public interface ItemType {
        int Photo = 1;
        int Video = 2;
        int Empty = 3;
    }

    public static final int GOTO_IMAGE_CAPTURE = 1;
    public static final int GOTO_PHOTO_GALLERY = 2;
    public static final int GOTO_VALIDATE_PHONE = 3;
    public static final int GOTO_PHONE_BOOK = 4;

    /**
     * Upper limit on the trimmed description length, enforced on submit and shown in the hint.
     */
    public static final int MAX_INPUT_LENGTH = 200;

    /**
     * Releases the view bindings; after this every bound view field is null, and a second unbind
     * would throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
