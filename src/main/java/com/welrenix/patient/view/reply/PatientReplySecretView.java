/*
 * Patient reply item built around the privacy stub, whose inflated root is a TextView held in
 * mTvText. setData runs the base binding and then removes the click listener from the avatar.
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

public class PatientReplySecretView extends BasePatientReplyView {

    TextView mTvText;

    public PatientReplySecretView(Context context) {
        super(context);
    }

    public PatientReplySecretView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_privacy);
        if(stub != null){
            mTvText = (TextView) stub.inflate();
        }
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);

        // Clearing the avatar listener after the base setData means tapping the head does nothing
        // for this item.
        mImgHead.setOnClickListener(null);
    }
}
