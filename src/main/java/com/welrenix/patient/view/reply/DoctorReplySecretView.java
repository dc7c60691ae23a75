/*
 * Shows a private-message reply from the doctor. The content view comes from a stub inflated once,
 * and setData clears any click listener on the inherited head image, so tapping the avatar does
 * nothing on this row.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.patient.R;

public class DoctorReplySecretView extends BaseDoctorReplyView {
    TextView mTvContent;

    public DoctorReplySecretView(Context context) {
        super(context);
    }

    public DoctorReplySecretView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_privacy);
        if (stub != null) {
            mTvContent = (TextView) stub.inflate();
        }
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);
        mImgHead.setOnClickListener(null);
    }
}
