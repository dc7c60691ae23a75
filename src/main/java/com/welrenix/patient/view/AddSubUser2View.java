/*
 * Form for adding a family member, with a name field, a gender checkbox and an age picker. After
 * inflation, ButterKnife binds the children and the picker is filled from the age_list string
 * array. show() presets the name, gender and a default age from the relation name it is given. The
 * Done button turns the picked entry into a year-month birth string and passes the name, that
 * string and a gender code to the registered listener.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.patient.R;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class AddSubUser2View  extends LinearLayout implements View.OnClickListener {

	OnDoneBtnClickListener mOnDoneBtnClickListener;
	OnBackBtnClickListener mOnBackBtnClickListener;

	String mSubType;
	@InjectView(R.id.view_back)
    View mIbtnBack;
    @InjectView(R.id.view_done)
    View mIbtnDone;
	@InjectView(R.id.chk_gender)
	CheckBox mChkGender;

	@InjectView(R.id.tv_subusername)
	EditText mTvSubusername;

	@InjectView(R.id.numberPicker)
	NumberPicker mNumberPicker;
	String[] ageTextArray;
	public AddSubUser2View(Context context) {
		super(context);
	}
	public AddSubUser2View(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		// The injected fields are null until this call, so it has to come before the listener and
		// picker setup below.
		ButterKnife.inject(this);
		mIbtnBack.setOnClickListener(this);
		mIbtnDone.setOnClickListener(this);

		ageTextArray = getResources().getStringArray(R.array.age_list);
		// Picker values run from 0 to 130 and each one indexes ageTextArray directly in onClick,
		// so age_list needs at least 131 entries.
		mNumberPicker.setMaxValue(130);
		mNumberPicker.setDisplayedValues(ageTextArray);
		mNumberPicker.setFocusable(false);
		// Blocks typing into the picker's text field, so the value changes only by scrolling.
		mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}

	public void show(String subuserName) {
		mSubType = subuserName;
		mTvSubusername.setText(mSubType);
		// Puts the cursor after the preset name. A null name throws here.
		mTvSubusername.setSelection(mSubType.length());
		setVisibility(View.VISIBLE);
		// Checked means female (gender code 0 in onClick). Father and husband lock it unchecked,
		// mother and wife lock it checked, and any other name leaves it editable and unchecked.
		if("爸爸".equals(mSubType) || "老公".equals(mSubType)){
			mChkGender.setEnabled(false);
			mChkGender.setChecked(false);
		}else if("妈妈".equals(mSubType) || "老婆".equals(mSubType)){
			mChkGender.setEnabled(false);
			mChkGender.setChecked(true);
		}else{
			mChkGender.setEnabled(true);
			mChkGender.setChecked(false);
		}
		// These are picker indices into age_list, not years: 50 for father or mother, 0 for baby,
		// 30 otherwise.
		if("爸爸".equals(subuserName) || "妈妈".equals(subuserName)){
			setNumberPickerValue(50);
		}else if("宝宝".equals(subuserName)){
			setNumberPickerValue(0);
		}else{
			setNumberPickerValue(30);
		}

	}

	/**
	 * Despite the parameter name, this sets the current value, not the maximum.
	 */
	private void setNumberPickerValue(int numberPickerMaxValue) {
			mNumberPicker.setValue(numberPickerMaxValue);
	}

	public void hide() {
		setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_back) {
			if (mOnBackBtnClickListener != null) {
				mOnBackBtnClickListener.onBackBtnClicked();
			}
		} else if (v.getId() == R.id.view_done) {
			if (mOnDoneBtnClickListener != null) {
				String ageText = ageTextArray[mNumberPicker.getValue()];
				String ageStr = "";
				// Year entries: for "5岁" the result is the current year minus 5, a dash, then the
				// current month as 1–12. A number that cannot be parsed counts as 0.
				if(ageText.indexOf("岁") != -1){
					int ageYear = StringUtils.tryParseInt(ageText.substring(0,ageText.indexOf("岁")), 0);
					ageStr = (Calendar.getInstance().get(Calendar.YEAR) - ageYear) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
				}else{
					// Month entries: stepping a Calendar back lets the year roll over, so 3 months
					// back from February gives the previous year's November.
					int ageMonth = StringUtils.tryParseInt(ageText.substring(0,ageText.indexOf("个月")), 0);
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.MONTH,-ageMonth);
					ageStr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
				}
				// Strips every space. An empty name skips the listener without any feedback.
				String subuser =mTvSubusername .getText().toString().trim().replace(" ", "");
				if(subuser.length() != 0){
					mOnDoneBtnClickListener.onDoneBtnClicked(subuser,ageStr,mChkGender.isChecked() ? 0 : 1);
				}
			}
		}
	}


	public void setOnBackBtnClickListener(
			OnBackBtnClickListener onBackBtnClickListener) {
		this.mOnBackBtnClickListener = onBackBtnClickListener;
	}

	public void setOnDoneBtnClickListener(
			OnDoneBtnClickListener onDoneBtnClickListener) {
		this.mOnDoneBtnClickListener = onDoneBtnClickListener;
	}

	public interface OnBackBtnClickListener {
		void onBackBtnClicked();
	}

	public interface OnDoneBtnClickListener {
		void onDoneBtnClicked(String name,String age,int gender);
	}
}
