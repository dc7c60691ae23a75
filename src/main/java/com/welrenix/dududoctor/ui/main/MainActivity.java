/*
 * Hosts the app's main screen: a toolbar, a side drawer holding MainMenuListFragment and a content
 * area holding MainTopicFragment. onCreate wires the toolbar and drawer toggle, adds both
 * fragments on a fresh start and registers with EventBus, and onDestroy unregisters. Launch
 * intents from both onCreate and onNewIntent pass through handlerIntent, which may jump straight
 * into the question-submission flow. EventBus events refresh the menu badge or send the user to
 * the token-error screen. A static once-a-day "user alive" request runs when the screen is
 * created.
 */
package com.welrenix.dududoctor.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.LocalConfig;
import com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.utils.AppUpdateManager;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.user.ui.TokenErrorActivity;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.utils.HXBadgeUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends DuduDoctorBaseActivity implements MainMenuListFragment.OnMainMenuListener {
    /**
     * Marker event with no data; when posted on the default EventBus while this activity is
     * registered, onEvent(LogoutEvent) opens TokenErrorActivity.
     */
    public static class LogoutEvent{

    }
    /**
     * Marker event; receiving it makes onEvent recompute whether the badge image is shown.
     */
    public static class BadgeChangeEvent {

    }
    /**
     * Builds a launch intent flagged with "mIsClickHuanXinPush" = true, so handlerIntent starts
     * SubmitQuestionCheckActivity.submitQuestion when this intent arrives.
     */
    public static Intent generateIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("mIsClickHuanXinPush", true);
        return intent;
    }

    Toolbar mToolbar;
    DrawerLayout mDrawerLayout;

    ImageView mBadgeImageView;
    private boolean mIsClickHuanXinPush;//是否点击通知栏消息跳转到主页，true:是/false:不是

    private MainMenuListFragment mMainMenuListFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer);
        // A transparent scrim leaves the content behind an open drawer undimmed.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mBadgeImageView = (ImageView) findViewById(R.id.img_badge);
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        // Writes each toolbar child view to the log at error level; it has no effect on layout.
        for (int i = 0; i < mToolbar.getChildCount(); i++) {
            Logger.e(mToolbar.getChildAt(i).toString());
        }
        setup();
        // After recreation the FragmentManager restores both fragments itself, so adding them only
        // on a fresh start avoids duplicate copies in each container.
        if (savedInstanceState == null) {

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_menu_container, new MainMenuListFragment(), "MainMenuListFragment")
                    .commit();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_content_container, new MainTopicFragment())
                    .commit();
        }
        // Must stay paired with the unregister in onDestroy; while registered, the onEvent methods
        // receive BadgeChangeEvent and LogoutEvent.
        EventBus.getDefault().register(this);
        DuduDoctorApplication.getInstance().mIsMainPageOpened = true;

        handlerIntent(getIntent());
        // Called with the session's user id; a userId of 0 makes userAliveLog do nothing.
        userAliveLog(getApplicationContext(), DuduDoctorApplication.getSession().userId);

    }
    private static final String KEY_USER_ALIVE = "record_user_alive_time";
    /**
     * Sends at most one alive report per 24 hours, tracked by a timestamp in LocalConfig. Example:
     * last report at T, call at T+23h skips, call at T+24h sends; with no stored value (0) the
     * first call always sends.
     */
    public static void userAliveLog(Context context, int userId){
        if(userId != 0){
            long lastUpdateTime = LocalConfig.getLong(KEY_USER_ALIVE, 0);
            ///最近一次请求时间+一天时间 <=  当前时间
            if(DateUtils.DAY_IN_MILLIS + lastUpdateTime <= System.currentTimeMillis()){
                // The timestamp is saved before the request is made, so a failed request is not
                // retried until another full day has passed.
                LocalConfig.putLong(KEY_USER_ALIVE, System.currentTimeMillis());
                DuduDoctorRequestHandler.newInstance(context).userAliveLog(userId, new Callback<RestApiResponse<NullResult>>() {
                    @Override
                    public void success(RestApiResponse<NullResult> nullResultRestApiResponse, Response response) {
                        Logger.d("记录日活");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.d("记录日活失败");

                    }
                });

            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs the update check on every resume, not just on first creation.
        AppUpdateManager.newInstance(this).checkUpdate();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setup() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer);
        setSupportActionBar(toolbar);
        // The toggle links the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
        				toolbar, R.string.app_name, R.string.app_name);
        actionBarDrawerToggle.syncState();
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Stops the drawer's child views from taking focus.
        drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Installs the toggle as the drawer listener so opening and closing the drawer update the
        // toolbar icon.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
    }

    private MainMenuListFragment getMainMenuListFragment() {
        if (mMainMenuListFragment == null) {
            mMainMenuListFragment = (MainMenuListFragment) getSupportFragmentManager().findFragmentByTag("mMainMenuListFragment");
        }
        return mMainMenuListFragment;
    }

    @Override
	protected boolean isShowNavigationButton() {
		return false;
	}

	@Override
	protected boolean onPrePressNavigationButton(boolean isHome) {
		// When isHome is false, the press goes to the two-press exit and is reported as handled;
		// home presses are left to the base class.
		boolean isHandled = false;
		if (!isHome){
			exit();
			isHandled = true;
		} else {
		    isHandled = super.onPrePressNavigationButton(isHome);
		}
		return isHandled;
	}
	//quit only when pressed twice within two seconds
	public void exit(){
		// Two presses within 2000 ms quit the process. Example: press at 10000 ms shows the toast
		// and stores 10000; press at 11500 (gap 1500) exits; press at 12500 instead (gap 2500)
		// shows the toast again and restarts the window.
		if ((System.currentTimeMillis()-mExitTime) > 2000){
			Toast.makeText(getApplicationContext(), getString(R.string.tip_quit_app), Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			System.exit(0);
		}
	}

	/**
	 * Time of the last press that showed the quit toast; 0 means no press yet.
	 */
	long mExitTime = 0;
    @Override 
    public void onMainMenuItemClicked() {
        // Closes the drawer 600 ms after a menu item is chosen, through a runnable posted on the
        // drawer view.
        mDrawerLayout.postDelayed(new Runnable() {
            @Override public void run() {
                mDrawerLayout.closeDrawers();
            }
        }, 600);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Also checks intents delivered to an existing instance, so a notification tap while this
        // screen is open still starts the question flow.
        handlerIntent(intent);
    }

    private void handlerIntent(Intent intent) {
        // Only acts when the extra is present and true; a null intent or a missing extra does
        // nothing.
        if(intent != null && intent.getBooleanExtra("mIsClickHuanXinPush", false)){//如果是点击通知栏跳转到主页
            SubmitQuestionCheckActivity.submitQuestion(this, true);
        }
    }
    public void onEvent(BadgeChangeEvent event) {
        initBadgeImageView();
    }
    public void onEvent(LogoutEvent event) {
        TokenErrorActivity.toHere(this);
    }
    private void initBadgeImageView() {
        boolean hasService = HXBadgeUtil.isCustomServiceShowBadge(this);
        boolean hasRecord = LocalConfig.getBool("咨询记录", false);
        // The badge is shown if either the customer-service badge check or the stored "咨询记录" flag
        // is true, and hidden only when both are false.
        mBadgeImageView.setVisibility(hasService || hasRecord? View.VISIBLE : View.GONE);
    }
}
