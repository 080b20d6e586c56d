package com.priroro.game.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.Player;
import com.priroro.game.RunningGame;
import com.priroro.game.Screens.MainMenuScreen;
import com.priroro.game.Utilities.PlayerEventsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.priroro.game.GameElements.Card.CardColor.BLUE;
import static com.priroro.game.GameElements.Card.CardColor.GREEN;
import static com.priroro.game.GameElements.Card.CardColor.RED;
import static com.priroro.game.GameElements.Card.CardColor.WILD;
import static com.priroro.game.GameElements.Card.CardColor.YELLOW;

/** GameController's rules, on the started app's assets, with players that act as the table lets them. */
@RunWith(RobolectricTestRunner.class)
public class GameControllerTest {
    private RunningGame game;
    private Assets assets;
    private Player a, b, c;

    @Before
    public void start() {
        game = RunningGame.start();
        game.waitForScreen(MainMenuScreen.class);
        assets = game.activity.game.assets;
        a = new Player("a", "a", assets);
        b = new Player("b", "b", assets);
        c = new Player("c", "c", assets);
    }

    @After
    public void stop() throws Exception {
        game.stop();
    }

    /** A dealt game, with this card opening the play deck. */
    private GameController Deal(Card top, Player... players) {
        GameController table = new GameController(new OrthographicCamera(), new ArrayList<Player>(Arrays.asList(players)), assets, false);
        while (table.gamePlayDeck.IsEmpty()) {
            table.ProcessGameRender();
        }
        table.gamePlayDeck.Add(top);
        return table;
    }

    private Card Card(Card.CardColor color, Card.Number number) {
        return new Card(color, number, assets);
    }

    /** Gives the player just these cards. */
    private static void Hand(Player player, Card... cards) {
        while (player.GetNumberOfCards() > 0) {
            player.PlayCard(player.GetCardByIndex(0));
        }
        for (Card card : cards) {
            player.GiveCard(card);
        }
    }

    /** Where the card is in the player's hand, which keeps itself sorted. */
    private static int At(Player player, Card card) {
        for (int i = 0; i < player.GetNumberOfCards(); i++) {
            if (player.GetCardByIndex(i) == card) {
                return i;
            }
        }
        return -1;
    }

    /** What the player asks of the table. */
    private static PlayerEventsListener Rules(Player player) {
        List<PlayerEventsListener> listeners = RunningGame.field(player, "listeners");
        return listeners.get(0);
    }

    @Test
    public void cardsArePlayedOnAMatchAndDrawnOncePerTurnUntilAPlayerWins() {
        GameController table = Deal(Card(RED, Card.Number.FIVE), a, b);
        Card red7 = Card(RED, Card.Number.SEVEN), blue9 = Card(BLUE, Card.Number.NINE), green5 = Card(GREEN, Card.Number.FIVE);
        Hand(a, red7, blue9, green5);
        assertEquals(7, b.GetNumberOfCards());
        assertFalse(Rules(b).PlayCard(b, b.GetCardByIndex(0)));
        assertFalse(Rules(a).PlayCard(a, blue9));
        assertFalse(Rules(a).PlayCard(a, Card(RED, Card.Number.ONE)));
        assertTrue(table.MainPlayerCardTapped(At(a, red7)));
        assertSame(red7, table.gamePlayDeck.GetTopCard());
        assertSame(b, table.GetCurrentPlayer());

        assertFalse(Rules(b).Pass(b));
        assertTrue(Rules(b).RequestForCardFromMainDeck(b));
        assertEquals(8, b.GetNumberOfCards());
        assertFalse(Rules(b).RequestForCardFromMainDeck(b));
        assertTrue(Rules(b).Pass(b));
        assertSame(a, table.GetCurrentPlayer());

        // a drawn card that does not fit passes the turn; one that fits is played
        table.mainDeck.Add(Card(YELLOW, Card.Number.ONE));
        assertTrue(table.TopCardOfMainDeckTapped());
        assertEquals(3, a.GetNumberOfCards());
        assertSame(b, table.GetCurrentPlayer());
        Rules(b).RequestForCardFromMainDeck(b);
        Rules(b).Pass(b);
        Card red3 = Card(RED, Card.Number.THREE);
        table.mainDeck.Add(red3);
        assertTrue(table.TopCardOfMainDeckTapped());
        assertSame(red3, table.gamePlayDeck.GetTopCard());
        assertEquals(3, a.GetNumberOfCards());

        Rules(b).RequestForCardFromMainDeck(b);
        Rules(b).Pass(b);
        Hand(a, green5);
        a.ClaimUno();
        assertFalse(table.MainPlayerCardTapped(0));
        Hand(a, Card(GREEN, Card.Number.THREE));
        a.ClaimUno();
        assertTrue(table.MainPlayerCardTapped(0));
        assertTrue(table.IsGameEnded());
        assertSame(a, table.GetWinnerPlayer());
        assertFalse(Rules(b).RequestForCardFromMainDeck(b));
    }

    @Test
    public void specialCardsSkipReverseMakeDrawAndAskForAColour() {
        GameController table = Deal(Card(RED, Card.Number.FIVE), a, b, c);
        Card skip = Card(RED, Card.Number.SKIP);
        Hand(a, skip, Card(BLUE, Card.Number.ONE));
        assertTrue(table.MainPlayerCardTapped(At(a, skip)));
        assertSame(c, table.GetCurrentPlayer());

        Card reverse = Card(RED, Card.Number.REVERSE);
        Hand(c, reverse, Card(BLUE, Card.Number.ONE));
        assertTrue(Rules(c).PlayCard(c, reverse));
        assertFalse(table.isRotatingClockWise);
        assertSame(b, table.GetCurrentPlayer());

        Card plusTwo = Card(RED, Card.Number.PLUS_TWO);
        Hand(b, plusTwo, Card(BLUE, Card.Number.ONE));
        int aCards = a.GetNumberOfCards();
        assertTrue(Rules(b).PlayCard(b, plusTwo));
        assertEquals(aCards + 2, a.GetNumberOfCards());
        assertSame(c, table.GetCurrentPlayer());

        Card wild = Card(WILD, Card.Number.COLOR_CHANGE);
        Hand(c, wild, Card(BLUE, Card.Number.ONE));
        assertTrue(Rules(c).PlayCard(c, wild));
        assertSame(c, table.GetCurrentPlayer());
        assertFalse(Rules(c).PlayCard(c, c.GetCardByIndex(0)));
        assertFalse(Rules(a).SelectColor(a, GREEN));
        assertTrue(Rules(c).SelectColor(c, GREEN));
        assertSame(b, table.GetCurrentPlayer());
        assertTrue(table.CanPlayCard(Card(GREEN, Card.Number.EIGHT)));
        assertFalse(table.CanPlayCard(Card(RED, Card.Number.EIGHT)));
        assertFalse(Rules(b).SelectColor(b, RED));

        Card plusFour = Card(WILD, Card.Number.PLUS_FOUR);
        Hand(b, plusFour, Card(BLUE, Card.Number.ONE));
        aCards = a.GetNumberOfCards();
        assertTrue(Rules(b).PlayCard(b, plusFour));
        assertEquals(aCards + 4, a.GetNumberOfCards());
        assertTrue(Rules(b).SelectColor(b, BLUE));
        assertSame(c, table.GetCurrentPlayer());
        assertEquals(BLUE, table.GetCurrentGamePlayColor());

        // with two players a reverse skips the other player
        GameController two = Deal(Card(YELLOW, Card.Number.FIVE), new Player("d", "d", assets), new Player("e", "e", assets));
        Card twoPlayerReverse = Card(YELLOW, Card.Number.REVERSE);
        Hand(two.mainPlayer, twoPlayerReverse, Card(BLUE, Card.Number.ONE));
        assertTrue(two.MainPlayerCardTapped(At(two.mainPlayer, twoPlayerReverse)));
        assertSame(two.mainPlayer, two.GetCurrentPlayer());
    }

    @Test
    public void theTimerSoundsItsWarningThenDrawsAndPasses() {
        GameController table = Deal(Card(RED, Card.Number.FIVE), a, b);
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

        // a colour that is never chosen: the colour stays open, and the player draws and passes
        Card wild = Card(WILD, Card.Number.COLOR_CHANGE);
        Hand(b, wild, Card(BLUE, Card.Number.ONE));
        Rules(b).PlayCard(b, wild);
        for (int tick = 0; tick < 1001; tick++) {
            table.ProcessGameRender();
        }
        assertEquals(WILD, table.GetCurrentGamePlayColor());
        assertEquals(2, b.GetNumberOfCards());
        assertSame(a, table.GetCurrentPlayer());
    }

    @Test
    public void theLastCardIsCalledOrClaimedForTwoCards() {
        GameController table = Deal(Card(RED, Card.Number.FIVE), a, b, c);
        Card red1 = Card(RED, Card.Number.ONE);
        Hand(a, red1, Card(BLUE, Card.Number.TWO));
        assertTrue(table.MainPlayerCardTapped(At(a, red1)));
        assertTrue(a.IsVulnerable());
        assertFalse(table.ClaimUnoButtonTappedForPlayer(a));
        assertFalse(Rules(c).ClaimUno(c, b));
        assertTrue(Rules(c).ClaimUno(c, a));
        assertEquals(3, a.GetNumberOfCards());
        assertFalse(a.IsVulnerable());

        Hand(b, Card(RED, Card.Number.THREE), Card(BLUE, Card.Number.FOUR));
        assertTrue(Rules(b).PlayCard(b, b.GetCardByIndex(0)));
        assertTrue(b.IsVulnerable());
        assertTrue(Rules(b).SayUno(b));
        assertFalse(b.IsVulnerable());
        assertFalse(table.ClaimUnoButtonTappedForPlayer(b));
        assertFalse(table.SayUnoButtonTapped());
    }

    @Test
    public void theMainDeckIsRefilledFromThePlayDeckKeepingItsTopCard() {
        GameController table = Deal(Card(RED, Card.Number.FIVE), a, b);
        while (table.mainDeck.GetSize() > 7) {
            table.mainDeck.GetTopCardAndRemove();
        }
        for (int i = 0; i < 4; i++) {
            table.gamePlayDeck.Add(Card(GREEN, Card.Number.ONE));
        }
        Card top = Card(GREEN, Card.Number.TWO);
        table.gamePlayDeck.Add(top);
        int played = table.gamePlayDeck.GetSize();
        assertTrue(Rules(a).RequestForCardFromMainDeck(a));
        assertEquals(6 + played - 1, table.mainDeck.GetSize());
        assertEquals(1, table.gamePlayDeck.GetSize());
        assertSame(top, table.gamePlayDeck.GetTopCard());
    }
}
