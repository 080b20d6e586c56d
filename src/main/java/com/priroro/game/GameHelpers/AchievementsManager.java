/*
 * Persists win and loss totals in libGDX preferences named "Settings_preferences"; each setter
 * flushes immediately so the value is written to storage, and each getter returns 0 when nothing
 * was stored.
 */
package com.priroro.game.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class AchievementsManager {
    private final String c_totalLoseTag = "TotalLosses";
    private final String c_totalWinTag = "TotalWins";
    private Preferences prefs;

    AchievementsManager() {
        prefs = Gdx.app.getPreferences("Settings_preferences");
    }

    public void SetTotalWins(int val) {
        prefs.putInteger(c_totalWinTag, val);
        prefs.flush();
    }

    public int GetTotalWins() {
        return prefs.getInteger(c_totalWinTag, 0);
    }

    public void SetTotalLosses(int val) {
        prefs.putInteger(c_totalLoseTag, val);
        prefs.flush();
    }

    public int GetTotalLosses() {
        return prefs.getInteger(c_totalLoseTag, 0);
    }

}
