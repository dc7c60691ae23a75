/*
 * Callback telling its owner whether it became visible or hidden to the user.
 */
package com.welrenix.dududoctor.ui.base.pagelist;

public interface OnVisibleble {
    void onVisibleToUser(boolean isVisibleToUser);
}
