package com.ok.unitysdk;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class NotificationHelper {
    /**
     * This is never assigned, so the default id is 0.
     */
    private static int NOTIFICATION_DEFAULT_ID;

    /**
     * The overloads chain down to the last one. The defaults are notification id 0, vibrate true
     * and no RemoteViews.
     */
    public static void showNotification(Context context, int smallIcon, CharSequence contentTitle,
                                        CharSequence contentText, CharSequence tickerText, Intent intent) {
        showNotification(context, NOTIFICATION_DEFAULT_ID, smallIcon, contentTitle, contentText, tickerText, intent);
    }

    public static void showNotification(Context context, int notificationId, int smallIcon,
                                        CharSequence contentTitle, CharSequence contentText, CharSequence tickerText,
                                        Intent intent) {
        showNotification(context, notificationId, smallIcon, contentTitle, contentText, tickerText, intent, true);
    }

    public static void showNotification(Context context, int notificationId, int smallIcon,
                                        CharSequence contentTitle, CharSequence contentText, CharSequence tickerText,
                                        Intent intent, boolean vibrate) {
        showNotification(context, notificationId, smallIcon, contentTitle, contentText, tickerText, null, intent,
                vibrate);
    }

    /**
     * All the other overloads end up in this one.
     */
    public static void showNotification(Context context, int notificationId, int smallIcon, CharSequence contentTitle,
                                        CharSequence contentText, CharSequence tickerText, RemoteViews remoteViews,
                                        Intent intent, boolean vibrate) {
    }
}
