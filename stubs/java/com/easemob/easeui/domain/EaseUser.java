/*
 * Stand-in for EaseUI's com.easemob.easeui.domain.EaseUser (the older EaseUI copy): a chat user's
 * name and avatar (a URL, or a drawable id written as a decimal string). The other copy's
 * com.easemob.huanxin.easeui.domain.EaseUser extends it.
 */
package com.easemob.easeui.domain;

public class EaseUser {
    private final String username;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
