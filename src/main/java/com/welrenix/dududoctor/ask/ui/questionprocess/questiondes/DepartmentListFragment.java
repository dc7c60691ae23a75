package com.welrenix.dududoctor.ask.ui.questionprocess.questiondes;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.corelib.base.BasePickerBottomDialogFragment;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom picker that lists department names. The static initDepartments helpers load the
 * department list from a raw JSON resource and choose a default index for a status type. The
 * caller passes that index and the list to newInstance. generateDisplayArray reads both back from
 * the arguments. Wheel changes update selectedIndex, and onDone hands the department at that index
 * to the optional listener.
 */
public class DepartmentListFragment extends BasePickerBottomDialogFragment {
    private OnItemSelectListener onItemSelectListener;
    private List<Department> departments;
    private int selectedIndex = 0;

    public static DepartmentListFragment newInstance(int selectedIndex, ArrayList<Department> departments) {
        Bundle args = new Bundle();
        args.putInt("selected_index", selectedIndex);
        args.putParcelableArrayList("departments", departments);
        DepartmentListFragment fragment = new DepartmentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The raw file holds a RestApiResponse envelope. The TypeToken keeps the generic list type so
     * Gson can build Department objects, and only the Result list is returned.
     */
    private static ArrayList<Department> initDepartments(Resources resources) {
        Gson gson = new Gson();
        RestApiResponse<ArrayList<Department>> restApiResponse = gson.fromJson(FileUtils.readRawFile(resources, R.raw.department_ask), new TypeToken<RestApiResponse<ArrayList<Department>>>() {
        }.getType());
        return restApiResponse.Result;
    }

    /**
     * The first match ends the loop. Status 2 selects the first department whose DepartmentId is
     * 3, and status 1 or 3 selects the one whose DepartmentId is 4. Any other status, or no
     * matching department, keeps index 0. The index is returned together with the list so both can
     * be passed to newInstance.
     */
    public static Pair<Integer, ArrayList<Department>> initDepartments(int statusType, Resources resources) {
        ArrayList<Department> departments = initDepartments(resources);
        int selectedIndex = 0;
        for (int i = 0; i < departments.size(); i++) {
            Department department = departments.get(i);
            if (statusType == 2 && department.DepartmentId == 3) {
                selectedIndex = i;
                break;
            } else if ((statusType == 3 || statusType == 1) && department.DepartmentId == 4) {
                selectedIndex = i;
                break;
            }
        }
        return new Pair<Integer, ArrayList<Department>>(selectedIndex, departments);
    }

    @Override
    public void onInit() {
    }

    @Override
    public String[] generateDisplayArray() {
        // The arguments are read here rather than in onInit. The departments field is filled only
        // by this method, so onDone needs it to have run first.
        selectedIndex = getArguments().getInt("selected_index", 0);
        departments = getArguments().getParcelableArrayList("departments");
        List<String> names = new ArrayList<>(departments.size());
        for (Department d : departments) {
            names.add(d.DepartmentName);
        }
        return names.toArray(new String[departments.size()]);
    }

    @Override
    public void onSlectedItemChanged(int itemIndex) {
        // Keeps the stored index in step with the wheel, so onDone reports the last item the user
        // scrolled to.
        selectedIndex = itemIndex;
    }

    @Override
    public int getSelectedIndex(String[] items) {
        return selectedIndex + 1;
    }

    @Override
    protected boolean onDone() {
        // The listener is optional. Without one, pressing Done only returns false.
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(selectedIndex, departments.get(selectedIndex));
        }
        return false;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index, Department department);
    }

}
