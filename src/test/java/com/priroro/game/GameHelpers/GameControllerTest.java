/*
 * Checks GameController's turn rules with plain Player seats created fresh in seatPlayers, and
 * checks GamePlayDrawingHelper's seat backgrounds. deal builds an offline table, renders until the
 * deal opens the play deck, then lays the test's own top card. RunningGame.hand replaces a hand
 * with chosen cards. Each player's first listener is where the table's rules are applied:
 * PlayCard, Pass, SelectColor and the others are called through it, and each returns whether the
 * table accepted the act. The first seat passed in is also the one reached through the tap
 * methods.
 */
package com.priroro.game.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.Player;
import com.priroro.game.RunningGame;
import com.priroro.game.WithLoadedGame;
import com.priroro.game.Utilities.PlayerEventsListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.priroro.game.GameElements.Card.CardColor.BLUE;
import static com.priroro.game.GameElements.Card.CardColor.GREEN;
import static com.priroro.game.GameElements.Card.CardColor.RED;
import static com.priroro.game.GameElements.Card.CardColor.WILD;
import static com.priroro.game.GameElements.Card.CardColor.YELLOW;

/** GameController's rules, on the started app's assets, with players that act as the table lets them. */
@RunWith(RobolectricTestRunner.class)
public class GameControllerTest extends WithLoadedGame {
    private Player a, b, c;

    /**
     * Each test gets new seats, so hands and vulnerability do not carry over from one test to the
     * next.
     */
    @Before
    public void seatPlayers() {
        a = new Player("a", "a", assets);
        b = new Player("b", "b", assets);
        c = new Player("c", "c", assets);
    }

    /** A dealt game, with this card opening the play deck. */
    private GameController deal(Card top, Player... players) {
        // The last argument is false here, while NetworkMessagesTest passes true for its host
        // table.
        GameController table = new GameController(new OrthographicCamera(), new ArrayList<Player>(Arrays.asList(players)), assets, false);
        // Rendering runs the deal. The loop stops as soon as the play deck holds its opening card,
        // and the test's card is then laid over it.
        while (table.gamePlayDeck.IsEmpty()) {
            table.ProcessGameRender();
        }
        table.gamePlayDeck.Add(top);
        return table;
    }

    /** What the player asks of the table. */
    private static PlayerEventsListener rules(Player player) {
        // Reads the player's listeners field; entry 0 is the table's rule listener that every act
        // below goes through.
        List<PlayerEventsListener> listeners = RunningGame.field(player, "listeners");
        return listeners.get(0);
    }

    @Test
    public void cardsArePlayedOnAMatchAndDrawnOncePerTurnUntilAPlayerWins() {
        GameController table = deal(card(RED, Card.Number.FIVE), a, b);
        Card red7 = card(RED, Card.Number.SEVEN), blue9 = card(BLUE, Card.Number.NINE), green5 = card(GREEN, Card.Number.FIVE);
        RunningGame.hand(a, red7, blue9, green5);
        assertEquals(7, b.GetNumberOfCards());
        // b is refused because a holds the first turn. blue9 shares neither colour nor number with
        // the red five, and a red one that is not in a's hand is refused as well.
        assertFalse(rules(b).PlayCard(b, b.GetCardByIndex(0)));
        assertFalse(rules(a).PlayCard(a, blue9));
        assertFalse(rules(a).PlayCard(a, card(RED, Card.Number.ONE)));
        // GetCardIndexInPlayer finds red7's place in a's hand, and MainPlayerCardTapped plays it
        // as a tap would.
        assertTrue(table.MainPlayerCardTapped(table.GetCardIndexInPlayer(a, RED, Card.Number.SEVEN)));
        assertSame(red7, table.gamePlayDeck.GetTopCard());
        assertSame(b, table.GetCurrentPlayer());

        // A pass needs a draw first. The draw takes b from seven cards to eight, and a second draw
        // in the same turn is refused.
        assertFalse(rules(b).Pass(b));
        assertTrue(rules(b).RequestForCardFromMainDeck(b));
        assertEquals(8, b.GetNumberOfCards());
        assertFalse(rules(b).RequestForCardFromMainDeck(b));
        assertTrue(rules(b).Pass(b));
        assertSame(a, table.GetCurrentPlayer());

        // a drawn card that does not fit passes the turn; one that fits is played
        table.mainDeck.Add(card(YELLOW, Card.Number.ONE));
        // a taps the main deck and draws the yellow one, which misses the red seven. a keeps it
        // and goes from two cards to three, and the turn passes.
        assertTrue(table.TopCardOfMainDeckTapped());
        assertEquals(3, a.GetNumberOfCards());
        assertSame(b, table.GetCurrentPlayer());
        rules(b).RequestForCardFromMainDeck(b);
        rules(b).Pass(b);
        // The red three fits the red seven, so the tap plays it at once and a stays at three
        // cards.
        Card red3 = card(RED, Card.Number.THREE);
        table.mainDeck.Add(red3);
        assertTrue(table.TopCardOfMainDeckTapped());
        assertSame(red3, table.gamePlayDeck.GetTopCard());
        assertEquals(3, a.GetNumberOfCards());

        rules(b).RequestForCardFromMainDeck(b);
        rules(b).Pass(b);
        // A lone green five does not fit the red three, even with ClaimUno called first. A lone
        // green three fits by number and, as a's last card, ends the game with a as winner.
        RunningGame.hand(a, green5);
        a.ClaimUno();
        assertFalse(table.MainPlayerCardTapped(0));
        RunningGame.hand(a, card(GREEN, Card.Number.THREE));
        a.ClaimUno();
        assertTrue(table.MainPlayerCardTapped(0));
        assertTrue(table.IsGameEnded());
        assertSame(a, table.GetWinnerPlayer());
        // Once the game has ended, draws are refused.
        assertFalse(rules(b).RequestForCardFromMainDeck(b));
    }

    @Test
    public void specialCardsSkipReverseMakeDrawAndAskForAColour() {
        GameController table = deal(card(RED, Card.Number.FIVE), a, b, c);
        // The skip makes the turn jump from a over b to c.
        RunningGame.hand(a, card(RED, Card.Number.SKIP), card(BLUE, Card.Number.ONE));
        assertTrue(table.MainPlayerCardTapped(table.GetCardIndexInPlayer(a, RED, Card.Number.SKIP)));
        assertSame(c, table.GetCurrentPlayer());

        // The reverse turns isRotatingClockWise off, and going backwards from c the next seat is
        // b.
        Card reverse = card(RED, Card.Number.REVERSE);
        RunningGame.hand(c, reverse, card(BLUE, Card.Number.ONE));
        assertTrue(rules(c).PlayCard(c, reverse));
        assertFalse(table.isRotatingClockWise);
        assertSame(b, table.GetCurrentPlayer());

        // In the reversed order b is followed by a, who takes two cards and loses the turn, so c
        // plays next.
        Card plusTwo = card(RED, Card.Number.PLUS_TWO);
        RunningGame.hand(b, plusTwo, card(BLUE, Card.Number.ONE));
        int aCards = a.GetNumberOfCards();
        assertTrue(rules(b).PlayCard(b, plusTwo));
        assertEquals(aCards + 2, a.GetNumberOfCards());
        assertSame(c, table.GetCurrentPlayer());

        Card wild = card(WILD, Card.Number.COLOR_CHANGE);
        RunningGame.hand(c, wild, card(BLUE, Card.Number.ONE));
        // A wild keeps the turn with c until c picks a colour. Meanwhile c can play nothing, and
        // no other seat may pick.
        assertTrue(rules(c).PlayCard(c, wild));
        assertSame(c, table.GetCurrentPlayer());
        assertFalse(rules(c).PlayCard(c, c.GetCardByIndex(0)));
        assertFalse(rules(a).SelectColor(a, GREEN));
        assertTrue(rules(c).SelectColor(c, GREEN));
        assertSame(b, table.GetCurrentPlayer());
        // After green is chosen the turn is b's; a green eight fits and a red eight does not, and
        // b, with no colour to choose, is refused.
        assertTrue(table.CanPlayCard(card(GREEN, Card.Number.EIGHT)));
        assertFalse(table.CanPlayCard(card(RED, Card.Number.EIGHT)));
        assertFalse(rules(b).SelectColor(b, RED));

        // The plus four gives a four cards. Once b names blue, a is skipped and the turn reaches
        // c.
        Card plusFour = card(WILD, Card.Number.PLUS_FOUR);
        RunningGame.hand(b, plusFour, card(BLUE, Card.Number.ONE));
        aCards = a.GetNumberOfCards();
        assertTrue(rules(b).PlayCard(b, plusFour));
        assertEquals(aCards + 4, a.GetNumberOfCards());
        assertTrue(rules(b).SelectColor(b, BLUE));
        assertSame(c, table.GetCurrentPlayer());
        assertEquals(BLUE, table.GetCurrentGamePlayColor());

        // with two players a reverse skips the other player
        GameController two = deal(card(YELLOW, Card.Number.FIVE), new Player("d", "d", assets), new Player("e", "e", assets));
        // With two players, a reverse gives the turn back to the player who played it, d here.
        RunningGame.hand(two.mainPlayer, card(YELLOW, Card.Number.REVERSE), card(BLUE, Card.Number.ONE));
        assertTrue(two.MainPlayerCardTapped(two.GetCardIndexInPlayer(two.mainPlayer, YELLOW, Card.Number.REVERSE)));
        assertSame(two.mainPlayer, two.GetCurrentPlayer());
    }

    @Test
    public void theTimerSoundsItsWarningThenDrawsAndPasses() {
        GameController table = deal(card(RED, Card.Number.FIVE), a, b);
        // Counting ProcessGameRender calls: calls 1 to 749 leave timerSound null and call 750 sets
        // the time-up warning. By call 1000 the timer has drawn a card for a, seven to eight,
        // passed to b and refilled the wait to 100 percent.
        for (int tick = 0; tick < 749; tick++) {
            table.ProcessGameRender();
        }
        assertNull(table.timerSound);
        table.ProcessGameRender();
        assertSame(assets.manager.get(Assets.mainPlayerTimeUp), table.timerSound);
        for (int tick = 0; tick < 250; tick++) {
            table.ProcessGameRender();
        }
        assertEquals(8, a.GetNumberOfCards());
        assertSame(b, table.GetCurrentPlayer());
        assertEquals(100f, table.GetPlayerWaitPercent(), 0f);

        // a colour that is never chosen after a plus four: any colour goes on, and the player who
        // drew four is skipped
        Card plusFour = card(WILD, Card.Number.PLUS_FOUR);
        RunningGame.hand(b, plusFour, card(BLUE, Card.Number.ONE));
        rules(b).PlayCard(b, plusFour);
        // After b's plus four, 1001 calls run past the same limit with no colour chosen. The play
        // colour stays WILD, b keeps its blue one, a goes from eight cards to twelve, and skipping
        // a brings the turn back to b.
        for (int tick = 0; tick < 1001; tick++) {
            table.ProcessGameRender();
        }
        assertEquals(WILD, table.GetCurrentGamePlayColor());
        assertEquals(1, b.GetNumberOfCards());
        assertEquals(12, a.GetNumberOfCards());
        assertSame(b, table.GetCurrentPlayer());
    }

    @Test
    public void theCurrentPlayersSeatAloneIsDrawnOnAGlowingBackground() {
        final List<Texture> drawn = new ArrayList<Texture>();
        final ArrayList<Player> seated = new ArrayList<Player>(Arrays.asList(a, b));
        final List<String> backgrounds = new ArrayList<String>();
        // SpriteBatch needs the graphics context, so it is built and used on the game thread. The
        // subclass records each texture it is asked to draw instead of drawing it.
        game.onGameThread(() -> {
            SpriteBatch batch = new SpriteBatch() {
                @Override
                public void draw(TextureRegion region, float x, float y, float width, float height) {
                    drawn.add(region.getTexture());
                }

                @Override
                public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
                                 float height, float scaleX, float scaleY, float rotation) {
                    drawn.add(region.getTexture());
                }
            };
            GamePlayDrawingHelper helper = new GamePlayDrawingHelper(batch, seated, new OrthographicCamera(), assets);
            // There are five rounds, from two seats to six. With b current, each round must give
            // one glowing background and one dark background for each other seat; plain and corner
            // textures count alike.
            for (int players = 2; players <= 6; players++) {
                drawn.clear();
                batch.begin();
                helper.DrawPlayersDeckAndIcons(b);
                batch.end();
                backgrounds.add((Collections.frequency(drawn, assets.manager.get(Assets.deckBackgroundGlow))
                        + Collections.frequency(drawn, assets.manager.get(Assets.deckBackgroundGlowCorner))) + " glowing, "
                        + (Collections.frequency(drawn, assets.manager.get(Assets.deckBackgroundDark))
                        + Collections.frequency(drawn, assets.manager.get(Assets.deckBackgroundDarkCorner))) + " dark");
                // The new seat is added after the round is measured, so round n draws n seats.
                seated.add(new Player("p" + players, "p" + players, assets));
            }
        });
        assertEquals(Arrays.asList("1 glowing, 1 dark", "1 glowing, 2 dark", "1 glowing, 3 dark", "1 glowing, 4 dark",
                "1 glowing, 5 dark"), backgrounds);
    }

    @Test
    public void theLastCardIsCalledOrClaimedForTwoCards() {
        GameController table = deal(card(RED, Card.Number.FIVE), a, b, c);
        // a plays its red one and keeps the blue two, so one card is left and a is vulnerable.
        RunningGame.hand(a, card(RED, Card.Number.ONE), card(BLUE, Card.Number.TWO));
        assertTrue(table.MainPlayerCardTapped(table.GetCardIndexInPlayer(a, RED, Card.Number.ONE)));
        assertTrue(a.IsVulnerable());
        // The tap to claim against a is refused, and so is c's claim against b, who is not
        // vulnerable. c's claim against a adds two penalty cards, so one card becomes three, and
        // it clears the vulnerability.
        assertFalse(table.ClaimUnoButtonTappedForPlayer(a));
        assertFalse(rules(c).ClaimUno(c, b));
        assertTrue(rules(c).ClaimUno(c, a));
        assertEquals(3, a.GetNumberOfCards());
        assertFalse(a.IsVulnerable());

        // b's red three fits the red one by colour. SayUno from b then ends b's vulnerability, and
        // after that neither a claim against b nor the say tap succeeds.
        RunningGame.hand(b, card(RED, Card.Number.THREE), card(BLUE, Card.Number.FOUR));
        assertTrue(rules(b).PlayCard(b, b.GetCardByIndex(0)));
        assertTrue(b.IsVulnerable());
        assertTrue(rules(b).SayUno(b));
        assertFalse(b.IsVulnerable());
        assertFalse(table.ClaimUnoButtonTappedForPlayer(b));
        assertFalse(table.SayUnoButtonTapped());
    }

    @Test
    public void theMainDeckIsRefilledFromThePlayDeckKeepingItsTopCard() {
        GameController table = deal(card(RED, Card.Number.FIVE), a, b);
        // Trims the main deck to seven cards and stacks five more cards on the play deck, with the
        // green two on top.
        while (table.mainDeck.GetSize() > 7) {
            table.mainDeck.GetTopCardAndRemove();
        }
        for (int i = 0; i < 4; i++) {
            table.gamePlayDeck.Add(card(GREEN, Card.Number.ONE));
        }
        Card top = card(GREEN, Card.Number.TWO);
        table.gamePlayDeck.Add(top);
        int played = table.gamePlayDeck.GetSize();
        assertTrue(rules(a).RequestForCardFromMainDeck(a));
        // The expected main deck is the seven, less the one drawn, plus every play-deck card but
        // the top one; if played is 7, that gives 6 + 6 = 12. The play deck keeps only its top
        // green two.
        assertEquals(6 + played - 1, table.mainDeck.GetSize());
        assertEquals(1, table.gamePlayDeck.GetSize());
        assertSame(top, table.gamePlayDeck.GetTopCard());
    }
}
