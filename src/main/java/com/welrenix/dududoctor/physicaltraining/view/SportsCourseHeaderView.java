/*
 * Fills the header of a sports course screen from an ActionsResponse. onFinishInflate looks up the
 * child views and pushes the title below the action bar and status bar. It records that offset in
 * marginTop, which getTitleMarginTop reuses. bind(…, day, …) writes the title, equipment, action
 * count, duration and level, and passes the motion list on. It then delegates the sign-in total
 * row to the shorter bind, which can also be called alone to refresh that row.
 */
package com.welrenix.dududoctor.physicaltraining.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.entity.ActionDescription;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import java.util.List;
import java.util.Locale;

public class SportsCourseHeaderView extends ConstraintLayout {
    private TextView tvTitle;
    private TextView tvTools;
    private TextView tvAction;
    private TextView tvTime;
    private TextView tvGrade;
    private SportsMotionListView sportsMotionListView;
    private TextView tvTotalInfo;
    int marginTop;

    public SportsCourseHeaderView(Context context) {
        super(context);
    }

    public SportsCourseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportsCourseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTools = (TextView) findViewById(R.id.tvTools);
        tvAction = (TextView) findViewById(R.id.tvAction);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvGrade = (TextView) findViewById(R.id.tvGrade);
        tvTotalInfo = (TextView) findViewById(R.id.tvTotalInfo);
        sportsMotionListView = (SportsMotionListView) findViewById(R.id.sportsMotionListView);
        // Action bar height plus status bar height plus a fixed dimension; the title's top margin
        // is set to this, with right and bottom margins forced to 0.
        marginTop = UIUtils.getActionBarHeight(getContext()) +UIUtils.getStatusHeight(getContext()) + getResources().getDimensionPixelOffset(R.dimen.sportscourse_top_padding);
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) tvTitle.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, marginTop, 0, 0);
    }

    public int getTitleMarginTop(){
        // Depends on tvTitle.getHeight(), which is 0 until the view has been laid out.
        return marginTop + tvTitle.getHeight();
    }

    public void bind(ActionsResponse sportsDetail, int day, int signInSum, SportsMotionListView.OnItemClickInterceptor interceptor) {
        ActionDescription sportsInfo = sportsDetail.SportsInfo;
        // When the course's day differs from the user's current day, the title shows day + 1 with
        // an extra first line; e.g. day 100 becomes 101.
        boolean isSameDay = sportsInfo.PregnantDays == UserStatusDesc.getPragnantDays();

        String txt = String.format(Locale.getDefault(), "孕%d天运动课程", isSameDay ? day : day + 1);
        txt = (isSameDay ? "" : "明日课程预告\n") + txt;
        tvTitle.setText(txt);
        tvTools.setText(String.format(Locale.getDefault(), "所需器械：%s", getToolsTitle(sportsInfo)));
        tvAction.setText(String.format(Locale.getDefault(), "%d个动作", sportsInfo.SportsSum));
        // Divides the duration sum by 60 and rounds to the nearest whole number; e.g. 150 gives
        // 2.5, which rounds to 3, and 89 gives 1.
        tvTime.setText(String.format(Locale.getDefault(), "%d分钟", Math.round(sportsInfo.SportsDurationSum / 60.f)));
        tvGrade.setText(sportsInfo.getLevelLabel());
        sportsMotionListView.bindData(0, null, sportsDetail.SportsMotionList, interceptor);
        bind(sportsDetail, signInSum);
    }

    public void bind(ActionsResponse sportsDetail, int signInSum) {
        // A sign-in count of 0 removes the row from layout entirely; any other value shows
        // PeopleSum from the response.
        if (signInSum == 0) {
            tvTotalInfo.setVisibility(GONE);
        } else {
            tvTotalInfo.setVisibility(VISIBLE);
            tvTotalInfo.setText(sportsDetail.SportsInfo.PeopleSum);
        }
    }

    private String getToolsTitle(ActionDescription sportsInfo) {
        String tools;
        List<String> toolList = sportsInfo.ToolList;
        // ToolList must be non-null. An empty list yields a fixed placeholder; otherwise the names
        // are joined with "、" and no trailing separator, e.g. [a, b, c] gives "a、b、c".
        if (sportsInfo.ToolList.size() == 0) {
            tools = "无";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < toolList.size(); i++) {
                stringBuilder.append(toolList.get(i));
                if (i != toolList.size() - 1)
                    stringBuilder.append("、");
            }
            tools = stringBuilder.toString();
        }
        return tools;
    }

    public String getTitle() {
        // Returns the title as currently shown, including the extra first line when bind added it.
        return tvTitle.getText().toString();
    }
}
