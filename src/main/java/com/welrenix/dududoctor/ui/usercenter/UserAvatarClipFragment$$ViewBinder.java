/*
 * Binds the avatar clip fragment's cancel button, OK button and crop view into its fields, and
 * routes clicks on both buttons to the fragment's onEvent method. The returned unbinder keeps the
 * two button views so it can detach their click listeners and null the fields. It may be used only
 * once.
 */
package com.welrenix.dududoctor.ui.usercenter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.edmodo.cropper.CropImageView;
import com.welrenix.dududoctor.R;

public class UserAvatarClipFragment$$ViewBinder<T extends UserAvatarClipFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onEvent'");
        target.mBtnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
        // The view is kept on the unbinder so unbind can detach the click listener from this exact
        // view.
        unbinder.btnCancelView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession. Both
        // buttons call the same onEvent, which has to tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEvent(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onEvent'");
        target.mBtnOk = (Button) finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
        unbinder.btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEvent(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_cropview, "field 'mIvCropview'");
        target.mIvCropview = (CropImageView) finder.castView(view, R.id.iv_cropview, "field 'mIvCropview'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends UserAvatarClipFragment> implements Unbinder {
        private T target;

        View btnCancelView;

        View btnOkView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder that has already run, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            btnCancelView.setOnClickListener(null);
            target.mBtnCancel = null;
            btnOkView.setOnClickListener(null);
            target.mBtnOk = null;
            target.mIvCropview = null;
        }
    }
}
