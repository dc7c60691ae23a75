/*
 * Connects a SlidingActivity to its layout. bind looks up the pager and the indicator container by
 * id, failing if either is absent, and stores them in the activity's fields. unbind clears both
 * fields so the views are no longer referenced.
 */
package com.welrenix.dududoctor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;

public class SlidingActivity$$ViewBinder<T extends SlidingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is only used in the error message if the id is missing or the
        // view has the wrong type.
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
        view = finder.findRequiredView(source, R.id.indicator_view, "field 'mIndicatorView'");
        target.mIndicatorView = finder.castView(view, R.id.indicator_view, "field 'mIndicatorView'");
    }

    @Override public void unbind(T target) {
        target.mViewpager = null;
        target.mIndicatorView = null;
    }
}
