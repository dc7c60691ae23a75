/*
 * Shows one question and its doctor's replies in a pull-to-refresh list. bindData copies the
 * doctor's head, name and title into the question, adds two header views, and starts the first
 * page load. The activity is its own listener for the reply list: the first page builds a
 * ReplyAdapter and later pages append to it, with StartPage taken from the number of replies held.
 * Pay handling, the options menu and login return come from DoctorEffectBaseActivity.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.library.view.reply.BaseReplyBuilder;
import com.welrenix.library.view.reply.IReplyView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.PayQuestionCheck;
import com.welrenix.patient.entity.ReplySpecialtyParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.utils.IntentUtils;
import com.welrenix.patient.view.DoctorEffectDetailHeaderView;
import com.welrenix.patient.view.reply.PrivacyReplyBuilder;
import com.welrenix.patient.view.reply.PrivacyReplyHeadBuilder;

import java.util.ArrayList;

/**
 * 医生成就Detail
 */
public class DoctorEffectDetailActivity extends DoctorEffectBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<ArrayList<Reply>>{
    
	/**
	 * Filled by ButterKnife.inject in onCreate, so it is null until after setContentView and
	 * inject.
	 */
	@InjectView(R.id.listview)
	RefreshListView mListView;
	
    Question mQuestion;
    ReplySpecialtyParam mParam;
    ReplyAdapter mAdapter;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject finds the list, and inject must run before bindData
        // uses mListView.
        setContentView(R.layout.activity_doctor_effect_detail);
        ButterKnife.inject(this);
        bindData();
    }

    /** 加载数据 */
    private void loadData(){
        PatientRequestHandler.newInstance(this).getReplyListForSpecialty(mParam, this);
    }

    /** 绑定数据 */
    private void bindData() {
        // Both extras must be present; a missing question or doctor fails on the field copies
        // below.
        mQuestion = getIntent().getParcelableExtra("EXTRA_PARA_QUESTION");
        mDoctor = getIntent().getParcelableExtra("EXTRA_PARA_DOCTOR");
        mQuestion.Head = mDoctor.Head;
        mQuestion.DoctorName = mDoctor.NickName;
        mQuestion.ProfessionTitle = mDoctor.ProfessionTitle;
        // The paging parameters carry the question's doctor and question ids; loadData reuses this
        // one object, and only StartPage changes between pages.
        mParam = new ReplySpecialtyParam();
        mParam.DoctorId = mQuestion.DoctorId;
        mParam.QuestionId = mQuestion.QuestionId;
        
        mListView.setSelector(new ColorDrawable(android.R.color.transparent));
        // Pulling from the end loads more replies at the bottom of the list.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DoctorEffectDetailHeaderView headerView = (DoctorEffectDetailHeaderView) getLayoutInflater().inflate(R.layout.view_doctoreffect_detail_header, null);
        headerView.bindData(mQuestion);
        // Header views appear in the order added: the detail header first, then the question head
        // view.
        mListView.addHeaderView(headerView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mParam != null) {
                    // Dropping the adapter makes the next onSuccess build a fresh one from
                    // StartPage 0 instead of appending to the old list.
                    mAdapter = null;
                    mParam.StartPage = 0;
                    loadData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // StartPage is set to the number of replies currently held, or 0 when no
                // page has loaded yet.
                mParam.StartPage = mAdapter == null ? 0 : mAdapter.getCount();
                loadData();
            }
        });

        PrivacyReplyHeadBuilder headBuilder = new PrivacyReplyHeadBuilder(this, mQuestion, 0);
        mListView.addHeaderView(headBuilder.generateQuestionHeadView());
        
        // The first load runs with mAdapter null, so its response creates the adapter.
        loadData();
    	
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// Cancels the reply list request keyed by this activity; super.onStop cancels the base
    	// class's doctor reload.
    	PatientRequestHandler.newInstance(this)
    		.cancelRequest(this);
    }
    
    /**
     * Holds the list from the first response and appends later pages to it; item views come from
     * PrivacyReplyBuilder by reply type.
     */
    private class ReplyAdapter extends BaseAdapter{
        ArrayList<Reply> replies;
        LayoutInflater mInflater;
        BaseReplyBuilder mReplyBuilder;
        int itemPadding;
        
        public ReplyAdapter(Context context, ArrayList<Reply> replies){
            this.replies = replies;
            mInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            mReplyBuilder = new PrivacyReplyBuilder();
            itemPadding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
        }
        
        public void addItems(ArrayList<Reply> replies){
            // Appends into the same list the adapter was built with, so getCount grows by the page
            // size.
            this.replies.addAll(replies);
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires getItemViewType to return a value from 0 up to this count minus
            // one; both come from the same builder.
            return mReplyBuilder.getViewTypeCount();
        }
        
        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Reply getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Reply reply = getItem(i);
            int type = mReplyBuilder.getReplyItemType(reply);
            // A new item view is built for every call, and convertView is not reused.
            IReplyView view = mReplyBuilder.getItemView(type, mInflater);
            view.setData(reply, mQuestion, null);
            
            // The builder's item views must be Views for this cast to hold.
            View itemRelView = (View) view;

            return itemRelView;
        }
        
        @Override
        public int getItemViewType(int position) {
            return mReplyBuilder.getReplyItemType(getItem(position));
        }
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<Reply>> result) {
        if (mAdapter == null){
            // A first page with no payload shows the fail state and returns without
            // onRefreshComplete. Example: a first page of 20 replies builds the adapter with 20; a
            // pull-up then sends StartPage 20, and 20 more make 40.
            if (result.mResultResponse == null){
                mListView.showFailStatus();
                return;
            }
            mAdapter = new ReplyAdapter(this, result.mResultResponse);
            mListView.setAdapter(mAdapter);
        }else {
            // On later pages a null payload keeps the current list and only ends the refresh.
            if (result.mResultResponse != null){
                mAdapter.addItems(result.mResultResponse);
                mAdapter.notifyDataSetChanged();
            }
        }
        mListView.onRefreshComplete();
        
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<Reply>> errorResult) {
        // The fail state is shown only when nothing has loaded yet; otherwise the existing replies
        // stay visible.
        if (mAdapter == null){
            mListView.showFailStatus();
        }
        mListView.onRefreshComplete();
    }
	
	//提交问题监听  
	private HttpSyncHandler.OnResponseListener<PayQuestionCheck> handlerCheck = new HttpSyncHandler.OnResponseListener<PayQuestionCheck>() {
		@Override
		public void onSuccess(ResponseResult<PayQuestionCheck> result) {
			showLoadingDialog(false);
			if (result != null && result.ErrorCode<=0 && result.mResultResponse != null) {
				Intent intent = IntentUtils.getPayIntent(DoctorEffectDetailActivity.this, mDoctor);
				startActivity(intent);
			}else{
				onFailure(result);
			}
		}

		@Override
		public void onFailure(ResponseResult<PayQuestionCheck> errorResult) {
			showLoadingDialog(false);
			if(errorResult == null)
				UIUtils.showToast(DoctorEffectDetailActivity.this, R.string.error_submit);
			else if (errorResult.ErrorCode > 0){
				UIUtils.showToast(DoctorEffectDetailActivity.this, errorResult.ErrorMessage);
			}
			else{
				UIUtils.showToast(DoctorEffectDetailActivity.this, R.string.error_submit);
			}
		}
	};
}
