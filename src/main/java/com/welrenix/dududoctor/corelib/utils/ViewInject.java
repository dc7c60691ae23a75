/*
 * The result of findViewById is cast to the caller's type, so a wrong type fails at the assignment
 * with ClassCastException.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.view.View;

public class ViewInject {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(int id, View parent) {
        return (T) parent.findViewById(id);
    }
}
