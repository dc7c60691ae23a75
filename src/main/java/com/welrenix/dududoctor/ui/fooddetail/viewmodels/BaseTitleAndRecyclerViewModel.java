/*
 * Epoxy model for a shared title-plus-list row. bind sets the icon and title on every call and
 * calls setup at most once per holder, so one-time list configuration belongs in setup. Subclasses
 * supply the orientation used by setup's LinearLayoutManager and add their adapter and data on top
 * of bind. The properties list is only stored here for them to use.
 */
package com.welrenix.dududoctor.ui.fooddetail.viewmodels;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.BabyFoodInfo;

import java.util.ArrayList;

/**
 * Recipe section made of a title with an icon and a list of properties. Subclasses give the list
 * its orientation, its decorations (in setup) and its adapter (in bind).
 */
public abstract class BaseTitleAndRecyclerViewModel extends EpoxyModelWithHolder<BaseTitleAndRecyclerViewModel.TitleAndRecyclerViewHolder> {
    protected Context mContext;
    protected int mIconResId;
    protected String mTitle;
    /**
     * Kept by reference as given; this class never reads it, only subclasses do.
     */
    protected ArrayList<BabyFoodInfo.Property> mProperties;

    public BaseTitleAndRecyclerViewModel(Context context, @DrawableRes int iconResId, String title, ArrayList<BabyFoodInfo.Property> properties) {
        mContext = context;
        mIconResId = iconResId;
        mTitle = title;
        mProperties = properties;
    }

    /**
     * Must be a LinearLayoutManager orientation constant, e.g. LinearLayoutManager.HORIZONTAL; it
     * is read only when setup first runs for a holder.
     */
    protected abstract int getRecyclerOrientation();

    /**
     * Runs once per holder, before its first bind: sets the list's layout manager.
     */
    protected void setup(TitleAndRecyclerViewHolder holder) {
        holder.mRecyclerNutrition.setLayoutManager(new LinearLayoutManager(mContext, getRecyclerOrientation(), false));
    }

    @Override
    protected TitleAndRecyclerViewHolder createNewHolder() {
        return new TitleAndRecyclerViewHolder();
    }

    @Override
    public void bind(TitleAndRecyclerViewHolder holder) {
        super.bind(holder);
        // The flag lives on the holder, not the model, because one holder is reused by many
        // models; without it every rebind would install a new layout manager and repeat any
        // decorations a subclass adds in setup, piling them up.
        if (!holder.mIsSetup) {
            holder.mIsSetup = true;
            setup(holder);
        }
        // Places the icon left of the title; the three zeros clear the top, right and bottom
        // drawables.
        holder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(mIconResId, 0, 0, 0);
        holder.mTvTitle.setText(mTitle);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_food_title_recycler;
    }

    public static class TitleAndRecyclerViewHolder extends EpoxyHolder {
        TextView mTvTitle;
        RecyclerView mRecyclerNutrition;
        /**
         * False for a new holder; bind sets it to true just before setup runs.
         */
        boolean mIsSetup;

        @Override
        protected void bindView(View itemView) {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mRecyclerNutrition = (RecyclerView) itemView.findViewById(R.id.recycler_nutrition);
        }
    }
}
