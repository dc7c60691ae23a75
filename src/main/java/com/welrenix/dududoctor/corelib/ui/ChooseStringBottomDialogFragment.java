/*
 * Shows a bottom picker over the strings of a SparseArray and reports the chosen key and string.
 * newInstance packs the map and the preselected key into the arguments, and onCreate unpacks them
 * into parallel key and value arrays. The base class displays generateDisplayArray() and reports
 * movement through onSlectedItemChanged. onDone passes the final pair to the target fragment, or
 * to the host activity if the target cannot take it.
 */
package com.welrenix.dududoctor.corelib.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.welrenix.dududoctor.corelib.base.BasePickerBottomDialogFragment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ChooseStringBottomDialogFragment extends BasePickerBottomDialogFragment {
    private String[] mValues;
    private int[] mKeys;
    private String mSelectedValue;
    private SparseArray<String> mData;
    /**
     * Key of the current selection; it starts as the key passed to newInstance.
     */
    private int mStatusType;
    private OnItemChoosedListener mOnItemChoosedListener;

    /**
     * 设置参数 供newInstance()使用
     */
    public static Bundle newStringArgs(SparseArray<String> map, int selectedKey) {
        Bundle argumens = new Bundle();
        // The map is wrapped so the Bundle can hold it as a Serializable; "param_data" and
        // "param_key" must match the keys read in onCreate.
        SerializableSparseArray array = new SerializableSparseArray();
        array.setArray(map);
        argumens.putSerializable("param_data", array);
        argumens.putInt("param_key", selectedKey);
        return argumens;
    }

    /**
     * 获取对象
     */
    public static ChooseStringBottomDialogFragment newInstance(SparseArray<String> map, int selectedKey) {
        ChooseStringBottomDialogFragment chooseStatusBottomDialogFragment = new ChooseStringBottomDialogFragment();
        chooseStatusBottomDialogFragment.setArguments(newStringArgs(map, selectedKey));
        return chooseStatusBottomDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatusType  = getArguments().getInt("param_key");
        mData = ((SerializableSparseArray) getArguments().getSerializable("param_data")).getArray();
        // Preselected string looked up by key, or null when the key is absent from the map.
        mSelectedValue = mData == null ? null : mData.get(mStatusType, null);
        int size = mData.size();
        mValues = new String[size];
        mKeys = new int[size];
        // SparseArray iterates in ascending key order, so index i in mKeys and mValues describes
        // the same entry. For example, {7:"b", 3:"a"} gives keys [3, 7] and values ["a", "b"].
        for (int i = 0; i < size; i++) {
            int key = mData.keyAt(i);
            mKeys[i] = key ;
            mValues[i] = mData.get(key, null);
        }
    }

    @Override
    public void onInit() {
        // The target fragment takes precedence over the activity; if neither implements the
        // interface, choices are not reported.
        if (getTargetFragment() instanceof  OnItemChoosedListener){
            mOnItemChoosedListener = (OnItemChoosedListener) getTargetFragment();
        }else if (getActivity() instanceof OnItemChoosedListener){
            mOnItemChoosedListener = (OnItemChoosedListener) getActivity();
        }
    }

    @Override
    public String[] generateDisplayArray() {
        return mValues;
    }

    @Override
    public void onSlectedItemChanged(int newVal) {
        mSelectedValue = mValues[newVal];
        mStatusType = mKeys[newVal];
    }

    @Override
    public int getSelectedIndex(String[] values) {
        int result = 0;
        for (int i = 0; i < values.length; i++) {
            // Compares references, which matches because mSelectedValue and the displayed array
            // come from the same SparseArray.
            if (values[i] == mSelectedValue)
                result = i;
        }
        // Returns one past the last matching index. With values ["a", "b"] and "b" selected the
        // result is 2; with no match it is 1, the same as a match at index 0.
        return result + 1;
    }

    @Override
    protected boolean onDone() {
        // When the base class returns true, the listener is not notified.
        if (super.onDone()) {
            return true;
        }else{
            if (mOnItemChoosedListener != null)
                mOnItemChoosedListener.onItemChoosed(getTargetRequestCode(), mStatusType, mSelectedValue);
            return false;
        }
    }

    public interface OnItemChoosedListener{
        void onItemChoosed(int requestCode, int itemStatus, String selectedValue);
    }

    private static class SerializableSparseArray implements Serializable{
        /**
         * Transient, so default serialization skips it; writeObject and readObject carry its
         * contents instead.
         */
        private transient SparseArray<String> array;

        public SerializableSparseArray(){

        }

        public void setArray(SparseArray<String> array){
            this.array = array;
        }

        public SparseArray<String> getArray(){
            return array;
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            // A size of -1 marks a null array; after the size, each key is followed by its value.
            // {3:"a", 7:"b"} writes 2, 3, "a", 7, "b".
            int size = array == null ? -1 : array.size();
            out.writeInt(size);
            for (int i = 0; i < size; i++) {
                out.writeInt(array.keyAt(i));
                out.writeObject(array.valueAt(i));
            }
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            int size = in.readInt();
            // A negative size leaves the array null, matching the -1 written for a null array.
            if (size >= 0) {
                array = new SparseArray<String>(size);
                for (int i = 0; i < size; i++) {
                    int key = in.readInt();
                    array.put(key, (String) in.readObject());
                }
            }
        }

    }
}
