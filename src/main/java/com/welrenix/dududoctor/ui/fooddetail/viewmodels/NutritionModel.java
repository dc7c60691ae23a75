/*
 * Nutrition section row: fills the base model's inner list with one three-column line per
 * property, showing name, amount and daily reference. FoodDetailAdapter passes in a list whose
 * first entry is a caption row, so the first line works as a table header. The setup override adds
 * a divider decoration to the list, and bind sets a new adapter over the current properties on
 * every bind.
 */
package com.welrenix.dududoctor.ui.fooddetail.viewmodels;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.view.LinearLayoutColorDivider;
import com.welrenix.dududoctor.entity.BabyFoodInfo;

import java.util.ArrayList;

public class NutritionModel extends BaseTitleAndRecyclerViewModel {
    public NutritionModel(Context context, @DrawableRes int iconResId, String title, ArrayList<BabyFoodInfo.Property> mProperties) {
        super(context, iconResId, title, mProperties);
    }

    @Override
    protected void setup(TitleAndRecyclerViewHolder holder) {
        super.setup(holder);
        // The decoration is built with the padding dimension and horizontal orientation.
        // addItemDecoration appends, so running this again on one holder would add a second
        // divider.
        LinearLayoutColorDivider linearLayoutDecoration = new LinearLayoutColorDivider(mContext.getResources(), R.dimen.padding, RecyclerView.HORIZONTAL);
        holder.mRecyclerNutrition.addItemDecoration(linearLayoutDecoration);
    }

    @Override
    public void bind(TitleAndRecyclerViewHolder holder) {
        super.bind(holder);
        // A fresh adapter on each rebind means changes to mProperties appear on the next bind.
        holder.mRecyclerNutrition.setAdapter(new NutritionAdapter(mContext, mProperties));
    }

    @Override
    protected int getRecyclerOrientation() {
        return RecyclerView.VERTICAL;
    }

    private static class NutritionAdapter extends RecyclerView.Adapter<ViewHolder> {
        private LayoutInflater layoutInflater;
        private ArrayList<BabyFoodInfo.Property> properties;

        public NutritionAdapter(Context context, ArrayList<BabyFoodInfo.Property> properties) {
            this.layoutInflater = LayoutInflater.from(context);
            // A null list is kept as it is here. The list that FoodDetailAdapter passes is never
            // null, because generateNutritionData always returns a new list.
            this.properties = properties;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = layoutInflater.inflate(R.layout.item_nutrition, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            BabyFoodInfo.Property property = properties.get(position);
            holder.tvTitle.setText(property.MaterialName);
            holder.tvValue.setText(property.Dosage);
            // Reference already holds real line breaks, because generateNutritionData converted
            // the escaped ones before the list reached this adapter.
            holder.tvReference.setText(property.Reference);
        }

        @Override
        public int getItemCount() {
            return properties.size();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvValue;
        TextView tvReference;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            // All three views are looked up once per holder and reused across recycles.
            tvReference = (TextView) itemView.findViewById(R.id.tv_reference);
        }
    }
}
