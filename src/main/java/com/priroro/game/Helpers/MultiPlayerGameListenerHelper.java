/*
 * Receives the real-time multiplayer callbacks for rooms, messages and invitations, logs them, and
 * passes the results on to the game and the resolver helper. It fills and clears that helper's
 * mRoomId, mParticipants, mMyId and mIncomingInvitationId fields. A room is either created
 * (onRoomCreated) or joined (onJoinedRoom), and both paths open the waiting room. After that,
 * onConnectedToRoom records the participants and the local participant ID, and onRoomConnected
 * starts the game. Peer loss or a local disconnection is reported to the game as a disconnect, and
 * incoming invitations are stored by ID and shown by the inviter's name.
 */
package com.priroro.game.Helpers;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.GameHelper;
import com.priroro.game.AndroidLauncher;

import java.util.List;

class MultiPlayerGameListenerHelper implements OnInvitationReceivedListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener
{
    private final String TAG = "ActionsResolverListener";
    private AndroidLauncher application;
    private GameHelper gameHelper;
    private PlayGamesActionsResolverHelper playGamesActionsResolverHelper;

    MultiPlayerGameListenerHelper(AndroidLauncher app, GameHelper helper, PlayGamesActionsResolverHelper resolver)
    {
        application = app;
        gameHelper = helper;
        playGamesActionsResolverHelper = resolver;
    }

    //region RealTimeMessaging Listener Methods
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage)
    {
        Log.d(TAG, "Realtime Message Recieved");
        // Only the raw byte payload is forwarded, not the sender, so the game must tell messages
        // apart by their content alone.
        application.game.HandleRealTimeMessage(realTimeMessage.getMessageData());
    }

    //endregion

    //region RoomStatusUpdateListener Methods
    @Override
    public void onRoomConnecting(Room room)
    {
        // Callbacks that only log are still needed to satisfy the listener interfaces.
        Log.d(TAG, "OnRoomConnecting : " + room.getRoomId());
    }

    @Override
    public void onRoomAutoMatching(Room room)
    {
        Log.d(TAG, "OnRoomAutoMatching : " + room.getRoomId());
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list)
    {
        Log.d(TAG, "onPeerInvitedToRoom : " + room.getRoomId());
    }

    @Override
    public void onPeerDeclined(Room room, List<String> list)
    {
        Log.d(TAG, "onPeerDeclined : " + room.getRoomId());
    }

    @Override
    public void onPeerJoined(Room room, List<String> list)
    {
        Log.d(TAG, "onPeerJoined : " + room.getRoomId());
    }

    @Override
    public void onPeerLeft(Room room, List<String> list)
    {
        // A peer leaving is reported like a disconnect, as in onPeersDisconnected and
        // onDisconnectedFromRoom, and each of these calls the game separately.
        Log.d(TAG, "onPeerLeft : " + room.getRoomId());
        application.game.PlayerDisconnectedFromRoom();
    }

    @Override
    public void onConnectedToRoom(Room room)
    {
        Log.d(TAG, "onConnectedToRoom.");
        //get participants and my ID:
        playGamesActionsResolverHelper.mParticipants = room.getParticipants();
        // The room uses its own participant IDs, so the signed-in player's ID is mapped to the
        // local participant ID here.
        playGamesActionsResolverHelper.mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(gameHelper.getApiClient()));
        // save room ID if its not initialized in onRoomCreated()
        if(playGamesActionsResolverHelper.mRoomId==null)
            playGamesActionsResolverHelper.mRoomId = room.getRoomId();
        Log.d(TAG, "Room ID: " + playGamesActionsResolverHelper.mRoomId);
        Log.d(TAG, "My ID " + playGamesActionsResolverHelper.mMyId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    @Override
    public void onDisconnectedFromRoom(Room room)
    {
        Log.d(TAG, "onDisconnectedFromRoom : " + room.getRoomId());
        // Cleared so that a later onConnectedToRoom stores the new room's ID instead of keeping
        // this one.
        playGamesActionsResolverHelper.mRoomId = null;
        application.game.PlayerDisconnectedFromRoom();
    }

    @Override
    public void onPeersConnected(Room room, List<String> list)
    {
        Log.d(TAG, "onPeersConnected : " + room.getRoomId());
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> list)
    {
        Log.d(TAG, "onPeersDisconnected : " + room.getRoomId());
        application.game.PlayerDisconnectedFromRoom();
    }

    @Override
    public void onP2PConnected(String participantId)
    {
        Log.d(TAG, "onP2PConnected : " + participantId);
    }

    @Override
    public void onP2PDisconnected(String participantId)
    {
        Log.d(TAG, "onP2PDisConnected : " + participantId);
    }

    //endregion

    //region RoomUpdateListener method
    @Override
    public void onRoomCreated(int statusCode, Room room)
    {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        // The waiter is dismissed before the status check, so it also goes away on failure;
        // onJoinedRoom and onRoomConnected do the same.
        application.game.DismissWaiterFromScreen();
        if (statusCode != GamesStatusCodes.STATUS_OK)
        {
            // On failure mRoomId keeps its earlier value and no waiting room is shown.
            playGamesActionsResolverHelper.ShowGameError("Failed to create Gameview Room");
            return;
        }
        // save room ID
        playGamesActionsResolverHelper.mRoomId = room.getRoomId();
        // show the waiting room UI
        playGamesActionsResolverHelper.ShowWaitingRoom(room, 2);
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room)
    {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        application.game.DismissWaiterFromScreen();
        if(statusCode != GamesStatusCodes.STATUS_OK)
        {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            playGamesActionsResolverHelper.ShowGameError("Failed to Join Room");
            return;
        }

        // show the waiting room UI
        playGamesActionsResolverHelper.ShowWaitingRoom(room, 2);
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId)
    {
        // We have left the room.
        Log.d(TAG, "onLeftRoom, code " + statusCode);
        // The status code is only logged, and leaving is not treated as a failure here.
        application.game.DismissWaiterFromScreen();
    }

    @Override
    public void onRoomConnected(int statusCode, Room room)
    {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        application.game.DismissWaiterFromScreen();
        if (statusCode != GamesStatusCodes.STATUS_OK)
        {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            playGamesActionsResolverHelper.ShowGameError("Failed to Connect to Room");
            return;
        }

        // With a null room, the participants stored by onConnectedToRoom are kept and the game
        // still starts.
        if(room != null)
        {
            // get participants
            playGamesActionsResolverHelper.mParticipants = room.getParticipants();
        }

        // Reached only with STATUS_OK.
        playGamesActionsResolverHelper.StartGame();
    }

    //endregion

    //region OnInvitationReceivedListener Methods
    @Override
    public void onInvitationReceived(Invitation invitation)
    {
        // We got an invitation to play a game! So, store it in
        // mIncomingInvitationId
        // and show the popup on the screen.
        playGamesActionsResolverHelper.mIncomingInvitationId = invitation.getInvitationId();
        // A new invitation replaces any stored ID, so only the latest one can be matched on
        // removal.
        Log.d(TAG, "Invitation Recieved: " + playGamesActionsResolverHelper.mIncomingInvitationId);
        application.game.ShowInvitationFromPlayer(invitation.getInviter().getDisplayName());
    }

    @Override
    public void onInvitationRemoved(String invitationId)
    {
        // The removal of any invitation other than the stored one is ignored, so the current popup
        // stays up; the null check covers the case where none is stored.
        if (playGamesActionsResolverHelper.mIncomingInvitationId != null && playGamesActionsResolverHelper.mIncomingInvitationId.equals(invitationId))
        {
            Log.d(TAG, "Invitation Removed: " + playGamesActionsResolverHelper.mIncomingInvitationId);
            playGamesActionsResolverHelper.mIncomingInvitationId = null;
            application.game.DismissInvitationPopup();
        }
    }

    //endregion
}
