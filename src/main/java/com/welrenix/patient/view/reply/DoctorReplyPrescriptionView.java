/*
 * Shows a prescription reply as a button that opens PrescriptionDetailActivity with the question
 * id and the prescription id, which setData parses from the reply's content.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.patient.R;
import com.welrenix.patient.ui.PrescriptionDetailActivity;

public class DoctorReplyPrescriptionView extends BaseDoctorReplyView {
    TextView mBtnPre;

    public DoctorReplyPrescriptionView(Context context) {
        super(context);
    }

    public DoctorReplyPrescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_prescription);
        if (viewStub != null) {
            viewStub.inflate();
        }
        // The button is looked up from the whole view after the stub is inflated, and the row's
        // own padding is then cleared.
        mBtnPre = (TextView) findViewById(R.id.btn_view);
        setPadding(0,0,0,0);
    }

    @Override
    public void setData(final Reply reply, final Question question, Cursor cursor) {
        super.setData(reply, question, cursor);
        // Content must be a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException and setData fails before any listener is set. Parsing here rather
        // than in the click fixes the value for the listener.
        final int prescriptionId = Integer.parseInt(reply.Content);
        mBtnPre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PrescriptionDetailActivity.class);
                intent.putExtra("question_id", question.QuestionId);
                intent.putExtra("PARA_PRESCRIPTION_ID", prescriptionId);
                getContext().startActivity(intent);
            }
        });
    }
}
