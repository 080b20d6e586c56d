/* Stand-in for Play Games' Participant (see Games): a player in a room, under the room's own id for them. */
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

public class Participant {
    private final String participantId;
    private final String displayName;
    private final String playerId;

    public Participant(String participantId, String displayName, String playerId) {
        this.participantId = participantId;
        this.displayName = displayName;
        this.playerId = playerId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Uri getIconImageUri() {
        return null;
    }
}
