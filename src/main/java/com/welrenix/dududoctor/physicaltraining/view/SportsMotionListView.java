/*
 * Shows a training's actions as a vertical list inside a frame, optionally topped by a header view
 * the caller supplies. bindData builds a private adapter that turns the flat action list into two
 * row lists: a full one, and a collapsed one that stops after the seventh non-rest action. A
 * footer row switches between the two lists. Rest entries join the group of the action before
 * them, and each group header row carries its count of non-rest actions. Item taps ask an optional
 * interceptor before opening the action's detail screen, and the list type given to bindData
 * chooses the title text and the analytics event name.
 */
package com.welrenix.dududoctor.physicaltraining.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.entity.TrainingAction;
import com.welrenix.dududoctor.physicaltraining.ui.MotionDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SportsMotionListView extends FrameLayout {
    /**
     * Created in the constructor and kept as this frame's only child.
     */
    public RecyclerView mRecyclerView;

    private SportAssessAdapter mAdapter;

    @DoTrainingViewModel.SportsTypeWhere
    private int type;

    /**
     * Read when a row is tapped, not when rows are bound, so assigning it after the adapter is set
     * still takes effect.
     */
    private OnItemClickInterceptor interceptor;

    public SportsMotionListView(@NonNull Context context) {
        this(context, null);
    }

    public SportsMotionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportsMotionListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built in code rather than inflated: it fills the frame's width and wraps its rows in
        // height.
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Clears any existing children first, so the list ends up as the frame's sole child.
        removeAllViews();

        addView(mRecyclerView);
    }

    /**
     * Each call replaces the adapter, which rebuilds every row list and starts collapsed, because
     * a new adapter begins with isExpand false. headerView and sportsMotions may be null; the
     * adapter handles both.
     */
    public void bindData(@DoTrainingViewModel.SportsTypeWhere int type, View headerView, List<TrainingAction> sportsMotions, OnItemClickInterceptor interceptor) {
        this.type = type;
        mAdapter = new SportAssessAdapter(headerView, sportsMotions);
        mRecyclerView.setAdapter(mAdapter);
        this.interceptor = interceptor;
    }

    /**
     * Header, title, group and footer rows are synthetic TrainingAction entries created with one
     * of the negative constants below, and getItemViewType compares Type against these constants
     * to tell them apart from real actions.
     */
    private class SportAssessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEWTYPE_OTHER_HEADER = -100;
        private static final int VIEWTYPE_TITLE_HEADER = -101;
        private static final int VIEWTYPE_GROUP_HEADER = -102;
        private static final int VIEWTYPE_ITEM = -103;
        private static final int VIEWTYPE_FOOTER = -104;
        private static final int VIEWTYPE_REST = -105;

        private View otherHeaderView;
        /**
         * Count of the actions passed in, rest entries included; it is set only when the list is
         * non-empty.
         */
        private int realActionsSize;
        /**
         * Stays false until the footer is tapped; getItem and getItemCount use it to choose
         * between allItems and initItems.
         */
        private boolean isExpand;

        /**
         * Holds every row in display order, used when the list is expanded.
         */
        private List<TrainingAction> allItems = new ArrayList<>();
        /**
         * Holds the collapsed subset of rows, used while isExpand is false.
         */
        private List<TrainingAction> initItems = new ArrayList<>();
        /**
         * Holds the group header entries, so each header's count can be written back once its
         * group closes.
         */
        private List<TrainingAction> groupItems = new ArrayList<>();

        public SportAssessAdapter(@Nullable View otherHeaderView, @Nullable List<TrainingAction> sportsMotions) {
            this.otherHeaderView = otherHeaderView;

            TrainingAction sHeader;
            TrainingAction sTitle;
            TrainingAction sFooter;

            // The header entry exists only when a header view is given; onCreateViewHolder wraps
            // that same view instance.
            if (otherHeaderView != null) {
                sHeader = new TrainingAction(VIEWTYPE_OTHER_HEADER, null);
                allItems.add(sHeader);
                initItems.add(sHeader);
            }

            sTitle = new TrainingAction(VIEWTYPE_TITLE_HEADER, "动作列表");
            allItems.add(sTitle);
            initItems.add(sTitle);

            if (sportsMotions != null && !sportsMotions.isEmpty()) {
                realActionsSize = sportsMotions.size();
                TrainingAction temp = null;

                int actions = 0;
                // 统计每组的数量
                int tempGroup = 0;
                for (int i = 0; i < realActionsSize; i++) {
                    TrainingAction current = sportsMotions.get(i);
                    // A rest entry takes the previous entry's SportsTag, so it never starts a new
                    // group. A rest entry that comes first keeps its own tag.
                    if (temp != null && current.Type == TrainingAction.TypeWhere.REST) {
                        // current 是 休息
                        current.SportsTag = temp.SportsTag;
                    }
                    // A group header is added for the first entry and again whenever an entry's
                    // tag differs from the previous entry's tag.
                    if (temp == null || !temp.SportsTag.equals(current.SportsTag)) {
                        // add group header
                        TrainingAction sGroup = new TrainingAction(VIEWTYPE_GROUP_HEADER, current.SportsTag);
                        // 设置上一组包含的动作数据 , 给 title
                        if (temp != null) {
                            // Closes the previous group: its header's MotionId field is reused to
                            // hold that group's non-rest count, which ViewHolderGroup later
                            // displays.
                            groupItems.get(groupItems.size() - 1).MotionId = tempGroup;
                        }
                        allItems.add(sGroup);
                        groupItems.add(sGroup);
                        tempGroup = 0;

                        // actions counts the non-rest entries seen so far. The collapsed list
                        // therefore keeps every group header and entry up to and including the
                        // seventh non-rest action. For example, tags A, A, rest, B put header A,
                        // A, A, rest, header B, B into both lists; header A gets a count of 2 and
                        // header B a count of 1.
                        if (actions < 7) {
                            initItems.add(sGroup);
                        }
                    }
                    if (actions < 7) {
                        initItems.add(current);
                    }
                    allItems.add(current);
                    if (current.Type != TrainingAction.TypeWhere.REST) {
                        // 只统计非休息的动作
                        actions++;
                        tempGroup++;
                    }
                    temp = current;
                }
                // 最后一个 group 还没有赋值
                groupItems.get(groupItems.size() - 1).MotionId = tempGroup;

                // The footer (the expand toggle) exists only when there are actions. A null or
                // empty list yields just the optional header and the title.
                sFooter = new TrainingAction(VIEWTYPE_FOOTER, null);
                allItems.add(sFooter);
                initItems.add(sFooter);
            }

            Logger.d(">>>>> " + allItems.size() + " , " + initItems.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Maps each view type to its holder; VIEWTYPE_ITEM, or any type not matched earlier,
            // falls through to ViewHolderItem. The footer holder receives the expand state at the
            // moment it is created.
            return
                    viewType == VIEWTYPE_OTHER_HEADER ?
                            new ViewHolderHeader(otherHeaderView) :
                            viewType == VIEWTYPE_TITLE_HEADER ?
                                    new ViewHolderTitle(LayoutInflater.from(getContext()).inflate(R.layout.sports_motions_header, parent, false))
                                    :
                                    viewType == VIEWTYPE_GROUP_HEADER ?
                                            new ViewHolderGroup(LayoutInflater.from(getContext()).inflate(R.layout.sports_assess_group, parent, false))
                                            :
                                            viewType == VIEWTYPE_REST ?
                                                    new ViewHolderRestItem(LayoutInflater.from(getContext()).inflate(R.layout.sports_assess_item_rest, parent, false))
                                                    :
                                                    viewType == VIEWTYPE_FOOTER ?
                                                            new ViewHolderFooter(LayoutInflater.from(getContext()).inflate(R.layout.sports_assess_footer, parent, false), isExpand)
                                                            :
                                                            new ViewHolderItem(LayoutInflater.from(getContext()).inflate(R.layout.sports_assess_item, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TrainingAction action = getItem(position);
            // The header row needs no binding, since it shows the caller's own view as given.
            if (!(holder instanceof ViewHolderHeader)) {
                if (holder instanceof ViewHolderTitle) {
                    ((ViewHolderTitle) holder).bindData();
                } else if (holder instanceof ViewHolderGroup) {
                    ((ViewHolderGroup) holder).bindData(action, action.MotionId);
                } else if (holder instanceof ViewHolderRestItem) {
                    ((ViewHolderRestItem) holder).bindData(action);
                } else if (holder instanceof ViewHolderItem) {
                    ((ViewHolderItem) holder).bindData(action);
                } else if (holder instanceof ViewHolderFooter) {
                    ((ViewHolderFooter) holder).bindData(isExpand);
                }
            }
        }

        /**
         * A position indexes whichever list is active, so any change to isExpand must be followed
         * by a full refresh.
         */
        TrainingAction getItem(int position) {
            return isExpand ? allItems.get(position) : initItems.get(position);
        }

        @Override
        public int getItemCount() {
            return isExpand ? allItems.size() : initItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            TrainingAction action = getItem(position);
            int viewType = action.Type;
            // Synthetic rows keep their own constant; a real action with raw type 1 becomes a rest
            // row, and every other real action becomes a plain action row.
            if (viewType != VIEWTYPE_OTHER_HEADER && viewType != VIEWTYPE_TITLE_HEADER && viewType != VIEWTYPE_GROUP_HEADER && viewType != VIEWTYPE_FOOTER) {
                if (viewType == 1) {
                    viewType = VIEWTYPE_REST;
                } else {
                    viewType = VIEWTYPE_ITEM;
                }
            }
            return viewType;
        }

        /**
         * Both branches flip the flag and call notifyDataSetChanged. That rebinds every row,
         * including the footer through onBindViewHolder.
         */
        public void toggleExpand() {
            if (isExpand) {
                isExpand = !isExpand;
                notifyDataSetChanged();
            } else {
                isExpand = !isExpand;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Wraps the caller's header view unchanged.
     */
    private class ViewHolderHeader extends RecyclerView.ViewHolder {

        public ViewHolderHeader(View itemView) {
            super(itemView);
        }
    }

    private class ViewHolderTitle extends RecyclerView.ViewHolder {
        TextView tvMotionName;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            tvMotionName = (TextView) itemView.findViewById(R.id.tvMotionName);
        }

        /**
         * Type 1 selects the first title text; any other type selects the second.
         */
        public void bindData() {
            if (1 == type) {
                tvMotionName.setText("测试动作列表");
            } else {
                tvMotionName.setText("动作列表");
            }
        }
    }

    private class ViewHolderGroup extends RecyclerView.ViewHolder {
        TextView tvMotionsInfo;

        public ViewHolderGroup(View itemView) {
            super(itemView);
            tvMotionsInfo = (TextView) itemView.findViewById(R.id.tvMotionsInfo);
        }

        /**
         * actionSize is the group's non-rest count stored in MotionId. It is shown after the tag,
         * so tag "A" with a count of 2 gives "A-2个动作".
         */
        public void bindData(TrainingAction action, int actionSize) {
            String title = String.format(Locale.getDefault(), "%s-%d个动作", action.SportsTag, actionSize);
            tvMotionsInfo.setText(title);
        }
    }

    private class ViewHolderRestItem extends RecyclerView.ViewHolder {

        private TextView tvInfo;

        public ViewHolderRestItem(View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
        }

        public void bindData(TrainingAction sportsMotion) {
            // The rest length comes from LoopSum and is printed with a double-apostrophe suffix.
            tvInfo.setText(String.format(Locale.getDefault(), "休息%d''", sportsMotion.LoopSum));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    private class ViewHolderItem extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView tvInfo, tvAmount;

        public ViewHolderItem(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
        }

        public void bindData(final TrainingAction sportsMotion) {
            // Shows a small placeholder image until the URL finishes loading.
            ImageLoader.newInstance(getContext()).load(imageView, sportsMotion.ImgUrl, R.drawable.ic_image_placeholder_small);
            tvInfo.setText(sportsMotion.MotionTitle);
            tvAmount.setText(sportsMotion.getLoopText());

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes ahead unless an interceptor is set and returns true; in that
                    // case a wait toast is shown instead.
                    boolean jump = true;
                    if (interceptor != null) {
                        if (interceptor.intercept()) {
                            jump = false;
                        }
                    }
                    if (jump) {
                        // The event name depends on whether the list type is 1; the detail screen
                        // then opens with the action's MotionId.
                        UmengEventHandler.submitEvent(getContext(), type == 1 ? "PEESimpleActionClick" : "PESimpleActionClic");
                        MotionDetailActivity.intent2Here(getContext(), sportsMotion.MotionId);
                    } else {
                        UIUtils.showToast(getContext(), "动作下载中，请稍等");
                    }
                }
            });
        }
    }

    private class ViewHolderFooter extends RecyclerView.ViewHolder {
        TextView textView;

        /**
         * Binds right away with the state at creation time; onBindViewHolder rebinds later with
         * the adapter's current state.
         */
        public ViewHolderFooter(View itemView, final boolean isExpand) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tvExpand);
            bindData(isExpand);
        }

        /**
         * Each call installs a fresh listener that captures its isExpand argument, so the next tap
         * acts on the state just shown.
         */
        private void bindData(final boolean isExpand) {
            textView.setText(isExpand ? "收起全部动作" : "展开全部动作");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpand ? R.drawable.ic_sport_arrow_up : R.drawable.ic_sport_arrow, 0);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the label and arrow at once, then toggles the adapter. The adapter's
                    // full refresh then rebinds this footer with the same new state.
                    bindData(!isExpand);
                    mAdapter.toggleExpand();
                }
            });
        }
    }

    /**
     * Called on each tap of an action row; returning true blocks the detail screen and shows the
     * wait toast instead.
     */
    public interface OnItemClickInterceptor {
        boolean intercept();
    }
}
