/*
 * Feeds the replies under one post into a list, one row per reply, using the reply list and post
 * flags of a PostsDetail. When the detail has no replies, a single null placeholder keeps one
 * hidden row, and addItem(PostsReply) drops it before the first real reply is added. Each bound
 * row shows the nickname, a gender icon, how long ago the reply was made, text with faces
 * converted, and an avatar. Its delete and reply buttons forward to callbacks registered through
 * the two setters, and logged-out users are sent to a login screen instead.
 */
package com.welrenix.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.entity.PostsDetail;
import com.welrenix.patient.entity.PostsReply;
import com.welrenix.patient.utils.FaceUtils;
import com.welrenix.patient.utils.IntentUtils;

import java.util.ArrayList;

public class PostsReplyAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds the same ArrayList as postsDetail.ReplyList when that list is non-null, so adds and
     * removes here change the detail's list too.
     */
    ArrayList<PostsReply> postses;
    Posts posts;
    PostsDetail postsDetail;
    /**
     * Current user's id, read once from the session at construction; getView compares each reply's
     * UserId against this cached value.
     */
    int userId;
    private SimpleImageLoadingListener animateFirstListener;
    private DisplayImageOptions options;
    OnReplyBtnClickListener onReplyBtnClickListener;
    OnDeleteBtnClickListener onDeleteBtnClickListener;

    public PostsReplyAdapter(Context context, PostsDetail postsDetail){
        this.context = context;
        this.postsDetail = postsDetail;
        this.postses = postsDetail.ReplyList;
        this.posts = postsDetail.PostsShow;
        // A lone null entry stands for "no replies": getCount then returns 1 and getView hides
        // that row with GONE.
        if (postses == null) {
            postses = new ArrayList<PostsReply>();
            postses.add(null);
        }
        userId = LocalSessionManager.getInstance().getSession().mUserId;
        animateFirstListener = AsyncImageLoader.getListAnimOfSimpleImageLoadingListener();
    }

    public void addItem(PostsReply item) {
        // Only the single-null placeholder is removed; a list that already holds real replies is
        // appended to unchanged.
        if (postses.size() == 1 && postses.get(0) == null) {
            postses.remove(0);
        }
        postses.add(item);
    }

    public void removeItem(PostsReply item) {
        // Removes the first element equal to item by equals; a reply not in the list leaves it
        // unchanged.
        postses.remove(item);
    }

    public void addItem(ArrayList<PostsReply> items) {
        // Appends the whole batch in order and does not check for the null placeholder the way
        // addItem(PostsReply) does.
        if (postses != null && items != null) {
            postses.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return postses.size();
    }

    @Override
    public Object getItem(int position) {
        return postses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View itemView;
        // A recycled row brings its ViewHolder in its tag; a new row is inflated and tagged only
        // when no view is offered.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.item_posts_reply, null);
            vh = new ViewHolder(itemView);
            itemView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
            itemView = convertView;
        }
        final PostsReply reply = postses.get(position);
        // Rows are recycled, so visibility is set in both branches; a row hidden for the
        // placeholder would otherwise stay hidden when reused for a real reply.
        if (reply == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            // The gender icon appears only when RoReply is empty: Gender 0 gives the female icon,
            // and any other value, e.g. 1, gives the male icon.
            if (TextUtils.isEmpty(reply.RoReply)) {
                int sexDrawable = reply.Gender == 0 ? R.drawable.ic_female : R.drawable.ic_male;
                vh.tvUname.setCompoundDrawablesWithIntrinsicBounds(0, 0, sexDrawable, 0);
            } else {
                vh.tvUname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            vh.tvUname.setText(reply.NickName);
            vh.tvTime.setText(TimeUtils.howLongAgo(context,reply.CreateTime));
            vh.tvContent.setText(FaceUtils.newInstance(context).convert2FaceText(context, (!TextUtils.isEmpty(reply.Message) ? reply.Message : "")));
            vh.tvWhoReply.setText(!TextUtils.isEmpty(reply.RoReply) ? reply.RoReply : "");
            // Delete is offered only on replies whose UserId matches the cached current user id.
            vh.tvDel.setVisibility(reply.UserId == userId ? View.VISIBLE : View.GONE);
            // Listeners are rebuilt on every bind so they capture this position's reply; keeping a
            // recycled row's old listener would act on the reply that row showed before.
            vh.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteBtnClickListener != null) {
                        onDeleteBtnClickListener.onDelBtnClicked(v, reply);
                    }
                }
            });
            vh.tvReply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Login state is checked at click time rather than at bind time; the login
                    // intent is built with this context's class.
                    if (!LocalSessionManager.getInstance().getSession().isValid()) {
                        // 未登录，跳转到登录页面
                        Intent intent = IntentUtils.getIntentNeedLogin(PostsReplyAdapter.this.context,
                                PostsReplyAdapter.this.context.getClass());
                        PostsReplyAdapter.this.context.startActivity(intent);
                    } else if (onReplyBtnClickListener != null) {
                        onReplyBtnClickListener.onReplyBtnClicked(v, reply);
                    }

                }
            });
            // Reply is hidden for the user's own replies, when posts.IsReported is 1, or when
            // postsDetail.IsStopBbs is 1; e.g. own id 7, reply by 9, IsReported 0, IsStopBbs 1
            // gives GONE.
            vh.tvReply.setVisibility(userId == reply.UserId || posts.IsReported == 1 ? View.GONE
                    : (postsDetail.IsStopBbs == 1 ? View.GONE : View.VISIBLE));
            AsyncImageLoader.load(reply.Head, vh.imageView, R.drawable.ic_default_user_small);
        }
        return itemView;
    }

    /**
     * Keeps the row's child views, found once at inflation, so recycled rows skip repeated
     * findViewById calls.
     */
    public class ViewHolder{
        public final TextView tvWhoReply;
        public final View tvDel;
        public final TextView tvUname;
        public final ImageView imageView;
        public final TextView tvReply;
        public final TextView tvContent;
        public final TextView tvTime;
        public final View root;

        public ViewHolder(View view) {
            super();
            tvUname = (TextView)view.findViewById(R.id.tv_uname);
            tvReply = (TextView)view.findViewById(R.id.tv_reply);
            tvContent = (TextView)view.findViewById(R.id.tv_content);
            tvTime = (TextView)view.findViewById(R.id.tv_view);
            tvWhoReply = (TextView)view.findViewById(R.id.tv_whoReply);
            tvDel = (TextView)view.findViewById(R.id.tv_del);
            imageView = (ImageView)view.findViewById(R.id.iv_user_photo);
            root = view;
        }

    }

    /**
     * Reports non-empty even with no rows, so an AdapterView never switches to its empty view for
     * this adapter.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    public void setOnReplyBtnClickListener(OnReplyBtnClickListener onReplyBtnClickListener) {
        this.onReplyBtnClickListener = onReplyBtnClickListener;
    }

    public void setOnDeleteBtnClickListener(OnDeleteBtnClickListener onDeleteBtnClickListener) {
        this.onDeleteBtnClickListener = onDeleteBtnClickListener;
    }

    /**
     * Implemented by the host to act on a reply tap from a logged-in user; it receives the tapped
     * view and that row's reply.
     */
    public interface OnReplyBtnClickListener {
        void onReplyBtnClicked(View v, PostsReply reply);
    }
    public interface OnDeleteBtnClickListener {
        void onDelBtnClicked(View v, PostsReply reply);
    }

}
