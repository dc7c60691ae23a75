/*
 * Decides whether a strategy's NEW label should show by comparing its NewStatusUpdateTime with the
 * last one recorded locally. The records are stored as one JSON array string in LocalPublicConfig
 * under JSON_KEY, with one object per strategy holding NewStatus, NewStatusUpdateTime and
 * StrategyId. isNeedShowNewLabel only reads the array, while updateStatus writes it, through save
 * when nothing is stored and through replace otherwise. Both methods do nothing for a strategy
 * whose NewStatus is not 1.
 */
package com.welrenix.dududoctor.ui.main.strategy;

import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.ui.main.strategy.entity.RequiredStrategy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方案首页的各个新标签是否显示的管理类
 */

public class LocalNewStatusDataUtils {
    /**
     * Storage key in LocalPublicConfig. Changing it leaves every stored record unread, so every
     * strategy with NewStatus 1 shows NEW again.
     */
    private static String JSON_KEY = "com.welrenix.dududoctor.ui.main.strategy.LocalNewDataUtils";

    /**
     * 是否应当显示NEW的标签
     *
     * @param requiredStrategy
     * @return
     */
    public static boolean isNeedShowNewLabel(RequiredStrategy requiredStrategy) {
        // Stays false for any NewStatus other than 1, and that case skips storage entirely.
        boolean result = false;
        //如果NewStatus为“1” ，查看是否有本地记录
        if (requiredStrategy.NewStatus == 1) {
            //如果有，查看Update状态，是否大于本地状态
            try {
                String json = LocalPublicConfig.getInstance().getString(JSON_KEY, "");
                if (TextUtils.isEmpty(json)) {
                    //如果没有，则显示NEW标签
                    return true;
                } else {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is re-parsed from its string form. This works both for
                        // objects written by save and for the string-encoded objects that replace
                        // stores.
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                        // getInt throws if the key is missing, which lands in the catch and shows
                        // the label. StrategyId uses optInt and reads 0 when it is absent.
                        int NewStatusUpdateTime = jsonObject.getInt("NewStatusUpdateTime");
                        int StrategyId = jsonObject.optInt("StrategyId");
                        if(StrategyId == requiredStrategy.StrategyId){
                            // Only a strictly newer time shows the label: with 100 stored, an
                            // incoming 100 hides it and an incoming 101 shows it.
                            if (requiredStrategy.NewStatusUpdateTime > NewStatusUpdateTime) {
                                result = true;
                            } else {
                                result = false;
                            }
                            return result;
                        }
                    }
                    //若列表里面没有缓存，则显示New
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unreadable or malformed storage shows the label rather than hiding it.
                result = true;
            }
        }
        return result;
    }

    /**
     * 更新本地数据Status以及NewStatusUpdateTime。、
     * @param requiredStrategy
     * @return 是否更新缓存数据了
     * @return 若一个方案，确实更新了缓存（例如就数据为空），返回true。代表可以标记红点了
     */
    public static boolean updateStatus(RequiredStrategy requiredStrategy) {
        // Returns true only when storage was empty and the first record was saved. A replace, or a
        // JSONException, returns false.
        boolean result = false;
        if (requiredStrategy.NewStatus == 1) {
            try {
                String json = LocalPublicConfig.getInstance().getString(JSON_KEY, "");
                if (TextUtils.isEmpty(json)) {
                    //new数据，则重新保存
                    save(requiredStrategy);
                    result = true;
                } else {
                    JSONArray jsonArray = new JSONArray(json);
                    // Overwrites this strategy's record whatever its stored time, so here an older
                    // NewStatusUpdateTime replaces a newer one.
                    replace(jsonArray,requiredStrategy);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 保存到本地Config
     *
     * @param requiredStrategy
     * @throws JSONException
     */
    private static void save(RequiredStrategy requiredStrategy) throws JSONException {
        // Three cases follow. Empty storage starts a one-element array. With no record for this
        // id, a record is appended. An existing record is replaced only if the incoming time is
        // strictly newer.
        String json = LocalPublicConfig.getInstance().getString(JSON_KEY, "");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("NewStatusUpdateTime", requiredStrategy.NewStatusUpdateTime);
        jsonObject.put("NewStatus", requiredStrategy.NewStatus);
        jsonObject.put("StrategyId", requiredStrategy.StrategyId);

        if (TextUtils.isEmpty(json)) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            LocalPublicConfig.getInstance().putString(JSON_KEY, jsonArray.toString());
        } else {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject oldObj = findOldStrategy(jsonArray,requiredStrategy);
            if(oldObj == null){
                jsonArray.put(jsonObject);
                LocalPublicConfig.getInstance().putString(JSON_KEY, jsonArray.toString());
            }else{
                if(requiredStrategy.NewStatusUpdateTime > oldObj.getInt("NewStatusUpdateTime")){
                    replace(jsonArray,requiredStrategy);
                }
            }

        }
    }

    private static JSONObject findOldStrategy(JSONArray jsonArray,RequiredStrategy requiredStrategy) throws JSONException {
        // Returns the first object with a matching StrategyId, or null; a missing StrategyId
        // counts as 0.
        JSONObject oldObj = null;
        for(int i = 0; i < jsonArray.length(); i++){
            JSONObject tempObj = new JSONObject(jsonArray.getString(i));
            int StrategyId = tempObj.optInt("StrategyId");
            if(StrategyId == requiredStrategy.StrategyId){
                oldObj = tempObj;
                break;
            }
        }
        return oldObj;
    }

    /**
     * Rebuilds the array: drops this strategy's old record, keeps the other strategies' records,
     * then appends the new record last.
     */
    private static void replace(JSONArray jsonArray,RequiredStrategy requiredStrategy) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject tempObj = new JSONObject(jsonArray.getString(i));
            // Records of other strategies are kept whatever their NewStatusUpdateTime.
            if(tempObj.optInt("StrategyId") != requiredStrategy.StrategyId){
                // Keeps each element's string form. JSONArray(list) later stores these as JSON
                // strings rather than nested objects, which is why readers go through getString
                // and re-parse.
                list.add(jsonArray.get(i).toString());
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("NewStatus", requiredStrategy.NewStatus);
        jsonObject.put("NewStatusUpdateTime", requiredStrategy.NewStatusUpdateTime);
        jsonObject.put("StrategyId", requiredStrategy.StrategyId);

        list.add(jsonObject.toString());
        JSONArray newArray = new JSONArray(list);

        LocalPublicConfig.getInstance().putString(JSON_KEY, newArray.toString());
    }
}
