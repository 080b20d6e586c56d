/* Stand-in for AdMob's AdRequest (com.google.android.gms.ads), which no registry serves: a request that carries nothing. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
