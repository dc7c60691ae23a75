/*
 * Shows a titled list of plain strings as a vertical RecyclerView: a title row built in code sits
 * at the top, followed by one inflated row per string. bindData hides the view when there are no
 * strings. Otherwise it installs a new adapter, which reads the title and the array stored on this
 * view.
 */
package com.welrenix.dududoctor.physicaltraining.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.physicaltraining.R;

public class SportsTextListView extends RecyclerView {

    private String title;
    private String[] textList;

    public SportsTextListView(@NonNull Context context) {
        this(context, null);
    }

    public SportsTextListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportsTextListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set in the constructor so rows lay out vertically before any adapter is attached.
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * A null or empty array only sets the view to GONE; the stored title, the array and any
     * earlier adapter are left unchanged.
     */
    public void bindData(String title, String[] textList) {
        if (textList == null || textList.length == 0) {
            setVisibility(GONE);
        } else {
            this.title = title;
            if (textList == null) {
                this.textList = new String[]{""};
            } else {
                this.textList = textList;
            }
            setAdapter(new SportsAdapter());
        }
    }

    private class SportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Position 0 is the single head row; every later position is an item row.
         */
        private int TYPE_HEAD = 0;
        private int TYPE_ITEM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == TYPE_HEAD) {
                // The title text is set here, when the row is created, not in onBindViewHolder;
                // bindData installs a new adapter each time, so a new title appears on a fresh
                // row. The row is 60dp tall.
                TextView tvTitle = new TextView(getContext());
                tvTitle.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT
                        , UIUtils.dip2Px(getContext(), 60)
                ));
                tvTitle.setText(title);
                tvTitle.setTextSize(15f);
                tvTitle.setGravity(Gravity.CENTER_VERTICAL);

                holder = new RecyclerView.ViewHolder(tvTitle) {
                };
            } else {
                holder = new ItemViewHolder(
                        LayoutInflater.from(getContext()).inflate(R.layout.sports_tools_item, parent, false)
                );
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position 0 is the title, so item rows are shifted by one: position 3 shows
            // textList[2].
            if (position > 0) {
                ((ItemViewHolder) holder).bindData(textList[position - 1]);
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the title, so three strings give four rows.
            return textList.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEAD : TYPE_ITEM;
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
        }

        public void bindData(String text) {
            tvText.setText(text);
        }
    }
}
