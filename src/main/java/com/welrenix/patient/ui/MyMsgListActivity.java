/*
 * Lists the session user's doctor notices in pages of 20, with pull-to-refresh paging and an
 * unread marker on each row. loadData requests notices starting at mBeginIndex. Pull-down resets
 * that offset to 0 and pull-up sets it to the current item count. onSuccess rebuilds MsgAdapter
 * for offset 0 and appends the page otherwise. Tapping an unread row opens MyMsgDetailActivity by
 * id, a read row hands over the whole message, and the MsgIsReadEvent posted back marks the row
 * read here.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.DoctorMsg;
import com.welrenix.patient.network.PatientRequestHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyMsgListActivity extends PatientBaseActivity implements HttpSyncHandler.OnResponseListener<ArrayList<DoctorMsg>> {
    /**
     * Offset of the next page. It is 0 for the first load and for each pull-down.
     */
    int mBeginIndex;

    @InjectView(R.id.listview)
    RefreshListView mListview;

    MsgAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refreshlistview);
        ButterKnife.inject(this);

        EventBus.getDefault().register(this);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An unread message (IsRead 0) is opened by id, so the detail screen fetches it
                // and posts the read event. Any other value passes the message itself.
                DoctorMsg doctorMsg = (DoctorMsg) parent.getAdapter().getItem(position);
                if(doctorMsg.IsRead == 0){
                    MyMsgDetailActivity.intent2Here(MyMsgListActivity.this, doctorMsg.UserNoticeId);
                }else{
                    MyMsgDetailActivity.intent2Here(MyMsgListActivity.this, doctorMsg);
                }
            }
        });

        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBeginIndex = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With 20 items shown, the next request starts at 20. Pull-up is enabled only
                // after a success has created mAdapter, so it is non-null here.
                mBeginIndex = mAdapter.getCount();
                loadData();
            }
        });
        loadData();
    }

    public void onEventMainThread(MsgIsReadEvent msgIsReadEvent) {
        // Marks the message read by its UserNoticeId and redraws the rows.
        mAdapter.updateUnRead(msgIsReadEvent.mDoctorMsg.UserNoticeId);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadData() {
        // The page size of 20 is the same number onSuccess compares against to decide whether more
        // pages may exist.
        PatientRequestHandler.newInstance(this).getUserNoticeUser(getSession().mUserId, mBeginIndex, 20, this);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<DoctorMsg>> result) {
        // A first load or an offset of 0 replaces the whole list with a new adapter.
        if (mAdapter == null || mBeginIndex == 0) {
            mAdapter = new MsgAdapter(this, result.mResultResponse);
            mListview.setAdapter(mAdapter);
            // A full page of 20 enables pull-up for more. A shorter page, such as 13 items, leaves
            // only pull-down.
            if (mAdapter.getCount() == 20) {
                mListview.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // Appending keeps the current mode. A null or empty page adds nothing.
            mAdapter.addItems(result.mResultResponse);
            mAdapter.notifyDataSetChanged();
        }
        mListview.onRefreshComplete();
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<DoctorMsg>> errorResult) {
        // Before any data has loaded, the list shows its fail state. After that, a toast reports
        // the error and the rows already shown stay.
        if (mAdapter == null) {
            mListview.showFailStatus();
        } else {
            if (errorResult != null) {
                showToast(errorResult.ErrorMessage);
            } else {
                showToast(R.string.error_load_fail);
            }
            mListview.onRefreshComplete();
        }
    }

    private static class MsgAdapter extends BaseAdapter {
        ArrayList<DoctorMsg> mDoctorMsgs;
        Context mContext;

        public MsgAdapter(Context context, ArrayList<DoctorMsg> doctorMsgs) {
            mContext = context;
            mDoctorMsgs = doctorMsgs;
            if (mDoctorMsgs == null) {
                mDoctorMsgs = new ArrayList<>();
            }
        }

        /**
         * Sets IsRead to 1 on the first message with this id and stops there.
         */
        public void updateUnRead(int msgId) {
            for (DoctorMsg doctorMsg : mDoctorMsgs) {
                if (doctorMsg.UserNoticeId == msgId) {
                    doctorMsg.IsRead = 1;
                    break;
                }
            }
        }

        public void addItems(ArrayList<DoctorMsg> newMsgs) {
            if (newMsgs == null || newMsgs.size() == 0) {
                return;
            }
            mDoctorMsgs.addAll(newMsgs);
        }

        @Override
        public int getCount() {
            return mDoctorMsgs.size();
        }

        @Override
        public DoctorMsg getItem(int position) {
            return mDoctorMsgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_doctormsg, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DoctorMsg doctorMsg = getItem(position);
            AsyncImageLoader.load(doctorMsg.Head, viewHolder.mImgHead, R.drawable.doctor_avatar_default);
            viewHolder.mTvDoctorInfo.setText(doctorMsg.NickName + " " + doctorMsg.ProfessionTitle);
            // CreateTime is in seconds. The long multiply turns it into milliseconds without int
            // overflow, which would otherwise occur for values above 2,147,483.
            viewHolder.mTvDate.setText(TimeUtils.formatTime(doctorMsg.CreateTime * 1000L, "yyyy-MM-dd"));

            // Only IsRead 1 hides the unread marker; every other value shows it.
            viewHolder.mTvIsUnread.setVisibility(doctorMsg.IsRead == 1? View.GONE : View.VISIBLE);
            return convertView;
        }
    }

    /**
     * ButterKnife.inject fills the annotated fields from the row view.
     */
    static class ViewHolder {
        @InjectView(R.id.img_head)
        ImageView mImgHead;
        @InjectView(R.id.tv_is_unread)
        TextView mTvIsUnread;
        @InjectView(R.id.tv_doctor_info)
        TextView mTvDoctorInfo;
        @InjectView(R.id.tv_date)
        TextView mTvDate;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Carries the fetched message; the list reads only its UserNoticeId.
     */
    public static class MsgIsReadEvent{
        DoctorMsg mDoctorMsg;

        public MsgIsReadEvent(DoctorMsg doctorMsg) {
            this.mDoctorMsg = doctorMsg;
        }
    }
}
