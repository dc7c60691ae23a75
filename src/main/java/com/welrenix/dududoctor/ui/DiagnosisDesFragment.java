/*
 * Runs the screen where a patient describes an illness, attaches up to four photos and enters a
 * callback phone number, then submits the question. Each edit to the description goes through a
 * watcher into the commit param and into UiHolder, whose bound fields drive the length hint and
 * whether submit is enabled. Photos live in PhotoAdapter's list, where a trailing empty entry
 * draws the add tile. Camera, gallery, contact and phone-validation results come back through
 * onActivityResult and are told apart by request code. Submitting uploads the photos and the
 * param. The server reply then either opens the waiting page or is routed by status type to other
 * screens, in some cases through a second status query, and isRequestIng holds off back presses
 * while the upload runs.
 */
package com.welrenix.dududoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.entity.CheckStatusForService;
import com.welrenix.dududoctor.ask.entity.DignosisPaymentInfo;
import com.welrenix.dududoctor.ask.ui.questionprocess.appraise.AppraiseDoctorActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.diagnosisresult.outservice.DiagnosisOutServiceFragment;
import com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingcall.DiagnosisWaitingCallActivity;
import com.welrenix.dududoctor.ask.ui.questionprocess.waitingconversation.DiagnosisConversationActivity;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.ParamData;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.HoriListView;
import com.welrenix.dududoctor.databinding.DiagnosisDesBinding;
import com.welrenix.dududoctor.entity.DiagnosisCommitParam;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 问诊 病情描述
 */

public class DiagnosisDesFragment extends BaseFragment implements SingleFragmentActivity.IOnBackPressedCallBackV2 {
    /**
     * Key under which newInstance stores the DiagnosisDesParam; onCreateView reads it back, so the
     * fragment has to be created through newInstance or be given an argument under the same key.
     */
    public static final String EXTRA_DiagnosisDesParam = "DiagnosisDesParam";
    /**
     * Request body for the submit. onCreateView creates it fresh from the argument ids, the
     * description watcher fills in the text, and commitQuestion adds the user id and phone just
     * before upload.
     */
    private DiagnosisCommitParam diagnosisCommitParam = null;
    private DiagnosisDesBinding illnessDesBinding;

    /**
     * Request codes handed to startActivityForResult; onActivityResult uses them to tell camera,
     * gallery, phone validation and contact pick results apart.
     */
    public static final int GOTO_IMAGE_CAPTURE = 1;
    public static final int GOTO_PHOTO_GALLERY = 2;
    public static final int GOTO_VALIDATE_PHONE = 3;
    public static final int GOTO_PHONE_BOOK = 4;

    /**
     * Set by ButterKnife.bind in onCreateView and cleared by ButterKnife.unbind in onDestroyView,
     * so it can only be used while the view exists.
     */
    @Bind(R.id.horizontal_listview)
    HoriListView horiListView;

    /**
     * Created in onCreateView but attached to horiListView only in onActivityCreated.
     */
    private PhotoAdapter adapter;

    /**
     * Path of the photo being added. It is set by CameraUtils.openCamera before the camera starts
     * and read back when the capture result arrives, or set from the gallery lookup.
     */
    String mImgPath;
    /**
     * True from the start of an upload until one of its callbacks runs; while it is set,
     * onPrePressBack swallows back presses without showing a dialog.
     */
    boolean isRequestIng = false;

    private String doctorName;

    public static DiagnosisDesFragment newInstance(DiagnosisDesParam diagnosisDesParam) {
        DiagnosisDesFragment fragment = new DiagnosisDesFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DiagnosisDesParam, diagnosisDesParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument stored by newInstance must be present; its department, feature and doctor
        // ids are copied into a new commit param, and the doctor name is kept for the waiting
        // page.
        DiagnosisDesParam diagnosisDesParam = getArguments().getParcelable(EXTRA_DiagnosisDesParam);
        diagnosisCommitParam = new DiagnosisCommitParam();
        diagnosisCommitParam.DepartmentId = diagnosisDesParam.departmentId;
        diagnosisCommitParam.FeaturesId = diagnosisDesParam.featureId;
        diagnosisCommitParam.SpecialDoctorId = diagnosisDesParam.doctorId;
        doctorName = diagnosisDesParam.doctorName;
        // Shared payment info may be null, in which case the price text below falls back to a
        // fixed 19.9.
        DignosisPaymentInfo dignosisPaymentInfo = DuduDoctorApplication.dignosisPaymentInfo;

        illnessDesBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_illness_des, container, false);
        illnessDesBinding.setEvent(new ClickEvent());
        illnessDesBinding.setUiHolder(uiHolder);

        illnessDesBinding.stepView.stepTo(0);

        // Tapping the empty description box while no hint is shown passes the current inputToast
        // into setDescription. At first that is "", whose length 0 is under 10, so the
        // minimum-length hint appears and submit stays disabled.
        illnessDesBinding.etIllnessDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(diagnosisCommitParam.Description)) {
                    if (uiHolder.inputToastVisible != View.VISIBLE)
                        uiHolder.setDescription(uiHolder.inputToast);
                }
            }
        });
        illnessDesBinding.setDiagnosisCommitParam(diagnosisCommitParam);
        illnessDesBinding.setDignosisPaymentInfo(dignosisPaymentInfo);

        // Button label is the default text, or the variant that includes the doctor's name when a
        // name was passed in.
        String sendTextTemplate = getString(R.string.btn_call_doc);
        if (!TextUtils.isEmpty(diagnosisDesParam.doctorName)) {
            sendTextTemplate = getString(R.string.btn_call_doc_new, diagnosisDesParam.doctorName);
        }
        // PayMoney is divided by 100 for display, so 1990 becomes 19.9; without payment info the
        // fixed 19.9 is used instead.
        String payAmountTextTemplate = getString(R.string.btn_call_doc_pay,
                dignosisPaymentInfo == null ? 19.9d : dignosisPaymentInfo.PayMoney * 1f / 10f / 10f);
        int sendLength = sendTextTemplate.length();
        // The call label and the price line share one button text, separated by a newline.
        SpannableString payAmountText = new SpannableString(sendTextTemplate + "\n" + payAmountTextTemplate);
        payAmountText.setSpan(new RelativeSizeSpan(0.3f), sendLength, sendLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        illnessDesBinding.btnCallDoc.setText(payAmountText);
        // Prefills the phone box with the number saved after the last successful submit, falling
        // back to the patient's UserName, and shows the clear button because the box then has
        // text.
        String lastPhoneStr = LocalConfig.getString("LastPhoneNumber", null);
        if (TextUtils.isEmpty(lastPhoneStr)) {
            if (DuduDoctorApplication.getPatient() != null)
                lastPhoneStr = DuduDoctorApplication.getPatient().UserName;
        }
        if (!TextUtils.isEmpty(lastPhoneStr)) {
            illnessDesBinding.etPhoneNumber.setText(lastPhoneStr);
            illnessDesBinding.etPhoneNumber.setSelection(lastPhoneStr.length());
            illnessDesBinding.btnClear.setVisibility(View.VISIBLE);
        }

        View view = illnessDesBinding.getRoot();
        // Has to run after the data-binding inflation, since horiListView is looked up in the root
        // view it produced.
        ButterKnife.bind(this, view);
        adapter = new PhotoAdapter();
        // Keeps the commit param and UiHolder in step with every edit of the description.
        illnessDesBinding.etIllnessDes.addTextChangedListener(tw);
        illnessDesBinding.etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown whenever the phone box has text and hidden when it is
                // empty, which also covers the box being emptied by toClear.
                if (s.toString().length() > 0) {
                    illnessDesBinding.btnClear.setVisibility(View.VISIBLE);
                } else {
                    illnessDesBinding.btnClear.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle(R.string.title_diagnosis);

        horiListView.setAdapter(adapter);
    }

    /**
     * While an upload runs this returns true and shows nothing. Otherwise, with an empty phone
     * box, no description and only the add tile in the adapter (count 1), it returns false and
     * leaves the press to the host. Any input instead brings up a confirm dialog, where choice 0
     * finishes the activity.
     */
    @Override
    public boolean onPrePressBack(String acTitle, boolean isHome) {
        if (!isRequestIng) {
            int size = adapter.getItemCount();

            Editable editable = illnessDesBinding.etPhoneNumber.getText();
            if (TextUtils.isEmpty(editable.toString()) && TextUtils.isEmpty(diagnosisCommitParam.Description)
                    && size == 1) {
                return false;
            }
            final String[] dialogText = getResources().getStringArray(R.array.dialog_diagnosis_return);

            DialogUtils.showCustomDialogV2(getActivity(), dialogText[0], null, Gravity.CENTER, dialogText[2],
                    dialogText[1], true, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirmClick(Dialog confirmDialog, int req, int which) {
                            if (which == 0) {
                                getActivity().finish();
                            }
                        }
                    }, 0);
        }
        return true;
    }

    private void commitQuestion() {
        Session session = DuduDoctorApplication.getSession();
        diagnosisCommitParam.UserId = session.userId;
        diagnosisCommitParam.CallTelephone = illnessDesBinding.etPhoneNumber.getText().toString();

        // Files are collected only when there is at least one entry besides the add tile, and
        // empty entries are skipped, so a list of [a, b, ""] uploads two files.
        int size = adapter.getItemCount();
        ArrayList<TypedFile> photos = new ArrayList<>();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                String photoPath = adapter.mPhotosList.get(i);
                if (!TextUtils.isEmpty(photoPath)) {
                    Logger.e("DEBUG", "===== " + photoPath);
                    photos.add(new TypedFile("image/*", new File(photoPath)));
                }
            }
        }

        // The loading dialog cannot be cancelled, and isRequestIng is set before the call so that
        // back stays blocked until a callback clears it.
        final Dialog dialog = showLoadingDialog();
        dialog.setCancelable(false);
        isRequestIng = true;
        DuduDoctorRequestHandler.newInstance(getActivity()).commitDiagnosisInfo(photos, diagnosisCommitParam, new Callback<RestApiResponse<Question>>() {
            @Override
            public void success(RestApiResponse<Question> result, Response response) {
                dialog.dismiss();
                isRequestIng = false;
                // The fragment may have been detached by the time the response arrives; in that
                // case nothing more is done.
                if (getActivity() == null)
                    return;
                // A missing result or a QuestionId of 0 is handled as an error whatever the status
                // says.
                if (result == null || result.Result == null || result.Result.QuestionId == 0) {
                    ResultHandler.handleError(getActivity(), result);
                    return;
                }

                //提交成功，进入到等待医生审核页面
                if (RestApiResponse.isStatusOkAndMustDec(result)) {
                    // On success it opens the waiting page with the question id and doctor name,
                    // closes this screen, and stores the submit time and the phone number that
                    // onCreateView will prefill next time.
                    Question question = result.Result;
                    DiagnosisWaitingCallActivity.intent2Here(getActivity(), question.QuestionId, doctorName);
                    getActivity().finish();
                    LocalConfig.putLong("SubmitTime", System.currentTimeMillis());
                    LocalConfig.putString("LastPhoneNumber", illnessDesBinding.etPhoneNumber.getText().toString());
                } else {
                    // 根据返回的状态类型跳转到对应页面
                    int code = CheckStatusForService.getType(result.ErrorCode);
                    // Otherwise the error code is mapped to a type by
                    // CheckStatusForService.getType, and each type opens its own screen. Type -404
                    // reports the error, types 4, 8 and 5 query the service status again, and a
                    // type not listed does nothing beyond dismissing the dialog.
                    Question question = result.Result;
                    if (code == -404 || question == null) {
                        ResultHandler.handleError(getActivity(), result);
                    } else if (code == 0) {
                        // Type 0 opens phone validation without finishing this screen, so the
                        // entered data stays in place.
                        ValidatePhoneActivity.toHere(getActivity(), ValidatePhoneActivity.class);
                    } else if (
                            6 == code) {
                        // Types 6 and 2 both open the conversation page and differ only in the
                        // first argument, 0 or 1.
                        DiagnosisConversationActivity.intent2Here(getActivity(), 0,
                                question.DoctorId, question.QuestionId, false);
                        getActivity().finish();
                    } else if (
                            1 == code) {
                        SingleFragmentActivity.openPage(getActivity(), false, DiagnosisOutServiceFragment.class, null);
                        getActivity().finish();
                    } else if (
                            2 == code) {
                        DiagnosisConversationActivity.intent2Here(getActivity(), 1,
                                question.DoctorId, question.QuestionId, false);
                        getActivity().finish();
                    } else if (
                            3 == code) {
                        AppraiseDoctorActivity.intent2Here(getActivity(), question.QuestionId, question.DoctorId);
                        getActivity().finish();
                    } else if (
                            4 == code ||
                                    8 == code) {
                        // checkStatusOfService asks the server again and decides the next page
                        // from its answer.
                        checkStatusOfService(DuduDoctorApplication.getSession());
                    } else if (
                            5 == code) {
                        checkStatusOfService(DuduDoctorApplication.getSession());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure also dismisses the dialog and clears the flag, so the user can retry or
                // leave.
                dialog.dismiss();
                isRequestIng = false;
                Logger.e("DEBUG", "---failure " + error.getMessage());
                ResultHandler.handleError(getActivity(), error);
            }
        });
    }

    /**
     * Reads the NUMBER column of the first row for the picked contact URI and keeps only ASCII
     * digits, so "+1 (555) 010-2" gives "15550102". Returns null when the cursor has no rows, and
     * "" when the query returned no cursor or the number is empty.
     */
    private String getContactPhone(Uri uri) {
        ContentResolver cr = getActivity().getContentResolver();
        Cursor phone = cr.query(uri, null, null, null, null);
        String phoneResult = null;
        if (phone != null) {
            // Moves to the first row before checking the count; with zero rows the cursor is
            // closed and null is returned.
            phone.moveToFirst();
            if (phone.getCount() == 0) {
                phone.close();
                return null;
            }
            //得到手机号码
            int phoneFieldColumnIndex = phone.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
            phoneResult = phone.getString(phoneFieldColumnIndex);
            phone.close();
        }

        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(phoneResult)) {
            int len = phoneResult.length();
            for (int i = 0; i < len; i++) {
                char c = phoneResult.charAt(i);
                // 0x30 to 0x39 are the characters '0' to '9'.
                if (c >= 0x30 && c <= 0x39) sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Click handlers handed to the binding through setEvent in onCreateView.
     */
    public class ClickEvent {
        public void toShowInfo(View view) {
            // Builds a full-size dialog from dialog_question_des with the bottom-slide animation
            // style; only its close button is wired, and it dismisses the dialog.
            final BaseDialog bd = new BaseDialog(getActivity(), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, R.style.DialogAnimationFromBottom) {
                @Override
                public int setContentView() {
                    return R.layout.dialog_question_des;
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

        /**
         * The analytics event is sent on every tap, before any check. An empty trimmed phone shows
         * a hint toast. An invalid session opens ValidatePhoneActivity for a result, and an OK
         * result there triggers commitQuestion from onActivityResult. Otherwise the keyboard is
         * hidden and the question is submitted at once.
         */
        public void toCallDoctor(View view) {
            String phoneNum = illnessDesBinding.etPhoneNumber.getText().toString().trim();
            UmengEventHandler.submitEvent(getActivity(), "dudu_SendToDoctorTap");
            if (phoneNum.length() <= 0) {
                showToast(R.string.hint_receiver_phone);
                return;
            } else {
                Session session = DuduDoctorApplication.getSession();
                if (!session.isValid()) {
                    Intent intent = new Intent(getActivity(), ValidatePhoneActivity.class);
                    intent.putExtra("class_fragment", ValidatePhoneFragment.class.getName());
                    startActivityForResult(intent, GOTO_VALIDATE_PHONE);
                    return;
                } else {
                    InputMethodUtils.hide(getActivity().getApplicationContext(), illnessDesBinding.etIllnessDes);
                    commitQuestion();
                }
            }
        }

        /**
         * Contact picker limited to phone entries; its result is handled under GOTO_PHONE_BOOK.
         */
        public void toPhoneBook(View view) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(intent, GOTO_PHONE_BOOK);
        }

        public void toClear(View view) {
            illnessDesBinding.etPhoneNumber.setText("");
            illnessDesBinding.btnClear.setVisibility(View.GONE);
        }
    }

    /**
     * afterTextChanged stores the text in the commit param first and then in UiHolder. The param
     * keeps the text even when its length is out of range, while the enabled state is tracked
     * separately in UiHolder.
     */
    TextWatcher tw = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int starttw, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            diagnosisCommitParam.setDescription(s.toString());

            // 控制提示及Toast按钮是否点击
            uiHolder.setDescription(s.toString());
        }
    };

    /**
     * 保存输入提示及提交按钮状态的数值，供DataBinding使用
     */
    public class UiHolder extends ParamData {
        /**
         * Each field is changed through a private setter that stores the value and calls
         * notifyPropertyChanged with that field's binding id, so bound views refresh.
         */
        @Bindable
        public String inputToast = "";
        @Bindable
        public int inputToastVisible = View.GONE;
        @Bindable
        public boolean isCommitBtnEnable = false;

        /**
         * First, a visible hint is hidden and submit is enabled. Then a length from 10 to 200
         * inclusive keeps submit enabled; any other length picks the hint for its side, shows it
         * and disables submit. For example, 5 characters give the minimum hint, 201 give the
         * maximum hint, and 50 enable submit with no hint.
         */
        public void setDescription(String description) {
            // This reset makes each call judge the text from a clean state; the out-of-range
            // branch below shows the hint again when it still applies.
            if (inputToastVisible != View.GONE) {
                setInputToastVisible(View.GONE);
                setIsCommitBtnEnable(true);
            }

            if (description.length() >= 10 && description.length() <= 200) {
                // Each change is guarded so that a property is only notified when its value really
                // changes.
                if (!isCommitBtnEnable) {
                    setIsCommitBtnEnable(true);
                }
            } else {
                setInputToast(description.length() < 10 ? "再详细点哦（最少10字）" : "最多200字哦");
                if (inputToastVisible != View.VISIBLE) {
                    setInputToastVisible(View.VISIBLE);
                }
                if (isCommitBtnEnable) {
                    setIsCommitBtnEnable(false);
                }
            }
        }

        private void setInputToast(String inputToast) {
            this.inputToast = inputToast;
            notifyPropertyChanged(11);
        }

        private void setInputToastVisible(int inputToastVisible) {
            this.inputToastVisible = inputToastVisible;
            notifyPropertyChanged(12);
        }

        private void setIsCommitBtnEnable(boolean isCommitBtnEnable) {
            this.isCommitBtnEnable = isCommitBtnEnable;
            notifyPropertyChanged(14);
        }
    }

    ;
    /**
     * Single instance shared with the binding in onCreateView and updated by the description
     * watcher and the description box click.
     */
    UiHolder uiHolder = new UiHolder();

    /**
     * Asks the server for the user's current question state. AllAuditStatus 10 opens the waiting
     * page and stores SubmitTime as CreateTime times 1000, matching the millisecond value stored
     * after a direct submit. Status 31 or 34 opens payment. Any other status, or a null entity,
     * leaves the user on this screen.
     */
    private void checkStatusOfService(Session session) {
        showLoadingDialog();
        DuduDoctorRequestHandler.newInstance(getActivity()).checkStatusForService(session.userId, new Callback<RestApiResponse<CheckStatusForService>>() {
            @Override
            public void success(RestApiResponse<CheckStatusForService> apiResponse, Response response) {
                dismissDialog();
                // A response whose status is not OK goes to the error handler before Result is
                // read.
                if (!RestApiResponse.isStatusOk(apiResponse)) {
                    ResultHandler.handleError(getActivity(), apiResponse);
                } else {
                    CheckStatusForService entity = apiResponse == null ? null : apiResponse.Result;
                    if (entity != null) {
                        if (10 == entity.AllAuditStatus) {
                            LocalConfig.putLong("SubmitTime", entity.CreateTime * 1000L);
                            DiagnosisWaitingCallActivity.intent2Here(getActivity(), entity.QuestionId);
                            getActivity().finish();
                        } else if (31 == entity.AllAuditStatus ||
                                34 == entity.AllAuditStatus) {
                            PaymentActivity.intent2Here(getActivity(), entity.QuestionId, entity.DoctorId);
                            getActivity().finish();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                ResultHandler.handleError(getActivity(), error);
            }
        });
    }

    /**
     * Copies the photo list, placeholder included, into a plain ArrayList under its own key.
     * mImgPath is saved only together with a non-empty list.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //save listView
        if (adapter.mPhotosList != null && !adapter.mPhotosList.isEmpty()) {
            ArrayList<String> ll = new ArrayList<String>();
            for (String s : adapter.mPhotosList) {
                ll.add(s);
            }
            outState.putStringArrayList("mPhotoAdapter.mPhotosList", ll);
            //save mImgPath
            outState.putString("mImgPath", mImgPath);
        }
    }

    /**
     * On restore, a saved mImgPath is first added as an item. A non-empty saved list then replaces
     * the whole list through addItemsAfterClean, so when both exist the saved list is what
     * remains.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            ArrayList<String> mRestoreImgList = savedInstanceState.getStringArrayList("mPhotoAdapter.mPhotosList");
            mImgPath = savedInstanceState.getString("mImgPath", null);
            if (!TextUtils.isEmpty(mImgPath)) {
                adapter.addItem(mImgPath);
                adapter.notifyDataSetChanged();
            }
            if (mRestoreImgList != null && mRestoreImgList.size() > 0) {
                ObservableArrayList<String> ll = new ObservableArrayList<String>();
                for (String s : mRestoreImgList)
                    ll.add(s);
                adapter.addItemsAfterClean(ll);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Two-entry chooser. Entry 0 starts the camera and stores the returned path before the
     * capture, so onActivityResult can add it. Any other entry starts a gallery pick.
     */
    private void showOptionsDialog() {
        String[] items = {getString(R.string.popup_option_capture), getString(R.string.popup_option_gallery)};
        DialogUtils.showItemsDialog(getActivity(), getString(R.string.popup_title_picture), items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if (which == 0) {
                    mImgPath = CameraUtils.openCamera(DiagnosisDesFragment.this, GOTO_IMAGE_CAPTURE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GOTO_PHOTO_GALLERY);
                }
            }
        });
    }

    /**
     * Resolves the gallery URI to a file path through the DATA column of the first row, returning
     * null when there is no row. The cursor is closed in the finally block on every path.
     */
    private String getChoosedImgFromGallery(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                return picturePath;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    private void commitData() {
        int size = adapter.getItemCount();
        if (size <= 1) {
        }
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker leaves all state unchanged. The
     * camera branch needs a non-empty mImgPath, and the contact branch needs non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GOTO_VALIDATE_PHONE) {
                commitQuestion();
            } else if (requestCode == GOTO_IMAGE_CAPTURE && !TextUtils.isEmpty(mImgPath)) {
                adapter.addItem(mImgPath);
                adapter.notifyDataSetChanged();
            } else if (requestCode == GOTO_PHOTO_GALLERY) {
                mImgPath = getChoosedImgFromGallery(data);
                adapter.addItem(mImgPath);
                adapter.notifyDataSetChanged();
            } else if (requestCode == GOTO_PHONE_BOOK && data != null) {
                Uri uri = data.getData();
                // An empty result, meaning no digits or no row, shows the contact permission
                // message instead of changing the phone box.
                String phone = getContactPhone(uri);
                if (!(TextUtils.isEmpty(phone))) {
                    int phonelen = phone.length();
                    illnessDesBinding.etPhoneNumber.setText(phone);
                    illnessDesBinding.etPhoneNumber.setSelection(phone.length());
                } else {
                    DialogUtils.showErrorMsg(getActivity(), R.string.text_contact_permission);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears horiListView once the view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * The backing list holds photo paths plus, while there is room, one trailing "" entry that
     * draws as the add tile; it starts as [""].
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

        ObservableArrayList<String> mPhotosList = new ObservableArrayList<>();

        private int mItemWidth;
        private int mItemHeight;
        private int corner;

        public PhotoAdapter() {
            mPhotosList.add("");
            mItemWidth = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_width);
            mItemHeight = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_height);
            // A 5dp corner radius converted to pixels for the rounded thumbnails.
            corner = UIUtils.dip2Px(getContext(), 5);
        }

        /**
         * Removes the entry at that index and adds the placeholder back if it is missing, so
         * removing b from a full [a, b, c, d] gives [a, c, d, ""].
         */
        public void removeItem(int position) {
            mPhotosList.remove(position);
            if (!mPhotosList.contains("")) {
                mPhotosList.add("");
            }
        }

        /**
         * Replaces the contents exactly as given, with no placeholder added.
         */
        public void addItemsAfterClean(ObservableArrayList<String> photoList) {
            mPhotosList.clear();
            mPhotosList.addAll(photoList);
        }

        /**
         * Inserts the given paths at the front, before the existing photos and the placeholder.
         */
        public void addItems(ObservableArrayList<String> photoList) {
            mPhotosList.addAll(0, photoList);
        }

        /**
         * Inserts just before the last entry, which is the placeholder, and drops the last entry
         * once the size passes 4. Starting from [a, b, c, ""], adding d gives [a, b, c, d, ""],
         * size 5, so the placeholder is removed and the list becomes [a, b, c, d].
         */
        public void addItem(String photoPath) {
            mPhotosList.add(mPhotosList.size() - 1, photoPath);
            if (mPhotosList.size() > 4) {
                mPhotosList.remove(mPhotosList.size() - 1);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.img_photo)
            ImageView mImgPhoto;
            @Bind(R.id.img_del)
            ImageView mImgDel;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_illness_photo, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A non-empty path is a photo row and "" is the add tile.
            String photoPath = mPhotosList.get(position);
            if (!TextUtils.isEmpty(photoPath)) {
                holder.mImgDel.setVisibility(View.VISIBLE);
                // Clears any placeholder background and click listener left on a recycled view, so
                // a photo tile does not open the chooser.
                holder.mImgPhoto.setBackgroundDrawable(null);
                holder.mImgPhoto.setOnClickListener(null);

                // Decodes the file into a rounded bitmap sized to the item dimensions and uses it
                // as the background.
                Bitmap bitmap = ImageUtils.getRoundedBitmapFromPath(photoPath, mItemWidth, mItemHeight, corner);
                holder.mImgPhoto.setBackground(new BitmapDrawable(bitmap));
            } else {
                holder.mImgDel.setVisibility(View.GONE);
                holder.mImgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOptionsDialog();
                    }
                });
                // The add tile shows the empty-photo drawable and clears any image.
                holder.mImgPhoto.setBackgroundResource(R.drawable.item_photo_null);
                holder.mImgPhoto.setImageBitmap(null);
            }

            // A delete listener is set on every row, but its button is visible only on photo rows.
            // It removes the position bound here and then redraws the whole list.
            holder.mImgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(position);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * The count includes the add tile, which is why callers compare it with 1.
         */
        @Override
        public int getItemCount() {
            return mPhotosList.size();
        }
    }

    /**
     * Carries the department, feature and doctor ids and the doctor name into the fragment's
     * arguments.
     */
    public static class DiagnosisDesParam implements Parcelable {

        public int departmentId;
        public int featureId;
        public int doctorId;
        public String doctorName;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in the private constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.departmentId);
            dest.writeInt(this.featureId);
            dest.writeInt(this.doctorId);
            dest.writeString(this.doctorName);
        }

        public DiagnosisDesParam() {
        }

        private DiagnosisDesParam(Parcel in) {
            this.departmentId = in.readInt();
            this.featureId = in.readInt();
            this.doctorId = in.readInt();
            this.doctorName = in.readString();
        }

        /**
         * Creator used to rebuild the parcelled argument when onCreateView reads it with
         * getParcelable.
         */
        public static final Creator<DiagnosisDesParam> CREATOR = new Creator<DiagnosisDesParam>() {
            @Override
            public DiagnosisDesParam createFromParcel(Parcel source) {
                return new DiagnosisDesParam(source);
            }

            @Override
            public DiagnosisDesParam[] newArray(int size) {
                return new DiagnosisDesParam[size];
            }
        };
    }

    /**
     * Image controller listener that logs the final image's size and quality levels. It returns
     * early when image info is null and ignores intermediate images and failures.
     */
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable anim) {
            if (imageInfo == null) {
                return;
            }
            QualityInfo qualityInfo = imageInfo.getQualityInfo();
            FLog.d("Final image received! " +
                            "Size %d x %d",
                    "Quality level %d, good enough: %s, full quality: %s",
                    imageInfo.getWidth(),
                    imageInfo.getHeight(),
                    qualityInfo.getQuality(),
                    qualityInfo.isOfGoodEnoughQuality(),
                    qualityInfo.isOfFullQuality());
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {

        }
    };

}
