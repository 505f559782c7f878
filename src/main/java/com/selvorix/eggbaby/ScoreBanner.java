/*
 * Draws a banner image and three two-digit numbers on it (level, stars and score), each in its own
 * third of the banner, using a NumberRenderer loaded with the ten digit regions.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class ScoreBanner {
	
	private float x, y, scale;
	private TextureRegion bannerTexture;
	private NumberRenderer digitDisplay;
	private Rectangle bannerBounds;
	
	public ScoreBanner(GameAtlas assets, float x, float y, float scale) {
		this.x = x;
		this.y = y;
		this.scale = scale;
		bannerTexture = assets.getGameItemsRegion("TitleBB");
		digitDisplay = new NumberRenderer(scale);
		for (int i = 0; i < 10; i++) {
			digitDisplay.setDigit(i, assets.getGameItemsRegion("TitleNum" + i));
		}
		// The banner hangs below the given y: its top is 0.3 units under y and its left edge 0.5
		// units right of x, sized from the region's pixels divided by scale.
		bannerBounds = new Rectangle(x + 0.5f, y - bannerTexture.getRegionHeight() / scale - 0.3f,
			bannerTexture.getRegionWidth() / scale, bannerTexture.getRegionHeight() / scale);
	}
	
	public void drawNumbers(SpriteBatch spriteBatch, int stars, int score, int level) {
		spriteBatch.draw(bannerTexture, bannerBounds.x, bannerBounds.y, 
				bannerBounds.width, bannerBounds.height);
	
		float columnWidth = bannerBounds.width / 3;
		// Each number starts at a fixed offset inside its third and is inset 0.1 units at top and
		// bottom.
		digitDisplay.drawAligned(spriteBatch, bannerBounds.x + 2.3f, bannerBounds.y + 0.1f, 
				columnWidth, bannerBounds.height - 0.2f, level, 2, 0, 1);
		digitDisplay.drawAligned(spriteBatch, bannerBounds.x + columnWidth + 1.9f, bannerBounds.y + 0.1f, 
				columnWidth, bannerBounds.height - 0.2f, stars, 2, 0, 1);
		digitDisplay.drawAligned(spriteBatch, bannerBounds.x + 2 * columnWidth + 2.1f, bannerBounds.y + 0.1f, 
				columnWidth, bannerBounds.height - 0.2f, score, 2, 0, 1);
	}
	
	/**
	 * Returns a new vector at the start of the third (score) column, halfway up the banner.
	 */
	public Vector2 getAnchor() {
		return new Vector2(bannerBounds.x + bannerBounds.width / 3 * 2, bannerBounds.y + bannerBounds.height / 2);
	}
}
