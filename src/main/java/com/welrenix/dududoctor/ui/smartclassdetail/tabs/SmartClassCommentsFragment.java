/*
 * A tab that holds a SmartClassFragment as its child and forwards class detail to it. onCreateView
 * adds the child once, and bindData finds it again by container id and hands the data on.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassFragment;

public class SmartClassCommentsFragment extends BaseFragment implements TabListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart_class_comments, container, false);
        // On recreation the child fragment manager restores the existing child, so adding one
        // again would stack a second fragment in the same container.
        if (savedInstanceState == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.frag_container, new SmartClassFragment())
                    .commit();
        }
        return view;
    }

    /**
     * commit() runs asynchronously, so this lookup finds the child only once the add transaction
     * has executed.
     */
    @Override
    public void bindData(SmartClassDetail smartClassDetail) {
        ((SmartClassFragment) getChildFragmentManager().findFragmentById(R.id.frag_container)).bindData(smartClassDetail);
    }
}
