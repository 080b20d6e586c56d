/* Stand-in for OneSignal's OSNotificationPayload (see OneSignal): a notification's title and text. */
package com.onesignal;

public class OSNotificationPayload {
    public String title;
    public String body;
}
