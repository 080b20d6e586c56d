/*
 * Plays sound effects and music taken from the shared asset manager and records every object it
 * hands out, so they can be stopped singly or all together. Two switches gate playback: with
 * sounds off, PlaySound still fetches and records the sound without starting it, and with music
 * off, music is set up and recorded but not started. Turning music on through SetPlayMusic resumes
 * all recorded music; turning it off pauses music and also stops and forgets all recorded sounds.
 */
package com.priroro.game.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

public class SoundManager {
    private boolean playMusic = true;
    private boolean playSounds = true;

    private Assets assets;

    private ArrayList<Music> musicList;
    private ArrayList<Sound> soundList;

    SoundManager(Assets gameAssets){
        assets = gameAssets;

        musicList = new ArrayList<Music>();
        soundList = new ArrayList<Sound>();
    }

    public Sound PlaySound(AssetDescriptor<Sound> soundToPlay){
        return PlaySound(soundToPlay, false);
    }

    public Sound PlaySound(AssetDescriptor<Sound> soundToPlay, boolean loop){
        Sound sound = assets.manager.get(soundToPlay);
        if (playSounds) {
            // play returns the id of the new instance, and looping is set on that instance only.
            sound.setLooping(sound.play(1.0f), loop);
        }
        // Recorded even when sounds are off, so StopPlayingSound and the stop-all methods can
        // still find it.
        soundList.add(sound);
        return sound;
    }

    public Music PlayMusic(AssetDescriptor<Music> musicToPlay){
        return PlayMusic(musicToPlay, false);
    }

    public Music PlayMusic(AssetDescriptor<Music> musicToPlay, boolean loop){
        Music music = assets.manager.get(musicToPlay);
        music.setLooping(loop);
        musicList.add(music);

        if (playMusic) {
            music.play();
        }

        return music;
    }

    private void StopPlayingAllSounds(){
        // An exception while stopping is printed, and the list is still cleared afterwards.
        try {
            for (Sound sound : soundList) {
                if (sound != null) {
                    sound.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        soundList.clear();
    }

    void StopPlayingSound(Sound sound){
        // Sounds not recorded here are ignored; remove drops one entry, so a sound recorded twice
        // needs two calls to leave the list.
        if (soundList.indexOf(sound) != -1){
            sound.stop();
            soundList.remove(sound);
        }
    }

    public void StopPlayingMusic(Music music){
        if (musicList.indexOf(music) != -1){
            music.stop();
            musicList.remove(music);
        }
    }

    public void StopPlayingAllMusic(){
        for (Music music : musicList) {
            if (music != null) {
                music.stop();
            }
        }
        musicList.clear();
        // Stopping all music also stops and forgets every recorded sound.
        StopPlayingAllSounds();
    }

    private void PauseAllMusic(){
        for (Music music : musicList){
            music.pause();
        }

        // Music is only paused and stays recorded for PlayAllMusic, while sounds are stopped and
        // forgotten.
        for (int i =0; i < soundList.size(); i++){
            soundList.get(i).stop();
        }

        soundList.clear();
    }

    private void PlayAllMusic(){
        for (Music music : musicList){
            music.play();
        }
    }

    void SetPlaySounds(boolean playSounds) {
        this.playSounds = playSounds;
    }

    void SetPlayMusic(boolean playMusic) {
        this.playMusic = playMusic;

        if (playMusic){
            PlayAllMusic();
        }else{
            PauseAllMusic();
        }
    }

}
