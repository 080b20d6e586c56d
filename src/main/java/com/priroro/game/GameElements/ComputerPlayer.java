/*
 * Drives a computer opponent by answering game notifications with delayed actions run on a
 * scheduled thread pool. A turn notice schedules a card choice after 2–5 seconds. That choice
 * plays the first valid card in the hand, or else draws from the main deck and then plays or
 * passes. A colour request schedules a pick of the colour the hand holds most. The doesHaveTo and
 * CallbackDone flags record pending work, so NotifyPlayerGameContinued reschedules only what is
 * still owed.
 */
package com.priroro.game.GameElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.Utilities.CurrentGameState;
import com.priroro.game.Utilities.PlayerEventsListener;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ComputerPlayer extends Player{

	// Comprises of 8 individual names
	private static String[] playerNames = new String[] { "Oliver", "George",  "Harry", "Jack", "Jacob", "Noah", "Charlie", "Muhammad" };		
	/**
	 * Shared across instances: each constructor takes the name and avatar at this index and then
	 * advances it.
	 */
	public static int nextPlayerIndex = 1;

	private PlayerEventsListener listener;
	private ScheduledThreadPoolExecutor asyncTaskExecutor = new ScheduledThreadPoolExecutor(5);
	private CurrentGameState currentGameState;

	private boolean doesHaveToPlayCard = false;
	private boolean doesHaveToSelectColor = false;
	private boolean playCardCallbackDone = true;
	private boolean selectColorCallbackDone = true;

	private Player playerContext;

	public ComputerPlayer(Assets assets)
	{
		super(playerNames[nextPlayerIndex], assets);
		this.userIcon = (Texture) assets.manager.get(Assets.compPlayerAvatars.get(nextPlayerIndex));

		// With 8 names the index resets to 0 after 6, so from a start of 1 successive players take
		// indices 1 to 6, then 0, 1 and so on.
		if (nextPlayerIndex == playerNames.length - 2) {
			nextPlayerIndex = 0;
		} else {
			nextPlayerIndex ++;
		}
		this.unoButtonIcon = assets.manager.get(Assets.claimUnoBtn);

		// Kept so the anonymous Runnable in InformListenerToSayUno can pass this player to SayUno.
		playerContext = this;
		// Idle threads end, so the threads of finished games do not pile up or keep the process alive.
		asyncTaskExecutor.setKeepAliveTime(1, TimeUnit.SECONDS);
		asyncTaskExecutor.allowCoreThreadTimeOut(true);
	}

	@Override
	public void NotifyPlayerForHisTurn(CurrentGameState gameState)
	{	
		currentGameState = gameState;
		doesHaveToPlayCard = true;
		playCardCallbackDone = false;

		asyncTaskExecutor.schedule(new Runnable() { 
			@Override 
			public void run() { 
				ChoseCardToPlayAndInformListeners();
				playCardCallbackDone = true;
			}
		}, GetRandomNumber(2, 5), TimeUnit.SECONDS);  

		super.NotifyPlayerForHisTurn(gameState);
	}

	public void NotifyPlayerToSelectColor() 
	{
		doesHaveToSelectColor = true;
		selectColorCallbackDone = false;

		asyncTaskExecutor.schedule(new Runnable() { 
			@Override 
			public void run() { 				
				ChoseNextColorAndInformListeners();
				selectColorCallbackDone = true;
			}
		}, GetRandomNumber(2, 5), TimeUnit.SECONDS);  	
	}

	@Override
	public void NotifyPlayerGameStateChanged(CurrentGameState gameState) {

		currentGameState = gameState;

		// See if any player left uno cards
		for (final Player player : gameState.players) {
			// Each state change in which another player still holds one card and is vulnerable
			// schedules a further claim 2–8 seconds later.
			if (player != this && player.GetNumberOfCards() == 1 && player.IsVulnerable()) {				
				// Randomly think to claim uno or not
				asyncTaskExecutor.schedule(new Runnable() { 
					@Override 
					public void run() { 
						InformListenerToClaimUno(player);
					}
				}, GetRandomNumber(2, 8), TimeUnit.SECONDS);	
			}
		}
	}

	@Override
	public void NotifyPlayerGameContinued() {

		// The pending action is rescheduled, with a shorter 1–2 second delay, only if it is still
		// owed and its previous task has finished, so no second task is queued beside an
		// unfinished one.
		if (doesHaveToPlayCard && playCardCallbackDone) {
			playCardCallbackDone = false;
			asyncTaskExecutor.schedule(new Runnable() { 
				@Override 
				public void run() { 
					ChoseCardToPlayAndInformListeners();
					playCardCallbackDone = true;
				}
			}, GetRandomNumber(1, 2), TimeUnit.SECONDS);  
		}

		if (doesHaveToSelectColor && selectColorCallbackDone) {
			selectColorCallbackDone = false;
			asyncTaskExecutor.schedule(new Runnable() { 
				@Override 
				public void run() { 				
					ChoseNextColorAndInformListeners();
					selectColorCallbackDone = true;
				}
			}, GetRandomNumber(1, 2), TimeUnit.SECONDS);  
		}
	}

	private void ChoseCardToPlayAndInformListeners() 
	{
		Card cardToPlay = GetCardToPlay();

		if (cardToPlay != null) 
		{
			for(PlayerEventsListener listener : listeners)
			{
				Gdx.app.debug("Played Card CompPlayer", name + " Color:" + cardToPlay.color.toString() + ", Number: " + cardToPlay.number.toString());
				// With several listeners the flag ends up reflecting the last listener's answer;
				// false from PlayCard leaves the turn owed.
				doesHaveToPlayCard = !listener.PlayCard(this, cardToPlay);
			}
			InformListenerToSayUno();		
		} 
		else {
			// dont have card to play, so lets pick from deck
			for (PlayerEventsListener listener : listeners ) 
			{
				this.listener = listener;
				this.listener.RequestForCardFromMainDeck(this);
				// After the draw, the card from GetLastCard is offered for play; if it is refused,
				// the player passes, and the turn stays owed only if Pass returns false.
				if (this.listener.PlayCard(this, GetLastCard())) {
					doesHaveToPlayCard = false;
					InformListenerToSayUno();
				}
				else {
					Gdx.app.debug("Pass by CompPlayer", name);
					doesHaveToPlayCard = !listener.Pass(this); 
				}
			}
		}
	}

	private Card GetCardToPlay()
	{
		Card cardToReturn = null;

		for(int i = 0; i < deck.GetSize(); i++)
		{
			cardToReturn = GetCardByIndex(i);

			// When a wild card is on top, the code accepts a card of the chosen colour or any wild
			// card, and it accepts any card when the chosen colour is itself WILD. Otherwise the
			// normal match rule below applies, and the first card in hand order that passes is
			// returned.
			if (currentGameState.gamePlayDeck.GetTopCard().color == Card.CardColor.WILD)
			{
				if (cardToReturn.color == currentGameState.lastSelectedColor || cardToReturn.color == Card.CardColor.WILD || currentGameState.lastSelectedColor == Card.CardColor.WILD)
				{ 	
					return cardToReturn;
				}
			}
			if (currentGameState.gamePlayDeck.GetTopCard().IsValidNext(cardToReturn))
			{  
				return cardToReturn;
			}
		}	
		return null;
	}


	private void ChoseNextColorAndInformListeners()
	{ 
		int[] colorCounts = new int []{ 0, 0, 0, 0};

		for(int i = 0; i < GetNumberOfCards(); i++)
		{			 	
			int colorIndex = GetCardByIndex(i).color.ordinal();
			// Wild cards are not counted; counts are indexed by ordinal, so 0 to 3 are RED,
			// YELLOW, BLUE and GREEN.
			if (colorIndex < Card.CardColor.WILD.ordinal()) {
				colorCounts[colorIndex]++;
			}
			Gdx.app.debug("CardPreset_ColorSelect by CompPlayer", " Color:" + GetCardByIndex(i).color.toString() + ", Number: " + GetCardByIndex(i).number.toString() 
					+ ", 0 count =" + colorCounts[0] + ", 1 count =" + colorCounts[1] + ", 2 count =" + colorCounts[2] + ", 3 count =" + colorCounts[3]);
		}
		Card.CardColor selectedItem;
		// Strict comparisons send ties to the later colour: counts {2, 2, 1, 0} pick YELLOW, and
		// an empty or all-wild hand picks GREEN.
		if (colorCounts[0] > colorCounts[1] && colorCounts[0] > colorCounts[2] && colorCounts[0] > colorCounts[3]) {
			selectedItem = Card.CardColor.values[0];
		} else if (colorCounts[1] > colorCounts[2] && colorCounts[1] > colorCounts[3]) {
			selectedItem = Card.CardColor.values[1];
		} else if (colorCounts[2] > colorCounts[3]) {
			selectedItem = Card.CardColor.values[2];
		} else {
			selectedItem = Card.CardColor.values[3];
		}
		Gdx.app.debug("ColorSelected by CompPlayer", name + " : " + selectedItem.toString());
		for(PlayerEventsListener listener : listeners)
		{
			doesHaveToSelectColor = !listener.SelectColor(this, selectedItem);
		}
	}

	private void InformListenerToClaimUno(Player claimedPlayer) {

		for(PlayerEventsListener listener : listeners)
		{
			Gdx.app.debug("Player claimed Uno", name + " to player:" + claimedPlayer.name);
			listener.ClaimUno(this, claimedPlayer);
		}
	}

	private void InformListenerToSayUno() {

		asyncTaskExecutor.schedule(new Runnable() { 
			@Override 
			public void run() { 

				// Checked after the 0–3 second delay, so Uno is said only if the player is still
				// vulnerable when the task runs.
				if (IsVulnerable()) {
					for(PlayerEventsListener listener : listeners)
					{
						Gdx.app.debug("Player said Uno", name);
						listener.SayUno(playerContext);
					}
				}
			}
		}, GetRandomNumber(0, 3), TimeUnit.SECONDS); 

	}

	private int GetRandomNumber(int minNumber, int maxNumber)
	{
		// Inclusive range: for 2 and 5, Math.random() times 4 truncates to 0–3, giving 2–5.
		return (int)(Math.random() * (maxNumber + 1 - minNumber)) + minNumber; 
	}

}
