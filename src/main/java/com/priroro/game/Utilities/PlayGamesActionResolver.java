/*
 * Bridge from game code to the platform's sign-in, multiplayer room, invitation, messaging and
 * store-rating services. It also hands out the ads and file-sharing listeners.
 */
package com.priroro.game.Utilities;

public interface PlayGamesActionResolver {

    void Login();

    String GetMainPlayerDisplayName();

    boolean GetSignedIn();

    void StartQuickMultiPlayerGame(int numberOfOpponents);

    void ShowInvitationUI();

    void AcceptGameInvitation();

    void DismissWaitScreenAndStartGame();

    void SendMessageToParticipant(String pId, byte[] b );

    void LeaveCurrentGame();

    void InviteFriendsToJoinGame();

    FilesAndUtilsListener GetFilesAndUtilsListener();

    AdsListener GetAdsListener();

    void RateOnStore();

}
