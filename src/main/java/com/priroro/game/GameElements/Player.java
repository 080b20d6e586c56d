/*
 * Models one seat at the table: a hand kept in a Deck, UNO-claim state, and lazily created avatar
 * and UNO-button sprites. Receiving a card clears the claim flag once the hand holds more than one
 * card and re-sorts the hand, and IsVulnerable combines that flag with a one-card hand. The Notify
 * methods are empty here, so a local player ignores game events, while subclasses such as
 * NetworkPlayer override them to forward each event. Textures come from the shared Assets manager.
 */
package com.priroro.game.GameElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.Utilities.CurrentGameState;
import com.priroro.game.Utilities.PlayerEventsListener;

import java.util.ArrayList;

public class Player {
    /**
     * Starts true and is cleared only when the hand grows past one card, so a player whose hand
     * has never exceeded one card is never vulnerable.
     */
    private boolean hasClaimedUno;
    Deck deck;
    private Sprite avatar;
    Texture userIcon;
    private Card lastCard;
    private Sprite unoButton;
    ArrayList<PlayerEventsListener> listeners;
    Texture unoButtonIcon;
    protected Assets assets;
    public String name;
    public String participantId;
    public boolean isPlayerReady;
    private boolean HasOneCard(){
        return this.deck.GetSize() == 1;
    }
    public Player(String name, Assets assets)
    {
        // Delegates with a null participantId.
        this(name,null,assets);
    }
    public Player(String name,String participantId, Assets assets)
    {
        this.hasClaimedUno = true;
        this.assets = assets;
        this.name = name;
        this.participantId = participantId;
        this.deck = new Deck(assets);
        this.listeners = new ArrayList<PlayerEventsListener>();
        this.isPlayerReady = true;
    }
    public void SetUserIcon(Texture texture)
    {
        if(texture != null)
            this.userIcon = texture;
    }
    /**
     * Example: holding one card and receiving a second gives size 2, so the claim flag clears and
     * the hand is sorted; playing back down to a single card then leaves IsVulnerable true until
     * ClaimUno is called.
     */
    public void GiveCard(Card card){
        this.deck.Add(card);
        if(this.deck.GetSize() > 1){
            this.hasClaimedUno = false;
            this.deck.SortByColor();
        }
        this.lastCard = card;
    }

    public int GetNumberOfCards(){
        return this.deck.GetSize();
    }

    public Card GetCardByIndex(int index)
    {
        return deck.GetCardByIndex(index);
    }

    public Card GetLastCard(){
        return lastCard;
    }

    public boolean GetHasCard(Card card){
        return this.deck.GetHasCard(card);
    }

    /**
     * Removes the first equal card from the hand; the card is not placed on any other deck here.
     */
    public void PlayCard(Card card){
        this.deck.Remove(card);
    }

    public void ClaimUno(){
        hasClaimedUno = true;
    }

    public boolean IsVulnerable(){
        return (HasOneCard() && !hasClaimedUno);
    }
    public void NotifyPlayerForHisTurn(CurrentGameState state){

    }
    public void NotifyPlayerToSelectColor(){

    }
    public void NotifyPlayerGameStateChanged(CurrentGameState state){

    }
    public void NotifyPlayerGamePaused(){

    }
    public void NotifyPlayerGameContinued(){

    }
    public void RegisterEventListener(PlayerEventsListener listener)
    {
        this.listeners.add(listener);
    }

    /**
     * Builds the sprite once on first use, falling back to the main avatar texture when
     * SetUserIcon supplied none; a later SetUserIcon does not change a sprite that already exists.
     */
    public Sprite GetAvatar(){
        if(avatar == null){
            if(this.userIcon == null)
                this.userIcon = assets.manager.get(Assets.mainPlayerAvatar);
            this.avatar = new Sprite(this.userIcon);
            this.avatar.setSize(50,50);
        }
        return this.avatar;
    }
    /**
     * Returns a new vector on each call, so changing it does not move the avatar.
     */
    public Vector2 GetAvatarPosition(){
        return new Vector2(this.GetAvatar().getX(),this.GetAvatar().getY());
    }
    public void SetAvatarPosition(float x, float y){
        this.GetAvatar().setPosition(x,y);
    }
    /**
     * unoButtonIcon may already be set by a subclass; the say-UNO texture is loaded only when it
     * is still null.
     */
    public Sprite GetUnoButton(){
        if(unoButton == null){
            if(unoButtonIcon == null)
            {
                unoButtonIcon = assets.manager.get(Assets.sayUnoBtn);
            }
            this.unoButton = new Sprite(unoButtonIcon);
        }
        return this.unoButton;
    }

    public void NotifyCardMovedFromMainDeckToGamePlayDeck(Card card) {

    }

    public void NotifyCardMovedToPlayer(Card card, String participantId) {

    }

    public void NotifyPlayerPlayedCard(Card card,String participantId) {

    }

    public void NotifyCurrentPlayerChanged(String participantId) {

    }

    public void NotifyGamePlayColorChanged(Card.CardColor color) {
    }

    public void NotifyUNOSaidByPlayer(String participantId) {
    }

    public void NotifyGameStarted() {
    }
    public void NotifyGameEnded(String participantId) {

    }
    public void NotifyPlayerIsReady(String participantId) {
    }
}
