package com.priroro.game.GameElements;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.priroro.game.GameHelpers.Assets;

/**
 * Sprite that starts showing its back. The front region is cut from one card sheet by color and
 * number.
 */
public class Card extends Sprite {
	
	public static Number[] values = null;
	
	private static TextureRegion GetTextureRegion(CardColor color, Number number, Assets assets)
	{
		//Default texture position
		int positionInSet = 56;
		
		// Calculating position in the texture based on color and value
		if (color != CardColor.WILD) {
			int colorPosition = 0, numberPosition = 0;	
			
			// Sheet rows run red, yellow, green, blue, which differs from CardColor order (BLUE
			// before GREEN), so the ordinal can't be used.
			if (color == CardColor.RED) colorPosition = 0;
			else if (color == CardColor.YELLOW) colorPosition = 1;
			else if (color == CardColor.GREEN) colorPosition = 2;
			else if (color == CardColor.BLUE) colorPosition = 3;
			else colorPosition = 4;
			
			// Ordinals 0–10 (ZERO..NINE, SKIP) equal their columns. The sheet puts REVERSE at 11
			// and PLUS_TWO at 12, the reverse of their enum order.
			if (number.ordinal() < 11) 
			{
				numberPosition =  number.ordinal();				
			} else if (number == Number.REVERSE){
				numberPosition = 11;
			} else if (number == Number.PLUS_TWO) {
				numberPosition = 12; // Draw 2 is number 12 in its row of the texture
			}
			
			// Example: GREEN SEVEN gives 2 * 14 + 7 = 35.
			positionInSet = colorPosition * 14  + numberPosition; // As each row has 14 cards
			
		} else {
			
			if (number == Number.COLOR_CHANGE) {
				// Wild cards use column 13: COLOR_CHANGE in row 0, PLUS_FOUR in row 4 (4 * 14 + 13
				// = 69).
				positionInSet = 13;
			} else if (number == Number.PLUS_FOUR) {
				positionInSet = 69;
			}    
		}
		
		// 14 cards per row in the texture
		int xi = positionInSet % 14;
		int yi = positionInSet / 14;
		// Cells are 240x360 with no gap. Example: 35 gives column 7, row 2, so the region origin is
		// (1680, 720).
		TextureRegion region = new TextureRegion(assets.manager.get(Assets.cardFrontImageSet) , xi * 240, yi * 360, 240, 360);				 
	
		return region;                      
	}

	/**
	 * A wild number must carry WILD color, and any other number must carry a real color. Any mix
	 * returns false.
	 */
	public static boolean IsValidCard(Card card) {
		if ((card.number != Number.COLOR_CHANGE) && 
			(card.number != Number.PLUS_FOUR) && 
			(card.color != CardColor.WILD)) {
			return true;
		}	
		
		if (((card.number == Card.Number.COLOR_CHANGE) || 
			(card.number == Card.Number.PLUS_FOUR)) &&
			(card.color == Card.CardColor.WILD)) {
			return true;
		}	
	
		return false;
	}
	
	public enum Number {
		ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, SKIP, PLUS_TWO, REVERSE, COLOR_CHANGE, PLUS_FOUR; 
		public static Number[] values = values();	
	}
	
	public enum CardColor {
		RED, YELLOW, BLUE, GREEN, WILD;
		public static CardColor[] values = values();
	}
	
    public CardColor color;
	public Number number;
	private Assets assets;
	
	public Card(CardColor color, Number number, Assets assets) {	
		
		// By default card will show its back side.
		super(assets.manager.get(Assets.cardBackImage));		
		this.assets = assets;
		this.color = color;
		this.number = number;
		
		// TODO: Will change later (hardcoded for now)
		this.setSize(50, 80);
	}
		
	public void SetCardToShowFront() {
		this.setRegion(GetTextureRegion(color, number, assets));
	}
	
	public void SetCardToShowBack() {
		this.setRegion(assets.manager.get(Assets.cardBackImage));
	}
	
	
	/**
	 * A wild new card is always accepted, otherwise color or number must match. The color chosen
	 * after a wild is not checked here.
	 */
	private static boolean IsValidNext(Card previous, Card newCard)
	{
		// Validating Wild cards here (color is set for wild cards as well)
		if (newCard.color == CardColor.WILD || previous.color == newCard.color || previous.number == newCard.number) {
			return true;
		}
		
		return false;
	}
	
	public boolean IsValidNext(Card newCard)
	{
		return IsValidNext(this, newCard);
	}
		
	// Smoother animation
	public void setPosition(float x, float y) 
	{
		// Moves a tenth of the remaining distance per call, so repeated calls ease toward the
		// target. Example: from 0 toward 100 gives 10, then 19.
		super.setPosition(this.getX() + (x - this.getX())/10, this.getY() + (y - this.getY())/10);
	}
	
	public void setRotation(float degrees) 
	{
		// Same one-tenth easing as setPosition, applied to the angle.
		super.setRotation(this.getRotation() + (degrees - this.getRotation())/10);
	}

}
