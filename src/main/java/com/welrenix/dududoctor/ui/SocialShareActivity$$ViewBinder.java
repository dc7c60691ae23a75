/*
 * Wires the share sheet's buttons to SocialShareActivity. The four share buttons all call
 * socialClick with the tapped view, so that method tells them apart by id, and the close button
 * calls close. Each listener is the library's debouncing kind, which drops a second click that
 * arrives before the first has been handled.
 */
package com.welrenix.dududoctor.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welrenix.dududoctor.R;

public class SocialShareActivity$$ViewBinder<T extends SocialShareActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing button id makes findRequiredView fail at bind time rather than leaving a tap
        // unhandled.
        view = finder.findRequiredView(source, R.id.btn_weixin, "method 'socialClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.socialClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_friend, "method 'socialClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.socialClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_weibo, "method 'socialClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.socialClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_qq, "method 'socialClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.socialClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_close, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.close();
            }
        });
    }

    /**
     * Nothing is cleared here because only click listeners are set and no fields of the target are
     * assigned.
     */
    @Override public void unbind(T target) {
    }
}
