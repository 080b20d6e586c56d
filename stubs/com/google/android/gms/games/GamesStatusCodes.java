/* Stand-in for Play Games' status codes (see Games). */
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
}
