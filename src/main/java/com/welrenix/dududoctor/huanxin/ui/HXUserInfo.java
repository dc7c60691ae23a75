/*
 * Chat credentials returned by the server and passed to login.
 */
package com.welrenix.dududoctor.huanxin.ui;

public class HXUserInfo {
    public String UserName;
    public String Password;
}
