/*
 * Ingredient section row: reuses the base title-and-list model and fills its inner RecyclerView
 * with one line per ingredient, showing its name and dosage. The setup override adds a vertical
 * divider decoration to the holder's list. bind installs a fresh adapter over the same property
 * list each time the row is bound.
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

public class FoodMaterialModel extends BaseTitleAndRecyclerViewModel {

    public FoodMaterialModel(Context context, @DrawableRes int iconResId, String title, ArrayList<BabyFoodInfo.Property> mProperties) {
        super(context, iconResId, title, mProperties);
    }

    @Override
    protected void setup(TitleAndRecyclerViewHolder holder) {
        super.setup(holder);
        // addItemDecoration appends rather than replaces, so running this again on the same holder
        // would draw each divider twice.
        LinearLayoutColorDivider linearLayoutDecoration = new LinearLayoutColorDivider(mContext.getResources(), R.dimen.line_space, RecyclerView.VERTICAL);
        holder.mRecyclerNutrition.addItemDecoration(linearLayoutDecoration);
    }

    @Override
    public void bind(TitleAndRecyclerViewHolder holder) {
        super.bind(holder);
        // A new adapter on each bind means the list shows mProperties as it is at bind time.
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
            this.properties = properties;
            // A null list becomes an empty one, so getItemCount returns 0 and the section shows no
            // rows instead of failing.
            if(this.properties == null) {
                this.properties = new ArrayList<>(0);
            }
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = layoutInflater.inflate(R.layout.item_food_material, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row shows only MaterialName and Dosage; Reference is not shown in this section.
            BabyFoodInfo.Property property = properties.get(position);
            holder.tvTitle.setText(property.MaterialName);
            holder.tvValue.setText(property.Dosage);
        }

        @Override
        public int getItemCount() {
            return properties.size();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvValue;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // Both views are looked up once per holder and reused as rows recycle.
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}
