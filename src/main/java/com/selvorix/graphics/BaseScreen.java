/*
 * Base for screens that also take input, holding a sprite batch plus the scale and zoom found by
 * fitting a reference layout to the window. Subclasses supply the four abstract steps. tryAdvance
 * and restart both go through finish, which runs fetchRegions and then buildLayout, and restart
 * runs prepare first. Mouse movement goes to touchMoved, so one override handles both.
 */
package com.selvorix.graphics;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public abstract class BaseScreen implements InputProcessor, Screen {

	/**
	 * Built together with the screen, so subclasses must be created once the graphics context
	 * exists.
	 */
	protected SpriteBatch batch = new SpriteBatch();

	protected float scale;
	protected float zoom;

	// Fits the viewport to the screen's aspect ratio; z holds the zoom factor.
	protected Vector3 computeViewport(int width, int height, int refWidth,
			int refHeight, int viewportWidth, int viewportHeight) {

		Vector3 viewport = new Vector3();

		float aspect = (float) height / (float) width;
		// Tall windows keep the width fixed and wide ones keep the height fixed. Example: 800x600
		// gives an aspect of 0.75; with viewportWidth 480, scale is 800/480 ≈ 1.667 and viewport.y
		// is 600/1.667 = 360.
		if (aspect >= 0.6f) {
			viewport.x = viewportWidth;
			// Writes the zoom and scale fields as well, so each call replaces the values from the
			// previous fit.
			zoom = (float) refWidth / (float) viewportWidth;
			scale = (float) width / viewportWidth;
			viewport.y = height / scale;
			viewport.z = zoom;
		} else {
			viewport.y = viewportHeight;
			zoom = (float) refHeight / (float) viewportHeight;
			scale = (float) height / viewportHeight;
			viewport.x = width / scale;
			viewport.z = zoom;
		}

		return viewport;
	}

	/**
	 * Each call that finds isDone true runs finish again, so repeated calls rebuild the regions
	 * and layout every time.
	 */
	public boolean tryAdvance() {
		boolean done = isDone();
		if (done) {
			finish();
		}
		return done;
	}

	/**
	 * prepare runs before fetchRegions and buildLayout, while prepareAndFetchRegions skips the layout.
	 */
	public void restart() {
		prepare();
		finish();
	}

	public void prepareAndFetchRegions() {
		prepare();
		fetchRegions();
	}

	protected abstract boolean isDone();

	protected abstract void prepare();

	protected abstract void fetchRegions();

	protected abstract void buildLayout();

	public boolean touchMoved(int screenX, int screenY) {
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		return touchMoved(screenX, screenY);
	}

	protected void finish() {
		fetchRegions();
		buildLayout();
	}
}
