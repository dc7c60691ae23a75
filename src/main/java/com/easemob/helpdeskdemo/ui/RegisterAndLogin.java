/*
 * Abstract hooks for opening an activity and registering with the chat server; init does nothing
 * by default.
 */
package com.easemob.helpdeskdemo.ui;

/**
 * 环信客服前置场景操作
 */
public abstract class RegisterAndLogin {
    public abstract void toActivity(Class<?> classOfActivity);
    public abstract void registHuanxinChatServer();
    public void init(){

    }
}
