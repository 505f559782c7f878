/*
 * Draws a square aiming mark of side 2 * radius centred on the point given to setPosition; reset
 * parks it at y = -1, which draw treats as hidden.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AimingMarker {
	
	private float x, y, radius;
	private GameAtlas assets;
	private TextureRegion markTexture;
	
	public AimingMarker (GameAtlas assets) {
		reset();
		radius = 1;
		this.assets = assets;
		markTexture = this.assets.getGameItemsRegion("AimingMark");
	}
	
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public void reset() {
		x = 0;
		y = -1;
	}
	
	public void draw(SpriteBatch spriteBatch) {
		// Any negative y hides the mark, not only the -1 set by reset.
		if (y < 0) 
			return;
		spriteBatch.draw(markTexture, x - radius, y - radius, 0, 0, radius * 2, radius * 2, radius, radius, 0);
	}
}
