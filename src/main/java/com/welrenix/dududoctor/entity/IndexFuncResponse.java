/*
 * Groups the sections of one home-screen reply, each as a typed object or list, so a single
 * response fills every section. Any section not assigned stays null, so readers must check before
 * using it.
 */
package com.welrenix.dududoctor.entity;

import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.ui.main.function.entity.SportsInfo;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;
import com.welrenix.dududoctor.ui.main.path.entity.ExtensionReading;

import java.util.ArrayList;

public class IndexFuncResponse {
    public ArrayList<TopicInfo> Topic;
    public SportsInfo Sports;
    public SupplementaryFood BabyFoodTop;
    public BrochureInfo DailyQuestion;
    public BLSInitInfo Billings;
    public DoctorReplyInfo WZQuestion;
    public ArrayList<BannerData> ActivityList;
    public ArrayList<ToolInfo> ToolList;
    public ArrayList<SmartClassInfo> SmartClass;
    public ArrayList<ExtensionReading> FurtherReading;
    public String ExpandStatusMessage;

    public String MenstruationTags;
}
