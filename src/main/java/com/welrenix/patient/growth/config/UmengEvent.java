/*
 * Event key strings reported for growth screens and their detail view; each value equals its
 * constant's name.
 */
package com.welrenix.patient.growth.config;

public interface UmengEvent {
    /**
     * Interface fields are implicitly public static final compile-time constants, so callers
     * inline the string and must be recompiled if a value changes.
     */
    String GrowthEntry = "GrowthEntry";
    String GrowthAllRecordClick = "GrowthAllRecordClick";
    String GrowthShareClick = "GrowthShareClick";
    String GrowthRecordSaveClick = "GrowthRecordSaveClick";
    String GrowthHowMeasureClick = "GrowthHowMeasureClick";
    String GrowthNewClick = "GrowthNewClick";
    String GrowthDetailClick = "GrowthDetailClick";
    String GrowthVerticalSidebarClick = "GrowthVerticalSidebarClick";
    String GrowthCorrectionAskClick = "GrowthCorrectionAskClick";
    String GrowthDetailDirectionClick = "GrowthDetailDirectionClick";
    String GrowthDetailEarlierClick = "GrowthDetailEarlierClick";
    String GrowthDetailLaterClick = "GrowthDetailLaterClick";
    String GrowthDetailBackClick = "GrowthDetailBackClick";
    String GrowthDetailAnalysisClick = "GrowthDetailAnalysisClick";
}
