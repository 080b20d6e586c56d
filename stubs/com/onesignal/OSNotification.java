/* Stand-in for OneSignal's OSNotification (see OneSignal): a notification and what it carries. */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
