/*
 * A vertical list of four radio buttons that keeps a single one checked by itself, because it is a
 * LinearLayout rather than a RadioGroup. onFinishInflate collects the buttons in a fixed order:
 * medical, forum, document and my-doctor, at indexes 0 to 3. Clicks are reported to
 * OnItemClickListener with that index. Selection changes only through check().
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welrenix.patient.R;

import java.util.ArrayList;

public class NavigationMenuGroup extends LinearLayout implements View.OnClickListener {

    ArrayList<RadioButton> radioButtons;
    OnItemClickListener onItemClickListener;
    public NavigationMenuGroup(Context context) {
        super(context);
    }

    public NavigationMenuGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        radioButtons = new ArrayList<RadioButton>();
        radioButtons.add((RadioButton) findViewById(R.id.rb_medical));
        radioButtons.add((RadioButton) findViewById(R.id.rb_forum));
        radioButtons.add((RadioButton) findViewById(R.id.rb_document));
        radioButtons.add((RadioButton) findViewById(R.id.rb_mydoctor));
        setOrientation(LinearLayout.VERTICAL);
        for (RadioButton rb : radioButtons) {
            rb.setOnClickListener(this);
        }
    }

    /**
     * Unchecks every button and then checks the one mapped from the id.
     */
    public void check(int id) {
        checkRadioButton(getRadioButtonIndex(id));
    }
    /**
     * The index must be 0 to 3; anything else throws IndexOutOfBoundsException.
     */
    public View getChild(int index) {
        return radioButtons.get(index);
    }

    /**
     * Maps the four button ids to their list positions. Any other id falls back to 0, so check()
     * with an unknown id selects the medical button.
     */
    private int getRadioButtonIndex(int id) {
        int index = 0;
        switch (id) {
            case R.id.rb_medical :
                index = 0;
                break;
            case R.id.rb_forum :
                index = 1;
                break;
            case R.id.rb_document :
                index = 2;
                break;
            case R.id.rb_mydoctor:
                index = 3;
                break;
        }
        return index;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClicked((RadioButton) view, getRadioButtonIndex(view.getId()));
        }
    }

    private void checkRadioButton(int index) {
        for (RadioButton rb : radioButtons) {
            rb.setChecked(false);
        }
        radioButtons.get(index).setChecked(true);
    }


    public interface OnItemClickListener {
        public void onItemClicked(RadioButton btn, int index);
    }
}
