/*
 * Posts a system notification. The shorter overloads fill in defaults and chain to the full one:
 * NOTIFICATION_DEFAULT_ID as the id, vibration on and no custom view. On Android 8 and later the
 * notification is placed on one of two channels chosen by the vibrate flag, and the channel is
 * created on each call; older versions set vibration on the builder instead. An optional Intent
 * becomes the tap action.
 */
package com.ok.unitysdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationHelper {
    /**
     * Channels for Android 8 and later, where vibration is a channel's setting.
     */
    private static final String CHANNEL_VIBRATE = "unitysdk_vibrate";
    /**
     * Each channel id also serves as its user-visible name.
     */
    private static final String CHANNEL_SILENT = "unitysdk_silent";

    /**
     * This field is never assigned and so stays 0; every notification posted through the first
     * overload uses id 0 and replaces the previous one.
     */
    private static int NOTIFICATION_DEFAULT_ID;

    public static void showNotification(Context context, int smallIcon, CharSequence contentTitle,
                                        CharSequence contentText, CharSequence tickerText, Intent intent) {
        showNotification(context, NOTIFICATION_DEFAULT_ID, smallIcon, contentTitle, contentText, tickerText, intent);
    }

    public static void showNotification(Context context, int notificationId, int smallIcon,
                                        CharSequence contentTitle, CharSequence contentText, CharSequence tickerText,
                                        Intent intent) {
        // Vibration defaults to on.
        showNotification(context, notificationId, smallIcon, contentTitle, contentText, tickerText, intent, true);
    }

    public static void showNotification(Context context, int notificationId, int smallIcon,
                                        CharSequence contentTitle, CharSequence contentText, CharSequence tickerText,
                                        Intent intent, boolean vibrate) {
        showNotification(context, notificationId, smallIcon, contentTitle, contentText, tickerText, null, intent,
                vibrate);
    }

    public static void showNotification(Context context, int notificationId, int smallIcon, CharSequence contentTitle,
                                        CharSequence contentText, CharSequence tickerText, RemoteViews remoteViews,
                                        Intent intent, boolean vibrate) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The vibrate flag picks which of the two fixed channels the notification joins, and
            // enableVibration sets that channel to match.
            String channelId = vibrate ? CHANNEL_VIBRATE : CHANNEL_SILENT;
            NotificationChannel channel = new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(vibrate);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
            // On older versions, without vibrate no defaults are set at all, so there is no
            // default sound or light either.
            if (vibrate) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
        }
        builder.setSmallIcon(smallIcon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(tickerText);
        if (remoteViews != null) {
            // A supplied RemoteViews replaces the standard title and text layout.
            builder.setContent(remoteViews);
        }
        if (intent != null) {
            // notificationId doubles as the request code, so each id gets its own PendingIntent,
            // and FLAG_UPDATE_CURRENT refreshes the extras of an existing one. FLAG_IMMUTABLE is
            // required for apps targeting Android 12 and later.
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // Posting again with an id that is already shown replaces that notification.
        manager.notify(notificationId, builder.build());
    }
}
