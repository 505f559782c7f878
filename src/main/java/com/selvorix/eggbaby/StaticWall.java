/*
 * A fixed rectangular wall of half-size impulseX by impulseY, 3 by 0.5 as constructed, drawn with
 * the region from getSeasonWallRegion and backed by a Box2D box fixture built in onActivate.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.selvorix.eggbaby.EB_Const.BodyName;

public class StaticWall extends GameObject {
	
	public StaticWall (GameLevel world, GameAtlas assets, float posX, float posY) {
		super(world, assets, posX, posY);
		
		setBodyName(BodyName.StaticWall);
		setDormant(true);
		setImpulse(3.0f, 0.5f);
		texture = null;
	}
	
	@Override
	protected void drawShape(SpriteBatch spriteBatch, float posX, float posY, float angle) {
		// The region is fetched on the first draw, sized from the current half-extents, and then
		// kept, so later changes to impulseX or impulseY do not change the image.
		if (texture == null)
			texture = layout.getSeasonWallRegion(impulseX, impulseY);
	
		spriteBatch.draw(texture, posX - impulseX, posY - impulseY, impulseX, impulseY, 2 * impulseX, 2 * impulseY, 1, 1, angle);
	}
	
	@Override
	protected void onActivate(boolean isDormant) {
		
		PolygonShape polyShape = new PolygonShape();
		// setAsBox takes half-width and half-height, so with the default values the body is 6 by 1
		// units, matching the 2 * impulse size drawn.
		polyShape.setAsBox(impulseX, impulseY);

	    BodyDef bd = new BodyDef();
	    bd.type = BodyType.StaticBody;
	    bd.position.x = posX;
	    bd.position.y = posY;
	    // degrees to radians
	    bd.angle = angle / MathUtils.radiansToDegrees;

	    Body b = world.createBody(bd);
	    b.createFixture(polyShape, 0.0f);
	    setBody(b);
	    polyShape.dispose();
	}
}
