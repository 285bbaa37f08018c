package com.garriza.myFCM;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Helpers for the app's push notifications.
 */
public class NotificationUtils {

    /**
     * Removes every notification of the app from the status bar.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
