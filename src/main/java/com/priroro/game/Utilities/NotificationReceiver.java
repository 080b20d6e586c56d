/*
 * Logs the title and body of each push notification that OneSignal passes to notificationReceived,
 * under a fixed tag, and does nothing else with it.
 */
package com.priroro.game.Utilities;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Receives each push notification that OneSignal delivers and logs it.
 */
public class NotificationReceiver implements OneSignal.NotificationReceivedHandler {
    private static final String TAG = "NotificationReceiver";

    @Override
    public void notificationReceived(OSNotification notification) {
        Log.d(TAG, "Notification received: " + notification.payload.title + " - " + notification.payload.body);
    }
}
