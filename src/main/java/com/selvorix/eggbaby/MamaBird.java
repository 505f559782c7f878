/*
 * Mother bird that catches a thrown baby: a circular Box2D body with a pink or yellow look, fading
 * behaviour taken from FadingBody. launch records the angle and distance from the body to a start
 * point and sets state 1. advance then, on each call, slides the baby sprite toward the mother at
 * 20 units/s until it is 3.1 away. Next it grows the mother and her fixture over ten 0.05 s steps
 * while the baby fades, and plays ten hug frames. It then switches to the hug texture, adding the
 * score and playing the hug sound. update plays a cry sound when fading starts or the body drops
 * below y 2.5, and steps the cry frames after startCry.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class MamaBird extends FadingBody
{
	private TextureRegion motherTexture;
	private TextureRegion hugTexture;
	private TextureRegion babyTexture;

	private TextureRegion[] hugFrames;
	/**
	 * Physics radius at the start of the hug; it matches the initial impulseX of 1.6.
	 */
	private final float minRadius = 1.6f;
	/**
	 * Extra drawn radius beyond the physics radius; it scales up with impulseX during the grow
	 * phase.
	 */
	private float baseRadius = 0.3f;
	private float hugRadius = 0.35f;
	private final float cryRadius = 1.5f;
	private float drawRadius;

	/**
	 * impulseX reached at the end of the grow phase and held during the hug frames.
	 */
	private final float hugScale = 2.0f;
	private final int hugFrameCount = 10;

	private TextureRegion[] cryFrames;
	private int cryFrameCount = 3;
	private final float cryInterval = 0.1f;	// 哭泣动画，每帧100ms
	private int cryFrame;

	/**
	 * In degrees, pointing from the mother's body toward the baby's start point.
	 */
	private float launchAngle;		// 发射角度
	private float babyAngle;
	/**
	 * Current distance from mother to baby sprite, shrunk by advance.
	 */
	private float launchDistance;	// initial throw magnitude

	private float elapsedTime;	// zoom animation time
	private float stepInterval = 0.05f;
	private int state;	// 0 == egg itself, 1 == animation of egg throwing, default=0

	/**
	 * Last grow step applied, so the fixture is rebuilt once per step and not on every tick.
	 */
	private int lastStep;
	private float cryTime;		// time spent for crying
	/**
	 * Baby sprite offset from the mother, and its opacity.
	 */
	private float offsetX, offsetY, babyAlpha;
	private boolean crying;

	private EB_Sound sound;

	public MamaBird(GameLevel level, GameAtlas layout, EB_Sound sound, float x, float y, boolean pink)
	{
		super(level, layout, x, y);

		this.sound = sound;

		String hugFramePrefix;
		String motherCryFramePrefix;

		if(pink)
		{
			this.setBodyName(EB_Const.BodyName.PinkMama);
			hugFramePrefix = "CtnPinkHug";
			motherCryFramePrefix = "CtnPinkMotherCry";

			this.motherTexture = this.layout.getGameItemsRegion("PinkMother");
			this.hugTexture = this.layout.getGameItemsRegion("PinkHug");
			this.babyTexture = this.layout.getGameItemsRegion("PinkBaby");
		}
		else
		{
			this.setBodyName(EB_Const.BodyName.YellowMama);
			hugFramePrefix = "CtnYellowHug";
			motherCryFramePrefix = "CtnYellowMotherCry";

			this.motherTexture = this.layout.getGameItemsRegion("YellowMother");
			this.hugTexture = this.layout.getGameItemsRegion("YellowHug");
			this.babyTexture = this.layout.getGameItemsRegion("YellowBaby");
		}

		this.hugFrames = new TextureRegion[hugFrameCount];
		for(int i=0; i<hugFrameCount; i++)
		{
			this.hugFrames[i] = this.layout.getCartoonRegion(hugFramePrefix + i);
		}

		this.cryFrames = new TextureRegion[cryFrameCount];
		for(int i=0; i<cryFrameCount; i++)
		{
			this.cryFrames[i] = this.layout.getCartoonRegion(motherCryFramePrefix + i);
		}

		// setup frames, 
		this.texture = motherTexture;   // default is without egg

		this.setDormant(false);
		this.setImpulse(1.6f, .0f);

		this.state = 0;
		this.lastStep = 0;
		this.drawRadius = baseRadius;
		this.crying = false;
	}

	@Override
	protected void drawShape(SpriteBatch batch, float posX, float posY, float angle)
	{
		// update alpha-blending color due to lifetime reaching
		Color color = new Color();
		// The batch colour is copied before tinting so it can be restored after the mother is
		// drawn.
		Color savedColor = batch.getColor();

		color.set(savedColor);
		applyFadeTint(color);
		batch.setColor(color);

		// mama egg is thrown?
		if(state == 1)
		{
			// The baby is drawn as a 3-unit square at its offset, with its own alpha in place of
			// the fade tint.
			batch.setColor(1.0f, 1.0f, 1.0f, babyAlpha);
			batch.draw(babyTexture, 
					posX + offsetX - 1.5f, posY + offsetY - 1.5f,
					1.5f, 1.5f,
					3.0f, 3.0f,
					1, 1, babyAngle);

			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}

		// The drawn radius is the physics radius plus the padding, e.g. 1.6 + 0.3 = 1.9 before the
		// hug.
		float radius = impulseX + drawRadius;
		batch.draw(texture, 
				posX - radius, posY - radius, 
				radius, radius, 
				2*radius, 2*radius, 
				1, 1, angle);

		// restore color
		batch.setColor(savedColor);
		drawGhost(batch);

		if(destroyPending)
		{
			drawIcon(batch, posX, posY, angle);
		}
	}

	@Override
	protected void onActivate(boolean isDormant)
	{
		CircleShape shape = new CircleShape();
		shape.setRadius(impulseX);

		BodyDef bodyDef = new BodyDef();
		if(isDormant)
			bodyDef.type = BodyType.StaticBody;
		else
			bodyDef.type = BodyType.DynamicBody;

		// move body position to physics world
		bodyDef.position.x = this.posX;
		bodyDef.position.y = this.posY;
		bodyDef.angle = angle / MathUtils.radiansToDegrees;

		Body body = world.createBody(bodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.restitution = 0.2f;

		body.createFixture(fixtureDef);
		this.setBody(body);
		body.getFixtureList().get(0).setUserData(this);

		shape.dispose();
	}

	private void rebuildFixture()
	{
		// only run when shape change detected
		Body body = getBody();
		// A fixture's shape cannot be resized, so the old circle is destroyed and a new one is
		// built from the current impulseX.
		body.destroyFixture(body.getFixtureList().get(0));		// destroy old shape

		CircleShape shape = new CircleShape();
		shape.setRadius(impulseX);

		body.createFixture(shape, 1.0f);	// recreate new by using current dim/size
		// The new fixture needs the tag again so contacts still map back to this object.
		body.getFixtureList().get(0).setUserData(this);

		shape.dispose();
	}

	public void launch(Vector2 v, float angle)
	{
		this.elapsedTime = 0;
		this.state = 1;				// go throwing mode
		this.babyAngle = angle;

		Vector2 pos = this.getBody().getPosition();
		float deltaX = v.x - pos.x;
		float deltaY = v.y - pos.y;

		// atan gives -90..90 degrees, and adding 180 when deltaX is negative covers the left half;
		// e.g. dx -3, dy 3 gives -45, then 135.
		launchAngle = (float)Math.atan((double)deltaY / deltaX) * MathUtils.radiansToDegrees;

		this.launchDistance = (float)Math.sqrt(deltaX*deltaX + deltaY*deltaY);

		if(deltaX < 0)
		{
			launchAngle += 180;
		}
	}

	public void advance(float deltaTime, GameLevel level)
	{
		// The baby flies in while it is more than 3.2 away, e.g. 10 units takes about 0.34 s.
		// Clamping to 3.1 makes the next call enter the grow phase.
		if(launchDistance > 0.1f + 3.1f)	// baby still flying towards the mother
		{
			launchDistance -= 20.0f * deltaTime;

			if(launchDistance < 3.1f)
			{
				launchDistance = 3.1f;
			}

			babyAlpha = 1.0f;
			offsetX = (float)(launchDistance * Math.cos(launchAngle * Math.PI / 180));
			offsetY = (float)(launchDistance * Math.sin(launchAngle * Math.PI / 180));
		}
		else
		{
			// animation for mother with baby 
			this.elapsedTime +=  deltaTime;
			// e.g. 0.26 s elapsed gives step 5.
			int step = (int)(elapsedTime / stepInterval);

			// grow bigger in first half
			if(step <= hugFrameCount)	// steps: 10
			{
				if(step != lastStep) 
				{
					// grow bigger at given step, minRadius -> hugScale
					impulseX = (hugScale - minRadius) * step / hugFrameCount + minRadius;
					drawRadius = baseRadius * impulseX/minRadius;

					rebuildFixture();
					lastStep = step;

					// keep moving the egg at this stage
					babyAlpha = (float)(hugFrameCount-step) / hugFrameCount;
					// The baby moves from 3.1 units away to the mother's centre while its alpha
					// falls from 1 to 0.
					float distance = 3.1f * (hugFrameCount-step) / hugFrameCount;
					
					offsetX = (float) (distance * Math.cos(launchAngle * Math.PI / 180));
					offsetY = (float) (distance * Math.sin(launchAngle * Math.PI / 180));
				}
			}
			else if(step <= hugFrameCount + hugFrameCount) // (step <= 20)
			{
				state = 0;			// egg gone

				// switch to baby hug image
				this.impulseX = hugScale;
				drawRadius = hugRadius;
				// Steps 11..20 map to hugFrames 0..9.
				texture = hugFrames[step - hugFrameCount - 1];

				if(step == 11)
				{
					// stop body movement
					getBody().setLinearVelocity(0, 0);
					getBody().setAngularVelocity(0);
				}
			}
			else	// finishing hug
			{
				// From step 21 on, every call ends up in this branch.
				texture = hugTexture;	// baby hug animation finished

				// final step, update game score
				if(this.bodyName == EB_Const.BodyName.PinkMama)
				{
					level.addScore(true);	// pink mama hugged
					sound.playSound(EB_Sound.SoundType.sndPMotherHug);
				}
				else
				{
					level.addScore(false);	// yellow mama hugged
					sound.playSound(EB_Sound.SoundType.sndYMotherHug);					
				}
			}
		}
	}

	@Override
	public int update(float deltaTime)
	{
		int result = super.update(deltaTime);

		// start fade-out
		if(result == 2)
		{
			if(this.isFading())
			{
				if(this.bodyName == EB_Const.BodyName.PinkMama)
				{
					sound.playSound(EB_Sound.SoundType.sndPMotherCry);
				}
				else 
				{
					sound.playSound(EB_Sound.SoundType.sndYMotherCry);
				}

				this.wasFading = true;
			}
		}

		if(this.crying)
		{
			this.cryTime += deltaTime;
			// 0.1 s per frame, capped at frame 2: frames 0, 1 and 2 play over 0.2 s, then the last
			// one holds. The texture is swapped only when the frame changes.
			int step = (int)(this.cryTime / cryInterval);	// 3帧哭腔

			if(step > 2) 
				step = 2;

			if(this.cryFrame != step) 
			{
				this.cryFrame = step;
				this.texture = this.cryFrames[this.cryFrame];
			}
		}

		if(this.getBody() != null)
		{
			// Dropping below y 2.5 makes the mother cry once, guarded by wasFading. If the sounds
			// are not loaded yet, wasFading stays false and the check repeats on the next tick.
			if(this.getBody().getPosition().y < 2.5f && !wasFading)
			{
				if(this.sound != null && this.sound.allSoundsLoaded())
				{
					if(this.bodyName == EB_Const.BodyName.PinkMama)
					{
						sound.playSound(EB_Sound.SoundType.sndPMotherCry);
					}
					else
					{
						sound.playSound(EB_Sound.SoundType.sndYMotherCry);
					}

					this.wasFading = true;
				}
			}
		}

		return result;
	}

	/**
	 * Restarts the cry animation at frame 0; update advances it from cryTime.
	 */
	public void startCry()
	{
		crying = true;

		cryTime = 0;
		this.texture = this.cryFrames[0];
		this.cryFrame = 0;
	}
}
