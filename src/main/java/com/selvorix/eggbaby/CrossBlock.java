/*
 * Cross obstacle built from two thin bars fused on one Box2D body, the second bar rotated a
 * quarter turn. The plain and iron variants differ in texture, body name, density and bounce. When
 * the cross is not dormant, onActivate also creates a tiny static anchor at the same spot and pins
 * the cross to it with a revolute joint. The cross can then spin about its centre but cannot fall
 * or drift. drawShape renders the texture as a square of side 2*impulseX around the body.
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
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class CrossBlock extends GameObject
{
	/**
	 * 0 for the plain cross, 1 for iron; chosen in the constructor and read again in onActivate.
	 */
	private int variant;

	public CrossBlock(GameLevel level, GameAtlas layout, float x, float y, int variant)
	{
		super(level, layout, x, y);

		this.setDormant(false);
		this.setImpulse(3.0f, 0.3f);

		if(variant == 1) 
		{
			// iron cross
			this.variant = 1;
			this.texture = this.layout.getGameItemsRegion("DMIronCross");
			this.setBodyName(EB_Const.BodyName.IronCross);
		}
		else
		{
			this.variant = 0;
			this.texture = this.layout.getGameItemsRegion("DMCross");
			this.setBodyName(EB_Const.BodyName.DynamicCross);
		}
	}

	@Override
	protected void drawShape(SpriteBatch batch, float posX, float posY, float angle)
	{
		// The bar half-thickness is one tenth of the half-length: with impulseX 3.0 it is 0.3, so
		// each bar is 6 by 0.6.
		impulseY = impulseX / 10.0f;

		batch.draw(texture,
				posX - impulseX, posY - impulseX,
				impulseX, impulseX,
				2.0f * impulseX, 2.0f * impulseX,
				1, 1, angle
				);

		if(destroyPending)
		{
			drawIcon(batch, posX, posY, angle);
		}
	}

	@Override
	protected void onActivate(boolean isDormant)	// isDormant参数： 是否阻塞模式，若为true，则不可移动。
	{
		impulseY = impulseX / 10.0f;

		PolygonShape horizontalRect = new PolygonShape();
		horizontalRect.setAsBox(impulseX, impulseY);

		PolygonShape verticalRect = new PolygonShape();
		// 1.57079633 rad is 90 degrees about the body origin, so this bar crosses the first one at
		// its centre.
		verticalRect.setAsBox(impulseX, impulseY, new Vector2(0.0f, 0.0f), 1.57079633f);

		// setup body for this object
		BodyDef bodyDef = new BodyDef();
		if(isDormant)
			bodyDef.type = BodyType.StaticBody;
		else
			bodyDef.type = BodyType.DynamicBody;

		// move body position to physics world
		bodyDef.position.x = this.posX;
		bodyDef.position.y = this.posY;
		bodyDef.angle = angle / MathUtils.radiansToDegrees;

		// Angular damping makes a spinning cross slow down gradually instead of turning forever.
		bodyDef.angularDamping = 0.2f;

		Body body = world.createBody(bodyDef);

		FixtureDef fixtureDef = new FixtureDef();

		// Both bars share the variant's settings: the plain cross has density 2 with slight
		// bounce, and iron has density 6 with almost none.
		if(variant == 0) 
		{
			fixtureDef.shape = horizontalRect;
			fixtureDef.density = 2.0f;
			fixtureDef.restitution = 0.2f;
			body.createFixture(fixtureDef);

			fixtureDef.shape = verticalRect;
			fixtureDef.density = 2.0f;
			fixtureDef.restitution = 0.2f;
			body.createFixture(fixtureDef);
		}
		else
		{
			fixtureDef.shape = horizontalRect;
			fixtureDef.density = 6.0f;
			fixtureDef.restitution = 0.01f;
			body.createFixture(fixtureDef);

			// iron body
			fixtureDef.shape = verticalRect;
			fixtureDef.density = 6.0f;
			fixtureDef.restitution = 0.01f;
			body.createFixture(fixtureDef);
		}

		this.setBody(body);

		// Each bar is a separate fixture, and both are tagged so a hit on either one maps back to
		// this object.
		body.getFixtureList().get(0).setUserData(this);
		body.getFixtureList().get(1).setUserData(this);

		// The fixtures hold their own copies of the shapes, so these local shapes can be released.
		horizontalRect.dispose();		// countermeasure for mem leak
		verticalRect.dispose();

		// 添加基准点，如果这个十字架是独立的，则为其添加一个锚点。
		if(!isDormant)
		{
			CircleShape shape = new CircleShape();
			// The anchor is a 0.1-radius static circle, whose density does not matter.
			shape.setRadius(0.1f);

			bodyDef = new BodyDef();
			bodyDef.type = BodyType.StaticBody;

			bodyDef.position.x = posX;
			bodyDef.position.y = posY;

			Body base = world.createBody(bodyDef);
			base.createFixture(shape, 0.0f);

			shape.dispose();

			RevoluteJointDef jointDef = new RevoluteJointDef();
			// Using the cross's world centre as the shared anchor makes the cross turn about its
			// own middle.
			jointDef.initialize(base, body, body.getWorldCenter());
			world.createJoint(jointDef);
		}
	}
}
