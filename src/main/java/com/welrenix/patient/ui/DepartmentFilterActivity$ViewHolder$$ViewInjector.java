/*
 * Binds the ViewHolder's TextView to id textview and its ImageView to id img_select through
 * ButterKnife's Finder, and reset clears both fields. The ViewHolder constructor triggers this
 * through ButterKnife.inject, once for each newly inflated row.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DepartmentFilterActivity$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.DepartmentFilterActivity.ViewHolder target, Object source)
    {
        View view;
        // Required lookups: a row layout missing either id fails injection, and the message names
        // the field.
        view = finder.findRequiredView(source, R.id.textview, "field 'mTextview'");
        target.mTextview = (TextView) view;
        view = finder.findRequiredView(source, R.id.img_select, "field 'mImgSelect'");
        target.mImgSelect = (ImageView) view;
    }

    public static void reset(final com.welrenix.patient.ui.DepartmentFilterActivity.ViewHolder target)
    {
        target.mTextview = null;
        target.mImgSelect = null;
    }
}
