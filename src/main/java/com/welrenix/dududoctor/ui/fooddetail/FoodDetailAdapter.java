/*
 * Turns one BabyFoodInfo into the ordered list of Epoxy row models for the food detail screen. The
 * constructor builds the list in setup and adds it to the adapter's models once, and nothing here
 * changes the list later. A null info yields a single network-error row. Otherwise the rows run in
 * this order: optional Suggest text, the nutrition table, the ingredient list, the tools text, the
 * time circle, a divider, one row per step, then an optional divider and Notice text.
 */
package com.welrenix.dududoctor.ui.fooddetail;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.epoxy.EpoxyAdapter;
import com.airbnb.epoxy.EpoxyModel;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.BabyFoodInfo;
import com.welrenix.dududoctor.ui.fooddetail.viewmodels.DividerViewModel;
import com.welrenix.dududoctor.ui.fooddetail.viewmodels.FoodMaterialModel;
import com.welrenix.dududoctor.ui.fooddetail.viewmodels.NetworkErrorViewModel;
import com.welrenix.dududoctor.ui.fooddetail.viewmodels.NutritionModel;
import com.welrenix.dududoctor.ui.fooddetail.viewmodels.StepViewModel;
import com.welrenix.dududoctor.ui.fooddetail.viewmodels.TimeCircleViewModel;
import com.welrenix.dududoctor.ui.fooddetail.viewmodels.TitleAndTextViewModel;

import java.util.ArrayList;

public class FoodDetailAdapter extends EpoxyAdapter {
    public FoodDetailAdapter(Context context, BabyFoodInfo babyFoodInfo){
        ArrayList<EpoxyModel<?>> epoxyModels = new ArrayList<>();
        // Models are collected into a local list first, then appended to models in one addAll.
        setup(context, babyFoodInfo, epoxyModels);
        models.addAll(epoxyModels);
    }

    private void setup(Context context, BabyFoodInfo babyFoodInfo, ArrayList<EpoxyModel<?>> epoxyModels) {
        EpoxyModel epoxyModel;
        // A null info yields the error row as the only row, and setup returns before reading any
        // field.
        if(babyFoodInfo == null) {
            epoxyModel = new NetworkErrorViewModel(context);
            epoxyModels.add(epoxyModel);
            return;
        }
        NutritionModel nutritionModel = new NutritionModel(context, R.drawable.ic_nutrition, "关键营养素", generateNutritionData(babyFoodInfo));
        FoodMaterialModel foodMaterialModel = new FoodMaterialModel(context, R.drawable.ic_shicai, "食材", babyFoodInfo.FoodMaterialList);
        // Tool names are joined with commas and no trailing separator: tools A, B and C give
        // "A,B,C". A null or empty ToolList gives an empty string.
        String toolText = "";
        if(babyFoodInfo.ToolList != null) {
            int size = babyFoodInfo.ToolList.size();
            for(int i = 0; i < size; i++) {
                toolText += babyFoodInfo.ToolList.get(i).MaterialName;
                if (i != size - 1) {
                    toolText += ",";
                }
            }
        }
        TitleAndTextViewModel toolsTextModel = new TitleAndTextViewModel(context, R.drawable.ic_yongju, "制作工具", toolText);
        TimeCircleViewModel timeCircleViewModel = new TimeCircleViewModel(context, R.drawable.ic_shijian, "制作时间", babyFoodInfo.UseTimeList);

        // The Suggest row goes first, above the nutrition row, and is skipped when Suggest is null
        // or empty.
        if(!TextUtils.isEmpty(babyFoodInfo.Suggest)) {
            TitleAndTextViewModel briefTextModel = new TitleAndTextViewModel(context, R.drawable.ic_tuijian, "营养科医生推荐", babyFoodInfo.Suggest);
            epoxyModels.add(briefTextModel);
        }
        epoxyModels.add(nutritionModel);
        epoxyModels.add(foodMaterialModel);
        epoxyModels.add(toolsTextModel);
        epoxyModels.add(timeCircleViewModel);

        //分割线
        DividerViewModel dividerViewModel = new DividerViewModel(context);
        epoxyModels.add(dividerViewModel);

        int position = 0;
        // Step titles count from 1 because position is incremented before formatting: with three
        // steps they read 1/3, 2/3 and 3/3.
        for(BabyFoodInfo.FoodStep foodStep : babyFoodInfo.StepList) {
            StepViewModel stepViewModel = new StepViewModel(context, String.format("步骤%d/%d", ++position, babyFoodInfo.StepList.size()), foodStep);
            epoxyModels.add(stepViewModel);
        }

        // The closing divider appears when either Notice or Suggest has text, even when only
        // Suggest is set and no tip row follows it.
        if(!TextUtils.isEmpty(babyFoodInfo.Notice) || !TextUtils.isEmpty(babyFoodInfo.Suggest)) {
            epoxyModel = new DividerViewModel(context);
            epoxyModels.add(epoxyModel);
        }
        if(!TextUtils.isEmpty(babyFoodInfo.Notice)) {
            TitleAndTextViewModel tipTextModel = new TitleAndTextViewModel(context, R.drawable.ic_tieshi, "小贴士", babyFoodInfo.Notice);
            tipTextModel.showFullDivider(true);
            epoxyModels.add(tipTextModel);
        }
    }

    /**
     * Returns a new list whose first entry is a header row built from the subtitle, followed by
     * the original entries. A null NutritionList gives a list with only the header.
     */
    private ArrayList<BabyFoodInfo.Property> generateNutritionData(BabyFoodInfo babyFoodInfo) {
        ArrayList<BabyFoodInfo.Property> nutritionList = babyFoodInfo.NutritionList;
        if(nutritionList == null) {
            nutritionList = new ArrayList<>(0);
        }
        String subTitle = getSubTitle(babyFoodInfo);

        BabyFoodInfo.Property property = new BabyFoodInfo.Property();
        property.MaterialName = subTitle + "\n关键营养素\n";
        property.Dosage = "100g该辅食\n营养素含量\n";
        property.Reference = subTitle + "\n每日摄入参考\n";
        ArrayList<BabyFoodInfo.Property> newNutritionList = new ArrayList<>();
        newNutritionList.add(property);
        for(BabyFoodInfo.Property propertyTemp : nutritionList) {
            // Turns literal backslash-n sequences in each Reference into real line breaks. This
            // edits the entity's own Property objects in place.
            propertyTemp.Reference = propertyTemp.Reference.replace("\\n", "\n");
        }
        newNutritionList.addAll(nutritionList);
        return newNutritionList;
    }

    private String getSubTitle(BabyFoodInfo babyFoodInfo) {
        // The subtitle depends only on whether Type equals 4; any other value picks the second
        // text.
        return babyFoodInfo.Type == 4? "1岁龄":"6-11\u2f49龄";
    }
}
