/*
 * Holds an ordered list of cards used as a pile, where the last list element is the top, so
 * drawing and peeking both work on the end of the list. A static builder produces a full shuffled
 * set of cards for a new game, and the two constructors either start empty or wrap an existing
 * list. Cards enter through Add, which also plays the card sound, and leave by top, by index or by
 * equality. Sorting by color then number is available within the package for ordering hands.
 */
package com.priroro.game.GameElements;

import com.priroro.game.GameHelpers.Assets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Deck {
    private Assets assets;
    private ArrayList<Card> cardList;
    /**
     * Builds by color: every non-WILD color gets one ZERO and two of every other number except
     * COLOR_CHANGE and PLUS_FOUR, while WILD gets four of each of those two; the list is shuffled
     * before returning.
     */
    public static ArrayList<Card> GetFullDeck(Assets assets)
    {
        ArrayList<Card> list = new ArrayList<Card>();
        for(Card.CardColor color : Card.CardColor.values())
        {
            if(color != Card.CardColor.WILD){
                for(Card.Number number : Card.Number.values()){
                    if(number == Card.Number.ZERO)
                    {
                        list.add(new Card(color,number, assets));
                    }
                    else if(number != Card.Number.COLOR_CHANGE
                            && number != Card.Number.PLUS_FOUR){
                        list.add(new Card(color,number, assets));
                        list.add(new Card(color,number, assets));
                    }
                }
            }
            else{
                list.add(new Card(color,Card.Number.COLOR_CHANGE, assets));
                list.add(new Card(color,Card.Number.COLOR_CHANGE, assets));
                list.add(new Card(color,Card.Number.COLOR_CHANGE, assets));
                list.add(new Card(color,Card.Number.COLOR_CHANGE, assets));
                list.add(new Card(color,Card.Number.PLUS_FOUR, assets));
                list.add(new Card(color,Card.Number.PLUS_FOUR, assets));
                list.add(new Card(color,Card.Number.PLUS_FOUR, assets));
                list.add(new Card(color,Card.Number.PLUS_FOUR, assets));
            }
        }
        Collections.shuffle(list);
        return list;
    }
    public Deck(Assets assets){
        this.assets = assets;
        this.cardList = new ArrayList<Card>();
    }
    /**
     * Keeps the given list itself as the backing store, so later changes through this deck show in
     * that list too.
     */
    public Deck(ArrayList<Card> list, Assets assets){
        this.assets = assets;
        this.cardList = list;
    }
    public void Shuffle(){
        Collections.shuffle(this.cardList);
    }
    /**
     * Returns null on an empty deck instead of throwing; otherwise removes the last element, which
     * GetTopCard has just returned.
     */
    public Card GetTopCardAndRemove(){
        Card topCard = this.GetTopCard();
        if(topCard == null)
        {
            return null;
        }
        this.cardList.remove(this.cardList.size() - 1);
        return topCard;
    }
    public Card GetCardByIndex(int index)
    {
        if(index >= 0 && index < this.cardList.size())
        {
            return this.cardList.get(index);
        }
        return null;
    }
    /**
     * Unlike GetCardByIndex there is no range check: an index outside 0..size-1 makes ArrayList
     * throw IndexOutOfBoundsException.
     */
    public Card GetCardByIndexAndRemove(int i)
    {
        Card card = this.cardList.get(i);
        this.cardList.remove(i);
        return card;
    }
    boolean GetHasCard(Card card) {
        return this.cardList.contains(card);
    }
    public Card GetTopCard(){
        if(cardList.size() == 0)
            return null;
        return cardList.get(cardList.size() - 1);
    }
    /**
     * Plays the card sound on every call, including bulk moves of many cards between decks.
     */
    public void Add(Card card) {
        this.assets.soundManager.PlaySound(Assets.cardPlaySound);
        cardList.add(card);
    }
    /**
     * Removes only the first card found equal via equals; a card that is not present is ignored.
     */
    void Remove(Card card){
        int index = cardList.indexOf(card);
        if(index >= 0){
            cardList.remove(index);
        }
    }
    public boolean IsEmpty(){
        return this.cardList.size() == 0;
    }
    /**
     * Orders by color ordinal, then by number ordinal within one color; ordinals are small enum
     * indexes, so the subtraction cannot overflow.
     */
    void SortByColor(){
        Collections.sort(this.cardList, new Comparator<Card>() {
            @Override
            public int compare(Card o1, Card o2) {
                if(o1.color.ordinal() == o2.color.ordinal())
                    return o1.number.ordinal() - o2.number.ordinal();
                return o1.color.ordinal() - o2.color.ordinal();
            }
        });
    }
    public int GetSize(){
        return this.cardList.size();
    }
}
