/*
 * Keeps the logged-in patient's session in two places at once: a static in-memory PatientSession
 * and key/value entries written through LocalConfig. save copies a Patient into both. getSession
 * returns the cached object, or rebuilds it from LocalConfig with defaults when the cache is null.
 * remove deletes stored keys and drops the cache, so the next getSession reloads from whatever is
 * left. change and changePasswordInitial update the same fields in both copies, and getPatient
 * turns the current session back into a Patient.
 */
package com.welrenix.patient.common;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.patient.entity.PatientSession;

/**
 * sharedPreference记录用户信息
 */
public final class LocalSessionManager {

    private static volatile LocalSessionManager mInstance;
    /**
     * Shared by every caller; null means "not loaded yet", and getSession fills it lazily on
     * demand.
     */
    private static PatientSession mSession;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static LocalSessionManager getInstance() {
        if (mInstance == null) {
            mInstance = new LocalSessionManager();
        }
        return mInstance;
    }

    /**
     * A null patient changes nothing, neither the cache nor the stored keys. The client type is
     * always set to "user" and is not taken from the patient.
     */
    public void save(Patient patient) {
        if(null != patient){
            mSession = new PatientSession();
            mSession.mPushToken = patient.PushToken;
            mSession.mUserId = patient.UserId;
            mSession.mClientType = "user";
            mSession.mUserToken = patient.Token;
            mSession.mGender = patient.Gender;
            mSession.mAge = patient.Age;
            mSession.mNickName = patient.NickName;
            mSession.mUserName = patient.UserName;
            // The head URL stored here comes from getRightHeadUrl, not the raw Head field, so
            // getPatient later hands back this resolved value as Head.
            mSession.mHead = patient.getRightHeadUrl();
            mSession.PasswordInitial=patient.PasswordInitial;

            LocalConfig.putString("PushToken", patient.PushToken);
            LocalConfig.putInt("UserId", patient.UserId);
            LocalConfig.putString("UserName", patient.UserName);
            LocalConfig.putString("UserToken", patient.Token);
            LocalConfig.putInt("Gender", patient.Gender);
            LocalConfig.putString("Age", patient.Age);
            LocalConfig.putString("NickName", patient.NickName);
            LocalConfig.putString("Head", patient.getRightHeadUrl());
            LocalConfig.putInt("PasswordInitial", patient.PasswordInitial);
        }
    }

    /**
     * Reads through getSession on each access, so it works even before save in this process; only
     * id, user name, gender, age, head and nickname are carried over, not the tokens.
     */
    public Patient getPatient(){
        Patient patient =new Patient(getSession().mUserId,getSession().mUserName,getSession().mGender,getSession().mAge);
        patient.Head=getSession().mHead;
        patient.NickName=getSession().mNickName;
        return patient;
    }

    /**
     * With nothing stored, the rebuilt session has UserId 0, Gender 0, Age "0" and empty strings,
     * so callers get a filled object rather than null.
     */
    public PatientSession getSession() {
        if (mSession != null)
            return mSession;
        mSession = new PatientSession();
        mSession.mPushToken = LocalConfig.getString("PushToken","");
        mSession.mUserId = LocalConfig.getInt("UserId",0);
        mSession.mClientType = "user";
        mSession.mUserToken = LocalConfig.getString("UserToken","");
        mSession.mGender = LocalConfig.getInt("Gender",0);
        mSession.mAge = LocalConfig.getString("Age","0");
        mSession.mNickName = LocalConfig.getString("NickName","");
        mSession.mUserName = LocalConfig.getString("UserName","");
        mSession.mHead = LocalConfig.getString("Head","");
        mSession.PasswordInitial=LocalConfig.getInt("PasswordInitial",0);
        return mSession;
    }
    public void remove(){
        LocalConfig.removeUserInfo();
        LocalConfig.remove("PushToken");
        LocalConfig.remove("UserId");
        LocalConfig.remove("UserToken");
        LocalConfig.remove("Gender");
        LocalConfig.remove("Age");
        LocalConfig.remove("NickName");
        LocalConfig.remove("UserName");
        LocalConfig.remove("Head");
        // Clearing the cache makes the next getSession rebuild from LocalConfig, which now yields
        // defaults for the removed keys.
        mSession = null;
    }
    public void change(String aga, String nickname, int sex){
        // Calling getSession first ensures a session object exists, so the field writes below
        // never hit a null cache.
        PatientSession session = getSession();
        LocalConfig.remove("Gender");
        LocalConfig.remove("Age");
        LocalConfig.remove("NickName");
        session.mGender = sex;
        session.mNickName = nickname;
        session.mAge = aga;
        LocalConfig.putInt("Gender", sex);
        LocalConfig.putString("Age",aga);
        LocalConfig.putString("NickName", nickname);
    }
    public void changePasswordInitial(int PasswordInitial){
        // The stored value is written before the session is touched, so a getSession that has to
        // reload from LocalConfig already sees the new value.
        LocalConfig.putInt("PasswordInitial",PasswordInitial);
        getSession().PasswordInitial=PasswordInitial;
    }
}
