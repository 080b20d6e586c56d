/*
 * Root libGDX game that shows a splash image while assets load, then opens the main menu and
 * switches screens when the current screen asks. create loads the brand image synchronously and
 * queues the rest, and render advances loading each frame until it completes. Platform calls such
 * as invitations, real-time messages and waiter display are forwarded to the current screen.
 * Invitation and start-game requests that arrive before any screen exists are stored and replayed
 * once the main menu is set.
 */
package com.priroro.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.priroro.game.GameElements.Player;
import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.Screens.AbstractScreen;
import com.priroro.game.Screens.MainMenuScreen;
import com.priroro.game.Utilities.PlayGamesActionResolver;

import java.util.ArrayList;

public class Gameview extends Game {

	private Sprite loaderImage;
	private Texture splashImage;
	private Texture splashbg;

	private PlayGamesActionResolver playGamesActionResolver;

	public Assets assets;

	private OrthographicCamera camera;
	private SpriteBatch batch;

	private String invitationPopupDisplayName = null;
	private boolean isHost = false;
	private boolean isShowInvitationPopup = false;
	private boolean isStartGameWithPlayers = false;
	private ArrayList<Player> players = null;

	public Gameview(PlayGamesActionResolver resolver) {
		playGamesActionResolver = resolver;
	}

	@Override
	public void create () {

		assets = new Assets(playGamesActionResolver);
		//mainscreen initial asset
		assets.manager.load(Assets.gameBrandName);
		// Blocks until the brand image is loaded so it can be fetched and drawn as the splash on
		// the first frame.
		assets.manager.finishLoading();
		assets.load();
		camera = new OrthographicCamera();		
		// Fixed 1280x720 view with y pointing up, used for drawing the splash.
		camera.setToOrtho(false, 1280, 720);
		camera.update();
		batch = new SpriteBatch();

		splashImage = assets.manager.get(Assets.gameBrandName);
		splashbg = new Texture(Gdx.files.internal("images/background.png"));

		loaderImage = new Sprite(new Texture(Gdx.files.internal("images/loading.png")));
		loaderImage.setPosition(375, 25);
		loaderImage.setSize(50, 50);
		loaderImage.setOriginCenter();
		
		Gdx.input.setCatchBackKey(true);
		
	}

	@Override
	public void render () {
		// The current screen renders first; its goBack and goToNextScreen flags are checked after
		// that, and going back takes priority when both are set.
		super.render();

		AbstractScreen currentScreen = ((AbstractScreen)getScreen());

		if (currentScreen != null)
		{
			if (currentScreen.goBack && currentScreen.GetPreviousScreen() != null)
			{
				setScreen(currentScreen.GetPreviousScreen());
			}
			else if (currentScreen.goToNextScreen && currentScreen.GetNextScreen() != null)
			{
				setScreen(currentScreen.GetNextScreen());
			}

		}
		else
		{

			// This branch runs only while no screen is set, so the pending requests below are
			// replayed at most once, right after the menu is created.
			if (assets.manager.update()) // Load some, will return true if done loading
			{
				AndroidLauncher.ShowadsOnetime = true;
				setScreen(new MainMenuScreen(assets));

				if (isShowInvitationPopup && invitationPopupDisplayName != null) {
					// The menu screen is already set, so this call reaches that screen instead of
					// storing the request again.
					ShowInvitationFromPlayer(invitationPopupDisplayName);
					invitationPopupDisplayName = null;
				}

				if (isStartGameWithPlayers && players != null) {
					StartGameWithPlayers(players, isHost);
				}
			}
			else
			{
				Gdx.gl.glClearColor(0, 0.121f, 0.328f, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				batch.setProjectionMatrix(camera.combined);
				batch.begin();
				batch.draw(splashbg, 0, 0);
				batch.draw(splashImage, 470, 250, 376, 259);		
				batch.end();
			}
		}

	}

	@Override
	public void dispose ()
	{		
		assets.dispose();
		batch.dispose();
		splashbg.dispose();
		// splashbg and the loading texture were created with new Texture rather than through the
		// asset manager, so they are disposed here.
		loaderImage.getTexture().dispose();
	}

	public void ShowWaiterOnScreen() {
		AbstractScreen currentScreen = ((AbstractScreen)getScreen());
		if (currentScreen != null) {
			currentScreen.ShowWaiterOnScreen();
		}
	}

	public void DismissWaiterFromScreen() {
		AbstractScreen currentScreen = ((AbstractScreen)getScreen());
		if (currentScreen != null) {
			currentScreen.DismissWaiterFromScreen();
		}
	}

	public void ShowInvitationFromPlayer(String playerDisplayName) {
		AbstractScreen currentScreen = ((AbstractScreen)getScreen());
		if (currentScreen != null) {
			currentScreen.ShowInvitationFromPlayer(playerDisplayName);
		} else {
			isShowInvitationPopup = true;
			invitationPopupDisplayName = playerDisplayName;
		}
	}

	public void DismissInvitationPopup() {
		AbstractScreen currentScreen = ((AbstractScreen)getScreen());
		if (currentScreen != null) {
			currentScreen.DismissInvitationPopup();
		} else {
			// Clearing the flag cancels a stored invitation so it is not shown when loading
			// finishes.
			isShowInvitationPopup = false;
		}
	}

	/**
	 * With no screen yet, only the latest players list and host flag are kept until loading
	 * finishes.
	 */
	public void StartGameWithPlayers(ArrayList<Player> players, boolean isHost) {
		AbstractScreen currentScreen = ((AbstractScreen)getScreen());
		if (currentScreen != null) {
			currentScreen.StartGameWithPlayers(players, isHost);
		} else {
			isStartGameWithPlayers = true;
			this.players = players;
			this.isHost = isHost;
		}
	}

	public void HandleRealTimeMessage(byte[] buf) {
		AbstractScreen currentScreen = ((AbstractScreen)getScreen());
		// Unlike invitations, messages that arrive before any screen exists are dropped.
		if (currentScreen != null) {
			currentScreen.HandleRealTimeMessage(buf);
		}
	}
	
	public void PlayerDisconnectedFromRoom() {
		AbstractScreen currentScreen = ((AbstractScreen)getScreen());
		if (currentScreen != null) {
			currentScreen.PlayerDisconnectedFromRoom();
		}
	}

	
}
