/*
 * Text and doctor id that commitSmartQuestion sends inside its RequestParam part.
 */
package com.welrenix.dududoctor.ask.entity;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class SmartQuestionCommitParam extends ParamData {
    public String Description;
    public int DoctorId;
}
