/*
 * Keeps per-user values in a singleton store built on BaseLocalConfig: the current Patient, the
 * sports page type and the sports level. The Patient is held in memory after the first read or
 * save. clear() therefore has to drop that object too, or getPatient would keep returning the
 * previous user after the stored data is wiped.
 */
package com.welrenix.dududoctor.corelib.common.localconfig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrenix.dududoctor.corelib.entity.Patient;

/**
 * 用户私有数据，clear() 时一并清除缓存的 Patient
 */

public final class LocalPrivateConfig extends BaseLocalConfig {
    private static LocalPrivateConfig instance = null;
    @Override
    protected String getPreferenceName() {
        return "fetion_android";
    }

    private LocalPrivateConfig() {
    }

    public static LocalPrivateConfig getInstance() {
        if (instance == null) {
            synchronized (LocalPrivateConfig.class) {
                if (instance == null) {
                    instance = new LocalPrivateConfig();
                }
            }
        }
        return instance;
    }

    private Patient patient;
    public void savePatient(Patient patient){
        this.patient = patient;
        saveData(patient);
    }
    public String getPatientJson(){
        // Reads the current key first and falls back to the fully qualified legacy key only when
        // the first value is null or empty.
        String patientStr =  getString("Patient", null);
        if(TextUtils.isEmpty(patientStr)){
            patientStr = getString("com.welrenix.dududoctor.entity.Patient", null);
        }
        return patientStr;
    }
    public Patient getPatient(){
        if(patient != null){
            return patient;
        }else {
            String json = getPatientJson();
            if(!TextUtils.isEmpty(json)){
                patient = new Gson().fromJson(json, Patient.class);
            }else {
                patient = getData(Patient.class);
            }
            // When nothing is stored, a fresh empty Patient is returned but not cached, so the
            // next call reads storage again.
            return patient == null ? new Patient() : patient;
        }
    }

    public interface SportsPageType{
        int ABSOLUTE = 0;
        int RELATIVE = 1;
        int EVALUATE = 2;
        int NONE = 3;
    }
    /**
     * The key is the annotation's simple name, "SportsPageTypeConstants", so renaming that
     * annotation changes the key and hides values saved under the old one.
     */
    private static final String SPORTSPAGE_TYPE = SportsPageTypeConstants.class.getSimpleName();
    /**
     * 取值见 SportsPageType
     */
    public @interface SportsPageTypeConstants{}
    public @SportsPageTypeConstants int getSportsPageType(){
        return getInt(SPORTSPAGE_TYPE, SportsPageType.ABSOLUTE);
    }
    public void saveSportsPageByType(@SportsPageTypeConstants int type){
        putInt(SPORTSPAGE_TYPE, type);

    }

    private static final String SPORTS_LEVEL = "Key_Training_SportsLevel";

    public void saveSportsLevel(int sportsLevel){
        putInt(SPORTS_LEVEL, sportsLevel);
    }
    public int getSportsLevel(){
        return getInt(SPORTS_LEVEL, 0);
    }

    @Override
    public void clear() {
        super.clear();
        patient = null;
    }


}
