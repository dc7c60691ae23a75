/*
 * Application base that keeps a static reference to itself, set in onCreate, plus a public
 * activity stack and an active-activity counter. This class reads the stack and the counter but
 * never changes them, so other code must push, pop and count for these queries to mean anything.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.Activity;

import com.welrenix.library.BaseApplication;

import java.util.Stack;

public class BaseDuduDoctorApplication extends BaseApplication {
    protected static BaseDuduDoctorApplication instance = null;

    public static BaseDuduDoctorApplication getInstance()
    {
        return instance;
    }

    public Stack<Activity> mActivityStack = new Stack<>();

    protected int mActiveActivityCount;

    public Activity getCurrentActivity()
    {
        // null when no activity is on the stack (HXHelper treats a null top activity as background)
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /**
     * True only when exactly one activity is on the stack.
     */
    public boolean isTopActivity()
    {
        return mActivityStack.size() == 1;
    }

    /**
     * 应用是否在前台<br>
     * 前台标准: 已有界面显示
     * @return
     */
    public boolean isAppForeground()
    {
        return mActiveActivityCount > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseDuduDoctorApplication.instance = this;
    }

    public void refreshReactNativeHost() {

    }
}
