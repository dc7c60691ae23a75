/*
 * Shows a bottom dialog with three selectable rows, each with a Lottie animation and a
 * description, and passes the chosen GongjingType to a listener. newInstance stores a starting
 * status in the arguments, and bindData turns it into the preselected row. Tapping a row moves
 * selectedPos and sends payload updates so that only text colours are refreshed. onDone shows a
 * toast and returns true while no row is selected; otherwise it notifies the listener found in
 * onAttach and returns false.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.bilinsi.utils.BLSStatus;
import com.welrenix.dududoctor.corelib.base.BaseBottomDialogFragment;
import com.welrenix.dududoctor.corelib.common.RecyclerDividerItemDecoration;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class GongjingStatusDialogFragment extends BaseBottomDialogFragment {

    private RecyclerView recyclerView;
    private OnGongjingTypeChoosedListener onGongjingTypeChoosedListener;
    private ItemAdapter itemAdapter;

    /**
     * The status is read back under the same "status" key in bindData; only GANZAO, NIANZHI and
     * SHIHUA produce a preselected row.
     */
    public static GongjingStatusDialogFragment newInstance(int status) {
        GongjingStatusDialogFragment fragment = new GongjingStatusDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerDividerItemDecoration(UIUtils.dip2Px(getContext(), 10)));
        int padding = UIUtils.dip2Px(getContext(), 20);
        recyclerView.setPadding(padding, padding, padding, padding);
        // The adapter is created here, and onDone reads itemAdapter.selectedPos, so onDone depends
        // on this view having been built.
        bindData();
        return recyclerView;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.bls_gongjing);
    }

    @Override
    protected boolean onDone() {
        // selectedPos stays -1 when the starting status matched no row and the user has tapped
        // nothing; getChoosedGongjingType would fail on that index.
        if (itemAdapter.selectedPos < 0) {
            UIUtils.showToast(getContext(), R.string.error_empty_gongjing_status);
            return true;
        }
        if (onGongjingTypeChoosedListener != null) {
            onGongjingTypeChoosedListener.onGongjingTypeChoosed(itemAdapter.getChoosedGongjingType());
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is checked before the target fragment, so it wins when both implement the
        // interface; if neither does, the field stays null and onDone skips the callback.
        if (getActivity() instanceof OnGongjingTypeChoosedListener) {
            onGongjingTypeChoosedListener = (OnGongjingTypeChoosedListener) getActivity();
        } else if (getTargetFragment() instanceof OnGongjingTypeChoosedListener) {
            onGongjingTypeChoosedListener = (OnGongjingTypeChoosedListener) getTargetFragment();
        }
    }

    private void bindData() {
        // Missing arguments fall back to 0 (BLSStatus.DEFAULT), which getPos maps to -1, meaning
        // no row is selected.
        int status = 0;
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }
        itemAdapter = new ItemAdapter();
        // Example: a status of NIANZHI (3) gives position 1, so the second row starts red.
        itemAdapter.selectedPos = itemAdapter.getPos(status);
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * 宫颈类型
     */
    public static class GongjingType {
        /**
         * Holds a status code, a Lottie asset file name, a title and a description; rows display
         * only des.
         */
        int type;
        String animJson;
        String des;
        String title;

        public GongjingType() {

        }

        public GongjingType(int type, String animJson, String title, String des) {
            this.type = type;
            this.animJson = animJson;
            this.des = des;
            this.title = title;
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The order of entries must match the positions returned by getPos.
         */
        List<GongjingType> itemList = new ArrayList<>();
        int selectedPos;

        /**
         * Maps a status code to its row index in itemList; any other code returns -1.
         */
        public int getPos(int status) {
            int pos = -1;
            switch (status){
                case BLSStatus.GANZAO:
                    pos = 0;
                    break;
                case BLSStatus.NIANZHI:
                    pos = 1;
                    break;
                case BLSStatus.SHIHUA:
                    pos = 2;
                    break;
            }
            return pos;
        }

        /**
         * Uses getString, so the fragment must be attached, which holds when bindData runs from
         * onCreateDialogView.
         */
        public ItemAdapter() {
            itemList.add(new GongjingType(BLSStatus.GANZAO, "ganzao.json", getString(R.string.gongjing_ganzao), getString(R.string.gongjing_ganzao_des)));
            itemList.add(new GongjingType(BLSStatus.NIANZHI, "nianzhi.json", getString(R.string.gongjing_nianzhi), getString(R.string.gongjing_nianzhi_des)));
            itemList.add(new GongjingType(BLSStatus.SHIHUA, "shihua.json", getString(R.string.gongjing_shihua), getString(R.string.gongjing_shihua_des)));
        }

        public GongjingType getChoosedGongjingType() {
            return itemList.get(selectedPos);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_choosecervical, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
            // Empty payloads mean a full bind; the click handler's notifyItemChanged calls pass a
            // payload, so the text colour is changed without rebinding the animation.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                holder.textView.setTextColor(selectedPos == position ? ContextCompat.getColor(getContext(), R.color.app_view_red) :
                        ContextCompat.getColor(getContext(), R.color.text_color_normal));
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.bindData(itemList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old row is notified before selectedPos changes and the new row after it,
                    // so both are recoloured. Example: moving from 0 to 2 refreshes rows 0 and 2.
                    notifyItemChanged(selectedPos, selectedPos);
                    selectedPos = position;
                    notifyItemChanged(selectedPos, selectedPos);
                }
            });
            // Red for the selected row, the normal text colour for every other row.
            holder.textView.setTextColor(selectedPos == position ? ContextCompat.getColor(getContext(), R.color.app_view_red) :
                    ContextCompat.getColor(getContext(), R.color.text_color_normal));
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        LottieAnimationView lottieAnimationView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            lottieAnimationView = (LottieAnimationView) itemView.findViewById(R.id.animation_view);
            textView = (TextView) itemView.findViewById(R.id.tv_text);
        }

        public void bindData(GongjingType item) {
            // Loads the animation by asset name and starts it; it plays again on each full bind.
            lottieAnimationView.setAnimation(item.animJson);
            lottieAnimationView.playAnimation();
            textView.setText(item.des);
        }
    }

    public interface OnGongjingTypeChoosedListener {
        void onGongjingTypeChoosed(GongjingType gongjingType);
    }
}
