/*
 * Request parameters naming an item, its module and a strategy, parcelled after the inherited
 * ParamData fields.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.dududoctor.corelib.entity.ParamData;

public class FavoriteParam extends ParamData {
    public int Id;
    public int ModuleId;
    public int StrategyId;

    /**
     * Sets every field declared here. With no no-argument constructor, instances come only from
     * this constructor or from CREATOR.
     */
    public FavoriteParam(int userId, int id, int moduleId, int strategyId) {
        super(userId);
        Id = id;
        ModuleId = moduleId;
        StrategyId = strategyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order Id, ModuleId, StrategyId mirrors the reads in the Parcel constructor
        // after super(in).
        super.writeToParcel(dest, flags);
        dest.writeInt(this.Id);
        dest.writeInt(this.ModuleId);
        dest.writeInt(this.StrategyId);
    }

    protected FavoriteParam(Parcel in) {
        super(in);
        this.Id = in.readInt();
        this.ModuleId = in.readInt();
        this.StrategyId = in.readInt();
    }

    public static final Parcelable.Creator<FavoriteParam> CREATOR = new Parcelable.Creator<FavoriteParam>() {
        @Override
        public FavoriteParam createFromParcel(Parcel source) {
            return new FavoriteParam(source);
        }

        @Override
        public FavoriteParam[] newArray(int size) {
            return new FavoriteParam[size];
        }
    };
}
