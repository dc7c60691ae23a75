/*
 * Shows a dialog that lists departments from a cursor loader and lets the user tick one.
 * Confirming opens QuestionEditActivity with the ticked department. onCreateContentView builds the
 * list and the adapter, puts the status view into its loading state, starts the loader on the
 * activity's LoaderManager and asks DepartmentService to load data. Cursor results reach the
 * adapter through onLoadFinished, and each row becomes a Department through fromCursor. The
 * current pick lives only in the adapter's mChoosedDepartment, which item clicks set and the
 * confirm handler reads.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.LoadStatusView;
import com.welrenix.patient.R;
import com.welrenix.patient.provider.DepartmentDataHelper;
import com.welrenix.patient.service.DepartmentService;

/**
 * DepartmentDialogFragment 科室选择
 */
public class DepartmentDialogFragment extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * The loader is registered on the activity's LoaderManager rather than the fragment's, so this
     * id must not clash with any other loader the host activity starts.
     */
    private static final int LOADER_TAG = 112001;
    private static final String ARG_CHOOSEDDEPARTMENT = "ARG_CHOOSEDDEPARTMENT";
    DepartmentDataHelper mDataHelper;

    ListView mListView;
    LoadStatusView mLoadStatusView;
    DepartmentAdapter mAdapter;
    Department mChoosedDepart;

    public DepartmentDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The department goes into the arguments bundle as a Parcelable so it survives re-creation of
     * the fragment; onCreate reads it back into mChoosedDepart.
     */
    public static DepartmentDialogFragment newInstance(Department checkedDepartmentJSON) {
        DepartmentDialogFragment fragment = new DepartmentDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHOOSEDDEPARTMENT, checkedDepartmentJSON);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_department_dialog, null, false);
        mListView = (ListView) view.findViewById(R.id.listview_department);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the choice in the adapter and redraws, so every visible row
                // rebinds and the tick moves; nothing leaves the dialog until confirm.
                Department department = mAdapter.getItem(position);
                mAdapter.mChoosedDepartment = department;
                mAdapter.notifyDataSetChanged();
            }
        });
        mLoadStatusView = (LoadStatusView) view.findViewById(android.R.id.empty);
        setTitle(R.string.choose_office);
        mAdapter = new DepartmentAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The loading state is cleared only by onLoadFinished, and only when the cursor has at
        // least one row.
        mLoadStatusView.showLoadingStatus();
        // initLoader reuses a loader that already has this id, otherwise it calls onCreateLoader,
        // which reads mDataHelper.
        getActivity().getSupportLoaderManager().initLoader(LOADER_TAG, null, this);
        // 刷新列表
        DepartmentService.loadData(getActivity().getApplicationContext());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDataHelper = new DepartmentDataHelper(getActivity());
    }

    @Override
    protected boolean onCconfirmButtonClicked() {
        // The boolean goes back to BaseDialogFragment: false with a toast when nothing is ticked,
        // true after QuestionEditActivity is started with the pick.
        if (mAdapter.mChoosedDepartment == null) {
            UIUtils.showToast(getActivity(), "请选择科室");
            return false;
        } else {
            QuestionEditActivity.intent2Here(getActivity(), mAdapter.mChoosedDepartment);
            return true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mChoosedDepart = getArguments().getParcelable(ARG_CHOOSEDDEPARTMENT);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // mDataHelper is assigned in onActivityCreated, so this must not run before that callback.
        return mDataHelper.getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor leaves the status view showing its loading state.
        mAdapter.swapCursor(data);
        if (data.getCount() > 0) {
            mLoadStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    /**
     * Builds a new Department from the cursor's current row, filling only DepartmentId from
     * department_id and DepartmentName from department_name.
     */
    private Department fromCursor(Cursor cursor) {
        Department department = new Department();
        department.DepartmentId = cursor.getInt(cursor.getColumnIndex("department_id"));
        department.DepartmentName = cursor.getString(cursor.getColumnIndex("department_name"));
        return department;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogPosition();
    }

    private void setDialogPosition(){
        // Sizes the dialog window to full width and a fixed height of 200 passed through
        // UIUtils.dip2Px.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, UIUtils.dip2Px(getActivity(), 200));
        window.setAttributes(wlp);
    }
    /**
     * Starts with no cursor and auto-requery off, so rows appear only after onLoadFinished swaps a
     * cursor in.
     */
    private class DepartmentAdapter extends CursorAdapter {

        LayoutInflater mLayoutInflater;
        public DepartmentAdapter(Context context) {
            super(context, null, false);
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Null until the user taps a row; the confirm handler refuses to proceed while it is null.
         */
        Department mChoosedDepartment;
        @Override
        public Department getItem(int position) {
            // super.getItem moves the cursor to position and returns it, so fromCursor reads that
            // row.
            Cursor cursor = (Cursor) super.getItem(position);
            return fromCursor(cursor);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return mLayoutInflater.inflate(R.layout.item_department, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView tvDepartment = (TextView) view.findViewById(R.id.tv_department);
            // getItem with the cursor's own position moves to the same row and builds a Department
            // from it.
            Department department = getItem(cursor.getPosition());
            tvDepartment.setText(department.DepartmentName);
            ImageView rbCheck = (ImageView) view.findViewById(R.id.rb_check);
            // Rows match the pick by name, not id: if the pick is named Cardiology, every row
            // named exactly Cardiology is ticked, and all other rows show ic_nochoosed.
            if (mChoosedDepartment != null && mChoosedDepartment.DepartmentName.equals(department.DepartmentName))
                rbCheck.setImageResource(R.drawable.ic_choosed);
            else rbCheck.setImageResource(R.drawable.ic_nochoosed);
        }
    }
}
