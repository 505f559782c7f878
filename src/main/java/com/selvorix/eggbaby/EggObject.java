/*
 * Egg sitting in the level as a dynamic circle that can be launched toward a spot. launch stores
 * the target. On the next launched tick, update records the current position as the origin. It
 * then moves posX,posY in a straight line to the target over steps × stepDuration seconds, 20/36 ≈
 * 0.56 s. update reports 1 if launched with no target, 2 on the tick the move starts and 3 once
 * the move is over; otherwise it passes on GameObject's result.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class EggObject extends GameObject
{	
	private Vector2 launchOrigin;
	/**
	 * The sprite radius exceeds the 0.7 physics radius by this padding, e.g. a drawn radius of
	 * 1.0.
	 */
	private float radiusPadding = 0.3f;

	private boolean launched = false;
	private Vector2 target = null;
	private boolean originRecorded = false;

	private float progress = .0f;
	/**
	 * stepDuration and steps together set the move time: 20 steps of 1/36 s.
	 */
	private float stepDuration = 0.027777778f;	// 1/36
	private int steps = 20;
	private float elapsed = 0;

	public EggObject(GameLevel level, GameAtlas layout, float x, float y)
	{
		super(level, layout, x, y);

		this.setBodyName(EB_Const.BodyName.DynamicEgg);

		this.texture = this.layout.getGameItemsRegion("DMEgg");
		this.setDormant(false);
		this.setImpulse(0.7f, .0f);
	}

	@Override
	protected void drawShape(SpriteBatch batch, float posX, float posY, float angle)
	{
		float radius = impulseX + radiusPadding;
		batch.draw(texture, 
				posX - radius, posY - radius, 
				radius, radius, 
				radius*2, radius*2, 
				1, 1, angle);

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

		bodyDef.position.x = posX;
		bodyDef.position.y = posY;
		bodyDef.angle = angle / MathUtils.radiansToDegrees;

		Body body = world.createBody(bodyDef);

		FixtureDef fixtureDef = new FixtureDef();

		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.restitution = 0.01f;
		body.createFixture(fixtureDef);

		this.setBody(body);
		body.getFixtureList().get(0).setUserData(this);

		shape.dispose();
	}

	@Override
	public int update(float deltaTime)
	{
		int result = super.update(deltaTime);

		if(this.launched)
		{
			if(target == null)
			{
				result = 1;
			}
			else
			{
				if(!originRecorded)
				{
					this.launchOrigin = new Vector2(posX, posY);
					originRecorded = true;

					// animation started
					result = 2;
				}

				elapsed += deltaTime;
				// progress counts elapsed steps as a fraction; e.g. 0.25 s gives 9.0.
				progress = elapsed / stepDuration;

				// move from the recorded origin towards the target
				if(progress <= steps)
				{
					// The factor (steps-progress)/steps falls from 1 at the origin to 0 at the
					// target; at progress 10 the egg is halfway. Only posX,posY change here, not
					// the body.
					this.posX = target.x + ((steps-progress) / steps) * (launchOrigin.x - target.x);
					this.posY = target.y + ((steps-progress) / steps) * (launchOrigin.y - target.y);
				}
				else 
				{
					// Past the end the position stays at its last interpolated value, and every
					// later tick returns 3.
					result = 3;
				}
			}
		}

		return result;
	}

	public void launch(Vector2 spot)
	{
		target = spot;
		launched = true;
	}
}
