/*
 * Lays out and draws a pause panel with four navigation buttons and two audio toggles, and turns
 * touches on them into calls on the level screen or the sound object. The constructor loads the
 * regions before layoutButtons, because every button's width and height come from the level button
 * region's pixel size divided by scale. draw paints the black panel first so the buttons sit on
 * top, and picks each toggle's image from the current sound state on every call.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.selvorix.graphics.RectangleSnapper;

public class PauseMenu {

	private LevelScreen listener;
	
	private TextureRegion levelButton;
	private TextureRegion storeButton;
	private TextureRegion replayButton;
	private TextureRegion goonButton;

	private TextureRegion blackBackground;
	
	private TextureRegion musicButton;
	private TextureRegion unMusicButton;
	private TextureRegion soundButton;
	private TextureRegion unSoundButton;
	
	private Rectangle levelBounds;
	private Rectangle storeBounds;
	private Rectangle replayBounds;
	private Rectangle goonBounds;
	
	private Rectangle panelBounds;
	private Rectangle frameBounds;

	private Rectangle musicBounds;
	private Rectangle soundBounds;
	
	private final float frameWidth = 15.0f; 
	private final float frameHeight = 15.0f; 
	
	private GameAtlas assets;
	private EB_Sound sound;
	private float scale;
	
	public PauseMenu (LevelScreen listener, GameAtlas assets, EB_Sound sound, float scale, float panelX, float panelWidth, float panelHeight) {
		this.assets = assets;
		this.sound = sound;
		this.scale = scale;
		this.listener = listener;
		
		loadTextures();
		
		layoutButtons(panelX, panelWidth, panelHeight);
	
	}
	
	private void loadTextures() {
		levelButton = assets.getGameItemsRegion("ButtonLevel");
		storeButton = assets.getGameItemsRegion("ButtonStore");
		replayButton = assets.getGameItemsRegion("ButtonReplay");
		goonButton = assets.getGameItemsRegion("ButtonGoon");
		blackBackground = assets.getGameItemsRegion("BaseBlack");

		musicButton = assets.getGameItemsRegion("ButtonMusic");
		unMusicButton = assets.getGameItemsRegion("ButtonUnMusic");
		soundButton = assets.getGameItemsRegion("ButtonSound");
		unSoundButton = assets.getGameItemsRegion("ButtonUnSound");
	}	

	private void layoutButtons(float panelX, float panelWidth, float panelHeight) {
		
		float w;
		float h;
		
		// The panel spans the full given height from y = 0; the 15 by 15 frame is centred in it,
		// and every button is placed from the frame's top edge.
		panelBounds = new Rectangle(panelX, 0, panelWidth, panelHeight);
		frameBounds = new Rectangle (panelX + (panelWidth - frameWidth) / 2, (panelHeight - frameHeight) / 2, 
								frameWidth, frameHeight);
		
		// Region pixels divided by scale give world units; for example a 60 pixel wide region at
		// scale 20 is 3 units wide.
		w = levelButton.getRegionWidth() / scale;
		h = levelButton.getRegionHeight() / scale;
		// Rows count down from the frame top: store in row 1, level and go-on in row 2, replay in
		// row 3 and the audio pair in row 5, leaving row 4 empty. Each rectangle is snapped to the
		// grid right after it is built.
		storeBounds = new Rectangle(frameBounds.x + (frameWidth - w) / 2, 
							frameBounds.y + frameHeight - h, w, h);
		RectangleSnapper.snapToGrid(storeBounds, scale);
		
		replayBounds = new Rectangle(frameBounds.x + (frameWidth - w) / 2, 
							frameBounds.y + frameHeight - h * 3, w, h);
		RectangleSnapper.snapToGrid(replayBounds, scale);
		
		// Level and go-on sit one button width left and right of the centred column, so the three
		// row-2 and row-1 column edges line up.
		levelBounds = new Rectangle(frameBounds.x + (frameWidth - w) / 2 - w, 
				frameBounds.y + frameHeight - h * 2, w, h);
		RectangleSnapper.snapToGrid(levelBounds, scale);
		
		goonBounds = new Rectangle(frameBounds.x + (frameWidth - w) / 2 + w, 
				frameBounds.y + frameHeight - h * 2, w, h);
		RectangleSnapper.snapToGrid(goonBounds, scale);
		
		// The music and sound buttons are split by a one-unit gap around the frame's vertical
		// centre line, half a unit on each side.
		musicBounds = new Rectangle(frameBounds.x + frameWidth / 2 - w - 1.0f / 2, 
								frameBounds.y + frameHeight - h * 5, w, h);
		RectangleSnapper.snapToGrid(musicBounds, scale);
		
		soundBounds = new Rectangle(frameBounds.x + frameWidth / 2 + 1.0f / 2, 
				frameBounds.y + frameHeight - h * 5, w, h);
		RectangleSnapper.snapToGrid(soundBounds, scale);
		
	}
	
	public void draw(SpriteBatch spriteBatch) {
		spriteBatch.draw(blackBackground, panelBounds.x, panelBounds.y, panelBounds.width, panelBounds.height);
		spriteBatch.draw(levelButton, levelBounds.x, levelBounds.y, levelBounds.width, levelBounds.height);
		spriteBatch.draw(storeButton, storeBounds.x, storeBounds.y, storeBounds.width, storeBounds.height);
		spriteBatch.draw(replayButton, replayBounds.x, replayBounds.y, replayBounds.width, replayBounds.height);
		spriteBatch.draw(goonButton, goonBounds.x, goonBounds.y, goonBounds.width, goonBounds.height);

		// The music button shows the isMusicEnabled state, which toggleMusic flips.
		if (sound.isMusicEnabled()) {
			spriteBatch.draw(musicButton, musicBounds.x, musicBounds.y, musicBounds.width, musicBounds.height);
		} else {
			spriteBatch.draw(unMusicButton, musicBounds.x, musicBounds.y, musicBounds.width, musicBounds.height);
		}

		if (sound.isEffectsEnabled()) {
			spriteBatch.draw(soundButton, soundBounds.x, soundBounds.y, soundBounds.width, soundBounds.height);
		} else {
			spriteBatch.draw(unSoundButton, soundBounds.x, soundBounds.y, soundBounds.width, soundBounds.height);
		}
	}

	/**
	 * Each test widens its rectangle by one unit on the right and top edges only. The chain stops
	 * at the first hit, so where widened areas overlap the earlier button wins, and a touch
	 * outside all six does nothing.
	 */
	public void handleTouch (float x, float y) {
		
		if ((x >= levelBounds.x) && (x <= (levelBounds.x + levelBounds.width + 1)) 
				&& (y >= levelBounds.y) && (y <= (levelBounds.y + levelBounds.height + 1))) {
			listener.returnToWorldMap();
		} else if ((x >= storeBounds.x) && (x <= (storeBounds.x + storeBounds.width + 1)) 
				&& (y >= storeBounds.y) && (y <= (storeBounds.y + storeBounds.height + 1))) {
			listener.finishLevel();
		} else if ((x >= replayBounds.x) && (x <= (replayBounds.x + replayBounds.width + 1)) 
				&& (y >= replayBounds.y) && (y <= (replayBounds.y + replayBounds.height + 1))) {
			listener.replay();
		} else if ((x >= goonBounds.x) && (x <= (goonBounds.x + goonBounds.width + 1)) 
				&& (y >= goonBounds.y) && (y <= (goonBounds.y + goonBounds.height + 1))) {
			listener.resumeGame();	
		} else if ((x >= musicBounds.x) && (x <= (musicBounds.x + musicBounds.width + 1)) 
				&& (y >= musicBounds.y) && (y <= (musicBounds.y + musicBounds.height + 1))) {
			// Toggling only flips the sound state; the other icon appears because draw reads that
			// state on its next call.
			sound.toggleMusic();
		} else if ((x >= soundBounds.x) && (x <= (soundBounds.x + soundBounds.width + 1)) 
				&& (y >= soundBounds.y) && (y <= (soundBounds.y + soundBounds.height + 1))) {
			sound.toggleEffects();
		}
	}
}
