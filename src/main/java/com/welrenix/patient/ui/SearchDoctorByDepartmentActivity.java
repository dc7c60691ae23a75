/*
 * Lists the doctors of one department in one city, with SearchDoctorFragment as the whole content
 * view. The department and city arrive as intent extras. The department name becomes the title,
 * and its id together with the city drives a search on every onResume, so the list refreshes
 * whenever the screen returns to the foreground.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.dududoctor.ask.entity.Department;

public class SearchDoctorByDepartmentActivity extends PatientBaseActivity {
    private static final String FRAG_TAG = "FRAG_TAG";
    private static final String EXTRA_DEPARTMENT = "EXTRA_DEPARTMENT";
    private static final String EXTRA_CITY = "EXTRA_CITY";
    /**
     * The department must be non-null, because onCreate and onResume read its name and id
     * directly.
     */
    public static void intent2Here(Context context, String city, Department department) {
        Intent intent = new Intent(context, SearchDoctorByDepartmentActivity.class);
        intent.putExtra(EXTRA_DEPARTMENT, department);
        intent.putExtra(EXTRA_CITY, city);
        context.startActivity(intent);
    }

    SearchDoctorFragment mDoctorFrag;
    Department mDepartment;
    String mCity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDepartment = getIntent().getParcelableExtra(EXTRA_DEPARTMENT);
        mCity = getIntent().getStringExtra(EXTRA_CITY);
        setTitle(mDepartment.DepartmentName);
        // Only the first creation adds the fragment. After recreation, getSearchDoctorFragment
        // finds it by tag.
        if (savedInstanceState == null) {
            mDoctorFrag = new SearchDoctorFragment();
            getSupportFragmentManager()
                    .beginTransaction().add(android.R.id.content, mDoctorFrag, FRAG_TAG).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search runs on every resume, not only the first, using the city and department id
        // read in onCreate.
        getSearchDoctorFragment().searchDoctorByDepartment(mCity, mDepartment.DepartmentId);
    }

    private SearchDoctorFragment getSearchDoctorFragment() {
        if (mDoctorFrag == null) {
            mDoctorFrag = (SearchDoctorFragment) getSupportFragmentManager().findFragmentByTag(FRAG_TAG);
        }
        return mDoctorFrag;
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // Back opens the main pager at index 0 instead of finishing this screen, and returns true
        // to mark the press as handled.
        MainPagerActivity.intent2Here(this, 0);
        return true;
    }
}
