/*
 * Loads one department's doctors page by page into a RecyclerView and opens a doctor's detail
 * screen on tap. The department id travels in the fragment arguments from newInstance to onCreate.
 * fetchData sends it to RestApi with the page index and a page size of 10. mSubscription holds one
 * request at a time: a new fetch cancels the previous one, and onDestroy cancels any that is still
 * running. The first load waits until the fragment becomes visible with an empty list.
 */
package com.welrenix.dududoctor.ask.ui.smartdoctors.doctorlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.dududoctor.corelib.base.BaseAdapter;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxSubscribe;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 优医列表(分页列表)
 */
public class DoctorListFragment extends BasePageListFragment<Doctor, Doctor> {
    private int mDeptId;
    private Subscription mSubscription;

    public static DoctorListFragment newInstance(int deptId) {
        DoctorListFragment f = new DoctorListFragment();
        Bundle args = new Bundle();
        args.putInt("mDeptId", deptId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was made through newInstance.
        mDeptId = getArguments().getInt("mDeptId");
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        // Loads only when the fragment is shown and nothing is listed yet, so revisiting a loaded
        // tab does not fetch again.
        if (adapter.getDataSectionItemCount() == 0 && isVisible) {
            fetchData();
        }
    }

    @Override
    protected void setUpViewBeforeSetAdapter() {
        refreshLayout.setEnabled(true);
        recyclerView.addItemDecoration(new Decoration(getContext()));
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The tapped row's doctor id opens the detail screen, without a share button.
                Doctor doctor = adapter.getItem(position);
                Intent intent = DoctorDetailActivity.
                        generateIntent(getContext(), doctor.DoctorId, false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        return llm;
    }

    @Override
    protected SuperAdapter<Doctor> setAdapter() {
        return new SuperAdapter<Doctor>(getContext(), new ArrayList<Doctor>(), R.layout.item_doctor) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {
                final Doctor item = getItem(position);

                ImageView img = holder.getView(R.id.img_doctor_head);
                // The default head is set before loading, so a recycled row does not keep showing
                // the previous doctor's photo while the new one loads.
                img.setImageResource(R.drawable.ic_doctor_head);
                ImageLoader.newInstance(getActivity()).loadWithCircle(img, item.Head, R.drawable.ic_doctor_head);
                FlowLayout flowLayout = holder.getView(R.id.view_flowlayout);
                // When Specialties is null or empty the tag section is hidden; otherwise the flow
                // layout gets one tag view per specialty.
                if(item.Specialties != null && item.Specialties.size() > 0) {
                    holder.setVisibility(R.id.vg_section_tags, View.VISIBLE);
                    flowLayout.setAdapter(new BaseAdapter<Doctor.Specialty>(getContext(), item.Specialties) {
                        @Override
                        public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
                            // This position is the tag's index within Specialties, not the row
                            // position.
                            final Doctor.Specialty specialty = item.Specialties.get(position);
                            TextView textView = generateTextView(layoutInflater);
                            textView.setText(specialty.SpecialtyName);
                            return textView;
                        }
                    });
                } else {
                    holder.setVisibility(R.id.vg_section_tags, View.GONE);
                }
                SpannableString spannableString = new SpannableString(
                        String.format("￥%.2f", item.WeQuestionPrice / 100.0f));
                // The span covers index 0 to 1, which is only the ￥ sign, and draws it at half
                // size.
                spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_doctor_info
                        , item.NickName + " " + item.ProfessionTitle + " " + item.DepartmentName)
                        .setText(R.id.tv_doctor_hospital_info, item.HospitalName)
                        .setText(R.id.tv_price, spannableString);
            }

        };
    }

    private TextView generateTextView(LayoutInflater layoutInflater) {
        // Inflated with no parent, so the tag view is not attached here; the flow layout's adapter
        // returns it.
        return (TextView) layoutInflater.inflate(R.layout.item_tag_doctor, null, false);
    }

    @Override
    protected List<Doctor> convertData(List<Doctor> datas) {
        // Items are used as received, since the response and list item types are both Doctor.
        return datas;
    }

    @Override
    protected int setPageSize() {
        return 10;
    }

    @Override
    protected void fetchData(int pageIndex) {
        // Cancels a request still in flight, so a late reply for an older page cannot arrive after
        // the new one.
        if (mSubscription != null) {
            cancelRequest();
        }
        mSubscription = RestApi.newInstance()
                .getSmartQuestionDoctorList(mDeptId, pageIndex, setPageSize())
                .subscribe(new RxSubscribe<RestApiResponse<ArrayList<Doctor>>>() {
                    @Override
                    public void onResponseError(Throwable e) {
                        showError(e);
                        setOnFailurePath();
                    }

                    @Override
                    public void onResponseSuccess(RestApiResponse<ArrayList<Doctor>> response) {
                        // isSuccess maps to code 0 and failure to 1; the error message and Result
                        // list go on to the base class.
                        setOnSuccessPath(new ResponseResultWrapper<>(response.isSuccess() ? 0 : 1,
                                response.ErrorMessage,
                                response.Result));

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending request so its callbacks do not act on the destroyed fragment.
        cancelRequest();
    }

    private void cancelRequest() {
        if(mSubscription != null) {
            mSubscription.unsubscribe();
            // Cleared so that a later fetch or a second cancel sees no request.
            mSubscription = null;
        }
    }


    /**
     * Puts topMargin (10dp) above each row. Views with no adapter position, which have a position
     * of -1, get no extra offset.
     */
    private class Decoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private int margin;
        private int topMargin;

        public Decoration(Context context) {
            margin = UIUtils.dip2Px(context, 5);
            topMargin = UIUtils.dip2Px(getContext(), 10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);

            // A position of -1 (no adapter position) skips the offset.
            if (position >= 0) {
                outRect.top = topMargin;
            }
        }
    }
}
