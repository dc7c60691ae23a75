/*
 * Posts and clears system notifications by id. showNofication builds a notification with the app
 * icons, title, text, current time and an optional tap intent, then cancels any notification with
 * the same id before posting it. The clear methods cancel one id or all of this app's
 * notifications.
 */
package com.welrenix.library.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.welrenix.library.R;

/**
 * Used for System Notification
 */
public class NotificationUtils {

    private static int pushId = 0;

    public static void showNofication(Context context, int notifyId, String title, String text, Intent intent){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        builder.setTicker(title);
        builder.setContentTitle(title); //标题
        builder.setContentText(text);
        builder.setWhen(System.currentTimeMillis());

        if (intent != null) {
            // NEW_TASK is needed because the activity is started from the notification, outside
            // any Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using notifyId as the request code gives each id its own PendingIntent;
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
            PendingIntent pIntent = PendingIntent.getActivity(context, notifyId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
        }

        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Assigning rather than OR-ing leaves auto-cancel as the only flag, so tapping the
        // notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        //获取系统服务
        NotificationManager mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first makes the new notification post fresh instead of updating the existing
        // one in place.
        mNotiManager.cancel(notifyId);
        mNotiManager.notify(notifyId, notification);
    }


    public static void clearAllNofications(Context context) {
        NotificationManager mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotiManager.cancelAll();
    }

    public static void clearNofication(Context context, int notifyId) {
        NotificationManager mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotiManager.cancel(notifyId);
    }

}
