/*
 * Base activity for the app's screens. It wires the toolbar and up button, routes back and home
 * presses through the onPreBackPressed hook, and reports resume and pause to Umeng analytics. It
 * also owns one reusable loading dialog and a lazily created composite subscription that is
 * cleared in onDestroy. Every activity start and finish plays a transition chosen from the target
 * class and the animation type in the launch intent. A FinishUiEvent naming this exact class
 * finishes it. The remaining OnUIUtilsListener methods delegate to utility classes, RestApi and
 * the application singleton.
 */
package com.welrenix.dududoctor.ui.base;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.debug.hv.ViewServer;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.common.UmengEventHandler;
import com.welrenix.dududoctor.entity.Patient;
import com.welrenix.dududoctor.entity.PushData;
import com.welrenix.dududoctor.entity.Session;
import com.welrenix.dududoctor.event.FinishUiEvent;
import com.welrenix.dududoctor.network.ResultHandler;
import com.welrenix.dududoctor.network.retrofit.RestApi;
import com.welrenix.dududoctor.network.retrofit.RestApiException;
import com.welrenix.dududoctor.service.PushDataReceiver;
import com.welrenix.dududoctor.ui.billings.ObtainInfoActivity;
import com.welrenix.dududoctor.ui.login.LoginActivity;
import com.welrenix.dududoctor.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.utils.IntentUtils;
import com.welrenix.dududoctor.utils.NetWorkUtils;
import com.welrenix.dududoctor.utils.UIUtils;

import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DuduDoctorBaseActivity extends AppCompatActivity implements OnUIUtilsListener, PushDataReceiver.OnPushDataListener{
    /**
     * Intent extra read in onCreate; AnimationType.IN_B2T__OUT_T2B selects bottom-to-top
     * transitions, anything else the right-slide ones.
     */
    public static final String PARAM_ANIMATION_TYPE = "param_animation_type";

    protected Toolbar toolbar;
    protected int animationType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses return their toolbar here; the null default leaves the action bar to the
        // theme.
        toolbar = supportToolBar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(isShowNavigationButton());
        }
        // Read only on first creation. The field is not saved, so after recreation from saved
        // state it stays 0 and the right-slide transitions are used.
        if (savedInstanceState == null) {
            animationType = getIntent().getIntExtra(PARAM_ANIMATION_TYPE, 0);
        }
        if ("Other".equals("dev")) {
            ViewServer.get(this).addWindow(this);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // When the launch intent carries this push extra, its text is sent as the "title" of a
            // PushMessageEnter analytics event.
            String message = intent.getStringExtra("com.welrenix.dududoctor.utils.pushkey");
            if (message != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("title", message);
                UmengEventHandler.submitEvent(this, "PushMessageEnter", map);
            }
        }
    }

    protected Toolbar supportToolBar() {
        return null;
    }

    protected boolean isShowNavigationButton(){
        return true;
    }
    protected final void setWindowBackground(@ColorRes int colorResId){
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, colorResId));
    }
    protected final void setActionBarBackground(@ColorRes int colorResId){
        // Requires an action bar, whether from the theme or from supportToolBar.
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, colorResId));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unless the hook consumes the key, the activity finishes here and the key is still
            // passed to super.
            boolean isConsume = onPreBackPressed(false);
            if (isConsume) {
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Passes true so subclasses can tell the toolbar up button from the hardware back key.
            boolean isConsume = onPreBackPressed(true);
            if (!isConsume) {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        boolean isConsume = onPreBackPressed(false);
        if (!isConsume) {
            super.onBackPressed();
        }
    }

    /**
     * 在BackPress发生时，调用此方法，可让Fragment全权管理各自的返回逻辑,
     * 若此方法返回true，则onBackPress()的super方法将不会被调用
     */
     @Override
    public boolean onPreBackPressed(boolean isHome){
        return false;
    }

    /**
     * Created on first use by getCompositeSubscription and cleared, not replaced, in onDestroy.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Single loading dialog per activity, reused by showLoadingDialog and closed by dismissDialog
     * and finish.
     */
    private Dialog mLoadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            // clear() unsubscribes every pending request but keeps the composite usable.
            mCompositeSubscription.clear();
        }
        if ("Other".equals("dev")) {
            ViewServer.get(this).removeWindow(this);
        }
    }
    public void setNavigationIcon(Drawable drawable) {
        // Requires supportToolBar to have returned a toolbar.
        toolbar.setNavigationIcon(drawable);
    }
    public void setNavigationIcon(int id) {
        toolbar.setNavigationIcon(id);
    }

    protected boolean isFullScreen(){
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported under the same flag, so isMobclickEnable must answer the
        // same in both.
        if (isMobclickEnable()) {
            MobclickAgent.onResume(this);
        }
        if ("Other".equals("dev")) {
            ViewServer.get(this).setFocusedWindow(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isMobclickEnable()) {
            MobclickAgent.onPause(this);
        }
    }

    /**
     * 是否开启友盟统计，默认开启
     */
    protected boolean isMobclickEnable(){
        return true;
    }

    @Override
    public void onPushDataReceived(PushData pushData) {
    }

    @Override
    public boolean isNetworkConnected() {
        return NetWorkUtils.isNetworkConnected(this);
    }

    @Override
    public void toOtherActivity(Class<?> clazz) {
        IntentUtils.toOtherActivity(this, clazz);
    }

    @Override
    public void toOtherActivity(Class<?> clazz, int requestCode) {
        IntentUtils.toOtherActivity(this, clazz, requestCode);
    }

    @Override
    public int getCompactColor(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(Throwable restApiError) {
        ResultHandler.handleError(this, restApiError);
    }

    @Override
    public Dialog showLoadingDialog() {
        // A dialog already showing is returned as is, so overlapping requests share one dialog and
        // the first to finish dismisses it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            return mLoadingDialog;
        }
        mLoadingDialog = UIUtils.showLoadingDialog(this);
        return mLoadingDialog;
    }

    @Override
    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The dialog appears as soon as the subscriber is built, not when it subscribes. It is
     * dismissed on completion or error, not in onNext.
     */
    protected <T> Subscriber generateSubscriber(boolean isShowDialog, final Action1<? super T> onNext){
        if (isShowDialog) {
            showLoadingDialog();
        }
        return new Subscriber<T>(){
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                // Server errors show their ErrorMessage; other throwables show their own message
                // in a long toast.
                if (e instanceof RestApiException){
                    showToast(((RestApiException) e).ErrorMessage);
                } else {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }

    /**
     * 快速连击.
     * @return {@code true}为快速连击，{@code false}为非快速连击
     */
    private static long lastClickTime;
    @Override
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();  
        long timeD = time - lastClickTime;  
        Logger.e("timeD:" + timeD + "time:" + time + "   lastClickTime =" + lastClickTime);
        // The timestamp is static, so it is shared across all activities. Calls at 5000 and 5600
        // ms give 600, which counts as a double click, and the 5600 call is not recorded. A call
        // at 6100 ms then gives 1100 and returns false. A difference of 0 or below, such as after
        // a clock change, is not a double click.
        if ( 0 < timeD && timeD < 1000) {
            return true;   
        }  
        lastClickTime = time;
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Each start override applies its transition after the super call, which is when
        // overridePendingTransition takes effect.
        super.startActivityForResult(intent, requestCode);
        filterTrasitionWhenStartActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        filterTrasitionWhenStartActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        filterTrasitionWhenStartActivity(intent);
    }

    private void filterTrasitionWhenStartActivity(Intent intent) {
        // Login and share screens slide up. The billing-check and question-check screens get the
        // system default. Every other target uses this activity's own animationType, not the
        // target's.
        if (isLoginUI(intent) || isShareUI(intent)) {
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        } else if ((!isBillingsCheckUI(intent)) && (!isQuestionCheckUI(intent))) {
            executeTransitionWithStartActivity();
        }
    }

    @Override
    public void executeTransitionWithStartActivity() {
        if (AnimationType.IN_B2T__OUT_T2B == animationType) {
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        } else {
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.stay);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The loading dialog is closed so it does not outlive the window.
        dismissDialog();
        Intent intent = getIntent();
        // Uses this activity's own launch intent, so the exit animation mirrors the one used to
        // enter it.
        if (isLoginUI(intent) || isShareUI(intent)) {
            overridePendingTransition(R.anim.stay, R.anim.slide_in_out);
        } else if ((!isBillingsCheckUI(intent)) && (!isQuestionCheckUI(intent))) {
            if (AnimationType.IN_B2T__OUT_T2B == animationType) {
                overridePendingTransition(R.anim.stay, R.anim.slide_in_out);
            } else {
                overridePendingTransition(R.anim.stay, R.anim.slide_out_to_right);
            }
        }
    }

    private String getTargetClassNameFromIntent(Intent intent) {
        String targetClass = null;
        ComponentName cn = intent.getComponent();
        // Intents without an explicit component give null, so none of the class checks match and
        // the default transitions apply.
        if (cn == null) {
            return null;
        }
        targetClass = cn.getClassName();
        return targetClass;
    }

    private boolean isLoginUI(Intent intent){
        String targetClassName = getTargetClassNameFromIntent(intent);
        if(targetClassName!=null && targetClassName.equals(LoginActivity.class.getName())){
            return true;
        }
        return false;
    }

    private boolean isShareUI(Intent intent){
        String targetClassName = getTargetClassNameFromIntent(intent);
        if(targetClassName!=null && targetClassName.equals(SocialShareActivity.class.getName())){
            return true;
        }
        return false;
    }

    private boolean isBillingsCheckUI(Intent intent){
        String targetClassName = getTargetClassNameFromIntent(intent);
        if(targetClassName!=null && targetClassName.equals(ObtainInfoActivity.class.getName())){
            return true;
        }
        return false;
    }

    private boolean isQuestionCheckUI(Intent intent){
        String targetClassName = getTargetClassNameFromIntent(intent);
        if(targetClassName!=null && targetClassName.equals(SubmitQuestionCheckActivity.class.getName())){
            return true;
        }
        return false;
    }

    @Override
    public Session getSession() {
        return DuduDoctorApplication.getInstance().getSession();
    }

    @Override
    public Patient getPatient() {
        return DuduDoctorApplication.getInstance().getPatient();
    }

    @Override
    public RestApi getRestApi() {
        return RestApi.getInstance();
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
    public CompositeSubscription getCompositeSubscription() {
        // Created lazily; the same instance is returned until the activity is destroyed.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    public interface AnimationType{
        int IN_B2T__OUT_T2B = 1;
    }

    public void onEventMainThread(FinishUiEvent event) {
        Logger.e("DEBUG", "----- " + event.clazz + " === " + getClass());
        // The class must match exactly, so an event naming a parent class does not finish its
        // subclasses.
        if (event.clazz.equals(getClass())) {
            Logger.e("DEBUG", "finisi: " + event.getClass().getName());
            finish();
        }
    }
}
