/*
 * Holds one BLSPeriod entry of five integer fields and can be used in paged lists through Id.
 */
package com.welrenix.dududoctor.bilinsi.entity;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

public class BLSPeriod implements Id {
    public int Index;
    public int Tags;
    public int Status;
    public int IsLove;
    public int DateTime;

    /**
     * Always returns 0, so every entry reports the same id.
     */
    @Override
    public int getId() {
        return 0;
    }

    /**
     * Two entries are equal when all five fields match.
     */
    @Override
    public boolean equals(Object obj) {
        BLSPeriod newBLSPeriod = (BLSPeriod) obj;
        return Index == newBLSPeriod.Index
                && Tags == newBLSPeriod.Tags
                && Status == newBLSPeriod.Status
                && IsLove == newBLSPeriod.IsLove
                && DateTime == newBLSPeriod.DateTime;
    }
}
