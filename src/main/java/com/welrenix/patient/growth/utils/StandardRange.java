/*
 * Supplies growth reference ranges per age group, read from a raw JSON resource for the selected
 * gender and held by a single shared instance. getRangeBy lazily parses the file, scales the
 * values to the units of growth records, and adds a combined entry. It keeps only one gender's
 * table and rebuilds it when the other gender is requested.
 */
package com.welrenix.patient.growth.utils;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.corelib.utils.FileUtils;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.GrowthRange;
import com.welrenix.patient.growth.entity.GrowthRangeSet;

import java.util.ArrayList;

public class StandardRange {
    private static StandardRange instance = null;

    private StandardRange() {
    }

    /**
     * The method is already synchronized, so the inner synchronized block re-checks under the
     * class lock. Every call returns the same instance.
     */
    public static synchronized StandardRange newInstance() {
        if (instance == null) {
            synchronized (StandardRange.class) {
                if (instance == null) {
                    instance = new StandardRange();
                }
            }
        }
        return instance;
    }

    private SparseArray<GrowthRangeSet> rangeMap;
    private boolean rangeMapGirl;

    /**
     * The table is built from the file chosen by babyGender, and rebuilt when a call passes
     * the other gender. An ageRange with no entry returns null.
     */
    public GrowthRangeSet getRangeBy(Context context, int babyGender, @BabyAgeRange int ageRange) {
        // The table is rebuilt when nothing is cached yet, or when the cached table's gender
        // differs from babyGender. In both cases the raw file is read and parsed again.
        if (rangeMap == null || rangeMapGirl != (0 == babyGender)) {
            rangeMap = new SparseArray<>(5);
            rangeMapGirl = (0 == babyGender);
            int resId;
            if (0 == babyGender) {
                resId = R.raw.range_girl;
            } else {
                resId = R.raw.range_boy;
            }
            String json = FileUtils.readRawFile(context.getResources(), resId);
            Gson mGson = new Gson();
            ArrayList<GrowthRangeSet> list = mGson.fromJson(json, new TypeToken<ArrayList<GrowthRangeSet>>() {
            }.getType());
            for (int i = 0; i < list.size(); i++) {
                GrowthRangeSet range = list.get(i);
                // scale to the units stored in growth records
                range.Weight.Min = range.Weight.Min * 1000;
                range.Weight.Max = range.Weight.Max * 1000;
                range.Height.Min = range.Height.Min * 10;
                range.Height.Max = range.Height.Max * 10;
                range.Head.Min = range.Head.Min * 10;
                range.Head.Max = range.Head.Max * 10;
                // List order defines the keys: the first entry is stored at 1, the second at 2,
                // and so on.
                rangeMap.put(i + 0 + 1, range);
            }


            // The combined range takes the minimums from the BabyAgeRange.ONE entry and the
            // maximums from the BabyAgeRange.FIVE entry. Both must be present in the parsed list
            // for the Min and Max reads to succeed. BMI bounds are taken unscaled.
            GrowthRangeSet min = rangeMap.get(BabyAgeRange.ONE);
            GrowthRangeSet max = rangeMap.get(BabyAgeRange.FIVE);
            // key 0 holds the range spanning all age groups
            GrowthRangeSet combined = new GrowthRangeSet();
            combined.Weight = GrowthRange.New(min.Weight.Min, max.Weight.Max);
            combined.Height = GrowthRange.New(min.Height.Min, max.Height.Max);
            combined.Head = GrowthRange.New(min.Head.Min, max.Head.Max);
            combined.BMI = GrowthRange.New(min.BMI.Min, max.BMI.Max);
            rangeMap.put(0, combined);
        }
        // The ageRange key 0 returns the combined range.
        return rangeMap.get(ageRange);
    }
}
