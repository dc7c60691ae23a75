/*
 * Integer codes for age bands, ALL as 0 and ONE to FIVE per year, plus an enum giving each yearly
 * band its last day, so callers can map between a band and a day count.
 */
package com.welrenix.patient.growth.entity;

/**
 * Des: 宝宝年龄范围 1岁内 1岁~2岁 2~3岁 3~4岁 4~5岁 全部
 */
public @interface BabyAgeRange {
    enum BabyAgeRangeRightEdge {
        /**
         * Edges are cumulative days and match the day windows StandardData.getStandardDataBy reads
         * for each band.
         */
        ONE(1, 365), TWO(2, 730), THREE(3, 1095), FOUR(4, 1461), FIVE(5, 1826);
        public int ageRange;
        public int rightDayEdge;

        BabyAgeRangeRightEdge(@BabyAgeRange int ageRange, int rightDayEdge) {
            this.ageRange = ageRange;
            this.rightDayEdge = rightDayEdge;
        }

        /**
         * Linear lookup; ALL and any unknown code return 0.
         */
        public static int getAgeRightEdgeByAgeRange(@BabyAgeRange int ageRange) {
            int rightDayEdge = 0;
            for (BabyAgeRangeRightEdge dayEdge : BabyAgeRangeRightEdge.values()) {
                if (dayEdge.ageRange == ageRange) {
                    rightDayEdge = dayEdge.rightDayEdge;
                    break;
                }
            }
            return rightDayEdge;
        }

        /**
         * Finds the band whose interval (previous edge, own edge] holds age. Up to 365, including
         * zero or negative, stays ONE, and above 1826 is FIVE; e.g. 800 lies above 730 and within
         * 1095, giving THREE.
         */
        @BabyAgeRange
        public static int getAgeRangeByAgeRightEdge(int age) {
            int ageRange;
            if (age <= FIVE.rightDayEdge) {
                BabyAgeRangeRightEdge[] babyAgeRangeRightEdges = values();
                final int len = babyAgeRangeRightEdges.length;
                BabyAgeRangeRightEdge preDayEdge = babyAgeRangeRightEdges[0];
                ageRange = ONE.ageRange;
                for (int i = 1; i < len; i++) {
                    BabyAgeRangeRightEdge dayEdge = babyAgeRangeRightEdges[i];
                    if (age > preDayEdge.rightDayEdge && age <= dayEdge.rightDayEdge) {
                        ageRange = dayEdge.ageRange;
                        break;
                    }
                    preDayEdge = dayEdge;
                }
            } else {
                ageRange = BabyAgeRange.FIVE;
            }
            return ageRange;
        }
    }

    int ALL = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;


}
