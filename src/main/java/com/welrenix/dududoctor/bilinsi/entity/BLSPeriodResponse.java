/*
 * Holds a list of BLSPeriod entries, and getId returns OrderByCursor as the Id value.
 */
package com.welrenix.dududoctor.bilinsi.entity;

import com.welrenix.dududoctor.corelib.base.pagelist.Id;

import java.util.ArrayList;

public class BLSPeriodResponse implements Id {
    public ArrayList<BLSPeriod> StatusList;
    public int OrderByCursor;

    @Override
    public int getId() {
        return OrderByCursor;
    }
}
