/*
 * Holds an OrderByCursor value together with a list of BabyInfo entries.
 */
package com.welrenix.dududoctor.ui.stagestatus.entity;

import java.util.ArrayList;

public class BabyInfoWrapper {
    public int OrderByCursor;

    /**
     * 某周的宝宝变化
     */
    public ArrayList<BabyInfo> FetusData;
}
