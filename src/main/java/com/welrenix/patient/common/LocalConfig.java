/*
 * Static facade over one preference store named after this class. The plain getters and putters
 * pass keys straight through, while a few helpers own specific keys. removeUserInfo deletes the
 * login keys listed in USER_INFO_KEYS. The ids of praised posts are kept as a JSON list under
 * KEY_PRAISE_LIST, and a boolean flag picks the beta or live server.
 */
package com.welrenix.patient.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.corelib.common.localconfig.BaseLocalConfig;

import java.util.LinkedList;

/**
 * 3.x 患者端的本地存储: 登录用户信息(LocalSessionManager), 推送token, 点过赞的帖子等
 */
public final class LocalConfig {

    private static final String KEY_PRAISE_LIST = "PraiseList";
    /**
     * These are all the keys removeUserInfo clears; a new login field must have its key added here
     * to be cleared on logout.
     */
    private static final String[] USER_INFO_KEYS = {"UserId", "UserToken", "UserName", "NickName", "Head", "Gender",
            "Age", "PasswordInitial"};

    /**
     * Every read and write goes through this single BaseLocalConfig instance.
     */
    private static final BaseLocalConfig STORE = new BaseLocalConfig() {
        @Override
        protected String getPreferenceName() {
            return "com.welrenix.patient.common.LocalConfig";
        }
    };

    private LocalConfig() {
    }

    public static String getString(String key, String defValue) {
        return STORE.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        STORE.putString(key, value);
    }

    public static int getInt(String key, int defValue) {
        return STORE.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        STORE.putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return STORE.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        STORE.putLong(key, value);
    }

    public static void remove(String key) {
        STORE.remove(key);
    }

    /**
     * 退出登录: 清除登录用户的信息(推送token是设备的, 保留)
     */
    public static void removeUserInfo() {
        for (String key : USER_INFO_KEYS) {
            STORE.remove(key);
        }
    }

    public static String getPushToken() {
        return STORE.getString("PushToken", "");
    }

    public static int getUserId() {
        // Returns 0 when no user id is stored.
        return STORE.getInt("UserId", 0);
    }

    /**
     * 点过赞的帖子id
     */
    public static LinkedList<Integer> getPraiseList() {
        // The list is parsed from JSON on every call, so changes to it only persist once written
        // back, as addPraise does.
        String json = STORE.getString(KEY_PRAISE_LIST, null);
        LinkedList<Integer> list = json == null ? null
                : new Gson().<LinkedList<Integer>>fromJson(json, new TypeToken<LinkedList<Integer>>() {}.getType());
        // A missing key, or JSON that parses to null, yields a fresh empty list, so callers never
        // get null.
        return list == null ? new LinkedList<Integer>() : list;
    }

    public static void addPraise(int postsId) {
        LinkedList<Integer> list = getPraiseList();
        // An id that is already present is not added again, and nothing is written.
        if (!list.contains(postsId)) {
            list.add(postsId);
            STORE.putString(KEY_PRAISE_LIST, new Gson().toJson(list));
        }
    }

    /**
     * 测试服务器（NetConfig.isDebug）还是正式服务器
     */
    public static boolean isBetaNetVersion() {
        return STORE.getBool("BetaNetVersion", false);
    }

    public static void toggleNetVersion() {
        // Each call flips the stored flag, starting from false when none is stored.
        STORE.putBool("BetaNetVersion", !isBetaNetVersion());
    }
}
