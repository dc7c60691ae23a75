/*
 * Holds one tab's id, title, icon resource and page fragment as public mutable fields that
 * tab-building code reads directly.
 */
package com.welrenix.dududoctor.corelib.base.tabs;

import android.support.v4.app.Fragment;

/**
 * 一个Tab: 标识、标题、图标和对应的页面
 */
public class TabItem<T extends Fragment> {
    public int Id;
    public String Title;
    public int IconRes;
    public T fragment;

    public TabItem(int id, String title) {
        // The short form passes 0 for the icon and no fragment, so readers of IconRes and fragment
        // must handle both.
        this(id, title, 0, null);
    }

    public TabItem(int id, String title, int iconRes, T fragment) {
        this.Id = id;
        this.Title = title;
        this.IconRes = iconRes;
        this.fragment = fragment;
    }
}
