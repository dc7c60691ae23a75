/*
 * Epoxy model for a titled text block. The constructor fixes the icon, title and body,
 * showFullDivider may change the divider inset, and bind pushes all of it into a reused holder.
 * Because bind reads the flag each time, showFullDivider must be called before the model is bound
 * for its value to appear.
 */
package com.welrenix.dududoctor.ui.fooddetail.viewmodels;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.welrenix.dududoctor.R;

/**
 * Titled text section of a recipe (tools, doctor's advice, tips). The divider under it is inset
 * from the left unless showFullDivider(true) asks for the full width.
 */
public class TitleAndTextViewModel extends EpoxyModelWithHolder<TitleAndTextViewModel.TitleAndTextViewHolder> {
    private Context mContext;
    private int mIconResId;
    private String mTitle;
    private String mText;
    /**
     * Defaults to false, so the divider is inset unless the caller asks otherwise.
     */
    private boolean mIsShowFullDivider;

    public TitleAndTextViewModel(Context context, @DrawableRes int iconResId, String title, String text) {
        mContext = context;
        mIconResId = iconResId;
        mTitle = title;
        mText = text;
    }

    /**
     * Only stores the flag; it takes effect at the next bind.
     */
    public void showFullDivider(boolean isShowFullDivider) {
        mIsShowFullDivider = isShowFullDivider;
    }

    @Override
    protected TitleAndTextViewHolder createNewHolder() {
        return new TitleAndTextViewHolder();
    }

    @Override
    public void bind(TitleAndTextViewHolder holder) {
        super.bind(holder);
        holder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(mIconResId, 0, 0, 0);
        holder.mTvTitle.setText(mTitle);
        holder.mTvText.setText(mText);
        // Holders are reused, so the margin is set on every bind.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.mViewDivider.getLayoutParams();
        // The cast needs the divider's parent to supply margin layout params. Full width means a
        // left margin of 0; otherwise the inset is the padding_max dimension converted to whole
        // pixels for this screen's density.
        lp.leftMargin = mIsShowFullDivider ? 0 : mContext.getResources().getDimensionPixelSize(R.dimen.padding_max);
        // Setting the params back makes the view lay out again with the new margin; changing lp in
        // place alone does not.
        holder.mViewDivider.setLayoutParams(lp);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_food_title_text;
    }

    public static class TitleAndTextViewHolder extends EpoxyHolder {
        TextView mTvTitle;
        TextView mTvText;
        View mViewDivider;

        @Override
        protected void bindView(View itemView) {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvText = (TextView) itemView.findViewById(R.id.tv_text);
            mViewDivider = itemView.findViewById(R.id.view_divider);
        }
    }
}
