/*
 * Adds a timed fade to a game object. After startFade, update accumulates time, returns 2 on the
 * first fading tick and 3 once a third of a second has passed, and converts time into a ghost
 * frame at 36 per second. Subclasses call drawGhost and applyFadeTint while drawing.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class FadingBody extends GameObject {

	protected TextureRegion ghostTexture;
	private TextureRegion[] ghostFrames;
	protected boolean wasFading;
	private boolean fading;
	private int ghostFrame;
	private float fadeTime;

	public FadingBody(GameLevel gameLevel, GameAtlas gameAtlas, float x, float y)
	{
		super(gameLevel, gameAtlas, x, y);
		wasFading = false;
		fading = false;
		fadeTime = 0.0f;
		ghostFrames = new TextureRegion[8];
		for(int i = 0; i < 8; i ++)
		{
			ghostFrames[i] = layout.getCartoonRegion("CtnGhost" + i);
		}
	}
	
	@Override
	public int update(float timeElapse) {
		int result = super.update(timeElapse);
		if (fading)
		{
			if (fadeTime == 0.0f)
			{
				// Just started fading
				result = 2;
			}
			fadeTime = fadeTime + timeElapse;
			// A third of a second is 12 ghost frames, so the tint below reaches zero when 3 is
			// returned.
			if (fadeTime >= 1.0f / 3.0f)
			{
				result = 3;
			}
			// Update the fading frame
			ghostFrame = (int)(fadeTime / (1.0f / 36.0f));
		}
		return result;
	}

	protected void drawGhost(SpriteBatch batch)
	{
		if (fading)
		{
			int frame = ghostFrame;
			// ghostFrame climbs past 7 while only 8 images exist, so later frames reuse the last
			// one.
			if (frame < 0) frame = 0;
			else if (frame >= 8) frame = 7;
			ghostTexture = ghostFrames[frame];
			// Lets simulate a ghost "pull" effect
			float ghostX = posX, ghostY = posY;
			// The ghost rises 0.3 units per frame, about 3.6 units by the end.
			ghostY = ghostY + fadeTime / (1.0f / 36.0f) * (0.3f);
			batch.draw(ghostTexture, ghostX - 2.5f, ghostY - 2.5f, 2.5f, 2.5f, 5.0f, 5.0f, 1, 1, 0);
		}		
	}
	
	public void startFade()
	{
		fading = true;
	}
	
	public boolean isFading()
	{
		return fading;
	}
	
	// Deriventive class can apply fade tint to their color object
	protected void applyFadeTint(Color color)
	{
		if (fading)
		{
			// At frame 6 the tint is 0.5: alpha halves and green and blue drop to a third.
			float fadeTint = (12 - ghostFrame) / 12.0f;
			color.g = color.g * fadeTint * 2.0f / 3.0f;
			color.b = color.b * fadeTint * 2.0f / 3.0f;
			color.a = color.a * fadeTint;
		}
	}
	
}
