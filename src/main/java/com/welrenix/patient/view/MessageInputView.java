/*
 * An input bar with a message field, a face button and a send button, wired in onFinishInflate.
 * The face button inserts a fixed face code at the cursor and re-renders the whole text through
 * FaceUtils. The send button passes the trimmed, non-empty text to OnSendButtonClickListener.
 * Clearing the field is left to the caller through clearText().
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welrenix.patient.R;
import com.welrenix.patient.utils.FaceUtils;

public class MessageInputView extends LinearLayout implements View.OnClickListener {

    public EditText mETMsg;

    OnSendButtonClickListener mOnSendButtonClickListener;

    public MessageInputView(Context context) {
        super(context);
    }

    public MessageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mETMsg = (EditText) findViewById(R.id.et_message);
        findViewById(R.id.ibtn_face).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    /**
     * Puts the cursor at the end of the new text; the text must not be null.
     */
    public void setText(CharSequence text) {
        mETMsg.setText(text);
        mETMsg.requestFocus();
        mETMsg.requestFocusFromTouch();
        mETMsg.setSelection(text.length());
    }

    private String FACE_CODE = "[100]";
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            sendMsgHandler(v);
        }
        else if (v.getId() == R.id.ibtn_face) {
            // Computed on the raw text, so the cursor relies on the converted text keeping the
            // same length. For example, "hi" with the cursor at 2 becomes "hi[100]" with the
            // cursor at 7.
            int selection = mETMsg.getSelectionStart() + FACE_CODE.length();
            String faceText = new StringBuilder(mETMsg.getText().toString()).insert(mETMsg.getSelectionStart(), FACE_CODE).toString();
            mETMsg.setText(FaceUtils.newInstance(getContext()).convert2FaceText(getContext(), faceText));
            mETMsg.setSelection(selection);
        }
    }

    public void clearText() {
        mETMsg.setText("");
    }

    private void sendMsgHandler(View sender) {
        // Whitespace-only input counts as empty and is not sent; the listener receives the trimmed
        // text, and the field is not cleared here.
        String text = mETMsg.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            if (mOnSendButtonClickListener != null) {
                mOnSendButtonClickListener.onSendButtonClicked(sender, text);
            }
        }
    }

    public void setOnSendButtonClickListener(OnSendButtonClickListener listener) {
        mOnSendButtonClickListener = listener;
    }

    public interface OnSendButtonClickListener {
        public void onSendButtonClicked(View btnSend, String msg);
    }
}
