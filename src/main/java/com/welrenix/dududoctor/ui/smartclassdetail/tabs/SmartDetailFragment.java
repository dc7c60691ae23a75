/*
 * A tab that lists a class's information in a vertical RecyclerView. onCreateView binds the list
 * and sets its layout and divider. bindData then puts a new SmartClassInfoAdapter on it, so
 * onCreateView has to run first.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.view.LinearLayoutColorDivider;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.ui.smartclassdetail.detail.SmartClassInfoAdapter;

public class SmartDetailFragment extends Fragment implements TabListener {
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart_detail_tab, container, false);
        // mRecyclerView stays null until this bind, so bindData called before onCreateView would
        // fail.
        ButterKnife.bind(this, view);
        // Adds a divider between rows, sized from the padding_max dimension.
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getResources(), R.dimen.padding_max, LinearLayout.VERTICAL, true));
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        return view;
    }

    @Override
    public void bindData(SmartClassDetail smartClassDetail) {
        // Each call replaces the whole adapter rather than updating the old one.
        mRecyclerView.setAdapter(new SmartClassInfoAdapter(getContext(), smartClassDetail));
    }
}
