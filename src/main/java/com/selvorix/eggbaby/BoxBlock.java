/*
 * Crate object for the level, either a plain box or an iron box chosen by the variant. The
 * constructor picks the texture and body name. onActivate later reads the same variant to build
 * one square Box2D fixture, with density and bounce set by that variant. drawShape renders the
 * texture as a square centred on the body. Any variant other than 1 is treated as the plain box.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class BoxBlock extends GameObject
{
	/**
	 * 0 for the plain box, 1 for iron; fixed in the constructor and read again in onActivate, so
	 * look and physics stay paired.
	 */
	private int variant;

	public BoxBlock(GameLevel level, GameAtlas layout, float x, float y, int variant)
	{
		super(level, layout, x, y);

		this.setDormant(false);
		this.setImpulse(1.65f, .0f);

		if(variant == 1) 
		{
			// iron box
			this.variant = 1;
			this.texture = this.layout.getGameItemsRegion("DMIronBox");
			this.setBodyName(EB_Const.BodyName.IronBox);
		}
		else
		{
			// normal box
			this.variant = 0;
			this.texture = this.layout.getGameItemsRegion("DMBox");
			this.setBodyName(EB_Const.BodyName.DynamicBox);
		}
	}

	@Override
	protected void drawShape(SpriteBatch batch, float posX, float posY, float angle)
	{
		// impulseX acts as the half-width: the sprite is 2*impulseX square, shifted by impulseX so
		// posX,posY is its centre and the rotation pivot, matching the setAsBox half-extents
		// below.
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
	protected void onActivate(boolean isDormant)
	{
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half-extents, so with impulseX 1.65 the box is 3.3 units on a side.
		shape.setAsBox(impulseX, impulseX);

		BodyDef bodyDef = new BodyDef();
		// A dormant box becomes a static body that collisions cannot move.
		if(isDormant)
			bodyDef.type = BodyType.StaticBody;
		else
			bodyDef.type = BodyType.DynamicBody;

		// move body position to physics world
		bodyDef.position.x = this.posX;
		bodyDef.position.y = this.posY;
		// The object keeps its angle in degrees, while Box2D wants radians; e.g. 90 / 57.2958
		// gives about 1.5708.
		bodyDef.angle = angle / MathUtils.radiansToDegrees;

		Body body = world.createBody(bodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;

		if(variant == 0)
		{
			fixtureDef.density = 1.0f;
			fixtureDef.restitution = 0.2f;
		}
		else
		{
			// Iron is four times as dense as the plain box and barely bounces.
			fixtureDef.density = 4.0f;
			fixtureDef.restitution = .01f;
		}

		body.createFixture(fixtureDef);
		this.setBody(body);
		// The fixture only exists after createFixture; tagging it lets contact handling map the
		// fixture back to this object.
		body.getFixtureList().get(0).setUserData(this);

		// Box2D copies the shape into the fixture, so the local shape can be released here.
		shape.dispose();
	}
}
