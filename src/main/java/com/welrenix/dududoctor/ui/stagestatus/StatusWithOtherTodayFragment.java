/*
 * Shows a two-page pager of status cards. The first card shows the mother text from the
 * LatestMessage passed in the arguments. The second card's title, link text, icon and click target
 * change with the pair from UserStatusDesc.getCurrentStatusInfo(). onCreate restores the message,
 * and onCreateViewHolderForAdapter loads the pair and builds both holders.
 * setViewPagerCurrentItem, onPageSelected and both click handlers read that pair, so they need
 * that method to have run first.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.ViewInject;
import com.welrenix.dududoctor.ui.stagestatus.entity.LatestMessage;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import java.util.List;

public class StatusWithOtherTodayFragment extends DynamicStageBaseFragment {
    private LatestMessage latestMessage;
    private Pair<Integer,Long> pair;
    /**
     * Wraps the message in a Bundle under "param_message", so it is kept with the fragment's
     * arguments and read back in onCreate.
     */
    public static StatusWithOtherTodayFragment newInstance(LatestMessage latestMessage) {
        StatusWithOtherTodayFragment fragment = new StatusWithOtherTodayFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_message", latestMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view holder builders read latestMessage fields, so it must be set before they run;
        // a missing argument leaves it null.
        latestMessage = getArguments().getParcelable("param_message");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int setViewPagerCurrentItem() {
        // Page 0 is the default for any pair.first other than 2.
        int currentItem = 0;
        if (2 == pair.first) {
            // Opens on the second page once the day count is at least 58: for example, 60 days
            // gives 1 and 57 gives 0.
            currentItem = UserStatusDesc.getDaysBetween(System.currentTimeMillis(), pair.second) >= 58 ? 1 : 0;
        }
        return currentItem;
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        // With pair.first equal to 1 the text ignores position. Otherwise page 0 puts the day
        // count between the literal prefix and suffix (30 days gives "产后30天"), and page 1 shows
        // getDescForYuEr(pair.second).
        mTvDesc.setText(1 == pair.first ? UserStatusDesc.getUserStatusForIndex().toString() :
                position == 0 ? ("产后" + UserStatusDesc.getDaysBetween(System.currentTimeMillis(), pair.second) + "天" )
                        : UserStatusDesc.getDescForYuEr(pair.second));

    }

    @Override
    protected void onCreateViewHolderForAdapter(List<ViewHolder> holders, LayoutInflater inflater, @Nullable ViewGroup container) {
        // Assigned here, before the holders are built, because createBabyViewHolder picks its
        // texts from pair.
        pair = UserStatusDesc.getCurrentStatusInfo();
        // Holder order fixes the page indices: the mother card is page 0 and the baby card is page
        // 1, matching the positions tested in setViewPagerCurrentItem and onPageSelected.
        holders.add(createMotherViewHolder(inflater, container));
        holders.add(createBabyViewHolder(inflater, container));
    }

    private ViewHolder createMotherViewHolder(LayoutInflater inflater, @Nullable ViewGroup container) {
        ViewHolder vhMother = new ViewHolder(inflater.inflate(R.layout.layout_dynamic_yunqi_status, container, false));
        ((TextView)ViewInject.findView(R.id.tv_title, vhMother.itemView)).setText("妈妈今日变化");
        TextView tvDesc = (TextView) ViewInject.findView(R.id.tv_desc, vhMother.itemView);
        tvDesc.setText(latestMessage.MotherMessage);
        TextView tvMore = (TextView) ViewInject.findView(R.id.tv_to_detail, vhMother.itemView);
        tvMore.setText("查看全部");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_dy_all);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its intrinsic
        // width and height before being placed above the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvMore.setCompoundDrawables(null, drawable, null, null);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventHandler.submitEvent(getContext(), "PregnantDaySeeAllClick");
                // Opens EveryStatusFragment with type argument 1; the baby card passes 0 to the
                // same page.
                SingleFragmentActivity.openPage2(getContext(), SingleFragmentActivity.class, EveryStatusFragment.class, EveryStatusFragment.newArgs(1, "妈妈每日变化"));
            }
        });
        return vhMother;
    }

    private ViewHolder createBabyViewHolder(LayoutInflater inflater, @Nullable ViewGroup container) {
        ViewHolder vhBaby = new ViewHolder(inflater.inflate(R.layout.layout_dynamic_yunqi_status, container, false));
        TextView tvTitle = (TextView) ViewInject.findView(R.id.tv_title, vhBaby.itemView);
        // A pair.first of 1 picks the first title. Otherwise, if the first element of
        // get_Y_M_D(pair.second, now) is 1 or more, the monthly title is used; if not, the daily
        // one.
        tvTitle.setText(1 == pair.first ? "胎儿本周变化" :
                (DateFormatUtil.get_Y_M_D(pair.second, System.currentTimeMillis())[0] >= 1 ? "宝宝本月变化" : "宝宝今日变化"));

        TextView tvDesc = (TextView) ViewInject.findView(R.id.tv_desc, vhBaby.itemView);
        tvDesc.setText(latestMessage.BabyMessage);
        TextView tvMore = (TextView) ViewInject.findView(R.id.tv_to_detail, vhBaby.itemView);
        tvMore.setText(1 == pair.first ? "查看详细信息" : "查看全部");
        int drawableResId = 1 == pair.first ? R.drawable.ic_dy_detail : R.drawable.ic_dy_all;
        Drawable drawable = getResources().getDrawable(drawableResId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvMore.setCompoundDrawables(null, drawable, null, null);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pair is read at click time, so the branch follows the pair stored when the
                // holders were last built.
                if (1 == pair.first) {
                    UmengEventHandler.submitEvent(getContext(), "PregnantDaySeeDetailClick");
                    // Passes the week value from getWeeksForYunZhong(pair.second) as the detail
                    // page argument.
                    SingleFragmentActivity.openPage(getContext(), BabyDetailFragment.class, BabyDetailFragment.getArgs(UserStatusDesc.getWeeksForYunZhong(pair.second), "胎儿每周变化"));
                } else {
                    UmengEventHandler.submitEvent(getContext(), "BabyDaySeeAllClick");
                    SingleFragmentActivity.openPage2(getContext(), SingleFragmentActivity.class, EveryStatusFragment.class, EveryStatusFragment.newArgs(0, "宝宝每日变化"));
                }
            }
        });
        return vhBaby;
    }
}
