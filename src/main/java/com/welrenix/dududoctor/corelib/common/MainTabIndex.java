package com.welrenix.dududoctor.corelib.common;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 主页tab: 0 攻略, 1 今日, 2 微课, 3 我的
 */
@IntDef({0, 1, 2, 3})
@Retention(RetentionPolicy.SOURCE)
public @interface MainTabIndex {
}
