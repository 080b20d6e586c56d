/* Stand-in for AdMob's MobileAds, which no registry serves. There is no ad network to start. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
