/*
 * Holds a new post's forum, user, text, image paths, image info and token. It serialises part of
 * this as a JSON body and passes all of it between components as a Parcelable.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PostsSubmitParam implements Parcelable {
    //版块ID
    public int ForumsId;
    //用户ID
    public int UserId;
    //内容
    public String Message;
    //需要上传到服务器的图片
    public String[] FilesPath;
    //需要本地存储的ImgInfo
    public String ImgInfo;

    public String Token;
    public PostsSubmitParam(){}
    /**
     * The JSON holds only ForumsId, UserId, Message and ImgInfo. FilesPath and Token are left out
     * of it.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ForumsId", ForumsId);
            jsonObject.put("UserId", UserId);
            jsonObject.put("Message", Message);
            jsonObject.put("ImgInfo", ImgInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ForumsId);
        dest.writeInt(this.UserId);
        dest.writeString(this.Message);
        // writeStringArray writes the length first, -1 for null, and createStringArray reads it
        // back, so a null FilesPath stays null after the round trip.
        dest.writeStringArray(this.FilesPath);
        dest.writeString(this.ImgInfo);
        dest.writeString(this.Token);
    }

    private PostsSubmitParam(Parcel in) {
        this.ForumsId = in.readInt();
        this.UserId = in.readInt();
        this.Message = in.readString();
        this.FilesPath = in.createStringArray();
        this.ImgInfo = in.readString();
        this.Token = in.readString();
    }

    public static Creator<PostsSubmitParam> CREATOR = new Creator<PostsSubmitParam>() {
        public PostsSubmitParam createFromParcel(Parcel source) {
            return new PostsSubmitParam(source);
        }

        public PostsSubmitParam[] newArray(int size) {
            return new PostsSubmitParam[size];
        }
    };
}
