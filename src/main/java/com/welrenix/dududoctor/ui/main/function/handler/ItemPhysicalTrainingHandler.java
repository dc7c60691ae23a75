/*
 * Builds the pregnancy-exercise header card for the function list and decides where a tap on it
 * goes. bindData re-creates the header through initItem on every call, replacing any earlier one
 * in the shared adapter. It then fills the title, description, spanned info line and equipment
 * text, either from a placeholder state when SportsInfo is null or from the user's exercise data.
 * handleActionsEtcInfo reads the freshly inflated holder, so it must run after initItem. The click
 * listener picks a destination from the same null and status checks used for display, and reports
 * which state was tapped.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.utils.ViewUtils;
import com.welrenix.dududoctor.physicaltraining.signin.SignInMainFragment;
import com.welrenix.dududoctor.ui.main.function.entity.SportsInfo;
import com.welrenix.dududoctor.ui.main.me.MainUserCenterFragment;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 孕动课程
 */
public class ItemPhysicalTrainingHandler extends BaseHandler<SportsInfo> {
    /**
     * Separator placed between info segments and later covered by a divider image.
     * handleActionsEtcInfo splits on the escaped regex "\\|" and uses this length as the span
     * width, so changing it means changing that regex too.
     */
    private static final String CH_SPLIT = "|";
    /**
     * Holder of the header view that is currently attached; it is null before the first bind and
     * after remove.
     */
    private BaseViewHolder itemSportsHolder;

    public ItemPhysicalTrainingHandler(Context context, SuperAdapter adapter, LayoutInflater inflater, ViewGroup container) {
        super(context, adapter, inflater, container);
    }

    @Override
    public void bindData(SportsInfo sportsInfo) {
        initItem(inflater, container);
        BaseViewHolder holder = itemSportsHolder;
        // Day count taken from the second element of the current status info; its sign drives the
        // title wording and hiding below.
        int days = UserStatusDesc.getDaysForYunZhong(UserStatusDesc.getCurrentStatusInfo().second);
        boolean hide = false;
        String title;
        String desc;
        String tools;
        Spannable info;
        if (sportsInfo == null) {
            // Only the no-data case can hide the title, and only when days is negative.
            hide = days < 0;
            if (days >= 0) {
                title = String.format(Locale.getDefault(), "每日孕动将覆盖未来%d天", days);
            } else {
                // Negates days for display, so -3 is shown as 3.
                title = String.format(Locale.getDefault(), "超过预产期%d天", days * -1);
            }
            desc = "孕期运动禁忌症筛查与强度评估";
            // Fixed counts shown before any exercise data exists; they format to "21个动作  |  28分钟",
            // so the single separator becomes one divider.
            int midCount = 28, actionCount = 21;
            info = handleActionsEtcInfo(String.format(Locale.getDefault(), "%d个动作  %s  %d分钟", actionCount, CH_SPLIT, midCount));
            // Passing null makes getTool append the none marker, giving "所需器械：无".
            tools = getTool(new StringBuffer("所需器械："), null);
        } else {
            //开始运动
            if (sportsInfo.SportsDaysSum > 0) {
                // 白板展示孕动历史
                EventBus.getDefault().post(new MainUserCenterFragment.OnSetSportsRecordItemVisibilityEvent(true));
            }

            // A rest day replaces the counts line with plain text that has no divider spans, and
            // lists tomorrow's equipment instead of today's.
            if (sportsInfo.NowRestDay == 1) {
                info = new SpannableStringBuilder("期待明日的孕动吧");
                tools = getTool(new StringBuffer("明日所需器械："), sportsInfo.TomorrowToolList);
                desc = String.format(Locale.getDefault(), "孕%d天身体恢复日", UserStatusDesc.getPragnantDays());
            } else {
                // Duration is in seconds and is rounded to whole minutes: 150 s gives 2.5f, which
                // Math.round turns into 3. This string has two separators, so it gets two divider
                // spans.
                info = handleActionsEtcInfo(String.format(Locale.getDefault(), "%s  %s  %d个动作  %s  %d分钟", SportsInfo.SportsLevelMap.get(sportsInfo.SportsLevel), CH_SPLIT, sportsInfo.NowSportsSum, CH_SPLIT, Math.round(sportsInfo.NowSportsDurationSum / 60f)));
                tools = getTool(new StringBuffer("所需器械："), sportsInfo.NowToolList);
                desc = String.format(Locale.getDefault(), "孕%d天运动课程", UserStatusDesc.getPragnantDays());
            }
            title = String.format(Locale.getDefault(), "已孕动%d天", sportsInfo.SportsDaysSum);
        }

        holder.setText(R.id.tv_days_had, title)
                .setVisibility(R.id.tv_days_had, hide ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_title, desc)
                .setText(R.id.tv_info, info)
                .setText(R.id.tv_tools, tools)
                .setVisibility(R.id.iv_todo, sportsInfo != null && sportsInfo.NowRestDay == 1 ? View.GONE : View.VISIBLE)
                .setImageResource(R.id.iv_todo, (sportsInfo != null && sportsInfo.TodaySportsStatus == 1) ? R.drawable.ic_action_finish : R.drawable.ic_action_enter);
        // The listener captures the sportsInfo of this bind; a later bind inflates a new view and
        // sets a new listener instead of updating this one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pregnantDays = UserStatusDesc.getPragnantDays();
                if (sportsInfo == null) {
                    // Without exercise data, page type 2 opens the evaluation screen and any other
                    // value opens the screening info screen.
                    if (LocalPrivateConfig.getInstance().getSportsPageType() == 2) {
                        // sportevalu
                        Router.newInstance()
                                .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportEvaluteActivity")
                                .addArgument("mPregnantDays", pregnantDays)
                                .start(context);
                        UmengEventHandler.submitEvent(v.getContext(), "MSSportClick", "status", "unestimated");
                    } else {
                        // sportsInfoActivity
                        Router.newInstance()
                                .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportsInfoActivity")
                                .addArgument("mPregnantDays", pregnantDays)
                                .start(context);
                        UmengEventHandler.submitEvent(v.getContext(), "MSSportClick", "status", "unscreened");
                    }
                } else {
                    // Status 1 marks today's session as done, so the tap goes to the sign-in page
                    // instead of the course.
                    if (sportsInfo.TodaySportsStatus == 1) {
                        SignInMainFragment.toHere(context);
                        UmengEventHandler.submitEvent(v.getContext(), "MSSportClick", "status", "practiced");
                    } else {
                        Router.newInstance()
                                .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity")
                                .addArgument("mPregnantDays", pregnantDays)
                                .addArgument("mSportLevel", sportsInfo.SportsLevel)
                                .start(context);

                        // The course screen also opens on rest days; only the reported status
                        // differs.
                        if (sportsInfo.NowRestDay == 1) {
                            UmengEventHandler.submitEvent(v.getContext(), "MSSportClick", "status", "rest");
                        } else {
                            UmengEventHandler.submitEvent(v.getContext(), "MSSportClick", "status", "unpracticed");
                        }
                    }
                }
            }
        });
    }

    /**
     * Covers each separator in orgin with an ImageSpan of the divider drawable. Each span position
     * is built from the preceding segment lengths. For "21个动作  |  28分钟" the first segment has 6
     * characters, so the span covers index 6 to 7, which is exactly the separator. With two
     * separators the second start is L0 + L1 + 1, which lands on the second separator.
     */
    private Spannable handleActionsEtcInfo(String orgin) {
        BaseViewHolder holder = itemSportsHolder;
        String[] s = orgin.split("\\|");
        Spannable info = new SpannableString(orgin);
        int start = 0;
        Drawable line = context.getResources().getDrawable(R.drawable.ic_training_divider);
        // The bounds height comes from element 1 of ViewUtils.getViewSize for tv_info, read from
        // the holder that initItem just created.
        line.setBounds(0, 0, line.getIntrinsicWidth(), ViewUtils.getViewSize(holder.getView(R.id.tv_info))[1]);
        // The last segment has no separator after it, hence s.length - 1 iterations.
        for (int i = 0, len = CH_SPLIT.length(); i < s.length - 1; i++) {
            String each = s[i];
            int startLen = each.length();

            start += startLen + i * len;
            info.setSpan(new ImageSpan(line, DynamicDrawableSpan.ALIGN_BOTTOM), start, start + len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return info;
    }

    /**
     * Appends the tools joined by "、", so ["A","B"] gives the prefix followed by "A、B"; a null or
     * empty list appends "无" instead. setLength(0) then empties the caller's buffer after its
     * contents have been copied into the returned string.
     */
    private String getTool(StringBuffer builder, List<String> toolList) {
        if (toolList != null && !toolList.isEmpty()) {
            int i = 0;
            for (String tool : toolList) {
                builder.append(i == 0 ? "" : "、");
                builder.append(tool);
                i++;
            }
        } else {
            builder.append("无");
        }
        String target = builder.toString();
        builder.setLength(0);
        return target;
    }

    @Override
    public void remove() {
        // Detaches the header from the shared adapter and drops the holder; a second call does
        // nothing.
        if (itemSportsHolder != null) {
            adapter.removeHeaderView(itemSportsHolder.itemView);
            itemSportsHolder = null;
        }
    }

    /**
     * Always inflates a fresh view after removing any previous header, so repeated binds do not
     * stack cards in the adapter.
     */
    private void initItem(LayoutInflater inflater, ViewGroup container) {
        if (itemSportsHolder != null) {
            remove();
        }
        View itemView = inflater.inflate(R.layout.item_physical_training, container, false);
        itemSportsHolder = new BaseViewHolder(itemView);
        adapter.addHeaderView(itemView);
    }
}
