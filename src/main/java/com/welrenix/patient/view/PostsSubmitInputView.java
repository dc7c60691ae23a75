/*
 * Input bar for forum posts: a text field, a send button, and a face button that switches between
 * an emoji panel and the soft keyboard. One of the two init methods must run after inflation to
 * attach the emoji panel to a text field and a root view. The two-argument form hands input over
 * to an outside EditText and sets isSubmit. In that mode hide() hides the whole bar, and closing
 * the panel reopens the keyboard. Send trims the text and passes it on only when it is within the
 * length limit.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

public class PostsSubmitInputView extends LinearLayout implements View.OnClickListener{
    View mBottomView;
    View mIbtnFace,mBtnSend;
    public EditText mETMsg;
    boolean isSubmit;
    OnSendButtonClickListener mOnSendButtonClickListener;
    EmojiInputView emojiInputView;
    public PostsSubmitInputView(Context context) {
        super(context);
    }

    public PostsSubmitInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emojiInputView = (EmojiInputView) findViewById(R.id.view_emojiinput);
        mBottomView = findViewById(R.id.view_bottombar);
        mIbtnFace = findViewById(R.id.ibtn_face);
        mIbtnFace.setOnClickListener(this);
        mBtnSend = findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(this);
        mETMsg = (EditText) findViewById(R.id.et_message);
        
    }
    
    /**
     * Hides the bar's own field and send button and points mETMsg at the caller's field, so
     * sending, clearText and setText all act on that field from then on.
     */
    public void init(View rootView, EditText editText){
        mETMsg.setVisibility(View.GONE);
        mBtnSend.setVisibility(View.GONE);
        isSubmit = true;
        mETMsg = editText;
        mBottomView.getHeight();
        emojiInputView.init(editText, rootView,  80);
    }
    
    

    public void init(View rootView){
        mBottomView.getHeight();
        emojiInputView.init(mETMsg, rootView, 80);
    }
    
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_send){
            sendMsgHandler(v);
        }else if (v.getId() == R.id.ibtn_face){
            emojiButtonHandler2();
        }
    }
    
    /**
     * With the keyboard closed, the face button only opens the panel; with it open,
     * emojiButtonHandler does the toggling.
     */
    private void emojiButtonHandler2(){
        if(!InputMethodUtils.isShow(getContext(), mETMsg)){
            emojiInputView.setVisibility(View.VISIBLE);
        }else{
            emojiButtonHandler();
        }
    }

    /**
     * If the panel is open, it is closed and, in submit mode, the keyboard is requested 200 ms
     * later. If it is closed, the keyboard and panel are hidden, and the bar and panel are shown
     * together 200 ms later.
     */
    private void emojiButtonHandler() {
        if(emojiInputView.getVisibility() == View.VISIBLE){
            hide();
            if(isSubmit){
                emojiInputView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodUtils.show(getContext(), mETMsg);
                    }
                }, 200);
            }
            
        }else{
            InputMethodUtils.hide(getContext(), mETMsg);
            hide();
            emojiInputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAll();
                }
            }, 200);
        }
    }
    
    /**
     * Text that is blank after trimming is dropped silently. If the limit were 140, 140 characters
     * would pass and 141 would show a toast naming 140.
     */
    private void sendMsgHandler(View v) {
        String msg = mETMsg.getText().toString().trim();
        if(!TextUtils.isEmpty(msg)){
            int maxCount = getResources().getInteger(R.integer.forum_input_max_count);
            if(msg.length() <= maxCount){
                if(mOnSendButtonClickListener != null && !TextUtils.isEmpty(msg)){
                    mOnSendButtonClickListener.onSendButtonClicked(v, msg);
                }
            }else {
                String tip = getResources().getString(R.string.error_over_max_count, maxCount);
                UIUtils.showToast(getContext(), tip);
            }
        }
    }

    public void setOnSendButtonClickListener(OnSendButtonClickListener l){
        mOnSendButtonClickListener = l;
    }
    
    public interface OnSendButtonClickListener{
        public void onSendButtonClicked(View v, String msg);
    }
    
    public boolean isFaceVisible(){
        return emojiInputView.getVisibility() == View.VISIBLE;
    }
    
    public void show(){
        this.setVisibility(View.VISIBLE);
        emojiInputView.setVisibility(View.GONE);
    }
    
    public void hide(){
        // Outside submit mode only the panel closes and the bar stays visible.
        if(isSubmit)
            this.setVisibility(View.GONE);
        emojiInputView.setVisibility(View.GONE);
    }
    
    public boolean isShow(){
        return this.getVisibility() == View.VISIBLE;
    }
    
    public boolean isEmojiShow(){
        return this.emojiInputView.getVisibility() == View.VISIBLE;
    }
    
    private void showAll(){
        this.setVisibility(View.VISIBLE);
        emojiInputView.setVisibility(View.VISIBLE);
    }
    
    public void clearText(){
        mETMsg.setText("");
    }
    
    public void setText(CharSequence text){
        mETMsg.setText(text);
        mETMsg.requestFocus();
        mETMsg.requestFocusFromTouch();
        // Puts the cursor at the end of the text, so "abc" leaves it at index 3.
        mETMsg.setSelection(text.length());
        
    }
    
}
