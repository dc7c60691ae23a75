/*
 * Builds and launches Activity intents from a class-name address through one shared, chainable
 * Router. newInstance() returns the single instance after wiping its parameters. The setters then
 * collect the address, extras, flags and animation type, and start() or getIntent(Context) turns
 * them into an Intent. When login is required and the stored patient is not valid, the caller
 * instead gets a login-screen Intent that carries the real destination. Because every caller
 * shares one instance, a chain must run from newInstance() to start() or getIntent() with no other
 * newInstance() call in between, or its parameters are wiped.
 */
package com.welrenix.dududoctor.corelib.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

/**
 * 第一步 Router.newInstance() 传入地址
 * 第二步 可添加参数，也可以直接启动
 */
public final class Router {
    private boolean isNeedLogin;
    private String address;
    private Intent targetIntent;
    private int animationType;
    private int flags;
    private Intent intent;

    /**
     * Created lazily with double-checked locking; all pending navigation parameters live on this
     * one object.
     */
    private static Router instance;
    private Router(){}
    public static Router newInstance(){
        if (instance == null){
            synchronized (Router.class){
                if (instance == null){
                    instance = new Router();
                }
            }
        }
        // Clearing on every call means leftovers from an abandoned chain cannot reach the next
        // navigation.
        instance.clearParams();
        return instance;
    }

    public Router setNeedLogin(){
        isNeedLogin = true;
        return this;
    }

    public Router setAddress(String address){
        this.address = address;
        return this;
    }

    /**
     * Extras go into a lazily created Intent that becomes the destination Intent, so they reach
     * the target screen, or travel inside the login Intent.
     */
    public Router addArgument(String key, Parcelable data){
        getIntent().putExtra(key, data);
        return this;
    }

    public Router addArgument(String key, boolean data){
        getIntent().putExtra(key, data);
        return this;
    }

    public Router addArgument(String key, String data){
        getIntent().putExtra(key, data);
        return this;
    }

    public Router addArgument(String key, int data){
        getIntent().putExtra(key, data);
        return this;
    }

    /**
     * 调用方法Intent
     * @param targetIntent
     * @return
     */
    public Router setTargetIntent(Intent targetIntent){
        this.targetIntent = targetIntent;
        return this;
    }

    public Router setFlags(int flags){
        this.flags = flags;
        return this;
    }

    public Router setActivityAnimType(int type){
        this.animationType = type;
        return this;
    }

    /**
     * 开始启动页面
     * @param context
     */
    public void start(Context context){
        checkParams();
        Intent intent = getIntent(context);
        try {
            // Any failure, such as no Activity matching the address, is shown as a toast instead
            // of propagating. The finally block resets the parameters in every outcome, including
            // the login branch, where getIntent leaves them set.
            context.startActivity(intent);
        }catch (Exception e){
            UIUtils.showToast(context, "页面不存在");
        } finally {
            clearParams();
        }
    }

    /**
     * 获取Intent
     * @param context
     * @return
     */
    public Intent getIntent(Context context){
        Intent resultIntent;
        Intent targetIntent = getIntent();
        targetIntent.setComponent(new ComponentName(context, address));
        // The patient check runs only after setNeedLogin(); an invalid patient swaps the result
        // for the login Intent.
        if (isNeedLogin && !LocalPrivateConfig.getInstance().getPatient().isValid()) {
            resultIntent = DuduDoctorBaseActivity.appendAnimation(new Intent(), 1);
            resultIntent.setComponent(new ComponentName(context, "com.welrenix.dududoctor.user.ui.login.LoginActivity"));
            // Passes the Intent given to setTargetIntent() if there is one, otherwise the Intent
            // built for the address with its extras. The field is read through this. because the
            // local variable shadows it.
            resultIntent.putExtra("mTargetActivityName", this.targetIntent == null ? targetIntent : this.targetIntent);
        }
        else {
            if (animationType != 0)
                targetIntent = DuduDoctorBaseActivity.appendAnimation(targetIntent, animationType);
            // Only positive values are applied, so 0, the reset value, leaves the Intent's flags
            // as they are.
            if (flags > 0)
                targetIntent.setFlags(flags);
            // Resets before returning so the shared instance is ready for the next chain even when
            // getIntent is used without start().
            clearParams();
            resultIntent = targetIntent;
        }
        return resultIntent;
    }

    /**
     * Creates the extras Intent on first use; clearParams() drops it so each chain starts empty.
     */
    private Intent getIntent(){
        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }

    private void checkParams(){
        // Only start() enforces this rule: a null or empty address throws before any Intent is
        // built.
        if (TextUtils.isEmpty(address)){
            throw new IllegalArgumentException("Router.address must be set");
        }
    }

    /**
     * 每次解析完参数都要清楚参数
     */
    private void clearParams(){
        isNeedLogin = false;
        address = null;
        targetIntent = null;
        animationType = 0;
        flags = 0;
        intent = null;
    }
}
