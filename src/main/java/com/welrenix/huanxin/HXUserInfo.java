/*
 * Chat credentials returned by registration and passed straight to the SDK login.
 */
package com.welrenix.huanxin;

public class HXUserInfo {
    public String Password;
    public String UserName;
}
