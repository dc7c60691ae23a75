/*
 * Shows the signed-in patient's profile tab: avatar, nickname, points, balance, coupons, doctor
 * count and unread counts. initViews binds the views, wires clicks and registers on the default
 * EventBus. showData fetches user-center info when nothing is loaded or a refresh is flagged, and
 * the response listener hands the Patient to bindData, which fills the views and posts the
 * combined unread count. A new avatar, from the camera or the photo chooser, is previewed rotated,
 * compressed in PhotoPackTask and uploaded. The upload listener saves the returned patient,
 * notifies other screens and forces a reload; EventBus events update coupons, clear the screen on
 * logout or rebind a pushed patient.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.entity.UserUpdateParam;
import com.welrenix.patient.event.AccountStatusEvent;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.MyQuestionHelper;
import com.welrenix.library.util.AsyncTaskUtils;
import com.welrenix.patient.utils.DialogUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * The fragment is its own click listener for every tappable row, so onClick dispatches on the view
 * id.
 */
public class MainTabMeFragment extends BaseMainFragment implements View.OnClickListener {

	
    public MainTabMeFragment()
    {
    }
    
    /**
     * menuPos is stored under "ARG_PARAM_POS" in the arguments bundle, which Android keeps when it
     * re-creates the fragment.
     */
    public static MainTabMeFragment newInstance(int menuPos) {
    	MainTabMeFragment fragment = new MainTabMeFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_PARAM_POS", menuPos);
        
        fragment.setArguments(args);
        return fragment;
    }

    @Override
	public int getFragResId() {
		// Every id in the @InjectView fields below must exist in this layout, or injection throws.
		return R.layout.fragment_maintab_me;
	}
    
    @InjectView(R.id.img_head) CircleImageView mImgHead;
    @InjectView(R.id.view_head_bg) View mViewHeadBg;
    @InjectView(R.id.tv_username) TextView mTvUsername;
    @InjectView(R.id.tv_banlance) TextView mTvMymoney;
    @InjectView(R.id.tv_coupon) TextView mTvCoupon;
    @InjectView(R.id.tv_mypoints) TextView mTvMypoints;
    /**
     * Same id as the field above, so both fields hold the one points TextView; bindData and the
     * logout handler write through this one.
     */
    @InjectView(R.id.tv_mypoints) TextView mTvMyPoints;
    @InjectView(R.id.progressBar) ProgressBar mProgressBar;
    @InjectView(R.id.view_banlance) RelativeLayout mViewBanlance;
    @InjectView(R.id.view_coupon) RelativeLayout mViewCoupon;
    @InjectView(R.id.view_points) RelativeLayout mViewPoints;
    @InjectView(R.id.tv_mydoctor) TextView mTvMydoctor;
    @InjectView(R.id.view_mydoctor) RelativeLayout mViewMydoctor;
    @InjectView(R.id.tv_mydoctor_unread) TextView mTvMydoctorUnread;
    @InjectView(R.id.tv_mydoctor_title) TextView mTvMydoctorTitle;
    @InjectView(R.id.tv_message_unread) TextView mTvMsgUnread;
    @InjectView(R.id.view_message) RelativeLayout mViewMsg;
    @InjectView(R.id.view_add_img) View mViewAddImg;
    
    private String[] mGenderArray;
    /**
     * Latest avatar preview; replaced by a rotated copy when the image reports a positive degree.
     */
    private Bitmap mBitmap;
    /**
     * Edge length in pixels used to decode the avatar preview, read from a dimension in initViews.
     */
    int mHeadSize;
    /**
     * Path of the captured or chosen image. A non-empty value makes onActivityResult start the
     * upload, and PhotoPackTask reads it when it runs.
     */
    String mImgPath;
    /**
     * Last loaded patient. Null means nothing is loaded: clicks and the settings item do nothing,
     * and showData fetches.
     */
    Patient mPatient;
    
	@Override
	public void initViews(View rootView, Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
		// fragment.
		setHasOptionsMenu(true);

		// The fields are null until injection, so this must come before any listener is set.
		ButterKnife.inject(this, rootView);
		
		mViewBanlance.setOnClickListener(this);
		mViewCoupon.setOnClickListener(this);
		mViewMydoctor.setOnClickListener(this);
		mViewPoints.setOnClickListener(this);
		mViewAddImg.setOnClickListener(this);
		mImgHead.setOnClickListener(this);
		mViewMsg.setOnClickListener(this);
		
		// The view's width and height are 0 until the first layout pass, so the background is cut
		// after layout. The listener removes itself so the bitmap is made only once.
		ViewTreeObserver viewTreeObserver = mViewHeadBg.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override 
			public void onGlobalLayout() {
				Bitmap bitmap = ImageUtils.cutPicture(getActivity(), R.drawable.bg_profile, mViewHeadBg.getWidth(), mViewHeadBg.getHeight());
				mViewHeadBg.setBackgroundDrawable(new BitmapDrawable(bitmap));
				mViewHeadBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		mHeadSize = getResources().getDimensionPixelSize(R.dimen.imghead_biggest_size);
		// Pairs with unregister in onDestroy; the onEventMainThread methods receive events only
		// while registered.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected void showData() {
		super.showData();
		// request server
		if (mPatient == null || mIsNeedRefresh) {
			mIsNeedRefresh = false;
			mProgressBar.setVisibility(View.VISIBLE);
			PatientRequestHandler.newInstance(getActivity()).getUserCenterInfo(getSession().mUserId, mOnLoadPatientListener);
		}
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Acts only when the host pager shows item 3; otherwise the menu is left unchanged.
		// menu.clear drops existing items before this tab's menu is inflated.
		if (((MainPagerActivity)getActivity()).mPager.getCurrentItem() == 3)
		{
			super.onCreateOptionsMenu(menu, inflater);
			menu.clear();
			inflater.inflate(R.menu.main_tab_me, menu);
			setTitle(getTitle());
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_settings) {
        	// Settings opens only once a patient is loaded; the item is still passed to super.
        	if (mPatient != null)
        		SettingActivity.intent2Here(getActivity(), mPatient);
        }
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onLogout() {
		super.onLogout();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without unregistering, the bus would keep delivering events to a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Stores the patient, seeds mUpdateParam with the session's user id and token plus the
	 * patient's age, gender and nickname, then fills every view.
	 */
	private void bindData(Patient patient) {
		mPatient = patient;
		mUpdateParam = new UserUpdateParam(getSession().mUserId, getSession().mUserToken);
		mUpdateParam.Age = patient.Age;
		mUpdateParam.Gender = patient.Gender;
		mUpdateParam.NickName = patient.NickName;
		mImgHead.setOnClickListener(this);
		mGenderArray = getResources().getStringArray(R.array.gender);
		mTvUsername.setText(mPatient.NickName);
		mTvMyPoints.setText(String.valueOf(mPatient.Score));
		AsyncImageLoader.load(mPatient.getRightHeadUrl(), mImgHead, R.drawable.user_avator_default);
		// Money is divided by 100 before formatting; for example, 12345 shows as 123.45 through
		// the my_banlance_value string.
		float money = ((float)mPatient.Money)/100f;
		mTvMymoney.setText(getString(R.string.my_banlance_value, money));
		mTvCoupon.setText(mPatient.CouponSum+"");
		mTvMydoctor.setText(""+mPatient.TotalDoctorQuantity);
		mTvMydoctorUnread.setText(""+mPatient.ValidDoctorQuantity);
		// A badge shows only when its count is above zero; at 0 it is GONE and takes no space.
		mTvMydoctorUnread.setVisibility(mPatient.ValidDoctorQuantity>0?View.VISIBLE:View.GONE);
		mTvMsgUnread.setText(""+mPatient.NoticeNum);
		mTvMsgUnread.setVisibility(mPatient.NoticeNum>0?View.VISIBLE:View.GONE);
		
		// Posts the doctor and message counts summed, e.g. 2 + 3 = 5, as a
		// MainPagerActivity.MyUnreadNeedRefreshEvent.
		EventBus.getDefault().post(new MainPagerActivity.MyUnreadNeedRefreshEvent(mPatient.ValidDoctorQuantity+mPatient.NoticeNum));
	}
	
    private HttpSyncHandler.OnResponseListener<Patient> mOnLoadPatientListener = new HttpSyncHandler.OnResponseListener<Patient>() {

		@Override
		public void onSuccess(ResponseResult<Patient> result) {
			// The spinner shown by showData is hidden on every server reply, whatever the code.
			mProgressBar.setVisibility(View.GONE);
			// ErrorCode 0 is success; only then is the patient bound.
			if(result.ErrorCode == 0)
				bindData(result.mResultResponse);
			else
			{
				if (result.ErrorCode == 1) // user check failed
				{
					// The pager is moved to item 0 before the activity handles the failed check.
					getMyActivity().mPager.setCurrentItem(0);
					getMyActivity().onUserCheckFailReceive(result.ErrorCode, result.ErrorMessage);
				}
				else
					UIUtils.showToast(getActivity(), result.ErrorMessage);
			}
		}

		@Override
		public void onFailure(ResponseResult<Patient> errorResult) {
			// Transport failure shows a generic load-error toast; mPatient is left as it was.
			mProgressBar.setVisibility(View.GONE);
			UIUtils.showToast(getActivity(), R.string.error_load_fail);
		}
    };

    /**
     * Posted by other code and handled below; a null patient is ignored.
     */
    public static class PatientUpdateEvent {
    	Patient patient;
    }

	/**
	 * The handler reacts only to the event's arrival; value is not read.
	 */
	public static class AccountNeedLoadEvent {
		public AccountNeedLoadEvent(int value) {
			this.value = value;
		}
		int value;
	}

	public void onEventMainThread(AccountNeedLoadEvent accountNeedLoadEvent) {
		// The flag makes showData fetch even when a patient is already loaded.
		mIsNeedRefresh = true;
		showData();
	}
	
	UserUpdateParam mUpdateParam;

	@Override
	public String getTitle() {
		return getString(R.string.main_tab_my);
	}

	@Override
	public void onClick(View v) {
		// Every click, the avatar's included, is ignored until a patient is loaded.
		if (mPatient != null)
		{
			Intent intent;
			switch (v.getId()) {
			case R.id.view_banlance:
				MyAccountActivity.intent2Here(getActivity(), mPatient);
				break;
			case R.id.view_coupon:
				intent = new Intent(getActivity(), CouponsActivity.class);
				startActivity(intent);
				break;
			case R.id.view_points:
				MyPointsActivity.intent2Here(getActivity(), mPatient);
				break;
			case R.id.view_mydoctor:
				intent = new Intent(getActivity(), MyDoctorListActivity.class);
				startActivity(intent);
				break;
			case R.id.view_message:
				intent = new Intent(getActivity(), MyMsgListActivity.class);
				startActivity(intent);
				break;
			// Both the add-image view and the avatar open the photo chooser. External storage is
			// checked before the dialog opens and again when an option is picked, since it may be
			// unmounted in between.
			case R.id.view_add_img:
			case R.id.img_head:
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					UIUtils.showToast(getActivity(), R.string.error_no_media);
				} else {
					PhotoChooseDialogFragment fragment = new PhotoChooseDialogFragment();
					fragment.setOnItemClickedListener(new PhotoChooseDialogFragment.OnItemClickedListener() {
						@Override
						public void onItemClicked(int action) {
							if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
							{
								UIUtils.showToast(getMyActivity(), R.string.error_no_media);
								return;
							}
							switch (action) {
							case 0: // take photo
								// openCamera gets this fragment and request code 1; its returned
								// path becomes mImgPath, which onActivityResult then uploads.
								mImgPath = CameraUtils.openCamera(MainTabMeFragment.this, getActivity(), 1);
								break;
							case 1: // choose local photo
								ChoosePhotoListActivity.intent2Here(getActivity(), false, 1);
								break;
							}
						}
						
					});
					fragment.show(getActivity().getSupportFragmentManager(), "PhotoChooseDialogFragment");
				}
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. A non-empty mImgPath starts the upload; an empty one gives a
		// failure toast unless the activity is finishing.
		if (resultCode == Activity.RESULT_OK)
		{
			if (!TextUtils.isEmpty(mImgPath)) {
				uploadCameraImg();
			} else {
				if(!getMyActivity().isFinishing())
				{
					Toast.makeText(getActivity(), R.string.tip_choose_image_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Decodes the image at mHeadSize square and rotates it by the degree read from the file, e.g.
	 * 90 turns it a quarter turn; 0 leaves it as decoded. It then shows the preview, opens the
	 * loading dialog and starts compression.
	 */
	private void uploadCameraImg() {
		mBitmap = ImageUtils.getBitmapFromPath(mImgPath, mHeadSize, mHeadSize);
		int degree = ImageUtils.readPictureDegree(mImgPath);
		if (degree > 0) {
			Matrix m = new Matrix();
			m.setRotate(degree);
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, false);
		}
		mImgHead.setImageBitmap(mBitmap);
		getMyActivity().showLoadingDialog(true);
		new PhotoPackTask().execute();
	}
	
	/**
	 * Compression runs off the main thread. The task reads mImgPath when it runs, so that field
	 * must still hold the image path.
	 */
	class PhotoPackTask extends AsyncTask<String, String, String> {  
		  
        public PhotoPackTask() {  
        }  
  
        @Override  
        protected void onPreExecute() {  
            super.onPreExecute();  
        }  
  
        @Override  
        protected String doInBackground(String... params) {
            // The returned string is what userUpdateHead receives; null means no result.
            String imgPath = ImageUtils.compressBitmap(mImgPath, 450, 450, 60);
            return imgPath;
        }  
         
        @Override  
        protected void onProgressUpdate(String... progress) {
  
        }  
         
        @Override  
        protected void onPostExecute(String result) {
        	// A null result means compression produced nothing. The user is told, and no upload is
        	// sent.
        	if(result == null)
        	{
        		Toast.makeText(getActivity(), R.string.error_pack_failed, Toast.LENGTH_LONG).show();
        		getMyActivity().showLoadingDialog(false);
        		return;
        	}
        	// On success the loading dialog stays open; mOnUpdatePatientListener closes it.
        	PatientRequestHandler.newInstance(getActivity()).userUpdateHead(getSession().mUserId, result, mOnUpdatePatientListener);
        }  
    }
	
	@Override
	protected void handleOnNewIntent(Intent intent) {
		super.handleOnNewIntent(intent);
		// Nothing happens when the intent carries no photo list.
		ArrayList<LocalPhotoItem> mChooseItems = intent.getParcelableArrayListExtra("INTENT_KEY_LOCALITEMS");
		if (mChooseItems != null) {
			int degree;
			int minsize = getResources().getDimensionPixelSize(R.dimen.imghead_biggest_size);
			// Only the first chosen item is used; the steps then match uploadCameraImg.
			mImgPath = mChooseItems.get(0).path;
			degree = ImageUtils.readPictureDegree(mImgPath);
			mBitmap = ImageUtils.getBitmapFromPath(mImgPath, minsize, minsize);
			if (degree > 0) {
				Matrix m = new Matrix();
				m.setRotate(degree);
				mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, false);
			}
			mImgHead.setImageBitmap(mBitmap);
			getMyActivity().showLoadingDialog(true);
			new PhotoPackTask().execute();
		}
	}
	
	private void handleLogout() {
		// Confirming dismisses the prompt, opens a loading dialog and sends the logout request.
		mConfirmDialog = DialogUtils.showMessageDialog(getActivity(), getString(R.string.popup_logout_content), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mConfirmDialog.dismiss();
				mLoadingDialog = UIUtils.showLoadingDialog(getActivity());
				PatientRequestHandler.newInstance(getActivity()).doLogout(getSession().mUserId, mLogoutListener);
			}
		});
	}
	Dialog mConfirmDialog, mLoadingDialog;

	/**
	 * Closes the loading dialog on either outcome; it makes no other change.
	 */
	HttpSyncHandler.OnResponseListener<Boolean> mLogoutListener = new HttpSyncHandler.OnResponseListener<Boolean>() 
	{
		
		@Override
		public void onSuccess(ResponseResult<Boolean> result) {
			mLoadingDialog.dismiss();
		}
		
		@Override
		public void onFailure(ResponseResult<Boolean> errorResult) {
			mLoadingDialog.dismiss();
		}
	};
	
	public void onEventMainThread(CouponsActivity.CouponsEvent couponsEvent)
	{
		// Updates the coupon count from CouponsActivity without a server reload.
		mTvCoupon.setText(String.valueOf(couponsEvent.couponsCount));
	}
	
	public void onEventMainThread(final AccountStatusEvent accountStatusEvent)
	{
		// On LOGOUT the patient is cleared, so clicks are ignored and the next showData fetches;
		// other statuses are ignored.
		if (accountStatusEvent == AccountStatusEvent.LOGOUT)
		{
			mPatient = null;
			mImgHead.setOnClickListener(this);
			mTvUsername.setText(null);
			mTvMyPoints.setText(null);
			mImgHead.setImageResource(R.drawable.user_avator_default);
			mTvMymoney.setText(null);
			mTvCoupon.setText("");
			mTvMydoctor.setText("");
		}
	}

	boolean mIsNeedRefresh;
	public void onEventMainThread(PatientUpdateEvent patientUpdateEvent)
	{
		// A null patient is ignored; otherwise bindData also re-posts the unread count.
		if (patientUpdateEvent.patient != null)
		{
			mPatient = patientUpdateEvent.patient;
			bindData(mPatient);
		}
	}

	private HttpSyncHandler.OnResponseListener<Patient> mOnUpdatePatientListener = new HttpSyncHandler.OnResponseListener<Patient>() {
		
		@Override
		public void onSuccess(ResponseResult<Patient> result) {
			// The loading dialog is closed first, for every outcome.
			getMyActivity().showLoadingDialog(false);
			// A successful reply with no patient body goes to the failure path.
			if (result.mResultResponse == null) {
				this.onFailure(result);
			}
			else
			{
				mPatient = result.mResultResponse;
				// The patient is written through MyQuestionHelper on a background task, so the
				// main thread does not wait.
				AsyncTaskUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						MyQuestionHelper helper = new MyQuestionHelper(getActivity());
						helper.update(mPatient);
						return null;
					}
				});
				// Saves the patient locally and announces the change before showing any points
				// tip.
				LocalSessionManager.getInstance().save(mPatient);
				EventBus.getDefault().post(AccountStatusEvent.CHANGE_USERINGO);
				if (mPatient.AddScore > 0)
					showAddScoreTip();
				// Forces showData to fetch again so every count reflects the new account.
				mIsNeedRefresh = true;
				showData();
			}
		}
		
		// The points earned fill the upload_head_img_success string; with AddScore 5, both the
		// text and the number 5 go to showScoreTip.
		private void showAddScoreTip() {
			int addscore = mPatient.AddScore;
			String title = getString(R.string.upload_head_img_success, addscore);
			getMyActivity().showScoreTip(title, addscore);
		}

		@Override
		public void onFailure(ResponseResult<Patient> errorResult) {
			getMyActivity().showLoadingDialog(false);
			// The progress bar is hidden too, since onSuccess can route here.
			mProgressBar.setVisibility(View.GONE);
			UIUtils.showToast(getActivity(), R.string.error_load_fail);
		}
	};

}
