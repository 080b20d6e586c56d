/*
 * Starts the loaded app twice in one process: the first start must show the rules dialog, and
 * pressing play closes it and shows one full-screen ad; the second start shows no dialog yet one
 * more ad.
 */
package com.priroro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.google.android.gms.ads.InterstitialAd;
import com.priroro.game.Utilities.PrefrenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsIntoTheMenuWithRulesOnTheFirstStartAndAnAdLater() throws Exception {
        RunningGame game = RunningGame.startLoaded();
        AssetManager manager = game.activity.game.assets.manager;
        assertTrue(manager.isFinished());
        assertEquals(0, manager.getQueuedAssets());
        assertSame(game.activity.getApplication(), PrefrenceManager.getInstance());
        game.run(300);
        assertNotNull(game.dialog().findViewById(R.id.txtrules));
        // InterstitialAd.shown is static and outlives each start, so ads are counted from its size
        // before the click.
        int adsShown = InterstitialAd.shown.size();
        game.click(R.id.txtplaynow);
        assertNull(game.dialog());
        assertEquals(adsShown + 1, InterstitialAd.shown.size());
        game.stop();

        game = RunningGame.startLoaded();
        game.run(300);
        assertNull(game.dialog());
        // One ad comes from the click on the first start, and one this start shows with no click.
        assertEquals(adsShown + 2, InterstitialAd.shown.size());
        game.stop();
    }
}
