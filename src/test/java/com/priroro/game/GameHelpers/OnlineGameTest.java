/*
 * Exercises the app's Play Games flows under Robolectric: signing in from the menu, quick-match
 * and invited rooms, the invitation inbox, and an online game hosted by the app or joined by it.
 * The tests act as the server themselves. They call the room listeners that the app registered on
 * the captured RoomConfig objects, and they play the other peers with controllers built here.
 * Bytes move between the two sides through inbox, toApp and toPeer, and a per-participant counter
 * makes each sent message reach its receiver once and in send order. state turns a table into
 * text, so two tables can be compared after each exchange.
 */
package com.priroro.game.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.priroro.game.GameElements.Card.CardColor.RED;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.NetworkPlayer;
import com.priroro.game.GameElements.Player;
import com.priroro.game.Helpers.PlayGamesActionsResolverHelper;
import com.priroro.game.RunningGame;
import com.priroro.game.Screens.MainMenuScreen;
import com.priroro.game.Screens.MasterGamePlayScreen;
import com.priroro.game.Utilities.NetworkMessage;
import com.priroro.game.Utilities.NetworkMessageSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Play Games: signing in from the menu, hosting an online game and joining one, with peers played here. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
    /**
     * Per participant id, how many of the messages sent to that id inbox has already handed over.
     * An id not yet seen counts as 0, and JUnit builds a new test instance for each test, so no
     * counts carry over from one test to the next.
     */
    private final Map<String, Integer> delivered = new HashMap<String, Integer>();

    /**
     * Casts the action resolver held by the launcher's assets to the Play Games helper. If the app
     * wired any other resolver, this throws ClassCastException.
     */
    private static PlayGamesActionsResolverHelper resolver(RunningGame game) {
        return (PlayGamesActionsResolverHelper) game.activity.game.assets.playGamesActionResolver;
    }

    /** A room of participants given as id, name and player id. */
    private static Room room(String... participants) {
        // Reads the varargs in triples of participant id, display name and player id, so nine
        // strings make three participants.
        ArrayList<Participant> list = new ArrayList<Participant>();
        for (int i = 0; i < participants.length; i += 3) {
            list.add(new Participant(participants[i], participants[i + 1], participants[i + 2]));
        }
        // Every room built here has the id room_1, and the participants keep the order given, so
        // the first triple is the first participant.
        return new Room("room_1", list);
    }

    /** The messages sent to this participant since the last look. */
    private List<byte[]> inbox(String participantId) {
        // The list is read and the counter is moved under one lock on the sent map, so the slice
        // returned and the size stored come from the same list.
        synchronized (Games.RealTimeMultiplayer.sent) {
            // An id with nothing sent yet gives an empty list. The slice is then empty and the
            // counter stays 0.
            List<byte[]> all = Games.RealTimeMultiplayer.sent.getOrDefault(participantId, Collections.<byte[]>emptyList());
            // Example: 5 messages have been sent to p_2 and 3 were delivered before. Then from is
            // 3, the counter becomes 5, and messages 3 and 4 are returned.
            int from = delivered.getOrDefault(participantId, 0);
            delivered.put(participantId, all.size());
            // Copies the slice because a subList is a view of the live list. A message appended
            // while the caller iterates would otherwise raise ConcurrentModificationException.
            return new ArrayList<byte[]>(all.subList(from, all.size()));
        }
    }

    /** Hands the app what was sent to its participant id, as the server would. */
    private void toApp(RoomConfig config, String participantId) {
        for (byte[] message : inbox(participantId)) {
            // Each message is wrapped as a RealTimeMessage and passed, in send order, to the
            // listener the app set on its room config. The listener runs on the test thread.
            config.getMessageReceivedListener().onRealTimeMessageReceived(new RealTimeMessage(message));
        }
    }

    /** Hands a peer played here what was sent to it. */
    private void toPeer(AbstractGameController peer, String participantId) {
        for (byte[] message : inbox(participantId)) {
            // A peer played here gets the raw bytes straight through its controller's message
            // handler, with no listener in between.
            peer.HandleRealTimeMessage(message);
        }
    }

    /** What every player holds and sees, as each table knows it. */
    private static String state(AbstractGameController table) {
        // Each table lists its own player first, so the hand strings are sorted to make two tables
        // comparable. Card order within a hand is kept.
        List<String> hands = new ArrayList<String>();
        for (Player player : table.players) {
            String hand = player.participantId + ":";
            for (int i = 0; i < player.GetNumberOfCards(); i++) {
                hand += " " + player.GetCardByIndex(i).color + " " + player.GetCardByIndex(i).number;
            }
            hands.add(hand);
        }
        Collections.sort(hands);
        // Reads the top card without checking, so state is only called after a deal has put a card
        // on the pile.
        Card top = table.gamePlayDeck.GetTopCard();
        return hands + " top " + top.color + " " + top.number + " main " + table.mainDeck.GetSize()
                + " turn " + table.GetCurrentPlayer().participantId + " colour " + table.GetCurrentGamePlayColor();
    }

    /** Puts a red five on both tables' piles and gives each named participant the same red card on both. */
    private static void dealOnBoth(Assets assets, AbstractGameController one, AbstractGameController other,
            String firstId, Card.Number first, String secondId, Card.Number second) {
        // Makes the same changes on both tables so their states stay equal. Each table gets its
        // own Card objects with the same colour and number.
        for (AbstractGameController table : Arrays.asList(one, other)) {
            // A red five goes on top of each pile, so the red cards given next are played onto the
            // same top card on both sides.
            table.gamePlayDeck.Add(new Card(RED, Card.Number.FIVE, assets));
            table.GetPlayerWithParticipantId(firstId).GiveCard(new Card(RED, first, assets));
            table.GetPlayerWithParticipantId(secondId).GiveCard(new Card(RED, second, assets));
        }
    }

    @Test
    public void signsInFromTheMenuThenStartsQuickGamesInvitesAndJoins() throws Exception {
        RunningGame game = RunningGame.startAtMenu();
        PlayGamesActionsResolverHelper resolver = resolver(game);
        MainMenuScreen menu = (MainMenuScreen) game.screen();
        Button online = RunningGame.field(menu, "newOnlineMultiPlayerGame");
        Button friends = RunningGame.field(menu, "newFriendsPlayerGame");
        // Button presses are made on the game thread, between frames. onGameThread waits until the
        // press has run. While signed out, pressing the online button brings up the sign-in
        // dialog.
        game.onGameThread(online::toggle);
        game.run(500);
        assertEquals("SignIn to Games Services", game.stageDialog().getTitleLabel().getText().toString());
        // Answering Yes signs in, registers the invitation listener and sets the display name, as
        // the next three asserts check.
        game.tapStageButton("Yes");
        assertTrue(resolver.GetSignedIn());
        assertNotNull(Games.Invitations.listener);
        assertEquals("Local player", resolver.GetMainPlayerDisplayName());
        game.run(500);

        // Pressed again once signed in, the button offers player counts instead of sign-in.
        game.onGameThread(online::toggle);
        game.run(500);
        game.tapStageButton("3P");
        // The 3P choice records one room config. Its auto-match criteria ask for exactly 2 others:
        // 3 players minus the local one.
        RoomConfig quick = Games.RealTimeMultiplayer.created.get(0);
        assertEquals(2, quick.getAutoMatchCriteria().getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS));
        assertEquals(2, quick.getAutoMatchCriteria().getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS));
        game.run(500);

        // friends: the player picker's answer creates a room that invites them
        game.onGameThread(friends::toggle);
        game.run(500);
        // Create starts the player picker for a result. The test answers with one chosen player
        // id, and the app makes a second room config that invites that id. That config is index 1,
        // because the quick game's config is index 0.
        game.tapStageButton("Create New Gameview");
        ShadowActivity.IntentForResult picker = shadowOf(game.activity).getNextStartedActivityForResult();
        Intent chosen = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYERS, new ArrayList<String>(Arrays.asList("player_ann")));
        shadowOf(game.activity).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        assertEquals(Arrays.asList("player_ann"), Games.RealTimeMultiplayer.created.get(1).getInvitedPlayerIds());
        game.run(500);

        // the invitation inbox: the invitation picked there is joined
        game.onGameThread(friends::toggle);
        game.run(500);
        // Accept opens the invitation inbox for a result. The invitation returned in the answer is
        // joined by its id.
        game.tapStageButton("Accept Gameview Request");
        ShadowActivity.IntentForResult inbox = shadowOf(game.activity).getNextStartedActivityForResult();
        Intent picked = new Intent().putExtra(Multiplayer.EXTRA_INVITATION, new Invitation("inv_1", new Participant("p_1", "Ann", "player_ann")));
        shadowOf(game.activity).receiveResult(inbox.intent, Activity.RESULT_OK, picked);
        assertEquals("inv_1", Games.RealTimeMultiplayer.joined.get(0).getInvitationId());

        // leaving the app signs out, coming back signs in again
        game.controller.pause().stop();
        assertFalse(resolver.GetSignedIn());
        game.controller.restart().resume();
        assertTrue(resolver.GetSignedIn());
        game.stop();
    }

    @Test
    public void hostsAnOnlineGameThatAPeerFollowsAndPlaysIn() throws Exception {
        RunningGame game = RunningGame.startAtMenu();
        Assets assets = game.activity.game.assets;
        PlayGamesActionsResolverHelper resolver = resolver(game);
        // Signs in through the resolver directly, skipping the menu dialog, then gives the looper
        // time to settle.
        resolver.Login();
        game.run(100);
        // Records one room config in created. From here on the test plays the server by calling
        // that config's listeners.
        resolver.StartQuickMultiPlayerGame(2);
        RoomConfig config = Games.RealTimeMultiplayer.created.get(0);
        // The app is participant p_1, first in the room, with Ann as p_2 and Bob as p_3.
        Room room = room("p_1", "Local player", "local_player", "p_2", "Ann", "player_ann", "p_3", "Bob", "player_bob");
        config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, room);
        // A room created with STATUS_OK makes the app start the waiting-room activity, which is
        // checked here by its intent action.
        assertEquals("com.google.android.gms.games.SHOW_WAITING_ROOM", shadowOf(game.activity).getNextStartedActivityForResult().intent.getAction());
        config.getRoomStatusUpdateListener().onConnectedToRoom(room);
        // Once the room is connected, the app switches to the game screen, and its controller is
        // read from that screen.
        config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
        game.waitForScreen(MasterGamePlayScreen.class);
        AbstractGameController host = RunningGame.field(game.screen(), "gameController");
        // On the hosting side the controller is a GameController. The local player is seat 0 under
        // its room id, and both other participants become NetworkPlayer seats.
        assertTrue(host instanceof GameController);
        assertEquals("Local player", host.players.get(0).name);
        assertEquals("p_1", host.players.get(0).participantId);
        assertTrue(host.players.get(1) instanceof NetworkPlayer && host.players.get(2) instanceof NetworkPlayer);

        // Ann follows with her own table; the deal waits until both peers are ready
        Player annHerself = new Player("Ann", "p_2", assets);
        // Ann's table lists Ann first and the host second, the reverse of the host's order.
        NetworkGameController ann = new NetworkGameController(new OrthographicCamera(), new ArrayList<Player>(Arrays.asList(
                annHerself, new NetworkPlayer("Local player", assets, "p_1"), new NetworkPlayer("Bob", assets, "p_3"))), assets);
        game.run(300);
        // After 300 ms nothing is dealt yet, because no ready notice has reached the host so far.
        assertTrue(host.gamePlayDeck.IsEmpty());
        // Delivers whatever Ann's controller has sent to p_1 so far.
        toApp(config, "p_1");
        // Bob has no table here, so his ready notice is built with the serializer and given
        // straight to the app's listener.
        config.getMessageReceivedListener().onRealTimeMessageReceived(new RealTimeMessage(
                NetworkMessageSerializer.GetByteFromNetworkMessage(new NetworkMessage(NetworkMessageSerializer.ID_NOTIFY_PLAYER_READY, "p_3"))));
        // Polls for up to 5 seconds until the host's pile has a card, and fails on timeout.
        game.waitFor("the deal", 5000, () -> !host.gamePlayDeck.IsEmpty());
        game.run(300);
        // The extra run lets the host send out the deal. Handing it to Ann then brings her table
        // to the host's state.
        toPeer(ann, "p_2");
        assertEquals(state(host), state(ann));

        // the host plays by a tap, then Ann plays through her table's messages
        dealOnBoth(assets, host, ann, "p_1", Card.Number.SEVEN, "p_2", Card.Number.THREE);
        // Runs frames before the seven's rectangle is read, so the rectangle reflects frames drawn
        // after the cards were given.
        game.run(1500);
        Rectangle seven = host.mainPlayer.GetCardByIndex(host.GetCardIndexInPlayer(host.mainPlayer, RED, Card.Number.SEVEN)).getBoundingRectangle();
        // Taps 5 units in from the card's left edge and halfway up. tapTable scales from the
        // 800x480 table world to the 1280x720 world.
        game.tapTable(seven.x + 5, seven.y + seven.height / 2);
        assertEquals(Card.Number.SEVEN, host.gamePlayDeck.GetTopCard().number);
        toPeer(ann, "p_2");
        // Once the host's play reaches Ann, her table shows that it is her turn.
        assertSame(annHerself, ann.GetCurrentPlayer());
        // Ann plays by calling her controller's tap handler directly. The test requires it to
        // return true.
        assertTrue(ann.MainPlayerCardTapped(ann.GetCardIndexInPlayer(annHerself, RED, Card.Number.THREE)));
        toApp(config, "p_1");
        // Once Ann's play reaches the host, the turn moves on to p_3, Bob's seat.
        assertEquals("p_3", host.GetCurrentPlayer().participantId);
        toPeer(ann, "p_2");
        assertEquals(state(host), state(ann));

        // a peer who leaves stops the game with the disconnected dialog
        config.getRoomStatusUpdateListener().onPeerLeft(room, Arrays.asList("p_3"));
        game.run(300);
        assertEquals("Disconnected!!", game.stageDialog().getTitleLabel().getText().toString());
        game.stop();
    }

    @Test
    public void joinsAnInvitedGameAndFollowsTheHost() throws Exception {
        RunningGame game = RunningGame.startAtMenu();
        Assets assets = game.activity.game.assets;
        resolver(game).Login();
        game.run(100);
        // The invitation listener exists only because Login ran above. An incoming invitation
        // shows the New Invitation dialog.
        Games.Invitations.listener.onInvitationReceived(new Invitation("inv_7", new Participant("p_1", "Ann", "player_ann")));
        game.run(500);
        assertEquals("New Invitation", game.stageDialog().getTitleLabel().getText().toString());
        game.tapStageButton("Yes");
        // Answering Yes joins by the invitation's id, which is recorded as the first joined
        // config.
        RoomConfig config = Games.RealTimeMultiplayer.joined.get(0);
        assertEquals("inv_7", config.getInvitationId());

        // Ann (p_1), who sent the invitation, is first in the room, and the app is p_2.
        Room room = room("p_1", "Ann", "player_ann", "p_2", "Local player", "local_player", "p_3", "Bob", "player_bob");
        config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
        config.getRoomStatusUpdateListener().onConnectedToRoom(room);
        config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
        game.waitForScreen(MasterGamePlayScreen.class);
        AbstractGameController follower = RunningGame.field(game.screen(), "gameController");
        assertTrue(follower instanceof NetworkGameController);
        // On the joined side the controller is a NetworkGameController. Its seats start with the
        // app's own player and then follow room order, wrapping round: p_2, p_3, p_1.
        assertEquals(Arrays.asList("p_2", "p_3", "p_1"), Arrays.asList(follower.players.get(0).participantId,
                follower.players.get(1).participantId, follower.players.get(2).participantId));

        // Ann hosts: she deals once the app has told her it is ready
        Player annHerself = new Player("Ann", "p_1", assets);
        GameController ann = new GameController(new OrthographicCamera(), new ArrayList<Player>(Arrays.asList(
                annHerself, new NetworkPlayer("Local player", assets, "p_2"), new NetworkPlayer("Bob", assets, "p_3"))), assets, true);
        // Waits until the app has sent anything at all to p_1, which this test takes as its ready
        // notice.
        game.waitFor("the app's ready message", 5000, () -> Games.RealTimeMultiplayer.sent.containsKey("p_1"));
        toPeer(ann, "p_1");
        // Bob is not played here, so his ready notice is made by hand and given to Ann's table.
        ann.HandleRealTimeMessage(NetworkMessageSerializer.GetByteFromNetworkMessage(new NetworkMessage(NetworkMessageSerializer.ID_NOTIFY_PLAYER_READY, "p_3")));
        // Ann's table has no render thread, so the test drives it frame by frame until it deals.
        // This loop has no timeout.
        while (ann.gamePlayDeck.IsEmpty()) {
            ann.ProcessGameRender();
        }
        toApp(config, "p_2");
        assertEquals(state(ann), state(follower));

        // Ann plays, then the app's player plays by a tap, which Ann's table takes
        dealOnBoth(assets, ann, follower, "p_1", Card.Number.SIX, "p_2", Card.Number.SEVEN);
        assertTrue(ann.MainPlayerCardTapped(ann.GetCardIndexInPlayer(annHerself, RED, Card.Number.SIX)));
        toApp(config, "p_2");
        // Ann's six reaches the app, and the turn becomes the app's own player's.
        assertSame(follower.mainPlayer, follower.GetCurrentPlayer());
        game.run(1500);
        Rectangle seven = follower.mainPlayer.GetCardByIndex(follower.GetCardIndexInPlayer(follower.mainPlayer, RED, Card.Number.SEVEN)).getBoundingRectangle();
        game.tapTable(seven.x + 5, seven.y + seven.height / 2);
        // The app's tapped seven reaches Ann's table. Her pile then shows the seven, and the turn
        // passes to p_3.
        toPeer(ann, "p_1");
        assertEquals(Card.Number.SEVEN, ann.gamePlayDeck.GetTopCard().number);
        assertEquals("p_3", ann.GetCurrentPlayer().participantId);
        toApp(config, "p_2");
        assertEquals(state(ann), state(follower));
        // No stage dialog is showing, so no disconnect or other dialog came up during the
        // exchange.
        assertNull(game.stageDialog());
        game.stop();
    }
}
