/*
 * Binds DepartmentFilterActivity's two DropView fields through ButterKnife's Finder to the views
 * with ids view_drop_city and view_drop_dept, and reset sets both back to null.
 */
package com.welrenix.patient.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.patient.R;
import com.welrenix.patient.view.DropView;

public class DepartmentFilterActivity$$ViewInjector
{
    /**
     * Each lookup is required, so a layout without either id makes injection fail, and the quoted
     * field name identifies the missing view.
     */
    public static void inject(ButterKnife.Finder finder, final com.welrenix.patient.ui.DepartmentFilterActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.view_drop_city, "field 'mDropCity'");
        target.mDropCity = (DropView) view;
        view = finder.findRequiredView(source, R.id.view_drop_dept, "field 'mDropDept'");
        target.mDropDept = (DropView) view;
    }

    public static void reset(final com.welrenix.patient.ui.DepartmentFilterActivity target)
    {
        target.mDropCity = null;
        target.mDropDept = null;
    }
}
