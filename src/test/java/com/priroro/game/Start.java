package com.priroro.game;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.badlogic.gdx.Screen;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test: it starts the app as on a phone and runs it for
 * -Dseconds (20 unless given), printing the asset loading, each screen that the game sets, each
 * Android dialog, toast and full-screen ad that appears. -Dstarts=2 starts it a second time after
 * that, as a later start with the same saved settings.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        for (int start = 1; start <= Integer.getInteger("starts", 1); start++) {
            System.out.println("start " + start);
            runFor(1000 * Long.getLong("seconds", 20));
        }
    }

    private static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        RunningGame game = RunningGame.start();
        System.out.println("splash while the assets load");
        int loaded = 0;
        Screen screen = null;
        Dialog dialog = null;
        String toast = null;
        int ads = InterstitialAd.shown.size();
        while (System.currentTimeMillis() < end) {
            game.run(50);
            if (game.activity.game.assets != null && game.activity.game.assets.manager.getProgress() * 100 >= loaded + 25) {
                loaded = (int) (game.activity.game.assets.manager.getProgress() * 4) * 25;
                System.out.println("assets loaded: " + loaded + "%");
            }
            if (game.screen() != screen) {
                screen = game.screen();
                System.out.println("screen: " + screen.getClass().getSimpleName());
            }
            if (game.dialog() != dialog) {
                dialog = game.dialog();
                System.out.println(dialog == null ? "dialog closed" : "dialog:" + describe(dialog.getWindow().getDecorView()));
            }
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("toast: " + toast);
            }
            for (; ads < InterstitialAd.shown.size(); ads++) {
                System.out.println("full-screen ad shown");
            }
        }
        game.stop();
        System.out.println("stopped after " + millis / 1000 + " seconds");
    }

    /** The words a person sees in a view: texts, and the labels of images and buttons. */
    private static String describe(View view) {
        String words = "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            words = " \"" + ((TextView) view).getText() + "\"";
        } else if (view.getContentDescription() != null) {
            words = view instanceof ImageButton ? " [" + view.getContentDescription() + "]" : " " + view.getContentDescription();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                words += describe(((ViewGroup) view).getChildAt(i));
            }
        }
        return words;
    }
}
