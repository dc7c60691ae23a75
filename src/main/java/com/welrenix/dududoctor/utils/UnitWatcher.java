/*
 * Links an EditText to a unit label beside it, so the label is shown in the tips color while the
 * field is empty and unfocused, and in the red color once it gains focus or has text. The
 * constructor only sets the initial color; watcher() must be called to install the focus listener
 * and text watcher. release() removes the text watcher; the focus listener stays set on the field.
 */
package com.welrenix.dududoctor.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;

public class UnitWatcher {
    private EditText editText;
    private TextView unitView;

    public UnitWatcher(EditText editText, TextView unitView) {
        this.editText = editText;
        this.unitView = unitView;
        // The label starts in the idle color until watcher() attaches the listeners.
        unitView.setTextColor(unitView.getResources().getColor(R.color.text_color_tips));
    }

    public UnitWatcher watcher() {
        // The anonymous focus listener reads the label through this captured local.
        final TextView unit = unitView;
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // v is the field this listener is set on, so its text decides whether the label
                // stays red after focus is lost.
                boolean render = hasFocus || ((TextView) v).getText().toString().length() > 0;
                unit.setTextColor(v.getResources().getColor(render ? R.color.app_view_red : R.color.text_color_tips));
            }
        });
        // The same TextWatcher instance is added here and removed in release(), which is what lets
        // removal find it.
        editText.addTextChangedListener(watcher);
        return this;
    }

    private void updateUnitColor(EditText editText, boolean hasFocus){
        boolean render = hasFocus || editText.getText().toString().length() > 0;
        unitView.setTextColor(editText.getResources().getColor(render ? R.color.app_view_red : R.color.text_color_tips));
    }

    /**
     * Created during field initialization, so the instance already exists when watcher() or
     * release() runs.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the label red while typing, and back in the tips color only when the text is
            // cleared while the field is unfocused.
            boolean render = editText.isFocused() || s.toString().length() > 0;
            unitView.setTextColor(unitView.getResources().getColor(render ? R.color.app_view_red : R.color.text_color_tips));
        }
    };

    public void release() {
        if (editText != null) {
            editText.removeTextChangedListener(watcher);
        }
    }
}
