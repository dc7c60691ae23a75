/*
 * Binds the video background and play icon of DoctorReplyVideoView from the inflated stub layout,
 * failing with the field name if either id is absent, and nulls both fields in reset.
 */
package com.welrenix.patient.view.reply;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;

public class DoctorReplyVideoView$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, DoctorReplyVideoView target, Object source)
  {
    View localView;
    localView = finder.findRequiredView(source, R.id.img_video_bg, "field 'mImgVideoBg'");
    target.mImgVideoBg = (ImageView) localView;
    localView = finder.findRequiredView(source, R.id.img_play, "field 'mImgPlay'");
    target.mImgPlay = (ImageView) localView;
  }

  public static void reset(DoctorReplyVideoView target)
  {
    target.mImgVideoBg = null;
    target.mImgPlay = null;
  }
}
