/*
 * Shows a food detail row with an icon-labelled title and two circular time gauges, each showing a
 * dosage in minutes. Epoxy creates the TitleAndTextViewHolder, whose bindView has Butter Knife
 * fill its view fields. bind then sets the title and passes the first two properties to bindData,
 * which sets each gauge's label and progress fraction. A missing property shows as zero.
 */
package com.welrenix.dududoctor.ui.fooddetail.viewmodels;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.BabyFoodInfo;
import com.welrenix.dududoctor.entity.StringUtils;

import java.util.ArrayList;

public class TimeCircleViewModel extends EpoxyModelWithHolder<TimeCircleViewModel.TitleAndTextViewHolder> {

    private Context mContext;
    private int mIconResId;
    private String mTitle;
    private ArrayList<BabyFoodInfo.Property> mProperties;
    /**
     * The properties list is kept by reference, and only its first two entries are ever shown.
     */
    public TimeCircleViewModel(Context context, @DrawableRes int iconResId, String title, ArrayList<BabyFoodInfo.Property> properties) {
        mContext = context;
        mIconResId = iconResId;
        mTitle = title;
        mProperties = properties;
    }

    @Override
    protected TitleAndTextViewHolder createNewHolder() {
        return new TitleAndTextViewHolder();
    }

    @Override
    public void bind(TitleAndTextViewHolder holder) {
        super.bind(holder);
        // The icon goes on the left; the zeros leave top, right and bottom without a drawable.
        holder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(mIconResId,0,0,0);
        holder.mTvTitle.setText(mTitle);
        // A null or empty list resets both gauges, and a one-entry list resets the second, so a
        // recycled holder never keeps a previous model's values.
        if(mProperties != null && mProperties.size() > 0){
            bindData(mProperties.get(0), holder.mViewTimecircle);
            if(mProperties.size() > 1){
                bindData(mProperties.get(1), holder.mViewTimecircle2);
            }else {
                bindData(null, holder.mViewTimecircle2);
            }
        }else {
            bindData(null, holder.mViewTimecircle);
            bindData(null, holder.mViewTimecircle2);
        }
    }

    private void bindData(BabyFoodInfo.Property property, TimeCircleView view){
        float progress;
        if(property != null){
            // Dividing by 60f keeps the fraction: Dosage "30" gives 30/60f = 0.5 (integer division
            // would give 0), and "90" gives 1.5 since nothing here clamps it. The label always
            // shows the raw Dosage text.
            progress = StringUtils.tryParseInt(property.Dosage, 0) / 60f;
            view.setText(property.Dosage+"min");
            view.setProgress(progress);
        }else{
            view.setText("0min");
            view.setProgress(0f);
        }
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_time_circleview;
    }

    public static class TitleAndTextViewHolder extends EpoxyHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.view_timecircle)
        TimeCircleView mViewTimecircle;
        @BindView(R.id.tv_time_title)
        TextView mTvTimeTitle;
        @BindView(R.id.view_timecircle2)
        TimeCircleView mViewTimecircle2;
        @BindView(R.id.tv_time_title2)
        TextView mTvTimeTitle2;

        @Override
        protected void bindView(View itemView) {
            // Fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
