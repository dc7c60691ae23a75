/*
 * Stand-in for EaseUI's com.easemob.huanxin.easeui.model.EaseNotifier: shows a notification for
 * new chat messages, with the texts, icons, launch intent and id that the app's provider gives
 * (defaults: the app's label and icon, the sender and the message, the app's launch intent).
 */
package com.easemob.huanxin.easeui.model;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;
import com.easemob.huanxin.easeui.utils.EaseCommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseNotifier {
    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        int getLargeIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);

        int getNotifyId();
    }

    private static final int DEFAULT_NOTIFY_ID = 341;

    private final Set<String> fromUsers = new HashSet<String>();
    private int notificationNum;
    private Context appContext;
    private EaseNotificationInfoProvider notificationInfoProvider;

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /**
     * No tone is played and nothing vibrates, unlike EaseUI's notifier, which calls
     * viberateAndPlayTone for each new message.
     */
    public synchronized void onNewMsg(EMMessage message) {
        count(message);
        sendNotification(message);
    }

    public synchronized void onNewMesg(List<EMMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        for (EMMessage message : messages) {
            count(message);
        }
        sendNotification(messages.get(messages.size() - 1));
    }

    private void count(EMMessage message) {
        fromUsers.add(message.getFrom());
        notificationNum++;
    }

    private void sendNotification(EMMessage message) {
        if (appContext == null) {
            return;
        }
        String appName = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        String ticker = message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, appContext);
        String title = appName;
        String content = appContext.getString(R.string.ease_notification_latest, fromUsers.size(), notificationNum);
        int smallIcon = appContext.getApplicationInfo().icon;
        int largeIcon = 0;
        Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        int notifyId = DEFAULT_NOTIFY_ID;
        EaseNotificationInfoProvider provider = notificationInfoProvider;
        if (provider != null) {
            String displayed = provider.getDisplayedText(message);
            String latest = provider.getLatestText(message, fromUsers.size(), notificationNum);
            String customTitle = provider.getTitle(message);
            ticker = displayed != null ? displayed : ticker;
            content = latest != null ? latest : content;
            title = customTitle != null ? customTitle : title;
            smallIcon = provider.getSmallIcon(message) != 0 ? provider.getSmallIcon(message) : smallIcon;
            largeIcon = provider.getLargeIcon(message);
            Intent customIntent = provider.getLaunchIntent(message);
            launchIntent = customIntent != null ? customIntent : launchIntent;
            notifyId = provider.getNotifyId();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content);
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), largeIcon));
        }
        if (launchIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, notifyId, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyId, builder.build());
    }
}
