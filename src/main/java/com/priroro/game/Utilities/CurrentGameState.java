/*
 * Plain holder for a game snapshot: the players, the play deck and the last chosen color.
 */
package com.priroro.game.Utilities;

import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.Deck;
import com.priroro.game.GameElements.Player;

import java.util.ArrayList;

public class CurrentGameState {

    public ArrayList<Player> players;
    public Deck gamePlayDeck;
    public Card.CardColor lastSelectedColor;

}
