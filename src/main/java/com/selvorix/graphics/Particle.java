/*
 * Draws one sprite of a burst that flies ballistically and spins about its centre. A launch method
 * must run before update, because it creates the position and velocity vectors that update
 * integrates each frame before drawing.
 */
package com.selvorix.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Particle {

	private float halfWidth;
	private float halfHeight;
	private float rotation;
	private float spin;

	private Vector2 position;
	private Vector2 velocity;
	private TextureRegion texture;

	public Particle(TextureRegion texture, float scale) {
		this.texture = texture;

		// Dividing the pixel size by scale gives world units, so a 32-pixel region at scale 16
		// yields halfWidth 1.
		halfWidth = texture.getRegionWidth() / scale / 2.0f;
		halfHeight = texture.getRegionHeight() / scale / 2.0f;
	}

	public void launchAtAngle(Vector2 origin, float angle) {
		position = new Vector2(origin);
		rotation = (float) (Math.random() * 360);
		// Spin lies between -180 and 180 degrees per second.
		spin = (float) (Math.random() * 360 - 180);
		// Speed is in [7, 17) units per second, and the angle in degrees is converted to radians
		// for sin and cos.
		float particleVelocity = (float) (12.0 + Math.random() * 10.0 - 5.0);
		velocity = new Vector2();
		velocity.y = (float) (particleVelocity * Math.sin(angle * Math.PI
				/ 180d));
		velocity.x = (float) (particleVelocity * Math.cos(angle * Math.PI
				/ 180d));
	}

	public void launchWithVelocity(Vector2 origin, Vector2 initialVelocity) {
		position = new Vector2(origin);
		rotation = (float) (Math.random() * 360);
		spin = (float) (Math.random() * 360 - 180);
		velocity = new Vector2(initialVelocity);
	}

	public void update(SpriteBatch batch, float deltaTime) {
		position.x += velocity.x * deltaTime;
		// Uses the velocity from the start of the step plus the gravity term, with gravity of 10
		// units per second squared, and only then lowers the velocity.
		position.y += velocity.y * deltaTime - 10.0f * deltaTime
				* deltaTime / 2.0f;
		velocity.y -= 10.0f * deltaTime;
		rotation += spin * deltaTime;

		// A single wrap is enough while spin times deltaTime stays under 360, which holds for
		// frames shorter than two seconds.
		if (rotation >= 360.0f)
			rotation -= 360.0f;
		else if (rotation < 0.0f)
			rotation += 360.0f;

		draw(batch);
	}

	private void draw(SpriteBatch batch) {
		// Setting the origin at the half sizes makes the sprite rotate about its centre.
		batch.draw(texture, position.x - halfWidth, position.y
				- halfHeight, halfWidth, halfHeight, 2.f * halfWidth,
				2.f * halfHeight, 1.0F, 1.0F, rotation);
	}
}
