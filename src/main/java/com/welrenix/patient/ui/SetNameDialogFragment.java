/*
 * Non-cancelable dialog for entering a user name, prefilled from its argument with the keyboard
 * raised. On confirm it trims the text, rejects an empty name or one longer than 10 characters
 * with a toast, and otherwise hides the keyboard and posts a SetNameEvent on the default EventBus.
 * Any registered subscriber, such as the settings screen, receives the new name from that event,
 * and the dialog itself makes no network call.
 */
package com.welrenix.patient.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;

import de.greenrobot.event.EventBus;

public class SetNameDialogFragment extends BaseDialogFragment {
    private static final String EXTRA_NAME = "EXTRA_NAME";
    EditText mEditText;

    public static SetNameDialogFragment newInstance(String name) {
        SetNameDialogFragment doctorDialogFragment = new SetNameDialogFragment();
        // Not cancelable, so back or an outside tap cannot close it; only its buttons can.
        doctorDialogFragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString(EXTRA_NAME, name);
        doctorDialogFragment.setArguments(args);
        return doctorDialogFragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_setname, container, false);
        mEditText = (EditText) view.findViewById(R.id.edittext);

        String name = getArguments().getString(EXTRA_NAME);
        if (!TextUtils.isEmpty(name)) {
            mEditText.setText(name);
            // Places the cursor after the prefilled name so typing continues at the end.
            mEditText.setSelection(mEditText.length());
        }
        // Posting defers showing the keyboard until the text field is attached and can take focus.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.show(getActivity(), mEditText);
            }
        });
        setTitle(R.string.uname);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected boolean onCconfirmButtonClicked() {
        // Trimming first makes a whitespace-only entry count as empty.
        String name = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UIUtils.showToast(getActivity(), R.string.error_empty_name);
            return false;
        } else if (name.length() >10) {
            UIUtils.showToast(getActivity(), R.string.error_toolong_nickname);
            return false;
        } else {
            InputMethodUtils.hide(getActivity(), mEditText);
            EventBus.getDefault().post(new SetNameEvent(name));
            return true;
        }
    }

    /**
     * Event carrying the validated, trimmed name to subscribers.
     */
    public static class SetNameEvent {
        public String mNewName;
        public SetNameEvent(String newName) {
            mNewName = newName;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window's own title, since the title is set on the content through setTitle.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
