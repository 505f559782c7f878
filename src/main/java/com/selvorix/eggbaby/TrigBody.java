package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.selvorix.eggbaby.EB_Const.BodyName;

/**
 * A right triangle whose mirrored side follows the parity of hitCount.
 */
public class TrigBody extends GameObject {

	private int variant; // Metal or wood
	
	public TrigBody(GameLevel gameLevel, GameAtlas gameAtlas, float x, float y, int variant)
	{
		super(gameLevel, gameAtlas, x, y);
		// Set the initial body state
		setDormant(false);
		// Set the initial impulse
		setImpulse(3.0f, 0.6f);
		
		if (variant == 1)
		{
			this.variant = 1;
			texture = layout.getGameItemsRegion("DMIronTrig");
			setBodyName(BodyName.IronTrig);
		} else {
			this.variant = 0;
			texture = layout.getGameItemsRegion("DMTrig");		
			setBodyName(BodyName.DynamicTrig);
		}
	}
	
	@Override
	protected void drawShape(SpriteBatch sb, float orgX, float orgY, float angle) {
		// Half-height is a fifth of the half-width, so 3.0 gives a triangle 6 wide and 1.2 high.
		impulseY = impulseX / 5.0f;
		int axis = hitCount % 2;
		// Odd hitCount flips the sprite horizontally to match the mirrored polygon built in
		// onActivate.
		if (axis == 1) axis = -1; else axis = 1;
		sb.draw(texture, orgX - impulseX, orgY - impulseY, impulseX, impulseY, impulseX * 2.0f, impulseY * 2.0f, axis, 1, angle);
		if (destroyPending) drawIcon(sb, orgX, orgY, angle);
	}

	@Override
	protected void onActivate(boolean isConstruction) {
		impulseY = impulseX / 5.0f;
		PolygonShape triangleShape = new PolygonShape();
		int mirrored = hitCount % 2;
		// Even puts the right angle at the bottom-right corner (impulseX, -impulseY), odd at the
		// bottom-left (-impulseX, -impulseY). Both vertex lists run counter-clockwise.
		if (mirrored == 0)
		{
			triangleShape.set(new Vector2[] {new Vector2(-impulseX, -impulseY),
										 new Vector2(impulseX, -impulseY),
										 new Vector2(impulseX, impulseY)});
		} else {
			triangleShape.set(new Vector2[] {new Vector2(-impulseX, impulseY),
										 new Vector2(-impulseX, -impulseY),
										 new Vector2(impulseX, -impulseY)});			
		}
		
		BodyDef bodyDef = new BodyDef();
		// Construction mode makes it static so it stays where placed.
		if (isConstruction) bodyDef.type = BodyType.StaticBody;
		else bodyDef.type = BodyType.DynamicBody;
		bodyDef.position.x = posX;
		bodyDef.position.y = posY;
		bodyDef.angle = angle / MathUtils.radiansToDegrees; 
		Body dynamicBody = world.createBody( bodyDef );
		// Define the fixture for our dynamic body.
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = triangleShape;
		// Iron is four times as dense as wood and barely bounces.
		if (variant == 0)
		{
			// Add the wood weight
			fixtureDef.density = 1;  // far far less than the steel
			fixtureDef.restitution = 0.2f;
		} else {
			// Add the steel weight
			fixtureDef.density = 4;
			fixtureDef.restitution = 0.01f;			
		}
		// Create our fixture and attach it to the body
		dynamicBody.createFixture(fixtureDef);
		// keep the box2d body
		setBody(dynamicBody);
		// Set the user data
		dynamicBody.getFixtureList().get(0).setUserData(this);
		
		// Clean up after ourselves
		triangleShape.dispose();		
	}
}
