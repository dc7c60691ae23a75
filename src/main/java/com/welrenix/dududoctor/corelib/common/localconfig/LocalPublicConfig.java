/*
 * Singleton store for app-wide flags and small cached values that belong to no single user. It
 * holds the guide-page flags, a home image JSON cache, the question description age and gender, an
 * expand status with its due date, a user-status change time, the push platform and the client id.
 * Two of the checks, isServicePageShowed and isShowCollectFoodGuide, also write their own flag, so
 * each reports false only on its first call.
 */
package com.welrenix.dududoctor.corelib.common.localconfig;

import com.welrenix.dududoctor.corelib.entity.StatusEntity;

import java.util.Calendar;

public final class LocalPublicConfig extends BaseLocalConfig {

    private static LocalPublicConfig instance = null;

    private LocalPublicConfig() {
    }

    @Override
    protected String getPreferenceName() {
        return "com.welrenix.dududoctor.common.LocalPublicConfig";
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each constructing one.
     */
    public static LocalPublicConfig getInstance() {
        if (instance == null) {
            synchronized (LocalPublicConfig.class) {
                if (instance == null) {
                    instance = new LocalPublicConfig();
                }
            }
        }
        return instance;
    }

//region GUIDE
    private static final String GUIDE_IS_SHOWED = "GUIDE_IS_SHOWED";

    public boolean isGuidePageShowed(){
        return getBool(GUIDE_IS_SHOWED, false);
    }

    /**
     * Sets the flag to true; nothing in this class resets it.
     */
    public void saveGuidePageShowed(){
        putBool(GUIDE_IS_SHOWED, true);
    }

    private static final String SERVICEPAGE_IS_SHOWED = "SERVICEPAGE_IS_SHOWED";
    public boolean isServicePageShowed(){
        // Check-and-set: the first call reads false, stores true and returns false; every later
        // call returns true.
        boolean isShowed = getBool(SERVICEPAGE_IS_SHOWED, false);
        if(!isShowed){
            putBool(SERVICEPAGE_IS_SHOWED, true);
        }
        return isShowed;
    }

//endregion
    private static final String HOMEIMAGEDATACACHE = "HOMEIMAGEDATACACHE";
    public String getHomeImageCache(){
        // Returns an empty string, not null, when nothing is cached.
        String json = getString(HOMEIMAGEDATACACHE, "");


        return json;
    }
    public void saveHomeImageCache(String json){
        putString(HOMEIMAGEDATACACHE, json);
    }

    private static final String REQUIREDSTRATEGY = "RequiredStrategys";

    private static final String QUESTIONDES_AGE = "QUESTIONDES_AGE";

    private static final String QUESTIONDES_GENDER = "QUESTIONDES_GENDER";
    public String getQuestionDesAgeStr(){
        return getString(QUESTIONDES_AGE, "");
    }

    public void setQuestionDesAgeStr(String ageStr){
        putString(QUESTIONDES_AGE, ageStr);
    }

    public int getQuestionDesGender(){
        // Gender defaults to 0 when unset.
        return getInt(QUESTIONDES_GENDER, 0);
    }
    public void setQuestiondesGender(int gender){
        putInt(QUESTIONDES_GENDER, gender);
    }

    private static final String EXPAND_STATUS = "EXPAND_STATUS";
    private static final String DUE_DATE = "DUE_DATE";
    public int getExpandStatus() {
        int expandStatus = getInt(EXPAND_STATUS, 0);
        // The raw stored value, 0 if unset, is passed through StatusEntity.getExpandStatus before
        // being returned.
        return StatusEntity.getExpandStatus(expandStatus);
    }

    public void setExpandStatusAndDueDate(int expandStatus, long dueDate) {
        // Status and due date are written together so they stay paired; getDueDate returns 0 until
        // this has run.
        putInt(EXPAND_STATUS, expandStatus);
        putLong(DUE_DATE, dueDate);
    }

    public long getDueDate() {
        return getLong(DUE_DATE, 0);
    }

    /**
     * 保存用户状态改变时间
     * @param millions 毫秒时间戳
     */
    public void putUserStatusChangedTime(long millions){
        // Same key that isUserStatusExpired reads back.
        putLong("main_function_flush_time", millions);
    }

    /**
     * 用户是否过期（0点时间）
     */
    public boolean isUserStatusExpired(){
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        Calendar last = Calendar.getInstance();
        now.setTimeInMillis(getLong("main_function_flush_time", 0));

        // Returns true when year, month or day of month differ between the two calendars; the -1
        // applied to both month values cancels out.
        return !(now.get(Calendar.YEAR) == last.get(Calendar.YEAR) && now.get(Calendar.MONTH) - 1 == last.get(Calendar.MONTH) - 1
                && now.get(Calendar.DAY_OF_MONTH) == last.get(Calendar.DAY_OF_MONTH) );
    }

    private static final String IS_SHOW_COLLECT_GUIDE = "SHOW_COLLECT_GUIDE";

    public boolean isShowCollectFoodGuide(){
        // Same check-and-set as isServicePageShowed: false only on the first call.
        boolean isShowed = getBool(IS_SHOW_COLLECT_GUIDE, false);
        if(!isShowed){
            putBool(IS_SHOW_COLLECT_GUIDE, true);
        }
        return isShowed;
    }

    public void savePushPlat(int pushPlat){
        putInt("pushPlat", pushPlat);
    }

    public int getPushPlat(){
        // Returns 0 when no platform has been saved.
        return getInt("pushPlat", 0);
    }
    public void saveClientId(String clientId){
        putString("clientid", clientId);
    }
    public String getClientId(){
        return getString("clientid", "");
    }
}
