/*
 * Holds the state shared by game controllers: the player list with the main player at index 0, the
 * main draw deck, the play pile, the current turn index and direction, the last chosen color and a
 * turn timer. Subclasses supply pausing, rendering, winner lookup and the input handlers, while
 * this base answers rule queries such as the active color and whether a card may be played. The
 * constructor deals nothing; it creates a fresh shuffled full deck and an empty play pile.
 * RefillMainPlayDeckIfNeeded recycles the play pile into the draw deck while keeping the pile's
 * top card.
 */
package com.priroro.game.GameHelpers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.ColorSelector;
import com.priroro.game.GameElements.Deck;
import com.priroro.game.GameElements.Player;

import java.util.ArrayList;

public abstract class AbstractGameController {
    static final int maxWaitTime = 1000;
    int playerWaitTime = maxWaitTime;
    Camera camera;
    Assets assets;
    Sound timerSound;
    public Player mainPlayer;
    public boolean isConnectivityProblem = false;
    boolean isGameEnded = false;
    public ArrayList<Player> players;
    /**
     * Indexes players by playerGamePlayIndex, so that index must stay within the list bounds.
     */
    public Player GetCurrentPlayer(){
        return this.players.get(playerGamePlayIndex);
    }
    public Deck mainDeck;
    public Deck gamePlayDeck;
    public boolean isRotatingClockWise =  true;
    boolean isShuffled=false;
    boolean isWaitingForColorSelection=false;
    public boolean IsDrawColorSelector()
    {
        // True only while a color choice is pending and it is the main player's turn, so the
        // selector is drawn just for the local player.
        return isWaitingForColorSelection && players.get(playerGamePlayIndex) == mainPlayer;
    }
    public boolean IsGameEnded()
    {
        return isGameEnded;
    }
    public ColorSelector colorSelector;
    public Card.CardColor GetCurrentGamePlayColor()
    {
        // An empty pile gives WILD, a wild top card defers to lastSelectedColor, and otherwise the
        // top card's own color applies.
        return this.gamePlayDeck.IsEmpty() ? Card.CardColor.WILD : this.gamePlayDeck.GetTopCard().color == Card.CardColor.WILD ? this.lastSelectedColor : this.gamePlayDeck.GetTopCard().color;
    }
    /**
     * Assumes the play pile has a top card. On a wild top, a card is playable when it matches the
     * chosen color, is itself wild, or no color has been chosen yet (lastSelectedColor still
     * WILD); otherwise the top card's IsValidNext decides.
     */
    public boolean CanPlayCard(Card card)
    {
        boolean canPlay = false;
        if(gamePlayDeck.GetTopCard().color == Card.CardColor.WILD)
        {
            if(card.color == lastSelectedColor || card.color == Card.CardColor.WILD || lastSelectedColor == Card.CardColor.WILD)
                canPlay = true;
        }
        else
        {
            if(gamePlayDeck.GetTopCard().IsValidNext(card))
                canPlay = true;
        }
        return canPlay;
    }
    Card.CardColor lastSelectedColor = Card.CardColor.WILD;
    int playerGamePlayIndex = 0;
    /**
     * Example: playerWaitTime 250 against maxWaitTime 1000 gives 25.0; because the timer starts at
     * the maximum, it begins at 100.
     */
    public float GetPlayerWaitPercent()
    {
        return playerWaitTime * 100f / maxWaitTime;
    }
    public abstract boolean IsGamePaused();
    public abstract void ProcessGameRender();
    public abstract Player GetWinnerPlayer();
    public void HandleRealTimeMessage(byte[] buffer)
    {

    }
    abstract boolean ColorSelectedOnColorSelector(Card.CardColor color);

    abstract boolean MainPlayerCardTapped(int touchedCard);

    abstract boolean SayUnoButtonTapped();

    abstract boolean TopCardOfMainDeckTapped();

    abstract boolean HandleTapOnEmptyRegion();

    abstract boolean ClaimUnoButtonTappedForPlayer(Player player);
    /**
     * Returns the first hand index whose card matches both color and number, or -1 when nothing
     * matches or the player is null.
     */
    int GetCardIndexInPlayer(Player player, Card.CardColor color, Card.Number number) {
        if (player != null)
            for (int i = 0; i < player.GetNumberOfCards(); i++)
                if (player.GetCardByIndex(i).color == color
                        && player.GetCardByIndex(i).number == number)
                    return i;
        return -1;
    }

    Player GetPlayerWithParticipantId(String participantId) {
        for (int i = 0; i < this.players.size(); i++)
        {
            if(this.players.get(i).participantId.equals(participantId))
                return this.players.get(i);
        }
        return null;
    }

    /**
     * Example: a main deck of 5 and a pile of 10 become 14 and 1; the top card is set aside first
     * so the pile keeps its current top.
     */
    void RefillMainPlayDeckIfNeeded()
    {   if(mainDeck.GetSize() <= 6 && gamePlayDeck.GetSize() > 1) {
            Card topGamePlayCard = gamePlayDeck.GetTopCardAndRemove();
            while (gamePlayDeck.GetSize() > 0)
                mainDeck.Add(gamePlayDeck.GetTopCardAndRemove());
            mainDeck.Shuffle();
            gamePlayDeck.Add(topGamePlayCard);
        }
    }
    public abstract void PauseGame();
    public abstract void ContinueGame();
    AbstractGameController(Camera camera, ArrayList<Player> players, Assets assets)
    {
        this.camera = camera;
        this.assets = assets;
        mainPlayer = players.get(0);
        this.players = players;
        mainDeck = new Deck(Deck.GetFullDeck(assets),assets);
        gamePlayDeck = new Deck(assets);
        colorSelector = new ColorSelector(assets);
    }
}
