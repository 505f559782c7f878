/*
 * Draws a fireworks burst: particles launched from one point, either spread around a circle or
 * given fixed per-particle velocities from one of five shape tables. They then fly under gravity.
 * The constructor creates the particles once, and render only moves and draws them. render
 * advances a shared clock, fades the whole burst over its last half second by scaling the batch
 * alpha, and reports completion after two seconds.
 */
package com.selvorix.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Explosion {

	/**
	 * Used only by the radial pattern; shaped patterns get one particle per vector in their table.
	 */
	private final int particleCount = 20;
	private final float duration = 2f;
	/**
	 * Each vector is a starting velocity in units per second, not an offset, because Particle adds
	 * velocity times deltaTime on every update.
	 */
	private final Vector2[] sparkShape = { new Vector2(0.f, 10.65f),
			new Vector2(0.0f, -0.2f), new Vector2(2.95f, 10.9f),
			new Vector2(6.2f, 11.45f), new Vector2(5.7f, 8.95f),
			new Vector2(-2.95f, 10.9f), new Vector2(-6.2f, 11.45f),
			new Vector2(-5.7f, 8.95f), new Vector2(5.5f, 7.0f),
			new Vector2(5.45f, 5.15f), new Vector2(5.6f, 2.8f),
			new Vector2(-5.5f, 7.0f), new Vector2(-5.45f, 5.15f),
			new Vector2(-5.6f, 2.8f), new Vector2(5.85f, 0.9f),
			new Vector2(6.25f, -1.0f), new Vector2(3.05f, -0.4f),
			new Vector2(-5.85f, 0.9f), new Vector2(-6.25f, -1.0f),
			new Vector2(-3.05f, -0.4f) };
	private final Vector2[] ringShape = { new Vector2(0.f, 9.50f),
			new Vector2(0.0f, -2.05f), new Vector2(1.25f, 11.30f),
			new Vector2(2.8f, 11.9f), new Vector2(4.6f, 11.2f),
			new Vector2(5.55f, 9.8f), new Vector2(5.95f, 7.55f),
			new Vector2(5.3f, 5.1f), new Vector2(4.1f, 2.75f),
			new Vector2(2.75f, 0.95f), new Vector2(1.35f, -0.55f),
			new Vector2(-1.25f, 11.30f), new Vector2(-2.8f, 11.9f),
			new Vector2(-4.6f, 11.2f), new Vector2(-5.55f, 9.8f),
			new Vector2(-5.95f, 7.55f), new Vector2(-5.3f, 5.1f),
			new Vector2(-4.1f, 2.75f), new Vector2(-2.75f, 0.95f),
			new Vector2(-1.35f, -0.55f) };
	private final Vector2[] starShape = { new Vector2(0.f, 12.40f),
			new Vector2(0.0f, -2.4f), new Vector2(2.20f, 12.00f),
			new Vector2(3.95f, 11.2f), new Vector2(5.7f, 9.7f),
			new Vector2(6.85f, 7.7f), new Vector2(2.35f, 5.2f),
			new Vector2(6.8f, 2.55f), new Vector2(5.65f, 0.5f),
			new Vector2(4.2f, -0.8f), new Vector2(2.3f, -.95f),
			new Vector2(-2.2f, 12.0f), new Vector2(-3.95f, 11.2f),
			new Vector2(-5.7f, 9.7f), new Vector2(-6.85f, 7.7f),
			new Vector2(-2.35f, 5.2f), new Vector2(-6.8f, 2.55f),
			new Vector2(-5.65f, 0.5f), new Vector2(-4.2f, -0.8f),
			new Vector2(-2.3f, -.95f) };
	private final Vector2[] diamondShape = { new Vector2(0.f, 11.8f),
			new Vector2(0.0f, .25f), new Vector2(1.20f, 9.65f),
			new Vector2(2.25f, 7.45f), new Vector2(4.55f, 7.0f),
			new Vector2(7.15f, 6.55f), new Vector2(5.4f, 4.8f),
			new Vector2(3.65f, 2.95f), new Vector2(4.0f, 0.7f),
			new Vector2(4.35f, -1.9f), new Vector2(2.05f, -0.8f),
			new Vector2(-1.20f, 9.65f), new Vector2(-2.25f, 7.45f),
			new Vector2(-4.55f, 7.0f), new Vector2(-7.15f, 6.55f),
			new Vector2(-5.4f, 4.8f), new Vector2(-3.65f, 2.95f),
			new Vector2(-4.0f, 0.7f), new Vector2(-4.35f, -1.9f),
			new Vector2(-2.05f, -0.8f) };
	private final Vector2[] crossShape = { new Vector2(0.f, 12.05f),
			new Vector2(0.0f, 11.0f), new Vector2(0.0f, 5.8f),
			new Vector2(0.0f, 4.25f), new Vector2(0.0f, 0.15f),
			new Vector2(0.0f, -1.95f), new Vector2(2.15f, 9.35f),
			new Vector2(4.25f, 7.0f), new Vector2(5.85f, 5.0f),
			new Vector2(6.8f, 5.0f), new Vector2(4.3f, 2.6f),
			new Vector2(0.6f, 5.0f), new Vector2(1.95f, 0.4f),
			new Vector2(-2.15f, 9.35f), new Vector2(-4.25f, 7.0f),
			new Vector2(-5.85f, 5.0f), new Vector2(-6.8f, 5.0f),
			new Vector2(-4.3f, 2.6f), new Vector2(-0.6f, 5.0f),
			new Vector2(-1.95f, 0.4f) };

	/**
	 * Seconds since construction, compared against duration for both the fade and the end.
	 */
	private float elapsed;
	private TextureRegion texture;
	private float scale;
	private Particle[] particles;

	public Explosion(TextureRegion texture, float x, float y, float scale) {
		this.texture = texture;
		this.scale = scale;
		elapsed = 0.0f;

		// pattern is 0 to 5, so each of the six patterns has a one-in-six chance.
		int pattern = (int) (Math.random() * 6.0);
		if (pattern == 0)
			spawnRadial(x, y);
		else if (pattern == 1)
			spawnShaped(x, y, sparkShape);
		else if (pattern == 2)
			spawnShaped(x, y, starShape);
		else if (pattern == 3)
			spawnShaped(x, y, diamondShape);
		else if (pattern == 4)
			spawnShaped(x, y, crossShape);
		else
			spawnShaped(x, y, ringShape);
	}

	private void spawnRadial(float x, float y) {
		particles = new Particle[particleCount];
		Vector2 pos = new Vector2();

		for (int i = 0; i < particleCount; i++) {
			// Places particles 360/20 = 18 degrees apart, with up to 5 degrees of jitter either
			// way, so particle 3 is aimed between 49 and 59 degrees.
			float angle = (float) (i * (360.0f / particleCount) + Math.random()
					* 10.0 - 5.0);
			// pos is reused on each pass. launchAtAngle copies it into the particle's own vector,
			// so later changes do not move earlier particles.
			pos.x = x;
			pos.y = y;
			particles[i] = new Particle(texture, scale);
			particles[i].launchAtAngle(pos, angle);
		}
	}

	private void spawnShaped(float x, float y, Vector2[] shape) {
		int count = shape.length;
		particles = new Particle[count];
		Vector2 pos = new Vector2(x, y);

		for (int i = 0; i < count; i++) {
			particles[i] = new Particle(texture, scale);
			// launchWithVelocity copies both vectors, so particle motion never changes the shared
			// shape tables.
			particles[i].launchWithVelocity(pos, shape[i]);
		}
	}

	// Returns true once the explosion has run its full duration.
	public boolean render(SpriteBatch batch, float deltaTime) {
		elapsed += deltaTime;

		Color oldColor = batch.getColor();
		// Copies the tint so only its alpha is changed; the original tint is put back after
		// drawing.
		Color newColor = new Color(oldColor);
		float fadeTime = 0.5f;
		// Fading starts at 1.5 seconds. At elapsed 1.75, alpha is (2 - 1.75) / 0.5 = 0.5 times the
		// batch's alpha.
		float fadeStart = duration - fadeTime;
		if (elapsed >= fadeStart) {
			float alpha = (duration - elapsed) / fadeTime;
			// A frame that passes the end would give a negative alpha, so it is clamped to 0.
			if (alpha < 0)
				alpha = 0;
			newColor.a = alpha * oldColor.a;
			batch.setColor(newColor);
		}

		int numParticles = particles.length;
		for (int i = 0; i < numParticles; i++) {
			particles[i].update(batch, deltaTime);
		}
		batch.setColor(oldColor);

		// Particles are still drawn on the finishing frame; the caller decides whether to keep
		// calling after true.
		if (elapsed >= duration)
			return true;
		return false;
	}
}
