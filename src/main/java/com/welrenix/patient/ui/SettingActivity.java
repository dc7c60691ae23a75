/*
 * Settings screen for the signed-in patient, showing nickname, birth date, gender, app version and
 * a support phone number. The patient comes from an intent extra or is loaded from the user
 * center, and every click is ignored until it is present. Editing dialogs post EventBus events to
 * the onEventMainThread handlers, so the activity registers in onCreate and unregisters in
 * onDestroy. Each handler sends an update request answered by userupdateListener, which replaces
 * mPatient, saves it to the local session and notifies other screens. The screen also offers
 * logout or setting a password, an update check, and the about and agreement pages.
 */
package com.welrenix.patient.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.Session;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.network.NetConfig;
import com.welrenix.library.util.AsyncTaskUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.event.AccountStatusEvent;
import com.welrenix.patient.network.AppUpdateManager;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.MyQuestionHelper;
import com.welrenix.dududoctor.corelib.utils.CommonUtils;
import com.welrenix.patient.utils.DialogUtils;

import de.greenrobot.event.EventBus;

public class SettingActivity extends PatientBaseActivity implements View.OnClickListener {
	private static final String EXTRA_PATIENT = "EXTRA_PATIENT";
    public static void intent2Here(Context context) {
    	Intent intent = new Intent(context, SettingActivity.class);
    	context.startActivity(intent);
    }
    
    /**
     * Passing a patient lets onCreate bind it directly, with no network load.
     */
    public static void intent2Here(Context context, Patient patient) {
    	Intent intent = new Intent(context, SettingActivity.class);
    	intent.putExtra(EXTRA_PATIENT, patient);
    	context.startActivity(intent);
    }
    
    @InjectView(R.id.et_name) EditText mEtName;
    @InjectView(R.id.et_age) EditText mEtAge;
    @InjectView(R.id.chk_gender) CheckBox mChkGender;
    @InjectView(R.id.tv_version)TextView mTvVersion;
    @InjectView(R.id.view_version)View mViewVersion;
    @InjectView(R.id.btn_logout) Button mBtnLogout;
	@InjectView(R.id.tv_phone_num) TextView mTvPhoneNum;
    /**
     * Set while an update check is running so repeated taps start only one check; onUpdateReturned
     * clears it.
     */
    boolean mIsCheckUpdate;
    /**
     * When true, a successful logout toggles the network version and exits the app instead of
     * returning to the main pager.
     */
    boolean mIsLogoutExit;
    Patient mPatient;
    Session mSession;
    /**
     * Kept so the dialog's own click listener can dismiss it.
     */
    Dialog mConfirmDialog;

	/**
	 * Intent传入Patient对象时直接显示，否则从用户中心获取用户信息
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        // Registering before any dialog can open ensures the name, date and gender events reach
        // this activity.
        EventBus.getDefault().register(this);
        // Any extras at all select the extra path; otherwise the patient is fetched and bound in
        // mOnLoadPatientListener.
        if (getIntent().getExtras() != null) {
            mPatient = getIntent().getExtras().getParcelable(EXTRA_PATIENT);
            bindData();
        } else {
            showLoadingDialog(true);
            PatientRequestHandler.newInstance(this).getUserCenterInfo(getSession().mUserId, mOnLoadPatientListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindData() {
    	mEtName.setText(mPatient.NickName);
    	mEtAge.setText(mPatient.Age);
    	mChkGender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means gender 0 and unchecked means 1; a request goes out only when that
				// differs from the stored gender.
				int gender = isChecked ? 0 : 1;
				if (mPatient.Gender != gender) {
					showLoadingDialog(true);
					PatientRequestHandler.newInstance(SettingActivity.this).userUpdateGender(getSession().mUserId, gender, userupdateListener);
				}
				
			}
		});
    	mViewVersion.setOnClickListener(this);
    	// Set after the listener is attached; for a stored gender of 0 or 1 the state matches, so
    	// no request is sent.
    	mChkGender.setChecked(mPatient.Gender != 1);
		mEtName.setOnClickListener(this);
    	mEtAge.setOnClickListener(this);
    	findViewById(R.id.tv_about_us).setOnClickListener(this);
    	findViewById(R.id.tv_service_agreement).setOnClickListener(this);
    		final String version = DeviceUtils.getVersionName(this);
           mTvVersion.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        String id =  CommonUtils.getChannelId(SettingActivity.this);
                        // A long press appends an underscore and the channel id to the version
                        // name.
                        mTvVersion.setText(version+"_"+id);
                        return false;
                    }
                });
            mTvVersion.setText(version);
    	mSession = getSession();

		final String phone = getString(R.string.phone_num);
		mTvPhoneNum.setText(Html.fromHtml("<u>" + phone + "</u>"));
		mTvPhoneNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL with a tel URI opens the dialer with the number filled in, leaving
				// the user to place the call.
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});
        mBtnLogout.setOnClickListener(this);
        mViewVersion.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
        
    }

	@Override
    public void onClick(View v) {
    	// Guards every button until a patient is bound, since each case reads or updates it.
    	if (mPatient == null) {
    		return ;
    	}
		switch (v.getId()) {
		case R.id.et_name:{
			SetNameDialogFragment setNameDialogFragment = SetNameDialogFragment.newInstance(mPatient.NickName);
			setNameDialogFragment.show(getSupportFragmentManager(), SetNameDialogFragment.class.getSimpleName());
			break;
		}
		case R.id.et_age: {
			DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(mPatient.Age);
			datePickerFragment.show(getSupportFragmentManager(), DatePickerFragment.class.getSimpleName());
			break;
			}
		case R.id.tv_about_us:
            MyWebPageActivity.intent2Here(this, R.string.tip_about_us, NetConfig.DEBUG_BASE_URL + "notices/pro/ProductIntro.html");
			break;
		case R.id.tv_service_agreement:
			MyWebPageActivity.intent2Here(this, R.string.title_service_agreement, NetConfig.DEBUG_BASE_URL + "notices/pro/ServiceAgreement.html");
			break;
		case R.id.view_version:
			if (!mIsCheckUpdate) {
				mIsCheckUpdate = true;
                UIUtils.showToast(this, "正在检测...");
				AppUpdateManager.checkUpdate(this, onAppUpdateListener);
			}
			break;
        case R.id.btn_logout:
            // PasswordInitial 0 gives a normal logout; any other value asks the user to set a
            // password first.
            if (this.getSession().PasswordInitial==0){
                handleLogout();
            }else{
                handleModifyPwd();
            }

            break;
		default:
			break;
		}
	
	}

    /**
     * 退出登陆
     */
    private void handleLogout() {
        // Logout is requested only after the user confirms, with a loading dialog shown until
        // mLogoutListener replies.
        mConfirmDialog = DialogUtils.showMessageDialog(this, getString(R.string.popup_logout_content), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConfirmDialog.dismiss();
                showLoadingDialog(true);
                PatientRequestHandler.newInstance(SettingActivity.this).doLogout(getSession().mUserId, mLogoutListener);
            }
        });
    }

    private void handleModifyPwd() {
        final AlertDialog menuDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.tip_logout_temp_code))
                .setPositiveButton(R.string.btn_set_password,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(SettingActivity.this, ResetTempPassword2Activity.class);
                                // Starts the password screen with request code 1.
                                startActivityForResult(intent, 1);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.btn_cancel, null).create();
        menuDialog.show();
    }

    HttpSyncHandler.OnResponseListener<Patient> userupdateListener = new HttpSyncHandler.OnResponseListener<Patient>() {

		@Override
		public void onSuccess(ResponseResult<Patient> result) {
			showLoadingDialog(false);
			// A missing payload is treated like a failure, which only hides the loading dialog.
			if (result.mResultResponse == null) {
				onFailure(result);
			} else {
				mPatient = result.mResultResponse;
				EventBus.getDefault().post(new MainTabMeFragment.AccountNeedLoadEvent(-1));
                // 更改问答数据
				AsyncTaskUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						MyQuestionHelper questionHelper = new MyQuestionHelper(SettingActivity.this);
						questionHelper.update(mPatient);
						return null;
					}
					
				});
                // Saves the patient to the local session before broadcasting, so listeners read
                // the new values.
                LocalSessionManager.getInstance().save(mPatient);
                EventBus.getDefault().post(AccountStatusEvent.CHANGE_USERINGO);
				// Only a positive AddScore shows the score tip, and it also rebinds the views from
				// mPatient.
				if (mPatient.AddScore > 0) {
                    showAddScoreTip();
                    bindData();
                }
			}
			
		}

		@Override
		public void onFailure(ResponseResult<Patient> errorResult) {
			showLoadingDialog(false);
		}
	};
	
	private HttpSyncHandler.OnResponseListener<Patient> mOnLoadPatientListener = new HttpSyncHandler.OnResponseListener<Patient>() {

		@Override
		public void onSuccess(ResponseResult<Patient> result) {
			showLoadingDialog(false);
			// Binds only when ErrorCode is 0; otherwise mPatient stays null and clicks remain
			// ignored.
			if (result.ErrorCode == 0) {
				mPatient = result.mResultResponse;
				bindData();
			}
		}

		@Override
		public void onFailure(ResponseResult<Patient> errorResult) {
			showLoadingDialog(false);
            showToast(R.string.error_load_fail);
		}
	};
	
	HttpSyncHandler.OnResponseListener<Boolean> mLogoutListener = new HttpSyncHandler.OnResponseListener<Boolean>() {
		
		@Override
		public void onSuccess(ResponseResult<Boolean> result) {
			// Local logout runs on any successful reply, whatever the Boolean payload is.
			logout();
			if (! mIsLogoutExit) {
				MainPagerActivity.intent2Here(SettingActivity.this, 0);
			} else {
                showToast("切换成功,请珍惜");
                LocalConfig.toggleNetVersion();
                MainPagerActivity.intent2HereExit(SettingActivity.this);
            }
			finish();
		}
		
		@Override
		public void onFailure(ResponseResult<Boolean> errorResult) {
			showLoadingDialog(false);
			UIUtils.showToast(SettingActivity.this, R.string.error_logout);
		}
	};
	
	AppUpdateManager.OnAppUpdateListener onAppUpdateListener = new AppUpdateManager.OnAppUpdateListener() {
		
		@Override
		public void onUpdateReturned(int updateStatus) {
			// Clears the guard first, so a new check can start even if the activity is finishing.
			mIsCheckUpdate = false;
			if (! isFinishing()) {
				switch (updateStatus) {
				// Status 1 reports that the app is current; no other status shows a toast here.
				case 1:
					UIUtils.showToast(SettingActivity.this, "已经是最新版本了");
					break;
				}
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if(item.getItemId() == R.id.action_feedback){
            MeiQiaDelegateActivity.intent2Here(this);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * For example, a chosen gender of 0 checks the box, and its listener then sends the update.
	 */
	public void onEventMainThread(GenderPickerDialogFragment.ChooseGenderEvent chooseGenderEvent) {
		if (mPatient.Gender != chooseGenderEvent.mGender) {
			// The gender shows as the checkbox's state; its listener sends the update.
			mChkGender.setChecked(chooseGenderEvent.mGender != 1);
		}
	}

    public void onEventMainThread(SetNameDialogFragment.SetNameEvent setNameEvent) {
        // The name field is updated right away, before the server confirms; the request is skipped
        // when the name is unchanged.
        if (!mPatient.NickName.equals(setNameEvent.mNewName)) {
            mEtName.setText(setNameEvent.mNewName);
            showLoadingDialog(true);
            PatientRequestHandler.newInstance(SettingActivity.this).userUpdateNickName(getSession().mUserId, setNameEvent.mNewName, userupdateListener);
        }
    }

    public void onEventMainThread(DatePickerFragment.ChooseDateEvent chooseDateEvent) {
        // Age holds the date string; the same pattern applies, with no request when the date is
        // unchanged.
        if (!mPatient.Age.equals(chooseDateEvent.mDate)) {
            mEtAge.setText(chooseDateEvent.mDate);
            showLoadingDialog(true);
            PatientRequestHandler.newInstance(SettingActivity.this).userUpdateAge(getSession().mUserId, chooseDateEvent.mDate, userupdateListener);
        }
    }

    private void showAddScoreTip() {
        int score = mPatient.AddScore;
        // The score is formatted into the success message, then shown with showScoreTip.
        String text = getString(R.string.upload_head_img_success, score);
        showScoreTip(text, score);
    }


}
