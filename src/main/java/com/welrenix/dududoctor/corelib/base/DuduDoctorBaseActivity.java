/*
 * Base activity that sets up an optional toolbar and up button, reports push-notification launches
 * and Umeng sessions, and listens for in-app push broadcasts from onCreate until onDestroy. It
 * also implements the OnUIUtilsListener helpers. The back key, the system back press and the home
 * button all go through onPreBackPressed and then onPrePressNavigationButton, so a subclass can
 * take them over. Every startActivity and startActivityForResult overload, and finish, applies a
 * transition chosen by the PARAM_ANIMATION_TYPE extra, unless the target class lies outside the
 * app's package. A shared loading dialog and a lazily created CompositeSubscription are tied to
 * the Rx subscribers built by generateSubscriber and are cleaned up in finish and onDestroy.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.FinishUiEvent;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.PushData;
import com.welrenix.dududoctor.corelib.entity.PushDataReceiver;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.retrofit.RestApiException;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.StatusBarHelper;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.GlobalToast;

import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DuduDoctorBaseActivity extends AppCompatActivity implements OnUIUtilsListener, PushDataReceiver.OnPushDataListener {
    /**
     * The single loading dialog for this activity; showLoadingDialog reuses it while it is
     * showing, and dismissDialog and finish close it.
     */
    private Dialog mLoadingDialog;

    protected Toolbar toolbar;
    /**
     * Static, so one timestamp is shared by every instance of this class and its subclasses, and
     * the double-click guard spans activities.
     */
    private static long lastClickTime;//双击事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses return their toolbar here; with null the theme's action bar, if any, stays in
        // place and the toolbar field stays null.
        toolbar = supportToolBar();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // 设置Navigation按钮是否显示
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(isShowNavigationButton());
        }
        if ("".equals("dev")) {
        }

        /**
         * 统计推送信息
         */
        Intent intent = getIntent();
        if (intent!=null){
            // A launch intent that carries this extra counts as opened from a push, and its value
            // is sent as the "title" of a PushMessageEnter event.
            String title = intent.getStringExtra("com.welrenix.dududoctor.utils.pushkey");
            if (title != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("title", title);
                UmengEventHandler.submitEvent(DuduDoctorBaseActivity.this, "PushMessageEnter", params );
            }
        }

        if (isShowLightStatusBar()) {
            StatusBarHelper.statusBarLightMode(this);
        }

        // 应用内推送数据: 由onPushDataReceived接收, onDestroy中反注册
        mPushDataReceiver = new PushDataReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mPushDataReceiver,
                new IntentFilter(PushDataReceiver.PUSH_RECEIVER_ACTION));
    }

    private PushDataReceiver mPushDataReceiver;

    /**
     * Defaults to true, so every subclass gets light status bar mode unless it overrides this to
     * return false.
     */
    protected boolean isShowLightStatusBar(){
        return true;
    }

    /**
     * 设置Toolbar,默认返回null
     * @return
     */
    protected Toolbar supportToolBar(){
        return null;
    }

    /**
     * 设置是否显示Actionbar上的返回图标
     * @return 默认是显示
     */
    protected boolean isShowNavigationButton(){
        return true;
    }


    /**
     * 设置窗口背景颜色
     * @param colorResId
     */
    protected final void setWindowBackground(@ColorRes int colorResId){
        // ContextCompat.getDrawable on a color resource yields a ColorDrawable, which becomes the
        // window background.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, colorResId));
    }

    /**
     * 设置ActionBar背景颜色
     * @param colorResId
     */
    @SuppressWarnings("unused")
    protected final void setActionBarBackground(@ColorRes int colorResId){
        // This needs an action bar, from supportToolBar or from the theme, to exist before it is
        // called.
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, colorResId));
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on release: the subclass gets the first chance with isHome
        // false, and if it declines the activity finishes right here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean handled = onPreBackPressed(false);
            if (handled) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button passes isHome true; when unhandled the activity finishes and the
            // event is consumed, and when handled the event falls through to super.
            boolean isHandled = onPreBackPressed(true);
            if (isHandled == false) {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!onPreBackPressed(false)) {
            super.onBackPressed();
        }
    }

    /**
     * Stays null until getCompositeSubscription first creates it, which is why onDestroy checks
     * for null.
     */
    private CompositeSubscription mCompositeSubscription;


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCompositeSubscription != null) {
            // clear unsubscribes everything added so far, so pending requests stop delivering to a
            // destroyed activity.
            mCompositeSubscription.clear();
        }
        // This pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushDataReceiver);

        if ("".equals("dev")) {
        }
    }

    public void setNavigationIcon(Drawable drawable) {
        // Both overloads need supportToolBar to have returned a toolbar; otherwise the toolbar
        // field is null.
        toolbar.setNavigationIcon(drawable);
    }

    public void setNavigationIcon(int id) {
        toolbar.setNavigationIcon(id);
    }

    @SuppressWarnings("unused")
    protected boolean isFullScreen() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking runs in pairs across onResume and onPause, and subclasses can
        // turn it off through isMobclickEnable.
        if (isMobclickEnable()) {
            MobclickAgent.onResume(this);
        }
        if ("".equals("dev")) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isMobclickEnable()) {
            MobclickAgent.onPause(this);
        }
    }

    @SuppressWarnings("unused")
    protected boolean isMobclickEnable() {
        return true;
    }


    /**
     * Empty hook that receives in-app pushes delivered through mPushDataReceiver; subclasses
     * override it to act on them.
     */
    @Override
    public void onPushDataReceived(PushData pushData) {

    }

    /**
     * UI相关的方法
     */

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
        Intent intent = new Intent(this, cls);
        // appendAnimation stores animType as an extra, and the overridden startActivity reads it
        // back to pick the transition.
        intent = appendAnimation(intent, animType);
        startActivity(intent);
    }


    @Override
    public void toOtherActivityWithAnim(Class<?> cls, int requestCode, int animType) {
        Intent intent = new Intent(this, cls);
        intent = appendAnimation(intent, animType);
        startActivityForResult(intent, requestCode);
    }


    @Override
    public int getCompactColor(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    @Override
    public void showToast(int resId) {
        GlobalToast.showToast(this, resId);
    }

    @Override
    public void showToast(String text) {
        GlobalToast.showToast(this, text);
    }

    @Override
    public void showError(Throwable restApiError) {
        ResultHandler.handleError(this, restApiError);
    }

    @Override
    public Dialog showLoadingDialog() {
        // A dialog that is still showing is returned as is, so repeated calls don't stack dialogs;
        // a dismissed one is replaced with a fresh dialog.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            return mLoadingDialog;
        }
        mLoadingDialog = UIUtils.showLoadingDialog(this);
        return mLoadingDialog;
    }

    @Override
    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    /**
     * The dialog is shown as soon as the subscriber is built, not when it subscribes. Completion
     * and error both close it, error also shows a toast (RestApiException.ErrorMessage, or else
     * the throwable's message), and onNext only forwards each item.
     */
    protected <T> Subscriber generateSubscriber(boolean isShowDialog, final Action1<? super T> onNext){
        if (isShowDialog) {
            showLoadingDialog();
        }
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
                // Only one dialog exists, so any subscriber that completes dismisses it, whichever
                // subscriber opened it.
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                if(e instanceof RestApiException){
                    showToast(((RestApiException) e).ErrorMessage);
                }else{
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }

    @Override
    public boolean isFastDoubleClick() {
        // For example, with the last accepted click at 10,000 ms, a click at 10,600 gives 600,
        // which returns true and keeps 10,000. A click at 11,100 gives 1,100, which returns false
        // and stores 11,100. A zero or negative gap counts as a new click.
        long time = System.currentTimeMillis();
        long timeD = time - DuduDoctorBaseActivity.lastClickTime;
        if ( 0 < timeD && timeD < 1000 ) {
            return true;
        }
        DuduDoctorBaseActivity.lastClickTime = time;
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // super runs first because overridePendingTransition takes effect only when called right
        // after the activity is started.
        super.startActivityForResult(intent, requestCode);
        filterTransitionWhenStartActivity(intent);
    }

    /**
     * 启动activity的同时动态加载过渡动画
     * @param intent
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        filterTransitionWhenStartActivity(intent);
    }

    /**
     * 启动activity的同时动态加载过渡动画
     * @param intent
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        filterTransitionWhenStartActivity(intent);
    }

    private void filterTransitionWhenStartActivity(Intent intent){
        // Targets outside the app keep the system's default transition.
        if (!filterThirdPartyForAnimation(intent)) {
            executeTransitionWithStartActivity(intent);
        }
    }

    /**
     * 启动activity的同时动态加载过渡动画
     * @param intent
     */
    @Override
    public void executeTransitionWithStartActivity(Intent intent){
        // Type 1 slides the new screen up. A missing extra reads as 0 and, like any value other
        // than 1 or -1, slides it in from the right.
        int animationType = intent.getIntExtra(PARAM_ANIMATION_TYPE, 0);
        if (1 == animationType) {
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        } else if (-1 == animationType) {
            overridePendingTransition(-1, -1);
        } else {
            overridePendingTransition(R.anim.slide_right_in, R.anim.stay);
        }
    }


    /**
     * 映射过渡动画参数类型
     */
    public static final String PARAM_ANIMATION_TYPE = "param_animation_type";

    /**
     * A null intent is replaced with a new empty one, so callers must use the returned intent.
     */
    public static Intent appendAnimation(Intent intent, int animationType) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra(PARAM_ANIMATION_TYPE, animationType);
        return intent;
    }

    /**
     * @param resId
     * @param <T>
     * @return
     */
    @Override
    public <T extends View> T $(@IdRes int resId) {
        // This is an unchecked cast: if T doesn't match the view's real type, the
        // ClassCastException appears at the caller's assignment.
        return (T) findViewById(resId);
    }

    @Override
    public <T extends View> T $(View layoutView, @IdRes int resId) {
        // The search covers only layoutView and its descendants, not the whole activity.
        return layoutView.findViewById(resId);
    }

    /**
     * 判断Intent目标类有没有包含项目包名,有则处理动画,无则不处理
     * @param intent
     * @return true,包名不是来自项目
     */
    private boolean filterThirdPartyForAnimation(Intent intent){
        String target = getTargetClassNameFromIntent(intent);
        // Returns true only for a non-empty class name outside "com.welrenix.dududoctor". A null
        // or empty target counts as the app's own.
        return !TextUtils.isEmpty(target) && !target.startsWith("com.welrenix.dududoctor");
    }

    @Override
    public void finish() {
        super.finish();

        // Closes the loading dialog so it doesn't outlive the finishing activity.
        dismissDialog();

        Intent intent = getIntent();
        // The extra on the intent that launched this activity picks an exit that mirrors its
        // entry: type 1 slides out, while -1 and other values are handled as in
        // executeTransitionWithStartActivity.
        if (!filterThirdPartyForAnimation(intent)) {
            int animationType = intent.getIntExtra(PARAM_ANIMATION_TYPE, 0);
            if (1 == animationType) {
                overridePendingTransition(R.anim.stay, R.anim.slide_in_out);
            } else if (-1 == animationType) {

                overridePendingTransition(-1, -1);
            } else {
                overridePendingTransition(R.anim.stay, R.anim.slide_out_to_right);
            }
        }
    }

    private String getTargetClassNameFromIntent(Intent intent) {
        ComponentName componentName = intent.getComponent();
        // Intents that carry only an action have no component, so they give null here.
        return componentName == null ? null : componentName.getClassName();
    }


    @Override
    public Patient getPatient() {
        // Reads the patient from the LocalPrivateConfig singleton, not from any state in the
        // activity.
        return LocalPrivateConfig.getInstance().getPatient();
    }

    @Override
    public <T> Subscriber newSubscriberWithDialog(Action1<? super T> onNext) {
        return generateSubscriber(true, onNext);
    }

    @Override
    public <T> Subscriber newSubscriber(Action1<? super T> onNext) {
        return generateSubscriber(false, onNext);
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        // The back key, the system back press and the home button all meet here; returning true
        // stops the activity from closing.
        return onPrePressNavigationButton(isHome);
    }

    /**
     * 按返回键 (isHome 为 false) 或导航按钮 (true) 时先交给子类, 返回 true 表示已处理, 不再关闭页面
     */
    protected boolean onPrePressNavigationButton(boolean isHome) {
        return false;
    }




    @Override
    public CompositeSubscription getCompositeSubscription() {
        // Created on first use. Subscriptions added to it are unsubscribed in onDestroy, and the
        // composite can still be used after clear.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    /**
     * EventBus通知结束Activity
     * @param event
     */
    public void onEventMainThread(FinishUiEvent event) {
        // Handler for finish events delivered on the main thread.
        Logger.e("DEBUG", "----- " + event.clazz + " === " + getClass());
        // The match uses exact class equality, so only activities whose runtime class is
        // event.clazz finish, not their subclasses or superclasses.
        if (event.clazz.equals(getClass())) {
            Logger.e("DEBUG", "finisi: " + event.getClass().getName());
            finish();
        }
    }
}
