/*
 * Connects the libGDX game to Google Play Games real-time multiplayer on Android. It handles
 * sign-in, the opponent picker, the invitation inbox and the waiting room, and it creates, joins
 * and leaves rooms and sends reliable messages. Each screen it opens reports back through
 * OnActivityResult, which is keyed by three request codes and leads to joining a room, starting a
 * match or leaving. Room, message and leave callbacks all go to one MultiPlayerGameListenerHelper
 * that holds a back reference to this object. StartGame and SendMessageToParticipant read shared
 * package-visible fields for the room id, the local participant id and the participant list.
 * Game-side work is posted to the libGDX render thread, and window changes run on the Android UI
 * thread.
 */
package com.priroro.game.Helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.example.games.basegameutils.GameHelper;
import com.priroro.game.AndroidLauncher;
import com.priroro.game.GameElements.NetworkPlayer;
import com.priroro.game.Utilities.FilesAndUtilsListener;
import com.priroro.game.Utilities.PlayGamesActionResolver;

import java.util.ArrayList;

/**
 * Serves as the game's PlayGamesActionResolver, and also returns the ads and files helpers that
 * were passed to the constructor.
 */
public class PlayGamesActionsResolverHelper implements PlayGamesActionResolver {

	private AdsHelper adsHelper;
	public FilesAndUtilsHelper filesAndUtilsHelper;
	private AndroidLauncher application;
	private GameHelper gameHelper;
	private MultiPlayerGameListenerHelper multiPlayerGameListenerHelper;

	public PlayGamesActionsResolverHelper(AndroidLauncher application,
			GameHelper gameHelper, AdsHelper adsHelper,
			FilesAndUtilsHelper filesAndUtilsHelper) {
		this.application = application;
		this.gameHelper = gameHelper;
		// A single listener instance is built here and passed to every RoomConfig and to leave, so
		// all callbacks for every room reach the same object.
		this.multiPlayerGameListenerHelper = new MultiPlayerGameListenerHelper(
				application, gameHelper, this);
		this.adsHelper = adsHelper;
		this.filesAndUtilsHelper = filesAndUtilsHelper;
	}
	
	/**
	 * Forwards activity lifecycle to GameHelper; the launcher is passed so the helper can connect
	 * against it.
	 */
	public void OnStart() {
		gameHelper.onStart(application);
	}
	
	public void OnStop() {
		gameHelper.onStop();
	}

	/**
	 * Request codes for startActivityForResult. OnActivityResult tells the screens apart by these
	 * values, so they must stay distinct.
	 */
	private final static int RC_SELECT_PLAYERS = 10000;
	private final static int RC_INVITATION_INBOX = 10001;
	private final static int RC_WAITING_ROOM = 10002;

	String mIncomingInvitationId = null;
	String mMyId = null;
	ArrayList<Participant> mParticipants = null;
	String mRoomId = null;

	// Set when the waiting room is closed by code instead of by the user.
	private boolean mWaitingRoomFinishedFromCode = false;
	private final String TAG = "ActionsResolverHelper";

	/**
	 * The waiter is dismissed first for every result, because the methods that open these screens
	 * show it. Request codes not listed below are ignored.
	 */
	public void OnActivityResult(int request, int response, Intent data) {
		application.game.DismissWaiterFromScreen();
		switch (request) {

		case RC_SELECT_PLAYERS:
			HandleSelectPlayersResult(response, data);
			break;
		case RC_INVITATION_INBOX:
			if (response != Activity.RESULT_OK) {
				Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
				break;
			}

			Log.d(TAG, "Invitation inbox UI succeeded.");
			// On RESULT_OK the intent carries the chosen invitation in its extras. A null
			// invitation ends here without joining.
			Invitation inv = data.getExtras().getParcelable(
					Multiplayer.EXTRA_INVITATION);
			if (inv != null) {
				AcceptInvitationWithId(inv.getInvitationId());
			}
			break;
		case RC_WAITING_ROOM:
			// The flag set by DismissWaitScreenAndStartGame counts as success whatever result code
			// the closed activity returns. It is reset here so the next waiting room is judged
			// only by its own result.
			if (mWaitingRoomFinishedFromCode
					|| (response == Activity.RESULT_OK)) {
				mWaitingRoomFinishedFromCode = false;
				Log.d(TAG, "Starting game (waiting room returned OK).");
				StartGame();
			} else if (response == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
				LeaveRoom();
			} else if (response == Activity.RESULT_CANCELED) {
				LeaveRoom();
			}
			break;
		}
	}

	/**
	 * The listener is registered before accepting, then any invitation the player arrived with is
	 * joined. A null invitation id means there is none, and AcceptInvitationWithId returns without
	 * joining.
	 */
	public void OnSignInSucceeded() {
		Games.Invitations.registerInvitationListener(gameHelper.getApiClient(),
				multiPlayerGameListenerHelper);
		AcceptInvitationWithId(gameHelper.getInvitationId());
		application.game.DismissWaiterFromScreen();
	}

	public void OnSignInFailed() {
		application.game.DismissWaiterFromScreen();
	}

	public boolean GetSignedIn() {
		return gameHelper.isSignedIn();
	}

	/**
	 * The waiter shows at once, and OnSignInSucceeded or OnSignInFailed removes it. The sign-in
	 * call itself is posted to the UI thread.
	 */
	public void Login() {
		application.game.ShowWaiterOnScreen();
		application.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				gameHelper.beginUserInitiatedSignIn();
			}
		});
	}

	public void InviteFriendsToJoinGame() {
		// The picker allows 1 to 5 opponents. Its result arrives as RC_SELECT_PLAYERS and is
		// handled by HandleSelectPlayersResult.
		Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(
				gameHelper.getApiClient(), 1, 5);
		application.startActivityForResult(intent, RC_SELECT_PLAYERS);
		application.game.ShowWaiterOnScreen();
	}

	/**
	 * Joins using the id stored in mIncomingInvitationId. The field is cleared before join, so
	 * calling this again does not reuse the same invitation.
	 */
	public void AcceptGameInvitation() {
		Log.d(TAG, "Accepting invitation: " + mIncomingInvitationId);
		RoomConfig.Builder roomConfigBuilder = RoomConfig
				.builder(multiPlayerGameListenerHelper);
		roomConfigBuilder.setInvitationIdToAccept(mIncomingInvitationId)
				.setMessageReceivedListener(multiPlayerGameListenerHelper)
				.setRoomStatusUpdateListener(multiPlayerGameListenerHelper);
		application.game.ShowWaiterOnScreen();
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				KeepScreenOn();
			}
		});
		mIncomingInvitationId = null;
		Games.RealTimeMultiplayer.join(gameHelper.getApiClient(),
				roomConfigBuilder.build());
	}

	public void SendMessageToParticipant(String participantId, byte[] msg) {
		// Messages are dropped without notice when there is no room or no target. Passing null as
		// the callback means no delivery confirmation comes back.
		if (participantId == null || mRoomId == null)
			return;
		Log.d(TAG, "Message send to participant:" + participantId);
		Games.RealTimeMultiplayer.sendReliableMessage(gameHelper.getApiClient(),
				null, msg, mRoomId, participantId);
	}

	public void DismissWaitScreenAndStartGame() {
		// Sets the flag before closing the waiting room, so that OnActivityResult starts the game
		// instead of leaving.
		mWaitingRoomFinishedFromCode = true;
		application.finishActivity(RC_WAITING_ROOM);
	}

	public void StartQuickMultiPlayerGame(int numberOfOpponents) {
		// Min and max are both numberOfOpponents and the exclusive bitmask is 0. For example, 2
		// asks for exactly two auto-matched players besides the local one.
		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
				numberOfOpponents, numberOfOpponents, 0);

		RoomConfig.Builder rtmConfigBuilder = RoomConfig
				.builder(multiPlayerGameListenerHelper);
		rtmConfigBuilder
				.setMessageReceivedListener(multiPlayerGameListenerHelper);
		rtmConfigBuilder
				.setRoomStatusUpdateListener(multiPlayerGameListenerHelper);
		rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		application.game.ShowWaiterOnScreen();
		application.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				KeepScreenOn();
			}
		});
		Games.RealTimeMultiplayer.create(gameHelper.getApiClient(),
				rtmConfigBuilder.build());
	}

	/**
	 * Returns an empty string when not signed in or when no current player is available.
	 */
	public String GetMainPlayerDisplayName() {
		if (!gameHelper.isSignedIn()) {
			return "";
		}
		Player p = Games.Players.getCurrentPlayer(gameHelper.getApiClient());
		return (p == null) ? "" : p.getDisplayName();
	}

	public void ShowInvitationUI() {
		Intent invIntent = Games.Invitations.getInvitationInboxIntent(gameHelper
				.getApiClient());
		application.game.ShowWaiterOnScreen();
		application.startActivityForResult(invIntent, RC_INVITATION_INBOX);
	}

	public AdsHelper GetAdsListener() {
		return adsHelper;
	}

	public FilesAndUtilsListener GetFilesAndUtilsListener() {
		return filesAndUtilsHelper;
	}

	public void LeaveCurrentGame() {
		application.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LeaveRoom();
			}
		});
	}

	public void RateOnStore() {
		application.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					application.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ application.getPackageName())));

				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(application, " unable to find market app",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * On RESULT_OK, data is expected to carry the invitee list.
	 */
	private void HandleSelectPlayersResult(int response, Intent data) {
		if (response != Activity.RESULT_OK) {
			Log.w(TAG, "*** select players UI cancelled, " + response);
			return;
		}

		Log.d(TAG, "Select players UI succeeded.");

		// get the invitee list
		final ArrayList<String> invitees = data
				.getStringArrayListExtra(Games.EXTRA_PLAYERS);
		Log.d(TAG, "Invitee count: " + invitees.size());

		// get the automatch criteria
		Bundle autoMatchCriteria = null;
		int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS,
				0);
		int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS,
				0);
		// Criteria are built only when the picker asked for auto-match slots. For example, min 0
		// and max 2 still builds criteria, while 0 and 0 leaves the room invite-only.
		if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
			autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
					minAutoMatchPlayers, maxAutoMatchPlayers, 0);
			Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
		}

		// create the room
		Log.d(TAG, "Creating room...");
		RoomConfig.Builder rtmConfigBuilder = RoomConfig
				.builder(multiPlayerGameListenerHelper);
		rtmConfigBuilder.addPlayersToInvite(invitees);
		rtmConfigBuilder
				.setMessageReceivedListener(multiPlayerGameListenerHelper);
		rtmConfigBuilder
				.setRoomStatusUpdateListener(multiPlayerGameListenerHelper);
		if (autoMatchCriteria != null) {
			rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		}
		application.game.ShowWaiterOnScreen();
		// Called directly because onActivityResult is delivered on the UI thread, where window
		// flags may be changed.
		KeepScreenOn();
		Games.RealTimeMultiplayer.create(gameHelper.getApiClient(),
				rtmConfigBuilder.build());
		Log.d(TAG, "Room created, waiting for it to be ready...");
	}

	/**
	 * Keeps the display awake during matchmaking and play. It must run on the UI thread, which is
	 * why the other callers post it.
	 */
	private void KeepScreenOn() {
		application.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	void StopKeepingScreenOn() {
		application.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Does nothing while mParticipants is null. The local player is built from the signed-in
	 * account and opponents become NetworkPlayer objects. The finished list is handed to the game
	 * on the render thread. Icons load asynchronously and may arrive after the match has started.
	 */
	void StartGame() {
		if (mParticipants != null){
			final ArrayList<com.priroro.game.GameElements.Player> players =  new ArrayList<com.priroro.game.GameElements.Player>();
			ArrayList<com.priroro.game.GameElements.Player> beforeBlayers =  new ArrayList<com.priroro.game.GameElements.Player>();
			ArrayList<com.priroro.game.GameElements.Player> afterPlayers =  new ArrayList<com.priroro.game.GameElements.Player>();
			boolean isCurrentPlayerFound = false;
			boolean isFirstPlayer = false;
			players.add(new com.priroro.game.GameElements.Player(GetMainPlayerDisplayName(), mMyId, application.game.assets));
			SetUserIconForPlayer(players.get(0), Games.Players.getCurrentPlayer(gameHelper.getApiClient()).getIconImageUri());
			// The local player comes first. Opponents are split around it, and those after it come
			// next. For example, participants [A, B, me, C] give players [me, C, A, B].
			// isFirstPlayer is true only when the local player is at index 0. If mMyId is never
			// matched, every opponent lands in beforeBlayers.
			for (int i = 0; i < mParticipants.size();i++){
				if(mParticipants.get(i).getParticipantId().equals(mMyId)){
					isCurrentPlayerFound =true;
					isFirstPlayer = i == 0;
				}else{
					NetworkPlayer networkPlayer = new NetworkPlayer(mParticipants.get(i).getDisplayName(), application.game.assets,mParticipants.get(i).getParticipantId());
					networkPlayer.NotifyGameStarted();
					SetUserIconForPlayer(networkPlayer, mParticipants.get(i).getIconImageUri());
					if (isCurrentPlayerFound){
						afterPlayers.add(networkPlayer);
					}else{
						beforeBlayers.add(networkPlayer);
					}
				}
				
			}
			players.addAll(afterPlayers);
			players.addAll(beforeBlayers);
			// Copied into a final local so the anonymous Runnable can capture it.
			final boolean finalIsFirstPlayer = isFirstPlayer;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					application.game.StartGameWithPlayers(players, finalIsFirstPlayer);
				}
			});
		}
		
	}

	void ShowGameError(String msg) {
		Toast.makeText(application.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * MIN_PLAYERS is passed as the number of participants at which the waiting room lets the match
	 * start. The result returns as RC_WAITING_ROOM.
	 */
	void ShowWaitingRoom(Room room, int MIN_PLAYERS) {
		application.startActivityForResult(Games.RealTimeMultiplayer
				.getWaitingRoomIntent(gameHelper.getApiClient(), room,
						MIN_PLAYERS), RC_WAITING_ROOM);
	}

	/**
	 * The keep-awake flag is cleared in every case. Leave is requested only with a room and an
	 * active sign-in. Exceptions are printed, and mRoomId is still cleared, so
	 * SendMessageToParticipant stops sending.
	 */
	private void LeaveRoom() {
		Log.d(TAG, "Leaving room.");
		StopKeepingScreenOn();
		if (mRoomId != null && gameHelper.isSignedIn()) {
			try {
				Games.RealTimeMultiplayer.leave(gameHelper.getApiClient(), multiPlayerGameListenerHelper,
						mRoomId);
				application.game.ShowWaiterOnScreen();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRoomId = null;
		}
	}

	/**
	 * ImageManager loads the image asynchronously. Only the drawable that was actually requested
	 * is applied. The texture is made inside postRunnable because its GL calls need the render
	 * thread's context.
	 */
	private void SetUserIconForPlayer(final com.priroro.game.GameElements.Player player, Uri iconImageUri) {
		ImageManager imageManager = ImageManager.create(application);
		imageManager.loadImage(new ImageManager.OnImageLoadedListener() {

			@Override
			public void onImageLoaded(Uri uri, final Drawable drawable,
					boolean isRequestedDrawable) {
				if (isRequestedDrawable){
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							player.SetUserIcon(GetTextureFromDrawable(drawable));
						}

					});

				}
			}
		}, iconImageUri);

	}

	/**
	 * Expects a BitmapDrawable and returns null when it has no bitmap. An empty RGBA8888 texture
	 * of the bitmap's size is created, and its pixels are filled by texImage2D while it is bound.
	 */
	private Texture GetTextureFromDrawable(Drawable d) {
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		if (bitmap == null){
			return null;
		}
		Texture texture = new Texture(bitmap.getWidth(), bitmap.getHeight(),
				Pixmap.Format.RGBA8888);

		// bind texture to OpenGL
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				texture.getTextureObjectHandle());

		// load texture
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

		// unbind texture from OpenGL
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		// The pixels now live in the GL texture, so the bitmap's memory is released.
		bitmap.recycle();
		return texture;
	}

	/**
	 * A null id is a no-op, which lets OnSignInSucceeded pass GameHelper's invitation id
	 * unchecked. Unlike AcceptGameInvitation, this runs KeepScreenOn on the caller's thread.
	 */
	private void AcceptInvitationWithId(String invitationId) {
		if (invitationId == null){
			return;
		}
		RoomConfig.Builder roomConfigBuilder = RoomConfig
				.builder(multiPlayerGameListenerHelper);
		roomConfigBuilder
				.setMessageReceivedListener(multiPlayerGameListenerHelper);
		roomConfigBuilder
				.setRoomStatusUpdateListener(multiPlayerGameListenerHelper);
		roomConfigBuilder.setInvitationIdToAccept(invitationId);
		Games.RealTimeMultiplayer.join(gameHelper.getApiClient(),
				roomConfigBuilder.build());
		KeepScreenOn();
		application.game.ShowWaiterOnScreen();
	}

}
