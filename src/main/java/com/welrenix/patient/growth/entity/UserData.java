/*
 * Pairs a day offset, and an optional second day, with a measured value and its percentile.
 */
package com.welrenix.patient.growth.entity;

public class UserData {
    public int day;
    public int day2;
    public float data;
    public float percent;

    /**
     * Three-argument shorthand that sets day2 to 0 and delegates to the full constructor.
     */
    public UserData(int day, float data, float percent) {
        this(day, 0, data, percent);
    }

    public UserData(int day, int day2, float data, float percent) {
        this.day = day;
        this.day2 = day2;
        this.data = data;
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "day=" + day +
                "day2=" + day2 +
                ", data=" + data +
                ", percent=" + percent +
                '}';
    }
}
