package butterknife.internal;

import butterknife.Unbinder;

/**
 * Own ButterKnife runtime (stand-in): the 8.0/8.1 binder that the checked-in X$$ViewBinder classes
 * implement.
 */
public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
