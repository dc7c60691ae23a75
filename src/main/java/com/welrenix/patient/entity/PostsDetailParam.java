/*
 * Builds the JSON request for one post's details from the post id, the user id and a StartPage and
 * EndPage range, which the constructor sets to 0 and 10.
 */
package com.welrenix.patient.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PostsDetailParam {
    public int PostsId;
    public int StartPage;
    public int EndPage = 10;
    //用户id，如果没登录，设置为-1
    public int UserId;

    public PostsDetailParam(int postsId, int userId) {
        this.PostsId = postsId;
        StartPage = 0;
        EndPage = 10;
        UserId = userId;
    }

    /**
     * Any JSONException is only printed, and the object built so far is still returned.
     */
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PostsId", PostsId);
            jsonObject.put("UserId", UserId);
            jsonObject.put("StartPage", StartPage);
            jsonObject.put("EndPage", EndPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
