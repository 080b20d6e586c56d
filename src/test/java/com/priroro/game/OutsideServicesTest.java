/*
 * Checks the services around the game. These are the AdView banners beside the game view,
 * interstitials driven by launcher messages, OneSignal notifications logged by the receiver, and
 * the game over screen. On that screen, sharing the score depends on the storage permission, and
 * buttons lead to the store and back to the menu.
 */
package com.priroro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.priroro.game.GameHelpers.AbstractGameController;
import com.priroro.game.Screens.AbstractScreen;
import com.priroro.game.Screens.GameOverScreen;
import com.priroro.game.Screens.MainMenuScreen;
import com.priroro.game.Utilities.MSG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Ads, push notifications, and the game over screen with sharing the score. */
@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {
    private static List<AdView> banners(RunningGame game) {
        // Banners are the AdView children of the layout that holds the game view, in child order.
        // The tests use them by position.
        ViewGroup layout = (ViewGroup) game.view().getParent();
        List<AdView> banners = new ArrayList<AdView>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AdView) {
                banners.add((AdView) layout.getChildAt(i));
            }
        }
        return banners;
    }

    @Test
    public void interstitialsArePreloadedAndShownAndBannersFollowTheScreens() throws Exception {
        RunningGame game = RunningGame.startAtMenu();
        List<AdView> banners = banners(game);
        // The launcher adds two banners, and both are hidden while the menu shows.
        assertEquals(2, banners.size());
        for (AdView banner : banners) {
            assertEquals(View.GONE, banner.getVisibility());
        }
        // Showing the waiter makes both banners visible. Dismissing it hides the first again.
        game.onGameThread(() -> game.activity.game.ShowWaiterOnScreen());
        game.run(200);
        for (AdView banner : banners) {
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
        game.onGameThread(() -> game.activity.game.DismissWaiterFromScreen());
        game.run(200);
        assertEquals(View.GONE, banners.get(0).getVisibility());

        // the preloaded ad shows at once; asked again before the next has loaded, one is loaded and shown
        int shown = InterstitialAd.shown.size();
        AndroidLauncher.handler.sendEmptyMessage(MSG.SHOW_INTERSTIALADS);
        AndroidLauncher.handler.sendEmptyMessage(MSG.SHOW_INTERSTIALADS);
        game.run(100);
        assertEquals(shown + 2, InterstitialAd.shown.size());
        assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
        game.stop();
    }

    @Test
    public void pushNotificationsReachTheReceiver() throws Exception {
        // No screen is needed, so start is enough here.
        RunningGame game = RunningGame.start();
        OSNotification notification = new OSNotification();
        notification.payload.title = "Come back";
        notification.payload.body = "A game is waiting";
        // The notification reaches the receiver, which logs title and body at debug level under
        // its tag.
        OneSignal.receive(notification);
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("NotificationReceiver").get(0);
        assertEquals(Log.DEBUG, logged.type);
        assertTrue(logged.msg.contains("Come back") && logged.msg.contains("A game is waiting"));
        game.stop();
    }

    @Test
    public void gameOverShowsTheResultAndSharesTheScoreOnceStorageMayBeWritten() throws Exception {
        RunningGame game = RunningGame.startAtMenu();
        // A two-player computer game is started and then left. The switch to the game over screen
        // runs on the game thread.
        AbstractGameController table = game.startComputerGame(2);
        AbstractScreen tableScreen = (AbstractScreen) game.screen();
        game.onGameThread(() -> {
            game.activity.game.assets.playGamesActionResolver.LeaveCurrentGame();
            tableScreen.SwitchToScreen(new GameOverScreen(table, game.activity.game.assets));
        });
        game.waitForScreen(GameOverScreen.class);
        game.run(300);
        // Collects the stage's labels in actor order. They show a loss caused by leaving, with the
        // running totals.
        List<String> texts = new ArrayList<String>();
        for (Actor actor : RunningGame.<Stage>field(game.screen(), "stage").getActors()) {
            if (actor instanceof Label) {
                texts.add(((Label) actor).getText().toString());
            }
        }
        assertEquals("[Oops!! Better try next time :(, You left the game, Total Wins = 0, Losses = 1]", texts.toString());
        // The game over screen shows the second banner.
        assertEquals(View.VISIBLE, banners(game).get(1).getVisibility());

        // share: refused, then allowed
        game.tap(150, 137);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game.activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        game.activity.onRequestPermissionsResult(0, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Unable to share score", ShadowToast.getTextOfLatestToast());
        game.tap(150, 137);
        // Once the permission is granted, the score image is written to external storage and
        // offered through a chooser, with the file as its stream.
        game.activity.onRequestPermissionsResult(0, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        game.run(200);
        Intent chooser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File png = new File(image.getPath());
        assertEquals(Gdx.files.getExternalStoragePath() + "shareIMG.png", png.getPath());
        assertTrue(png.length() > 0);
        // After the file is deleted, the permission is granted up front. A tap then shares at once
        // without asking, and the file is written again.
        png.delete();
        shadowOf(game.activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.tap(150, 137);
        game.run(200);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(game.activity).getNextStartedActivity().getAction());
        assertTrue(png.exists());

        // rate on the store, then back to the menu
        game.tap(675, 137);
        assertEquals("market://details?id=com.priroro.game", shadowOf(game.activity).getNextStartedActivity().getDataString());
        game.tap(415, 137);
        game.waitForScreen(MainMenuScreen.class);
        game.stop();
    }
}
