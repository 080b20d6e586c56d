/*
 * Drives the menu's Android dialogs through the launcher. Settings toggles are saved in
 * PrefrenceManager and shown again when the dialog reopens. Sound, music and vibration follow
 * those settings when messages reach the launcher's handler. The back key leads to the rate-us and
 * exit dialogs. Taps use world points held in constants, and dialog views are read through
 * Robolectric shadows.
 */
package com.priroro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.TextView;

import com.badlogic.gdx.audio.Music;
import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.Utilities.MSG;
import com.priroro.game.Utilities.PrefrenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** The menu's Android dialogs: settings, rating and leaving, and the sounds that follow the settings. */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest {
    /**
     * Points in the 1280x720 menu world, with y pointing up, for the computer, settings and rate
     * buttons. They are passed to RunningGame.tap.
     */
    static final float[] COMPUTER = {639, 318}, SETTINGS = {915, 95}, RATE = {365, 95};

    private static String text(RunningGame game, int id) {
        // Reads a TextView of the dialog now showing. This throws NullPointerException if no
        // dialog is up.
        return ((TextView) game.dialog().findViewById(id)).getText().toString();
    }

    private static int drawable(RunningGame game, int id) {
        // Returns the resource id a view's background was created from, so icons can be compared
        // with R.drawable ids.
        return shadowOf(game.dialog().findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void settingsAreSavedAndShownAgain() throws Exception {
        RunningGame game = RunningGame.startAtMenu();
        game.tap(SETTINGS[0], SETTINGS[1]);
        assertEquals("Sound On", text(game, R.id.txtsound));
        assertEquals("Music On", text(game, R.id.txtmusic));
        assertEquals("Vibration On", text(game, R.id.txtvibration));
        // Toggling sound and vibration changes the label and icon right away. Music is left on.
        game.click(R.id.btn_sound);
        game.click(R.id.btn_vibrate);
        assertEquals("Sound Off", text(game, R.id.txtsound));
        assertEquals(R.drawable.bt_soundoff, drawable(game, R.id.btn_sound));
        game.click(R.id.btn_close);
        assertNull(game.dialog());

        // Reopening shows the saved choices, and the preference getters return the same values.
        game.tap(SETTINGS[0], SETTINGS[1]);
        assertEquals("Sound Off", text(game, R.id.txtsound));
        assertEquals("Music On", text(game, R.id.txtmusic));
        assertEquals("Vibration Off", text(game, R.id.txtvibration));
        assertEquals(R.drawable.vibrationoff, drawable(game, R.id.btn_vibrate));
        assertFalse(PrefrenceManager.GETSOUND());
        assertTrue(PrefrenceManager.GETMUSIC());

        Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // With vibration off, the user-turn message leaves the vibrator's last duration at 0. Once
        // vibration is switched back on, the same message vibrates for 500 ms.
        game.send(MSG.Sound_UerTurn);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        game.click(R.id.btn_vibrate);
        assertEquals(R.drawable.vibration, drawable(game, R.id.btn_vibrate));
        game.send(MSG.Sound_UerTurn);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        game.stop();
    }

    @Test
    public void soundsAndMusicFollowTheirSettings() throws Exception {
        RunningGame game = RunningGame.startAtMenu();
        // With the default settings, the main music is already playing at the menu.
        assertTrue(game.activity.game.assets.manager.get(Assets.mainGameMusic).isPlaying());
        ShadowSoundPool sounds = RunningGame.androidSounds();
        game.tap(COMPUTER[0], COMPUTER[1]);
        // Tapping a menu button plays the click, and the distribute and only-card messages play
        // their own sounds. Back then closes the player-count dialog.
        assertTrue(sounds.wasResourcePlayed(R.raw.button_click));
        game.send(MSG.Sound_CardDistribute);
        game.send(MSG.Sound_OnlyCard);
        assertTrue(sounds.wasResourcePlayed(R.raw.card_distribute));
        assertTrue(sounds.wasResourcePlayed(R.raw.card));
        game.pressBack();

        game.tap(SETTINGS[0], SETTINGS[1]);
        game.click(R.id.btn_sound);
        game.click(R.id.btn_music);
        game.click(R.id.btn_close);
        // Earlier plays are cleared first, so the check below sees only sounds played after sound
        // was turned off.
        sounds.clearPlayed();
        game.tap(COMPUTER[0], COMPUTER[1]);
        assertNotNull(game.dialog().findViewById(R.id.btnplay));
        game.click(R.id.btnthree);
        assertFalse(sounds.wasResourcePlayed(R.raw.button_click));
        game.stop();

        // A fresh start reads the saved music-off setting, so the music stays silent.
        game = RunningGame.startLoaded();
        game.run(300);
        Music music = game.activity.game.assets.manager.get(Assets.mainGameMusic);
        assertFalse(music.isPlaying());
        game.stop();
    }

    @Test
    public void rateOpensTheStoreAndBackAsksToRateUntilRatedThenToExit() throws Exception {
        RunningGame game = RunningGame.startAtMenu();
        game.tap(RATE[0], RATE[1]);
        // Rating first tries the store app's market URI.
        assertEquals("market://details?id=com.priroro.game", shadowOf(game.activity).getNextStartedActivity().getDataString());

        // with no store app, the store's web page
        String web = "https://play.google.com/store/apps/details?id=com.priroro.game";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, starting an intent that nothing resolves throws. Only the web
        // URL has a resolver, so the app falls back to the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        game.tap(RATE[0], RATE[1]);
        assertEquals(web, shadowOf(game.activity).getNextStartedActivity().getDataString());

        // back asks to rate; no quits
        game.pressBack();
        // Back on the menu shows the rate-us dialog. Answering No finishes the activity.
        assertNotNull(game.dialog().findViewById(R.id.txtlogos));
        game.click(R.id.btnno);
        assertTrue(game.activity.isFinishing());
        game.stop();

        // yes rates: the store opens, and from then on back asks to exit
        game = RunningGame.startLoaded();
        game.pressBack();
        game.click(R.id.btnyes);
        assertEquals(web, shadowOf(game.activity).getNextStartedActivity().getDataString());
        assertFalse(PrefrenceManager.GETRATEUS());
        game.pressBack();
        // This back leaves no dialog showing. The next back shows a dialog without the rate-us
        // view: the exit dialog, where No keeps the app running and Yes finishes it.
        assertNull(game.dialog());
        game.pressBack();
        assertNull(game.dialog().findViewById(R.id.txtlogos));
        game.click(R.id.btnno);
        assertFalse(game.activity.isFinishing());
        game.pressBack();
        game.click(R.id.btnyes);
        assertTrue(game.activity.isFinishing());
        game.stop();
    }
}
