/*
 * Base for the header sections of a list. Each subclass gets the context, the inflater and parent
 * container, plus either the shared SuperAdapter or the RecyclerView depending on the constructor.
 * Subclasses override bindData, remove and getBaseViewHolder, which do nothing here. The protected
 * helpers fill a section's tv_item_title text and left icon.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.R;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class BaseHandler<T> {

    protected Context context;
    protected RecyclerView recyclerView;
    protected LayoutInflater inflater;
    protected ViewGroup container;
    protected SuperAdapter adapter;

    /**
     * Each constructor sets only one of adapter and recyclerView; the other stays null.
     */
    public BaseHandler(Context context, SuperAdapter superAdapter, LayoutInflater inflater, ViewGroup container) {
        this.context = context;
        this.adapter = superAdapter;
        this.inflater = inflater;
        this.container = container;
    }

    public BaseHandler(Context context, RecyclerView recyclerView, LayoutInflater inflater, ViewGroup container) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.inflater = inflater;
        this.container = container;
    }

    /**
     * 往列表注入数据
     * @param t
     */
    public void bindData(T t) {

    }

    public void remove() {
    }

    public BaseViewHolder getBaseViewHolder() {
        return null;
    }

    /**
     * 设置标题的TextView的左方的图标
     * @param holder
     * @param iconIdRes
     */
    protected Drawable setTitleIcon(BaseViewHolder holder, @DrawableRes int iconIdRes) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_item_title);
        if (tvTitle == null) {
            return null;
        }
        // Bounds are set to the intrinsic size because setCompoundDrawables draws with the
        // drawable's existing bounds. The drawable is returned for callers that adjust it further.
        Drawable drawable = context.getResources().getDrawable(iconIdRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvTitle.setCompoundDrawables(drawable, null, null, null);
        return drawable;
    }

    /**
     * 设置标题的TextView的文本
     * @param holder
     * @param titleIdRes
     */
    protected void setTitle(BaseViewHolder holder, @StringRes int titleIdRes) {
        holder.setText(R.id.tv_item_title, context.getString(titleIdRes));
    }

    protected void setTitleIconAndText(BaseViewHolder holder, @DrawableRes int iconIdRes, @StringRes int titleIdRes) {
        setTitleIcon(holder, iconIdRes);
        // A title id of 0 or less skips the text, so callers can set just the icon; setTitle has
        // no such check.
        if (titleIdRes > 0) {
            holder.setText(R.id.tv_item_title, context.getString(titleIdRes));
        }
    }
}
