/*
 * Contract for a header that can be hidden and shown and that exposes its view.
 */
package com.welrenix.library.view;

import android.view.View;

public interface IVisibilityHeader
{

    public void hide();
    public void show();
    public View getView();
}
