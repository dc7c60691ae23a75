/*
 * Chat input bar that switches between typing and press-to-talk voice recording. It reports text
 * sends, camera taps and finished recordings to an OnButtonActionListener. onFinishInflate looks
 * up the children and wires the listeners. Touches on the voice button drive a popup
 * RecordVoiceView: a press starts recording, dragging above the button switches to cancel mode,
 * and release or cancel ends it. dismissPopWindow then delivers or discards the recording. The
 * isCancel flag carries the cancel choice from onTouch to dismissPopWindow.
 */
package com.welrenix.patient.view;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

public class ConversationInputView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    ImageButton mIBtnVoiceIcon;
    Button mBtnVoiceSend;
    View mVoiceInputView;
    ImageButton mIBtnTextIcon;
    View mTextInputView;
    /**
     * Public so callers can reach the EditText directly, in addition to getText and setText.
     */
    public EditText mETContent;
    ImageButton mBtnTextSend;
    ImageButton mIBtnCamera;

    RecordVoiceView mRecordVoiceView;
    PopupWindow mPopupWindow;
    OnButtonActionListener mOnButtonActionListener;
    /**
     * Set on ACTION_MOVE, read by dismissPopWindow, and reset there after each recording.
     */
    boolean isCancel = false;
    /**
     * Popup width and height in pixels, read from dimension resources on the first show and reused
     * afterwards.
     */
    int mVoiceWith;
    int mVoiceHeight;
    /**
     * The activity's content view, which the popup is centred on.
     */
    View mRootView;

    public ConversationInputView(Context context) {
        super(context);
    }

    public ConversationInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mVoiceInputView = findViewById(R.id.view_voice_input);
        mIBtnTextIcon = (ImageButton)findViewById(R.id.ibtn_text_icon);
        mIBtnTextIcon.setOnClickListener(this);
        mBtnVoiceSend = (Button)findViewById(R.id.btn_voice_send);
        mBtnVoiceSend.setOnClickListener(this);

        mTextInputView = findViewById(R.id.view_text_input);
        mIBtnVoiceIcon = (ImageButton)findViewById(R.id.ibtn_voice_icon);
        mIBtnVoiceIcon.setOnClickListener(this);
        mETContent = (EditText)findViewById(R.id.et_content);
        //editText绑定监听器，有内容时显示发送按钮
            mETContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The text is trimmed, so whitespace-only input such as "  " counts as empty:
                    // the send button hides and the voice icon returns.
                    String content = s.toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        mBtnTextSend.setVisibility(GONE);
                        mIBtnVoiceIcon.setVisibility(VISIBLE);
                    } else {
                        mBtnTextSend.setVisibility(VISIBLE);
                        // INVISIBLE rather than GONE keeps the icon's layout space, so the bar
                        // does not shift while the send button shows.
                        mIBtnVoiceIcon.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        mBtnTextSend = (ImageButton)findViewById(R.id.btn_text_send);
        mBtnTextSend.setOnClickListener(this);
        mIBtnCamera = (ImageButton)findViewById(R.id.ibtn_camera);
        mIBtnCamera.setOnClickListener(this);

        // The voice button has both click and touch listeners. onTouch returns false, so the
        // button's own event handling still runs after it.
        mBtnVoiceSend.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ibtn_text_icon:
                mETContent.requestFocus();
                InputMethodUtils.show(getContext(),mETContent);
                mVoiceInputView.setVisibility(GONE);
                mTextInputView.setVisibility(VISIBLE);
                break;
            case R.id.ibtn_voice_icon:
                // Switching to voice mode needs mounted external storage. Otherwise a toast is
                // shown and text mode stays.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    InputMethodUtils.hide(getContext(),mETContent);
                    mVoiceInputView.setVisibility(VISIBLE);
                    mTextInputView.setVisibility(GONE);
                } else {
                    UIUtils.showToast(getContext(),R.string.error_no_media);
                }
                break;
            case R.id.btn_text_send:
                // With no listener set, the send and camera clicks are ignored.
                if (mOnButtonActionListener != null) {
                    mOnButtonActionListener.onButtonSendClick();
                }
                break;
            case R.id.ibtn_camera:
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (mOnButtonActionListener != null) {
                            mOnButtonActionListener.onButtonCameraClick();
                        }
                    } else {
                        UIUtils.showToast(getContext(),R.string.error_no_media);
                    }
                break;
        }
    }

    public void setOnButtonActionListener(OnButtonActionListener listener) {
        mOnButtonActionListener = listener;
    }
    public interface OnButtonActionListener {
        public void onButtonCameraClick();
        /**
         * Receives the duration and file path reported by RecordVoiceView after a recording that
         * was not cancelled.
         */
        public void onVoiceRecordComplete(long duration, String path);
        public void onButtonSendClick();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press starts recording through showPopWindow. Release and cancel both end it through
        // dismissPopWindow, which uses isCancel to decide between send and discard.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mBtnVoiceSend.setText(R.string.record_voice_release_send);
                showPopWindow();
                break;
            case MotionEvent.ACTION_UP:
                mBtnVoiceSend.setText(R.string.record_voice_press_record);
                dismissPopWindow();
                break;
            case MotionEvent.ACTION_CANCEL:
                mBtnVoiceSend.setText(R.string.record_voice_press_record);
                dismissPopWindow();
                break;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the button, so a negative value means the finger has moved
                // above its top edge.
                if (event.getY() < 0) {
                    mRecordVoiceView.change2CancelMode();
                    mBtnVoiceSend.setText(R.string.record_voice_cancel_tip2);
                    isCancel = true;
                } else {
                    mRecordVoiceView.change2RecordMode();
                    mBtnVoiceSend.setText(R.string.record_voice_release_send);
                    isCancel = false;
                }
                break;
        }
        return false;
    }

    private void showPopWindow() {
        // The popup and record view are built once and reused by every later press. This step
        // needs the context to be an Activity.
        if (mRecordVoiceView == null ) {
            LayoutInflater layoutInflater  = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRecordVoiceView = (RecordVoiceView) layoutInflater.inflate(R.layout.view_recordvoice,null);
            mVoiceWith = getResources().getDimensionPixelSize(R.dimen.record_voice_window_width);
            mVoiceHeight = getResources().getDimensionPixelSize(R.dimen.record_voice_window_height);
            mRootView = ((Activity)getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            mPopupWindow = new PopupWindow(mRecordVoiceView,mVoiceWith,mVoiceHeight);
        }
        mPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        mRecordVoiceView.startRecord();
    }

    public void dismissPopWindow() {
        // The isShowing check makes repeated calls do nothing, for example a release followed by
        // an external call.
        if (mBtnVoiceSend != null && mPopupWindow != null && mPopupWindow.isShowing()) {
            mBtnVoiceSend.setText(R.string.record_voice_press_record);
            mPopupWindow.dismiss();
            if (!isCancel) {
                // A listener must have been set before a recording finishes, because this call
                // does not check it for null.
                mRecordVoiceView.stopRecord();
                mOnButtonActionListener.onVoiceRecordComplete(mRecordVoiceView.getRecordDuration(),mRecordVoiceView.getPath());
            } else {
                mRecordVoiceView.cancelRecord();
            }
            // Reset so the next press starts in send mode.
            isCancel = false;
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public String getText() {
        // Returns the trimmed content, or an empty string when the field has not been looked up
        // yet.
        return mETContent == null ? "" : mETContent.getText().toString().trim();
    }

    /**
     * The text must not be null, because its length is used to move the cursor to the end.
     */
    public void setText(String text) {
        mETContent.setText(text);
        mETContent.setSelection(text.length());
        mETContent.requestFocus();
    }
}
