/*
 * Shows a gender list in a non-cancelable dialog, publishes the choice on the default EventBus as
 * a ChooseGenderEvent carrying the list position and its label, then closes. The list comes from
 * the R.array.gender resource, so the position that subscribers receive as the gender code is the
 * row index in that array.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrenix.patient.R;

import de.greenrobot.event.EventBus;

public class GenderPickerDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private static final String EXTRA_GENDER = "EXTRA_GENDER";
    ListView mListView;
    String[] mGenderArray;

    public static GenderPickerDialogFragment newInstance(int gender) {
        GenderPickerDialogFragment doctorDialogFragment = new GenderPickerDialogFragment();
        // Not cancelable, so a back press or a tap outside does not close the dialog.
        doctorDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        // The given gender goes into the arguments under EXTRA_GENDER, so it survives recreation
        // of the fragment.
        bundle.putInt(EXTRA_GENDER, gender);
        doctorDialogFragment.setArguments(bundle);
        return doctorDialogFragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        mListView = new ListView(getActivity());
        setTitle(R.string.gender);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(params);
        mListView.setSelector(R.drawable.white_gray_selector);
        mListView.setOnItemClickListener(this);

        mGenderArray = getResources().getStringArray(R.array.gender);
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, mGenderArray);
        mListView.setAdapter(genderAdapter);

        hideButton();

        return mListView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes mGenderArray directly, so the event's code and text always come
        // from the same list row.
        EventBus.getDefault().post(new ChooseGenderEvent(position, mGenderArray[position]));
        dismiss();
    }

    public static class ChooseGenderEvent {
        public int mGender;
        public String mGenderText;

        public ChooseGenderEvent(int gender, String genderText) {
            mGender = gender;
            mGenderText = genderText;
        }
    }

}
