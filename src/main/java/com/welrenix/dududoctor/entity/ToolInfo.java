/*
 * Parcelable data for one tool entry; getId returns ToolId. writeToParcel and the Parcel
 * constructor must keep the same field order and types, with NeedLogin and GroupTitle at the end.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

/**
 * 工具
 */
public class ToolInfo implements Parcelable, Id {
    public int ToolId;
    public String Name;
    /**
     * 1 BLS, 3 孕期体重, 7 儿童发育, 8 发育里程碑, 其他为网页工具
     */
    public int Type;
    public String ImgUrl;
    public String JumpUrl;
    public String InfoUrl;
    /**
     * 1 需要登录
     */
    public int NeedLogin;
    /**
     * 所在分组的标题
     */
    public String GroupTitle;

    @Override
    public int getId() {
        return ToolId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ToolId);
        dest.writeString(this.Name);
        dest.writeInt(this.Type);
        dest.writeString(this.ImgUrl);
        dest.writeString(this.JumpUrl);
        dest.writeString(this.InfoUrl);
        dest.writeInt(this.NeedLogin);
        dest.writeString(this.GroupTitle);
    }

    public ToolInfo() {
    }

    /**
     * Mirrors writeToParcel field by field; reordering either side corrupts every field after the
     * change.
     */
    protected ToolInfo(Parcel in) {
        this.ToolId = in.readInt();
        this.Name = in.readString();
        this.Type = in.readInt();
        this.ImgUrl = in.readString();
        this.JumpUrl = in.readString();
        this.InfoUrl = in.readString();
        this.NeedLogin = in.readInt();
        this.GroupTitle = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<ToolInfo> CREATOR = new Parcelable.Creator<ToolInfo>() {
        @Override
        public ToolInfo createFromParcel(Parcel source) {
            return new ToolInfo(source);
        }

        @Override
        public ToolInfo[] newArray(int size) {
            return new ToolInfo[size];
        }
    };
}
