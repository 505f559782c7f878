/*
 * A fixed circular obstacle that uses the impulseX value set in its constructor as its radius,
 * both for the drawn square and for the Box2D circle fixture built in onActivate.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.selvorix.eggbaby.EB_Const.BodyName;

public class StaticBall extends GameObject {

	public StaticBall (GameLevel world, GameAtlas assets, float posX, float posY) {
		super(world, assets, posX, posY);

		setBodyName(BodyName.StaticBall);
		setDormant(true);
		setImpulse(1.6f, 0);
		texture = layout.getGameItemsRegion("StaticBall");
	}

	@Override
	protected void drawShape(SpriteBatch spriteBatch, float posX, float posY, float angle) {
		// The region is drawn as a 2 * radius square with its origin at the centre, so rotation by
		// angle turns it around the body position.
		spriteBatch.draw(texture, posX - impulseX , posY - impulseX, impulseX, impulseX, 
				2 * impulseX, 2 * impulseX, 1, 1, angle);
	}
	
	@Override
	protected void onActivate(boolean isDormant) {
		CircleShape c = new CircleShape();
		c.setRadius(impulseX);

		BodyDef bd = new BodyDef();
		bd.type = BodyType.StaticBody;
		bd.position.x = posX;
		bd.position.y = posY;
		// degrees to radians
		bd.angle = angle / MathUtils.radiansToDegrees;
		
		Body b = world.createBody(bd);
		// Density 0 suits a static body, whose mass Box2D does not use; the shape is disposed
		// right after, as its native memory is not needed once the fixture exists.
		b.createFixture(c, 0.0f);
		setBody(b);
		c.dispose();
	}
}
