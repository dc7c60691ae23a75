/*
 * Item-click listener for the fragment's department list: it maps the clicked row to a Department
 * from the adapter and passes it to the fragment's listener if one is set.
 */
package com.welrenix.dududoctor.ui.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrenix.dududoctor.adapter.DepartmentAdapter;
import com.welrenix.dududoctor.entity.Department;

/**
 *
 * 科室选择器
 */
class DepartmentListFragment$2 implements AdapterView.OnItemClickListener {
    final DepartmentListFragment fragment;
    final ListView listView;
    final DepartmentAdapter adapter;

    DepartmentListFragment$2(DepartmentListFragment fragment, ListView listView, DepartmentAdapter adapter) {
        this.fragment = fragment;
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //考虑到headerView
        int headerCount = listView.getHeaderViewsCount();
        // The position passed in counts header views and the adapter's index does not, so with one
        // header, tapping position 3 reads adapter item 2.
        Department department = (Department) adapter.getItem(position  - headerCount);
        if (fragment.mListener != null) {
            fragment.mListener.onDepatmentSelected(department);
        }
    }
}
