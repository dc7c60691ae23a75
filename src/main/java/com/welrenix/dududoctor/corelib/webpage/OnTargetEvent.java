/*
 * Event naming a target with either a parameter map or raw JSON; each constructor fills only its
 * own fields and leaves the others null.
 */
package com.welrenix.dududoctor.corelib.webpage;

import java.util.HashMap;

public class OnTargetEvent
{
    public String target;
    public HashMap<String, String> params;
    public String jsonData;

    public OnTargetEvent(String target)
    {
        this.target = target;
    }
    public OnTargetEvent(String target, String jsonData)
    {
        this.target = target;
        this.jsonData = jsonData;
    }
    public OnTargetEvent(String target, HashMap<String, String> params)
    {
        this.target = target;
        this.params = params;
    }
}
