/*
 * Binds the chat activity's four buttons to their fields and sends every click on them to
 * submitMessage. bind looks up each required view in the source, casts it into the target's field,
 * keeps the view in an InnerUnbinder and attaches a debouncing click listener. The returned
 * unbinder undoes this by clearing the listeners and the fields. It can be used once, and a second
 * unbind throws.
 */
package com.welrenix.huanxin;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.patient.R;

public class HuanXinChatActivity$$ViewBinder<T extends HuanXinChatActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws if the layout lacks this id, and the quoted description is used
        // in that error message.
        view = finder.findRequiredView(source, R.id.btn_capture, "field 'mBtnCapture' and method 'submitMessage'");
        target.mBtnCapture = finder.castView(view, R.id.btn_capture, "field 'mBtnCapture'");
        // The view is kept so that unbind can remove its listener without looking it up again.
        unbinder.captureView = view;
        // Butter Knife's debouncing listener drops rapid repeated clicks, so one tap does not
        // trigger submitMessage twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // All four buttons share this handler, and submitMessage tells them apart by view
                // id.
                target.submitMessage(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_photo, "field 'mBtnPhoto' and method 'submitMessage'");
        target.mBtnPhoto = finder.castView(view, R.id.btn_photo, "field 'mBtnPhoto'");
        unbinder.photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.submitMessage(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_video, "field 'mBtnVideo' and method 'submitMessage'");
        target.mBtnVideo = finder.castView(view, R.id.btn_video, "field 'mBtnVideo'");
        unbinder.videoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.submitMessage(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_reply, "field 'mBtnReply' and method 'submitMessage'");
        target.mBtnReply = finder.castView(view, R.id.btn_reply, "field 'mBtnReply'");
        unbinder.replyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.submitMessage(p0);
            }
        });
        return unbinder;
    }

    /**
     * A subclass can override this factory to return its own unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Simple unbinder that holds the field view references and click listeners.
     */
    protected static class InnerUnbinder<T extends HuanXinChatActivity> implements Unbinder {
        /**
         * A null target marks the bindings as already cleared.
         */
        private T target;

        View captureView;
        View photoView;
        View videoView;
        View replyView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * The target is nulled after clearing, so a second call hits the check above and throws
         * instead of clearing twice.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Assumes bind completed, so all four stored views are non-null.
         */
        protected void unbind(T target) {
            captureView.setOnClickListener(null);
            target.mBtnCapture = null;
            photoView.setOnClickListener(null);
            target.mBtnPhoto = null;
            videoView.setOnClickListener(null);
            target.mBtnVideo = null;
            replyView.setOnClickListener(null);
            target.mBtnReply = null;
        }
    }
}
