/*
 * A RecyclerView that installs a horizontal, non-reversed LinearLayoutManager when it is built.
 * The shorter constructors chain to the three-argument one, so the manager is set however the view
 * is created.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 横向列表
 */
public class HoriListView extends RecyclerView {

    public HoriListView(Context context) {
        this(context, null);
    }

    public HoriListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoriListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
