package com.priroro.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.games.Games;
import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.Player;
import com.priroro.game.GameHelpers.AbstractGameController;
import com.priroro.game.Screens.MainMenuScreen;
import com.priroro.game.Screens.MasterGamePlayScreen;
import com.priroro.game.Utils.MusicManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import device.RenderThread;

/**
 * The app started as on a phone: Robolectric creates the application and AndroidLauncher from the
 * manifest, the device stand-in draws frames on its own thread, and this thread runs the main
 * looper with its clock following the real one. Touches and keys go to the game's view.
 */
public class RunningGame {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    private final RenderThread renderThread;

    /** The frames of the last game started, stopped when the next starts if a test left it running. */
    private static RenderThread lastRenderThread;

    private RunningGame(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        activity = controller.get();
        renderThread = new RenderThread(activity);
        renderThread.start();
        lastRenderThread = renderThread;
    }

    public static RunningGame start() {
        if (lastRenderThread != null) {
            try {
                lastRenderThread.finish();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Games.RealTimeMultiplayer.clear();
        Games.Invitations.listener = null;
        ShadowDialog.reset();
        return new RunningGame(Robolectric.buildActivity(AndroidLauncher.class).setup());
    }

    /** Started, with the assets loaded. */
    public static RunningGame startLoaded() {
        RunningGame game = start();
        game.waitForScreen(MainMenuScreen.class);
        return game;
    }

    /** Started, with the assets loaded and the first start's rules dialog closed. */
    public static RunningGame startAtMenu() {
        RunningGame game = startLoaded();
        game.waitFor("the rules dialog", 2000, () -> game.dialog() != null);
        game.click(R.id.txtplaynow);
        return game;
    }

    /** From the menu: the computer button, the number of players in the dialog, then play. */
    public AbstractGameController startComputerGame(int players) {
        tap(639, 318);
        int[] buttons = {R.id.btntwo, R.id.btnthree, R.id.btnfour, R.id.btnfive, R.id.btnsix};
        click(buttons[players - 2]);
        click(R.id.btnplay);
        waitForScreen(MasterGamePlayScreen.class);
        AbstractGameController controller = field(screen(), "gameController");
        waitFor("the deal", 5000, () -> !controller.gamePlayDeck.IsEmpty());
        return controller;
    }

    /** Gives the player just these cards. */
    public static void hand(Player player, Card... cards) {
        while (player.GetNumberOfCards() > 0) {
            player.PlayCard(player.GetCardByIndex(0));
        }
        for (Card card : cards) {
            player.GiveCard(card);
        }
    }

    /** The sounds of the Android side (MusicManager's pool). */
    public static ShadowSoundPool androidSounds() {
        try {
            java.lang.reflect.Field pool = MusicManager.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            return shadowOf((SoundPool) pool.get(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends a message to the launcher's handler, as the game does. */
    public void send(int what) {
        AndroidLauncher.handler.sendEmptyMessage(what);
        run(50);
    }

    /** Runs the main looper for this long. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds, and fails after the timeout. */
    public void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            step();
        }
    }

    private void step() {
        long before = System.nanoTime();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(System.nanoTime() - before));
        if (renderThread.failure != null) {
            throw new AssertionError("The game stopped", renderThread.failure);
        }
    }

    public Screen screen() {
        return activity.game.getScreen();
    }

    public void waitForScreen(Class<? extends Screen> type) {
        waitFor(type.getSimpleName(), 20000, () -> type.isInstance(screen()));
    }

    /** The dialog on top, or null once it is dismissed. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public void click(int viewId) {
        dialog().findViewById(viewId).performClick();
        run(50);
    }

    public View view() {
        return ((AndroidGraphics) activity.getGraphics()).getView();
    }

    /** A tap at a point of the game's 1280x720 world, whose y axis points up. */
    public void tap(float x, float y) {
        View view = view();
        float viewX = x * view.getWidth() / 1280f;
        float viewY = view.getHeight() - y * view.getHeight() / 720f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
        run(80);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, viewX, viewY, 0));
        run(80);
    }

    /** A tap at a point of the table's 800x480 world, which fills the same screen. */
    public void tapTable(float x, float y) {
        tap(x * 1280f / 800f, y * 720f / 480f);
    }

    /** Runs this on the game's thread, between frames, and waits for it. */
    public void onGameThread(Runnable work) {
        boolean[] done = {false};
        Gdx.app.postRunnable(() -> {
            work.run();
            done[0] = true;
        });
        waitFor("the game thread", 5000, () -> done[0]);
    }

    /** The dialog that the current screen shows on its stage, or null. */
    public com.badlogic.gdx.scenes.scene2d.ui.Dialog stageDialog() {
        Stage stage = field(screen(), "stage");
        for (Actor actor : stage.getActors()) {
            if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Dialog) {
                return (com.badlogic.gdx.scenes.scene2d.ui.Dialog) actor;
            }
        }
        return null;
    }

    /** A tap on the button of the stage's dialog that reads this text. */
    public void tapStageButton(String text) {
        for (Actor actor : stageDialog().getButtonTable().getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                tap(centre.x, centre.y);
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /** A private field of the game's own objects, read as the screen holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The back key, to the dialog on top if one is showing, else to the activity. */
    public void pressBack() {
        Dialog dialog = dialog();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(key);
            } else {
                activity.dispatchKeyEvent(key);
            }
        }
        run(100);
    }

    /** Leaves the app as the system would, then stops drawing. */
    public void stop() throws InterruptedException {
        controller.pause().stop().destroy();
        renderThread.finish();
    }
}
