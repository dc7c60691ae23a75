/*
 * Shows, for one doctor and one specialty, the questions that doctor handled, as a paged
 * horizontal list. onCreate reads the doctor, and bindData reads the specialty, fills the header,
 * builds the page request and loads the first page. Responses arrive in onSuccess, which creates
 * the adapter on the first page and appends on later ones. mIsLoading guards against overlapping
 * requests. onStop and onStart cancel and restart a page cut off by the activity stopping. The
 * detail button registers for EventBus events so that onEvent can pick up an updated Doctor.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.dududoctor.corelib.entity.SpecialtyResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.HorizontalListView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.QuestionResponseData;
import com.welrenix.patient.entity.SpecialtyQuestionParam;
import com.welrenix.patient.network.PatientRequestHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 医生诊断效果页面
 */
public class DoctorEffectActivity extends DoctorEffectBaseActivity implements HttpSyncHandler.OnResponseListener<QuestionResponseData> {
    @InjectView(R.id.img_head)
    ImageView mImgHead;
    @InjectView(R.id.tv_doctor_name)
    TextView mTvDoctorName;
    @InjectView(R.id.listview)
    HorizontalListView mListview;
    @InjectView(R.id.tv_index_indicate)
    TextView mTvIndexIndicate;
    @InjectView(R.id.tv_count_indicate)
    TextView mTvCountIndicate;
    /**
     * Round avatar options, shared by the doctor header and by each row's patient avatar.
     */
    DisplayImageOptions mHeadOptions;
    SpecialtyQuestionParam mParam;
    SpecialtyQuestionAdapter mAdapter;
    /**
     * Set while a page request is in flight and cleared by onSuccess, onFailure or onStop. While
     * set, scrolling cannot start another request.
     */
    boolean mIsLoading;
    /**
     * Taken only from the first response's ReturnCount; later pages do not update it.
     */
    int mTotalCount;
    /**
     * True when onStop cancelled a running page request, so onStart asks for that page again.
     */
    boolean mReloadOnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_effect);
        ButterKnife.inject(this);
        // mDoctor and mIsLogin are not declared here, so they belong to DoctorEffectBaseActivity.
        mDoctor = getIntent().getParcelableExtra("EXTRA_PARA_DOCTOR");
        mIsLogin = getSession().isValid();
        bindData();
    }

    /**
     * Sends the request described by mParam; the result returns to onSuccess or onFailure on this
     * activity.
     */
    private void loadData() {
        showLoadingDialog(true);
        mIsLoading = true;
        PatientRequestHandler.newInstance(this).getQuestionListForSpecialty(mParam, this);
    }

    private void bindData() {
        // Both extras are required; they are dereferenced without checks.
        SpecialtyResult specialty = getIntent().getParcelableExtra("EXTRA_PARA_SPECIALTYRESULT");
        setTitle(specialty.SpecialtyName);
        mHeadOptions = AsyncImageLoader.getRoundDisplayImg(this, R.drawable.user_avatar_default, R.dimen.imghead_normal_size);
        AsyncImageLoader.load(mDoctor.Head, mImgHead, mHeadOptions, null);
        mTvDoctorName.setText(mDoctor.NickName);
        mParam = new SpecialtyQuestionParam();
        mParam.DoctorId = mDoctor.DoctorId;
        mParam.SpecialtyId = specialty.SpecialtyId;
        // StartPage is not set here, so it starts at its default and is advanced by one for each
        // further page.
        mParam.PageSize = 10;
        mListview.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.common_padding));
        mListview.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
                // 判断是否滚动到底部
                final int lastPos = mListview.getLastVisiblePosition();
                // Fetches the next page only when the last item is visible and more remain.
                // Example: ReturnCount 25 and page size 10 gives 10 items, and reaching position 9
                // loads page two. At 20 items, position 19 loads page three. At 25 items the count
                // check stops further loads.
                if (mAdapter != null && !mIsLoading && lastPos == mAdapter.getCount() - 1
                        && mTotalCount > mAdapter.getCount()) {
                    mIsLoading = true;
                    mParam.StartPage++;
                    loadData();
                }
            }
        });
        mListview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position is zero-based, so the indicator shows 1 for the first item.
                mTvIndexIndicate.setText(String.valueOf(position + 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadData();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // If a page was in flight, it is recorded so onStart can ask for the same page again. The
        // StartPage value is left as it was.
        PatientRequestHandler.newInstance(this).cancelRequest(this);
        if (mIsLoading) {
            mIsLoading = false;
            mReloadOnStart = true;
            showLoadingDialog(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ends the EventBus registration made by the detail button. Doctor events are therefore
        // received only while this activity is stopped behind the detail screen.
        EventBus.getDefault().unregister(this);
        if (mReloadOnStart) {
            mReloadOnStart = false;
            loadData();
        }
    }

    @Override
    public void onSuccess(ResponseResult<QuestionResponseData> result) {
        // A null adapter means this is the first page, so the totals and indicators are set once
        // and the adapter is attached.
        if (mAdapter == null) {
            mAdapter = new SpecialtyQuestionAdapter(result.mResultResponse.ReturnList);
            mTotalCount = result.mResultResponse.ReturnCount;
            mTvCountIndicate.setText("/" + result.mResultResponse.ReturnCount);
            mTvIndexIndicate.setText("" + (mParam.StartPage + 1));
            mListview.setAdapter(mAdapter);
        } else {
            // Later pages are appended to the adapter's existing list and the view is refreshed.
            mAdapter.addItems(result.mResultResponse.ReturnList);
            mAdapter.notifyDataSetChanged();
        }
        mIsLoading = false;
        showLoadingDialog(false);
    }

    /**
     * Called by EventBus with a Doctor posted while this activity is registered. It replaces the
     * doctor used by rows and detail intents.
     */
    public void onEvent(Doctor doctor) {
        mDoctor = doctor;
        initTreatmentState(mDoctor);
    }

    @Override
    public void onFailure(ResponseResult<QuestionResponseData> errorResult) {
        // Clears the loading flag so a later scroll can issue another request.
        mIsLoading = false;
        showLoadingDialog(false);
    }

    /**
     * Keeps the list from the first response and grows it in place through addItems, so getCount
     * reflects every page loaded.
     */
    private class SpecialtyQuestionAdapter extends BaseAdapter {
        ArrayList<Question> results;
        int firstItemMarginLeft;
        int itemWidth;
        int itemPadding;

        public SpecialtyQuestionAdapter(ArrayList<Question> results) {
            this.results = results;
            // Item width leaves room for the doubled left margin and padding on both sides.
            // Example: screen 1080, margin 20, padding 16 gives 1080 - 40 - 32 = 1008.
            firstItemMarginLeft = getResources().getDimensionPixelSize(R.dimen.doctor_effect_margin_left) * 2;
            int[] screenSize = UIUtils.getScreenSize(DoctorEffectActivity.this);
            itemWidth = screenSize[0] - firstItemMarginLeft - getResources().getDimensionPixelSize(R.dimen.common_padding) * 2;
            itemPadding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
        }

        public void addItems(ArrayList<Question> items) {
            results.addAll(items);
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Question getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated without a parent, so the root's layout params are missing; width is set
                // by hand on its first child.
                convertView = getLayoutInflater().inflate(R.layout.item_specialyquestion, null);
                View itemLayout = ((ViewGroup) convertView).getChildAt(0);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.MATCH_PARENT);
                itemLayout.setMinimumWidth(itemWidth);
                itemLayout.setLayoutParams(layoutParams);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Question question = getItem(position);
            // Each question takes the current doctor's ID before it can be sent to the detail
            // screen.
            question.DoctorId = mDoctor.DoctorId;
            AsyncImageLoader.load(question.Head, viewHolder.mImgHead, mHeadOptions, null);
            viewHolder.mTvPatientName.setText(question.NickName);
            viewHolder.mTvTime.setText(TimeUtils.howLongAgoUnixTime(DoctorEffectActivity.this,
                    question.CreateTime));
            viewHolder.mTvContent.setText(question.Description);
            // diagnosis 为null时显示为null
            viewHolder.mTvDiagnosis.setText(question.Diagnosis + "");
            viewHolder.mRatingbar.setRating(question.TrustValue);
            viewHolder.mTvRating.setText(question.TrustValue + "");
            viewHolder.mTvEffectContent.setText(question.EffectContent + "");
            if (!TextUtils.isEmpty(question.TrustContent)) {
                viewHolder.mTvTrustContent.setText("用户评语：" + question.TrustContent);
                viewHolder.mTvTrustContent.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvTrustContent.setVisibility(View.GONE);
            }

            viewHolder.mTvEffectContent.setText("评价：" + question.EffectContent);
            // Only an EffectValue of exactly 5 gets the smile icon; any other value, including 4,
            // gets the other text and icon.
            if (question.EffectValue == 5) {
                viewHolder.mTvEfect.setText("效果好");
                viewHolder.mTvEfect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_smile, 0, 0, 0);
            } else {
                viewHolder.mTvEfect.setText("效果一般");
                viewHolder.mTvEfect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unsmile, 0, 0, 0);
            }
            // A new listener on each bind captures this row's question, so a recycled view never
            // opens the previous row's question.
            viewHolder.mBtnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Registration is checked first because EventBus rejects registering the same
                    // subscriber twice.
                    if (!EventBus.getDefault().isRegistered(DoctorEffectActivity.this)) {
                        EventBus.getDefault().register(DoctorEffectActivity.this);
                    }
                    Intent intent = new Intent(DoctorEffectActivity.this, DoctorEffectDetailActivity.class);
                    intent.putExtra("EXTRA_PARA_QUESTION", question);
                    intent.putExtra("EXTRA_PARA_DOCTOR", mDoctor);
                    startActivity(intent);
                }
            });
            View itemLayout = ((ViewGroup) convertView).getChildAt(0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            // The first item gets the left margin and the last item the right padding. With a
            // single item, position 0 wins, so there is no right padding.
            if (position == 0) {
                layoutParams.setMargins(firstItemMarginLeft, 0, 0, 0);
            } else if (position == this.getCount() - 1) {
                layoutParams.setMargins(0, 0, itemPadding, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            itemLayout.setLayoutParams(layoutParams);
            return convertView;
        }

    }

    /**
     * Holds one row's views, bound once in the constructor and reused through the row's tag.
     */
    class ViewHolder {
        @InjectView(R.id.img_head)
        ImageView mImgHead;
        @InjectView(R.id.tv_patient_name)
        TextView mTvPatientName;
        @InjectView(R.id.tv_time)
        TextView mTvTime;
        @InjectView(R.id.tv_content)
        TextView mTvContent;
        @InjectView(R.id.tv_diagnosis)
        TextView mTvDiagnosis;
        @InjectView(R.id.tv_effect)
        TextView mTvEfect;
        @InjectView(R.id.ratingbar)
        RatingBar mRatingbar;
        @InjectView(R.id.tv_rating)
        TextView mTvRating;
        @InjectView(R.id.tv_trust_content)
        TextView mTvTrustContent;
        @InjectView(R.id.tv_effect_content)
        TextView mTvEffectContent;
        @InjectView(R.id.btn_detail)
        Button mBtnDetail;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
