/*
 * Shows a drop-down popup of four fixed age stages and reports the stage the user taps. One lazily
 * created instance keeps the PopupWindow and RecyclerView between calls. Each show stores the
 * callback and dismiss listener, reorders the list so the current stage is left out, sets a new
 * adapter and anchors the popup below the given view. Tapping an item dismisses the popup and then
 * passes the tapped stage to the callback.
 */
package com.welrenix.dududoctor.ui.stagestatus;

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
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 年龄段筛选
 */

public class AgeStageController {
    private Context context;
    /**
     * A shared, fixed list with ids 1 to 4 in this order; sort and getDefaultAgeStage both index
     * into it.
     */
    static List<AgeStageHolder> list = new ArrayList<>();
    private PopupWindow mOptionsView;
    private RecyclerView recyclerView = null;
    /**
     * Created on the first newInstance call. Later calls return the same object, so each show
     * replaces the callbacks set by the one before.
     */
    private static AgeStageController instance;
    private OnAgeStageSelectedCallback onAgeStageSelectedCallback;
    private PopupWindow.OnDismissListener onDismissListener;

    static {
        list.add(new AgeStageHolder(1, "6月龄"));
        list.add(new AgeStageHolder(2, "7-9月龄"));
        list.add(new AgeStageHolder(3, "10-11月龄"));
        list.add(new AgeStageHolder(4, "1岁以上"));
    }

    private AgeStageController() {
    }

    public interface OnAgeStageSelectedCallback {
        void onAgeStageSelected(AgeStageHolder ageStage);
    }

    public static AgeStageController newInstance() {
        if (instance == null)
            instance = new AgeStageController();
        return instance;
    }

    public void show(View parent, AgeStageHolder currentAgeStage, OnAgeStageSelectedCallback callback,
                     PopupWindow.OnDismissListener dissMissListener) {
        this.onAgeStageSelectedCallback = callback;
        this.onDismissListener = dissMissListener;
        showOptionsWindow(parent, currentAgeStage);
    }

    /**
     * index must be 0 to 3; any other value makes list.get throw IndexOutOfBoundsException.
     */
    public AgeStageHolder getDefaultAgeStage(int index) {
        return list.get(index);
    }

    /**
     * Returns the stages after the current one followed by those before it, leaving the current
     * one out. Example: current id 3 gives offset 2, so the result is ids 4, 1, 2. An id that is
     * not in the list leaves offset at 0, so the result is ids 2, 3, 4.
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
            // These guards skip the empty slices when the current stage is last or first in the
            // list.
            if (offset < list.size() - 1)
                newList.addAll(list.subList(offset + 1, list.size()));
            if (offset > 0)
                newList.addAll(list.subList(0, offset));
        } else {
            // With no current stage the shared static list itself is returned and shown, all four
            // entries.
            newList = list;
        }
        return newList;
    }

    private void showOptionsWindow(View parent, AgeStageHolder ageStageHolder) {
        if (parent != null) {
            // Stored in the field that setAdapter reads when it builds the item adapter.
            context = parent.getContext().getApplicationContext();
            // The window and list are built once. Later calls reuse them and dismiss a popup that
            // is still showing before showing it again.
            if (mOptionsView == null) {
                //noinspection InflateParams
                View popupView = LayoutInflater.from(context).inflate(R.layout.recyclerview, null);
                recyclerView = (RecyclerView) popupView;
                LinearLayoutManager llm = new LinearLayoutManager(context);
                recyclerView.setBackgroundColor(context.getResources().getColor(R.color.app_bg_new));
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);
                recyclerView.addItemDecoration(new AgeStageItemDividerDecoration(context));
                mOptionsView = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (mOptionsView.isShowing()) {
                mOptionsView.dismiss();
            }
            // This local list holds the reordered stages for this call; it is a different list
            // from the static field of the same name.
            List<AgeStageHolder> list = AgeStageController.this.sort(ageStageHolder);
            recyclerView.setAdapter(setAdapter(list));
            mOptionsView.setFocusable(true);
            mOptionsView.setOutsideTouchable(true);
            // A non-null background drawable is what lets outside touches dismiss the popup on
            // older platform versions.
            mOptionsView.setBackgroundDrawable(new BitmapDrawable());
            mOptionsView.showAsDropDown(parent, 0, 0);
            // A null listener leaves the one set by an earlier call in place.
            if (onDismissListener != null) {
                mOptionsView.setOnDismissListener(onDismissListener);
            }
        }
    }

    /**
     * Builds a new adapter each time, binding each stage's desc into tv_name of item_food_select.
     */
    private SuperAdapter<AgeStageHolder> setAdapter(List<AgeStageHolder> datas) {
        SuperAdapter<AgeStageHolder> adapter = new SuperAdapter<AgeStageHolder>(context, datas, R.layout.item_food_select) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setText(R.id.tv_name, getItem(position).desc);
            }
        };

        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's reordered list, so the stage returned is the one
                // shown at the tapped row, not list.get(position).
                AgeStageController.this.mOptionsView.dismiss();
                if (onAgeStageSelectedCallback != null)
                    onAgeStageSelectedCallback.onAgeStageSelected(adapter.getItem(position));
            }
        });
        return adapter;
    }

    /**
     * Adds 1 dp above the first row and below every row, so rows are evenly separated, including
     * at the top.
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
            // Views without an adapter position report -1, for example while being removed, and
            // get no offsets.
            if (position >= 0) {
                if (position == 0) {
                    outRect.top = verticalMargin;
                }
                outRect.bottom = verticalMargin;
            }
        }
    }

    /**
     * id is what sort matches on to find the current stage; desc is the label shown in the row.
     */
    public static class AgeStageHolder {
        public int id;
        public String desc;

        public AgeStageHolder(int id, String desc) {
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
}
