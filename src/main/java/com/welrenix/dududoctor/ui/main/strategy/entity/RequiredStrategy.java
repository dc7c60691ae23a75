/*
 * Holds one strategy entry and lets it travel between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must always change together. Entries
 * nest through Secondary, which is flattened and rebuilt recursively by this same class.
 */
package com.welrenix.dududoctor.ui.main.strategy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;
import com.welrenix.dududoctor.entity.ToolInfo;

import java.util.ArrayList;

public class RequiredStrategy implements Id, Parcelable{
    public int StrategyId;
    public int ExpandStatus;
    public int ParentId;
    public String Subphase;
    public int IsChoosable;
    public String ActionTitle;
    public String Description;
    public int ActionContentType;
    public String CategoryTag;
    public String SiteTag;
    public ToolInfo ActionToolInfo;
    /**
     * Child entries of the same type; each child is written and read through this class's own
     * Parcelable code.
     */
    public ArrayList<RequiredStrategy> Secondary;
    public int NewStatus;
    public int NewStatusUpdateTime;

    /**
     * Reports StrategyId as this entry's id.
     */
    @Override
    public int getId() {
        return StrategyId;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.StrategyId);
        dest.writeInt(this.ExpandStatus);
        dest.writeInt(this.ParentId);
        dest.writeString(this.Subphase);
        dest.writeInt(this.IsChoosable);
        dest.writeString(this.ActionTitle);
        dest.writeString(this.Description);
        dest.writeInt(this.ActionContentType);
        dest.writeString(this.CategoryTag);
        dest.writeString(this.SiteTag);
        // Written together with its class name, so the read side can rebuild it with ToolInfo's
        // class loader.
        dest.writeParcelable(this.ActionToolInfo, flags);
        dest.writeList(this.Secondary);
        dest.writeInt(this.NewStatus);
        dest.writeInt(this.NewStatusUpdateTime);
    }

    /**
     * Leaves every field at its default, 0 or null, for callers that fill the entry field by
     * field.
     */
    public RequiredStrategy() {
    }

    protected RequiredStrategy(Parcel in) {
        this.StrategyId = in.readInt();
        this.ExpandStatus = in.readInt();
        this.ParentId = in.readInt();
        this.Subphase = in.readString();
        this.IsChoosable = in.readInt();
        this.ActionTitle = in.readString();
        this.Description = in.readString();
        this.ActionContentType = in.readInt();
        this.CategoryTag = in.readString();
        this.SiteTag = in.readString();
        this.ActionToolInfo = in.readParcelable(ToolInfo.class.getClassLoader());
        // The list is created before reading, so a rebuilt entry always has a non-null Secondary
        // even when no children were written.
        this.Secondary = new ArrayList<RequiredStrategy>();
        in.readList(this.Secondary, RequiredStrategy.class.getClassLoader());
        this.NewStatus = in.readInt();
        this.NewStatusUpdateTime = in.readInt();
    }

    public static final Parcelable.Creator<RequiredStrategy> CREATOR = new Parcelable.Creator<RequiredStrategy>() {
        @Override
        public RequiredStrategy createFromParcel(Parcel source) {
            return new RequiredStrategy(source);
        }

        @Override
        public RequiredStrategy[] newArray(int size) {
            return new RequiredStrategy[size];
        }
    };
}
