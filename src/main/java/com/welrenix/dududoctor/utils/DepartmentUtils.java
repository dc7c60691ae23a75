/*
 * Caches the department list response as JSON in private SharedPreferences. getDepartment reads
 * the cached JSON, or falls back to the bundled raw department file when nothing is cached, and
 * parses it with Gson through GsonInstrumentation. saveDepartment writes only when the response
 * has a non-empty Result, so an empty answer never replaces earlier data. Both methods reach
 * SharedPreferences through the application instance, so they need it to exist first.
 */
package com.welrenix.dududoctor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.DuduDoctorApplication;
import com.welrenix.dududoctor.entity.Department;
import com.welrenix.dududoctor.entity.RestApiResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 功能：缓存科室信息
 */
public class DepartmentUtils {

    private static final String NAME = "dudu_department";
    private static final String KEY_DEPARTMENT = "key_department";
    private static DepartmentUtils instance = null;
    private DepartmentUtils() {

    }

    /**
     * Lazily creates the one shared instance on the first call; it holds no state of its own.
     */
    public static DepartmentUtils newInstance() {
        if (instance == null) {
            instance = new DepartmentUtils();
        }
        return instance;
    }

    /**
     * 获取科室
     * @return 科室列表
     */
    public RestApiResponse<ArrayList<Department>> getDepartment() {
        Context context = DuduDoctorApplication.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String departmentJson = sharedPreferences.getString(KEY_DEPARTMENT, null);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds an
        // ArrayList of Department objects instead of generic maps.
        Type type = new TypeToken<RestApiResponse<ArrayList<Department>>>() {}.getType();
        RestApiResponse<ArrayList<Department>> response = null;
        if (TextUtils.isEmpty(departmentJson)) {
            // 无缓存时读取内置的科室数据
            String res = FileUtils.readDeparmentRawFile(DuduDoctorApplication.getInstance().getApplicationContext().getResources());
            Gson gson  = new Gson();
            // An empty raw file is parsed as "{}", which gives a response object with default
            // fields instead of a null response.
            response = GsonInstrumentation.fromJson(gson, TextUtils.isEmpty(res) ? "{}" : res, type);
        } else {
            Gson gson = new Gson();
            // The cached string is the JSON that saveDepartment wrote from a whole
            // RestApiResponse, so it parses with the same type.
            response = GsonInstrumentation.fromJson(gson, departmentJson, type);
        }
        return response;
    }

    /**
     * 保存科室
     * @param response 科室列表
     */
    public void saveDepartment(RestApiResponse<ArrayList<Department>> response) {
        // A null response or a null or empty Result leaves the cache untouched.
        ArrayList<Department> departments = response == null ? null : response.Result;
        if (departments != null && !departments.isEmpty()) {
            SharedPreferences sharedPreferences = DuduDoctorApplication.getInstance().getApplicationContext()
                    .getSharedPreferences(NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            // commit() writes synchronously on the calling thread; its boolean result is ignored.
            editor.putString(KEY_DEPARTMENT, GsonInstrumentation.toJson(gson, response)).commit();
        }
    }
}
