/*
 * Checks two SmartClassInfo rules under Robolectric, so Android text classes are available.
 * getStudyStatus turns FinishNum and ClassTotal into a Spanned label. Gson fills a food reply's
 * BabyFoodId and SubTitle keys into SmartClassId and Matching.
 */
package com.welrenix.dududoctor.entity;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The entity rules the class lists build on: a class's study status, and a food reply's id and
 * age filling the class fields (a food row opens its detail by that id).
 */
@RunWith(RobolectricTestRunner.class)
public class EntityRulesTest {

    /**
     * Sets only the two counts that getStudyStatus reads; every other field keeps its default.
     */
    private static SmartClassInfo classInfo(int finished, int total) {
        SmartClassInfo info = new SmartClassInfo();
        info.FinishNum = finished;
        info.ClassTotal = total;
        return info;
    }

    @Test
    public void studyStatusTellsNotStartedInProgressAndFinished() {
        assertEquals("未学习0/8", classInfo(0, 8).getStudyStatus().toString());
        assertEquals("已完成8/8", classInfo(8, 8).getStudyStatus().toString());
        // 3 of 8 lies strictly between 0 and the total, so it takes the middle label, and the next
        // check expects exactly one colour span over its whole length.
        Spanned inProgress = classInfo(3, 8).getStudyStatus();
        assertEquals("学习中3/8", inProgress.toString());
        // only the in-progress status is coloured
        assertEquals(1, inProgress.getSpans(0, inProgress.length(), ForegroundColorSpan.class).length);
        Spanned done = classInfo(8, 8).getStudyStatus();
        assertEquals(0, done.getSpans(0, done.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void foodRepliesFillTheSmartClassFields() {
        // The JSON uses the reply's key names, not the field names, so these asserts pass only if
        // BabyFoodId lands in SmartClassId and SubTitle lands in Matching.
        SmartClassInfo food = new Gson().fromJson("{\"BabyFoodId\":12,\"SubTitle\":\"6月+\",\"ClassTitle\":\"南瓜泥\"}", SmartClassInfo.class);
        assertEquals(12, food.SmartClassId);
        assertEquals("6月+", food.Matching);
        assertEquals("南瓜泥", food.ClassTitle);
    }
}
