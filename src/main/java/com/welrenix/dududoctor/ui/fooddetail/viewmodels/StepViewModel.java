/*
 * Epoxy model for one cooking step. The caller supplies the label text and the step entity, and
 * bind copies the description into the row and shows or hides the cover picture. The holder looks
 * up its three views once in bindView, so later binds only set their content.
 */
package com.welrenix.dududoctor.ui.fooddetail.viewmodels;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.entity.BabyFoodInfo;

/**
 * One cooking step: its label (e.g. "步骤1/3"), the description and, when the step has one, its
 * picture.
 */
public class StepViewModel extends EpoxyModelWithHolder<StepViewModel.StepViewHolder> {
    private Context mContext;
    private String mStepTitle;
    /**
     * Read on every bind; bind does not check it for null, so a null step makes bind throw.
     */
    private BabyFoodInfo.FoodStep mFoodStep;

    public StepViewModel(Context context, String stepTitle, BabyFoodInfo.FoodStep foodStep) {
        mContext = context;
        mStepTitle = stepTitle;
        mFoodStep = foodStep;
    }

    @Override
    protected StepViewHolder createNewHolder() {
        return new StepViewHolder();
    }

    @Override
    public void bind(StepViewHolder holder) {
        super.bind(holder);
        holder.mTvStepTitle.setText(mStepTitle);
        holder.mTvStepDesc.setText(mFoodStep.Description);
        // Visibility is set in both branches because holders are reused: a row that last showed a
        // picture would otherwise keep it visible for a step without one. Null and empty URLs both
        // count as no picture.
        if (TextUtils.isEmpty(mFoodStep.CoverUrl)) {
            holder.mIvStepCover.setVisibility(View.GONE);
        } else {
            holder.mIvStepCover.setVisibility(View.VISIBLE);
            // The placeholder drawable is passed to the loader together with the target view and
            // the URL.
            ImageLoader.newInstance(mContext).load(holder.mIvStepCover, mFoodStep.CoverUrl, R.drawable.ic_image_placeholder);
        }
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_food_step;
    }

    public static class StepViewHolder extends EpoxyHolder {
        TextView mTvStepTitle;
        TextView mTvStepDesc;
        ImageView mIvStepCover;

        @Override
        protected void bindView(View itemView) {
            mTvStepTitle = (TextView) itemView.findViewById(R.id.tv_step_title);
            mTvStepDesc = (TextView) itemView.findViewById(R.id.tv_step_desc);
            mIvStepCover = (ImageView) itemView.findViewById(R.id.iv_step_cover);
        }
    }
}
