/*
 * Lets the user pick a city and a department and shows matching doctors in an embedded
 * SearchDoctorFragment. onCreate wires two drop-down views, adds the fragment on a fresh start and
 * requests the child department list. onSuccess builds both adapters, picks the first department
 * and the first city as defaults, shows the drop bar and runs the first search. After that, each
 * new choice made while online updates mCity or mDept and searches again through loadData. A
 * failed request puts the fragment's list into its fail state.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.view.DropView;

import java.util.ArrayList;

/**
 * 选择科室查医生界面
 */
public class DepartmentFilterActivity extends PatientBaseActivity implements HttpSyncHandler.OnResponseListener<ArrayList<Department>>{
    private static final String TAG_FRAG = "TAG_FRAG";
    /**
     * Null after re-creation until getSearchDoctorFragment finds the restored fragment by tag.
     */
    SearchDoctorFragment mDoctorFrag;
    @InjectView(R.id.view_drop_city)
    DropView mDropCity;
    @InjectView(R.id.view_drop_dept)
    DropView mDropDept;
    DepartmentAdapter mAdapter;
    CityAdapter mCityAdapter;
    private int mBlackColor;
    private int mAppColor;

    Department mDept;
    String mCity;

    /**
     * On re-creation onCreate does not add the fragment again, so the restored instance is looked
     * up by TAG_FRAG on first use and then cached.
     */
    private SearchDoctorFragment getSearchDoctorFragment(){
        if(mDoctorFrag == null){
            mDoctorFrag = (SearchDoctorFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAG);
        }
        return mDoctorFrag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_filter);
        ButterKnife.inject(this);
        initView();
        // The fragment is added only on a fresh start; on re-creation the fragment manager
        // restores it, and adding it again would put a second copy in frag_container.
        if(savedInstanceState == null){
            mDoctorFrag = SearchDoctorFragment.newInstance("显示");
            getSupportFragmentManager().beginTransaction().add(R.id.frag_container, mDoctorFrag, TAG_FRAG).commit();
        }
        mBlackColor = getResources().getColor(R.color.font_color);
        mAppColor = getResources().getColor(R.color.app_color);
        // This request starts everything else: the adapters, the defaults and the first search all
        // happen in onSuccess.
        PatientRequestHandler.newInstance(this).getChildDepartmentList(this);
    }

    public void initView(){
        mDropCity.setOnDropViewListener(new DropView.OnDropViewListener() {
            @Override
            public void onDropOpen() {
                // Opening either drop view closes the other, so at most one list is open at a
                // time.
                mDropDept.close();
            }

            @Override
            public void onDropClose() {
            }
        });
        mDropCity.setOnDropItemSelectedListener(new DropView.OnDropItemSelectedListener() {
            @Override
            public void onDropItemSelected(int position) {
                String city = mCityAdapter.getItem(position);
                // A search runs only when a different city is picked and the device is online;
                // otherwise the title and mCity stay as they were.
                if(!city.equals(mCity) && NetWorkUtils.isNetworkConnected(DepartmentFilterActivity.this)){
                    mCity = city;
                    mDropCity.setTitle(mCity);
                    loadData();
                }
            }
        });
        mDropDept.setOnDropViewListener(new DropView.OnDropViewListener() {
            @Override
            public void onDropOpen() {
                mDropCity.close();
            }

            @Override
            public void onDropClose() {

            }
        });
        mDropDept.setOnDropItemSelectedListener(new DropView.OnDropItemSelectedListener() {
            @Override
            public void onDropItemSelected(int position) {
                Department department = mAdapter.getItem(position);
                // Departments are compared by DepartmentId; mDept is set in onSuccess, before this
                // drop view receives its adapter.
                if(department.DepartmentId != mDept.DepartmentId && NetWorkUtils.isNetworkConnected(DepartmentFilterActivity.this)){
                    mDept = department;
                    mDropDept.setTitle(mDept.DepartmentName);
                    loadData();
                }
            }
        });
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<Department>> responseResult) {
        // A null result or a nonzero ErrorCode goes to onFailure with a null error result.
        if(responseResult == null || responseResult.ErrorCode!= 0){
            onFailure(null);
            return;
        }
        ArrayList<Department> mDeptList = responseResult.mResultResponse;
        mAdapter = new DepartmentAdapter(mDeptList);
        // The first department and the first city ("北京") become the defaults, so one search runs
        // before the user chooses anything.
        mDept = mDeptList.get(0);
        mDropDept.setTitle(mDept.DepartmentName);

        // The drop views' parent stays hidden until data arrives, then it becomes visible and is
        // passed to both drop views as the anchor for their lists.
        View dropParentView = (View) mDropCity.getParent();
        dropParentView.setVisibility(View.VISIBLE);
        mCityAdapter = new CityAdapter();
        mCity = mCityAdapter.getItem(0);
        mDropCity.setTitle(mCity);
        mDropDept.setDropDownListAdapter(dropParentView, mAdapter);
        mDropCity.setDropDownListAdapter(dropParentView, mCityAdapter);
        loadData();
    }

    /**
     * Needs mCity and mDept, which are both first set in onSuccess.
     */
    private void loadData(){
        getSearchDoctorFragment().searchDoctorByDepartment(mCity, mDept.DepartmentId);
    }

    private class DepartmentAdapter extends BaseAdapter{
        ArrayList<Department> departments;
        public DepartmentAdapter(ArrayList<Department> departments){
            this.departments = departments;
        }

        @Override
        public int getCount() {
            return departments.size();
        }

        @Override
        public Department getItem(int position) {
            return departments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedItem(int pos){

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.item_department_filter, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Department mDept = getItem(position);
            viewHolder.mTextview.setText(mDept.DepartmentName);
            // The local mDept hides the field, so the field is reached through
            // DepartmentFilterActivity.this. The matching row gets the tick and the app color; all
            // other rows are black with no tick.
            boolean isSelected = (mDept.DepartmentId == DepartmentFilterActivity.this.mDept.DepartmentId);
            viewHolder.mImgSelect.setVisibility(isSelected?View.VISIBLE:View.GONE);
            viewHolder.mTextview.setTextColor(isSelected?mAppColor:mBlackColor);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row handles the click and passes its position to mDropDept, whose
                    // item-selected listener was set in initView.
                    mDropDept.onItemClicked(position);
                }
            });
            return convertView;
        }
    }

    /**
     * Both adapters use this holder because both inflate item_department_filter;
     * ButterKnife.inject fills it through DepartmentFilterActivity$ViewHolder$$ViewInjector.
     */
    static class ViewHolder{
        @InjectView(R.id.textview)
        TextView mTextview;
        @InjectView(R.id.img_select)
        ImageView mImgSelect;

        ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<Department>> errorResult) {
        // Going through getSearchDoctorFragment means the fragment is found even after
        // re-creation.
        getSearchDoctorFragment().mListView.showFailStatus();
        NetWorkUtils.isNetworkConnected(this);
    }

    private class CityAdapter extends BaseAdapter{
        /**
         * A fixed list; the chosen display string itself is what loadData passes to the search.
         */
        String[] mCityList = new String[]{"北京", "上海", "其它"};
        public CityAdapter(){}

        @Override
        public int getCount() {
            return mCityList.length;
        }

        @Override
        public String getItem(int position) {
            return mCityList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.item_department_filter, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String city = getItem(position);
            viewHolder.mTextview.setText(city);
            // Matches by string equality with mCity, so exactly one of the three rows is ticked
            // once onSuccess has set the default.
            boolean isSelected = city.equals(mCity);
            viewHolder.mImgSelect.setVisibility(isSelected?View.VISIBLE:View.GONE);
            viewHolder.mTextview.setTextColor(isSelected?mAppColor:mBlackColor);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDropCity.onItemClicked(position);
                }
            });
            return convertView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search action opens SearchDoctorActivity; any other item goes to the base class.
        if(item.getItemId() == R.id.action_search){
            Intent intent = new Intent(this, SearchDoctorActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
