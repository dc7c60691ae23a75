/*
 * Shows a drop-down list of baby age stages below an anchor view and reports the stage the user
 * taps. One shared controller holds a fixed static list of five stages. show stores the caller's
 * selection callback and dismiss listener, then showOptionsWindow builds the popup once, reorders
 * the stages so the current one is left out and the list starts just after it, and attaches a
 * fresh adapter. Tapping a row dismisses the popup before the callback runs.
 */
package com.welrenix.patient.growth.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.BabyAgeRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class BabyAgeStageController {
    private static BabyAgeStageController instance;

    /**
     * Application context taken from the anchor view in showOptionsWindow; setAdapter reads it, so
     * it is set before any adapter is built.
     */
    private Context context;

    private RecyclerView recyclerView = null;

    private PopupWindow mOptionsView;

    private PopupWindow.OnDismissListener onDismissListener;

    private OnAgeStageSelectedCallback onAgeStageSelectedCallback;

    /**
     * Stages in ascending age order, filled once by the static block; sort works on positions in
     * this order, and getDefaultAgeStage falls back to its first entry.
     */
    static List<AgeStageHolder> list = new ArrayList<>();

    private BabyAgeStageController() {
    }

    /**
     * Creates the controller on the first call and returns that same object on every later call.
     */
    public static BabyAgeStageController newInstance() {
        if (instance == null) {
            instance = new BabyAgeStageController();
        }
        return instance;
    }

    static {
        list.add(new AgeStageHolder(BabyAgeRange.ONE, "0～1岁"));
        list.add(new AgeStageHolder(BabyAgeRange.TWO, "1～2岁"));
        list.add(new AgeStageHolder(BabyAgeRange.THREE, "2~3岁"));
        list.add(new AgeStageHolder(BabyAgeRange.FOUR, "3~4岁"));
        list.add(new AgeStageHolder(BabyAgeRange.FIVE, "4~5岁"));
    }

    public void show(View parent, AgeStageHolder currentAgeStage, OnAgeStageSelectedCallback onAgeStageSelectedCallback, PopupWindow.OnDismissListener dissMissListener) {
        this.onAgeStageSelectedCallback = onAgeStageSelectedCallback;
        this.onDismissListener = dissMissListener;
        showOptionsWindow(parent, currentAgeStage);
    }

    /**
     * Linear search by id; an id absent from the list yields the 0～1 stage at index 0, so the
     * result is never null.
     */
    public AgeStageHolder getDefaultAgeStage(@BabyAgeRange int age) {
        AgeStageHolder target = null;
        for (AgeStageHolder holder : list) {
            if (holder.id == age) {
                target = holder;
                break;
            }
        }
        if (target == null) target = list.get(0);
        return target;
    }

    /**
     * Returns the stages that follow currentAgeStage, wrapping round to the start and leaving the
     * current one out. Example: current THREE at index 2 gives FOUR, FIVE, ONE, TWO; current FIVE
     * at index 4 skips the first addAll and gives ONE through FOUR. A null stage returns the
     * shared static list itself rather than a copy.
     */
    private List<AgeStageHolder> sort(AgeStageHolder currentAgeStage) {
        List<AgeStageHolder> newList;
        if (currentAgeStage != null) {
            int offset = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id == currentAgeStage.id) {
                    offset = i;
                    break;
                }
            }
            Logger.e("CC_NN", "offeset: " + offset + " , " + currentAgeStage.toString());
            newList = new ArrayList<>();
            if (offset < list.size() - 1)
                newList.addAll(list.subList(offset + 1, list.size()));
            if (offset > 0)
                newList.addAll(list.subList(0, offset));
        } else {
            newList = list;
        }
        return newList;
    }

    private void showOptionsWindow(View parent, AgeStageHolder ageStageHolder) {
        // A null anchor makes the whole call do nothing, so no popup appears.
        if (parent != null) {
            context = parent.getContext().getApplicationContext();
            // The popup view is inflated only once; later calls reuse it and just close a popup
            // that is still open before showing it again.
            if (mOptionsView == null) {
                final View popupView = LayoutInflater.from(context).inflate(R.layout.recyclerview, null);
                this.recyclerView = ((RecyclerView) popupView);
                LinearLayoutManager llm = new LinearLayoutManager(context);
                this.recyclerView.setBackgroundColor(context.getResources().getColor(R.color.app_bg_new));
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                this.recyclerView.setLayoutManager(llm);
                this.recyclerView.addItemDecoration(new AgeStageItemDividerDecoration(context));
                mOptionsView = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (mOptionsView.isShowing()) {
                mOptionsView.dismiss();
            }
            // A new adapter is built on every show, so the rows always follow the stage passed in
            // this time.
            List<AgeStageHolder> list = sort(ageStageHolder);
            recyclerView.setAdapter(setAdapter(list));
            mOptionsView.setFocusable(true);
            mOptionsView.setOutsideTouchable(true);
            mOptionsView.setBackgroundDrawable(new BitmapDrawable());
            mOptionsView.showAsDropDown(parent, 0, 0);
            // The listener is only replaced when non-null, so a show call passing null keeps
            // whatever listener an earlier call attached.
            if (onDismissListener != null)
                mOptionsView.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Each row shows the stage's desc; a click closes the popup first and then reports the clicked
     * item from the reordered list.
     */
    private SuperAdapter<AgeStageHolder> setAdapter(List<AgeStageHolder> datas) {
        final SuperAdapter<AgeStageHolder> adapter = new SuperAdapter<AgeStageHolder>(context, datas, R.layout.item_growth_age_select) {
            @Override
            public void convert(BaseViewHolder holder, int i) {
                holder.setText(R.id.tv_name, getItem(i).desc);
            }
        };
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                mOptionsView.dismiss();
                if (onAgeStageSelectedCallback != null)
                    onAgeStageSelectedCallback.onAgeStageSelected(adapter.getItem(i));
            }
        });
        return adapter;
    }

    public interface OnAgeStageSelectedCallback {
        void onAgeStageSelected(AgeStageHolder ageStage);
    }

    public static class AgeStageHolder {
        public int id;

        public String desc;

        public AgeStageHolder(@BabyAgeRange int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

        @Override
        public String toString() {
            return "AgeStageHolder{" +
                    "id=" + id +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    /**
     * Adds 1dp above the first row only and 1dp below every row, so neighbouring rows are split by
     * a single 1dp gap.
     */
    private static class AgeStageItemDividerDecoration extends RecyclerView.ItemDecoration {
        private int verticalMargin;
        public AgeStageItemDividerDecoration(Context context) {
            verticalMargin = UIUtils.dip2Px(context, 1);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition is negative for a view no longer tied to an adapter
            // position; such views get no offset.
            if (position >= 0) {
                if (position == 0) {
                    outRect.top = verticalMargin;
                }
                outRect.bottom = verticalMargin;
            }
        }
    }
}
