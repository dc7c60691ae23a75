/*
 * A RadioGroup of four bottom tabs that lets a listener veto a tab change. It remembers the last
 * accepted tab in mCheckedId, which starts at the medical tab. On each tab click it asks
 * OnTabClickLitener whether the click was handled, and if it wasn't, it puts the check back on the
 * remembered tab.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrenix.patient.R;

public class MainTabBottomView extends RadioGroup implements RadioGroup.OnClickListener, RadioGroup.OnCheckedChangeListener {

    OnTabClickLitener mOnTabClickLitener;
    int mCheckedId;

    public MainTabBottomView(Context context) {
        super(context, null);
    }

    public MainTabBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.maintab_medical).setOnClickListener(this);
        findViewById(R.id.maintab_document).setOnClickListener(this);
        findViewById(R.id.maintab_find).setOnClickListener(this);
        findViewById(R.id.maintab_my).setOnClickListener(this);
        mCheckedId = R.id.maintab_medical;
        setOnCheckedChangeListener(this);
    }

    /**
     * Keeps mCheckedId in sync when code checks a tab directly.
     */
    @Override
    public void check(int id) {
        super.check(id);
        mCheckedId = id;
    }

    /**
     * Tabs are found by a string tag equal to their position, so position 2 looks up the view
     * tagged "2". An unknown position leaves rb null and throws.
     */
    public void checkTab(int position) {
        RadioButton rb = (RadioButton) findViewWithTag(position + "");
        rb.setChecked(true);
        mCheckedId = rb.getId();
    }

    @Override
    public void onClick(View view) {
        if (mOnTabClickLitener != null) {
            boolean isHandled = mOnTabClickLitener.onTabClicked(view);

            if (!isHandled) {
                findViewById(mCheckedId);
                RadioButton checkResult = (RadioButton) view;
                checkResult.setChecked(false);
                check(mCheckedId);
            }
            else {
                mCheckedId = view.getId();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }

    public void setOnTabClickLitener(OnTabClickLitener onTabClickLitener) {
        mOnTabClickLitener = onTabClickLitener;
    }

    public interface OnTabClickLitener {
        public boolean onTabClicked(View view);
    }
}
