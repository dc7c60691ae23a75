/*
 * Describes a request for a list of forum posts, either by forum or by user, and carries it
 * between components as a Parcelable. The three factory methods set apiMethod to the request name
 * and put -1 in whichever of ForumsId and UserId goes unused. toString relies on that -1 to choose
 * the JSON key.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PostsParam implements Parcelable{
    public int UserId;
    public int ForumsId;
    public int StartPage;
    public int EndPage = 10;
    public String apiMethod;
    /**
     * Private, so callers use the factory methods, which leave StartPage at 0 and EndPage at 10.
     */
    private PostsParam(){

    }
    public PostsParam(Parcel in){
        UserId = in.readInt();
        ForumsId = in.readInt();
        StartPage = in.readInt();
        EndPage = in.readInt();
        apiMethod = in.readString();
    }
    /**
     * True only for a param made by newMyPostsListParam, since only that method sets apiMethod to
     * "getMyBbsPosts". apiMethod must be non-null here.
     */
    public boolean isDelete(){
        return apiMethod.equals("getMyBbsPosts");
    }
    public static PostsParam newMyPostsListParam(int userId){
        PostsParam param = new PostsParam();
        param.UserId = userId;
        param.ForumsId = -1;
        param.apiMethod = "getMyBbsPosts";
        return param;
    }

    public static PostsParam newMyReplyPostsList(int userId){
        PostsParam param = new PostsParam();
        param.UserId = userId;
        param.ForumsId = -1;
        param.apiMethod = "getMyReplyPostsList";
        return param;
    }
    public static PostsParam newForumPostsListParam(int forumsId){
        PostsParam param = new PostsParam();
        param.UserId = -1;
        param.ForumsId = forumsId;
        param.apiMethod = "getBbsPostsList";
        return param;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(UserId);
        dest.writeInt(ForumsId);
        dest.writeInt(StartPage);
        dest.writeInt(EndPage);
        dest.writeString(apiMethod);
    }
    public static final Creator<PostsParam> CREATOR = new Creator<PostsParam>() {
        @Override
        public PostsParam createFromParcel(Parcel in) {
            return new PostsParam(in);
        }

        @Override
        public PostsParam[] newArray(int size) {
            return new PostsParam[size];
        }
    };
    /**
     * Sends ForumsId when it is not -1, and otherwise UserId when that is not -1, never both.
     * newForumPostsListParam(7) yields ForumsId 7, StartPage 0 and EndPage 10. apiMethod is not
     * included.
     */
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (ForumsId != -1) {
                jsonObject.put("ForumsId", ForumsId);
            } else {
                if (UserId != -1) {
                    jsonObject.put("UserId", UserId);
                }
            }
            jsonObject.put("StartPage", StartPage);
            jsonObject.put("EndPage", EndPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
