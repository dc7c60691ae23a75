/*
 * Bottom picker for the three stages that shows StatusArray and keeps mSelectedValue and
 * mStatusType in step with the wheel. The initial value and type arrive as arguments. onInit
 * restores them and takes the target fragment as listener if it implements
 * OnStatusChoosedListener, and onDone hands the final pair to that listener.
 */
package com.welrenix.dududoctor.ui.choosestatus;

import android.os.Bundle;

import com.welrenix.dududoctor.corelib.base.BasePickerBottomDialogFragment;

public class ChooseStatusBottomDialogFragment extends BasePickerBottomDialogFragment {
    private String mSelectedValue;

    private static final String[] StatusArray = new String[]{"备孕", "孕期", "育儿"};
    /**
     * Status codes that match StatusArray by position, so index 0 is type 3.
     */
    private static final int[] StatusTypes = new int[]{3, 1, 2};
    private int mStatusType;


    public static ChooseStatusBottomDialogFragment newInstance(String selectedStatusValue, int statusType) {
        ChooseStatusBottomDialogFragment fragment = new ChooseStatusBottomDialogFragment();
        Bundle args = new Bundle();
        args.putString("mSelectedValue", selectedStatusValue);
        args.putInt("mStatusType",statusType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onInit() {
        mSelectedValue = getArguments().getString("mSelectedValue");
        mStatusType = getArguments().getInt("mStatusType");

        if (getTargetFragment() instanceof OnStatusChoosedListener){
            mOnStatusChoosedListener = (OnStatusChoosedListener) getTargetFragment();
        }
    }

    @Override
    public String[] generateDisplayArray() {
        return StatusArray;
    }

    @Override
    public void onSlectedItemChanged(int value) {
        // Both fields are updated from the same index, so the name and type stay paired.
        mSelectedValue = StatusArray[value];
        mStatusType = StatusTypes[value];
    }

    public static String getDisplayName(int expandStatus)
    {
        // Expects 1, 2 or 3: type 3 maps to index 0 ("备孕"), while 1 and 2 are used as indexes
        // directly, so 2 gives "育儿".
        int index = expandStatus;
        if (expandStatus == 3)
        {
            index = 0;
        }
        return StatusArray[index];
    }

    @Override
    public int getSelectedIndex(String[] filterKeyArray) {
        int selectedIndex = 0;
        for(int i =0; i < filterKeyArray.length; i++){
            if (filterKeyArray[i].equals(mSelectedValue)) {
                selectedIndex = i;
            }
        }
        // Returns the last matching position plus one: a match at index 2 gives 3, and no match
        // gives 1, the same as a match at 0.
        return  (selectedIndex + 1);
    }

    private OnStatusChoosedListener mOnStatusChoosedListener;

    @Override
    protected boolean onDone() {
        boolean superIsExit = super.onDone();
        // The listener is told only when the base onDone returns false.
        if (!superIsExit)
        {
            if (mOnStatusChoosedListener != null)
            {
                mOnStatusChoosedListener.onStatusChoosed(mSelectedValue, mStatusType);
            }
        }
        return superIsExit;
    }

    public interface OnStatusChoosedListener
    {
        void onStatusChoosed(String statusDisplayName, int statusType);
    }
}
