/*
 * Base class for the function-list view holders. The constructor captures the item view's Context
 * and then calls the init() hook, before any binding. Subclasses provide their layout id and
 * bindData, and use the helpers to put an icon and text on the shared tv_item_title view.
 */
package com.welrenix.dududoctor.ui.main.function.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.R;

import ws.dyt.view.viewholder.BaseViewHolder;

public abstract class ItemFunViewHolder<T> extends BaseViewHolder{
    protected Context context;

    public ItemFunViewHolder(View itemView) {
        super(itemView);
        // The context is set before init() so that subclass init code can use it. init() runs
        // inside this constructor, before the subclass's field initializers. A subclass field
        // assigned in init() must therefore have no initializer of its own, or the initializer
        // will overwrite it.
        context = itemView.getContext();
        init();
    }

    protected void init() {
    }

    public @LayoutRes
    abstract int getItemLayoutId();
    public abstract void bindData(T t);

    /**
     * Returns null and does nothing when the layout has no title view. Bounds are set to the
     * drawable's intrinsic size because setCompoundDrawables draws with the drawable's existing
     * bounds. The icon goes in the left slot.
     */
    protected Drawable setTitleIcon(BaseViewHolder holder, @DrawableRes int iconIdRes) {
        TextView title = (TextView) holder.getView(R.id.tv_item_title);
        Drawable drawable = null;
        if(title == null) {
            return drawable;
        }
        drawable = context.getResources().getDrawable(iconIdRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        title.setCompoundDrawables(drawable, null, null, null);
        return drawable;
    }

    protected void setTitleIconAndText(BaseViewHolder holder, @DrawableRes int iconIdRes, @StringRes int titleIdRes) {
        setTitleIcon(holder, iconIdRes);
        // A title id of 0 or less skips the text, so the icon is still set while the title text
        // stays unchanged.
        if(titleIdRes > 0) {
            holder.setText(R.id.tv_item_title, context.getString(titleIdRes));
        }
    }
}
