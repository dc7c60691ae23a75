/*
 * Lists recommended apps in pages of 20 and offers to open an app's link when a row is tapped.
 * loadData requests a page starting at beginIndex. onSuccess either builds the adapter from the
 * first page or appends to it, advancing beginIndex by the rows received. Pull-down drops the
 * adapter and resets the offset, so the next response rebuilds the list, while pull-up just loads
 * the next page. Tapping a row asks for confirmation in a dialog before opening the link with an
 * ACTION_VIEW intent.
 */
package com.welrenix.patient.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.adapter.AppAdapter;
import com.welrenix.patient.entity.App;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.utils.DialogUtils;

import java.util.ArrayList;

public class RecommendAppsActivity extends PatientBaseActivity implements AdapterView.OnItemClickListener, HttpSyncHandler.OnResponseListener<ArrayList<App>> {
    PatientRequestHandler mRequestHandler;
    /**
     * Offset of the next page. It equals the number of rows loaded since the last reset.
     */
    int beginIndex;
    private RefreshListView mListQuestion;
    private AppAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_apps);
        initView();
        loadData();
    }

    private void initView() {
        mListQuestion = (RefreshListView) findViewById(R.id.listView_apps);
        mListQuestion.setOnItemClickListener(this);
        mListQuestion.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the adapter makes onSuccess treat the next response as a first page and
                // replace the list.
                mAdapter = null;
                beginIndex = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
    }

    private void loadData() {
        PatientRequestHandler.newInstance(this).getAppList(beginIndex, 20, this);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<App>> result) {
        if (mAdapter == null) {
            // A null or empty first page shows the empty state and leaves the adapter null.
            if (result.mResultResponse == null || result.mResultResponse.size() == 0) {
                mListQuestion.showEmptyStatus();
            } else {
                if (result.ReturnCount >= 20) {
                    mListQuestion.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter = new AppAdapter(getApplicationContext(), result.mResultResponse);
                beginIndex += result.mResultResponse.size();
                mListQuestion.setAdapter(mAdapter);
                // This mode replaces the one set above and depends on ReturnCount. More than 20
                // enables only pull-up, and 20 or fewer disables pulling: ReturnCount 35 allows
                // pull-up, 20 does not.
                if (result.ReturnCount > 20) {
                    mListQuestion.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    mListQuestion.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        } else {
            // Later pages append and move the offset. For example, pages of 20 and then 15 rows
            // leave beginIndex at 35.
            mAdapter.addAll(result.mResultResponse);
            beginIndex += result.mResultResponse.size();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<App>> errorResult) {
        // Any failure shows the fail state, whether on the first page or a later one.
        mListQuestion.showFailStatus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
        DialogUtils.showMessageDialog(this, getString(R.string.download_app_tip), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The item is looked up by the row id rather than the position. A link that is
                // null or empty opens nothing.
                String link = mAdapter.getItem((int) id).Link;
                if (!TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    startActivity(intent);
                }
            }
        });
    }
}
