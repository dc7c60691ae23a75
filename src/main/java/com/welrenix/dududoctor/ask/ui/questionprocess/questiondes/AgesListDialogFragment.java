/*
 * A dialog that lets the user pick an age from a wheel. The wheel lists 1 to 23 months, then 2 to
 * 100 years. The age string passed to newInstance is preselected. Confirming converts the chosen
 * label to a number of months and posts an OnChoosedAgeEvent, carrying both the months and the
 * label, on the default EventBus. Cancel only dismisses. getAgeOfMonth is static, so other code
 * can turn the same labels back into months.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.questiondes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.dududoctor.corelib.view.WheelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 年龄选择列表
 */
public class AgesListDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * 可选项数组
     */
    private static final String[] AGESARRAY = new String[]{"1岁", "2岁", "3岁","1岁", "2岁", "3岁","1岁", "2岁", "3岁"};
    private OnFragmentInteractionListener mListener;
    WheelView mListview;

    public AgesListDialogFragment() {
        // Required empty public constructor
    }

    /**
     * 传入的已选年龄字符串的参数键
     */
    public final static String EXTRA_AGESTR = "AGESTR";

    /**
     * The age label is kept in the fragment arguments rather than a field, so onCreateView can
     * still read it after the fragment is recreated.
     */
    public static AgesListDialogFragment newInstance(String mSelectedAgeStr) {
        AgesListDialogFragment fragment = new AgesListDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_AGESTR, mSelectedAgeStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ageslist, container, false);
        mListview = (WheelView) view.findViewById(R.id.wheelview);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        // Expects the fragment to have been built through newInstance, since the label is read
        // from the arguments here.
        String selectedAgeStr = getArguments().getString(EXTRA_AGESTR);
        init(selectedAgeStr);
        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title bar. Android requires window features to be requested before
        // the dialog's content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Years are checked first and multiplied by 12, so "3岁" gives 36, while "5个月" gives 5. A label
     * with neither unit gives 0, and so does a numeric part that StringUtils.tryParseInt cannot
     * read, because 0 is passed as its fallback.
     */
    public static int getAgeOfMonth(String ageStr) {
        int ageOfMonths = 0;
        if (ageStr.indexOf("岁") != -1) {
            ageOfMonths = StringUtils.tryParseInt(ageStr.substring(0, ageStr.indexOf("岁")), 0) * 12;
        } else if (ageStr.indexOf("个月") != -1) {
            ageOfMonths = StringUtils.tryParseInt(ageStr.substring(0, ageStr.indexOf("个月")), 0);
        }
        return ageOfMonths;
    }

    private void init(String selectedAgeStr){
        ArrayList<String> ages = generateAgeList();
        mListview.setOffset(2);
        // The match is by exact string, so only a label taken from this list is found. A null or
        // unknown label falls back to index 0, which is "1个月".
        int index = ages.indexOf(selectedAgeStr);
        index = index == -1 ? 0 : index;
        mListview.setSeletion2(index);
        mListview.setItems(ages);

    }

    /**
     * Builds 122 entries: "1个月" to "23个月" at indices 0 to 22, then "2岁" to "100岁" from index 23.
     * The month range stops at 23 because 24 months is "2岁", so no age appears twice.
     */
    private ArrayList<String> generateAgeList() {
        ArrayList<String> agesList = new ArrayList<String>();
        for(int i=1;i<=23;i++)
        agesList.add(i+"个月");
        for(int i=2;i<=100;i++)
        agesList.add(i+"岁");
        return agesList;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_ok) {
            // The wheel's current label is sent as is, so a receiver can pass it back to
            // newInstance and have the same entry preselected.
            int ageOfMonths = getAgeOfMonth(mListview.getSeletedItem());
            EventBus.getDefault().post(new OnChoosedAgeEvent(ageOfMonths , mListview.getSeletedItem()));
            dismiss();
        }
    }


    public interface OnFragmentInteractionListener {
        void onChoosedAge(int ageOfMonth);
    }


    public static class OnChoosedAgeEvent{
        public int ageOfMonth;
        public String ageStr;
        public OnChoosedAgeEvent(int ageOfMonth, String ageStr) {
            this.ageOfMonth = ageOfMonth;
            this.ageStr = ageStr;
        }
    }
}
