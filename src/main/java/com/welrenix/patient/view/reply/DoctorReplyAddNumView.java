/*
 * Shows a doctor's add-number offer inside a reply row. The card's layout is inflated from a stub
 * once and its widgets are bound. setData fills date, address and note from the reply's NumApply,
 * then shows either a status line or the cancel/accept button row. Both buttons carry the Reply as
 * their tag, and onClick reads it back to open a cancel or confirm dialog fragment on the hosting
 * activity.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.NumApply;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.patient.R;
import com.welrenix.patient.ui.NumCancelDialogFragment;
import com.welrenix.patient.ui.NumConfirmDialogFragment;
import com.welrenix.patient.ui.PatientBaseActivity;

public class DoctorReplyAddNumView extends BaseDoctorReplyView implements View.OnClickListener {
    @InjectView(R.id.tv_date)
    TextView mTvDate;
    @InjectView(R.id.tv_address)
    TextView mTvAddress;
    @InjectView(R.id.tv_comment)
    TextView mTvComment;
    @InjectView(R.id.btn_cancel)
    Button mBtnCancel;
    @InjectView(R.id.btn_accept)
    Button mBtnAccept;
    @InjectView(R.id.tv_status)
    TextView mTvStatus;

    public DoctorReplyAddNumView(Context context) {
        super(context);
    }

    public DoctorReplyAddNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null once a stub has been inflated or when the layout lacks it, so
        // inflation and binding only happen while the stub is still present.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_addnum);
        if (viewStub != null) {
            View view = viewStub.inflate();
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);
        // This runs after super.setData and changes the Reply object itself, which is also the tag
        // the dialogs later receive.
        reply.SubmitterName = question.DoctorName;

        mBtnCancel.setTag(reply);
        mBtnAccept.setTag(reply);
        if (reply.AddRegDetals != null) {
            NumApply numApply = reply.AddRegDetals;
            mTvDate.setText("时间：" + numApply.getBookTimeStr());
            mTvAddress.setText("地址：" + question.HospitalName + "-" + numApply.BookAddress);
            mTvComment.setText("备注：" + numApply.BookDescription);

            // The status line and the button row both start hidden so a reused row doesn't keep
            // the previous reply's state; exactly one of them is then shown.
            mTvStatus.setVisibility(View.GONE);
            ((View) mBtnAccept.getParent()).setVisibility(View.GONE);
            // Status 3 or 4, or a positive IsExpired, shows a text status instead of the buttons;
            // any other case shows the button row.
            if (numApply.AddRegStatus == 4 || numApply.AddRegStatus == 3 || reply.AddRegDetals.IsExpired > 0) {
                int resId;
                // Status 4 picks addnum_cancel and status 3 picks addnum_confirm, and a positive
                // IsExpired overrides both with addnum_expire; for example, status 3 with
                // IsExpired 1 shows the expire text.
                if (numApply.AddRegStatus == 4) {
                    resId = R.string.addnum_cancel;
                } else {
                    resId = R.string.addnum_confirm;
                }
                if (reply.AddRegDetals.IsExpired > 0) {
                    resId = R.string.addnum_expire;
                }
                mTvStatus.setText(getResources().getString(resId));
                mTvStatus.setVisibility(View.VISIBLE);

                // Only a status-3 offer with IsExpired 0 gets the success icon; status 4, or
                // status 3 with IsExpired 1, gets the cancel icon.
                if (numApply.AddRegStatus == 3 && reply.AddRegDetals.IsExpired == 0) {
                    mTvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_number_success, 0, 0, 0);
                } else {
                    mTvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_number_cancel, 0, 0, 0);
                }
            } else {
                ((View) mBtnAccept.getParent()).setVisibility(View.VISIBLE);
            }

            mBtnCancel.setOnClickListener(this);
            mBtnAccept.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Reply stored in setData. Any click not on btn_cancel is treated as
        // accept, and the context must be a PatientBaseActivity for the casts below.
        Reply reply = (Reply) v.getTag();
        if(v.getId() == R.id.btn_cancel){
            PatientBaseActivity patientBaseActivity = (PatientBaseActivity) getContext();
                NumCancelDialogFragment numCancelDialogFragment=NumCancelDialogFragment.newInstance(reply);
                numCancelDialogFragment.show(patientBaseActivity.getSupportFragmentManager(),"NumCancelDialogFragment");
        }else{
            PatientBaseActivity patientBaseActivity = (PatientBaseActivity) getContext();
                NumConfirmDialogFragment numConfirmDialogFragment=NumConfirmDialogFragment.newInstance(reply);
                numConfirmDialogFragment.show(patientBaseActivity.getSupportFragmentManager(),"NumConfirmDialogFragment");
        }
    }
}
