/*
 * Dialog that lists the locally stored sub-users below a leading "all" row and lets the user pick
 * one. The arguments carry the current choice and a user id. onCreate reads the choice, and
 * onCreateContentView reads the id, queries the sub-users and builds SubUserAdapter2 over them.
 * Tapping a row that differs from the current choice posts a ChooseSubUserEvent on the default
 * EventBus and dismisses the dialog, with the "all" row posted as a null sub-user. The check mark
 * goes on the row matching the current choice, or on "all" when nothing is chosen.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.view.LoadStatusView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.provider.SubUserHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SubUserDialogFragment extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Identifier for a cursor loader whose callbacks this fragment implements.
     */
    private static final int LOADER_TAG = 112002;
    private static final String ARG_CHOOSESUBUSER = "ARG_CHOOSESUBUSER";
    private static final String ARG_SUBUSERID = "ARG_SUBUSERID";
    LoadStatusView mLoadStatusView;
    ListView mListView;
    SubUserAdapter2 mAdapter;
    int mUserId;
    SubUser mChoosedSubuser;
    SubUserHelper mDataHelper;


    /**
     * A null subUser means no sub-user is chosen yet, so the "all" row gets the check mark.
     */
    public static SubUserDialogFragment newInstance(SubUser subUser, int userId) {
        SubUserDialogFragment fragment = new SubUserDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHOOSESUBUSER, subUser);
        args.putInt(ARG_SUBUSERID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    public SubUserDialogFragment() {
        // Required empty public constructor
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_department_dialog, null, false);
        mListView = (ListView) rootView.findViewById(R.id.listview_department);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubUser subUser = mAdapter.getItem(position);
                // Example: with sub-user 5 chosen, tapping 5 again does nothing, while tapping 7
                // or "all" (null) posts the event and dismisses. With nothing chosen, every tap
                // posts and dismisses.
                if (mChoosedSubuser == null || subUser == null || mChoosedSubuser.SubUserId != subUser.SubUserId) {
                    EventBus.getDefault().post(new ChooseSubUserEvent(subUser));
                    dismiss();
                }
            }
        });
        mLoadStatusView = (LoadStatusView) rootView.findViewById(android.R.id.empty);
        setTitle(R.string.choose_subuser);
        mUserId = getArguments().getInt(ARG_SUBUSERID);
        hideButton();
        SubUserHelper userHelper = new SubUserHelper(getActivity());
        ArrayList<SubUser> subUsers = userHelper.querySubUsers();
        // a null entry at the top stands for "all"
        subUsers.add(0, null);
        mAdapter = new SubUserAdapter2(subUsers);
        mListView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDataHelper = new SubUserHelper(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mChoosedSubuser = getArguments().getParcelable(ARG_CHOOSESUBUSER);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Depends on mDataHelper, which is set in onActivityCreated, so the loader can only be
        // created after that point.
        return mDataHelper.getCursorLoader(mUserId, false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Hides the status view only when rows came back; an empty cursor leaves it showing.
        if (data.getCount() > 0) {
            mLoadStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Cursor-backed variant that rebuilds a SubUser from the row at each position and marks the
     * one whose id matches the current choice.
     */
    private class SubUserAdapter extends CursorAdapter {
        LayoutInflater mLayoutInflater;

        public SubUserAdapter(Context context) {
            super(context, null, false);
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public SubUser getItem(int position) {
            Cursor cursor = (Cursor) super.getItem(position);
            SubUser subUser = SubUser.fromCursor(cursor);
            return subUser;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view2;
            view2 = mLayoutInflater.inflate(R.layout.item_choose_add_subuser_item, null);
            return view2;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The cursor is already on the row being bound, so its position fetches that same row
            // again through getItem.
            SubUser subUser = getItem(cursor.getPosition());
            TextView tvUserName = (TextView) view.findViewById(R.id.tv_username);
            ImageView imgChecked = (ImageView) view.findViewById(R.id.img_checked);
            tvUserName.setText(subUser.SubNickName);
            boolean isCheckedSubUser = mChoosedSubuser != null && subUser.SubUserId == mChoosedSubuser.SubUserId;
            imgChecked.setVisibility(isCheckedSubUser ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private class SubUserAdapter2 extends BaseAdapter {

        ArrayList<SubUser> subUsers;

        public SubUserAdapter2(ArrayList<SubUser> subUsers) {
            this.subUsers = subUsers;
        }

        @Override
        public int getCount() {
            return subUsers.size();
        }

        @Override
        public SubUser getItem(int position) {
            return subUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the list position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are recycled: a new view gets a ViewHolder stored in its tag and a reused one
            // reads it back, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_choose_add_subuser_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SubUser subUser = getItem(position);
            if (subUser == null) {
                // The "all" row is checked exactly when no sub-user is chosen, the opposite of the
                // rule for real sub-users below.
                viewHolder.imgChecked.setVisibility(mChoosedSubuser != null ? View.INVISIBLE : View.VISIBLE);
                viewHolder.tvUserName.setText("全部");
            }
            else {
                viewHolder.imgChecked.setVisibility(mChoosedSubuser != null && subUser.SubUserId == mChoosedSubuser.SubUserId ? View.VISIBLE : View.INVISIBLE);
                viewHolder.tvUserName.setText(subUser.SubNickName);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tvUserName;
            ImageView imgChecked;
            public ViewHolder(View itemView) {
                tvUserName = (TextView) itemView.findViewById(R.id.tv_username);
                imgChecked = (ImageView) itemView.findViewById(R.id.img_checked);
            }
        }
    }


    /**
     * Posted to the default EventBus; a null subUser means "all" was picked.
     */
    public static class ChooseSubUserEvent {
        SubUser subUser;
        public ChooseSubUserEvent(SubUser subUser) {
            this.subUser = subUser;
        }
    }
}
