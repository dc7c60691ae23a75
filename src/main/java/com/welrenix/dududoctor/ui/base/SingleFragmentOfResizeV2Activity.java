/*
 * Runs the single-fragment host with a layout whose section_root is a ResizeLayout. It registers a
 * soft-keyboard listener there that only logs whether the keyboard is shown.
 */
package com.welrenix.dududoctor.ui.base;

import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.view.ResizeLayout;

public class SingleFragmentOfResizeV2Activity extends SingleFragmentOfResizeActivity {

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_single_fragment_of_resize_v2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup must come after super.onCreate, which calls setContentView with the layout
        // above. The cast requires section_root to be a ResizeLayout.
        ResizeLayout resizeLayout = (ResizeLayout) findViewById(R.id.section_root);
        resizeLayout.setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyborad(boolean isShow) {
                Logger.e("FFFF", ""+isShow);
            }
        });
    }
}
