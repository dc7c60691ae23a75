/*
 * Implements ButterKnife's view binder for MainPageActivity. bind finds five required views in the
 * source by id and stores them in the activity's package-visible fields. It casts the video view
 * and water view to their declared types. Each description string names the field it fills. unbind
 * sets the same five fields back to null.
 */
package com.welrenix.dududoctor.ui;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.view.WaterViewMainPage;

public class MainPageActivity$$ViewBinder<T extends MainPageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.videoview, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.videoview, "field 'mVideoView'");
        view = (View) finder.findRequiredView(source, R.id.vg_video, "field 'vgVideo'");
        target.vgVideo = view;
        view = (View) finder.findRequiredView(source, R.id.vg_call, "field 'vgCall'");
        target.vgCall = view;
        view = (View) finder.findRequiredView(source, R.id.waterView, "field 'waterView'");
        target.waterView = finder.castView(view, R.id.waterView, "field 'waterView'");
        view = (View) finder.findRequiredView(source, R.id.vg_shadow, "field 'viewShadow'");
        target.viewShadow = view;
    }

    @Override
    public void unbind(T target) {
        target.mVideoView = null;
        target.vgVideo = null;
        target.vgCall = null;
        target.waterView = null;
        target.viewShadow = null;
    }
}
