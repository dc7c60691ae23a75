/*
 * Shows a plain text reply in a text view inflated once from a stub. A long press copies the text
 * to the clipboard, and setData just writes the reply's content into the view.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

public class DoctorReplyTextView extends BaseDoctorReplyView {
    TextView mTvContent;
    Button mBtnIsApplyClose;

    public DoctorReplyTextView(Context context) {
        super(context);
    }

    public DoctorReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_text);
        if (stub != null) {
            mTvContent = (TextView) stub.inflate();
            mTvContent.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //noinspection deprecation
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the trimmed text through the older android.text ClipboardManager and
                    // shows a confirmation toast. Returning true consumes the long press, so no
                    // click follows it.
                    cmb.setText(mTvContent.getText().toString().trim());
                    UIUtils.showToast(getContext(), "信息已复制");
                    return true;
                }
            });
        }
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);
        mTvContent.setText(reply.Content);
    }
}
