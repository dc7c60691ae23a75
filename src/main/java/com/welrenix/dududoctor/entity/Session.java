/*
 * Holds the logged-in user's id, login token and push token. isValid treats a positive userId with
 * a non-empty tokenLogin as logged in; pushToken plays no part in it.
 */
package com.welrenix.dududoctor.entity;

/**
 * 4.x 登录会话: 用户ID和登录token.
 * DuduDoctorApplication 从登录用户 (LocalPrivateConfig 的 Patient) 生成它, 新旧页面看到的是同一个登录.
 */
public class Session {
    public String pushToken;
    public String tokenLogin;
    public int userId;

    public Session(String pushToken, String tokenLogin, int userId) {
        this.pushToken = pushToken;
        this.tokenLogin = tokenLogin;
        this.userId = userId;
    }

    /**
     * 已登录: 有用户ID和token
     */
    public boolean isValid() {
        return userId > 0 && tokenLogin != null && tokenLogin.length() > 0;
    }
}
