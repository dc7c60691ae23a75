/*
 * Pairs an action name with a JSON parameter string and renders them either as a two-entry map or
 * as a single JSON object text.
 */
package com.welrenix.library.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Body
{
    public Body(String action, String param)
    {
        mAction = action;
        mParam = param;
    }

    /** 操作名 **/
    public String mAction;
    /** 参数 须为json 如：{"id":"123"} 形式 **/
    public String mParam;

    public Map<String, String> getParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Action", mAction);
        params.put("RequestParam", mParam);
        return params;
    }

    @Override
    public String toString()
    {
        // An empty param becomes "{}" and is stored back, so action "A" with a null param yields
        // {"Action":"A", "RequestParam":{}}.
        if (TextUtils.isEmpty(mParam))
        {
            mParam = "{}";
        }
        return "{\"Action\":\"" + mAction + "\", \"RequestParam\":" + mParam + "}";
    }
}
