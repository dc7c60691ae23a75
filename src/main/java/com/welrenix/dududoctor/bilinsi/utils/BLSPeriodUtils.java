/*
 * Static helpers that turn period data into display values: a month/day string from epoch seconds,
 * a 30dp circular background coloured by a BLSPeriod's Tags (and by Status for DEFAULT tags), and
 * a label for a BLSStatus code.
 */
package com.welrenix.dududoctor.bilinsi.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.bilinsi.entity.BLSPeriod;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BLSPeriodUtils {
    public static String getDateStr(int timeSeconds) {
        // Multiplying by a long literal keeps the product from overflowing int; for example, 86400
        // seconds becomes 86400000 ms.
        long time = timeSeconds * 1000L;
        Date date = new Date(time);
        // "M/d" has no leading zeros and uses the default time zone, so a date gives text like
        // 3/7.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/d");
        return simpleDateFormat.format(date);
    }

    /**
     * 根据状态获取背景
     */
    public static Drawable getDrawableByStatus(Context context, BLSPeriod blsPeriod) {
        int colorRes = 0;
        switch (blsPeriod.Tags) {
            // FENGZHIRI and YIYUNQI share the same green; a DEFAULT tag is black when Status is
            // JINGQI and white otherwise.
            case BLSTags.ANQUANQI:
                colorRes = R.color.bls_yellow2;
                break;
            case BLSTags.FENGZHIRI:
                colorRes = R.color.bls_green2;
                break;
            case BLSTags.FEIYIYUNRI:
                colorRes = R.color.bls_blue;
                break;
            case BLSTags.YIYUNQI:
                colorRes = R.color.bls_green2;
                break;
            case BLSTags.DEFAULT:
                colorRes = blsPeriod.Status == BLSStatus.JINGQI ? R.color.bls_black : R.color.white;
                break;
            default:
                break;
        }
        int size = UIUtils.dip2Px(context, 30);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(size, size);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // Only the white fill gets a 1dp black outline, which gives it a visible edge.
        if (colorRes == R.color.white) {
            gradientDrawable.setStroke(UIUtils.dip2Px(context, 1), ContextCompat.getColor(context, R.color.black));
        }
        gradientDrawable.setColor(ContextCompat.getColor(context, colorRes));
        return gradientDrawable;
    }

    public static String getStatusTextByStatus(int status){
        // DEFAULT and any other code not listed below return DEFAULT_VAL.
        String statusStr = BLSStatus.DEFAULT_VAL;
        switch (status) {
            case BLSStatus.JINGQI:
                statusStr = BLSStatus.JINGQI_VAL;
                break;
            case BLSStatus.GANZAO:
                statusStr = BLSStatus.GANZAO_VAL;
                break;
            case BLSStatus.NIANZHI:
                statusStr = BLSStatus.NIANZHI_VAL;
                break;
            case BLSStatus.SHIHUA:
                statusStr = BLSStatus.SHIHUA_VAL;
                break;
        }
        return statusStr;
    }
}
