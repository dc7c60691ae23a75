/*
 * Decides whether a process is the app's main process by finding its name among the running app
 * processes and comparing it with the package name, which by Android convention names the main
 * process.
 */
package com.welrenix.push.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class PidUtils {
    public static boolean isCurrentPid(Context context) {
        return isCurrentPid(context, android.os.Process.myPid());
    }

    public static boolean isCurrentPid(Context context, int pid) {
        String mainProcessName = context.getApplicationContext().getPackageName();
        String processName = getProcessName(context, pid);
        // If the pid is not found or the process list is null, the name is null, equals returns
        // false, and so does the check.
        return mainProcessName.equals(processName);
    }

    /**
     * 根据进程的PID查询进程名称
     */
    public static String getProcessName(Context context, int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        if (l == null) {
            return processName;
        }
        Iterator i = l.iterator();
    
        while(i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            // The first process with a matching pid wins.
            if (info.pid == pID) {
                processName = info.processName;
                return processName;
            }
        }
    
        return processName;
    }
}
