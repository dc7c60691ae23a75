/*
 * Supplies the department list as a RestApiResponse. It reads cached JSON from the dudu_department
 * SharedPreferences first and falls back to the bundled raw department resource. saveDepartment
 * writes the cache that getDepartment prefers, so once a non-empty list has been saved, the raw
 * file is no longer read. The singleton keeps no state of its own; every call reads or writes
 * preferences directly.
 */
package com.welrenix.dududoctor.ask.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.ask.R;
import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.utils.FileUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Description: 获取数据
 */

public class DepartmentUtils {
    private static final String NAME = "dudu_department";
    private static DepartmentUtils instance = null;
    private DepartmentUtils() {
    }

    /**
     * The instance is created lazily on the first call, and later calls return that same object.
     */
    public static DepartmentUtils newInstance() {
        if (instance == null) {
            instance = new DepartmentUtils();
        }
        return instance;
    }

    /**
     * The context is ignored; both overloads return the same singleton.
     */
    public static DepartmentUtils newInstance(Context context) {
        return newInstance();
    }

    public RestApiResponse<ArrayList<Department>> getDepartment() {
        SharedPreferences sp = BaseDuduDoctorApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String json = sp.getString("key_department", null);

        Type type = new TypeToken<RestApiResponse<ArrayList<Department>>>() {}.getType();
        RestApiResponse<ArrayList<Department>> response;
        // An empty or missing cached string falls back to the raw resource.
        if (TextUtils.isEmpty(json)) {//如果没有本地数据，就从raw文件从取
            json = readDeparmentRawFile(BaseDuduDoctorApplication.getInstance().getApplicationContext().getResources());
            Gson gson = new Gson();
            if (TextUtils.isEmpty(json)) {
                // If the raw file is also empty, Gson parses "{}" into a response whose fields
                // keep their defaults, so Result is null rather than the method returning null.
                json = "{}";
            }
            response = gson.fromJson(json, type);
        } else {
            response = new Gson().fromJson(json, type);
        }

        return response;
    }

    public void saveDepartment(RestApiResponse<ArrayList<Department>> data) {
        ArrayList<Department> list = (data == null) ? null : data.Result;
        // A null response or an empty list is never saved, so an empty server reply cannot
        // overwrite a cached non-empty list.
        if (null == list || list.isEmpty()) return;
        SharedPreferences sp = BaseDuduDoctorApplication.getInstance().getApplicationContext()
                .getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so a getDepartment call right after this already sees the
        // new JSON.
        sp.edit().putString("key_department", new Gson().toJson(data)).commit();
    }

    public static String readDeparmentRawFile(Resources resources) {
        return FileUtils.readRawFile(resources, R.raw.department);
    }
}
