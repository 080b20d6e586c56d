/* Stand-in for AdMob's MobileAds, which no registry serves. There is no ad network: it only remembers the app id. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
