/*
 * Text input limited to 50 characters, with a live "n/50" counter and a Send button that is
 * enabled only when the text has non-whitespace content. Tapping Send hides the keyboard and
 * passes the raw text to OnInputOperatorCallback. Child views are bound in onFinishInflate, so the
 * setters work only on an instance inflated from XML, after inflation.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;

public class LearnedInputView extends LinearLayout {
    FrameLayout mSectionOperator;
    LinearLayout mSectionInput;
    TextView mTvSend;
    public EditText mEtLearned;
    TextView mTvCount;

    private OnInputOperatorCallback onInputOperatorCallback;

    public LearnedInputView(Context context) {
        super(context);
    }

    public LearnedInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearnedInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOperatorViewVisible(boolean visible){
        mSectionOperator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInputHintText(String hint){
        mEtLearned.setHint(hint);
        // Setting a new hint also clears the current text, which resets the counter and disables
        // Send.
        mEtLearned.setText(null);
    }

    public void setInputText(String text){
        mEtLearned.setText(text);
        if(!TextUtils.isEmpty(text)) {
            // Selects all of the text so that typing replaces it.
            mEtLearned.setSelection(0, mEtLearned.getText().length());
        }
    }

    /**
     *
     * @return must trim string
     */
    public String getInputText(){
        // Trimmed, unlike the text sent by onClickEvent.
        return mEtLearned.getText().toString().trim();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEtLearned = (EditText) findViewById(R.id.et_learned);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTvSend = (TextView) findViewById(R.id.tv_send);
        mSectionOperator = (FrameLayout) findViewById(R.id.section_operator);
        mSectionInput = (LinearLayout) findViewById(R.id.section_input);
        init();
    }

    private void init() {
        // The 50-character cap matches the denominator shown in the counter.
        mEtLearned.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        mEtLearned.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput(s);
                // For example, "hi" shows "2/50".
                mTvCount.setText(s.length() + "/50");
            }
        });
        mTvSend.setOnClickListener(listener);
        // Setting empty text fires the watcher once, so Send starts disabled and the counter
        // starts at "0/50".
        mEtLearned.setText("");
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickEvent(v);
        }
    };

    private void checkInput(CharSequence s){
        boolean isEnable;
        // isEnable ends up true for empty or whitespace-only text, and in that case Send is
        // disabled.
        if(TextUtils.isEmpty(s)){
            isEnable = true;
        } else {
            isEnable = TextUtils.isEmpty(s.toString().trim());
        }

        if(isEnable){
            mTvSend.setEnabled(false);
        } else if(!mTvSend.isEnabled()){
            mTvSend.setEnabled(true);
        }
    }

    public void onClickEvent(View view){
        switch (view.getId()) {
            case R.id.tv_send:
                InputMethodUtils.hide(getContext(), mEtLearned);
                if(onInputOperatorCallback != null) {
                    // Passes the untrimmed text; callers wanting the trimmed form can use
                    // getInputText.
                    onInputOperatorCallback.onSendLearnedContent(mEtLearned.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    public void setOnInputOperatorCallback(OnInputOperatorCallback onInputOperatorCallback) {
        this.onInputOperatorCallback = onInputOperatorCallback;
    }

    public interface OnInputOperatorCallback {
        void onSendLearnedContent(String content);
    }
}
