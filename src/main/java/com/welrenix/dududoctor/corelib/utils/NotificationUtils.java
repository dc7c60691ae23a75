/*
 * Builds and posts status-bar notifications through the system NotificationManager, and removes
 * them by id or all at once. showNofication fills a compat builder with icons, title, text and
 * time, and can attach the caller's Intent as a PendingIntent carrying the description and id. The
 * notifyId is the key shared by all three methods: posting reuses it, and clearNofication removes
 * by it.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.welrenix.dududoctor.corelib.R;

public class NotificationUtils {
    public static final String NOTIFY_PUSH_EVENT = "com.welrenix.dududoctor.utils.pushkey";
    public static final String NOTIFY_PUSH_ID = "param_push_id";

    private static int pushId = 0;
    /**
     * 显示通知栏消息
     *
     * @param context
     * @param title   显示标题
     */
    public static void showNofication(Context context,int notifyId, String title,String description, Intent intent){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_notifacation);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon));
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(description);
        builder.setWhen(System.currentTimeMillis());

        if (intent!=null){
            // Starting an activity from a context that may not be an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NOTIFY_PUSH_EVENT, description);
            intent.putExtra(NOTIFY_PUSH_ID, notifyId);
            // notifyId doubles as the request code, so different ids keep separate PendingIntents,
            // while a repeated id reuses one and FLAG_UPDATE_CURRENT refreshes its extras.
            PendingIntent pIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
        }
        // BigTextStyle lets a long description expand past a single line.
        Notification notification = new NotificationCompat.BigTextStyle(builder).bigText(description).build();

        // The bitwise OR adds sound while keeping any defaults already set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        // This assignment replaces every flag built so far with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击之后消失

        NotificationManager mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any notification under the same id is removed first, so the new one is posted fresh.
        mNotiManager.cancel(notifyId);
        mNotiManager.notify(notifyId, notification);
    }


    /**
     * 清除所有通知栏消息
     *
     * @param context
     */
    public static void clearAllNofications(Context context){
        NotificationManager mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotiManager.cancelAll();
    }

    /**
     * 清除指定ID通知栏消息
     *
     * @param context
     * @param notifyId 通知栏的ID，唯一
     *
     */
    public static void clearNofication(Context context,int notifyId){
        NotificationManager mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotiManager.cancel(notifyId);
    }
}
