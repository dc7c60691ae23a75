/*
 * Fills the header of a forum post detail screen: author name, relative time, message with faces
 * converted, avatar, comment count, post images and a report control. onFinishInflate binds the
 * child views and builds the image options, so it must run before setData. setData stores the post
 * and calls initImg for the pictures. A report goes through a confirmation dialog and a progress
 * dialog to ForumRequestHandler, and the result comes back to onSuccess or onFailure here.
 * addNewReply and delAReply then adjust the stored post's comment count in place.
 */
package com.welrenix.patient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.dududoctor.corelib.entity.ImageInfo;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.LinearListView;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.entity.PostsDetail;
import com.welrenix.patient.network.ForumRequestHandler;
import com.welrenix.patient.utils.DialogUtils;
import com.welrenix.patient.utils.FaceUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 帖子详情header
 */
public class PostsDetailHeaderView extends LinearLayout implements HttpSyncHandler.OnResponseListener<Boolean>{
	TextView tvUName;
	TextView tvTime;
	TextView tvContent;
	ImageView mIvHead;
	TextView mTvCommentInfo;
	TextView tvReport;// 举报
	ImageView imageView;
	LinearListView mListView;
	Posts mPosts;// 当前header的帖子
	PostsItem mPostsItem;
	
	Dialog mLoadingDialog;
	
	LinkedList<Integer> praiseList;
	
	
	public PostsDetailHeaderView(Context context) {
		super(context);
	}
	public PostsDetailHeaderView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tvUName = (TextView) findViewById(R.id.tv_uname);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvContent = (TextView) findViewById(R.id.tv_content);
		mTvCommentInfo = (TextView) findViewById(R.id.tv_comment_info);
		mIvHead = (ImageView) findViewById(R.id.iv_user_photo);
		
		praiseList = LocalConfig.getPraiseList();
		tvReport = (TextView) findViewById(R.id.tv_report);
		imageView = (ImageView) findViewById(R.id.img_single);
		mListView = (LinearListView) findViewById(R.id.listview);
		// The single image and the list rows share these options: a default placeholder, plus
		// caching on disk and in memory. They are only set here, so setData must come after
		// inflation.
		options = AsyncImageLoader.getListDisplayImageOptions(R.drawable.image_default)
				.cacheOnDisc(true).cacheInMemory(true).build();
		animateFirstListener = AsyncImageLoader.getListAnimOfSimpleImageLoadingListener();
	}
	
	/**
	 * 设置数据
	 * @param postsDetail
	 */
	public void setData(PostsDetail postsDetail){
		Posts posts = postsDetail.PostsShow;
		// Nothing is shown when the views are not yet bound (tvTime is null) or the detail carries
		// no post. In that case mPosts keeps its previous value.
		if(tvTime != null && posts != null ){
			mPosts = posts;
			tvTime.setText(TimeUtils.howLongAgo(getContext(), posts.CreateTime));
			// A null or empty nickname falls back to a fixed display name.
			tvUName.setText(TextUtils.isEmpty(posts.NickName) ? "紫色用户" : posts.NickName);
			tvContent.setText(FaceUtils.newInstance(getContext()).convert2FaceText(getContext(), posts.Message));
			// Without an avatar URL, the image view keeps whatever image the layout gave it.
			if(!TextUtils.isEmpty(posts.Head)){
				AsyncImageLoader.load(posts.Head ,mIvHead, R.drawable.ic_default_user_small);//默认头像
			}
			// There are three outcomes. An already reported post shows the reported label, and
			// this call sets no click handler. Otherwise, when posting is stopped (IsStopBbs is
			// 1), the control is hidden. In every other case the report label and a click handler
			// are set.
			if (mPosts.IsReported == 1) {
				tvReport.setText("已举报");
			}else {
				if (postsDetail.IsStopBbs == 1) {
					tvReport.setVisibility(View.GONE);
				} else {
				tvReport.setText("举报");
				tvReport.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.showMessageDialog(getContext(), "是否确认举报该帖子？", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The progress dialog is shown before the request is sent, so the
								// onSuccess and onFailure callbacks here can dismiss it.
								mLoadingDialog = UIUtils.showProgressDialog(getContext());
								ForumRequestHandler.newInstance(getContext()).setBbsPostsReported(mPosts.PostsId,PostsDetailHeaderView.this);
							}
						});
					}
				});
				}
			}
			initImg(posts);
			// The count is formatted into a string resource. addNewReply and delAReply later
			// rewrite this same text from mPosts.
			mTvCommentInfo.setText(getResources().getString(R.string.title_comment_info,postsDetail.PostsShow.CommentCount));
		}
	}
	private DisplayImageOptions options;
	private SimpleImageLoadingListener animateFirstListener;
	

	private void initImg(Posts posts) {
		// Both image views are hidden first, so a post with no images shows neither, even if an
		// earlier setData displayed some.
		imageView.setVisibility(GONE);
		mListView.setVisibility(GONE);
		ArrayList<ImageInfo> imgInfo = posts.ImgInfo;
		if (imgInfo == null || imgInfo.size() == 0) {
			
		} else if (imgInfo.size() == 1) {
			imageView.setVisibility(VISIBLE);
			AsyncImageLoader.loadList(imgInfo.get(0).original_pic, imageView, options, animateFirstListener);
		}else {
			mListView.setVisibility(VISIBLE);
			mListView.setAdapter(new PhotoSelectedAdapter(imgInfo));
		}
	}
	
	private class PhotoSelectedAdapter extends BaseAdapter{
		private ArrayList<ImageInfo> items;
		private SimpleImageLoadingListener animateFirstListener;
		
		public PhotoSelectedAdapter(ArrayList<ImageInfo> items) {
			super();
			this.items = items;
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
	            // A new row is inflated only when no recycled view is offered. Recycled rows carry
	            // their ViewHolder in the tag, so findViewById runs once per row.
	            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gridphoto_detail_selected, null);
	            viewHolder = new ViewHolder(convertView);
	            convertView.setTag(viewHolder);
	        }else{
	        	viewHolder = (ViewHolder) convertView.getTag();
	        }
			ImageInfo imgItem = items.get(position);
			// options is the outer view's field, set in onFinishInflate.
			AsyncImageLoader.loadList(imgItem.original_pic, viewHolder.icon, options, animateFirstListener);
			return convertView;
		}
		
		public class ViewHolder{
	        public final ImageView icon;
	        public final View root;
	        public ViewHolder(View root){
	            icon = (ImageView) root.findViewById(R.id.iv_photo);
	            this.root = root;
	        }
		}
	}

	@Override
	public void onSuccess(ResponseResult<Boolean> result) {
		mLoadingDialog.dismiss();
		if(result.mResultResponse){//举报成功
			UIUtils.showToast(getContext(), "举报成功！！");
			((Activity)getContext()).finish();
		}else{
			UIUtils.showToast(getContext(), "举报失败，请重试！");
		}
	}

	@Override
	public void onFailure(ResponseResult<Boolean> errorResult) {
		mLoadingDialog.dismiss();
	}
	/**
	 * Changes the stored Posts object itself, so later calls start from the updated count. setData
	 * must have set mPosts first. With 5 comments, one call shows 6.
	 */
	public void addNewReply() {
		++mPosts.CommentCount;
		mTvCommentInfo.setText(getResources().getString(R.string.title_comment_info,mPosts.CommentCount));
	}
	/**
	 * Works like addNewReply in the other direction: with 6 comments, one call shows 5.
	 */
	public void delAReply() {
		--mPosts.CommentCount;
		mTvCommentInfo.setText(getResources().getString(R.string.title_comment_info,mPosts.CommentCount));
	}
}
