/*
 * Looks up the splash screen's logo and title image views in the given source and stores them in
 * the activity's fields. It returns an unbinder that later nulls both fields. Binding must happen
 * before either field is read, and calling unbind a second time throws.
 */
package com.welrenix.dududoctor.ui.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welrenix.dududoctor.R;

public class Splash2Activity$$ViewBinder<T extends Splash2Activity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws, naming the quoted field, if the id is not in the layout, so
        // both views must exist.
        view = finder.findRequiredView(source, R.id.img_logo, "field 'mImgLogo'");
        target.mImgLogo = (ImageView) finder.castView(view, R.id.img_logo, "field 'mImgLogo'");
        view = finder.findRequiredView(source, R.id.img_title, "field 'mImgTitle'");
        target.mImgTitle = (ImageView) finder.castView(view, R.id.img_title, "field 'mImgTitle'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends Splash2Activity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is cleared after the first call, so a second unbind throws instead of
            // nulling the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mImgLogo = null;
            target.mImgTitle = null;
        }
    }
}
