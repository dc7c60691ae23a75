/*
 * Epoxy model that holds a title and a text and writes them into a holder's two TextViews. Epoxy
 * inflates the default layout and calls the holder's bindView once for each created view. bind
 * then runs on every display, so the two findViewById lookups are not repeated when a view is
 * rebound.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.detail.viewmodels;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.welrenix.dududoctor.R;

/**
 * Epoxy row of the class introduction: a section title above its text.
 */
public class TitleAndTextViewModel extends EpoxyModelWithHolder<TitleAndTextViewModel.TitleAndTextViewHolder> {
    private Context mContext;
    private String mTitle;
    private String mText;

    public TitleAndTextViewModel(Context context, String title, String text) {
        this.mContext = context;
        this.mTitle = title;
        this.mText = text;
    }

    @Override
    protected TitleAndTextViewHolder createNewHolder() {
        return new TitleAndTextViewHolder();
    }

    @Override
    public void bind(TitleAndTextViewHolder holder) {
        // super.bind runs first so the base model does its own binding before the texts are set.
        super.bind(holder);
        holder.mTvTitle.setText(mTitle);
        holder.mTvText.setText(mText);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_smartclass_title_text;
    }

    public static class TitleAndTextViewHolder extends EpoxyHolder {
        TextView mTvTitle;
        TextView mTvText;

        @Override
        protected void bindView(View itemView) {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // findViewById returns null when the layout lacks the id, and bind would then throw on
            // setText.
            mTvText = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
