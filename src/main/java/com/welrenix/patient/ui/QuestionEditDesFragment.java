/*
 * Shows a pop-up editor for a text description. newInstance stores the starting text in the
 * arguments, and onCreateView binds the views and fills the field with that text. onResume then
 * opens the soft keyboard. The host activity must implement OnEditDesDoneListener, which onAttach
 * checks. The done button hands the trimmed text to the host, and both buttons close through
 * dismiss, which hides the keyboard first.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.patient.R;

public class QuestionEditDesFragment extends PopDialogFragment implements View.OnClickListener {
    private static final String EXTRA_DES = "EXTRA_DES";

    OnEditDesDoneListener mOnEditDoneListener;
    @InjectView(R.id.ibtn_close)
    ImageButton mIbtnClose;
    @InjectView(R.id.ibtn_done)
    ImageButton mIbtnDone;
    @InjectView(R.id.listView_doctor)
    LinearLayout mListViewDoctor;
    @InjectView(R.id.et_des)
    EditText mEtDes;

    public static QuestionEditDesFragment newInstance(String des) {
        QuestionEditDesFragment questionEditDesFragment = new QuestionEditDesFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_DES, des);
        questionEditDesFragment.setArguments(args);
        return questionEditDesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popdialog, container, false);
        ButterKnife.inject(this, view);
        mIbtnClose.setOnClickListener(this);
        mIbtnDone.setOnClickListener(this);
        mEtDes.setText(getArguments().getString(EXTRA_DES));
        // Places the cursor after the last character, so typing continues the existing text.
        mEtDes.setSelection(mEtDes.length());
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the two image buttons use this listener, so any click that is not close is treated
        // as done.
        if(v.getId() == R.id.ibtn_close) {
            dismiss();
        }
        else {
            // Trimmed, so text made only of spaces reaches the listener as an empty string.
            String des = mEtDes.getText().toString().trim();
            mOnEditDoneListener.onEditDesDone(des);
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the dialog goes, on both the close and the done paths.
        InputMethodUtils.hide(getActivity(), mEtDes);
        super.dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mOnEditDoneListener = (OnEditDesDoneListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's description, so a host without the interface is named
            // in the crash.
            throw new ClassCastException(activity.toString()
                    + " must implement OnEditDoneListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the field's queue, so the keyboard is requested after the field is attached
        // and laid out.
        mEtDes.post(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.show(getActivity(), mEtDes);
            }
        });

    }

    public interface OnEditDesDoneListener {
        public void onEditDesDone(String des);
    }

}
