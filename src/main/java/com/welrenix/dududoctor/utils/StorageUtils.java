/*
 * Reports the free space on the data partition, in bytes or as a formatted string.
 */
package com.welrenix.dududoctor.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * 内存漫游工具箱
 */
public class StorageUtils {
    public static long getAvailableInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, availableBlocks;
        // Before API 18 the int getters are used, but their results are stored in long variables,
        // so the product is computed in long; for example 4096 times 1,000,000 blocks is
        // 4,096,000,000, which is too large for an int.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        }
    }

    public static String getAvailableInternalMemorySizeDesc(Context context) {
        long size = getAvailableInternalMemorySize(context);
        // Formats the byte count into a short human-readable size using the context's locale.
        return Formatter.formatFileSize(context, size);
    }
}
