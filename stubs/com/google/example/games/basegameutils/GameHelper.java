/*
 * Stand-in for the Play Games sample's GameHelper, with sign-in not rebuilt. A user-initiated
 * sign-in signs in a local player at once; onStop signs out and onStart signs back in a player who
 * had signed in. Each sign-in is reported to the listener.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean hadSignedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        if (hadSignedIn) {
            signIn();
        }
    }

    public void onStop() {
        apiClient.player = null;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void beginUserInitiatedSignIn() {
        hadSignedIn = true;
        signIn();
    }

    public boolean isSignedIn() {
        return apiClient.player != null;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /** The invitation that started the app; the stand-in is never started by one. */
    public String getInvitationId() {
        return null;
    }

    private void signIn() {
        apiClient.player = new Player("local_player", "Local player");
        listener.onSignInSucceeded();
    }
}
