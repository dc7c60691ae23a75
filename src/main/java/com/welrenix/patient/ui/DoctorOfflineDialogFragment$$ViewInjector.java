/*
 * Binds the views of DoctorOfflineDialogFragment's layout to its fields and clears them again.
 * inject looks up each id in the source through the ButterKnife Finder and casts it to the field's
 * type. reset nulls the same six fields, so the fragment no longer holds those views.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;

public class DoctorOfflineDialogFragment$$ViewInjector
{
    /**
     * Each lookup is required: a missing id stops injection with an error whose text names the
     * field, and a view of another class fails at its cast.
     */
    public static void inject(ButterKnife.Finder finder, final DoctorOfflineDialogFragment target, Object source)
    {
        View view1 = finder.findRequiredView(source, R.id.ibtn_close, "field 'mIbtnClose'");
        target.mIbtnClose = ((ImageButton)view1);
        View view2 = finder.findRequiredView(source, R.id.doctor_offline_tip, "field 'mDoctorOfflineTip'");
        target.mDoctorOfflineTip = ((TextView)view2);
        View view3 = finder.findRequiredView(source, R.id.listview_online_doctor, "field 'mListviewOnlineDoctor'");
        target.mListviewOnlineDoctor = ((RefreshListView)view3);
        View view4 = finder.findRequiredView(source, R.id.listView_doctor, "field 'mListViewDoctor'");
        target.mListViewDoctor = ((LinearLayout)view4);
        View view5 = finder.findRequiredView(source, R.id.tv_qus, "field 'mTvQus'");
        target.mTvQus = ((TextView)view5);
        // mViewWeek is kept as a plain View, so no cast is needed.
        View view6 = finder.findRequiredView(source, R.id.view_week, "field 'mViewWeek'");
        target.mViewWeek = view6;
    }

    /**
     * Call with the same target after inject; it sets every field that inject assigned back to
     * null.
     */
    public static void reset(DoctorOfflineDialogFragment target)
    {
        target.mIbtnClose = null;
        target.mDoctorOfflineTip = null;
        target.mListviewOnlineDoctor = null;
        target.mListViewDoctor = null;
        target.mTvQus = null;
        target.mViewWeek = null;
    }
}
