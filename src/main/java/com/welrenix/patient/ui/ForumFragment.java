/*
 * Shows the forum list as a pull-to-refresh list fed by a cursor. Loading waits for showData, the
 * IPagerFragment hook, which starts the cursor loader from ForumHelper and asks ForumIntentService
 * to fetch forums. The service's result comes back through mResultReceiver to onReceiveResult.
 * mIsShowData records whether data is shown or a load is under way, so repeated showData calls
 * don't start another load. Each cursor row holds a JSON string that the adapter turns into a
 * Forum, which supplies the name, post count, thumbnail and a tap that opens that forum's posts.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.library.ui.IPagerFragment;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.Forum;
import com.welrenix.patient.provider.ForumHelper;
import com.welrenix.patient.service.ForumIntentService;
import com.welrenix.patient.utils.IntentUtils;

import java.text.SimpleDateFormat;

public class ForumFragment extends Fragment implements View.OnClickListener,MyResultReceiver.Receiver,LoaderManager.LoaderCallbacks<Cursor>,IPagerFragment{

    @InjectView(R.id.listview_forum)
    RefreshListView mGv;

    ForumCursorAdapter mAdapter;
    MyResultReceiver mResultReceiver;
    ForumHelper mForumHelper;
    boolean mIsShowData;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        initView(view);
        return view;
    }

    private void initView(View rootView){
        ButterKnife.inject(this, rootView);
        // The "my posts" view is the only one given this click listener, so onClick needs no id
        // check.
        rootView.findViewById(R.id.tv_my_posts).setOnClickListener(this);

        mAdapter = new ForumCursorAdapter(getActivity());
        mGv.setAdapter(mAdapter);
        mGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The listener reads mResultReceiver when the gesture happens, so the field is
                // already set even though it is created a few lines below.
                ForumIntentService.startActionLoadForum(getActivity(), mResultReceiver);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mForumHelper = new ForumHelper(getActivity());
        // The Handler is made on the thread running onCreateView, which is the main thread, so
        // results from the service are delivered there.
        mResultReceiver = new MyResultReceiver(new Handler());
        mResultReceiver.setReceiver(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = IntentUtils.getIntentNeedLogin(getActivity(), PostsListMeActivity.class);
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return mForumHelper.getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Any finished load takes the list out of its loading status, but mIsShowData is set only
        // for a non-empty cursor, so an empty table lets showData retry.
        mAdapter.swapCursor(data);
        mGv.showDataStatus();
        if(data.getCount() > 0)
            mIsShowData = true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Result code 1 counts as success; any other code clears mIsShowData so the next showData
        // call loads again.
        if(resultCode == 1){
            mIsShowData = true;
            mGv.showDataStatus();
        }else {
            mIsShowData = false;
        }
    }

    @Override
    public void showData() {
        // Loads when nothing has been shown or the adapter is empty; the null check covers calls
        // that arrive before onCreateView has injected the list. The flag is set before loading so
        // quick repeated calls don't queue another fetch. Loader id 1000 is registered on the
        // activity's loader manager, so initLoader reuses an existing loader with that id.
        if (!mIsShowData || mAdapter.getCount() <= 0) {
            if(mGv != null) {
                mIsShowData = true;
                mGv.showLoadingStatus();
                getActivity().getSupportLoaderManager().initLoader(
                        1000, null, this);
                ForumIntentService.startActionLoadForum(getActivity(), mResultReceiver);
            }
        }
    }

    private class ForumCursorAdapter extends CursorAdapter {

        public ForumCursorAdapter(Context context) {
            // Starts with no cursor and no auto-requery; rows appear once onLoadFinished swaps a
            // cursor in.
            super(context, null, false);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_forum, null);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public Forum getItem(int position) {
            // Parses the row's "value" column as JSON with a new Gson on each call, so every
            // bindView pays for one parse.
            Cursor cursor = (Cursor) super.getItem(position);
            String jsonValue = cursor.getString(cursor.getColumnIndex("value"));
            return new Gson().fromJson(jsonValue, Forum.class);
        }

        private String getFormatNumber(int num){
            String s = String.valueOf(num);
            // Counts above 10000 become tens of thousands with one truncated decimal: 12345 / 1000
            // = 12, a dot before the last digit gives "1.2", and "w" makes "1.2w"; 10000 itself
            // stays "10000".
            if(num > 10000){
                StringBuilder tmp = new StringBuilder();
                tmp.append(num / 1000);
                tmp.insert(tmp.length() - 1, ".");
                tmp.append("w");
                s = tmp.toString();
            }
            return s;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final int pos = cursor.getPosition();
            final ViewHolder holder = (ViewHolder) view.getTag();
            final Forum forum = getItem(pos);

            holder.tvPostcount.setText(getFormatNumber(forum.PostCount));
            holder.tvForumName.setText(forum.Name);

            holder.infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostsListActivityPatient.intent2Here(getActivity(), forum.Name, forum.ForumsId);
                }
            });
            AsyncImageLoader.load(forum.Thumbnail, holder.imgForum, R.drawable.ic_forum_default);
        }

        private String getTime(long time){
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            return format.format(time * 1000);

        }

        private class ViewHolder {
            public final TextView tvPostcount;
            public final View infoView;
            public final TextView tvForumName;
            ImageView imgForum;

            public ViewHolder(View root) {
                tvPostcount = (TextView) root.findViewById(R.id.tv_postcount);
                infoView = root.findViewById(R.id.view_info);
                tvForumName = (TextView) root.findViewById(R.id.tv_forum_name);
                imgForum = (ImageView) root.findViewById(R.id.img);
            }
        }
    }
}
