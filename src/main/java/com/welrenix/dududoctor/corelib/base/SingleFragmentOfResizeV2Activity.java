/*
 * Runs the single-fragment page in a layout whose root is a ResizeLayout, and logs each
 * soft-keyboard show or hide that the layout reports.
 */
package com.welrenix.dududoctor.corelib.base;

import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.view.ResizeLayout;

public class SingleFragmentOfResizeV2Activity extends SingleFragmentOfResizeActivity {
    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_single_fragment_of_resize_v2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.id.section_root must be a ResizeLayout in the overridden layout. It is looked up after
        // super.onCreate has set that layout as content.
        ResizeLayout resizeLayout = (ResizeLayout) findViewById(R.id.section_root);
        resizeLayout.setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyborad(boolean isKeyboardShow) {
                Logger.e("FFFF","" + isKeyboardShow);
            }
        });
    }
}
