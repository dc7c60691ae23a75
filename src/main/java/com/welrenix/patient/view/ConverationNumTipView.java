/*
 * Shows a Crouton banner with the remaining conversation count, and opens an info fragment when
 * its question icon is tapped. bindData sets the text and shows the banner only when none is held.
 * hide removes the banner and drops the reference so a later bindData builds a new one. The casts
 * need the context to be an Activity, and a PatientBaseActivity for the click.
 */
package com.welrenix.patient.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welrenix.patient.R;
import com.welrenix.patient.ui.ConversationNumTipInfoFragment;
import com.welrenix.patient.ui.PatientBaseActivity;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.LifecycleCallback;

public class ConverationNumTipView extends RelativeLayout{
    @InjectView(R.id.tv_tip)
    TextView mTvTip;

    /**
     * Handed to the info fragment on click. It is set by bindData and is 0 until the first bind.
     */
    int mMaxNum;

    public ConverationNumTipView(Context context) {
        super(context);
    }

    public ConverationNumTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this, this);
    }

    @OnClick (R.id.img_qus)
    public void clickImgQus() {
        // Casts the context to PatientBaseActivity to reach its support fragment manager.
        ConversationNumTipInfoFragment conversationNumTipInfoFragment = ConversationNumTipInfoFragment.newInstance(mMaxNum);
        conversationNumTipInfoFragment.show(((PatientBaseActivity)getContext()).getSupportFragmentManager(), "ConversationNumTipInfoFragment");
    }

    Crouton mCrouton;
    /**
     * Example: bindData(0, 5) while a banner is held hides it but keeps mCrouton. A later
     * bindData(2, 5) updates the text but does not call show, because mCrouton is not null.
     * bindData(0, 5) with no banner goes to the else branch and shows a count of 0.
     */
    public void bindData(int retain, int maxNum) {
        if (retain == 0 && mCrouton != null) {
            mCrouton.hide();
        } else {
            if (retain == 1) {
                mTvTip.setText(getResources().getString(R.string.conversation_num_tip, retain));
            } else {
                mTvTip.setText(getResources().getString(R.string.conversation_num_tip, retain));
            }
            mMaxNum = maxNum;
            if (mCrouton == null) {
                show();
            }
        }
    }

    private void show() {
        mCrouton = Crouton.make((Activity) getContext(), this);
        // An infinite duration keeps the banner up until hide is called.
        mCrouton.setConfiguration(new Configuration.Builder().setDuration(Configuration.DURATION_INFINITE).build());
        mCrouton.setLifecycleCallback(new LifecycleCallback() {
            @Override
            public void onDisplayed() {
            }

            @Override
            public void onRemoved() {
            }
        });
        mCrouton.show();

    }

    public void hide() {
        if (mCrouton != null) {
            mCrouton.hide();
            // After hiding and cancelling, the reference is cleared so the next bindData creates
            // and shows a fresh Crouton.
            mCrouton.cancel();
            mCrouton = null;
        }
    }
}
