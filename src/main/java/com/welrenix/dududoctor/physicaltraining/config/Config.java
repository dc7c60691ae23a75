/*
 * Holds a cache key prefix and a directory path: the app's internal files folder with a trailing
 * separator, fixed when the class loads.
 */
package com.welrenix.dududoctor.physicaltraining.config;

import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;

import java.io.File;

public class Config {
    public static final String CACHE_TRAINING_PREFIX = "training_prefix_";

    public static final String COURSE_CACHE_DIR
            = BaseDuduDoctorApplication.getInstance().getFilesDir().getAbsolutePath()
                + File.separator;
}
