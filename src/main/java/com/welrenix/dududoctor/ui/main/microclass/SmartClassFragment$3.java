package com.welrenix.dududoctor.ui.main.microclass;

import android.content.Context;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;

import java.util.List;

/**
 * Tip dialog built from the view_smartclass_tips layout. It keeps a reference to the owning
 * fragment.
 */
class SmartClassFragment$3 extends BaseDialog {
    final SmartClassFragment fragment;

    SmartClassFragment$3(SmartClassFragment outer, 
        Context context, 
        int left, 
        int top, 
        int width, 
        int height, 
        boolean isDim) {
        super(context, left, top, width, height, isDim);
        this.fragment = outer;
    }

    public int setContentView() {
        return R.layout.view_smartclass_tips;
    }

    /**
     * Returns null, not an empty list. No views are named for hiding.
     */
    public List<Integer> setGoneViewList() {
        return null;
    }
}
