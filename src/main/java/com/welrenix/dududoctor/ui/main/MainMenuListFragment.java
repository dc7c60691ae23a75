/*
 * Shows the main menu as a RecyclerView of fixed entries and runs the action of the tapped entry,
 * such as opening a web page, opening an activity, or confirming and then logging out. Actions
 * that need a session first start the phone validation screen for a result. Once that screen
 * returns RESULT_OK, onActivityResult reruns the same action, chosen by its request code. The exit
 * entry is present only while a session exists: onStart and a successful validation append it, and
 * logout removes it. initBadge copies stored flags into red badges on the record and service
 * entries, and EventBus handlers and clearBadge call it after they change those flags.
 */
package com.welrenix.dududoctor.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.chat.EMChatManager;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity;
import com.welrenix.dududoctor.entity.DuibaResponse;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.receiver.DuduDoctorPushReceiver;
import com.welrenix.dududoctor.ui.ValidatePhoneActivity;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.utils.IntentUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.NotificationUtils;
import com.welrenix.dududoctor.huanxin.ui.CustomerServiceActivity;
import com.welrenix.dududoctor.corelib.utils.HXBadgeUtil;
import com.welrenix.dududoctor.huanxin.ui.HXLoginHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 主菜单
 */
public class MainMenuListFragment extends BaseFragment {

    /**
     * Host activity. It is set in onAttach, cleared in onDetach, and told about every menu tap.
     */
    private OnMainMenuListener mListener;
    /**
     * Each code ties a validation prompt to the action that onActivityResult resumes, so the
     * values must stay distinct.
     */
    private static final int REQUEST_CODE_RECORD = 1;
    private static final int REQUEST_CODE_COUPON = 2;
    private static final int REQUEST_CODE_RECOMMEND = 3;
    private static final int REQUEST_CODE_DUIBA = 4;
	private static final int REQUEST_CODE_SERVICE = 5;


	/**
	 * Each label is the row text and the key that onClick and getMenuItem match on. RECORD and
	 * SERVICE are also LocalConfig keys for badge flags, so changing a value changes all of these
	 * uses.
	 */
	public interface MenuItem{
        String RECORD = "咨询记录";
        String COUPON = "我的优惠券";
        String RECOMMEND = "推荐有奖";
        String DUIBA = "积分商城";
		String SERVICE = "在线客服";
        String EXIT = "退出登录";
        String ABOUT = "关于嘟嘟";
    }

	@Bind(R.id.recylerview)
    RecyclerView mRecylerview;

	private MenuAdapter mAdapter;
    OnMainMenuListener mOnMainMenuListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_menu_list, container, false);
		// Binding must come before settup, because settup reads mRecylerview.
		ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		settup();
		return view;
	}


    @Override
    public void onDestroy() {
        super.onDestroy();
		EventBus.getDefault().unregister(this);
    }

	private void settup() {
		mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new MenuAdapter();
		mRecylerview.setAdapter(mAdapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Adds the exit entry when a session already exists. addExitItem ignores repeats, so every
		// onStart can call it.
		if(DuduDoctorApplication.getSession().isValid())
			mAdapter.addExitItem();
		initBadge();

	}

	/**
	 * Reads the service badge from HXBadgeUtil and the record badge from LocalConfig. It writes
	 * both into the adapter, refreshes and posts BadgeChangeEvent only if either value differs.
	 * For example, stored record true with adapter false gives one refresh and one event, while
	 * matching flags post nothing. getMenuItem cannot return null here because the adapter
	 * constructor builds both entries.
	 */
	private void initBadge(){
		boolean isLocalHasService = HXBadgeUtil.isCustomServiceShowBadge(getContext());
		boolean isLocalHasRecord = LocalConfig.getBool(MenuItem.RECORD, false);

		if(mAdapter.getMenuItem(MenuItem.SERVICE).isShowBadge != isLocalHasService || mAdapter.getMenuItem(MenuItem.RECORD).isShowBadge != isLocalHasRecord){
			mAdapter.getMenuItem(MenuItem.SERVICE).isShowBadge = isLocalHasService;
			mAdapter.getMenuItem(MenuItem.RECORD).isShowBadge = isLocalHasRecord;
			mAdapter.notifyDataSetChanged();
			EventBus.getDefault().post(new MainActivity.BadgeChangeEvent());
		}
	}

	private void gotoDuiba() {
		// Without a session, a successful validation comes back through REQUEST_CODE_DUIBA and
		// calls this method again.
		if(!DuduDoctorApplication.getSession().isValid()) {
			startActivityForResult(ValidatePhoneActivity.getIntent(getContext()), REQUEST_CODE_DUIBA);
		}
		else {
			showLoadingDialog();
			// The URL is requested for the session's user id, and both callbacks dismiss the
			// loading dialog.
			DuduDoctorRequestHandler.newInstance(getActivity()).getDuibaLoginUrl(DuduDoctorApplication.getSession().userId, new Callback<RestApiResponse<DuibaResponse>>() {
				@Override
				public void success(RestApiResponse<DuibaResponse> result, Response response) {
					dismissDialog();
					DuibaResponse webUrlResult = result == null?null:result.Result;
					// The checks short-circuit, so webUrlResult is read only after isResultNull
					// passes. Any failed check sends the response to ResultHandler instead of
					// opening the page.
					if (RestApiResponse.isStatusOk(result) && !RestApiResponse.isResultNull(result) && !TextUtils.isEmpty(webUrlResult.DuiBaUrl)) {
						IntentUtils.toDuiBa(getActivity(), webUrlResult);
					} else {
						ResultHandler.handleError(getActivity(), result);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					dismissDialog();
					ResultHandler.handleError(getActivity(), error);
				}
			});
		}
	}

	private void gotoAboutDudu() {
		HashMap<String, String> params = new HashMap<>();
		params.put("system", "1");
		// If the version lookup throws, the version parameter is left out and the page still opens
		// with only the system parameter.
		try {
			params.put("version", ""+DeviceUtils.getVersionName(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String duduUrl = NetWorkUtils.appendParametersWithUrl(NetConfig.BusinessUrl.ABOUT, params);
		WebpageActivity.intent2Here(getContext(), "关于嘟嘟", duduUrl);
	}

	private void gotoRecommendPage() {
        if(!DuduDoctorApplication.getSession().isValid()){
			startActivityForResult(ValidatePhoneActivity.getIntent(getActivity()), REQUEST_CODE_RECOMMEND);
        } else {
			String url = NetWorkUtils.appendParametersForAuthUrl(getContext(), NetConfig.BusinessUrl.RECOMMEND, null);
			WebpageActivity.intent2Here(getContext(), "推荐有奖", url);
        }
    }

    private void gotoCouponPage() {
        if (!DuduDoctorApplication.getSession().isValid()) {
			startActivityForResult(ValidatePhoneActivity.getIntent(getActivity()), REQUEST_CODE_COUPON);
        } else {
    		String url = NetWorkUtils.appendParametersForAuthUrl(getContext(), NetConfig.BusinessUrl.COUPON, null);
			WebpageActivity.intent2Here(getContext(), "我的优惠券", url);
        }
    }

    private void gotoRecordPage() {
        if (!DuduDoctorApplication.getSession().isValid()) {
			startActivityForResult(ValidatePhoneActivity.getIntent(getContext()), REQUEST_CODE_RECORD);
        } else {
			startActivity(QuestionRecordActivity.generateIntent(getActivity(), 0));
        }
    }

	/**
	 * Static variant that needs no fragment. It returns the validation intent when there is no
	 * session, otherwise a web page intent for the RECORD URL. The caller starts it and must
	 * handle any validation result itself.
	 */
	public static Intent getRecordPageIntent(Context context) {
		Intent intent;
		if (!DuduDoctorApplication.getSession().isValid()) {
			intent = ValidatePhoneActivity.getIntent(context);
		} else {
			String url = NetWorkUtils.appendParametersForAuthUrl2(context, NetConfig.BusinessUrl.RECORD, null);
			intent = WebpageActivity.generateIntent(context, "咨询记录", url);
		}
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result counts as a finished validation, so the exit entry is added before the
		// pending action reruns. Each goto method checks the session again and prompts again if it
		// is still invalid. Other result codes drop the pending action.
		if(resultCode == Activity.RESULT_OK){
			mAdapter.addExitItem();
			if(requestCode == REQUEST_CODE_COUPON){
				gotoCouponPage();
			} else if(requestCode == REQUEST_CODE_RECORD){
				gotoRecordPage();
			} else if(requestCode == REQUEST_CODE_RECOMMEND){
				gotoRecommendPage();
			} else if(requestCode == REQUEST_CODE_DUIBA){
				gotoDuiba();
			}else if(requestCode == REQUEST_CODE_SERVICE){
				meiqia();
			}
		}
	}

	private void meiqia() {
		if(!DuduDoctorApplication.getSession().isValid()){
			startActivityForResult(ValidatePhoneActivity.getIntent(getActivity()), REQUEST_CODE_SERVICE);
		} else {
			// CustomerServiceActivity opens only from the login success callback. The host must be
			// a DuduDoctorBaseActivity, or the cast throws ClassCastException.
			new HXLoginHelper((DuduDoctorBaseActivity) getActivity()).loginHuanXin(new HXLoginHelper.OnLoginSuccessListener() {
				@Override
				public void onHXLoginSuccess() {
					toOtherActivity(CustomerServiceActivity.class);
				}
			});
		}
	}

    private void exitApp(){

		DuduDoctorApplication instance = DuduDoctorApplication.getInstance();
        int userId = DuduDoctorApplication.getSession().userId;
	    showLoadingDialog();
	    // On success the server's ErrorMessage is shown, or the default text when the body is
	    // null, and the local logout follows. On failure only a toast appears and the session is
	    // kept.
	    DuduDoctorRequestHandler.newInstance(getContext()).userLoginOut(new Callback<RestApiResponse<Patient>>() {
		    @Override
		    public void success(RestApiResponse<Patient> doctorRestApiResponse, Response response) {
			    dismissDialog();
			    showToast(doctorRestApiResponse != null ? doctorRestApiResponse.ErrorMessage : "退出成功");
			    logout();
		    }

		    @Override
		    public void failure(RetrofitError error) {
			    dismissDialog();
				showToast("退出失败");
		    }
	    });
    }

	/**
	 * Clears patient and session, drops the exit entry, and clears both badges and their
	 * notifications through clearBadge(null). It then logs out of EMChatManager.
	 */
	private void logout(){
		DuduDoctorApplication.clearPatient();
		DuduDoctorApplication.clearSession();
		mAdapter.removeExitItem();
		clearBadge(null);
		EMChatManager.getInstance().logout();
	}

	/**
	 * Handles a LogoutEvent posted elsewhere. As a plain onEvent method, EventBus calls it on the
	 * posting thread.
	 */
	public void onEvent(LogoutEvent logoutEvent){
		logout();
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnMainMenuListener, or attaching throws.
        if (context instanceof OnMainMenuListener) {
			mListener = (OnMainMenuListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
		mListener = null;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	/**
	 * Holds six fixed entries in constructor order. While a session exists, an exit entry is
	 * appended after them.
	 */
	private class MenuAdapter extends RecyclerView.Adapter<MenuAdapterViewHolder>{
		private ArrayList<MenuItemData> itemDatas ;
        public MenuAdapter(){
            itemDatas = new ArrayList<>();
			itemDatas.add(new MenuItemData(R.drawable.ic_record, MenuItem.RECORD));
			itemDatas.add(new MenuItemData(R.drawable.ic_coupon, MenuItem.COUPON));
			itemDatas.add(new MenuItemData(R.drawable.ic_score, MenuItem.DUIBA));
			itemDatas.add(new MenuItemData(R.drawable.ic_recommend, MenuItem.RECOMMEND));
			itemDatas.add(new MenuItemData(R.drawable.ic_online_service, MenuItem.SERVICE));
			itemDatas.add(new MenuItemData(R.drawable.ic_about_dudu2, MenuItem.ABOUT));
        }

		/**
		 * Linear search by label that returns the first match, or null when no entry has that
		 * label.
		 */
		public MenuItemData getMenuItem(String itemText){
			for (MenuItemData itemData:itemDatas) {
				if(itemData.text.equals(itemText))
					return itemData;
			}
			return null;
		}

		@Override
		public MenuAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_main_menu, parent, false);
			return new MenuAdapterViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(MenuAdapterViewHolder holder, int position) {
			MenuItemData itemData = itemDatas.get(position);
			holder.bindData(itemData);
		}

		@Override
		public int getItemCount() {
			return itemDatas.size();
		}

        /**
         * Checks only the last entry, because this method is the only place that adds the exit
         * entry and it appends at the end. Repeated calls therefore add it once.
         */
        public void addExitItem(){
			if(itemDatas.get(itemDatas.size() - 1).text.equals(MenuItem.EXIT))
				return;
			itemDatas.add(new MenuItemData(R.drawable.ic_exit, MenuItem.EXIT));
			notifyDataSetChanged();
        }

        public void removeExitItem(){
			// Removes the first exit entry found and stops. With none present, the list is
			// unchanged and no refresh happens.
			for(int i=0; i < itemDatas.size(); i++){
				if(itemDatas.get(i).text.equals(MenuItem.EXIT)){
					itemDatas.remove(i);
					notifyDataSetChanged();
					break;
				}
			}
        }
	}

	private class MenuAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView textView;
		MenuItemData menuItemData;
		public MenuAdapterViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.tv_menu_text);
			// Clicks are taken on the text view, not on the whole row.
			textView.setOnClickListener(this);
		}

		public void bindData(MenuItemData itemData){
			menuItemData = itemData;
			textView.setText(itemData.text);
			// A drawable id of 0 means no right drawable, so the red circle appears only while
			// isShowBadge is set.
			int rightDrawableId = itemData.isShowBadge?R.drawable.red_circle:0;
			textView.setCompoundDrawablesWithIntrinsicBounds(itemData.itemIcon, 0, rightDrawableId, 0);
		}

		@Override
		public void onClick(View v) {
			String itemText = menuItemData.text;
			if(itemText.equals(MenuItem.RECORD)) {
				gotoRecordPage();
			} else if(itemText.equals(MenuItem.COUPON)) {
                gotoCouponPage();
            }else if(itemText.equals(MenuItem.RECOMMEND)){
				gotoRecommendPage();
            }else if(itemText.equals(MenuItem.DUIBA)){
				gotoDuiba();
            } else if(itemText.equals(MenuItem.SERVICE)) {
                meiqia();
            }else if(itemText.equals(MenuItem.ABOUT)){
				gotoAboutDudu();
            } else if(itemText.equals(MenuItem.EXIT)) {
				// The quit array supplies the dialog's texts, so it needs at least three entries.
				// exitApp runs only when the listener reports which equal to 1.
				final String[] e = getResources().getStringArray(R.array.dialog_quit);
                DialogUtils.showCustomDialogV2(getActivity(), e[0], null, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, e[1], e[2], true, new DialogUtils.OnConfirmListener() {
				@Override
				public void onConfirmClick(Dialog dialog, int req, int which) {
					if (which == 1) {
						exitApp();
					}
				}
			}, 0);
            }
			// The host is told about every tap, including a tap on the exit entry before its
			// dialog is answered.
			if(mListener != null){
				mListener.onMainMenuItemClicked();
			}

			// 点击时清除红点状态
			if((itemText.equals(MenuItem.RECORD) || itemText.equals(MenuItem.SERVICE)) ){
				// clearBadge runs only while the badge is shown, so taps on rows without a badge
				// leave stored state alone.
				if(menuItemData.isShowBadge)
					clearBadge(itemText);
			}
		}
	}

	/**
	 * Mutable row model. isShowBadge starts false and only initBadge sets it.
	 */
	private class MenuItemData{
		@DrawableRes
		public int itemIcon;
		public String text;
		public boolean isShowBadge;
		public MenuItemData(int id,String text){
			itemIcon = id;
			this.text = text;
		}

		@Override
		public boolean equals(Object o) {
			if(o == null){
				return false;
			}
			MenuItemData otherMenuItemData = (MenuItemData) o;
			return text.equals(otherMenuItemData.text);
		}
	}

	public interface OnMainMenuListener{
        void onMainMenuItemClicked();
    }

	/**
	 * A null or empty label clears both badges, their stored flags and their notifications, as
	 * logout needs. Any other label clears only its own LocalConfig flag and notification, and
	 * every label other than RECORD takes the service type. initBadge then syncs the adapter
	 * again.
	 */
	private void clearBadge(String itemText){
		// 咨询记录的通知类型为8，在线客服为6
		if(TextUtils.isEmpty(itemText)){
			HXBadgeUtil.removeConversationBadgeState(getContext());
			HXBadgeUtil.removeCustomServiceBadgeState(getContext());
			LocalConfig.putBool(MenuItem.SERVICE, false);
			LocalConfig.putBool(MenuItem.RECORD, false);
            NotificationUtils.clearNofication(getActivity(), DuduDoctorPushReceiver.getNotifyId(8, null));
			NotificationUtils.clearNofication(getActivity(), DuduDoctorPushReceiver.getNotifyId(6, null));
		} else {
			LocalConfig.putBool(itemText, false);
			int notificationType = itemText.equals(MenuItem.RECORD)? 8 : 6;
			NotificationUtils.clearNofication(getActivity(), DuduDoctorPushReceiver.getNotifyId(notificationType, null));
		}
		initBadge();
	}

	public static class LogoutEvent{
		
	}

	public static class OnCustomServiceEvent {
	}

	/**
	 * Runs on the main thread. It stores the service badge state and then syncs again, so the
	 * SERVICE row can show the badge.
	 */
	public void onEventMainThread(OnCustomServiceEvent loginSuccessEvent) {
		HXBadgeUtil.saveCustomServiceBadgeState(getContext());
		initBadge();
	}

	/**
	 * Sets the record badge flag in LocalConfig and syncs again. EventBus calls this on the
	 * posting thread.
	 */
	public void onEvent(DuduDoctorPushReceiver.QuestionDiagnoseEvent event){
		LocalConfig.putBool(MenuItem.RECORD, true);
		initBadge();
	}
}
