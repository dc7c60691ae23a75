/*
 * Shows a floating tooltip box next to a point on a growth chart. applyBindData records the
 * current index and count, then posts work to the UI queue. With a null record that work hides the
 * box. Otherwise it fills the text for the current style and moves the box so its arrow sits at
 * (x, y), then reports the point through onBindEndGrowthRecord. In DETAIL style, the previous and
 * next buttons ask the callback to load a neighbouring record. The child views are looked up in
 * onFinishInflate, and init(boolean, int), clear and applyBindData use them, so those calls belong
 * after inflation.
 */
package com.welrenix.patient.growth.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.utils.ViewInject;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.Girths;
import com.welrenix.patient.growth.entity.UserData;
import com.welrenix.patient.growth.utils.BabyStatusDesc;
import com.welrenix.patient.growth.utils.UnitUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GrowthIndicatorView extends FrameLayout implements View.OnClickListener {
    private Patient mPatient;
    /**
     * When true, the arrow is vertically centred in the box. Otherwise it sits 14dp from the top
     * or bottom, depending on which half of the view the point is in.
     */
    private boolean mIsIndicatorCenter;

    private ViewGroup mSectionIndicatorRoot;
    private ViewGroup mSectionIndicatorLeft, mSectionIndicatorRight;
    private ImageView mIvIndicatorLeft;
    private ImageView mIvIndicatorRight;
    private TextView mTvData, mTvPercent, mTvDate;

    private ViewGroup mSectionOperator;
    private ImageView mIvPre, mIvAft;

    /**
     * Index and count last passed to applyBindData. The prev/next buttons step from mIndex.
     */
    private int mIndex;
    private int mSize;

    private RequestBindGrowthRecordCallback callback;
    @StyleType
    private int mStyleType = StyleType.DETAIL;


    public GrowthIndicatorView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GrowthIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GrowthIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is added as a child here. Its views are only looked up later, in
        // onFinishInflate.
        View view = LayoutInflater.from(context).inflate(R.layout.view_growth_indicator, null, false);
        addView(view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 指示器view
        mSectionIndicatorRoot = ViewInject.findView(R.id.sectionIndicatorRoot, this);// 指示器根view
        mSectionIndicatorLeft = ViewInject.findView(R.id.section_indicator_left, this);
        // Both side sections contain a view with the same id, so each arrow is looked up inside
        // its own section to get the right one.
        mIvIndicatorLeft = ViewInject.findView(R.id.iv_indicator, mSectionIndicatorLeft);
        mSectionIndicatorRight = ViewInject.findView(R.id.section_indicator_right, this);
        mIvIndicatorRight = ViewInject.findView(R.id.iv_indicator, mSectionIndicatorRight);
        mTvData = ViewInject.findView(R.id.tv_data, this);
        mTvPercent = ViewInject.findView(R.id.tv_percent, this);
        mTvDate = ViewInject.findView(R.id.tv_date, this);
        // 切换按钮
        mSectionOperator = ViewInject.findView(R.id.section_operator, this);
        mIvPre = ViewInject.findView(R.id.iv_pre, this);
        mIvAft = ViewInject.findView(R.id.iv_aft, this);
        mIvPre.setOnClickListener(this);
        mIvAft.setOnClickListener(this);

        requestLayout();
    }

    /**
     * PERCENT style hides the data text and the switch buttons; DETAIL shows them. Returns this so
     * it can be chained with init(Patient).
     */
    public GrowthIndicatorView init(boolean isIndicatorCenter, @StyleType int styleType) {
        this.mIsIndicatorCenter = isIndicatorCenter;
        mStyleType = styleType;
        if (mStyleType == StyleType.DETAIL) {
            mTvData.setVisibility(VISIBLE);
            mSectionOperator.setVisibility(VISIBLE);
        } else if (StyleType.PERCENT == mStyleType) {
            mTvData.setVisibility(GONE);
            mSectionOperator.setVisibility(GONE);
        }
        return this;
    }

    public GrowthIndicatorView init(Patient patient) {
        this.mPatient = patient;
        return this;
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        mSectionIndicatorRoot.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pre) {
            if (callback != null) {
                // mIndex is not changed here; it only changes when applyBindData is called again
                // with the loaded record. The range is not checked here, but the buttons are
                // disabled at the ends.
                int index = mIndex - 1;
                callback.onStartRequestGrowthRecord(index);
                bindIvSwitchStatus(index, mSize);
            }
        } else if (id == R.id.iv_aft) {
            if (callback != null) {
                int index = mIndex + 1;
                callback.onStartRequestGrowthRecord(index);
                bindIvSwitchStatus(index, mSize);
            }
        }
    }

    private void bindIvSwitchStatus(int index, int size) {
        // For example, with size 5, index 0 disables previous and index 4 disables next. Size 1
        // disables both.
        mIvPre.setEnabled(index > 0);
        mIvAft.setEnabled(index < size - 1);
    }

    public void applyBindData(final @Girths int girth, final float x, final float y, final UserData record, final int index, final int size) {
        Logger.d("GrowthIndicatorView -> applyBindData: " + x + " , " + y + " , " + index + " , " + size + " : record: " + (record != null ? record.toString() : ""));
        mIndex = index;
        mSize = size;
        // Hiding is posted rather than done directly, so it runs in queue order with earlier
        // posted bind runnables.
        if (record == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mSectionIndicatorRoot.setVisibility(INVISIBLE);
                }
            });
        }
        else {
            // The local class captures the final parameters, so the posted work uses the values
            // from this call.
            class BindRunnable implements Runnable {
                @Override
                public void run() {
                    if (mStyleType == StyleType.DETAIL) {
                        bindIvSwitchStatus(index, size);
                        mTvData.setText(BabyStatusDesc.getData(girth, record.data));
                        mTvPercent.setTextSize(11);
                        // A negative day2 shows "--%". Otherwise the percent is truncated by the
                        // int cast, so 97.8 shows as 97.
                        mTvPercent.setText(record.day2 < 0 ? "--%" : String.format("百分位%d%%", (int) record.percent));
                        // 年龄
                        if (mPatient != null) {
                            String desc = BabyStatusDesc.getBabyStatusInfo1(mPatient, BabyStatusDesc.calGrowthRecordDateBy(mPatient, record.day));
                            mTvDate.setText(desc);
                        }
                    } else if (mStyleType == StyleType.PERCENT) {
                        mTvPercent.setTextSize(13);
                        mTvPercent.setText(record.day2 < 0 ? "--%" : String.format("%d%%", (int) record.percent));
                    }
                    // Positioning runs after the text is set, so the measurements include the new
                    // content.
                    resetIndicatorViewLocation(x, y);
                }
            }
            post(new BindRunnable());
        }
    }

    private void resetIndicatorViewLocation(float x,  float y) {
        // UNSPECIFIED specs let the box measure at its natural size, with no limit from this view.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mSectionIndicatorRoot.measure(widthSpec, heightSpec);

        // The point counts as down when it is below the vertical middle. For example, height 400
        // and y 250 give true.
        final boolean isPointDown = y - (getHeight() / 2f) > 0;
        Logger.e("GrowthIndicatorView -> resetIndicatorViewLocation: rootViewHeight: " + mSectionIndicatorRoot.getHeight() + " , mSectionIndicatorHeight: " + mSectionIndicatorLeft +  " , " + (isPointDown ? "下方" : "上方"));
        //判断特征点x轴位置，以它为中心，判断是否可以放的下指示器
        final boolean isPointRight = x + mSectionIndicatorRoot.getMeasuredWidth() >= getWidth();
        final ViewGroup sectionIndicator = !isPointRight ? mSectionIndicatorLeft : mSectionIndicatorRight;
        final ViewGroup sectionIndicatorOther = !isPointRight ? mSectionIndicatorRight : mSectionIndicatorLeft;
        sectionIndicator.setVisibility(VISIBLE);
        sectionIndicatorOther.setVisibility(GONE);
        final ImageView ivIndicator = !isPointRight ? mIvIndicatorLeft : mIvIndicatorRight;

        if (mSectionIndicatorRoot.getVisibility() != VISIBLE) {
            mSectionIndicatorRoot.setVisibility(VISIBLE);
        }
        // Measured again because switching which side section is visible changes the box size.
        mSectionIndicatorRoot.measure(widthSpec, heightSpec);
        sectionIndicator.measure(widthSpec, heightSpec);
        LinearLayout.LayoutParams indicatorLp = (LinearLayout.LayoutParams) sectionIndicator.getLayoutParams();
        if (mIsIndicatorCenter) {
            indicatorLp.gravity = Gravity.TOP;
            // Centres the section. For example, a box height of 120 and a section height of 40
            // give a top margin of 40.
            indicatorLp.topMargin = (int) ((mSectionIndicatorRoot.getMeasuredHeight() - sectionIndicator.getMeasuredHeight()) / 2f);
        }
        else {
            indicatorLp.gravity = Gravity.TOP;
            if (isPointDown) {
                // A point in the lower half puts the section near the bottom of the box, 14dp up.
                // A point in the upper half puts it 14dp from the top.
                indicatorLp.topMargin = mSectionIndicatorRoot.getMeasuredHeight() - sectionIndicator.getMeasuredHeight() - (int)UnitUtil.dip2Px(getContext(), 14);
            }
            else {
                indicatorLp.topMargin = (int)UnitUtil.dip2Px(getContext(), 14);
            }
        }
        sectionIndicator.setLayoutParams(indicatorLp);

        FrameLayout.LayoutParams fllp = (LayoutParams) mSectionIndicatorRoot.getLayoutParams();
        // In the left variant, the box's left edge is x minus half the arrow width. In the right
        // variant, the box's right edge is x plus half the arrow width.
        float cx = x + (isPointRight ? - mSectionIndicatorRoot.getMeasuredWidth() : 0);
        float cy = y;
        if (!isPointRight) {
            cx -= ivIndicator.getMeasuredWidth() / 2f;
        }
        else {
            cx += ivIndicator.getMeasuredWidth() / 2f;
        }
        // Moves the box up so the section's vertical middle lands on y. For example, y 300, top
        // margin 40 and section height 40 give 240.
        cy -= (indicatorLp.topMargin + sectionIndicator.getMeasuredHeight() / 2f);
        fllp.leftMargin = (int) cx;
        fllp.topMargin = (int) cy;
        mSectionIndicatorRoot.setLayoutParams(fllp);

        // The callback runs only after the new layout params are applied.
        if (callback != null) {
            callback.onBindEndGrowthRecord(x, y);
        }
    }

    public void setRequestBindGrowthRecordCallback(RequestBindGrowthRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * SOURCE retention only lets lint check that int arguments are one of these values.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @IntDef(value = {
            StyleType.DETAIL, StyleType.PERCENT
    })
    public @interface StyleType {
        /*
            详细页面风格
         */
        int DETAIL = 0;
        /*
            简洁页面风格
            仅显示日期处位置和百分位
         */
        int PERCENT = 1;
    }

    /**
     * onStartRequestGrowthRecord receives the target index from a button click.
     * onBindEndGrowthRecord receives the point after the box has been placed.
     */
    public interface RequestBindGrowthRecordCallback {
        /**
         * 绑定数据结束
         * @param x
         * @param y
         */
        void onBindEndGrowthRecord(float x, float y);

        /**
         * 请求绑定数据
         * @param index
         */
        void onStartRequestGrowthRecord(int index);

    }
}
