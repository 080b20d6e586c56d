/*
 * Drives the whole app from the main menu through games against computer players, using the
 * RunningGame harness for taps, timed runs, waits and dialogs. The first test deals three seats,
 * forces a draw that does not fit, lets the computers move, calls the last card after a wild and
 * wins. The second presses back on the table and checks the leave prompt. Both tests finish with
 * game.stop().
 */
package com.priroro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.ComputerPlayer;
import com.priroro.game.GameElements.Player;
import com.priroro.game.GameHelpers.AbstractGameController;
import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.Screens.MainMenuScreen;
import com.priroro.game.Screens.MasterGamePlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A game against computer players, played by taps on the table, and leaving one. */
@RunWith(RobolectricTestRunner.class)
public class ComputerGameTest {
    /**
     * Taps the centre of the card's current bounding rectangle; a card at x 100 with width 80 is
     * tapped at x 140.
     */
    private static void tapCard(RunningGame game, Card card) {
        Rectangle bounds = card.getBoundingRectangle();
        game.tapTable(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }

    /** Gives the local player just these cards, and waits until they are in place on the table. */
    private static void hand(RunningGame game, Player player, Card... cards) {
        RunningGame.hand(player, cards);
        // The run gives the new cards time to reach where they are drawn, because tapCard aims at
        // each card's current rectangle.
        game.run(1500);
    }

    @Test
    public void playsAGameAgainstComputersToTheResultAndBackToTheMenu() throws Exception {
        RunningGame game = RunningGame.startAtMenu();
        AbstractGameController table = game.startComputerGame(3);
        Assets assets = game.activity.game.assets;
        Player me = table.mainPlayer;
        assertSame(me, table.players.get(0));
        assertTrue(table.players.get(1) instanceof ComputerPlayer && table.players.get(2) instanceof ComputerPlayer);
        for (Player player : table.players) {
            assertEquals(7, player.GetNumberOfCards());
        }
        // That is 86 cards: a 108-card deck, less seven dealt to each of three seats, less one
        // turned onto the play deck.
        assertEquals(108 - 3 * 7 - 1, table.mainDeck.GetSize());
        List<Sound> sounds = RunningGame.field(assets.soundManager, "soundList");
        assertTrue(sounds.contains(assets.manager.get(Assets.cardPlaySound)));

        // the local player draws by tapping the main deck's top card, which does not fit
        table.gamePlayDeck.Add(new Card(Card.CardColor.RED, Card.Number.FIVE, assets));
        // A red five on the play deck and a blue seven on top of the main deck share neither
        // colour nor number, so the drawn card stays in hand and the turn moves on.
        table.mainDeck.Add(new Card(Card.CardColor.BLUE, Card.Number.SEVEN, assets));
        game.run(1500);
        Card drawn = table.mainDeck.GetTopCard();
        tapCard(game, drawn);
        assertSame(drawn, me.GetLastCard());
        // Seven dealt plus the one drawn makes eight, and the turn goes to the first computer
        // seat.
        assertEquals(8, me.GetNumberOfCards());
        assertSame(table.players.get(1), table.GetCurrentPlayer());

        // the computers play or draw, then it is the local player's turn, which vibrates
        int playDeck = table.gamePlayDeck.GetSize(), mainDeck = table.mainDeck.GetSize();
        game.waitFor("the computers' moves", 30000, () -> table.GetCurrentPlayer() == me);
        // Either a computer played, which grows the play deck, or it drew, which shrinks the main
        // deck.
        assertTrue(table.gamePlayDeck.GetSize() > playDeck || table.mainDeck.GetSize() < mainDeck);
        game.run(300);
        // When the local player's turn starts, the device vibrates for 500 ms; the short run
        // before this check lets that happen.
        Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        // a wild card, its colour chosen on the colour selector, then the last card called
        Card wild = new Card(Card.CardColor.WILD, Card.Number.COLOR_CHANGE, assets);
        // With two wilds in hand, playing one leaves a single card, so the player is vulnerable
        // until the last card is called.
        hand(game, me, wild, new Card(Card.CardColor.WILD, Card.Number.COLOR_CHANGE, assets));
        tapCard(game, wild);
        assertSame(wild, table.gamePlayDeck.GetTopCard());
        assertTrue(table.IsDrawColorSelector());
        // This point is on the selector's green quarter, the same (380, 190) that GameElementsTest
        // maps to GREEN.
        game.tapTable(380, 190);
        assertEquals(Card.CardColor.GREEN, table.GetCurrentGamePlayColor());
        assertTrue(me.IsVulnerable());
        // The tap at (600, 260) calls the last card, as the vulnerability clearing afterwards
        // shows.
        game.tapTable(600, 260);
        assertFalse(me.IsVulnerable());

        // the last card wins: the win dialog with its sound, and home goes back to the menu
        game.waitFor("the local player's turn", 30000, () -> table.GetCurrentPlayer() == me);
        Card last = new Card(Card.CardColor.WILD, Card.Number.COLOR_CHANGE, assets);
        hand(game, me, last);
        tapCard(game, last);
        assertTrue(table.IsGameEnded());
        assertSame(me, table.GetWinnerPlayer());
        // The shown dialogs are counted first, so the check below sees exactly one new dialog: the
        // result.
        int dialogs = ShadowDialog.getShownDialogs().size();
        game.waitFor("the result", 3000, () -> game.dialog() != null);
        game.run(2000);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(RunningGame.androidSounds().wasResourcePlayed(R.raw.game_win));
        assertFalse(RunningGame.androidSounds().wasResourcePlayed(R.raw.game_lose));
        game.click(R.id.btnhome);
        game.waitForScreen(MainMenuScreen.class);
        game.stop();
    }

    @Test
    public void backOnTheTableAsksBeforeLeaving() throws Exception {
        RunningGame game = RunningGame.startAtMenu();
        AbstractGameController table = game.startComputerGame(2);
        game.pressBack();
        assertNotNull(game.dialog().findViewById(R.id.btnyes));
        game.click(R.id.btnno);
        assertNull(game.dialog());
        // The wait percent is read before and after a 500 ms run, which shows that the turn timer
        // keeps counting once the prompt is dismissed with no.
        float timeLeft = table.GetPlayerWaitPercent();
        game.run(500);
        assertTrue(game.screen() instanceof MasterGamePlayScreen);
        assertTrue(table.GetPlayerWaitPercent() < timeLeft);

        game.pressBack();
        game.click(R.id.btnyes);
        game.waitForScreen(MainMenuScreen.class);
        game.stop();
    }
}
