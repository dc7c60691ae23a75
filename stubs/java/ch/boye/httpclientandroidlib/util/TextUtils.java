package ch.boye.httpclientandroidlib.util;

/**
 * Stand-in for httpclientandroidlib's text helper.
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
