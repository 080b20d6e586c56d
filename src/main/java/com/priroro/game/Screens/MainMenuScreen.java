/*
 * Builds and runs the game's main menu on a libGDX scene2d stage laid out in a fixed 1280x720
 * virtual space. The constructor loads the sound and music flags from stored preferences and posts
 * one startup message to the Android handler: the game-rules screen on first run, otherwise a
 * one-time interstitial ad. show() creates the actors, attaches the listeners and installs input
 * handling, then render() draws each frame, toggles banner ads and starts a computer game once the
 * Android side reports a player count. Most buttons post MSG codes to AndroidLauncher.handler
 * instead of acting directly, and the online callbacks hand off to MasterGamePlayScreen.
 */
package com.priroro.game.Screens;

import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.priroro.game.AndroidLauncher;
import com.priroro.game.GameElements.ComputerPlayer;
import com.priroro.game.GameElements.Player;
import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.GameHelpers.FontManager;
import com.priroro.game.Utilities.AdsListener;
import com.priroro.game.Utilities.MSG;
import com.priroro.game.Utilities.NetworkMessage;
import com.priroro.game.Utilities.NetworkMessageSerializer;
import com.priroro.game.Utilities.PrefrenceManager;
import com.priroro.game.Utils.MusicManager;

import java.util.ArrayList;

public class MainMenuScreen extends AbstractScreen {

	private String TAG = "MainMenuScreen";
	private Stage stage;
	private Button newComputerGame;
	private Button newFriendsPlayerGame;
	private Button newOnlineMultiPlayerGame;
	private Button rateButton;
	private Button soundButton;
	private Button musicButton;
	private Button settingsButton;
	private Button achievementsButton;
	private Button exitButton;
	private Skin orangeSkin;
	private Dialog invitationDialog;
	/**
	 * Static, so every instance shares these flags. The constructor seeds them from
	 * PrefrenceManager, and the sound and music button listeners flip them together with the
	 * stored preference.
	 */
	public static boolean IsMusicEnable=false;
	public static boolean IsSoundEnable=false;
	TextButton.TextButtonStyle textButtonTwo = new TextButton.TextButtonStyle();
	SpriteBatch batch;
	/**
	 * Loaded in the constructor and released in dispose(), so this screen owns them, unlike the
	 * asset-manager textures used in show().
	 */
	Texture bt_music,bt_sound;
	MusicManager musicManager;
	
	public MainMenuScreen(Assets _assets) {
		assets = _assets;
		// All later setPosition and setSize calls use this virtual space. For example, the brand
		// image placed at x=475 with width 376 spans 475 to 851 on a 1280-wide screen.
		Viewport viewport = new FillViewport(1280, 720, new OrthographicCamera());
		// Passing true centres the camera so that (0,0) is the bottom-left corner of the virtual
		// area before any resize happens.
		viewport.update(1280, 720, true);
		IsMusicEnable=PrefrenceManager.GETMUSIC();
		IsSoundEnable=PrefrenceManager.GETSOUND();
		bt_sound=new Texture(Gdx.files.internal("images/MainMenu/btnsoundoff.png"));
		bt_music=new Texture(Gdx.files.internal("images/MainMenu/btnmusicoff.png"));
		batch=new SpriteBatch();
		stage = new Stage(viewport);
		textButtonTwo.up=new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.button_twoplayer_up)));
		textButtonTwo.down=new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.button_twoplayer_down)));
		// The game-rules flag is cleared before the message is sent, so the rules are requested
		// only on the first construction. Otherwise ShowadsOnetime gates the interstitial and is
		// reset after sending, so the ad is requested once until something sets the flag again.
		if (PrefrenceManager.GETGAMERULES()){
			PrefrenceManager.PUTGAMERULES(false);
			Message msg=new Message();
			msg.what= MSG.GAMERULES;
			AndroidLauncher.handler.sendMessage(msg);
		}
		else{
			if (AndroidLauncher.ShowadsOnetime){
				Message msg=new Message();
				msg.what= MSG.SHOW_INTERSTIALADS;
				AndroidLauncher.handler.sendMessage(msg);
				AndroidLauncher.ShowadsOnetime=false;
			}
		}

	}

	@Override
	public void show() {
		// Main music starts looping only when the stored music preference is on.
		if (PrefrenceManager.GETMUSIC()){
			assets.soundManager.PlayMusic(Assets.mainGameMusic,true);
		}
		Image backgroundImage = new Image(assets.manager.get(Assets.backgroundImageTexture));
		backgroundImage.setSize(1280, 720);
		stage.addActor(backgroundImage);
		
		Image img  = new Image(assets.manager.get(Assets.gameBrandName));
		img.setSize(376,259);
		img.setPosition(475,440);
		stage.addActor(img);

		// Every dialog built later (invitation, sign-in, friends, online, achievements) uses this
		// skin, so show() must have run before any of them can open.
		orangeSkin = assets.manager.get(Assets.orangeSkin);
        BitmapFont menuFont = assets.fontManager.GetFont(FontManager.FontType.NormalText, 22);

		TextButton.TextButtonStyle textButton = new TextButton.TextButtonStyle();
        textButton.font = menuFont;
		textButton.up=new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.button_with_computer_up)));
		textButton.down=new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.button_with_computer_down)));
		// The label is empty because the button's look comes entirely from the up and down
		// drawables in its style.
		newComputerGame = new TextButton("", textButton);
		newComputerGame.setSize(378, 116);
		newComputerGame.setPosition(450,260);
		stage.addActor(newComputerGame);


		// FRIENDS PLAYERS
		TextButton.TextButtonStyle textButtonStyle1 = new TextButton.TextButtonStyle();
		textButtonStyle1.font = menuFont;
		textButtonStyle1.up=new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.button_with_friends_up)));
		textButtonStyle1.down=new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.button_with_friends_down)));
		newFriendsPlayerGame = new TextButton("", textButtonStyle1);
		newFriendsPlayerGame.setSize(262, 90);
		newFriendsPlayerGame.setPosition(60,220);

		//MULTIPLAYERONLINE
		TextButton.TextButtonStyle textButtonStyle2 = new TextButton.TextButtonStyle();
		textButtonStyle2.font = menuFont;
		textButtonStyle2.up=new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.button_with_onlinemulti_up)));
		textButtonStyle2.down=new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.button_with_onlinemulti_down)));
		newOnlineMultiPlayerGame = new TextButton("", textButtonStyle2);
		newOnlineMultiPlayerGame.setSize(262, 90);
		newOnlineMultiPlayerGame.setPosition(510,220);

		settingsButton = new ImageButton(
				new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.settingsButtonUp))),
				new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.settingsButtonDown))));
		settingsButton.setPosition(850,30);
		settingsButton.setSize(130, 130);
		stage.addActor(settingsButton);


		achievementsButton = new ImageButton(
				new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.achievementsButtonUp))),
				new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.achievementsButtonDown))));
		achievementsButton.setPosition(200,30);
		achievementsButton.setSize(70, 70);

		exitButton = new ImageButton(
				new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.exitBtnUp))),
				new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.exitBtnDown))));
		exitButton.setPosition(323,30);
		exitButton.setSize(70, 70);

		rateButton = new ImageButton(
				new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.rateBtnUp))),
				new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.rateBtnDown))));
		rateButton.setPosition(300,30);
		rateButton.setSize(130, 130);
		stage.addActor(rateButton);

		soundButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.soundBtnUp))));
		soundButton.setPosition(350,30);
		soundButton.setSize(70, 70);


		musicButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.musicBtnUp))));
		musicButton.setPosition(550,30);
		musicButton.setSize(70, 70);

		// This must come after every button has been constructed, because the listener setup
		// dereferences each button field.
		AddListenersToButtons();
		// Stage actors draw in the order they are added, so adding the loader overlay and image
		// last keeps them above all menu widgets.
		stage.addActor(GetLoaderOverlay());
		stage.addActor(GetLoaderImage());

		
		// The stage comes first so that widgets consume touches, while events the stage leaves
		// unhandled, such as the BACK key, reach this screen's keyDown.
		InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        
        Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.187f, 0.246f, 0.621f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The frame time is read from Gdx.graphics here rather than from the delta parameter.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		
		// Banner ads are requested on every frame while the loader overlay is visible and hidden
		// otherwise. The Selection flag is checked only in the hidden branch, so a pending player
		// choice waits until loading ends. The flag is cleared before the game starts, so each
		// selection starts exactly one game.
		if(this.GetLoaderOverlay().isVisible()){
			assets.playGamesActionResolver.GetAdsListener().ShowBannerAd(AdsListener.BannerAdId.GamePlayBottom);
			assets.playGamesActionResolver.GetAdsListener().ShowBannerAd(AdsListener.BannerAdId.GamePlayTop);
		}
		else{
			assets.playGamesActionResolver.GetAdsListener().HideAllAds();
			if (AndroidLauncher.Selection){
				AndroidLauncher.Selection=false;
				StartGameWithComputerPlayers(AndroidLauncher.NumberOfPlayer);
			}
		}

	}


	@Override
	public void ShowInvitationFromPlayer(String player)
	{
		// A new dialog replaces the stored reference on each invitation. Only the Yes button
		// (value true) accepts; No just lets the dialog close through libGDX's default hide after
		// result.
		invitationDialog = new Dialog("New Invitation", orangeSkin) {
		    protected void result (Object object) {
		        if(object.equals(true))
		        	assets.playGamesActionResolver.AcceptGameInvitation();
		    }
		};

		invitationDialog.text("You got game invitation from "+player);
		invitationDialog.getContentTable().row();
		invitationDialog.text("Accept invitation?");
		invitationDialog.button("Yes", true);
		invitationDialog.button("No", false);
		invitationDialog.show(stage);
	}

	@Override
	public void DismissInvitationPopup()
	{
		// The null check and the reset make repeated dismiss calls harmless: after the first call
		// the field is null and nothing happens.
		if(invitationDialog != null) {
			invitationDialog.hide();
			invitationDialog = null;
		}
	}

	@Override
	public void dispose() {
		// Only objects created by this screen are disposed here; textures and skins fetched from
		// assets.manager stay with the asset manager.
		stage.dispose();
		bt_sound.dispose();
		bt_music.dispose();
		batch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean handled = false;

	    // Only BACK is handled, and it returns true. Every other key returns false.
	    switch(keycode) {
        case Keys.BACK:
            HandleExitInput();
            handled = true;
            break;
	    }

	    return handled;
	}

	@Override
	public void StartGameWithPlayers(ArrayList<Player> players, boolean isHost) {
		// Used for online games, where the host flag and true are passed on. Computer games go
		// through the two-argument constructor in StartGameWithComputerPlayers.
		SwitchToScreen(new MasterGamePlayScreen(players,assets, isHost, true));
	}
	
	@Override
	public void HandleRealTimeMessage(byte[] message) {
		// A null result is logged and nothing else happens.
		NetworkMessage msg = NetworkMessageSerializer.GetNetworkMessageFromByteArray(message);
		
		if(msg == null) 
			Gdx.app.log(TAG, "RealTimeMessage received is null");
		else {

			Gdx.app.log(TAG, "RealTimeMessage received, ID: " + msg.messageId);
			// Only ID_GAME_STARTED is acted on here; all other IDs are logged and ignored.
			switch(msg.messageId){
			// Receiving ID_GAME_STARTED closes the waiting screen and starts the game through the
			// games-services resolver.
			case NetworkMessageSerializer.ID_GAME_STARTED:
				assets.playGamesActionResolver.DismissWaitScreenAndStartGame();
				break;
			}

		}
	}
	
	/**
	 * The local player is always first in the list, followed by noOfPlayers minus one computer
	 * players. For example, 4 gives one human and three computer players, and a value of 1 or less
	 * gives the human alone.
	 */
	public void StartGameWithComputerPlayers(int noOfPlayers){
		
		ArrayList<Player> players = new ArrayList<Player>(); 
		players.add(new Player(assets.settingsManager.GetPlayerName(),assets));
		for(int i=1; i<noOfPlayers; i++)
			players.add(new ComputerPlayer(assets));

		SwitchToScreen(new MasterGamePlayScreen(players,assets));
	}
	
	private void AddListenersToButtons()
	{
		newComputerGame.addListener(new ComputerGameListener());
		newFriendsPlayerGame.addListener(new FriendsGameListener());
		newOnlineMultiPlayerGame.addListener(new OnlineGameListener());
		exitButton.addListener(new ExitButtonListener());

		// This runs after the four listeners above and attaches the listeners for the sound,
		// music, rate, settings and achievements buttons.
		registerCheckBoxesIfLoggedIn();

	}

	class ComputerGameListener extends ChangeListener
	{
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			// Each menu action first posts the button-click sound message to the Android handler.
			Message msg1=new Message();
			msg1.what= MSG.Music_ButtonClick;
			AndroidLauncher.handler.sendMessage(msg1);
			Dialog dialog = new Dialog("Play with Computer", orangeSkin) {
				protected void result (Object object) {
					// The button values are player counts from 2 to 6, with -1 meaning Back.
					if(object.equals(-1))
						this.hide();
					else
						StartGameWithComputerPlayers((int)object);
				}
			};
			dialog.text(new Label("Select No of Players you want to play with", orangeSkin));

			dialog.button("2P", 2);
			dialog.button("3P", 3);
			dialog.button("4P", 4);
			dialog.getButtonTable().row();
			dialog.button("5P", 5);
			dialog.button("6P", 6);
			dialog.button("Back", -1);
			// The player count is chosen through the Android-side selection dialog
			Message msg=new Message();
			// The count is chosen on the Android side. render() then starts the game when
			// AndroidLauncher.Selection is set, using AndroidLauncher.NumberOfPlayer.
			msg.what= MSG.SHOW_PLAYERSELECTIONDIALOG;
			AndroidLauncher.handler.sendMessage(msg);
		}
	}
	
	class FriendsGameListener extends ChangeListener
	{
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			Message msg1=new Message();
			msg1.what= MSG.Music_ButtonClick;
			AndroidLauncher.handler.sendMessage(msg1);
			// When the player is not signed in to games services, the sign-in prompt opens instead
			// of the friends dialog.
			if(assets.playGamesActionResolver.GetSignedIn()){

				Dialog dialog = new Dialog("Play with Friends", orangeSkin) {
                    @Override
					protected void result (Object object) {
						// Value 1 sends invitations for a new game, and value 2 opens the inbox of
						// received invitations.
						if (object.equals(1)){
							assets.playGamesActionResolver.InviteFriendsToJoinGame();
						}
						else if (object.equals(2)){
							assets.playGamesActionResolver.ShowInvitationUI();
						}
					}
				};				

				dialog.text(new Label("Your games id is : "+ assets.playGamesActionResolver.GetMainPlayerDisplayName(), orangeSkin));

				dialog.button("Create New Gameview", 1);
				dialog.getButtonTable().row();
				dialog.button("Accept Gameview Request", 2);				
				dialog.show(stage);
			}
			else
				ShowSignInDialogWithError();
		}			
	}
	
	class OnlineGameListener extends ChangeListener
	{
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			Message msg1=new Message();
			msg1.what= MSG.Music_ButtonClick;
			AndroidLauncher.handler.sendMessage(msg1);
			if(assets.playGamesActionResolver.GetSignedIn()){

				Dialog dialog = new Dialog("Play with Random Players", orangeSkin) {
                    @Override
					protected void result (Object object) {
						if(object.equals(-1))
							this.hide();
						else
							assets.playGamesActionResolver.StartQuickMultiPlayerGame((int)object - 1);
					}
				};				

				dialog.text(new Label("Select No of Players you want to play with", orangeSkin));

				dialog.button("2P", 2);
				dialog.button("3P", 3);
				dialog.button("4P", 4);
				dialog.getButtonTable().row();
				dialog.button("5P", 5);
				dialog.button("6P", 6);
				dialog.button("Back", -1);				
				dialog.show(stage);
			}
			else
				ShowSignInDialogWithError();
			
		}		
	}

        	class ExitButtonListener extends ChangeListener
        	{
        		@Override
        		public void changed(ChangeEvent event, Actor actor) {
					// The exit button and the BACK key share this path.
					HandleExitInput();
        		}
        	}
	
	private void HandleExitInput()
	{
		// Exiting is routed to the Android side as a rate-us dialog request rather than closing
		// the app here.
		Message message = new Message();
		message.what = MSG.CallRateUsDialog;
		AndroidLauncher.handler.sendMessage(message);
	}

	private void registerCheckBoxesIfLoggedIn()
	{

		
		final CheckBox musicCheckbox = new CheckBox(" Play Music", orangeSkin);
		final CheckBox soundCheckbox = new CheckBox(" Play Sound", orangeSkin);
		musicCheckbox.setChecked(assets.settingsManager.GetMusicEnabled());
		soundCheckbox.setChecked(assets.settingsManager.GetSoundsEnabled());


		Label menuLabel = new Label("Hi! " + assets.settingsManager.GetPlayerName(), orangeSkin);
		
		soundButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				Message msg=new Message();
				msg.what= MSG.Music_ButtonClick;
				AndroidLauncher.handler.sendMessage(msg);
				// The toggle reads the stored preference rather than the static flag, so the
				// preference decides the new state and the flag is set to match it.
				if (PrefrenceManager.GETSOUND()){
					IsSoundEnable=false;
					PrefrenceManager.PUTSOUND(false);

				}
				else{
					IsSoundEnable=true;
					PrefrenceManager.PUTSOUND(true);

				}
			}
		});

		musicButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				Message msg=new Message();
				msg.what= MSG.Music_ButtonClick;
				AndroidLauncher.handler.sendMessage(msg);
				// Works the same way as the sound toggle: the stored music preference is inverted
				// and IsMusicEnable is set to match it.
				if (PrefrenceManager.GETMUSIC()){
					IsMusicEnable=false;
				PrefrenceManager.PUTMUSIC(false);

				}
				else{
					IsMusicEnable=true;
					PrefrenceManager.PUTMUSIC(true);

				}
			}
		});
		
		rateButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Message msg=new Message();
				// Rating is handled on the Android side through CALL_RATEUS, which is separate
				// from the CallRateUsDialog code used on exit.
				msg.what= MSG.CALL_RATEUS;
				AndroidLauncher.handler.sendMessage(msg);
				
			}
		});
		settingsButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Message msg=new Message();
				// The settings UI is shown by the Android side, not as a scene2d dialog.
				msg.what= MSG.SHOW_SETTINGDIALOG;
				AndroidLauncher.handler.sendMessage(msg);
			}
		});
		achievementsButton.addListener(new AchievementsListener());		
	}

	class AchievementsListener extends ChangeListener
	{

		@Override
		public void changed(ChangeEvent event, Actor actor) {
			Message msg1=new Message();
			msg1.what=MSG.Music_ButtonClick;
			AndroidLauncher.handler.sendMessage(msg1);
			// The result handler is empty, so OK only closes the dialog through libGDX's default
			// hide after a button press.
			Dialog achievementsDialog = new Dialog("Achievements", orangeSkin) 
			{
				protected void result (Object object) 
				{
					
				}
			};
			
			achievementsDialog.padLeft(50);
			achievementsDialog.padRight(50);
			// The win and loss totals are read from achievementsManager each time the dialog
			// opens, so they reflect the current counts.
			achievementsDialog.text("Total Wins   : "+ assets.achievementsManager.GetTotalWins());
			achievementsDialog.getContentTable().row();
			achievementsDialog.text("Total Losses : "+ assets.achievementsManager.GetTotalLosses());
			achievementsDialog.button("OK", true);
			
			achievementsDialog.show(stage);
			
		}
		
		
	}

	private void ShowSignInDialogWithError()
	{
		// Shown by the friends and online listeners when the player is not signed in. Yes starts
		// the games-services login.
		Dialog dialog = new Dialog("SignIn to Games Services", orangeSkin) {
		    protected void result (Object object) {
		        if(object.equals(true))
		        	assets.playGamesActionResolver.Login();
		    }
		};

		dialog.text("Oops! It seems that you are not signed in to the game services.");
		dialog.getContentTable().row();
		dialog.text("Do you want to signIn to games services?");
		dialog.button("Yes", true);
		dialog.button("No", false);			

		dialog.show(stage);
	}

}
