/*
 * Lists doctors matching either a keyword or a city and department pair, fetched in pages of up to
 * 20 and shown in a pull-to-refresh list. A caller starts a search with searchDoctorByKeyword or
 * searchDoctorByDepartment; each resets paging and the adapter, then loadData sends the request
 * with this fragment as the listener. onSuccess either builds a fresh adapter for the first page
 * or appends a later page. Pull-up loads the next page, and tapping a row opens the doctor's
 * detail screen.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.adapter.DoctorAdapter;
import com.welrenix.patient.network.PatientRequestHandler;

import java.util.ArrayList;

public class SearchDoctorFragment extends Fragment implements HttpSyncHandler.OnResponseListener<ArrayList<Doctor>> {
    RefreshListView mListView;

    PatientRequestHandler mRequestHandler;
    private int mDepartment2Id;
    private String mCity;
    /**
     * Offset of the first result to request: 0 for a new search or a pull-down, and the current
     * row count for a pull-up.
     */
    private int mStart;

    private String mKeyword;
    /**
     * A null adapter marks the next response as a first page, so it replaces the list instead of
     * being appended.
     */
    DoctorAdapter adapter;
    private static final String EXTRA_KEYWORD = "EXTRA_KEYWORD";
    public static SearchDoctorFragment newInstance(String keyword){
        SearchDoctorFragment searchDoctorFragment = new SearchDoctorFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEYWORD, keyword);
        searchDoctorFragment.setArguments(args);
        return searchDoctorFragment;
    }

    private static final int PAGE_SIZE = 20;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchdoctor, container, false);

        mListView = (RefreshListView) view;
        // Pulling stays off until a first page comes back full, so a short result never offers
        // "load more".
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item is read from the list's own adapter, so the position is resolved
                // however RefreshListView maps it.
                Doctor doctor = (Doctor) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                intent.putExtra("mDoctorId", doctor.DoctorId);
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mStart = 0;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with 20 rows showing, the next request starts at offset 20.
                mStart = adapter == null ? 0 : adapter.getCount();
                loadData(false);
            }

        });
        mRequestHandler = PatientRequestHandler.newInstance(getActivity());
        // The argument keyword only chooses the first status shown; no request is sent until a
        // search method is called.
        if (getArguments() != null) {
            String keyword = getArguments().getString(EXTRA_KEYWORD);
            if (!TextUtils.isEmpty(keyword)) {
                mListView.showLoadingStatus();
            }
        } else {
            mListView.showDataStatus();
        }
        return view;
    }

    private void loadData(boolean isShowLoadingDialog) {
        // Cancels any request still pending for this listener, so a slower earlier query cannot
        // land on top of the new one.
        mRequestHandler.cancelRequest(SearchDoctorFragment.this);
        // A non-empty keyword takes precedence, and city and department are used only when it is
        // empty.
        if (!TextUtils.isEmpty(mKeyword)) {
            mRequestHandler.searchDortorInfo(mKeyword, mStart, SearchDoctorFragment.this);
        } else {
            mRequestHandler.searchDortorInfo(mCity, mDepartment2Id, mStart, SearchDoctorFragment.this);
        }
        if (isShowLoadingDialog) {
            mListView.showLoadingStatus();
        }
    }

    public void searchDoctorByKeyword(String keyword) {
        mKeyword = keyword;
        // Dropping the adapter makes the coming response rebuild the list from scratch.
        adapter = null;
        mStart = 0;
        loadData(true);
    }

    public void searchDoctorByDepartment(String city, int departmentId){
        mDepartment2Id = departmentId;
        mCity = city;
        adapter = null;
        mStart = 0;
        loadData(true);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<Doctor>> result) {
        if (result != null && result.mResultResponse != null) {
            if (adapter == null) {
                adapter = new DoctorAdapter(getActivity(), result.mResultResponse);
                mListView.setAdapter(adapter);
                // For example, a first page of 20 rows enables pulling from the end, while 13 rows
                // leaves it disabled.
                if (adapter.getCount() >= PAGE_SIZE) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // An empty first page shows the empty text and returns early, so showDataStatus
                // below is skipped.
                if (result.mResultResponse.size() == 0) {
                    mListView.showEmptyStatus(R.string.search_empty_text);
                    return ;
                }
            } else {
                adapter.addDoctors(result.mResultResponse);
                adapter.notifyDataSetChanged();
                // An empty later page leaves the rows unchanged and only tells the user there is
                // nothing more.
                if (result.mResultResponse.size() == 0) {
                    UIUtils.showToast(getActivity(), R.string.error_load_no_more);
                }
            }
            mListView.showDataStatus();
        } else {
            // A null result or null payload is shown the same way as an empty search.
            mListView.showEmptyStatus(R.string.search_empty_text);
        }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<Doctor>> errorResult) {
        // On failure the list goes back to its data view, keeping any rows already loaded.
        mListView.showDataStatus();
        NetWorkUtils.isNetworkConnected(getActivity());
    }

}
