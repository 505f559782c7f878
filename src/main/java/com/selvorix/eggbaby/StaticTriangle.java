/*
 * A fixed right-triangle obstacle whose half-width is impulseX and whose half-height is forced to
 * impulseX / 5 before drawing and before building the body (3 / 5 = 0.6, the value passed to
 * setImpulse). The parity of hitCount picks the facing: drawing mirrors the region horizontally
 * and onActivate builds the matching vertices.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.selvorix.eggbaby.EB_Const.BodyName;

public class StaticTriangle extends GameObject {
	
	public StaticTriangle(GameLevel world, GameAtlas assets, float posX, float posY) {
		super(world, assets, posX, posY);
		setBodyName(BodyName.StaticTrig);
		setDormant(true);
		setImpulse(3.0f, 0.6f);
		texture = layout.getGameItemsRegion("StaticTrig");
	}
		
	@Override
	protected void drawShape(SpriteBatch spriteBatch, float posX, float posY, float angle) {
		// impulseX = 3, and impulseY = 0.6
		impulseY = impulseX / 5;
		
		int scale = 1;
		// An odd hitCount gives scaleX = -1, mirroring the sprite around its centre.
		if ((hitCount % 2) == 1) 
			scale = -1;

		spriteBatch.draw(texture, posX - impulseX, posY - impulseY, impulseX, impulseY, 
				 2 * impulseX, 2 * impulseY, scale, 1, angle);
	}
	
	@Override
	protected void onActivate(boolean isDormant) {
		impulseY = impulseX / 5;
		
		PolygonShape polyShape = new PolygonShape();
		// Even: right angle at the bottom-right corner. Odd: right angle at the bottom-left,
		// matching the mirrored sprite. Both vertex lists run counter-clockwise.
		if (hitCount % 2 == 0) {
			polyShape.set(new Vector2[] {new Vector2(-impulseX, -impulseY), 
										new Vector2(impulseX, -impulseY),
										new Vector2(impulseX, impulseY)});
		} else {
			polyShape.set(new Vector2[] {new Vector2(-impulseX, impulseY), 
										new Vector2(-impulseX, -impulseY),
										new Vector2(impulseX, -impulseY)});
		}
		
	    BodyDef bd = new BodyDef();
	    bd.type = BodyType.StaticBody;
	    bd.position.x = posX;
	    bd.position.y = posY;
	    // degrees to radians
	    bd.angle = angle / MathUtils.radiansToDegrees;
	    
	    Body b = world.createBody(bd);
	    b.createFixture(polyShape, 1.0f);
	    setBody(b);
	    polyShape.dispose();
	}
}
