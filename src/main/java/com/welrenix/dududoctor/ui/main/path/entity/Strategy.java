/*
 * Compact strategy bean that can be parceled, shallow-cloned, or copied into a trimmed instance.
 * The Parcel constructor and writeToParcel share one field order, including the nested ToolInfo,
 * so any new field must be added to both at the same position.
 */
package com.welrenix.dududoctor.ui.main.path.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.entity.ToolInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 底层精简版的方案JavaBean
 */

public class Strategy implements Cloneable,Parcelable {

    public int StrategyId;
    public String ActionTitle;
    public String Description;
    //父标签id集合
    public String CategoryTag;
    //子标签id集合
    public String SiteTag;
    //解决方案图片url
    public String TopImgUrl;
    //是否最新 1最新 0不是
    public int NewStatus;
    //判断是否最新
    public int NewStatusUpdateTime;

    //动作内容类型ActionContentType int 	0：无跳转，1：原生，2：原生工具，3：H5工具
    @ActionContentTypeWhere
    public int ActionContentType = 0;
    public ToolInfo ActionToolInfo;
    public int IsSubscribe;
    public int SubscribeState;//订阅状态（0:未订阅，1:已订阅）

    /**
     * Lists the allowed ActionContentType values 0 to 3 as constants; because it is kept only in
     * source, it adds no check on the int field at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionContentTypeWhere {
        int NONE = 0;
        int TO_NATIVE_DETAIL = 1;
        int TO_NATIVE_TOOL = 2;
        int TO_WEB_TOOL = 3;
    }

    public Strategy() {
    }

    protected Strategy(Parcel in) {
        this.StrategyId = in.readInt();
        this.ActionTitle = in.readString();
        this.Description = in.readString();
        this.CategoryTag = in.readString();
        this.SiteTag = in.readString();
        this.TopImgUrl = in.readString();
        this.NewStatus = in.readInt();
        this.NewStatusUpdateTime = in.readInt();
        this.ActionContentType = in.readInt();
        // ToolInfo is read with its own class loader, and it comes back null if null was written,
        // since writeParcelable accepts null.
        this.ActionToolInfo = in.readParcelable(ToolInfo.class.getClassLoader());
        this.IsSubscribe = in.readInt();
        this.SubscribeState = in.readInt();
    }

    /**
     * Only the exact value 1 enables the subscribe function; SubscribeState separately records
     * whether the user has subscribed.
     */
    public boolean hasSubscribeFunc(){
        //如果IsSubscribe == 1 表示有订阅功能
        return IsSubscribe == 1;
    }

    /**
     * Copies only the id, title, description, both tags, image url and content type into a new
     * instance. NewStatus, NewStatusUpdateTime, ActionToolInfo and both subscribe fields keep
     * their defaults of 0 or null.
     */
    public Strategy generateStrategy() {
        Strategy strategy = new Strategy();
        strategy.StrategyId = StrategyId;
        strategy.ActionTitle = ActionTitle;
        strategy.Description = Description;
        strategy.CategoryTag = CategoryTag;
        strategy.SiteTag = SiteTag;
        strategy.TopImgUrl = TopImgUrl;
        strategy.ActionContentType = ActionContentType;
        return strategy;
    }

    @Override
    public Strategy clone() {
        Strategy cloneStrategy = null;
        try {
            cloneStrategy = (Strategy) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneStrategy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.StrategyId);
        dest.writeString(this.ActionTitle);
        dest.writeString(this.Description);
        dest.writeString(this.CategoryTag);
        dest.writeString(this.SiteTag);
        dest.writeString(this.TopImgUrl);
        dest.writeInt(this.NewStatus);
        dest.writeInt(this.NewStatusUpdateTime);
        dest.writeInt(this.ActionContentType);
        dest.writeParcelable(this.ActionToolInfo, flags);
        dest.writeInt(this.IsSubscribe);
        dest.writeInt(this.SubscribeState);
    }

    public static final Creator<Strategy> CREATOR = new Creator<Strategy>() {
        @Override
        public Strategy createFromParcel(Parcel source) {
            return new Strategy(source);
        }

        @Override
        public Strategy[] newArray(int size) {
            return new Strategy[size];
        }
    };
}
