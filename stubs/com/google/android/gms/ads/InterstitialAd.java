/*
 * Stand-in for AdMob's InterstitialAd, which no registry serves. The ad network is not rebuilt: a
 * load finishes on the main looper, as a network answer would, and tells the listener; show()
 * records that a full-screen ad was shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** Every interstitial shown since the process started, oldest first. */
    public static final java.util.List<InterstitialAd> shown = new java.util.ArrayList<InterstitialAd>();

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shown.add(this);
        }
    }
}
