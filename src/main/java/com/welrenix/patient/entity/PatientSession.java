/*
 * Extends the library Session with profile fields. isValid2 adds a nickname requirement on top of
 * Session's own check.
 */
package com.welrenix.patient.entity;

import android.text.TextUtils;

import com.welrenix.library.entity.Session;

public class PatientSession extends Session{
    public String mUserName;
    public String mHead;
    public String mNickName;
    public int mGender;
    public String mAge;
    public int PasswordInitial;
    public PatientSession(){}
    public PatientSession(String pushToken, String userToken, int userId, String clientType) {
        super(pushToken, userToken, userId, clientType);
    }
    /**
     * Returns false when isValid fails or mNickName is null or empty, so an otherwise valid
     * session without a nickname fails here.
     */
    public boolean isValid2(){
        if(!isValid())return false;
        if(TextUtils.isEmpty(mNickName))return false;
        return true;
    }
}
