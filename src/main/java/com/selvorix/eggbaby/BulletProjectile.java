/*
 * Projectile fired into the level: a small circular Box2D bullet whose density, bounce and
 * detonation effect depend on its BulletType. trigger detonates stop and bomber bullets on a hit,
 * and removeBody also detonates a bomber. tickLifetime ages the bullet, detonates safe and success
 * bullets after one second, and reports expiry after five. Once detonated, update returns 1 on its
 * first tick and plays the type's sound. Later ticks advance frameIndex through the effect and
 * return 2 when it ends. drawShape reads frameIndex to pick alpha, scale and blast frame from the
 * parallel six-entry tables.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.selvorix.eggbaby.EB_Const.BulletType;

public class BulletProjectile  extends GameObject
{
	private EB_Sound sound = null;
	private BulletType bulletType;

	/**
	 * Set by detonate or tickLifetime; nothing here clears it, so the effect runs only once.
	 */
	private boolean detonated = false;
	/**
	 * Seconds since detonation, accumulated in update; its zero value marks the first tick after
	 * detonation.
	 */
	private float blastTime = 0;
	/**
	 * Index 0..5 into the alpha and scale tables and blastFrames; only update's stop and bomber
	 * branches change it.
	 */
	private int frameIndex = 0;
	/**
	 * Seconds since construction, advanced only by tickLifetime.
	 */
	private float age = 0;

	// where individual frame textures are stored
	private TextureRegion[] bulletFrames;
	private TextureRegion[] blastFrames;
	private TextureRegion stopCartoon;

	/**
	 * Stop effect, per frameIndex: alpha of the bullet body, then alpha and half-size of the stop
	 * cartoon drawn over it.
	 */
	private float[] stopBodyAlpha = {0.9f, 0.75f, 0.6f, 0.45f, 0.3f, 0.15f};
	private float[] stopCartoonAlpha = {1.0f, 0.9f, 0.8f, 0.6f, 0.3f, 0.1f};
	private float[] stopCartoonScale = {1.0f, 1.2f, 1.5f, 1.8f, 2.1f, 2.4f};

	/**
	 * Bomber effect, per frameIndex: fading bullet body, then a blast cartoon that grows to 2.4
	 * and shrinks back while fading out in its last two frames.
	 */
	private float[] blastBodyAlpha = {0.90f, 0.75f, 0.60f, 0.45f, 0.30f, 0.15f};
	private float[] blastCartoonAlpha = {1.0f, 1.0f, 1.0f, 1.0f, 0.6f, 0.3f};
	private float[] blastCartoonScale = {0.8f, 1.6f, 2.0f, 2.4f, 2.2f, 2.0f};

	private void loadFrames()
	{
		bulletFrames = new TextureRegion[7];		// 7 bullet frames
		for(int n=0; n < bulletFrames.length; n++)
		{
			// Region names are the prefix plus the index, Bullet0 through Bullet6, and the
			// constructor picks one by bullet type.
			bulletFrames[n] = layout.getGameItemsRegion("Bullet" + n);
		}

		blastFrames = new TextureRegion[6];		// 6 blast frames
		for(int i=0; i < blastFrames.length; i++)
		{
			// CtnBlast0..CtnBlast5 come from the cartoon regions and are shown one per frameIndex
			// in the bomber effect.
			blastFrames[i] = layout.getCartoonRegion("CtnBlast"+i);
		}

		stopCartoon = layout.getGameItemsRegion("StopCartoon");
	}

	public BulletProjectile(GameLevel level, GameAtlas atlas, EB_Sound sound, BulletType bulletType,
			float x, float y)
	{
		super(level, atlas, x, y);

		posX = x;
		posY = y;
		this.sound = sound;
		this.bulletType = bulletType;

		this.setImpulse(1.2f, .0f);
		this.age = .0f;
		this.setBodyName(EB_Const.BodyName.Bullet);

		this.loadFrames();

		// Enum compareTo returns the ordinal difference, so the frame index is the type's position
		// counted from btNormal; btNormal itself takes Bullet0.
		this.texture = bulletFrames[bulletType.compareTo(BulletType.btNormal)];
	}

	public BulletType getBulletType()
	{
		return this.bulletType;
	}

	public void setVelocity(float vx, float vy)
	{
		// Acts on the body that onActivate creates, so the bullet must be activated before its
		// velocity is set.
		body.setLinearVelocity(vx, vy);
	}

	@Override
	public int update(float deltaTime)
	{
		int result = 0;

		// Before detonation, update does nothing and returns 0.
		if(detonated)
		{
			// blastTime is zero only on the first update after detonation, so the sound plays and 1
			// is returned once. A zero deltaTime would repeat this.
			if(blastTime == 0) 
			{
				result = 1;

				if(sound != null)
				{
					if(bulletType == BulletType.btStop)
						sound.playSound(EB_Sound.SoundType.sndStop);
					else if(bulletType == BulletType.btBomber)
						sound.playSound(EB_Sound.SoundType.sndBlast);
					else if(bulletType == BulletType.btSafe)
						sound.playSound(EB_Sound.SoundType.sndSpecialBT);
					else if(bulletType == BulletType.btSuccess)
						sound.playSound(EB_Sound.SoundType.sndSpecialBT);
				}
			}

			blastTime += deltaTime;

			if(bulletType == BulletType.btStop)
			{
				// The stop effect lasts 1/3 s in frames of 1/18 s; e.g. 0.2 s gives frame 3, and
				// blastTime stays under 1/3 here, so the index stops at 5.
				if(blastTime >= 0.33333334f)
				{
					result = 2;
				}
				else
				{
					frameIndex = (int)(blastTime / 0.055555556f);
				}
			}
			else if(bulletType == BulletType.btBomber)
			{
				// 1/36 = 0.0277778f
				if(blastTime >= 0.16666667f)
				{
					result = 2;
				}
				else
				{
					// Six frames of 1/36 s over 1/6 s; blastTime stays below 1/6 here, so the index
					// peaks at 5.
					frameIndex = (int)(blastTime / 0.027777778f);
				}
			}
			else if(bulletType == BulletType.btSafe)
			{
				// Safe and success bullets set no frames; they wait 3 s and then finish. drawShape
				// draws nothing for these types once they have detonated.
				if(blastTime >= 3.0f)
				{
					result = 2;
				}
			}
			else if(bulletType == BulletType.btSuccess)
			{
				if(blastTime >= 3.0f)
				{
					result = 2;
				}
			}
		}

		return result;	// 0: nothing, 1: just detonated, 2: finished
	}	

	/**
	 * Returns true while the bullet is under 5 s old. A safe or success bullet detonates once it
	 * is past 1 s old, and update then plays out its effect.
	 */
	public boolean tickLifetime(float deltaTime)
	{
		age += deltaTime;

		if((bulletType == BulletType.btSafe) && (age > 1.0f))
		{
			detonated = true;
		}

		if((bulletType == BulletType.btSuccess) && (age > 1.0f))
		{
			detonated = true;
		}

		if(age < 5.0f) 
			return true;		// got live time, 5秒后，子弹消失

		return false;		// dead that long
	}

	@Override
	protected void onActivate(boolean isDormant)
	{
		// create body for bullet as circle shape
		CircleShape shape = new CircleShape();
		shape.setRadius(impulseX);

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;

		// move body position to physics world
		bodyDef.position.x = posX;
		bodyDef.position.y = posY;
		// Box2D's bullet flag turns on continuous collision for this fast body, so it is less
		// likely to pass through thin obstacles between steps.
		bodyDef.bullet = true;

		Body body = world.createBody(bodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;

		// Iron is heavy at 4, normal is light at 0.5, and every other type uses 1. Only the
		// elastic bullet bounces noticeably, at 0.7.
		if(bulletType == BulletType.btIron)
		{
			fixtureDef.density = 4.0f;
		}
		else if(bulletType == BulletType.btNormal) 
		{
			fixtureDef.density = 0.5f;
		}
		else
		{
			fixtureDef.density = 1.0f;
		}

		if(bulletType == BulletType.btElastic) 
		{
			fixtureDef.restitution = 0.7f;
		}
		else
		{
			fixtureDef.restitution = 0.05f;
		}

		body.createFixture(fixtureDef);
		this.setBody(body);
		body.getFixtureList().get(0).setUserData(this);

		shape.dispose();
	}

	@Override
	protected void drawShape(SpriteBatch batch, float posX, float posY, float angle)
	{
		// Before detonation the bullet is drawn as a circle of diameter 2*impulseX, centred and
		// rotated with the body.
		if(!detonated)
		{
			// not detonated, show primitive bullet
			batch.draw(texture,
					posX-impulseX, posY-impulseX,
					impulseX, impulseX,
					impulseX*2, impulseX*2,
					1, 1, angle);
		}
		else
		{
			if(bulletType == BulletType.btStop)
			{
				// setColor tints every later draw in the batch, which is why each branch resets
				// the colour to opaque white when it finishes.
				batch.setColor(1.0f, 1.0f, 1.0f, stopBodyAlpha[frameIndex]);

				batch.draw(texture,
						posX-impulseX, posY-impulseX,
						impulseX, impulseX,
						impulseX*2, impulseX*2,
						1, 1, angle);

				batch.setColor(1.0f, 1.0f, 1.0f, stopCartoonAlpha[frameIndex]);

				// size is the cartoon's half-extent. It is drawn with angle 0, so it stays upright
				// while the bullet sprite keeps its rotation.
				float size = stopCartoonScale[frameIndex];
				batch.draw(stopCartoon,
						posX-size, posY-size,
						size, size,
						size*2, size*2,
						1, 1, 0);

				// restore render color
				batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}
			else if(bulletType == BulletType.btBomber)
			{
				batch.setColor(1.0f, 1.0f, 1.0f, blastBodyAlpha[frameIndex]);

				batch.draw(texture,
						posX - impulseX, posY - impulseX,
						impulseX, impulseX,
						impulseX*2, impulseX*2,
						1, 1, angle);

				batch.setColor(1.0f, 1.0f, 1.0f, blastCartoonAlpha[frameIndex]);

				float size = blastCartoonScale[frameIndex];
				// Each frameIndex shows its own blast image, so the explosion animates over the
				// six frames.
				batch.draw(blastFrames[frameIndex],
						posX - size, posY - size,
						size, size,
						size*2, size*2,
						1, 1, 0);

				// restore render color
				batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}
		}
	}

	/**
	 * Only stop and bomber bullets react, and they return true. Stop marks the hit object, if any,
	 * for destruction. Bomber hands itself to level.onBulletHit. Every other type returns false
	 * and does not detonate here.
	 */
	public boolean trigger(GameObject hitObject, GameLevel level)
	{
		boolean triggered = false;

		if(bulletType == BulletType.btStop)		// 触发后爆炸
		{
			if(hitObject != null)
				hitObject.markDestroy();

			detonate();
			triggered = true;
		}
		else if(bulletType == BulletType.btBomber)
		{
			detonate();
			level.onBulletHit(this);

			triggered = true;
		}

		return triggered;
	}

	@Override
	protected void removeBody()
	{
		// bomber 炸弹，没碰到触发器的情况下，自动引爆
		if(bulletType == BulletType.btBomber)
		{
			detonate();
		}
	}

	private void detonate()
	{
		detonated = true;
	}
}
