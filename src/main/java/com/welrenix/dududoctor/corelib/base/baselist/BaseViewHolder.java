/*
 * Base class for RecyclerView rows that bind one data item at a time through bindData, leaving the
 * views to subclasses.
 */
package com.welrenix.dududoctor.corelib.base.baselist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * BaseListFragment的行: bindData绑定一条数据(表头行为null)
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);
}
