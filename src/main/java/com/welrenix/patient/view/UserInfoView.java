/*
 * A picker panel with three wheels for gender, birth year and birth month, filled from a string
 * array and two NumberAdapters when the layout inflates. Year positions map to mStartYear plus the
 * position, and months to position plus one. Each selection colors the chosen row, sets its
 * neighbours back to black, limits the months when the last year is chosen, and reports gender
 * position, year and month to an optional listener. setAgeGender loads a stored value and
 * getSelectedAge returns the choice as year-month.
 */
package com.welrenix.patient.view;


import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.boye.httpclientandroidlib.util.TextUtils;

import com.welrenix.patient.R;
import com.welrenix.patient.adapter.NumberAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UserInfoView extends LinearLayout {

	private Context mContext;

	private WheelView mGenderView = null, mYearView = null, mMonthView = null;
	private ArrayAdapter<String> mGenderAdapter;
	private NumberAdapter mYearAdapter, mMonthAdapter;

	/**
	 * First year on the year wheel: the current year minus 119, so with current year Y position 0
	 * is Y-119 and position 119 is Y.
	 */
	private int mStartYear;
	private int mCurrentMonth;
	private OnItemChangedListener mItemListener;
	private int mSelectedColor;
	
	public UserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
 
	public UserInfoView(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public UserInfoView(Context context, OnItemChangedListener itemListener) {
		super(context);
		this.mContext = context;
		this.mItemListener = itemListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initWeelView();
	}
	
	public void setOnItemChangedListener(OnItemChangedListener itemListener) {
		this.mItemListener = itemListener;
	}
	
	private void initWeelView() {
		mSelectedColor = getResources().getColor(R.color.purple2);

		Calendar time = Calendar.getInstance();
		mStartYear = time.get(Calendar.YEAR) - 119;
		// Calendar months are 0-based, so 1 is added to get 1..12.
		mCurrentMonth = time.get(Calendar.MONTH) + 1;
		
		mGenderView = (WheelView) findViewById(R.id.wheel_gender);
		mYearView = (WheelView) findViewById(R.id.wheel_year);
		mMonthView = (WheelView) findViewById(R.id.wheel_month);
		
		mGenderView.setScrollCycle(false);
		mYearView.setScrollCycle(false);
		// Only the month wheel wraps around.
		mMonthView.setScrollCycle(true);

		mGenderAdapter = new ArrayAdapter<String>(mContext, R.layout.item_common_text, getResources().getStringArray(R.array.gender));
		mYearAdapter = new NumberAdapter(mContext, mStartYear, 120);
		mMonthAdapter = new NumberAdapter(mContext, 1, 12);

		mGenderView.setAdapter(mGenderAdapter);
		mYearView.setAdapter(mYearAdapter);
		mMonthView.setAdapter(mMonthAdapter);
		
		mGenderView.setSelection(0, true);
		// Default year is position 96, which is 23 years before the current year.
		mYearView.setSelection(96, true);
		mMonthView.setSelection(0, true);
		
		((TextView)mGenderView.getSelectedView()).setTextColor(mSelectedColor);
		((TextView)mYearView.getSelectedView()).setTextColor(mSelectedColor);
		((TextView)mMonthView.getSelectedView()).setTextColor(mSelectedColor);
		
		mGenderView.setOnItemSelectedListener(mListener);
		mYearView.setOnItemSelectedListener(mListener);
		mMonthView.setOnItemSelectedListener(mListener);

	}

	@SuppressLint("SimpleDateFormat")
	public void setAgeGender(int Gender, String birthday) {
		// Gender is set even when the birthday is empty. The birthday must be yyyy-MM, and a parse
		// failure puts all three wheels, gender included, back to their defaults.
		mGenderView.setSelection(Gender, true);
		if(!TextUtils.isEmpty(birthday)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			try {
				Calendar time = Calendar.getInstance();
				time.setTime(sdf.parse(birthday));
				// The year becomes an offset from mStartYear; Calendar's 0-based month already
				// equals the wheel position, so January is 0.
				mYearView.setSelection(time.get(Calendar.YEAR) - mStartYear, true);
				mMonthView.setSelection(time.get(Calendar.MONTH), true);
			} catch (ParseException e) {
				mGenderView.setSelection(0, true);
				mYearView.setSelection(96, true);
				mMonthView.setSelection(0, true);
			}
		}
	}
	
	public int getSelectedGender() {
		return mGenderView.getSelectedItemPosition();
		
	}

	public String getSelectedAge() {
		int year = mStartYear + mYearView.getSelectedItemPosition();
		// The month is not zero-padded: March gives Y-3, not Y-03.
		return year + "-"+ (mMonthView.getSelectedItemPosition() + 1);
	}
	
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			if (view != null) {
				((TextView) view).setTextColor(mSelectedColor);
				// On the last year position the month adapter's length is set to the current month
				// number, otherwise to 12.
				if (mYearView.getSelectedItemPosition() == mYearView.getCount() - 1)
					mMonthAdapter.setLength(mCurrentMonth);
				else
					mMonthAdapter.setLength(12);
				mMonthAdapter.notifyDataSetChanged();

				int color = getResources().getColor(R.color.black);
				// The row's tag holds its child index as text; the rows on either side are set
				// back to black, checked against the child count.
				int index = Integer.parseInt(view.getTag().toString());

				int count = parent.getChildCount();

				if (index < count - 1) {
					((TextView) parent.getChildAt(index + 1)).setTextColor(color);
				}
				if (index > 0) {
					((TextView) parent.getChildAt(index - 1)).setTextColor(color);
				}

				// Reports the month as 1-based and the year as a full year rather than a wheel
				// position.
				if (mItemListener != null)
					mItemListener.OnItemChanged(view, mGenderView.getSelectedItemPosition(),
							mStartYear + mYearView.getSelectedItemPosition(), mMonthView.getSelectedItemPosition() + 1);
			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
			if (mItemListener != null) {
				mItemListener.onNothingChanged(parent);
			}
		}
    	
    };
    
    public interface OnItemChangedListener {
    	
		public void OnItemChanged(View view, int position, int year, int month);
		
		public void onNothingChanged(View view);
    }

}
