/*
 * A rocket that rises, slows under gravity while spinning, and at its fuse time bursts into an
 * Explosion at its current position. render drives everything: it moves and draws the rocket until
 * the fuse fires, then passes each later frame to the explosion.
 */
package com.selvorix.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Rocket {

	private float halfWidth;
	private float halfHeight;
	private float rotation;
	private float verticalSpeed;
	private boolean exploded;
	private float elapsed;
	private float fuseTime;
	private float spinSpeed;

	private Explosion explosion = null;

	private final float maxBurstSize = 18.0f;
	private final float minBurstSize = 2.0f;

	private float unitScale;
	private TextureRegion image;
	private TextureRegion burstTexture;
	private Vector2 position;

	public Rocket(TextureRegion texture, TextureRegion burst, float x, float y,
			float scale) {
		image = texture;
		burstTexture = burst;
		unitScale = scale;
		position = new Vector2(x, y);
		reset();
	}

	private void reset() {
		halfWidth = image.getRegionWidth() / unitScale / 2.0f;
		halfHeight = image.getRegionHeight() / unitScale / 2.0f;
		elapsed = 0.0f;
		// The fuse lasts 2 to 2.5 seconds and the launch speed is 18 to 23 units per second. With
		// gravity of 10, a speed of 20 reaches its peak at 2 seconds.
		fuseTime = (float) (2.0 + Math.random() * 0.5);
		verticalSpeed = (float) (18.0 + Math.random() * 5);
		spinSpeed = (float) (Math.random() * 360 - 180);
		rotation = 0.0f;
		exploded = false;
	}

	// Returns 1 on the frame the rocket explodes, 2 once the explosion is over, else 0.
	public int render(SpriteBatch batch, float deltaTime) {
		if (!exploded) {
			update(deltaTime);
			batch.draw(image, position.x - halfWidth, position.y
					- halfHeight, halfWidth, halfHeight, 2.f * halfWidth,
					2.f * halfHeight, 1.0f, 1.0f, rotation);
			// The rocket is still drawn on the frame it explodes; the explosion first renders on
			// the next call.
			if (exploded) {
				return 1;
			}
		} else if (explosion == null || explosion.render(batch, deltaTime)) {
			// Once the explosion reports done, later calls also return 2, because Explosion.render
			// keeps returning true after its duration.
			return 2;
		}
		return 0;
	}

	private void update(float deltaTime) {
		elapsed += deltaTime;
		position.y += verticalSpeed * deltaTime - 10.0f * deltaTime
				* deltaTime / 2.0f;
		verticalSpeed -= 10.0f * deltaTime;
		rotation += spinSpeed * deltaTime;
		if (rotation >= 360.0f)
			rotation -= 360.0f;
		else if (rotation < 0.0f)
			rotation += 360.0f;
		// The exploded flag limits each rocket to one Explosion, and unitScale makes particle
		// sizes match the rocket's scale.
		if (elapsed >= fuseTime && !exploded) {
			exploded = true;
			explosion = new Explosion(burstTexture, position.x, position.y,
					unitScale);
		}
	}
}
