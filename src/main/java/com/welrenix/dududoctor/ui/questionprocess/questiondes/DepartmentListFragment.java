/*
 * Shows the department list in a bottom picker and reports the chosen department. initDepartments
 * loads the list from a bundled JSON resource and picks a default index by status. newInstance
 * puts the index and list into the fragment's arguments. generateDisplayArray reads them back,
 * turns the list into names and keeps both in fields. onSlectedItemChanged tracks the picker
 * position, and onDone passes it with its Department to the listener.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.Department;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.ui.base.BasePickerBottomDialogFragment;
import com.welrenix.dududoctor.ui.choosestatus.ChooseStatusActivity;
import com.welrenix.dududoctor.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DepartmentListFragment extends BasePickerBottomDialogFragment {
    /**
     * Holds the argument value until the user moves the picker, then the latest picked position.
     */
    private int selectedIndex = 0;//上个选择的item的位置
    private List<Department> departments;
    private OnItemSelectListener onItemSelectListener;

    public static DepartmentListFragment newInstance(int selectedIndex,
                                                     ArrayList<Department> departments) {
        Bundle args = new Bundle();
        args.putInt("selected_index", selectedIndex);
        args.putParcelableArrayList("departments", departments);
        DepartmentListFragment fragment = new DepartmentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses the raw resource as a RestApiResponse and returns only its Result list.
     */
    private static ArrayList<Department> initDepartments(Resources res) {
        Gson gson = new Gson();
        String jsonString = FileUtils.readRawFile(res, R.raw.department_ask);
        RestApiResponse<ArrayList<Department>> apiResponse = gson.fromJson(jsonString, new TypeToken<RestApiResponse<ArrayList<Department>>>() {
        }.getType());
        return apiResponse.Result;
    }

    /**
     * Picks the first department whose id fits the status: 2 looks for DepartmentId 3, while 1 and
     * 3 look for DepartmentId 4. With ids [1, 4, 3] and state 2, the loop stops at i = 2. If
     * nothing matches, or for any other status, the index stays 0.
     */
    public static Pair<Integer, ArrayList<Department>> initDepartments(@ChooseStatusActivity.StatusType int state, Resources resources) {
        ArrayList<Department> departments = initDepartments(resources);
        int selectedItem = 0;
        for (int i = 0; i < departments.size(); i++) {
            Department department = departments.get(i);
            if (state == 2 && department.DepartmentId == 3) {
                selectedItem = i;
                break;
            } else if ((state == 3 || state == 1) && department.DepartmentId == 4) {
                selectedItem = i;
                break;
            }
        }
        return new Pair<>(selectedItem, departments);
    }

    @Override
    public void onInit() {
    }
    @Override
    public String[] generateDisplayArray() {
        // The fields are filled here from the arguments, so onDone depends on this having run
        // first.
        selectedIndex = getArguments().getInt("selected_index", 0);
        departments = getArguments().getParcelableArrayList("departments");
        List<String> list = new ArrayList<>(departments.size());
        for (Department department : departments) {
            list.add(department.DepartmentName);
        }
        return list.toArray(new String[departments.size()]);
    }

    @Override
    public void onSlectedItemChanged(int index) {
        selectedIndex = index;
    }

    @Override
    public int getSelectedIndex(String[] dataDisplays) {
        // Reports one more than the stored index, so a stored 0 is returned as 1.
        return selectedIndex + 1;
    }

    @Override
    protected void onDone() {
        if (onItemSelectListener != null)
            onItemSelectListener.onItemSelected(selectedIndex, departments.get(selectedIndex));
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index, Department department);
    }
}
