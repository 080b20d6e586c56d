/*
 * Actions a player can take during play: play a card, draw, pass, pick a color, and say or claim
 * uno. Each returns a boolean.
 */
package com.priroro.game.Utilities;

import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.Player;

public interface PlayerEventsListener {

    boolean PlayCard(Player player, Card card);

    boolean RequestForCardFromMainDeck(Player playerWhoRequested);

    boolean Pass(Player player);

    boolean SelectColor(Player player, Card.CardColor color);

    boolean ClaimUno(Player playerUnoClaimed, Player playerClaimedUno);

    boolean SayUno(Player player);
}
