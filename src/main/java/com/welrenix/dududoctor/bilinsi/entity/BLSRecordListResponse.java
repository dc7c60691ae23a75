/*
 * Holds one page of BLSPeriod records for list loading, and getId passes the OrderByCursor value
 * to the Id interface.
 */
package com.welrenix.dududoctor.bilinsi.entity;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

import java.util.ArrayList;

public class BLSRecordListResponse implements Id {
    public int OrderByCursor; // 分页用的cursor
    public ArrayList<BLSPeriod> StatusList;

    @Override
    public int getId() {
        return OrderByCursor;
    }
}
