/*
 * Stand-in for Google Play Games services (com.google.android.gms.games), which no registry serves.
 * The real-time room server is not rebuilt. The calls record what the app asks of it: rooms created
 * and joined, and every message sent, by participant, so that a peer played by a test or a person
 * can read them; leaving a room is confirmed at once. Its screens are intents that a test answers with activity results,
 * and what the server would hand the app (Room, Participant, Invitation, RealTimeMessage) a test
 * builds and passes to the listeners that the app registered.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    public static final String EXTRA_PLAYERS = "players";

    public static final PlayersApi Players = new PlayersApi();
    public static final InvitationsApi Invitations = new InvitationsApi();
    public static final RealTimeMultiplayerApi RealTimeMultiplayer = new RealTimeMultiplayerApi();

    public static class PlayersApi {
        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.player;
        }

        public String getCurrentPlayerId(GoogleApiClient client) {
            return client.player == null ? null : client.player.getPlayerId();
        }
    }

    public static class InvitationsApi {
        public OnInvitationReceivedListener listener;

        public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
            this.listener = listener;
        }

        public Intent getInvitationInboxIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
        }
    }

    public static class RealTimeMultiplayerApi {
        public final List<RoomConfig> created = Collections.synchronizedList(new ArrayList<RoomConfig>());
        public final List<RoomConfig> joined = Collections.synchronizedList(new ArrayList<RoomConfig>());
        /** Messages sent, in order, by the participant id they were sent to. */
        public final Map<String, List<byte[]>> sent = Collections.synchronizedMap(new LinkedHashMap<String, List<byte[]>>());

        /** Forgets every room and message, as a new server would. */
        public void clear() {
            created.clear();
            joined.clear();
            sent.clear();
        }

        public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
            return new Intent("com.google.android.gms.games.SELECT_OPPONENTS");
        }

        public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
            return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM");
        }

        public void create(GoogleApiClient client, RoomConfig config) {
            created.add(config);
        }

        public void join(GoogleApiClient client, RoomConfig config) {
            joined.add(config);
        }

        public int sendReliableMessage(GoogleApiClient client, Object callback, byte[] messageData, String roomId, String recipientParticipantId) {
            synchronized (sent) {
                if (!sent.containsKey(recipientParticipantId)) {
                    sent.put(recipientParticipantId, new ArrayList<byte[]>());
                }
                List<byte[]> messages = sent.get(recipientParticipantId);
                messages.add(messageData);
                return messages.size();
            }
        }

        /** Leaving needs no peer: the server confirms it on the main looper. */
        public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
                }
            });
        }
    }
}
