/*
 * Keeps the player name and the music and sound switches in a libGDX Preferences store, reading
 * each once in the constructor and caching it in a field. Each setter updates the cache, writes
 * the key and flushes at once so the value persists; getters read only the cache.
 */
package com.priroro.game.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class SettingsManager {
    private final String c_MusicEnabledTag = "IsMusicEnabled";
    private final String c_NameTag = "PlayerName";
    private final String c_SoundEnabledTag = "IsSoundEnabled";

    private Preferences prefs;

    private String playerName;
    private boolean isMusicEnabled;
    private boolean isSoundEnabled;

    private Assets assets;

    SettingsManager(Assets assets){
        prefs = Gdx.app.getPreferences("Settings_preferences");
        this.assets = assets;
        // Defaults apply only when a key has never been written: name "You", music and sound on.
        playerName = prefs.getString(c_NameTag, "You");
        isMusicEnabled = prefs.getBoolean(c_MusicEnabledTag, true);
        isSoundEnabled = prefs.getBoolean(c_SoundEnabledTag, true);
    }

    public void SetPlayerName(String playerName){
        this.playerName = playerName;
        prefs.putString(c_NameTag, playerName);
        prefs.flush();
    }

    public String GetPlayerName(){
        return playerName;
    }

    public void SetMusicEnabled(boolean enabled){
        isMusicEnabled = enabled;
        prefs.putBoolean(c_MusicEnabledTag, enabled);
        prefs.flush();
    }

    public boolean GetMusicEnabled(){
        return isMusicEnabled;
    }

    public void SetSoundEnabled(boolean enabled){
        isSoundEnabled = enabled;
        prefs.putBoolean(c_SoundEnabledTag, enabled);
        prefs.flush();
    }

    public boolean GetSoundsEnabled(){
        return isSoundEnabled;
    }
}
