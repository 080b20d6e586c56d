/*
 * Tests the online game's messages: the serializer's round trip and its refusal of foreign bytes,
 * a follower NetworkGameController applying the host's messages in sequence order, and a host
 * GameController filtering what its remote NetworkPlayer sends. Each message is built, turned into
 * bytes by bytes(), and fed to HandleRealTimeMessage as if it had come from a peer.
 */
package com.priroro.game.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static com.priroro.game.GameElements.Card.CardColor.BLUE;
import static com.priroro.game.GameElements.Card.CardColor.GREEN;
import static com.priroro.game.GameElements.Card.CardColor.RED;
import static com.priroro.game.GameElements.Card.CardColor.WILD;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.NetworkPlayer;
import com.priroro.game.GameElements.Player;
import com.priroro.game.RunningGame;
import com.priroro.game.WithLoadedGame;
import com.priroro.game.Utilities.NetworkMessage;
import com.priroro.game.Utilities.NetworkMessageSerializer;
import com.priroro.game.Utilities.PlayerEventsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The rules for what travels between the peers of an online game. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMessagesTest extends WithLoadedGame {

    private static byte[] bytes(NetworkMessage message) {
        return NetworkMessageSerializer.GetByteFromNetworkMessage(message);
    }

    /**
     * Sets the colour and number as raw ordinals, so the tests can send values outside the enums'
     * ranges.
     */
    private static NetworkMessage message(int id, String participantId, int color, int number) {
        NetworkMessage message = new NetworkMessage(id, participantId);
        message.cardColor = color;
        message.cardNumber = number;
        return message;
    }

    @Test
    public void onlyNetworkMessagesAreReadFromTheBytes() throws Exception {
        // The round trip keeps the id, the card colour and number as ordinals, the participant id
        // and the sequence.
        NetworkMessage read = NetworkMessageSerializer.GetNetworkMessageFromByteArray(
                bytes(new NetworkMessage(256, card(GREEN, Card.Number.SEVEN), "p_2", 4)));
        assertEquals(256, read.messageId);
        assertEquals(GREEN.ordinal(), read.cardColor);
        assertEquals(Card.Number.SEVEN.ordinal(), read.cardNumber);
        assertEquals("p_2", read.participantId);
        assertEquals(4, read.sequence);

        // A serialized Date is a valid Java object stream but not a NetworkMessage, and three
        // loose bytes are no stream at all. Both come back as null rather than throwing.
        ByteArrayOutputStream foreign = new ByteArrayOutputStream();
        new ObjectOutputStream(foreign).writeObject(new Date());
        assertNull(NetworkMessageSerializer.GetNetworkMessageFromByteArray(foreign.toByteArray()));
        assertNull(NetworkMessageSerializer.GetNetworkMessageFromByteArray(new byte[] {1, 2, 3}));
    }

    @Test
    public void aFollowerAppliesTheHostsMessagesInTheirSequence() {
        Player me = new Player("Ann", "p_2", assets);
        NetworkGameController follower = new NetworkGameController(new OrthographicCamera(),
                new ArrayList<Player>(Arrays.asList(me, new NetworkPlayer("Host", assets, "p_1"))), assets);
        // This message carries sequence 1 and arrives first, so it is held back and the play deck
        // stays empty.
        follower.HandleRealTimeMessage(bytes(new NetworkMessage(0, card(BLUE, Card.Number.TWO), 1)));
        assertTrue(follower.gamePlayDeck.IsEmpty());
        // Once sequence 0 arrives, both are applied in order. Ann gets the red five, the blue two
        // opens the play deck, and the main deck loses those two cards, 108 down to 106.
        follower.HandleRealTimeMessage(bytes(new NetworkMessage(1, card(RED, Card.Number.FIVE), "p_2", 0)));
        assertEquals(1, me.GetNumberOfCards());
        assertEquals(Card.Number.FIVE, me.GetCardByIndex(0).number);
        assertEquals(Card.Number.TWO, follower.gamePlayDeck.GetTopCard().number);
        assertEquals(108 - 2, follower.mainDeck.GetSize());

        // The remaining messages are checked by their effects: the turn goes to p_2, the colour
        // selector opens and a chosen green closes it, and the game ends with p_1 as winner.
        follower.HandleRealTimeMessage(bytes(new NetworkMessage(3, "p_2")));
        assertSame(me, follower.GetCurrentPlayer());
        follower.HandleRealTimeMessage(bytes(new NetworkMessage(5)));
        assertTrue(follower.IsDrawColorSelector());
        follower.HandleRealTimeMessage(bytes(new NetworkMessage(4, GREEN)));
        assertFalse(follower.IsDrawColorSelector());
        follower.HandleRealTimeMessage(bytes(new NetworkMessage(7, "p_1")));
        assertTrue(follower.IsGameEnded());
        assertEquals("p_1", follower.GetWinnerPlayer().participantId);
    }

    @Test
    public void theHostActsOnlyOnValidMessagesFromThePlayerWhoseTurnItIs() {
        Player me = new Player("Host", "p_1", assets);
        NetworkPlayer ann = new NetworkPlayer("Ann", assets, "p_2");
        GameController host = new GameController(new OrthographicCamera(), new ArrayList<Player>(Arrays.asList(me, ann)), assets, true);
        // The host deals only after the remote seat reports ready. A ready from the unseated p_9
        // leaves the play deck empty, and the ready from p_2 lets rendering open it.
        host.ProcessGameRender();
        host.HandleRealTimeMessage(bytes(new NetworkMessage(NetworkMessageSerializer.ID_NOTIFY_PLAYER_READY, "p_9")));
        host.ProcessGameRender();
        assertTrue(host.gamePlayDeck.IsEmpty());
        host.HandleRealTimeMessage(bytes(new NetworkMessage(NetworkMessageSerializer.ID_NOTIFY_PLAYER_READY, "p_2")));
        while (host.gamePlayDeck.IsEmpty()) {
            host.ProcessGameRender();
        }
        host.gamePlayDeck.Add(card(RED, Card.Number.FIVE));
        // Ann holds red7 and a wild against a red five.
        RunningGame.hand(ann, card(RED, Card.Number.SEVEN), card(WILD, Card.Number.COLOR_CHANGE));

        // not her turn yet
        host.HandleRealTimeMessage(bytes(message(256, "p_2", RED.ordinal(), Card.Number.SEVEN.ordinal())));
        host.HandleRealTimeMessage(bytes(new NetworkMessage(512, "p_2")));
        // It is still the host's turn, so neither of Ann's messages changes anything, and she
        // keeps two cards.
        assertEquals(2, ann.GetNumberOfCards());
        List<PlayerEventsListener> rules = RunningGame.field(me, "listeners");
        // The host draws and passes through its rule listener, which hands the turn to Ann.
        rules.get(0).RequestForCardFromMainDeck(me);
        rules.get(0).Pass(me);
        assertSame(ann, host.GetCurrentPlayer());

        // values out of range, a card she does not hold, a stranger: nothing moves
        host.HandleRealTimeMessage(bytes(message(256, "p_2", 9, 0)));
        host.HandleRealTimeMessage(bytes(message(256, "p_2", 0, 99)));
        host.HandleRealTimeMessage(bytes(message(256, "p_2", GREEN.ordinal(), Card.Number.TWO.ordinal())));
        host.HandleRealTimeMessage(bytes(message(256, "p_9", RED.ordinal(), Card.Number.SEVEN.ordinal())));
        // Colour ordinal 9 and number 99 lie outside the enums, the green two is not in her hand,
        // and p_9 is not seated, so all four messages were dropped.
        assertEquals(2, ann.GetNumberOfCards());
        assertSame(ann, host.GetCurrentPlayer());

        // her wild, her colour, her call of the last card
        host.HandleRealTimeMessage(bytes(message(256, "p_2", WILD.ordinal(), Card.Number.COLOR_CHANGE.ordinal())));
        // A valid wild from Ann lands on the play deck.
        assertEquals(WILD, host.gamePlayDeck.GetTopCard().color);
        // A colour sent under the host's id and one with ordinal 7 are both ignored, so Ann still
        // has to choose. Her green then sets the colour and passes the turn to the host.
        host.HandleRealTimeMessage(bytes(message(768, "p_1", GREEN.ordinal(), 0)));
        host.HandleRealTimeMessage(bytes(message(768, "p_2", 7, 0)));
        assertSame(ann, host.GetCurrentPlayer());
        host.HandleRealTimeMessage(bytes(new NetworkMessage(768, "p_2", GREEN)));
        assertEquals(GREEN, host.GetCurrentGamePlayColor());
        assertSame(me, host.GetCurrentPlayer());
        // Playing down to one card makes her vulnerable. Her own call clears that, so the host's
        // claim against her afterwards adds no cards and she stays at one.
        assertTrue(ann.IsVulnerable());
        host.HandleRealTimeMessage(bytes(new NetworkMessage(1024, "p_2")));
        assertFalse(ann.IsVulnerable());
        host.HandleRealTimeMessage(bytes(new NetworkMessage(1280, "p_1", "p_2")));
        assertEquals(1, ann.GetNumberOfCards());
    }
}
