/*
 * Detail response for a strategy: it inherits every Strategy field and adds lists of related
 * strategies, tools, further readings, topics and smart classes. Parceling it goes through
 * Strategy's writeToParcel, which writes none of these lists.
 */
package com.welrenix.dududoctor.ui.main.path.entity;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.entity.ToolInfo;
import com.welrenix.dududoctor.entity.TopicInfo;

import java.util.ArrayList;

public class PathDetailResponseWrapper extends Strategy implements Id{
    public ArrayList<Strategy> ActionRelevanceList;
    public ArrayList<ToolInfo> ActionToolList;
    public ArrayList<ExtensionReading> FurtherReadingList;
    public ArrayList<TopicInfo> TopicList;
    public ArrayList<SmartClassInfo> SmartClassList;


    @Override
    public int getId() {
        return 0;
    }
}
