/*
 * Hosts a libGDX game view on Android and supplies the native parts around it: dialogs,
 * interstitial ads, sound effects, vibration and Play Games sign-in. The game sends requests by
 * posting Message codes from MSG to the static handler. The handler runs them on the main thread,
 * where initHandler maps each code to a dialog, a sound, an ad or a vibration. Dialog choices come
 * back to the game only through the public static volatile flags (Selection, ExitClick,
 * ButtonClick, CardDistribute, IsOpenDialog) and NumberOfPlayer. onCreate fixes the setup order:
 * ads, screen size, music, GameHelper, the helpers and game view, the layout, and finally the
 * handler. Lifecycle, activity-result, sign-in and permission callbacks are passed on to
 * PlayGamesActionsResolverHelper.
 */
package com.priroro.game;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.example.games.basegameutils.GameHelper;
import com.priroro.game.Helpers.AdsHelper;
import com.priroro.game.Helpers.FilesAndUtilsHelper;
import com.priroro.game.Helpers.PlayGamesActionsResolverHelper;
import com.priroro.game.Utilities.MSG;
import com.priroro.game.Utilities.PrefrenceManager;
import com.priroro.game.Utils.AdManager;
import com.priroro.game.Utils.MusicManager;
import com.priroro.game.Utils.ToastAdListener;

public class AndroidLauncher extends AndroidApplication implements GameHelper.GameHelperListener {
    /**
     * Set to true only when the Play button of the player-selection dialog is pressed. It is
     * volatile so that a write made on the UI thread is seen by other threads that read it.
     */
    public static volatile boolean Selection = false;
    PlayGamesActionsResolverHelper playGamesActionsResolverHelper;
    MusicManager musicManager;
    /**
     * Display size in pixels, filled by GetScreenResolution during onCreate. Both are zero until
     * then.
     */
    public static int height, width;
    /**
     * Player count chosen in the selection dialog, from 2 to 6. SelectionPlayerDialog and
     * DialogExit reset it to 2 each time they open.
     */
    public static int NumberOfPlayer = 2;
    /**
     * Read by the delayed winner-message task to choose between the win dialog with its sound and
     * the lose dialog with its sound. Nothing in this class assigns it.
     */
    public static volatile boolean PlayerWin = false;
    /**
     * Lets the delayed winner task open a result dialog only while it is true. The task clears it
     * right after showing one, so later winner messages show nothing until other code sets it back
     * to true.
     */
    public static volatile boolean IsOpenDialog = true;
    /**
     * Set to true by either button of the win or lose dialog. The two buttons cannot be told apart
     * through this flag.
     */
    public static volatile boolean ButtonClick = false;
    /**
     * True after the exit dialog is confirmed and false after it is declined. Cancelling with back
     * or an outside tap leaves it as it was.
     */
    public static volatile boolean ExitClick = false;
    public static volatile boolean CardDistribute = true;
    public static volatile boolean ShowadsOnetime = false;
    private GameHelper gameHelper;
    /**
     * Static so that game code can post messages without holding the activity. It stays null until
     * initHandler runs at the end of onCreate.
     */
    public static Handler handler;
    /**
     * Holds the application context, not the activity, so it does not keep the activity alive
     * after it is destroyed.
     */
    public static Context mcontext;
    public Gameview game;
    /**
     * Set only by LoadFullscreenAds. Each call replaces it with a new ad.
     */
    private InterstitialAd interstitialAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading an interstitial through AdManager first, so that one may be ready by the
        // time ShowPrelodedAd first runs.
        PreloadAds();
        // Fills the static width and height before the game object is built.
        GetScreenResolution();
        musicManager = new MusicManager(getApplicationContext());
        mcontext = getApplicationContext();

        // Create the Google Api Client with access to the Play Games services


        if (gameHelper == null) {
            gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
            // Enables GameHelper's debug logging.
            gameHelper.enableDebugLog(true);
        }
        // setup registers this activity as the GameHelperListener, so sign-in results arrive at
        // onSignInSucceeded or onSignInFailed.
        gameHelper.setup(this);


        RelativeLayout layout = new RelativeLayout(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The game reads neither sensor, so libGDX is told not to enable them.
        config.useAccelerometer = false;
        config.useCompass = false;
        AdsHelper adsHelper = new AdsHelper(layout, this);
        FilesAndUtilsHelper filesAndUtilsHelper = new FilesAndUtilsHelper(this);
        // The resolver collects the ads, files and Play Games helpers. It is the only platform
        // object the game receives.
        playGamesActionsResolverHelper = new PlayGamesActionsResolverHelper(this, gameHelper, adsHelper, filesAndUtilsHelper);
        game = new Gameview(playGamesActionsResolverHelper);

        // The Mobile Ads SDK is initialised with the app id kept in string resources.
        MobileAds.initialize(this, getString(R.string.admob_app_id));


        // initializeForView creates the libGDX rendering view. It goes into the same
        // RelativeLayout that adsHelper was given, before adsHelper.Initialize runs.
        layout.addView(initializeForView(game, config));
        adsHelper.Initialize();
        setContentView(layout);
        // Must stay after setContentView. Until this line the static handler is null, and any
        // message posted before it would fail.
        initHandler();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes onStart on so the resolver can connect its services while the activity is
        // visible.
        playGamesActionsResolverHelper.OnStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The matching disconnect step for onStart.
        playGamesActionsResolverHelper.OnStop();
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // GameHelper sees the result first, because it handles the sign-in resolution request. The
        // resolver then gets every result as well.
        gameHelper.onActivityResult(request, response, data);
        playGamesActionsResolverHelper.OnActivityResult(request, response, data);
    }


    /**
     * Required by GameHelperListener. Sign-in results are handed on to the resolver helper.
     */
    @Override
    public void onSignInFailed() {
        playGamesActionsResolverHelper.OnSignInFailed();
    }

    @Override
    public void onSignInSucceeded() {
        // The success counterpart of onSignInFailed, forwarded the same way.
        playGamesActionsResolverHelper.OnSignInSucceeded();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission result goes only to the files helper inside the resolver, and only when
        // that helper exists.
        if (playGamesActionsResolverHelper.filesAndUtilsHelper != null) {
            playGamesActionsResolverHelper.filesAndUtilsHelper.OnRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void initHandler() {
        // Handler(Callback) binds to the looper of the thread that calls it, which here is the
        // main thread. Every branch below therefore runs on the UI thread, as Dialog, View and
        // Vibrator calls need, even when the message was sent from the render thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG.SHOW_INTERSTIALADS) {
                    ShowPrelodedAd();
                } else if (msg.what == MSG.SHOW_BANNERADS) {

                } else if (msg.what == MSG.SHOW_SETTINGDIALOG) {
                    SettingDialog();
                } else if (msg.what == MSG.SHOW_PLAYERSELECTIONDIALOG) {
                    SelectionPlayerDialog();
                } else if (msg.what == MSG.SHOW_ACHIEMENTDIALOG) {

                } else if (msg.what == MSG.SHOW_WINNERDialog) {
                    // A local Handler on the same main looper delays the result dialog by 1500 ms,
                    // so the final move is seen before the dialog covers it.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with IsOpenDialog true and PlayerWin false, the task
                            // plays the lose sound, shows the lose dialog, sets IsOpenDialog to
                            // false and requests an interstitial. A second winner message then
                            // does nothing.
                            if (IsOpenDialog) {
                                if (PlayerWin) {
                                    MusicManager.GameWinSound();
                                    GameWinnerDialog();
                                } else {
                                    MusicManager.GameLoseSound();
                                    GameLoseDialog();
                                }
                                IsOpenDialog = false;
                                ShowPrelodedAd();
                            }
                        }
                    }, 1500);
                } else if (msg.what == MSG.Music_ButtonClick) {
                    MusicManager.SoundButtonClick();
                } else if (msg.what == MSG.SHOW_ExitDialog) {
                    DialogExit();
                } else if (msg.what == MSG.CALL_RATEUS) {
                    MusicManager.SoundButtonClick();
                    CallRateUs();
                } else if (msg.what == MSG.Sound_CardDistribute) {
                    MusicManager.SoundCardDistribute();
                } else if (msg.what == MSG.Sound_OnlyCard) {
                    MusicManager.SoundCard();
                } else if (msg.what == MSG.Sound_UerTurn) {
                    // Vibrates on the player's turn only when vibration is enabled in the
                    // settings.
                    if (PrefrenceManager.GETVIBRATION())
                        UserTurnVibration();
                } else if (msg.what == MSG.GAMERULES) {
                    DialogGameRules();
                } else if (msg.what == MSG.CallRateUsDialog) {
                    // While the rate-us preference is true, the player is asked to rate the app.
                    // Once it is false, the plain exit dialog is shown instead.
                    if (PrefrenceManager.GETRATEUS())
                        DialogRateus();
                    else
                        DialogExitscreenmain();
                }
                // Returning false lets the Handler also call its own handleMessage, which for a
                // plain Handler does nothing.
                return false;
            }
        });

    }

    public void CallRateUs() {
        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // Tries the Play Store app's market URI first. If no activity can handle it,
            // ActivityNotFoundException is thrown and the web URL for the same package is opened
            // in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    public void SelectionPlayerDialog() {
        // Every time the dialog opens it starts again from two players, whatever was chosen
        // before.
        NumberOfPlayer = 2;
        // Each dialog in this class uses the same setup: the GdxTheme style, no title, a black
        // background at alpha 180 of 255 (about 70 percent opaque) and the DialogAnimation
        // transition.
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(180);
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setContentView(R.layout.dialog_selectplayer);
        // Cancelling closes the dialog without setting Selection, so the game is not told to
        // start.
        dialog.setCancelable(true);
        ImageButton btntwo = (ImageButton) dialog.findViewById(R.id.btntwo);
        ImageButton btnthree = (ImageButton) dialog.findViewById(R.id.btnthree);
        ImageButton btnfour = (ImageButton) dialog.findViewById(R.id.btnfour);
        ImageButton btnfive = (ImageButton) dialog.findViewById(R.id.btnfive);
        ImageButton btnsix = (ImageButton) dialog.findViewById(R.id.btnsix);
        ImageButton btnplay = (ImageButton) dialog.findViewById(R.id.btnplay);
        final ImageView imgselect_two = (ImageView) dialog.findViewById(R.id.imgselect_two);
        final ImageView imgselect_three = (ImageView) dialog.findViewById(R.id.imgselect_three);
        final ImageView imgselect_four = (ImageView) dialog.findViewById(R.id.imgselect_four);
        final ImageView imgselect_five = (ImageView) dialog.findViewById(R.id.imgselect_five);
        final ImageView imgselect_six = (ImageView) dialog.findViewById(R.id.imgselect_six);


        // Each count button sets NumberOfPlayer and shows only its own selection marker. For
        // example, pressing btnfour sets 4, shows imgselect_four and hides the other four markers.
        btntwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                NumberOfPlayer = 2;
                imgselect_two.setVisibility(View.VISIBLE);
                imgselect_three.setVisibility(View.GONE);
                imgselect_four.setVisibility(View.GONE);
                imgselect_five.setVisibility(View.GONE);
                imgselect_six.setVisibility(View.GONE);
            }
        });
        btnthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                NumberOfPlayer = 3;
                imgselect_two.setVisibility(View.GONE);
                imgselect_three.setVisibility(View.VISIBLE);
                imgselect_four.setVisibility(View.GONE);
                imgselect_five.setVisibility(View.GONE);
                imgselect_six.setVisibility(View.GONE);
            }
        });
        btnfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                NumberOfPlayer = 4;
                imgselect_two.setVisibility(View.GONE);
                imgselect_three.setVisibility(View.GONE);
                imgselect_four.setVisibility(View.VISIBLE);
                imgselect_five.setVisibility(View.GONE);
                imgselect_six.setVisibility(View.GONE);
            }
        });
        btnfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                NumberOfPlayer = 5;
                imgselect_two.setVisibility(View.GONE);
                imgselect_three.setVisibility(View.GONE);
                imgselect_four.setVisibility(View.GONE);
                imgselect_five.setVisibility(View.VISIBLE);
                imgselect_six.setVisibility(View.GONE);
            }
        });
        btnsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                NumberOfPlayer = 6;
                imgselect_two.setVisibility(View.GONE);
                imgselect_three.setVisibility(View.GONE);
                imgselect_four.setVisibility(View.GONE);
                imgselect_five.setVisibility(View.GONE);
                imgselect_six.setVisibility(View.VISIBLE);
            }
        });

        // Play is the only button that sets Selection. NumberOfPlayer already holds the last
        // choice, or 2 if none was pressed.
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                Selection = true;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void GetScreenResolution() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Copies the default display's metrics into the static width and height fields.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
    }


    public void DialogRateus() {
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(180);
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Uses the rate-us layout, with its text in the Intro.otf font from the assets.
        dialog.setContentView(R.layout.dialog_rateus);
        dialog.setCancelable(true);
        ImageButton btnyes = (ImageButton) dialog.findViewById(R.id.btnyes);
        ImageButton btnno = (ImageButton) dialog.findViewById(R.id.btnno);
        final TextView txtrates = (TextView) dialog.findViewById(R.id.txtlogos);
        // A new Typeface is built from the asset each time the dialog opens.
        final Typeface customfont = Typeface.createFromAsset(getContext().getAssets(), "Intro.otf");
        txtrates.setTypeface(customfont);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                // Clears the preference before opening the store. From then on, a CallRateUsDialog
                // message leads to the exit dialog instead of this one.
                PrefrenceManager.PUTRATEUS(false);
                CallRateUs();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                // Declining does not just close the dialog. It ends the libGDX application.
                Gdx.app.exit();
            }
        });
        dialog.show();
    }


    public void DialogExitscreenmain() {
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(180);
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Shares its layout with DialogExit, but here Yes exits the whole application instead of
        // setting flags.
        dialog.setContentView(R.layout.dialog_exitscreen);
        dialog.setCancelable(true);
        ImageButton btnyes = (ImageButton) dialog.findViewById(R.id.btnyes);
        ImageButton btnno = (ImageButton) dialog.findViewById(R.id.btnno);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                // Dismisses before calling exit, so the dialog window is closed while the activity
                // is still running.
                dialog.dismiss();
                Gdx.app.exit();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void DialogExit() {
        // Resets the player count as soon as the exit prompt appears, whether or not the player
        // confirms.
        NumberOfPlayer = 2;
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(180);
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.dialog_exitscreen);
        dialog.setCancelable(true);
        ImageButton btnyes = (ImageButton) dialog.findViewById(R.id.btnyes);
        ImageButton btnno = (ImageButton) dialog.findViewById(R.id.btnno);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                // Confirming sets CardDistribute and ExitClick to true for the game to read. The
                // dialog itself does not close the app.
                CardDistribute = true;
                ExitClick = true;
                dialog.dismiss();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                // Declining explicitly clears ExitClick, so an earlier confirmation does not carry
                // over.
                ExitClick = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void DialogGameRules() {
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(180);
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Shows the rules text, with every label set in the Intro.otf font.
        dialog.setContentView(R.layout.dialog_gamerules);
        dialog.setCancelable(true);
        RelativeLayout relmain = (RelativeLayout) dialog.findViewById(R.id.relmains);

        TextView txtrules = (TextView) dialog.findViewById(R.id.txtrules);
        final TextView txt_rules1 = (TextView) dialog.findViewById(R.id.txt_rules1);
        final TextView txt_rules2 = (TextView) dialog.findViewById(R.id.txt_rules2);
        final TextView txt_rules3 = (TextView) dialog.findViewById(R.id.txt_rules3);
        final TextView txt_rules4 = (TextView) dialog.findViewById(R.id.txt_rules4);
        final TextView txt_rules5 = (TextView) dialog.findViewById(R.id.txt_rules5);
        TextView txtplaynow = (TextView) dialog.findViewById(R.id.txtplaynow);

        final Typeface customfont = Typeface.createFromAsset(getContext().getAssets(), "Intro.otf");
        txt_rules1.setTypeface(customfont);
        txt_rules2.setTypeface(customfont);
        txt_rules3.setTypeface(customfont);
        txt_rules4.setTypeface(customfont);
        txt_rules5.setTypeface(customfont);
        txtrules.setTypeface(customfont);
        txtplaynow.setTypeface(customfont);

        // The play-now label closes the rules and then tries to show an interstitial. Cancelling
        // with back skips the ad.
        txtplaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShowPrelodedAd();
            }
        });
        dialog.show();
    }


    public void GameWinnerDialog() {
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(180);
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Win screen. It plays no sound of its own, since the delayed winner task has already
        // played it.
        dialog.setContentView(R.layout.dialog_winscreen);
        dialog.setCancelable(true);
        ImageButton btnhome = (ImageButton) dialog.findViewById(R.id.btnhome);
        ImageButton btnplay = (ImageButton) dialog.findViewById(R.id.btnplay);

        // Home and Play do the same thing here: click sound, ButtonClick set to true, dismiss.
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                ButtonClick = true;
                dialog.dismiss();
            }
        });
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                ButtonClick = true;
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void GameLoseDialog() {
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(180);
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Same behaviour as GameWinnerDialog, using the lose layout instead.
        dialog.setContentView(R.layout.dialog_losescreen);
        dialog.setCancelable(true);
        ImageButton btnhome = (ImageButton) dialog.findViewById(R.id.btnhome);
        ImageButton btnplay = (ImageButton) dialog.findViewById(R.id.btnplay);

        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                ButtonClick = true;
                dialog.dismiss();
            }
        });
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManager.SoundButtonClick();
                ButtonClick = true;
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void SettingDialog() {

        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(180);
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Sound, music and vibration toggles. Each one saves to PrefrenceManager at once, so
        // closing the dialog has nothing left to save.
        dialog.setContentView(R.layout.dialog_settingsccreen);
        dialog.setCancelable(true);
        final TextView txt_music = (TextView) dialog.findViewById(R.id.txtmusic);
        final TextView txt_setting = (TextView) dialog.findViewById(R.id.txt_setting);
        final TextView txt_sound = (TextView) dialog.findViewById(R.id.txtsound);
        final TextView txt_vibration = (TextView) dialog.findViewById(R.id.txtvibration);
        ImageButton btn_close = (ImageButton) dialog.findViewById(R.id.btn_close);
        final ImageButton btn_sound = (ImageButton) dialog.findViewById(R.id.btn_sound);
        final ImageButton btn_music = (ImageButton) dialog.findViewById(R.id.btn_music);
        final ImageButton btn_vibrate = (ImageButton) dialog.findViewById(R.id.btn_vibrate);
        final Typeface customfont = Typeface.createFromAsset(getContext().getAssets(), "Intro.otf");
        txt_setting.setTypeface(customfont);
        txt_vibration.setTypeface(customfont);
        txt_sound.setTypeface(customfont);
        txt_music.setTypeface(customfont);

        // The starting icon and text come from the saved preferences, so the dialog matches the
        // current state when it opens.
        if (PrefrenceManager.GETSOUND()) {
            btn_sound.setBackgroundResource(R.drawable.bt_soundon);
            txt_sound.setText("Sound On");
        } else {
            btn_sound.setBackgroundResource(R.drawable.bt_soundoff);
            txt_sound.setText("Sound Off");
        }

        if (PrefrenceManager.GETMUSIC()) {
            btn_music.setBackgroundResource(R.drawable.bt_musicon);
            txt_music.setText("Music On");
        } else {
            btn_music.setBackgroundResource(R.drawable.bt_musicoff);
            txt_music.setText("Music Off");
        }

        if (PrefrenceManager.GETVIBRATION()) {
            txt_vibration.setText("Vibration On");
            btn_vibrate.setBackgroundResource(R.drawable.vibration);
        } else {
            txt_vibration.setText("Vibration Off");
            btn_vibrate.setBackgroundResource(R.drawable.vibrationoff);
        }


        // Close only dismisses. Changes were already saved when each toggle was pressed.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each toggle reads the saved value, writes its opposite and then updates the icon and
        // label. For example, with vibration on, one tap stores false and shows Vibration Off.
        btn_vibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefrenceManager.GETVIBRATION()) {
                    PrefrenceManager.PUTVIBRETION(false);
                    txt_vibration.setText("Vibration Off");
                    btn_vibrate.setBackgroundResource(R.drawable.vibrationoff);
                } else {
                    PrefrenceManager.PUTVIBRETION(true);
                    txt_vibration.setText("Vibration On");
                    btn_vibrate.setBackgroundResource(R.drawable.vibration);
                }
            }
        });

        btn_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefrenceManager.GETSOUND()) {
                    PrefrenceManager.PUTSOUND(false);
                    btn_sound.setBackgroundResource(R.drawable.bt_soundoff);
                    txt_sound.setText("Sound Off");
                } else {
                    PrefrenceManager.PUTSOUND(true);
                    btn_sound.setBackgroundResource(R.drawable.bt_soundon);
                    txt_sound.setText("Sound On");
                }
            }
        });
        btn_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefrenceManager.GETMUSIC()) {
                    PrefrenceManager.PUTMUSIC(false);
                    btn_music.setBackgroundResource(R.drawable.bt_musicoff);
                    txt_music.setText("Music Off");
                } else {
                    PrefrenceManager.PUTMUSIC(true);
                    btn_music.setBackgroundResource(R.drawable.bt_musicon);
                    txt_music.setText("Music On");
                }
            }
        });
        dialog.show();
    }


    /**
     * Shows the ad cached by AdManager if it has finished loading. If one is cached but still
     * loading, LoadFullscreenAds fetches a separate ad that shows itself once loaded. If none is
     * cached, nothing is shown.
     */
    public void ShowPrelodedAd() {
        AdManager adsManager = AdManager.getInstance();
        InterstitialAd interstitial = adsManager.getAd();
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {
                LoadFullscreenAds();
            }
        }
        // Runs in every case, so AdManager creates another ad for the next call.
        adsManager.createAd(getApplicationContext());

    }

    public void PreloadAds() {
        AdManager adsManager = AdManager.getInstance();
        // Asks AdManager to create its first interstitial, using the application context.
        adsManager.createAd(getApplicationContext());
    }

    public void LoadFullscreenAds() {
        // Builds a new interstitial with the ad unit id from resources, replacing any earlier one.
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.InterstailAds));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        // The listener shows the ad as soon as it loads, so this path displays the ad immediately
        // instead of keeping it for later.
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                {
                    if (interstitialAds != null) {
                        if (interstitialAds.isLoaded()) {
                            interstitialAds.show();
                        }
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load only reaches the base ToastAdListener. Nothing is retried here.
                super.onAdFailedToLoad(i);
            }
        });
    }


    public void UserTurnVibration() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 (O) and later take a VibrationEffect. Older versions use the vibrate(long)
        // overload. Both vibrate for 500 ms, the newer one at the device's default strength.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. It opens the exit prompt, which only sets
        // flags for the game to act on.
        DialogExit();
    }
}
