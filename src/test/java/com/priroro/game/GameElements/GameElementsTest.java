/*
 * Tests the computer player at a GameController with one local seat, and tests the colour selector
 * on its own. computerTurn makes the local player draw and pass through its first listener and can
 * top the main deck so the computer's possible draw is known. It then waits until the turn comes
 * back. The selector test presses and releases on each of four points and checks the texture and
 * the chosen colour.
 */
package com.priroro.game.GameElements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static com.priroro.game.GameElements.Card.CardColor.BLUE;
import static com.priroro.game.GameElements.Card.CardColor.GREEN;
import static com.priroro.game.GameElements.Card.CardColor.RED;
import static com.priroro.game.GameElements.Card.CardColor.WILD;
import static com.priroro.game.GameElements.Card.CardColor.YELLOW;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.GameHelpers.GameController;
import com.priroro.game.RunningGame;
import com.priroro.game.WithLoadedGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The computer player's choices, and the colour selector's press and release. */
@RunWith(RobolectricTestRunner.class)
public class GameElementsTest extends WithLoadedGame {

    /** The local player draws and passes, and the computer takes its turn, drawing this card if it draws. */
    private void computerTurn(final GameController table, final Player me, Card nextDraw) {
        me.listeners.get(0).RequestForCardFromMainDeck(me);
        me.listeners.get(0).Pass(me);
        // The card is added after the local draw and pass, so it is the card the computer gets if
        // it draws.
        if (nextDraw != null) {
            table.mainDeck.Add(nextDraw);
        }
        game.waitFor("the computer's move", 15000, () -> table.GetCurrentPlayer() == me);
    }

    @Test
    public void computerPlaysItsFirstFittingCardElseDrawsAndChoosesItsCommonestColour() {
        Player me = new Player("You", "me", assets);
        ComputerPlayer computer = new ComputerPlayer(assets);
        GameController table = new GameController(new OrthographicCamera(), new ArrayList<Player>(Arrays.asList(me, computer)), assets, false);
        // Rendering moves the deal on until the first card reaches the play deck; only then is the
        // table ready for the cards the test sets.
        while (table.gamePlayDeck.IsEmpty()) {
            table.ProcessGameRender();
        }

        // only the wild fits; then two blue cards against one red
        table.gamePlayDeck.Add(card(GREEN, Card.Number.TWO));
        Card wild = card(WILD, Card.Number.COLOR_CHANGE);
        // Only the wild matches the green two. Of the three cards left, blue appears twice and red
        // once, so the computer names blue.
        RunningGame.hand(computer, card(RED, Card.Number.FIVE), card(BLUE, Card.Number.SEVEN), card(BLUE, Card.Number.NINE), wild);
        computerTurn(table, me, null);
        assertSame(wild, table.gamePlayDeck.GetTopCard());
        assertEquals(BLUE, table.GetCurrentGamePlayColor());

        Card red9 = card(RED, Card.Number.NINE);
        // With a blue nine on top, the green nine and the red nine both match by number; the test
        // expects the red nine to be played.
        table.gamePlayDeck.Add(card(BLUE, Card.Number.NINE));
        RunningGame.hand(computer, card(GREEN, Card.Number.NINE), card(YELLOW, Card.Number.THREE), red9);
        computerTurn(table, me, null);
        assertSame(red9, table.gamePlayDeck.GetTopCard());

        // nothing fits: it draws, and plays the drawn card as it fits
        Card red1 = card(RED, Card.Number.ONE);
        // Neither card matches the red nine, so the computer draws red1. It matches by colour and
        // is played at once, which leaves two cards and doesHaveToPlayCard false.
        RunningGame.hand(computer, card(YELLOW, Card.Number.THREE), card(GREEN, Card.Number.FOUR));
        computerTurn(table, me, red1);
        assertSame(red1, table.gamePlayDeck.GetTopCard());
        assertEquals(2, computer.GetNumberOfCards());
        assertFalse(RunningGame.<Boolean>field(computer, "doesHaveToPlayCard"));

        // its threads end once it has nothing left to do
        final ScheduledThreadPoolExecutor tasks = RunningGame.field(computer, "asyncTaskExecutor");
        // The executor's pool size falls to zero once its threads finish, and up to 10 seconds are
        // allowed for that.
        game.waitFor("the computer's threads to end", 10000, () -> tasks.getPoolSize() == 0);
    }

    @Test
    public void colourSelectorConfirmsTheColourPressedAndReleasedOnIt() {
        ColorSelector selector = new ColorSelector(assets);
        // The points fall on the selector's quarters: left x 380 or right x 480, upper y 290 or
        // lower y 190. In that order they give red, yellow, green and blue.
        int[][] points = {{380, 290}, {480, 290}, {380, 190}, {480, 190}};
        Card.CardColor[] colours = {RED, YELLOW, GREEN, BLUE};
        Object[] highlighted = {assets.manager.get(Assets.redColorSelector), assets.manager.get(Assets.yellowColorSelector),
                assets.manager.get(Assets.greenColorSelector), assets.manager.get(Assets.blueColorSelector)};
        for (int i = 0; i < 4; i++) {
            selector.OnPointerDown(points[i][0], points[i][1]);
            assertSame(highlighted[i], selector.getTexture());
            selector.OnPointerReleased(points[i][0], points[i][1]);
            assertTrue(selector.isColorSelected);
            // Reading the colour also resets the selection and the texture, as the next two checks
            // confirm.
            assertEquals(colours[i], selector.GetSelectedColorAndResetStates());
            assertFalse(selector.isColorSelected);
            assertSame(assets.manager.get(Assets.normalColorSelector), selector.getTexture());
        }

        // A press on yellow with a release on green selects nothing. So does a press and release
        // at (100, 100), which is off the selector.
        selector.OnPointerDown(480, 290);
        selector.OnPointerReleased(380, 190);
        assertFalse(selector.isColorSelected);
        selector.OnPointerDown(100, 100);
        selector.OnPointerReleased(100, 100);
        assertFalse(selector.isColorSelected);
        assertSame(assets.manager.get(Assets.normalColorSelector), selector.getTexture());
    }
}
