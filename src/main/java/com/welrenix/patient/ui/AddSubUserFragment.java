/*
 * Lists the sub-user types from R.array.subuser_list. Once a type is picked, the list is hidden
 * and AddSubUser2View collects the name, age and gender, which are then submitted as a
 * SubUserParam through PatientRequestHandler. The newInstance arguments say whether a self entry
 * already exists, which dims and blocks the "自己" row, and which nicknames are taken, which the
 * done handler rejects. On a non-null response the fragment stores the sub-user with SubUserHelper
 * and updates the session for a primary entry. It then posts AddSubUserSuccessEvent on EventBus
 * and leaves it to the host activity to react. mLoadingDialog is created just before the request
 * and dismissed in both callbacks.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.LoadStatusView;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.entity.SubUserParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.SubUserHelper;
import com.welrenix.patient.view.AddSubUser2View;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AddSubUserFragment extends Fragment implements HttpSyncHandler.OnResponseListener<SubUser> {
	private final static String ARG_SUBUSERTYPE = "ARG_SUBUSERTYPE";
	private final static String EXTRA_ISEXISTSSELF = "EXTRA_ISEXISTSSELF";
	private final static String EXTRA_SUBUSERS = "EXTRA_SUBUSERS";
	private static final int LOADER_TAG = 112001;
	
	View mAddSuser1View;
	AddSubUser2View mAddSubuser2View;

	boolean mIsExistsSelf;
	ArrayList<String> mSubuserList;
	ListView mListView;
	SubUserAdapter mAdapter;


	LoadStatusView mLoadStatusView;
	Dialog mLoadingDialog;

	TextView mTvTitle;
	/**
	 * Both arguments are read back in onCreateView; a null list is allowed and simply disables the
	 * duplicate-name check.
	 */
	public static AddSubUserFragment newInstance(ArrayList<String> subuserList, boolean isExistsSelf) {
		AddSubUserFragment fragment = new AddSubUserFragment();
		Bundle args = new Bundle();
		args.putBoolean(EXTRA_ISEXISTSSELF, isExistsSelf);
		args.putStringArrayList(EXTRA_SUBUSERS, subuserList);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Maps the known type literals to their icons and any other value to ic_circle_other; username
	 * must not be null because equals is called on it.
	 */
	public static int getUserIcon(String username)
	{
		return
		username.equals("自己") ? R.drawable.ic_circle_my
				: username.equals("宝宝") ? R.drawable.ic_circle_baby
				: username.equals("老婆") ? R.drawable.ic_circle_wife
				: username.equals("老公") ? R.drawable.ic_circle_husband
				: username.equals("爸爸") ? R.drawable.ic_circle_dad
				: username.equals("妈妈") ? R.drawable.ic_circle_mother
				: R.drawable.ic_circle_other;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_addsubuser_dialog, container, false);


		mListView = (ListView) rootView.findViewById(R.id.listview_department);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id here is the position, because SubUserAdapter.getItemId returns the
				// position.
				String userName = mAdapter.getItem((int) id);
				// When a self entry already exists, the "自己" row does nothing on tap; getView uses
				// the same condition to dim that row.
				boolean isShowAddedBtn = (mIsExistsSelf && "自己".equals(userName));
				if (!isShowAddedBtn) {
					mAdapter.choosedSubUser = userName;
					// Moves to step two: the type list is hidden, and the chosen type is kept in
					// the adapter so the done handler can read it later.
					mAddSuser1View.setVisibility(View.INVISIBLE);
					mAddSubuser2View.show(mAdapter.choosedSubUser);
				}
			}
		});

		// The arguments are read after the listener is set; this works because the listener reads
		// these fields only when a click happens.
		mIsExistsSelf = getArguments().getBoolean(EXTRA_ISEXISTSSELF);
		mSubuserList = getArguments().getStringArrayList(EXTRA_SUBUSERS);

		mLoadStatusView= (LoadStatusView)rootView.findViewById(android.R.id.empty);
		mAdapter = new SubUserAdapter();
		mListView.setAdapter(mAdapter);
		mLoadStatusView.setVisibility(View.GONE);



		mAddSubuser2View =  (AddSubUser2View)rootView.findViewById(R.id.view_add_2);
		// Back returns to the type list; choosedSubUser is kept until another row is tapped.
		mAddSubuser2View.setOnBackBtnClickListener(new AddSubUser2View.OnBackBtnClickListener() {
			@Override
			public void onBackBtnClicked() {
				mAddSuser1View.setVisibility(View.VISIBLE);
				mAddSubuser2View.hide();
			}
		});

		mAddSubuser2View.setOnDoneBtnClickListener(new AddSubUser2View.OnDoneBtnClickListener() {
			@Override
			public void onDoneBtnClicked(String subName, String age, int gender) {
				// Exact match against the existing nicknames; a null or empty list skips the
				// check.
				if (null != mSubuserList && mSubuserList.size() > 0 && mSubuserList.contains(subName)) {
					UIUtils.showToast(getActivity(), R.string.error_nickname_exists);
				} else {
					mLoadingDialog = UIUtils.showLoadingDialog(getActivity());
					SubUserParam mParam = new SubUserParam();
					// Only the "自己" type produces a primary entry; the chosen type string is also
					// sent as SubType.
					mParam.IsPrimary = "自己".equals(mAdapter.choosedSubUser) ? 1 : 0;
					mParam.SubAge = age;
					mParam.SubGender = gender;
					mParam.SubNickName = subName;
					mParam.SubType = mAdapter.choosedSubUser;
					// The host activity must be a PatientBaseActivity, or this cast throws.
					mParam.UserId = ((PatientBaseActivity)getActivity()).getSession().mUserId;
					PatientRequestHandler.newInstance(getActivity()).submitSubUserInfo(mParam, AddSubUserFragment.this);
				}
			}
		});

		mTvTitle = (TextView)rootView.findViewById(R.id.tv_title);
		mTvTitle.setText("选择");
		// Assigned last, but it is only used inside click listeners, which cannot fire before
		// onCreateView returns.
		mAddSuser1View = rootView.findViewById(R.id.view_add_1);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	/**
	 * mLoadingDialog is always set here, because the request that leads to this callback is sent
	 * only after the done handler creates it.
	 */
	@Override
	public void onSuccess(ResponseResult<SubUser> result) {
		SubUser subUser = result.mResultResponse;
		if(subUser == null)
		{
			onFailure(null);
		}else
		{
			SubUserHelper subUserHelper = new SubUserHelper(getActivity());
			subUserHelper.insertSubUser(subUser);
			mLoadingDialog.dismiss();
			if(subUser.IsPrimary == 1)
			{
				LocalSessionManager.getInstance().change(subUser.SubAge, "", subUser.SubGender);
			}
			// The screen is not closed here; the host activity receives the event in
			// onEventMainThread and closes itself.
			EventBus.getDefault().post(new AddSubUserSuccessEvent(subUser));
		}
	}
	@Override
	public void onFailure(ResponseResult<SubUser> errorResult) {
		mLoadingDialog.dismiss();
		UIUtils.showToast(getActivity(), R.string.error_submit);
	}


	/**
	 * One row per type string; choosedSubUser holds the type tapped last and is read by the done
	 * handler.
	 */
	private class SubUserAdapter extends BaseAdapter{
		String choosedSubUser;
		/**
		 * The field initializer calls getResources, so the adapter must be created while the
		 * fragment is attached, as it is in onCreateView.
		 */
		String[] subusers = getResources().getStringArray(R.array.subuser_list);
		@Override
		public int getCount() {
			return subusers.length;
		}

		@Override
		public String getItem(int position) {
			return subusers[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (null == convertView) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_choose_add_subuser_item, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String userName = getItem(position);
			viewHolder.tvUserName.setText(userName);
			viewHolder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(getUserIcon(userName), 0, 0, 0);
			// The already-added self row is shown at half alpha on API 11 and above, gets the
			// "added" marker, and uses a plain white background instead of the pressed-state
			// selector.
			boolean isShowAddedBtn = (mIsExistsSelf && userName.equals("自己"));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				viewHolder.tvUserName.setAlpha(isShowAddedBtn ? 0.5F :1.0F);
			}
			viewHolder.selfAddedView.setVisibility(isShowAddedBtn ? View.VISIBLE: View.GONE);
			convertView.setBackgroundResource(isShowAddedBtn ? R.color.white : R.drawable.white_gray_selector);
			return convertView;
		}

		private class ViewHolder
		{
			TextView tvUserName;
			View selfAddedView;
			public ViewHolder(View itemView)
			{
				tvUserName = (TextView) itemView.findViewById(R.id.tv_username);
				selfAddedView = itemView.findViewById(R.id.tv_added_self);
			}
		}
	}
	/**
	 * Carries the stored sub-user to subscribers; the host activity reacts only when addedSubUser
	 * is not null.
	 */
	public static class AddSubUserSuccessEvent
	{
		SubUser addedSubUser;

		public AddSubUserSuccessEvent(SubUser addedSubUser) {
			this.addedSubUser = addedSubUser;
		}
	}
}
