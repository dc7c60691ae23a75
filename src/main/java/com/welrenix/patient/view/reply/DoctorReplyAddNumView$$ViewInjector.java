/*
 * Copies the six widgets of the add-number card from an inflated layout into the matching fields
 * of DoctorReplyAddNumView, and clears them again. inject is called with the view the stub
 * produced, so every lookup runs against that subtree; reset nulls the same six fields so the host
 * stops holding those views.
 */
package com.welrenix.patient.view.reply;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorReplyAddNumView$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, DoctorReplyAddNumView target, Object source)
  {
    // findRequiredView fails with an error naming the field when the id is absent, so each of
    // these ids must exist in the inflated layout.
    View localView = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = ((TextView) localView);
    localView = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = ((TextView) localView);
    localView = finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment'");
    target.mTvComment = ((TextView) localView);
    localView = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = ((Button) localView);
    localView = finder.findRequiredView(source, R.id.btn_accept, "field 'mBtnAccept'");
    target.mBtnAccept = ((Button) localView);
    localView = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = ((TextView) localView);
  }

  public static void reset(DoctorReplyAddNumView target)
  {
    target.mTvDate = null;
    target.mTvAddress = null;
    target.mTvComment = null;
    target.mBtnCancel = null;
    target.mBtnAccept = null;
    target.mTvStatus = null;
  }
}
