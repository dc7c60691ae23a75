package butterknife.internal;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Own ButterKnife runtime (stand-in): where the checked-in 8.0/8.1 X$$ViewBinder classes look up
 * views, by the kind of source they bind from.
 */
public enum Finder {
    VIEW {
        @Override
        View findOptionalView(Object source, int id) {
            return ((View) source).findViewById(id);
        }
    },
    ACTIVITY {
        @Override
        View findOptionalView(Object source, int id) {
            return ((Activity) source).findViewById(id);
        }
    },
    DIALOG {
        @Override
        View findOptionalView(Object source, int id) {
            return ((Dialog) source).findViewById(id);
        }
    };

    abstract View findOptionalView(Object source, int id);

    public View findRequiredView(Object source, int id, String who) {
        View view = findOptionalView(source, id);
        if (view == null) {
            // The message gives only the numeric ID. ButterKnife's also names the resource entry
            // and suggests @Nullable or @Optional.
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    /** The cast itself happens where the caller assigns the result. */
    @SuppressWarnings("unchecked")
    public <T> T castView(View view, int id, String who) {
        return (T) view;
    }

    public static Finder of(Object source) {
        if (source instanceof Activity) {
            return ACTIVITY;
        }
        if (source instanceof Dialog) {
            return DIALOG;
        }
        return VIEW;
    }
}
