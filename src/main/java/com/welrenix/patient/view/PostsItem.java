/*
 * Binds one forum post to a list row and handles the row's clicks and its praise request. setData
 * uses IsTop to choose between the normal layout and the pinned-post view. It fills the texts,
 * avatar and images, and keeps the post both in mPosts and as the tag of the praise button.
 * Pressing praise sends a request with this view as the response listener. onSuccess reads the
 * post back from that tag, raises its count and records its id. Images show as one thumbnail or,
 * for two or more, as a grid backed by the inner adapter.
 */
package com.welrenix.patient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.network.ForumRequestHandler;
import com.welrenix.patient.ui.ViewBigImageActivityPatient;
import com.welrenix.patient.utils.FaceUtils;
import com.welrenix.patient.utils.IntentUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class PostsItem extends LinearLayout implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Boolean>{
    Posts mPosts;
    TextView tvContent, tvUserName, tvTime, tvPraise, tvPostcount, tvView, tvUnRead;
    ImageView ivHeadImg;
    Dialog mLoadingDialog;
    /**
     * Ids of posts already praised, taken from LocalConfig at inflate time; it picks the praise
     * button background and blocks a second request for the same post.
     */
    LinkedList<Integer> praiseList;
    /**
     * Session user id, read once when the layout is inflated.
     */
    int userId;
    OnItemClickListener onItemClickListener;
    ImageView imageView;
    GridView gridViewImg;
    private DisplayImageOptions options;
    private DisplayImageOptions headOptions;
    private SimpleImageLoadingListener animateFirstListener;
    /**
     * Set only through the two-argument setData and kept when the one-argument setData is called
     * directly; while true, ReadCount is shown as an unread badge.
     */
    boolean mIsMe;
    /**
     * mPostsTop shows pinned posts and mPostsCommon normal ones; setData makes exactly one of them
     * visible.
     */
    PostsTopItem mPostsTop;
    View mPostsCommon;

    public PostsItem(Context context) {
        super(context);
    }

    public PostsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Child views can be looked up only once inflation has finished, so every lookup and listener
     * hookup happens here, and setData must not run before this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvUserName = (TextView) findViewById(R.id.tv_uname);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPostcount = (TextView) findViewById(R.id.tv_postcount);
        tvContent = (TextView) findViewById(R.id.tv_content2);
        tvView = (TextView) findViewById(R.id.tv_view);
        tvPraise = (TextView) findViewById(R.id.tv_praise);
        praiseList = LocalConfig.getPraiseList();
        tvPraise.setOnClickListener(this);
        ivHeadImg = (ImageView) findViewById(R.id.iv_user_photo);
        tvUnRead = (TextView)findViewById(R.id.tv_unread_count);
        userId = LocalSessionManager.getInstance().getSession().mUserId;
        imageView = (ImageView)findViewById(R.id.img_single);
        gridViewImg = (GridView)findViewById(R.id.gridView);
        // Thumbnail options with the default placeholder, cached on disc and in memory; the single
        // image and the grid cells share them.
        options = AsyncImageLoader.getListDisplayImageOptions(R.drawable.image_default).cacheOnDisc(true).cacheInMemory(true).build();
        animateFirstListener = AsyncImageLoader.getListAnimOfSimpleImageLoadingListener();
        mPostsTop = (PostsTopItem) findViewById(R.id.view_posts_topitem);
        mPostsCommon = findViewById(R.id.view_posts_common);
    }

    public void setData(Posts mPosts, boolean isMe) {
        mIsMe = isMe;
        setData(mPosts);
    }
    
    /**
     * A count of 0 hides the badge; any other value is shown as text, so 3 shows "3".
     */
    public void setUnReadCount(int count) {
        tvUnRead.setText(String.valueOf(count));
        tvUnRead.setVisibility(count == 0 ? GONE : VISIBLE);
    }

    public void setData(Posts topic) {
        mPosts = topic;
        // 0 means a normal (not pinned) post
        if(mPosts.IsTop == 0){
            mPostsCommon.setVisibility(VISIBLE);
            mPostsTop.setVisibility(GONE);
            // A null or empty nickname falls back to a fixed placeholder name; a real name gets a
            // trailing space.
            tvUserName.setText(TextUtils.isEmpty(topic.NickName) ? "紫色用户" : topic.NickName + " ");
            tvTime.setText(TimeUtils.howLongAgo(getContext(), topic.CreateTime));
            String msg = topic.Message;
            // The message passes through FaceUtils so that face codes in it are rendered.
            tvContent.setText(FaceUtils.newInstance(getContext()).convert2FaceText(getContext(), msg));
            
            tvView.setText(String.valueOf(topic.Views));
            tvPostcount.setText(String.valueOf(topic.CommentCount));
            // The unread badge is changed only for the user's own posts; otherwise it keeps what
            // it showed before.
            if(mIsMe){
                if(topic.ReadCount > 0){
                    tvUnRead.setText(String.valueOf(topic.ReadCount));
                    tvUnRead.setVisibility(VISIBLE);
                }else{
                    tvUnRead.setVisibility(GONE);
                }
            }
            AsyncImageLoader.load(topic.Head, ivHeadImg, R.drawable.ic_default_user_small);
            tvPraise.setText(String.valueOf(topic.Praise));
            // The post is stored as the tag so that the shared praise click handler and onSuccess
            // know which post to update.
            tvPraise.setTag(topic);
            // The praised background is used when PostsId is already in praiseList.
            tvPraise.setBackgroundResource(!praiseList.contains(topic.PostsId) ? R.drawable.btn_praise_bg : R.drawable.btn_praised_bg);
        }else{
            mPostsCommon.setVisibility(GONE);
            mPostsTop.setVisibility(VISIBLE);
            mPostsTop.setData(mPosts);
        }
        // Listeners are set again on every bind; the row click reads mPosts at click time, so it
        // reports the post bound most recently.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                    onItemClickListener.onItemClick(PostsItem.this, mPosts);
            }
        });

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ViewBigImageActivityPatient.class);
                // Opens the viewer at index 0 with the whole image list; imageView is visible only
                // when the post has exactly one image.
                intent.putExtra("INTENT_KEY_VIEW_IMAGE_PATH_INDEX", 0);
                intent.putParcelableArrayListExtra("INTENT_KEY_IMGINFOS", mPosts.ImgInfo);
                getContext().startActivity(intent);
            }
        });
        // Runs for pinned posts as well as normal ones.
        initImg(topic);
    }

    /**
     * Both image views are hidden first, so a reused row never keeps the previous post's images.
     * Null or no images leave both hidden, one image shows its thumbnail in imageView, and three
     * images, for example, show a three-cell grid.
     */
    private void initImg(Posts item) {
        imageView.setVisibility(View.GONE);
        gridViewImg.setVisibility(View.GONE);
        ArrayList<ImageInfo> imgInfo = item.ImgInfo;
        if (imgInfo == null || imgInfo.size() == 0) {
            return;
        }
        if (imgInfo.size() == 1) {
            imageView.setVisibility(View.VISIBLE);
            String url = imgInfo.get(0).getThumbnailPic();
            AsyncImageLoader.loadList(url, imageView, options, animateFirstListener);
        } else {
            gridViewImg.setVisibility(View.VISIBLE);
            gridViewImg.setAdapter(new PhotoSelectedAdapter(imgInfo));
        }
    }

    /**
     * Praise button handler. Without a valid session it opens login with the current activity's
     * class and stops. A post already in praiseList is ignored. Otherwise a loading dialog stays
     * up until onSuccess or onFailure closes it.
     */
    @Override
    public void onClick(View v) {
        if(!LocalSessionManager.getInstance().getSession().isValid2()){
            Intent it = IntentUtils.getIntentNeedLoginAndUserCenter(getContext(), ((Activity)getContext()).getClass());
            getContext().startActivity(it);
            return;
        }
        Posts item = (Posts) v.getTag();
        if(praiseList != null && praiseList.contains(item.PostsId)) {
            return;
        }

        mLoadingDialog = UIUtils.showLoadingDialog(getContext());
        ForumRequestHandler.newInstance(getContext()).submitBbsPostSupport(item.PostsId, this);
    }

    @Override
    public void onSuccess(ResponseResult<Boolean> responseObject) {
        if(mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        // The count and the list change only on success. After a failure, or a false answer, the
        // button stays unpraised and can be pressed again.
        if (Boolean.FALSE.equals(responseObject.mResultResponse))
            return;
        // The post comes from the tag set in setData, and the count rises locally without a
        // refetch: a Praise of 12 shows 13.
        Posts item = (Posts) tvPraise.getTag();
        item.Praise++;
        // The id is recorded both in the in-memory list and through LocalConfig.
        praiseList.add(item.PostsId);
        LocalConfig.addPraise(item.PostsId);
        tvPraise.setText(String.valueOf(item.Praise));
        tvPraise.setBackgroundResource(R.drawable.btn_praised_bg);
    }
    
    @Override
    public void onFailure(ResponseResult<Boolean> errorResult) {
        if(mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called with this row and its current post when the row itself is clicked.
     */
    public interface OnItemClickListener{
        public void onItemClick(View view, Posts item);
    }
    
    /**
     * Grid adapter over the post's image list; each cell shows one thumbnail.
     */
    private class PhotoSelectedAdapter extends BaseAdapter {

        private ArrayList<ImageInfo> items;
        private SimpleImageLoadingListener animateFirstListener;

        int itemWidth;

        public PhotoSelectedAdapter(ArrayList<ImageInfo> items) {
            this.items = items;
            itemWidth = (int) getResources().getDimension(R.dimen.grid_item_width);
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

        public class ViewHolder {
            public final ImageView icon;
            public final View root;

            public ViewHolder(View root) {
                icon = (ImageView) root.findViewById(R.id.iv_photo);
                this.root = root;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A cell is inflated, and its holder stored as the tag, only when no recycled view is
            // offered; recycled views reuse their holder, so findViewById runs once per cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gridphoto_selected, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageInfo item = items.get(position);

            // Uses the outer options, so cells get the same placeholder and caching as the single
            // image.
            AsyncImageLoader.loadList(item.getThumbnailPic(), holder.icon, options);

            return convertView;
        }
    }

}
