package butterknife.internal;

import android.view.View;

/**
 * Own ButterKnife runtime (stand-in): the view lookups that the checked-in X_ViewBinding classes
 * (8.5+ kind) call. A missing view or a view of another type throws, naming the binding.
 */
public final class Utils {

    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view " + describe(source, id) + " for " + who
                    + " was not found.");
        }
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        // A null view throws here, as a NullPointerException from getClass, where ButterKnife's
        // Class.cast lets null through.
        if (!cls.isInstance(view)) {
            throw new IllegalStateException("View " + describe(view, id) + " for " + who + " is a "
                    + view.getClass().getName() + ", not a " + cls.getName() + ".");
        }
        return cls.cast(view);
    }

    /** Hands a listener argument on to the bound method; the cast happens at the call. */
    @SuppressWarnings("unchecked")
    public static <T> T castParam(Object value, String from, int fromPos, String to, int toPos) {
        return (T) value;
    }

    static String describe(View view, int id) {
        String name;
        try {
            name = view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            name = String.valueOf(id);
        }
        return "'" + name + "' (ID " + id + ")";
    }
}
