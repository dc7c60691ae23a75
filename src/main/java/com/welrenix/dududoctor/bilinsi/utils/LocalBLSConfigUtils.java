/*
 * Keeps one BLSInitInfo in a static field backed by LocalPrivateConfig. Saving writes to both, and
 * reading reuses the cached object only while storage still contains it; otherwise it reloads from
 * storage and caches the result.
 */
package com.welrenix.dududoctor.bilinsi.utils;

import com.welrenix.dududoctor.bilinsi.entity.BLSInitInfo;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;

public final class LocalBLSConfigUtils {
    private static BLSInitInfo blsInitInfo;

    /**
     * 保存编辑中的信息
     */
    public static void saveBLSInitInfo(BLSInitInfo info){
        // Null input is ignored, so neither the cache nor storage changes.
        if(info != null){
            blsInitInfo = info;
            LocalPrivateConfig.getInstance().saveData(info);
        }
    }

    /**
     * 获取编辑中的数据
     */
    public static BLSInitInfo getBLSInitInfo() {
        if(blsInitInfo != null && LocalPrivateConfig.getInstance().containsObj(blsInitInfo)){
            return blsInitInfo;
        }
        blsInitInfo = LocalPrivateConfig.getInstance().getData(BLSInitInfo.class);
        return blsInitInfo;
    }

}
