package com.priroro.game.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.priroro.game.R;
import com.priroro.game.Utilities.PrefrenceManager;

/**
 * Plays the short sounds of the Android side from res/raw. They are loaded once, when the launcher
 * builds this class, and each plays only while the sound setting is on.
 */
public class MusicManager {
    static SoundPool soundPool;
    private static int buttonClick, cardDistribute, card, gameWin, gameLose;

    public MusicManager(Context context) {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        buttonClick = soundPool.load(context, R.raw.button_click, 1);
        cardDistribute = soundPool.load(context, R.raw.card_distribute, 1);
        card = soundPool.load(context, R.raw.card, 1);
        gameWin = soundPool.load(context, R.raw.game_win, 1);
        gameLose = soundPool.load(context, R.raw.game_lose, 1);
    }

    public static void SoundButtonClick() {
        Play(buttonClick);
    }

    public static void SoundCardDistribute() {
        Play(cardDistribute);
    }

    public static void SoundCard() {
        Play(card);
    }

    public static void GameWinSound() {
        Play(gameWin);
    }

    public static void GameLoseSound() {
        Play(gameLose);
    }

    private static void Play(int soundId) {
        if (PrefrenceManager.GETSOUND()) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
