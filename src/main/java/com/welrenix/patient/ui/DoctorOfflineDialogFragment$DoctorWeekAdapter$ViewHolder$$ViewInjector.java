/*
 * Binds and clears the single time-slot TextView held by a DoctorWeekAdapter row holder.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorOfflineDialogFragment$DoctorWeekAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final DoctorOfflineDialogFragment.DoctorWeekAdapter.ViewHolder target, Object source)
    {
        // A missing tv_time_info id in the row stops injection with an error naming mTvTimeInfo.
        View view = finder.findRequiredView(source, R.id.tv_time_info, "field 'mTvTimeInfo'");
        target.mTvTimeInfo = ((TextView)view);
    }

    public static void reset(DoctorOfflineDialogFragment.DoctorWeekAdapter.ViewHolder target)
    {
        target.mTvTimeInfo = null;
    }
}
