/*
 * Supplies the bindable header state of a growth chart screen: the page title, the tab section
 * visibility and four tab icons. It also fills a shared table that maps each tab view id to its
 * icon, title and girth index.
 */
package com.welrenix.patient.growth.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.View;

import com.welrenix.patient.growth.BR;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.Girths;

public class Growth5YearsViewModel extends BaseObservable{
    @Bindable
    public String title;
    @Bindable
    public int tabSectionVisibility;
    @Bindable @DrawableRes
    public int weightResId;
    @Bindable @DrawableRes
    public int heightResId;
    @Bindable @DrawableRes
    public int headResId;
    @Bindable @DrawableRes
    public int bmiResId;

    /**
     * key : tab view id
     * value : icon res id and title res id
     */
    public static SparseArray<TabModel> icon$title = new SparseArray<>(4);

    public Growth5YearsViewModel(){
        tabSectionVisibility = View.VISIBLE;
        weightResId = R.drawable.ic_weight_big;
        heightResId = R.drawable.ic_height_big;
        headResId = R.drawable.ic_head_big;
        bmiResId = R.drawable.ic_bmi_big;

        // The table is public, static and non-final, so it is recreated if it was set to null.
        // Clearing and refilling it means every new instance rewrites the same four entries, and
        // all instances share them.
        if(null == icon$title){
            icon$title = new SparseArray<>(4);
        }
        icon$title.clear();
        // Girth indexes run from 0 to 3 in the order weight, height, head, BMI.
        icon$title.put(R.id.section_tab_weight, TabModel.New(weightResId, R.string.growth_tab_weight).withGirth(0));
        icon$title.put(R.id.section_tab_height, TabModel.New(heightResId, R.string.growth_tab_height).withGirth(1));
        icon$title.put(R.id.section_tab_head, TabModel.New(headResId, R.string.growth_tab_head).withGirth(2));
        icon$title.put(R.id.section_tab_bmi, TabModel.New(bmiResId, R.string.growth_tab_bmi).withGirth(3));
    }

    public void setTabSectionOpenOrClose(boolean open){
        // Opening hides the tab section with GONE, and closing shows it again.
        tabSectionVisibility = open ? View.GONE : View.VISIBLE;
        notifyPropertyChanged(BR.tabSectionVisibility);
    }

    public void setTitle(String title){
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    /**
     * A tab entry is built by New with its icon and title, then chained through withGirth, which
     * sets the girth on the same object and returns it.
     */
    public static class TabModel{
        @IdRes
        public int viewId;
        @DrawableRes
        public int iconResId;
        @StringRes
        public int titleResId;
        @Girths
        public int girth;

        public TabModel(@DrawableRes int iconResId, @StringRes int titleResId){
            this.iconResId = iconResId;
            this.titleResId = titleResId;
        }

        public static TabModel New(@DrawableRes int iconResId, @StringRes int titleResId){
            return new TabModel(iconResId, titleResId);
        }

        public TabModel withGirth(@Girths int girth){
            this.girth = girth;
            return this;
        }
    }
}
