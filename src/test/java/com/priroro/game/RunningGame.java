package com.priroro.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.games.Games;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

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

    private RunningGame(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        activity = controller.get();
        renderThread = new RenderThread(activity);
        renderThread.start();
    }

    public static RunningGame start() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Games.RealTimeMultiplayer.clear();
        ShadowDialog.reset();
        return new RunningGame(Robolectric.buildActivity(AndroidLauncher.class).setup());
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

    public void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(100);
    }

    /** Leaves the app as the system would, then stops drawing. */
    public void stop() throws InterruptedException {
        controller.pause().stop().destroy();
        renderThread.finish();
    }
}
