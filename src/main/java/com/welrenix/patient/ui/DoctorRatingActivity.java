/*
 * Lets a patient rate how far they trust the doctor who answered a question, add an optional
 * comment, and send the rating. intent2Here passes the Question as a parcelable extra, and
 * onCreate copies its user, doctor and question ids into a SubmitTrustParam. After that the radio
 * group writes TrustValue, and a text watcher refreshes the remaining-character indicator. Send
 * runs checkInput, which also stores the trimmed comment, then submits the param with this
 * activity as listener. On success the same Question object is marked closed with the new trust
 * value and posted in a DoctorRateEvent before the screen finishes.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.SubmitTrustParam;
import com.welrenix.patient.network.PatientRequestHandler;

import de.greenrobot.event.EventBus;

public class DoctorRatingActivity extends PatientBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Integer>{
    /**
     * Limit on the trimmed comment, shared by the indicator and by checkInput.
     */
    public static final int MAX_INPUT_LENGTH = 100;
    @InjectView(R.id.radiogroup_trust)
    RadioGroup mRadiogroupTrust;
    @InjectView(R.id.et_content)
    EditText mEtContent;
    @InjectView(R.id.tv_input_length_info)
    TextView mTvInputLengthInfo;
    @InjectView(R.id.btn_send)
    Button mBtnSend;

    Question mQuestion;
    /**
     * Built once in onCreate and filled in piece by piece: the ids at once, TrustValue on each
     * radio change, and Content only when send is pressed.
     */
    SubmitTrustParam mParam;
    ForegroundColorSpan purpleSpan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_rating);
        // Must follow setContentView, because the injector looks up the required views in the
        // layout just set.
        ButterKnife.inject(this);
        // activity_doctor_rating is shared with the main rating screen: this screen shows its own block
        findViewById(R.id.view_trust).setVisibility(View.VISIBLE);
        mBtnSend.setVisibility(View.VISIBLE);
        findViewById(R.id.ratingbar).setVisibility(View.GONE);
        findViewById(R.id.btn_payment).setVisibility(View.GONE);

        mQuestion = getIntent().getParcelableExtra("EXTRA_PARA_QUESTION");
        mParam = new SubmitTrustParam();
        mParam.UserId = mQuestion.UserId;
        mParam.DoctorId = mQuestion.DoctorId;
        mParam.QuestionId = mQuestion.QuestionId;

        mBtnSend.setOnClickListener(this);

        // Created before the first initCountIndicator call, which needs it; the same span object
        // is reused for every refresh.
        purpleSpan = new ForegroundColorSpan(getResources().getColor(R.color.purple_color));
        // With empty text the indicator starts at the full 100 remaining.
        initCountIndicator("");
        mRadiogroupTrust.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // 5 = trust, 4 = normal, 3 = not trusted
                int trustValue = 3;
                // Any other checked id, including rb_not_trust and the -1 passed when the check is
                // cleared, leaves the value at 3.
                if(i == R.id.rb_trust){
                    trustValue = 5;
                }else if(i == R.id.rb_trust_normal){
                    trustValue = 4;

                }
                mParam.TrustValue = trustValue;
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Trimming means leading and trailing spaces do not count against the limit, which
                // matches what checkInput measures.
                initCountIndicator(charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void intent2Here(Context context, Question question){
        Intent intent = new Intent(context, DoctorRatingActivity.class);
        intent.putExtra("EXTRA_PARA_QUESTION", question);
        context.startActivity(intent);
    }
    /**
     * Shows how many characters remain. With 95 left, the formatted resource string is colored
     * from index 4 to 4 + "95".length() = 6, so the number is expected to start at character 4 of
     * that text. At 0 or below, for example 105 trimmed characters, the view shows only a purple
     * "-5".
     */
    private void initCountIndicator(String content){
        int reminCount = MAX_INPUT_LENGTH - content.trim().length();
        if(reminCount > 0) {
            String info = getString(R.string.rating_edittext_count_str, reminCount);
            SpannableStringBuilder infoBuilder = new SpannableStringBuilder(info);
            infoBuilder.setSpan(purpleSpan, 4, ("" + reminCount).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvInputLengthInfo.setText(infoBuilder);
        } else{
            String info = String.valueOf(reminCount);
            SpannableStringBuilder infoBuilder = new SpannableStringBuilder(info);
            infoBuilder.setSpan(purpleSpan, 0, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvInputLengthInfo.setText(infoBuilder);
        }
    }
    @Override
    public void onClick(View view) {
        if(!checkInput()){
            return;
        }
        // The loading dialog is dismissed again in onSuccess or onFailure.
        showLoadingDialog(true);
        PatientRequestHandler.newInstance(this).submitTrustAppraise(mParam, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes this listener to the handler's cancelRequest when the screen stops.
        PatientRequestHandler.newInstance(this).cancelRequest(this);
    }

    /**
     * Returns true only when a trust level is chosen, the trimmed comment is at most
     * MAX_INPUT_LENGTH characters, and a not-trusted rating carries a comment. Content is written
     * into mParam before the length test, so it is set even when the result is false.
     */
    private boolean checkInput(){
        boolean ret = false;
        // 0 means no rating has been chosen yet
        if(mParam.TrustValue == 0){
            showToast(R.string.error_not_choose_rating);
        }else{
            mParam.Content = mEtContent.getText().toString().trim();
            if(MAX_INPUT_LENGTH < mParam.Content.length()){

            }else{
                // Only the not-trusted choice makes the comment mandatory; trusted and normal
                // ratings may be sent empty.
                if(mRadiogroupTrust.getCheckedRadioButtonId() == R.id.rb_not_trust && TextUtils.isEmpty(mParam.Content)){
                    showToast(R.string.error_write_rating_msg);
                }else{
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public void onSuccess(ResponseResult<Integer> responseResult) {
        // A missing result or a null payload is handed to onFailure, which shows the generic
        // failure text.
        if(responseResult == null || responseResult.mResultResponse == null){
            onFailure(responseResult);
            return;
        }
        // A positive ErrorCode shows the server's message and keeps the screen open so the user
        // can send again.
        if(responseResult.ErrorCode > 0){
            showLoadingDialog(false);
            UIUtils.showToast(this, responseResult.ErrorMessage);
        }else {
            // The Integer payload is the score added for this rating, and it travels with the
            // event.
            int addScore = responseResult.mResultResponse;
            // Changes the Question taken from the intent, so subscribers see it closed with the
            // chosen trust value.
            mQuestion.TrustValue = mParam.TrustValue;
            mQuestion.IsClosed = 1;
            // Hides the keyboard for the comment field before the screen finishes.
            InputMethodUtils.hide(this, mEtContent);
            EventBus.getDefault().post(new DoctorRateEvent(mQuestion, addScore));
            showLoadingDialog(false);
            finish();
        }

    }

    @Override
    public void onFailure(ResponseResult<Integer> responseResult) {
        showLoadingDialog(false);
        // A null result, or one without a positive ErrorCode, gets the generic submit-failed text.
        if(responseResult != null && responseResult.ErrorCode > 0){
            showLoadingDialog(false);
            UIUtils.showToast(this, responseResult.ErrorMessage);
        }else{
            UIUtils.showToast(this, R.string.progress_submit_doctor_trust_failed);
        }
    }

    @Override
    protected boolean onPrePressBackBtn() {
        InputMethodUtils.hide(this, mEtContent);
        return super.onPrePressBackBtn();
    }

    /**
     * This is a non-static inner class, so each event also holds a reference to this activity for
     * as long as a subscriber keeps it.
     */
    public class DoctorRateEvent{
        public Question mQuestion;
        public int mAddScore;

        public DoctorRateEvent(Question question, int addScore){
            mQuestion = question;
            mAddScore = addScore;
        }
    }
}
