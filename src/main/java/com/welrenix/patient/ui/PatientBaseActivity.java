/*
 * Provides the shared base for the app's screens: it sets up a custom title bar with a back
 * button, owns the single loading dialog, gates screen launches on a valid login session and
 * forces a logout when the account is flagged. The loading-dialog methods are the hub:
 * fragment-facing helpers such as showLoadingDialog(), dismissDialog() and the Rx subscribers all
 * go through showLoadingDialog(boolean, String, OnCancelListener). A logout receiver is registered
 * in onResume and removed in onPause, so only the screen in the foreground reacts to the logout
 * broadcast. The activity also implements OnUIUtilsListener, so hosted fragments reach navigation,
 * colors, the patient and subscriptions through it.
 */
package com.welrenix.patient.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.OnUIUtilsListener;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.library.ui.BaseActivity;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.PatientSession;
import com.welrenix.patient.event.AccountStatusEvent;
import com.welrenix.patient.provider.DBHelper;
import com.welrenix.patient.utils.DialogUtils;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * app内activity基类; also an OnUIUtilsListener, so that the main version's fragments (the web page) can be hosted
 */
public class PatientBaseActivity extends BaseActivity implements OnUIUtilsListener {
    /**
     * Back button in the custom title bar; stays null unless onCreate inflated that bar, and
     * setBackIcon checks for that.
     */
    protected ImageView mImgBack;
    /**
     * The one loading dialog this screen owns; showing a new one replaces it, and hiding sets it
     * back to null.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Recreated on every onResume and unregistered on every onPause, so it is only registered
     * while the screen is in the foreground.
     */
    LogoutReceiver mLogoutReceiver;
    /**
     * Custom title text view; when it is null the setTitle overrides fall back to the platform
     * title.
     */
    protected TextView mTitleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom bar is only built for screens that are not full screen and that ask for a
		// back button; otherwise the default home icon and title are shown.
		if(!isFullScreen()) {
			ActionBar actionbar = getSupportActionBar();
			if(actionbar != null) {
				if(isShowBackButton()) {// 有返回键
					actionbar.setDisplayUseLogoEnabled(false);
					actionbar.setDisplayShowHomeEnabled(false);
					actionbar.setDisplayShowTitleEnabled(false);
					actionbar.setDisplayShowCustomEnabled(true);
					actionbar.setCustomView(R.layout.actionbar_title);
					mTitleView = (TextView)actionbar.getCustomView().findViewById(R.id.textView);
					mImgBack = (ImageView)actionbar.getCustomView().findViewById(R.id.img_menu_back);
					mImgBack.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// A subclass can take over the back tap by returning true from
							// onPrePressBackBtn; otherwise the normal back handling runs and the
							// screen is finished.
							boolean isHandle = onPrePressBackBtn();
							if(!isHandle) 
							{
								onBackPressed();
								finish();
							}
						}
					});
					// The title is copied into the custom view once here; later changes go through
					// the setTitle overrides.
					mTitleView.setText(getTitle());
				}
				else { // 无返回键
					actionbar.setDisplayShowHomeEnabled(true);
					actionbar.setDisplayShowTitleEnabled(true);
				}
			}
		}
	}
	
	public void setBackIcon(int res) {
		if(mImgBack != null) {
			mImgBack.setImageResource(res);
		}
	}
	
	protected boolean isFullScreen() {
	    return false;
	}
	
	@Override
	protected ProgressDialog showLoadingDialog(boolean show) {
	    return showLoadingDialog(show, null, null);
	}
	
	protected ProgressDialog showLoadingDialog(boolean show, DialogInterface.OnCancelListener onCancelListener) {
		return showLoadingDialog(show, null, onCancelListener);
	}
	
	protected ProgressDialog showLoadingDialog(boolean show, String text) {
	    return showLoadingDialog(show, text, null);
	}
	
    /**
     * Three cases: hiding when nothing is shown does nothing and returns null; hiding dismisses
     * the dialog and clears the field, so it also returns null; showing dismisses any visible
     * dialog first, so at most one is on screen, and the new one is returned.
     */
    protected ProgressDialog showLoadingDialog(boolean show, String text, DialogInterface.OnCancelListener onCancelListener) {
	    if(mLoadingDialog == null && show == false) {
	    }
	    else if(show == false) {
	        mLoadingDialog.dismiss();
	        mLoadingDialog = null;
	    }
	    else {
	        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
	            mLoadingDialog.dismiss();
	        }
	        mLoadingDialog = UIUtils.showProgressDialog(this, text);
	        mLoadingDialog.setOnCancelListener(onCancelListener);
	    }
	    return mLoadingDialog;
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // A dialog still showing when the activity is destroyed would be left attached to a dead
	    // window, so it is dismissed here.
	    if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
	        mLoadingDialog.dismiss();
	    }
	}
	
	/**
	 * 请求合法才启动后续Activity
	 */
	protected void startActivity(Class<? extends PatientBaseActivity> targetClass, boolean isNeedLogin) {
		// With a valid session the target opens directly; otherwise LoginActivity opens instead,
		// carrying the target's fully qualified class name under INTENT_ADDRESS.
		if(getSession().isValid()) {
			Intent intent = new Intent(this, targetClass);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("INTENT_ADDRESS", targetClass.getName());
			startActivity(intent);
		}
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	public PatientSession getSession() {
		return LocalSessionManager.getInstance().getSession();
	}

	@SuppressWarnings("deprecation")
    public void showTextDialog(int textRes, DialogInterface.OnClickListener oPositiveListener) {
        // Showing a dialog on a finishing activity can fail, so both variants skip the dialog in
        // that case.
        if(!isFinishing()) {
            Dialog dialog = new AlertDialog.Builder(this)
            .setMessage(textRes)
            .setPositiveButton("确认", oPositiveListener).create();
            // Not cancelable, so the confirm button is the only way to close it and its listener
            // always runs.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    
    @SuppressWarnings("deprecation")
    public void showTextDialog(int textRes) {
        if(!isFinishing()) {
            Dialog dialog = new AlertDialog.Builder(this)
            .setMessage(textRes)
            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int arg1) {
                    dialogInterface.cancel();
                }
            }).create();
            dialog.show();
        }
    }
    
    /**
     * Shows a short red-highlighted tip bar for about two seconds at the top of the screen.
     */
    protected void showScoreTip(String tipText, int addScore) {
        Resources resources = getResources();
        int height = resources.getDimensionPixelSize(R.dimen.tip_addscore_height);
        
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        
        // The colored span covers the score digits plus the two characters after them; for
        // "获得15积分" with addScore 15, start is 2 and end is 2 + 2 + 2 = 6, coloring "15积分".
        int start = tipText.indexOf(String.valueOf(addScore));
        int end = start + String.valueOf(addScore).length() + 2;
        SpannableString spannableString = new SpannableString(tipText);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setMinimumHeight(height);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int lr = resources.getDimensionPixelSize(R.dimen.common_padding);
        textView.setPadding(lr, 0, lr, 0);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_bg));
        
        Crouton crouton = Crouton.make(this, textView);
        Configuration configuration = new Configuration.Builder().setDuration(2000).build();
        crouton.setConfiguration(configuration);
        crouton.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver set there is the one removed here.
        unregisterReceiver(mLogoutReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLogoutReceiver = new LogoutReceiver();
        IntentFilter filter = new IntentFilter("com.welrenix.patient.logout");
        registerReceiver(mLogoutReceiver, filter);
    }
    
    
    class LogoutReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Tapping the button clears both databases, the stored session and all notifications,
            // finishes this screen and then ends the whole process with System.exit(0).
            DialogUtils.showMessageDialog(context, "对不起，您的设备已在别的地方登录", new Dialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DBHelper.clear(context);
                    com.welrenix.library.provider.DBHelper.clear(context);
                    LocalSessionManager.getInstance().remove();
                    NotificationManager notificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                    PatientBaseActivity.this.finish();
                    System.exit(0);
                }
            }).show();
        }
    }
    
    
    /**
     * 针对用户信息过期、账号修改等问题做处理
     */
    @Override
    protected void onUserCheckFailReceive(int errorCode, String strMsg) {
    	// Only acts for a logged-in user, a non-empty message and a screen that is not finishing;
    	// the local data is cleared before the dialog appears, and confirming it opens the login
    	// path of MainPagerActivity.
    	if(getSession().isValid() && !TextUtils.isEmpty(strMsg) && this.isFinishing() == false) {
    		logout();
    		DialogUtils.showMessageDialog(this, "用户信息过期需重新登录", true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MainPagerActivity.intent2HereLogin(PatientBaseActivity.this);
				}
			});
    	}
    }
    
    /**
     * Clears the same local data as the forced logout in LogoutReceiver, but keeps the process
     * running and posts AccountStatusEvent.LOGOUT on the default EventBus so subscribers can
     * update.
     */
    protected void logout() {
        DBHelper.clear(this);
        com.welrenix.library.provider.DBHelper.clear(this);
        LocalSessionManager.getInstance().remove();
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        EventBus.getDefault().post(AccountStatusEvent.LOGOUT);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sends the title to the custom bar when it exists, so callers don't need to know which
        // title bar the screen uses.
        if(mTitleView != null) {
            mTitleView.setText(title);
        }
        else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if(mTitleView != null) {
            mTitleView.setText(titleId);
        }
        else {
            super.setTitle(titleId);
        }
    }

    // ---- OnUIUtilsListener: what the main version's fragments ask of their host ----

    @Override
    public boolean isNetworkConnected() {
        return NetWorkUtils.isNetworkConnected(this);
    }

    @Override
    public void toOtherActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void toOtherActivity(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    @Override
    public void toOtherActivityWithAnim(Class<?> cls, int animType) {
        // Opens the activity through the plain toOtherActivity path.
        toOtherActivity(cls);
    }

    @Override
    public void toOtherActivityWithAnim(Class<?> cls, int requestCode, int animType) {
        toOtherActivity(cls, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T $(@IdRes int resId) {
        // The cast is unchecked, so asking for the wrong view type only fails with a
        // ClassCastException where the result is assigned.
        return (T) findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T $(View layoutView, @IdRes int resId) {
        return (T) layoutView.findViewById(resId);
    }

    @Override
    public int getCompactColor(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    @Override
    public void showError(Throwable restApiError) {
        // Shows only the throwable's message as a toast.
        showToast(restApiError.getMessage());
    }

    @Override
    public Dialog showLoadingDialog() {
        return showLoadingDialog(true);
    }

    @Override
    public void dismissDialog() {
        showLoadingDialog(false);
    }

    @Override
    public boolean isFastDoubleClick() {
        return UIUtils.isFastDoubleClick();
    }

    @Override
    public Patient getPatient() {
        return LocalSessionManager.getInstance().getPatient();
    }

    @Override
    public <T> Subscriber newSubscriberWithDialog(Action1<? super T> onNext) {
        // The dialog is shown before the subscriber exists; the subscriber from newSubscriber
        // dismisses it when the stream completes or fails.
        showLoadingDialog();
        return newSubscriber(onNext);
    }

    @Override
    public <T> Subscriber newSubscriber(final Action1<? super T> onNext) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
                // Dismissing is harmless when no dialog is showing, because
                // showLoadingDialog(false) does nothing while mLoadingDialog is null.
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                // On failure the dialog is dismissed first, then the error message is shown as a
                // toast.
                showError(e);
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        return onPrePressBackBtn();
    }

    CompositeSubscription mCompositeSubscription;

    @Override
    public CompositeSubscription getCompositeSubscription() {
        // Created lazily on first request, and the same instance is handed out on every later
        // call.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    @Override
    public void executeTransitionWithStartActivity(Intent intent) {
    }
}
