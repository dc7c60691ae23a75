package com.welrenix.push.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Detects the phone's vendor ROM and caches the answer in private shared preferences. Each isXxx
 * check asks SystemUtils only while nothing is stored, and on a match it stores that vendor's
 * marker string. Later calls just compare the stored marker with their own. Once any marker is
 * stored, the other checks return false without probing.
 */
public class SystemUiUtils {
    /**
     * Each isXxx check sets this field first, and saveUi and getUi read it, so saveUnSpecifyedPlat
     * relies on some check having run earlier in the process.
     */
    private static SharedPreferences sp;
    public static boolean isMIUI(Context context){
        initSp(context);
        String ui = getUi();
        boolean isMiui;
        // Empty means nothing is stored yet; a negative probe stores nothing, so it runs again on
        // the next call.
        if(TextUtils.isEmpty(ui)){
            isMiui = SystemUtils.isMIUI();
            if(isMiui){
                saveUi("ro.miui.ui.version.name");
            }
        }else{
            isMiui = ui.equals("ro.miui.ui.version.name");
        }
        return isMiui;
    }
    
    public static boolean isVIVO(Context context) {
        initSp(context);
        String ui = getUi();
        boolean isVivo;
        if(TextUtils.isEmpty(ui)){
            isVivo = SystemUtils.isVIVO();
            if(isVivo){
                saveUi("ro.vivo.os.version");
            }
        }else{
            isVivo = ui.equals("ro.vivo.os.version");
        }
        return isVivo;
    }

    public static boolean isOPPO(Context context) {
        initSp(context);
        String ui = getUi();
        boolean isOppo;
        if(TextUtils.isEmpty(ui)){
            isOppo = SystemUtils.isOPPO();
            if(isOppo){
                saveUi("ro.build.version.opporom");
            }
        }else{
            isOppo = ui.equals("ro.build.version.opporom");
        }
        return isOppo;
    }

    public static boolean isEMUI(Context context) {
        initSp(context);
        String ui = getUi();
        boolean isHuawei;
        if(TextUtils.isEmpty(ui)){
            isHuawei = SystemUtils.isEMUI();
            if(isHuawei){
                saveUi("ro.build.version.emui");
            }
        }else{
            isHuawei = ui.equals("ro.build.version.emui");
        }
        return isHuawei;
    }
    
    private static void initSp(Context c){
        sp = c.getApplicationContext().getSharedPreferences("sp_sys_ui", Context.MODE_PRIVATE);
    }
    
    private static void saveUi(String ui){
        sp.edit().putString("key_sys_ui",ui).commit();
    }
    
    private static String getUi(){
        return sp.getString("key_sys_ui",null);
    }
    
    /**
     * This marker matches none of the four vendor strings, so afterwards every isXxx check returns
     * false without probing.
     */
    public static void saveUnSpecifyedPlat(){
        saveUi("_other_plat");
    }
}
