/*
 * Shows a colour-wheel sprite and turns a touch on it into a card colour. OnPointerDown clears any
 * earlier choice, finds the colour under the touch and swaps in that colour's highlighted texture.
 * OnPointerReleased confirms the choice, setting isColorSelected, only when the release lands on
 * the same colour. The caller then reads the colour with GetSelectedColorAndResetStates, which
 * also restores the plain wheel. The colour lookup reads the pixel under the touch from the
 * current texture's pixmap and compares its exact bits with two shades per colour.
 */
package com.priroro.game.GameElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.priroro.game.GameHelpers.Assets;

public class ColorSelector extends Sprite{

	private Card.CardColor selectedColor;
	public boolean isColorSelected = false;
	
	/**
	 * Field initialisers run after super(...), so this holds the plain selector texture passed to
	 * the superclass.
	 */
	private Texture normalImage = this.getTexture();
	private Texture yellowImage;
	private Texture greenImage;
	private Texture blueImage;
	private Texture redImage;
	
	
	public ColorSelector(Assets assets) {
		
		super(assets.manager.get(Assets.normalColorSelector));
		
		yellowImage = assets.manager.get(Assets.yellowColorSelector);
		greenImage = assets.manager.get(Assets.greenColorSelector);
		blueImage = assets.manager.get(Assets.blueColorSelector);
		redImage = assets.manager.get(Assets.redColorSelector);
				
		this.setTexture(normalImage);
		this.setSize(200, 200);
		this.setPosition(330, 140);
	}
	
	public void OnPointerDown(int screenX, int screenY) {
		
		ResetStates();
		
		Card.CardColor colorAtScreenCoordinate = GetColorAtScreenCoordinates(screenX, screenY);
		
		if (colorAtScreenCoordinate != null) 
		{
			switch (colorAtScreenCoordinate) {
				case YELLOW:  
					this.setRegion(yellowImage);
					break;
				case GREEN:   
					this.setRegion(greenImage);
					break;
				case BLUE:    
					this.setRegion(blueImage);
					break;
				case RED:     
					this.setRegion(redImage);
					break;
				default: this.setRegion(blueImage);
				break;
			} 		
			selectedColor = colorAtScreenCoordinate;		
		}
		else {	
			// By default it should show blue color temporarily
			this.setRegion(blueImage);
			// selectedColor becomes null here, so a later release cannot match it and
			// OnPointerReleased resets instead of confirming.
			selectedColor = colorAtScreenCoordinate;
		}
	}
	
	public void OnPointerReleased(int screenX, int screenY) {
		Card.CardColor colorAtScreenCoordinate = GetColorAtScreenCoordinates(screenX,screenY);
		if (colorAtScreenCoordinate != null && colorAtScreenCoordinate == selectedColor) {
			isColorSelected = true;
		} else {
			ResetStates();
		}
	}
	
	/**
	 * Only the flag and the image are reset; selectedColor keeps the last pressed colour, and that
	 * colour is returned.
	 */
	public Card.CardColor GetSelectedColorAndResetStates() {
		ResetStates();
		return selectedColor;
	}
	
	private void ResetStates() {
		isColorSelected = false;
		this.setRegion(normalImage);
	}
	
	private Card.CardColor GetColorAtScreenCoordinates(int screenCoordinateX, int screenCoordinateY) {
		
		 // colour the player clicked
		if (this.getBoundingRectangle().contains(screenCoordinateX, screenCoordinateY))
		{
			 Texture text = this.getTexture();
			
			 // Texture coordinates, note — the origin of the texture file is opposite to the screen (top-left corner).
			 int textureCoordinateX = getRegionX() + (int)(screenCoordinateX - this.getX());                
			 // With a 200x200 sprite at (330, 140) and region origin 0, a touch at (380, 190)
			 // gives texture coordinates (50, 50).
			 int textureCoordinateY = getRegionY() + (int)(screenCoordinateY - this.getY());                
			 
			 // consumePixmap needs prepared texture data, so the data is prepared on demand; the
			 // pixmap is disposed right after the single pixel read.
			 if (!text.getTextureData().isPrepared()) { 
				 text.getTextureData().prepare();
			 }
			 Pixmap pixmap = text.getTextureData().consumePixmap();
			 // pixmap coordinate, note - the origin of a pixmap is opposite to the one in the texture file (the bottom-left corner).
			 int pixmapCoordinateX = pixmap.getWidth()  * textureCoordinateX / (int)this.getWidth();
			 // Scales to the pixmap size and flips Y: for a 400x400 pixmap and texture coordinates
			 // (50, 50), the pixel read is (100, 300).
			 int pixmapCoordinateY = pixmap.getHeight() * ((int)this.getHeight() - textureCoordinateY) / (int)this.getHeight(); 
			 
			 Color seletedColor = new Color(pixmap.getPixel(pixmapCoordinateX, pixmapCoordinateY));
			 pixmap.dispose();
			 
			 Gdx.app.debug("ColorSelector", "Selected hex : " + seletedColor.toString());
			 
			 // Blue shade
			 if (seletedColor.toIntBits() == 0xffcc483f || seletedColor.toIntBits() == 0xff9d332b) {
				 return Card.CardColor.BLUE;
				 //Yellow shade
			 } else if (seletedColor.toIntBits() == 0xff00f2ff || seletedColor.toIntBits() == 0xff00cad5) {
				 return Card.CardColor.YELLOW;
				 // Green shade
			 } else if (seletedColor.toIntBits() == 0xff4cb122 || seletedColor.toIntBits() == 0xff3e8e1c) {
				 return Card.CardColor.GREEN;
				 // Red shade
			 } else if (seletedColor.toIntBits() == 0xFF241ced || seletedColor.toIntBits() == 0xFF1a10d1) {
				 return Card.CardColor.RED;
			 } 
		}
		
		// Touches outside the bounds or with no exact match give null: no colour.
		return null;
	}
		 	
}
