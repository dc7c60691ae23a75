package com.welrenix.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.patient.R;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.ui.MainTabFindFragment;
import com.welrenix.patient.ui.PostsDetailActivity;
import com.welrenix.patient.view.PostsItem;
import com.welrenix.patient.view.PostsTopItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PostsAdapter extends BaseAdapter {
    ArrayList<Posts> postsList;
    Context context;
    OnItemLongClickListener onItemLongClickListener;

    boolean isMe;

    /**
     * A null list is replaced by an empty one. isMe is passed to every row's setData.
     */
    public PostsAdapter(Context context, ArrayList<Posts> postsList, boolean isMe) {
        this.context = context;
        this.postsList = postsList;
        if (this.postsList == null) {
            this.postsList = new ArrayList<Posts>();
        }
        this.isMe = isMe;
    }

    public void addItem(ArrayList<Posts> items) {
        postsList.addAll(items);
    }

    /**
     * Matches by equals and removes only the first match.
     */
    public void removeItem(Posts postss) {
        postsList.remove(postss);
    }

    @Override
    public int getCount() {
        return postsList.size();
    }

    @Override
    public Object getItem(int i) {
        return postsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_posts, null);
        }

        final Posts data = (Posts) getItem(position);
        // The item_posts root must be a PostsItem, or this cast fails.
        final PostsItem postsItem = (PostsItem) convertView;
        // Set again on every bind because a recycled row may now show a different post.
        postsItem.setOnItemClickListener(new PostsItem.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Posts posts) {
                // A post with unread items clears the row badge and posts the negative count, e.g.
                // ReadCount 3 sends an OnForumUnreadEvent carrying -3.
                if (posts.ReadCount > 0) {
                    postsItem.setUnReadCount(0);
                    EventBus.getDefault().post(new MainTabFindFragment.OnForumUnreadEvent(-posts.ReadCount));
                }
                // Opens the detail whether or not there were unread items.
                PostsDetailActivity.intent2Here(context, posts.PostsId);

            }
        });

        postsItem.setData(data, isMe);
        if (onItemLongClickListener != null) {
            // Attached only when a listener is set. It returns false, so the long click is not
            // consumed.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;

    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, Posts posts);
    }

    private class ViewHolder {

        public final ImageView imageView;
        public final GridView gridViewImg;
        public final TextView tvPostcount;
        public final TextView tvTime;
        public final TextView tvContent;
        public final TextView tvView;
        public final View root;
        public final View commonView;
        public final PostsTopItem postsTopItem;

        public ViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.img_single);
            gridViewImg = (GridView) convertView.findViewById(R.id.gridView);
            tvPostcount = (TextView) convertView.findViewById(R.id.tv_postcount);
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            tvView = (TextView) convertView.findViewById(R.id.tv_view);
            this.commonView = convertView.findViewById(R.id.view_posts_common);
            postsTopItem = (PostsTopItem) convertView.findViewById(R.id.view_posts_topitem);
            this.root = convertView;
        }

    }
}
