/*
 * Stand-in for Google Play services' api client, which no registry serves: the connection that
 * GameHelper hands to the Games calls. It holds the signed-in player, or null.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

public class GoogleApiClient {
    public Player player;
}
