/*
 * Writes each uncaught exception's stack trace to a timestamped log file under the app's private
 * files directory, then passes the crash on to the handler that was the default before. init must
 * run before any crash is caught: it keeps the application context for the file path, installs
 * this singleton as the process-wide default handler and remembers the previous one. Until init
 * has run, mContext is null and nothing is installed.
 */
package com.welrenix.dududoctor.corelib.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常: 写入 files/crash/ 下的日志后交给系统默认处理
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private static AppCrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppCrashHandler() {
    }

    public static AppCrashHandler getInstance() {
        if (instance == null) {
            synchronized (AppCrashHandler.class) {
                if (instance == null) {
                    instance = new AppCrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // The identity check stops a second init from storing this handler as its own predecessor,
        // which would make uncaughtException call itself again and again.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(ex);
        // Forwarding after the log is written lets the previous handler still act on the crash; if
        // none was installed, nothing further happens.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Throwable ex) {
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
            // The name has one-second resolution, so two crashes in the same second get the same
            // file name, and FileWriter without append overwrites the earlier file.
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Log.e("AppCrashHandler", "save crash log failed", e);
        }
    }
}
