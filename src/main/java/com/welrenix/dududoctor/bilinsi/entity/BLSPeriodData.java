/*
 * Groups a PeriodNum and an IsBiLinSi value with a list of BLSPeriod entries.
 */
package com.welrenix.dududoctor.bilinsi.entity;

import java.util.ArrayList;

public class BLSPeriodData {
    public int PeriodNum;
    public int IsBiLinSi;

    public ArrayList<BLSPeriod> StatusList;
}
