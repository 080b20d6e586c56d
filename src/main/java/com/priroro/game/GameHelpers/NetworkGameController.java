/*
 * Drives a networked card game on this device: most local taps only broadcast a request message to
 * every entry in players, and the shared decks, turn and color change when serialized messages
 * come back through HandleRealTimeMessage. Card-move messages carry a sequence number and are
 * applied only when it equals expectingSequence. Early ones wait in networkMessageSequence and are
 * replayed as the counter advances, while turn, color, Uno and game-end messages apply at once.
 * The main player's own card play is applied locally and uses up one sequence number. Until the
 * first card reaches the play deck, the render loop keeps re-sending readiness notices.
 */
package com.priroro.game.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.Deck;
import com.priroro.game.GameElements.Player;
import com.priroro.game.Utilities.NetworkMessage;
import com.priroro.game.Utilities.NetworkMessageSerializer;

import java.util.ArrayList;

public class NetworkGameController extends AbstractGameController {
    /**
     * Log tag passed to every Gdx.app log and debug call in this class.
     */
    private final String TAG = "AbstractGameController";

    // Sequence number of the next ordered network message to process
    private int expectingSequence = 0;
    /**
     * Card-move messages that arrived before their turn in the sequence; an entry leaves the list
     * only when ProcessNextInMessageSequence finds its number equal to expectingSequence.
     */
    private ArrayList<NetworkMessage> networkMessageSequence;
    /**
     * Set by a local card play and cleared only by ChangeGamePlayIndex; while set, further local
     * taps on cards are refused and incoming player-to-deck moves are buffered instead of applied.
     */
    private boolean isCardPlayed = false;
    /**
     * Counts readiness re-broadcasts made before shuffling; the seventh one raises
     * isConnectivityProblem.
     */
    private int noOfRetires = 0;

    /**
     * Stays null until a game-ended message arrives, and also when that message names an id that
     * matches no player.
     */
    private Player winnerPlayer = null;

    public NetworkGameController(Camera gameViewCamera, ArrayList<Player> gamePlayers, Assets gameAssets){
        super(gameViewCamera, gamePlayers, gameAssets);

        // Each player is told the main player is ready as soon as the base class has set up
        // players; ProcessGameRender repeats this until shuffling.
        for (int i = 0; i < players.size(); i++){
            players.get(i).NotifyPlayerIsReady(mainPlayer.participantId);
        }

        networkMessageSequence = new ArrayList<NetworkMessage>();
    }

    @Override
    public void ProcessGameRender() {
        // Counts down once per render call, so the thresholds below are measured in frames.
        --playerWaitTime;

        if (!isShuffled ){
            // Example: with maxWaitTime 1000, the countdown falls to 970 after 30 calls and is
            // reset to 1000, so readiness is re-sent every 30 frames; a maxWaitTime of 970 or less
            // re-sends on every frame.
            if (playerWaitTime <= 970){
                // reset wait time for retries later
                playerWaitTime = maxWaitTime;

                for (int i = 0; i < players.size(); i++){
                    players.get(i).NotifyPlayerIsReady(mainPlayer.participantId);
                }

                ++noOfRetires;
                // The flag is raised once seven retries have been made, and retries go on after
                // that.
                if (noOfRetires >= 7){
                    isConnectivityProblem = true;
                }
            }
        }else{
            if (playerWaitTime == 250){
            }
        }
    }

    public void PauseGame()
    {

    }

    public void ContinueGame(){

    }

    public boolean IsGamePaused()
    {
        return false;
    }

    @Override
    public Player GetWinnerPlayer() {
        return winnerPlayer;
    }

    @Override
    boolean MainPlayerCardTapped(int cardPosition){
        boolean moveExecuted = false;

        // Requiring !isCardPlayed allows one local play per turn, until the turn index changes.
        boolean canPlayCard =
                ( GetCurrentPlayer() == mainPlayer ) // Is main player's turn
                        && ( !isWaitingForColorSelection ) // Not waiting on color selection
                        && ( isShuffled ) // mainDeck shuffled
                        && ( !IsGameEnded() ) // game not ended
                        && ( !isCardPlayed );

        if ( canPlayCard ){
            Card cardToPlay = mainPlayer.GetCardByIndex(cardPosition);
            if ( CanPlayCard(cardToPlay) ) {
                // One request per entry in players, each carrying the card at cardPosition and the
                // sender's id.
                for (int i = 0; i < players.size(); i++){
                    NetworkMessage msg = new NetworkMessage(NetworkMessageSerializer.ID_PLAYER_TRYING_TO_PLAY_CARD, mainPlayer.GetCardByIndex(cardPosition), mainPlayer.participantId);
                    byte[] msgBytes = NetworkMessageSerializer.GetByteFromNetworkMessage(msg);
                    assets.playGamesActionResolver.SendMessageToParticipant(players.get(i).participantId, msgBytes);
                }

                // The local play uses up one sequence number, so the next ordered message applied
                // must carry the following number.
                ++expectingSequence;
                moveExecuted = true;
                // Both this line and the next re-read the hand at cardPosition, so the hand must
                // not change between them.
                gamePlayDeck.Add(mainPlayer.GetCardByIndex(cardPosition));
                mainPlayer.PlayCard(mainPlayer.GetCardByIndex(cardPosition));
                isCardPlayed = true;
            }

        }else{
            Gdx.app.debug(TAG, "PlayingCard: " + "Can't Play Card");
        }

        return moveExecuted;
    }

    @Override
    boolean TopCardOfMainDeckTapped(){
        Gdx.app.log(TAG, "Top Card of MainDeck Tapped by player");
        for (int i = 0; i < players.size(); i++){
            NetworkMessage msg = new NetworkMessage(NetworkMessageSerializer.ID_PLAYER_TRYING_TO_GET_CARD, mainPlayer.participantId);
            byte[] msgBytes = NetworkMessageSerializer.GetByteFromNetworkMessage(msg);
            assets.playGamesActionResolver.SendMessageToParticipant(players.get(i).participantId, msgBytes);
        }

        return true;
    }

    @Override
    boolean SayUnoButtonTapped(){
        for (int i = 0; i < players.size(); i++){
            NetworkMessage msg = new NetworkMessage(NetworkMessageSerializer.ID_PLAYER_SAYING_UNO, mainPlayer.participantId);
            byte[] msgBytes = NetworkMessageSerializer.GetByteFromNetworkMessage(msg);
            assets.playGamesActionResolver.SendMessageToParticipant(players.get(i).participantId, msgBytes);
        }

        return true;
    }

    @Override
    boolean ClaimUnoButtonTappedForPlayer(Player player){
        for (int i = 0; i < players.size(); i++){
            NetworkMessage msg = new NetworkMessage(NetworkMessageSerializer.ID_PLAYER_TRYING_TO_CLAIM_UNO, mainPlayer.participantId, player.participantId);
            byte[] msgBytes = NetworkMessageSerializer.GetByteFromNetworkMessage(msg);
            assets.playGamesActionResolver.SendMessageToParticipant(players.get(i).participantId, msgBytes);
        }

        return true;
    }

    @Override
    boolean HandleTapOnEmptyRegion(){
        return false;
    }

    @Override
    boolean ColorSelectedOnColorSelector(Card.CardColor selectedColor){
        // The color is applied locally only on the main player's turn while a selection is
        // pending; the request is broadcast either way.
        if (mainPlayer == GetCurrentPlayer()
                && isWaitingForColorSelection
                && !IsGameEnded()
                && isShuffled) {
            lastSelectedColor = selectedColor;
            isWaitingForColorSelection = false;
        }

        Gdx.app.log(TAG, "Color Selected On Color Selector : " + selectedColor.name());
        for (int i = 0; i < players.size(); i++){
            NetworkMessage msg = new NetworkMessage(NetworkMessageSerializer.ID_PLAYER_TRYING_TO_SELECT_COLOR, mainPlayer.participantId, selectedColor);
            byte[] msgBytes = NetworkMessageSerializer.GetByteFromNetworkMessage(msg);
            assets.playGamesActionResolver.SendMessageToParticipant(players.get(i).participantId, msgBytes);
        }

        return true;
    }

    @Override
    public void HandleRealTimeMessage(byte[] networkMessage) {
        NetworkMessage message = NetworkMessageSerializer.GetNetworkMessageFromByteArray(networkMessage);

        // A message that cannot be deserialized is logged and dropped.
        if (message == null){
            Gdx.app.log(TAG, "RealTimeMessage received is null");
        }else{
            Gdx.app.log(TAG, "RealTimeMessage received, ID: " + message.messageId);

            ProcessNetworkMessage(message);
        }
    }

    private void ProcessNetworkMessage(NetworkMessage message){
        // Ids not listed are ignored. Card-move cases index the enum value arrays with raw message
        // numbers, so an out-of-range value throws ArrayIndexOutOfBoundsException.
        switch (message.messageId){
            case NetworkMessageSerializer.ID_CARD_MOVED_FROM_MAIN_DECK_TO_GAME_PLAY_DECK:
                MoveCardFromMainDeckToPlayDeck(Card.CardColor.values[message.cardColor], Card.Number.values[message.cardNumber], message);
                break;

            case NetworkMessageSerializer.ID_CARD_MOVED_FROM_MAIN_DECK_TO_PLAYER:
                MoveCardFromMainDeckToPlayer(Card.CardColor.values[message.cardColor], Card.Number.values[message.cardNumber], message.participantId, message);
                break;

            case NetworkMessageSerializer.ID_CARD_MOVED_FROM_PLAYER_TO_GAME_PLAY_DECK:
                MoveCardPlayerToGameDeck(Card.CardColor.values[message.cardColor], Card.Number.values[message.cardNumber], message.participantId, message);
                break;

            case NetworkMessageSerializer.ID_GAME_PLAY_INDEX_CHANGED:
                // Unlike card moves, this and the cases below take effect without any sequence
                // check.
                ChangeGamePlayIndex(message.participantId);
                break;

            case NetworkMessageSerializer.ID_GAME_PLAY_COLOR_CHANGED:
                lastSelectedColor = Card.CardColor.values[message.cardColor];
                isWaitingForColorSelection = false;
                break;

            case NetworkMessageSerializer.ID_ASK_PLAYER_TO_SELECT_COLOR:
                isWaitingForColorSelection = true;
                break;

            case NetworkMessageSerializer.ID_UNO_SAID_BY_PLAYER:
                SayUnoByPlayer(message.participantId);
                break;

            case NetworkMessageSerializer.ID_GAME_ENDED:
                SetGameEnded(message.participantId);
                break;
        }
    }

    /**
     * Replays at most one buffered message, the first matching expectingSequence. The handler then
     * raises the counter and calls back here, so a run drains recursively: with the counter at 3
     * and 5 and 4 buffered, applying 3 replays 4, then 5. A player-to-deck move replayed while
     * isCardPlayed is set goes back into the buffer, and the run stops.
     */
    private void ProcessNextInMessageSequence(){
        if (networkMessageSequence != null && !networkMessageSequence.isEmpty()){
            for (int i = 0; i < networkMessageSequence.size(); i++){
                if (networkMessageSequence.get(i).sequence == expectingSequence) {
                    // Removed before processing because the handler may add the same message back
                    // to the list.
                    ProcessNetworkMessage(networkMessageSequence.remove(i));
                    return;
                }
            }
        }
    }

    /**
     * Returns the first index whose color and number both match, or -1 for a null deck or no
     * match; with identical cards at 2 and 7 it returns 2.
     */
    private int GetCardIndexInDeck(Deck deck, Card.CardColor cardColor, Card.Number cardNumber){
        if (deck != null){
            for (int i = 0; i < deck.GetSize(); i++){
                Card card = deck.GetCardByIndex(i);
                if (card.color == cardColor && card.number == cardNumber){
                    return i;
                }
            }
        }else{
            return -1;
        }

        return -1;
    }

    private void MoveCardFromMainDeckToPlayDeck(Card.CardColor cardColor, Card.Number cardNumber, NetworkMessage message){
        if (message.sequence == expectingSequence){
            Gdx.app.log(TAG, "Move card to play deck: " + cardColor + ", " + cardNumber);

            // A card that is not found still uses up its sequence number, so later messages are
            // not held back.
            int index = GetCardIndexInDeck(mainDeck, cardColor, cardNumber);
            if (index != -1){
                gamePlayDeck.Add(mainDeck.GetCardByIndexAndRemove(index));
                RefillMainPlayDeckIfNeeded();
                // Setting isShuffled here ends the readiness retries in ProcessGameRender and
                // enables local card play.
                isShuffled = true;
            }

            ++expectingSequence;
            ProcessNextInMessageSequence();
        }else{
            networkMessageSequence.add(message);
        }
    }

    private void MoveCardFromMainDeckToPlayer(Card.CardColor cardColor, Card.Number cardNumber, String participantId, NetworkMessage message){
        if (message.sequence == expectingSequence) {
            Gdx.app.log(TAG, "Move card to player: " + cardColor + ", " + cardNumber + " : " + participantId);

            int index = GetCardIndexInDeck(mainDeck, cardColor, cardNumber);
            Player player = GetPlayerWithParticipantId(participantId);
            // The card is dealt only if both the card and the participant are found; either way
            // the sequence advances.
            if (index != -1 && player != null) {
                player.GiveCard(mainDeck.GetCardByIndexAndRemove(index));
                assets.soundManager.StopPlayingSound(timerSound);
                RefillMainPlayDeckIfNeeded();
            }

            ++expectingSequence;
            ProcessNextInMessageSequence();
        }else {
            networkMessageSequence.add(message);
        }
    }

    private void MoveCardPlayerToGameDeck(Card.CardColor cardColor, Card.Number cardNumber, String participantId, NetworkMessage message){
        // While a local play is pending, even a message with the expected number is buffered.
        if (message.sequence == expectingSequence && !isCardPlayed) {
            Gdx.app.log(TAG, "Move card from player to gameplay deck: " + cardColor + ", " + cardNumber + " : " + participantId);

            Player player = GetPlayerWithParticipantId(participantId);
            int index = GetCardIndexInPlayer(player, cardColor, cardNumber);
            if (index != -1 && player != null) {
                Card card = player.GetCardByIndex(index);
                if (card != null){
                    // Reverse flips direction only with more than two players; with two it is just
                    // added to the play deck.
                    if (card.number == Card.Number.REVERSE && players.size() > 2){
                        isRotatingClockWise = !isRotatingClockWise;
                    }else if (card.color == Card.CardColor.WILD){
                        // lastSelectedColor stays WILD until a local selection or a color-changed
                        // message replaces it.
                        lastSelectedColor = Card.CardColor.WILD;
                        playerWaitTime = maxWaitTime;
                        assets.soundManager.StopPlayingSound(timerSound);
                        isWaitingForColorSelection = true;
                    }

                    gamePlayDeck.Add(card);
                    player.PlayCard(card);
                    assets.soundManager.StopPlayingSound(timerSound);
                }
            }

            ++expectingSequence;
            ProcessNextInMessageSequence();
         }else{
             networkMessageSequence.add(message);
        }
    }

    private void ChangeGamePlayIndex(String nextPlayerParticipantId){
        // An unknown id changes nothing, so isCardPlayed and any pending color selection stay as
        // they were.
        for (int i =0; i < players.size(); i++){
            if (players.get(i).participantId.equals(nextPlayerParticipantId)){
                // Clearing these resets per-turn state for the new current player: local play
                // allowed again, no pending color choice, full countdown.
                isCardPlayed = false;
                playerGamePlayIndex = i;
                isWaitingForColorSelection = false;
                playerWaitTime = maxWaitTime;
                assets.soundManager.StopPlayingSound(timerSound);
                break;
            }
        }
    }

    private void SayUnoByPlayer(String participantId){
        Gdx.app.log(TAG, "Player Saying Uno: " + participantId);

        // Unknown ids are ignored.
        Player player = GetPlayerWithParticipantId(participantId);
        if (player != null){
            player.ClaimUno();
        }
    }

    private void SetGameEnded(String participantId){
        Gdx.app.log(TAG, "Gameview Ended with winner: " + participantId);

        // The game is marked ended even when the id matches no player, leaving winnerPlayer null.
        winnerPlayer = GetPlayerWithParticipantId(participantId);
        isGameEnded = true;
    }
}
