package com.priroro.game.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.Player;
import com.priroro.game.Utilities.CurrentGameState;
import com.priroro.game.Utilities.NetworkMessage;
import com.priroro.game.Utilities.NetworkMessageSerializer;
import com.priroro.game.Utilities.PlayerEventsListener;

import java.util.ArrayList;

public class GameController extends AbstractGameController {
    private final String TAG = "GameController";

    private boolean isCurrentPlayerTakenCard = false;
    private boolean isNetworkGame = false;
    private boolean isPaused = false;
    private int shuffleIndex = 0;
    private int winnerPlayerIndex = -1;
    private CurrentGameState currentGameState;

    private Player nextPlayer;

    public GameController(Camera camera, ArrayList<Player> players, Assets assets, boolean isNetworkGame) {
        super(camera, players, assets);
        this.isNetworkGame = isNetworkGame;

        for (Player player : players) {
            player.RegisterEventListener(new PlayerEventsListener() {

                //if the card is playable and is playable according to game rules then
                //this method will return true and change the game state accordingly
                //and update the other players about current game state also.
                //if the card is not playable according to the rules then it will
                //return false and it should be same as the actual return value by game_controller
                @Override
                public boolean PlayCard(Player player, Card card) {
                    return PlayCardByPlayer(player, card);
                }

                //if the player is allowed to get card from main_deck then game_controller
                //should return true and return false otherwise
                //and update the other players about current game state also.
                public boolean RequestForCardFromMainDeck(Player player) {
                    return GiveCardToPlayer(player);
                }

                //if the player is allowed to pass its turn then game_controlller should
                //return true and return false otherwise
                //and update the other players about current game state also.
                public boolean Pass(Player player) {
                    return PassChanceOfPlayer(player);
                }

                //if the player is allowed to select the color then game_controller should
                //return true and return false otherwise
                //and update the other players about current game state also.
                public boolean SelectColor(Player player, Card.CardColor cardColor) {
                    return SelectColorByPlayer(player, cardColor);
                }

                //if the claiming player is allowd to give card to this player then it
                //will return the true and false otherwise
                //and update the other players about current game state in case of true.
                public boolean ClaimUno(Player claimingPlayer, Player player) {
                    return ClaimUnoByPlayer(claimingPlayer, player);
                }

                //if the player is allowed to say UNO then it will return the true other wise false.
                public boolean SayUno(Player player) {
                    return SayUnoByPlayer(player);
                }
            });
        }
        currentGameState = new CurrentGameState();
    }

    @Override
    public void ProcessGameRender() {
        if (isNetworkGame && !isShuffled) {
            boolean isEveryoneReady = true;
            for (int i = 1; i < players.size(); i++) {
                if (!isEveryoneReady || !players.get(i).isPlayerReady) {
                    isEveryoneReady = false;
                    continue;
                }
                isEveryoneReady = true;
            }

            if (!isEveryoneReady) {
                return;
            }
        }

        if (!isShuffled) {
            DistributeCards();
        } else if (!isPaused) {
            playerWaitTime--;
            if (playerWaitTime == 250) { // time at which timeup sound need to be played
                timerSound = assets.soundManager.PlaySound(Assets.mainPlayerTimeUp);
            }
            if (playerWaitTime <= 0) {
                if (isWaitingForColorSelection) {
                    SelectColorByPlayer(players.get(playerGamePlayIndex), Card.CardColor.WILD);
                } else {
                    GiveCardToPlayer(players.get(playerGamePlayIndex));
                    PassChanceOfPlayer(players.get(playerGamePlayIndex));
                }
            }
        }
    }

    @Override
    public Player GetWinnerPlayer() {
        if (IsGameEnded() && winnerPlayerIndex >= 0 && winnerPlayerIndex < players.size()) {
            return players.get(winnerPlayerIndex);
        } else {
            return null;
        }
    }

    @Override
    public void PauseGame() {
        isPaused = !isNetworkGame; // Pause is not supported in network games.
        for (Player player : players) {
            player.NotifyPlayerGamePaused();
        }
    }

    @Override
    public void ContinueGame() {
        isPaused = false;
        for (Player player : players) {
            player.NotifyPlayerGameContinued();
        }
    }

    @Override
    public boolean IsGamePaused() {
        return isPaused;
    }

    @Override
    boolean MainPlayerCardTapped(int cardIndex) {
        return PlayCardByPlayer(mainPlayer, mainPlayer.GetCardByIndex(cardIndex));
    }

    @Override
    boolean TopCardOfMainDeckTapped() {
        if (GiveCardToPlayer(mainPlayer)) {
            if (!PlayCardByPlayer(mainPlayer, mainPlayer.GetLastCard())) {
                PassChanceOfPlayer(mainPlayer);
            }
            return true;
        }

        return false;
    }

    @Override
    boolean SayUnoButtonTapped() {
        return SayUnoByPlayer(mainPlayer);
    }

    @Override
    boolean ClaimUnoButtonTappedForPlayer(Player vulnerablePlayer) {
        return ClaimUnoByPlayer(mainPlayer, vulnerablePlayer);
    }

    @Override
    boolean HandleTapOnEmptyRegion() {
        return false;
    }

    @Override
    boolean ColorSelectedOnColorSelector(Card.CardColor selectedColor) {
        return SelectColorByPlayer(mainPlayer, selectedColor);
    }

    /*
   Deals one card from the main_deck to the next player per call until every player
   has seven cards, then opens the game_play_deck with the top card.
    */
    private void DistributeCards() {
        mainDeck.Shuffle();

        boolean isEveryBodyHasSevenCards = true;
        for (Player p : players) {
            isEveryBodyHasSevenCards = isEveryBodyHasSevenCards && p.GetNumberOfCards() >= 7;
        }

        if (isEveryBodyHasSevenCards) {
            gamePlayDeck.Add(mainDeck.GetTopCardAndRemove());
            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyCardMovedFromMainDeckToGamePlayDeck(gamePlayDeck.GetTopCard());
            }
            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyCurrentPlayerChanged(players.get(playerGamePlayIndex).participantId);
            }
            isShuffled = true;
        } else if (!isPaused) {
            players.get(shuffleIndex).GiveCard(mainDeck.GetTopCardAndRemove());

            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyCardMovedToPlayer(players.get(shuffleIndex).GetLastCard(), players.get(shuffleIndex).participantId);
            }

            shuffleIndex = (shuffleIndex + 1) % players.size();
        }

    }

    /*
    Handles the plays played by different players
     */
    private boolean PlayCardByPlayer(Player player, Card playingCard) {
        if (player == null || playingCard == null || players.indexOf(player) != playerGamePlayIndex || isWaitingForColorSelection ||
                !player.GetHasCard(playingCard) || !isShuffled || IsGameEnded() || isPaused) {
            Gdx.app.debug(TAG, "PlayingCard: Can't Play Card");
            return false;
        }

        Gdx.app.debug(TAG, "PlayingCard: " + player.name + playingCard.color.toString() + playingCard.number.toString());
        if (CanPlayCard(playingCard)) {
            gamePlayDeck.Add(playingCard);
            player.PlayCard(playingCard);

            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyPlayerPlayedCard(gamePlayDeck.GetTopCard(), player.participantId);
            }

            CheckIfPlayerWonAndEndTheGame(player);
            if (!IsGameEnded()) {
                HandleCardPlayedByPlayer(playingCard);
            }
            return true;
        } else {
            Gdx.app.debug(TAG, "PlayingCard: Invalid Card");
            return false;
        }
    }

    /*
    Gives card from the main_deck to the player if current turn is that of player.
     */
    private boolean GiveCardToPlayer(Player player) {
        if (players.indexOf(player) != playerGamePlayIndex || !isShuffled ||
                isCurrentPlayerTakenCard || isWaitingForColorSelection || IsGameEnded() || isPaused) {
            return false;
        }

        player.GiveCard(mainDeck.GetTopCardAndRemove());
        for (int i = 0; i < players.size(); i++) {
            players.get(i).NotifyCardMovedToPlayer(player.GetLastCard(), player.participantId);
        }
        isCurrentPlayerTakenCard = true;

        RefillMainPlayDeckIfNeeded();
        NotifyAllPlayersForGameStateChanged();
        return true;
    }

    /*
    Switches the turn to the next turn.
     */
    private boolean PassChanceOfPlayer(Player player) {
        if (players.indexOf(player) != playerGamePlayIndex || !isShuffled ||
                !isCurrentPlayerTakenCard ||
                isWaitingForColorSelection || IsGameEnded() || isPaused) {
            return false;
        }

        SwitchTurnToNextPlayer(false);
        NotifyAllPlayersForGameStateChanged();
        return true;
    }

    /*
    Switches the current turn and changes the color to specified
     */
    private boolean SelectColorByPlayer(Player player, Card.CardColor color) {
        if (player == null || players.indexOf(player) != playerGamePlayIndex
                || !isShuffled || !isWaitingForColorSelection
                || IsGameEnded() || isPaused) {
            return false;
        }

        isWaitingForColorSelection = false;
        lastSelectedColor = color;
        for (int i = 0; i < players.size(); i++) {
            players.get(i).NotifyGamePlayColorChanged(lastSelectedColor);
        }
        boolean skipNext = (gamePlayDeck.GetTopCard().number == Card.Number.PLUS_FOUR);
        SwitchTurnToNextPlayer(skipNext);
        NotifyAllPlayersForGameStateChanged();
        return true;
    }

    /*
    Claims UNO by one player over the other and if successfull gives two
    cards from the main_deck to the claimed player.
     */
    private boolean ClaimUnoByPlayer(Player playerClaiming, Player playerClaimed) {
        if (playerClaiming == null || playerClaimed == null || !isShuffled
                || playerClaiming == playerClaimed || !playerClaimed.IsVulnerable() || IsGameEnded() || isPaused) {
            return false;
        }

        playerClaimed.GiveCard(mainDeck.GetTopCardAndRemove());
        for (int i = 0; i < players.size(); i++) {
            players.get(i).NotifyCardMovedToPlayer(playerClaimed.GetLastCard(), playerClaimed.participantId);
        }

        playerClaimed.GiveCard(mainDeck.GetTopCardAndRemove());
        for (int i = 0; i < players.size(); i++) {
            players.get(i).NotifyCardMovedToPlayer(playerClaimed.GetLastCard(), playerClaimed.participantId);
        }

        RefillMainPlayDeckIfNeeded();
        NotifyAllPlayersForGameStateChanged();
        return true;
    }

    /*
    Lets a vulnerable player say UNO and notifies all players about it.
     */
    private boolean SayUnoByPlayer(Player player) {
        if (player == null || !isShuffled || !player.IsVulnerable() || IsGameEnded() || isPaused) {
            return false;
        }

        player.ClaimUno();

        for (int i = 0; i < players.size(); i++) {
            players.get(i).NotifyUNOSaidByPlayer(player.participantId);
        }

        NotifyAllPlayersForGameStateChanged();
        return true;
    }

    /*
    Performs various card specific actions like give cards to next player, update 
    skip values, update game_play_deck color etc.
     */
    private void HandleCardPlayedByPlayer(Card playedCard) {
        if (playedCard.number == Card.Number.SKIP) {
            SwitchTurnToNextPlayer(true);
        } else if (playedCard.number == Card.Number.REVERSE) {
            if (players.size() > 2) {
                isRotatingClockWise = !isRotatingClockWise;
                SwitchTurnToNextPlayer(false);
            } else {
                SwitchTurnToNextPlayer(true);
            }
        } else if (playedCard.number == Card.Number.PLUS_TWO) {
            nextPlayer = players.get(GetNextPlayerIndexInTurn());
            nextPlayer.GiveCard(mainDeck.GetTopCardAndRemove());
            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyCardMovedToPlayer(nextPlayer.GetLastCard(), nextPlayer.participantId);
            }

            nextPlayer.GiveCard(mainDeck.GetTopCardAndRemove());
            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyCardMovedToPlayer(nextPlayer.GetLastCard(), nextPlayer.participantId);
            }
            SwitchTurnToNextPlayer(true);
            RefillMainPlayDeckIfNeeded();
        } else if (playedCard.number == Card.Number.COLOR_CHANGE) {
            AskForColorFromPlayer();
        } else if (playedCard.number == Card.Number.PLUS_FOUR) {
            nextPlayer = players.get(GetNextPlayerIndexInTurn());
            nextPlayer.GiveCard(mainDeck.GetTopCardAndRemove());
            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyCardMovedToPlayer(nextPlayer.GetLastCard(), nextPlayer.participantId);
            }
            nextPlayer.GiveCard(mainDeck.GetTopCardAndRemove());
            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyCardMovedToPlayer(nextPlayer.GetLastCard(), nextPlayer.participantId);
            }
            nextPlayer.GiveCard(mainDeck.GetTopCardAndRemove());
            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyCardMovedToPlayer(nextPlayer.GetLastCard(), nextPlayer.participantId);
            }
            nextPlayer.GiveCard(mainDeck.GetTopCardAndRemove());
            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyCardMovedToPlayer(nextPlayer.GetLastCard(), nextPlayer.participantId);
            }
            RefillMainPlayDeckIfNeeded();
            AskForColorFromPlayer();
        } else {
            SwitchTurnToNextPlayer(false);
        }
    }

    /*
     Switches the turn to the next player following the current rotation direction.
     if skipNext is true then it will skip 1 more player than usual
     */
    private void SwitchTurnToNextPlayer(boolean skipNext) {
        if (isRotatingClockWise) {
            playerGamePlayIndex = (playerGamePlayIndex + 1 + (skipNext ? 1 : 0)) % players.size();
        } else {
            playerGamePlayIndex = (playerGamePlayIndex + players.size() * 2 - (1 + (skipNext ? 1 : 0))) % players.size();
        }
        players.get(playerGamePlayIndex).NotifyPlayerForHisTurn(GetCurrentGamePlayState());
        for (int i = 0; i < players.size(); i++) {
            players.get(i).NotifyCurrentPlayerChanged(players.get(playerGamePlayIndex).participantId);
        }
        isCurrentPlayerTakenCard = false;
        playerWaitTime = maxWaitTime;
        assets.soundManager.StopPlayingSound(timerSound);
    }

    // asks player from current turn to select color
    private void AskForColorFromPlayer() {
        lastSelectedColor = Card.CardColor.WILD;
        isWaitingForColorSelection = true;
        players.get(playerGamePlayIndex).NotifyPlayerToSelectColor();
        playerWaitTime = maxWaitTime;
        assets.soundManager.StopPlayingSound(timerSound);
    }

    // gives the index of the next player in the current sequence of turns
    private int GetNextPlayerIndexInTurn() {
        return isRotatingClockWise ? (playerGamePlayIndex + 1) % players.size() : (playerGamePlayIndex + players.size() * 2 - 1) % players.size();
    }

    private CurrentGameState GetCurrentGamePlayState() {
        currentGameState.gamePlayDeck = gamePlayDeck;
        currentGameState.players = players;
        currentGameState.lastSelectedColor = lastSelectedColor;
        return currentGameState;
    }

    private void CheckIfPlayerWonAndEndTheGame(Player player) {
        if (player.GetNumberOfCards() == 0) {
            for (int i = 0; i < players.size(); i++) {
                players.get(i).NotifyGameEnded(players.get(playerGamePlayIndex).participantId);
            }
            isGameEnded = true;
            winnerPlayerIndex = playerGamePlayIndex;
        }
    }

    /*
    Notifies all players about the changes in the game state.
     */
    private void NotifyAllPlayersForGameStateChanged() {
        for (Player p : players) {
            p.NotifyPlayerGameStateChanged(GetCurrentGamePlayState());
        }
    }

    @Override
    public void HandleRealTimeMessage(byte[] realTimeMessage) {
        NetworkMessage networkMessage = NetworkMessageSerializer.GetNetworkMessageFromByteArray(realTimeMessage);

        if (networkMessage == null) {
            Gdx.app.log(TAG, "RealTimeMessage received is null");
            return;
        }

        Gdx.app.log(TAG, "RealTimeMessage received, ID: " + networkMessage.messageId);

        switch (networkMessage.messageId) {
            case NetworkMessageSerializer.ID_PLAYER_TRYING_TO_PLAY_CARD:
                if (networkMessage.cardColor < 0 || networkMessage.cardColor >= Card.CardColor.values.length
                        || networkMessage.cardNumber < 0 || networkMessage.cardNumber >= Card.Number.values.length) {
                    Gdx.app.log(TAG, "RealTimeMessage has invalid card values");
                    break;
                }
                Player playerPlayingCard = GetPlayerWithParticipantId(networkMessage.participantId);
                if (playerPlayingCard != null) {
                    PlayCardByPlayer(playerPlayingCard, playerPlayingCard.GetCardByIndex(GetCardIndexInPlayer(playerPlayingCard,
                            Card.CardColor.values[networkMessage.cardColor], Card.Number.values[networkMessage.cardNumber])));
                }
                break;
            case NetworkMessageSerializer.ID_PLAYER_TRYING_TO_GET_CARD:
                Player playerRequestingCard = GetPlayerWithParticipantId(networkMessage.participantId);
                if (GiveCardToPlayer(playerRequestingCard)) {
                    if (!PlayCardByPlayer(playerRequestingCard, playerRequestingCard.GetLastCard())) {
                        PassChanceOfPlayer(playerRequestingCard);
                    }
                }
                break;
            case NetworkMessageSerializer.ID_PLAYER_TRYING_TO_SELECT_COLOR:
                if (networkMessage.cardColor < 0 || networkMessage.cardColor >= Card.CardColor.values.length) {
                    Gdx.app.log(TAG, "RealTimeMessage has invalid color value");
                    break;
                }
                SelectColorByPlayer(GetPlayerWithParticipantId(networkMessage.participantId),
                        Card.CardColor.values[networkMessage.cardColor]);
                break;
            case NetworkMessageSerializer.ID_PLAYER_SAYING_UNO:
                SayUnoByPlayer(GetPlayerWithParticipantId(networkMessage.participantId));
                break;
            case NetworkMessageSerializer.ID_PLAYER_TRYING_TO_CLAIM_UNO:
                ClaimUnoByPlayer(GetPlayerWithParticipantId(networkMessage.participantId),
                        GetPlayerWithParticipantId(networkMessage.otherParticipantId));
                break;
            case NetworkMessageSerializer.ID_NOTIFY_PLAYER_READY:
                Player playerReady = GetPlayerWithParticipantId(networkMessage.participantId);
                if (playerReady != null) {
                    playerReady.isPlayerReady = true;
                }
                break;
        }
    }
}
