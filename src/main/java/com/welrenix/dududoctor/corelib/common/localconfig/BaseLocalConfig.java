/*
 * Gives subclasses typed read and write helpers over one private SharedPreferences file, whose
 * name each subclass supplies, plus whole-object storage. Every call fetches the preferences again
 * through the application instance. Every write uses apply, which updates memory at once and
 * persists in the background. Objects are keyed by their runtime class name, so each file holds at
 * most one saved object per class.
 */
package com.welrenix.dududoctor.corelib.common.localconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

/**
 * SharedPreferences 存储基类, 文件名由子类给出.
 * 对象以 Gson JSON 存放, 键为其类的全名.
 */
public abstract class BaseLocalConfig {

    protected abstract String getPreferenceName();

    protected SharedPreferences getPreferences() {
        return BaseDuduDoctorApplication.getInstance().getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public boolean getBool(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBool(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public void saveData(Object obj) {
        if (obj == null) return;
        // The key comes from the runtime class, so a saved subclass instance is not found by
        // getData with its parent class, and saving another object of the same class replaces the
        // first.
        putString(obj.getClass().getName(), new Gson().toJson(obj));
    }

    /**
     * 未保存过返回null
     */
    public <T> T getData(Class<T> clazz) {
        String json = getString(clazz.getName(), null);
        // Each call parses the stored JSON again and returns a new instance; a missing key
        // short-circuits to null before Gson is used.
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public boolean containsObj(Object obj) {
        // Checks only that an object of the same class is stored, not that the stored value equals
        // obj.
        return obj != null && getPreferences().contains(obj.getClass().getName());
    }

    public void clear() {
        // Removes every key in this file, plain values as well as saved objects.
        getPreferences().edit().clear().apply();
    }
}
