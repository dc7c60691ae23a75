/*
 * Holds one forum post with author, text, image list, counters and share link, and passes it
 * between components as a Parcelable. getOriginImageInfoArray turns the image list into an array
 * of original_pic values and caches it. The cache is not parcelled, so a rebuilt copy computes it
 * again on its first call.
 */
package com.welrenix.patient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ImageInfo;

import java.util.ArrayList;

public class Posts implements Parcelable{
    public int PostsId;
    public int ForumsId;
    public int UserId;
    public int IsTop;
    public int AuditStatus;
    public int IsReported;
    public String NickName;
    public String Head;
    public String Message;
    public ArrayList<ImageInfo> ImgInfo;
    public int Views;
    public int CommentCount;
    public int Praise;
    public long CreateTime;
    public String ShareUrl;
    /**该论坛帖子 已读回复数量*/
    public int ReadCount;
    /**
     * Filled by the first getOriginImageInfoArray call that finds images. Once set, later changes
     * to ImgInfo are not reflected in it.
     */
    private String[] imgInfoArray;

    /**
     * Returns the cache if it is set, and otherwise builds it from each ImageInfo's original_pic.
     * With ImgInfo null or empty it returns null and leaves the cache unset, so a later call can
     * still build it. Three images give a three-element array in list order.
     */
    public String[] getOriginImageInfoArray() {
        String[] result = null;
        if (imgInfoArray != null) {
            result = imgInfoArray;
        } else if (ImgInfo != null && ImgInfo.size() != 0) {
            int size = ImgInfo.size();
            imgInfoArray = new String[size];
            for (int i = 0; i < size; i++) {
                imgInfoArray[i] = ImgInfo.get(i).original_pic;
            }
            result = imgInfoArray;
        }
        return result;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public Posts(Parcel in){
        PostsId = in.readInt();
        ForumsId = in.readInt();
        UserId = in.readInt();
        IsTop = in.readInt();
        AuditStatus = in.readInt();
        IsReported = in.readInt();
        NickName = in.readString();
        Head = in.readString();
        Message = in.readString();
        // readArrayList needs ImageInfo's class loader to rebuild the elements that writeList
        // stored.
        ImgInfo = in.readArrayList(ImageInfo.class.getClassLoader());
        Views = in.readInt();
        CommentCount = in.readInt();
        Praise = in.readInt();
        CreateTime = in.readLong();
        ShareUrl = in.readString();
        ReadCount = in.readInt();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PostsId);
        dest.writeInt(ForumsId);
        dest.writeInt(UserId);
        dest.writeInt(IsTop);
        dest.writeInt(AuditStatus);
        dest.writeInt(IsReported);
        dest.writeString(NickName);
        dest.writeString(Head);
        dest.writeString(Message);
        dest.writeList(ImgInfo);
        dest.writeInt(Views);
        dest.writeInt(CommentCount);
        dest.writeInt(Praise);
        dest.writeLong(CreateTime);
        dest.writeString(ShareUrl);
        dest.writeInt(ReadCount);
    }

    public static final Creator<Posts> CREATOR = new Creator<Posts>() {
        @Override
        public Posts createFromParcel(Parcel in) {
            return new Posts(in);
        }

        @Override
        public Posts[] newArray(int size) {
            return new Posts[size];
        }
    };
}
