package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The entity rules the today page, the class lists and the banner page build on.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityRulesTest {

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
        Spanned inProgress = classInfo(3, 8).getStudyStatus();
        assertEquals("学习中3/8", inProgress.toString());
        // only the in-progress status is coloured
        assertEquals(1, inProgress.getSpans(0, inProgress.length(), ForegroundColorSpan.class).length);
        Spanned done = classInfo(8, 8).getStudyStatus();
        assertEquals(0, done.getSpans(0, done.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void foodRepliesFillTheSmartClassFields() {
        SmartClassInfo food = new Gson().fromJson("{\"BabyFoodId\":12,\"SubTitle\":\"6月+\",\"ClassTitle\":\"南瓜泥\"}", SmartClassInfo.class);
        assertEquals(12, food.SmartClassId);
        assertEquals("6月+", food.Matching);
        assertEquals("南瓜泥", food.ClassTitle);
    }

    @Test
    public void likeCountsOver9999AreShownInWan() {
        assertEquals("9999", StringUtils.zanUnit(9999));
        assertEquals("1.2万", StringUtils.zanUnit(12345));
        // the rest of the string rules come from corelib
        assertEquals(7, StringUtils.tryParseInt(" 7", 0));
    }

    @Test
    public void bannerAndToolComeBackWholeFromAParcel() {
        BannerData banner = new BannerData();
        banner.ActivityId = 1001;
        banner.Title = "新用户问诊券";
        banner.JumpUrl = "http://127.0.0.1/activity/1001";
        banner.LoginStatus = 1;
        banner.ShareUrl = "http://127.0.0.1/share/1001";
        banner.ShareIcon = "http://127.0.0.1/icon.png";
        banner.ShareDescription = "领取问诊券";
        ToolInfo tool = new ToolInfo();
        tool.ToolId = 501;
        tool.Name = "孕期体重";
        tool.Type = 3;
        tool.InfoUrl = "http://127.0.0.1/info";
        tool.NeedLogin = 1;
        tool.GroupTitle = "孕期工具";

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(banner, 0);
        parcel.writeParcelable(tool, 0);
        parcel.setDataPosition(0);
        BannerData b = parcel.readParcelable(BannerData.class.getClassLoader());
        ToolInfo t = parcel.readParcelable(ToolInfo.class.getClassLoader());
        parcel.recycle();

        assertEquals(1001, b.ActivityId);
        assertEquals("新用户问诊券", b.Title);
        assertEquals("http://127.0.0.1/activity/1001", b.JumpUrl);
        assertEquals(1, b.LoginStatus);
        assertEquals("http://127.0.0.1/share/1001", b.ShareUrl);
        assertEquals("http://127.0.0.1/icon.png", b.ShareIcon);
        assertEquals("领取问诊券", b.ShareDescription);
        assertEquals(501, t.getId());
        assertEquals("孕期体重", t.Name);
        assertEquals(3, t.Type);
        assertEquals("http://127.0.0.1/info", t.InfoUrl);
        assertEquals(1, t.NeedLogin);
        assertEquals("孕期工具", t.GroupTitle);
    }
}
