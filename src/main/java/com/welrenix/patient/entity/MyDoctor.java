/*
 * Extends the library Doctor with a category number and a list of NumApply entries. Both
 * constructors only pass their arguments to Doctor's matching constructors, leaving Type at 0 and
 * AddRegList null.
 */
package com.welrenix.patient.entity;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.NumApply;

import java.util.ArrayList;

public class MyDoctor extends Doctor {
    /*分类：1,可付费医生,2已开放号源,3,停诊医生,4,离线*/
    public int Type;
    public ArrayList<NumApply> AddRegList;
    public MyDoctor(int id, String name, String nickName, String hospitalname, String hospitallevel, int department, String title, String region, String description, String brief, String licenseNo, String photoUri) {
        super(id, name, nickName, hospitalname, hospitallevel, department, title, region, description, brief, licenseNo, photoUri);
    }
    /**
     * The shorter form omits description, brief and license number and passes the rest straight to
     * Doctor.
     */
    public MyDoctor(int id, String name, String nickName, String hospitalname, String hospitallevel, int department,
                    String title, String region, String photoUri) {
        super(id, name, nickName, hospitalname, hospitallevel, department, title, region, photoUri);
    }
}
