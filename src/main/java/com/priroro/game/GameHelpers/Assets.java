/*
 * Declares every texture, sound, music and skin file the game uses as static AssetDescriptor
 * constants, each pairing a file path with the type libGDX should load it as. An Assets instance
 * owns one AssetManager plus the font, settings, sound and achievements helpers. Constructing it
 * needs libGDX already running, because FontManager opens font files through Gdx.files. load()
 * only queues descriptors, so the caller must drive the manager (update() or finishLoading())
 * before fetching anything with manager.get(descriptor). dispose() releases the manager's loaded
 * assets and the font generators together.
 */
package com.priroro.game.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.priroro.game.Utilities.PlayGamesActionResolver;

import java.util.Arrays;
import java.util.List;

public class Assets {
    /**
     * Each descriptor is used twice: load() queues it, and other code passes the same constant to
     * manager.get to fetch the loaded texture. The path and type here must therefore match the
     * file in the assets folder.
     */
    public static final AssetDescriptor<Texture> button_with_computer_up = new AssetDescriptor<Texture>(
            "images/MainMenu/btncomputer_up.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> button_with_computer_down = new AssetDescriptor<Texture>(
            "images/MainMenu/btncomputer_down.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> button_with_friends_up = new AssetDescriptor<Texture>(
            "images/MainMenu/btnfriends_up.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> button_with_friends_down = new AssetDescriptor<Texture>(
            "images/MainMenu/btnfriends_down.png",
            Texture.class
    );
    /**
     * The up and down descriptors both name player_two.png, and the manager keys assets by path,
     * so both resolve to one texture.
     */
    public static final AssetDescriptor<Texture> button_twoplayer_up = new AssetDescriptor<Texture>(
            "images/MainMenu/player_two.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> button_twoplayer_down = new AssetDescriptor<Texture>(
            "images/MainMenu/player_two.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> button_with_onlinemulti_up = new AssetDescriptor<Texture>(
            "images/MainMenu/btnonlinemulti_up.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> button_with_onlinemulti_down = new AssetDescriptor<Texture>(
            "images/MainMenu/btnonlinemulti_down.png",
            Texture.class
    );

    /**
     * For the sound and music toggles, the Down descriptors point at the "off" images and the Up
     * descriptors at the plain ones.
     */
    public static final AssetDescriptor<Texture> soundBtnDown = new AssetDescriptor<Texture>(
            "images/MainMenu/btnsoundoff.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> soundBtnUp = new AssetDescriptor<Texture>(
            "images/MainMenu/btnsound.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> musicBtnDown = new AssetDescriptor<Texture>(
            "images/MainMenu/btnmusicoff.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> musicBtnUp = new AssetDescriptor<Texture>(
            "images/MainMenu/btnmusic.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> achievementsButtonDown = new AssetDescriptor<Texture>(
            "images/MainMenu/achievements_btn_dark.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> achievementsButtonUp = new AssetDescriptor<Texture>(
            "images/MainMenu/achievements_btn.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> backgroundImageTexture = new AssetDescriptor<Texture>(
            "images/background.png",
            Texture.class
    );

    //Color Indicator Images
    public static final AssetDescriptor<Texture>    blueColorSelector   = new AssetDescriptor<Texture>(
            "images/ColorSelector/Blue.png",
            Texture.class);

    public static final AssetDescriptor<Texture> buttonDown = new AssetDescriptor<Texture>(
            "images/MainMenu/button_down.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> buttonUp = new AssetDescriptor<Texture>(
            "images/MainMenu/button_up.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> cardBackImage = new AssetDescriptor<Texture>(
            "images/UNO-Back_1.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> cardFrontImageSet = new AssetDescriptor<Texture>(
            "images/UNO_cards_deck.png",
            Texture.class
    );
    //Game Action Sounds
    public static final AssetDescriptor<Sound> cardPlaySound = new AssetDescriptor<Sound>(
            "audio/click.wav",
            Sound.class
    );
    //Players Images
    public static final AssetDescriptor<Texture>    claimUnoBtn         = new AssetDescriptor<Texture>(
            "images/claim_uno.png",
            Texture.class);

    /**
     * Holds eight avatars, p0 to p7, in index order, in the fixed-size list that Arrays.asList
     * returns. Because the element type is the raw AssetDescriptor, passing an entry to
     * manager.get yields Object, and the caller has to cast it to Texture.
     */
    public static final List<AssetDescriptor> compPlayerAvatars = Arrays.asList(
            new AssetDescriptor<Texture>("images/avatars/p0.png",       Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p1.png",       Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p2.png",       Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p3.png",       Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p4.png",       Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p5.png",       Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p6.png",       Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p7.png",       Texture.class));
    /**
     * The deck backgrounds, the rotate icons and mainPlayerTimeUp are package-private, so only
     * classes in GameHelpers can reference them directly. load() still queues them like the public
     * descriptors.
     */
    static final AssetDescriptor<Texture>           deckBackgroundDark           = new AssetDescriptor<Texture>(
            "images/GameBoard/deck_background_dark.png",
            Texture.class);
    static final AssetDescriptor<Texture>           deckBackgroundDarkCorner     = new AssetDescriptor<Texture>(
            "images/GameBoard/deck_background_dark_corner.png",
            Texture.class);
    static final AssetDescriptor<Texture>           deckBackgroundGlow           = new AssetDescriptor<Texture>(
            "images/GameBoard/deck_background_glow.png",
            Texture.class);
    //Game works related assets
    static final AssetDescriptor<Texture>           deckBackgroundGlowCorner     = new AssetDescriptor<Texture>(
            "images/GameBoard/deck_background_glow_corner.png",
            Texture.class);
    public static final AssetDescriptor<Texture> rateBtnUp = new AssetDescriptor<Texture>(
            "images/MainMenu/ratebtn_up.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> rateBtnDown = new AssetDescriptor<Texture>(
            "images/MainMenu/ratebtn_down.png",
            Texture.class
    );

    public static final AssetDescriptor<Texture> exitBtnDown = new AssetDescriptor<Texture>(
            "images/MainMenu/exit_btn_dark.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> exitBtnUp = new AssetDescriptor<Texture>(
            "images/MainMenu/exit_btn.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> gameBrandName = new AssetDescriptor<Texture>(
            "images/brand_name.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture>    greenColorSelector  = new AssetDescriptor<Texture>(
            "images/ColorSelector/Green.png",
            Texture.class);
    //Loading related assets
    public static final AssetDescriptor<Texture> loaderImage = new AssetDescriptor<Texture>(
            "images/loading.png",
            Texture.class
    );
    /**
     * Music assets are streamed from the file when played, whereas Sound assets are decoded fully
     * into memory when loaded.
     */
    public static final AssetDescriptor<Music> losingMusic = new AssetDescriptor<Music>(
            "audio/You-lose-sound-effect.mp3",
            Music.class
    );
    public static final AssetDescriptor<Music> mainGameMusic = new AssetDescriptor<Music>(
            "audio/8BitSymphony.mp3",
            Music.class
    );
    public static final AssetDescriptor<Texture>    mainPlayerAvatar = new AssetDescriptor<Texture>(
            "images/dragon_icon.png",
            Texture.class);
    static final AssetDescriptor<Sound> mainPlayerTimeUp = new AssetDescriptor<Sound>(
            "audio/main_player_time_up.mp3",
            Sound.class
    );
    public static final AssetDescriptor<Texture>    normalColorSelector = new AssetDescriptor<Texture>(
            "images/ColorSelector/Normal.png",
            Texture.class);
    /**
     * The skin is loaded from its JSON definition, and libGDX's skin loader adds the texture atlas
     * it depends on as a dependency. The skin becomes available only after those dependencies
     * finish loading.
     */
    public static final AssetDescriptor<Skin> orangeSkin = new AssetDescriptor<Skin>(
            "skin/orange/uiskin.json",
            Skin.class
    );
    public static final AssetDescriptor<Texture>    redColorSelector    = new AssetDescriptor<Texture>(
            "images/ColorSelector/Red.png",
            Texture.class);
    static final AssetDescriptor<Texture>           refreshIconBlueAntiClock     = new AssetDescriptor<Texture>(
            "images/RotateIcon/refresh_icon_blue_anticlock.png",
            Texture.class);
    static final AssetDescriptor<Texture>           refreshIconBlueClock         = new AssetDescriptor<Texture>(
            "images/RotateIcon/refresh_icon_blue.png",
            Texture.class);
    static final AssetDescriptor<Texture>           refreshIconGreenAntiClock    = new AssetDescriptor<Texture>(
            "images/RotateIcon/refresh_icon_green_anticlock.png",
            Texture.class);
    //Rotate icon images
    static final AssetDescriptor<Texture>           refreshIconGreenClock        = new AssetDescriptor<Texture>(
            "images/RotateIcon/refresh_icon_green.png",
            Texture.class);
    static final AssetDescriptor<Texture>           refreshIconRedAntiClock      = new AssetDescriptor<Texture>(
            "images/RotateIcon/refresh_icon_red_anticlock.png",
            Texture.class);
    static final AssetDescriptor<Texture>           refreshIconRedClock          = new AssetDescriptor<Texture>(
            "images/RotateIcon/refresh_icon_red.png",
            Texture.class);
    static final AssetDescriptor<Texture>           refreshIconWildAntiClock     = new AssetDescriptor<Texture>(
            "images/RotateIcon/refresh_icon_wild_anticlock.png",
            Texture.class);
    static final AssetDescriptor<Texture>           refreshIconWildClock         = new AssetDescriptor<Texture>(
            "images/RotateIcon/refresh_icon_wild.png",
            Texture.class);
    static final AssetDescriptor<Texture>           refreshIconYellowAntiClock   = new AssetDescriptor<Texture>(
            "images/RotateIcon/refresh_icon_yellow_anticlock.png",
            Texture.class);
    static final AssetDescriptor<Texture>           refreshIconYellowClock       = new AssetDescriptor<Texture>(
            "images/RotateIcon/refresh_icon_yellow.png",
            Texture.class);
    /**
     * Names the same file as claimUnoBtn, so both constants resolve to one shared texture in the
     * manager.
     */
    public static final AssetDescriptor<Texture> sayUnoBtn = new AssetDescriptor<Texture>(
            "images/claim_uno.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> settingsButtonDown = new AssetDescriptor<Texture>(
            "images/MainMenu/settings_btn_dark.png",
            Texture.class
    );
    public static final AssetDescriptor<Texture> settingsButtonUp = new AssetDescriptor<Texture>(
            "images/MainMenu/settings_btn.png",
            Texture.class
    );
    //Background Shade
    public static final AssetDescriptor<Texture> transparetnOverlay = new AssetDescriptor<Texture>(
            "images/MainMenu/gradation.png",
            Texture.class
    );
    public static final AssetDescriptor<Music> winningMusic = new AssetDescriptor<Music>(
            "audio/Firecrackers.mp3",
            Music.class
    );
    public static final AssetDescriptor<Sound> winningSound = new AssetDescriptor<Sound>(
            "audio/Ta-da-orchestra-fanfare.mp3",
            Sound.class
    );
    public static final AssetDescriptor<Texture>    yellowColorSelector = new AssetDescriptor<Texture>(
            "images/ColorSelector/Yellow.png",
            Texture.class);
    /**
     * The helper objects created by the constructor are public so that any code holding this
     * Assets can reach them.
     */
    public AchievementsManager achievementsManager;
    public FontManager fontManager;
    /**
     * The manager is created during field initialisation, before the constructor body runs. It
     * uses the default internal file resolver, so every descriptor path is looked up among the
     * internal assets.
     */
    public AssetManager manager = new AssetManager();
    /**
     * Supplied by the caller. Assets only stores it for other code to reach.
     */
    public PlayGamesActionResolver playGamesActionResolver;
    public SettingsManager settingsManager;
    public SoundManager soundManager;

    public Assets(PlayGamesActionResolver playGamesActionResolver) {
        achievementsManager = new AchievementsManager();
        fontManager = new FontManager();
        // SettingsManager and SoundManager receive this while playGamesActionResolver is still
        // unassigned. If their constructors read it through this Assets, they see null, because it
        // is set only on the constructor's last line.
        settingsManager = new SettingsManager(this);
        soundManager = new SoundManager(this);
        this.playGamesActionResolver = playGamesActionResolver;
    }

    /**
     * Queues every descriptor without blocking. AssetManager takes its queue first in, first out,
     * so the skin and background are among the first to finish when the manager is updated step by
     * step. Calling load for a path that is already queued or loaded does not read the file a
     * second time.
     */
    public void load() {
        manager.load(orangeSkin);
        manager.load(backgroundImageTexture);
        // Entries from the raw list are queued one by one in index order, p0 first.
        for (AssetDescriptor compPlayerAvatar : compPlayerAvatars) {
            manager.load(compPlayerAvatar);
        }
        manager.load(button_with_computer_up);
        manager.load(button_with_computer_down);
        manager.load(button_with_friends_up);
        manager.load(button_twoplayer_up);
        // This descriptor names the same file as button_twoplayer_up, so queuing it adds no second
        // copy of the texture.
        manager.load(button_twoplayer_down);
        manager.load(button_with_friends_down);
        manager.load(button_with_onlinemulti_up);
        manager.load(button_with_onlinemulti_down);
        manager.load(mainPlayerAvatar);
        manager.load(claimUnoBtn);
        // This loads the same file as claimUnoBtn on the previous line, so the two share one
        // texture.
        manager.load(sayUnoBtn);
        manager.load(cardFrontImageSet);
        manager.load(cardBackImage);
        manager.load(normalColorSelector);
        manager.load(yellowColorSelector);
        manager.load(blueColorSelector);
        manager.load(greenColorSelector);
        manager.load(redColorSelector);
        manager.load(refreshIconRedClock);
        manager.load(refreshIconRedAntiClock);
        manager.load(refreshIconBlueClock);
        manager.load(refreshIconBlueAntiClock);
        manager.load(refreshIconGreenClock);
        manager.load(refreshIconGreenAntiClock);
        manager.load(refreshIconYellowClock);
        manager.load(refreshIconYellowAntiClock);
        manager.load(refreshIconWildClock);
        manager.load(refreshIconWildAntiClock);
        manager.load(deckBackgroundGlow);
        manager.load(deckBackgroundDark);
        manager.load(deckBackgroundGlowCorner);
        manager.load(deckBackgroundDarkCorner);
        manager.load(gameBrandName);
        manager.load(buttonUp);
        manager.load(buttonDown);
        manager.load(settingsButtonUp);
        manager.load(settingsButtonDown);
        manager.load(achievementsButtonUp);
        manager.load(achievementsButtonDown);
        manager.load(exitBtnUp);
        manager.load(exitBtnDown);
        manager.load(soundBtnUp);
        manager.load(soundBtnDown);
        manager.load(musicBtnUp);
        manager.load(musicBtnDown);
        manager.load(rateBtnUp);
        manager.load(rateBtnDown);
        manager.load(transparetnOverlay);
        // loaderImage is queued near the end of the list, so under incremental loading it becomes
        // available only after most other assets.
        manager.load(loaderImage);
        manager.load(cardPlaySound);
        manager.load(mainGameMusic);
        manager.load(winningSound);
        manager.load(winningMusic);
        manager.load(losingMusic);
        manager.load(mainPlayerTimeUp);
    }

    /**
     * Disposes every asset the manager loaded, including the skin and its dependencies, and then
     * the two font generators. BitmapFonts produced by FontManager.GetFont are not tracked here
     * and stay with whoever created them.
     */
    public void dispose() {
        manager.dispose();
        fontManager.dispose();
    }
}
