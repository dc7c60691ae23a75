/*
 * Text reply item from the patient. onFinishInflate inflates the text stub, whose root is the
 * TextView, and adds a long-press copy action. setData writes the reply's Content into that view,
 * so onFinishInflate must have inflated the stub first.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

public class PatientReplyTextView extends BasePatientReplyView {

    TextView mTvText;

    public PatientReplyTextView(Context context) {
        super(context);
    }

    public PatientReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_text);
        if(stub != null){
            mTvText = (TextView) stub.inflate();
            mTvText.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A long press copies the trimmed text to the clipboard and shows a toast.
                    // Returning true consumes the event, so no regular click follows it.
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mTvText.getText().toString().trim());
                    UIUtils.showToast(getContext(), "信息已复制");
                    return true;
                }
            });
        }
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);

        // This relies on mTvText having been set by onFinishInflate.
        mTvText.setText(reply.Content);
    }
}
