package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.selvorix.eggbaby.EB_Const.BodyName;

/**
 * A rotating plank. hitCount % 3 picks its mounting: 0 free, 1 pinned at an offset axle, 2 pinned
 * at its centre.
 */
public class StickBody extends GameObject {

	private int variant; // Metal or wood
	private TextureRegion axleTexture;
	
	public StickBody(GameLevel gameLevel, GameAtlas gameAtlas, float x, float y, int variant)
	{
		super(gameLevel, gameAtlas, x, y);
		// Set the initial body state
		setDormant(false);
		// Set the initial impulse
		setImpulse(3.0f, 0.3f);
		
		// Only 1 selects iron; any other value gives wood.
		if (variant == 1)
		{
			this.variant = 1;
			texture = layout.getGameItemsRegion("DMIronStick");
			setBodyName(BodyName.IronStick);
		} else {
			this.variant = 0;
			texture = layout.getGameItemsRegion("DMStick");
			setBodyName(BodyName.DynamicStick);
		}
		axleTexture = layout.getGameItemsRegion("Axle");
	}
	
	@Override
	protected void drawShape(SpriteBatch sb, float orgX, float orgY, float angle) {
		int mount = hitCount % 3;
		// impulseX is the half-length and the half-thickness is a tenth of it, so 3.0 gives a
		// plank 6 long and 0.6 thick.
		impulseY = impulseX / 10.0f;
		float axleOffsetY = 0.0f, axleOffsetX = 0.0f;
		if (mount == 1) // Axle is offset from the center
		{
			// The axle sits four fifths of the half-length from the centre along the plank; with
			// 3.0 at angle 0 that is 2.4 to the right. The cos part is added to x and the sin part
			// to y.
			axleOffsetY = (float)(impulseX / 5.0f * 4.0f * Math.sin(angle * Math.PI / 180.0f));
			axleOffsetX = (float)(impulseX / 5.0f * 4.0f * Math.cos(angle * Math.PI / 180.0f));
		}
		sb.draw(texture, orgX - impulseX, orgY - impulseY, impulseX, impulseY, impulseX * 2.0f, impulseY * 2.0f, 1, 1, angle);
		// The 0.4 axle sprite is centred on the pivot, hence the 0.2 shifts.
		if (mount == 1 || mount == 2)
		{
			// Without an offset the axle sits at the center
			sb.draw(axleTexture, orgX + axleOffsetX - 0.2f, orgY + axleOffsetY - 0.2f, 0.2f, 0.2f, 0.4f, 0.4f, 1, 1, 0);
		}
		if (destroyPending) drawIcon(sb, orgX, orgY, angle);
	}

	@Override
	protected void onActivate(boolean isConstruction) {
		int mount = hitCount % 3;
		impulseY = impulseX / 10.0f;
		
		PolygonShape plankShape = new PolygonShape();
		plankShape.setAsBox(impulseX, impulseY);
		
		BodyDef bodyDef = new BodyDef();
		// In construction mode the plank is static and gets no pivot, so it stays where it is
		// placed.
		if (isConstruction) bodyDef.type = BodyType.StaticBody;
		else bodyDef.type = BodyType.DynamicBody;
		bodyDef.position.x = posX;
		bodyDef.position.y = posY;
		// Degrees to radians.
		bodyDef.angle = angle / MathUtils.radiansToDegrees; 
		// Only pinned planks are damped, so their spin about the pin dies down.
		if (mount == 1 || mount == 2)
		bodyDef.angularDamping = 0.2f;
		Body dynamicBody = world.createBody( bodyDef );
		// Define the fixture for our dynamic body.
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = plankShape;
		if (variant == 0)
		{
			// Add the wood weight
			fixtureDef.density = 2;  // far far less than the steel
			fixtureDef.restitution = 0.2f;
		} else {
			// Add the steel weight
			fixtureDef.density = 6;
			fixtureDef.restitution = 0.01f;			
		}
		// Create our fixture and attach it to the body
		dynamicBody.createFixture(fixtureDef);
		// keep the box2d body
		setBody(dynamicBody);
		// Set the user data
		dynamicBody.getFixtureList().get(0).setUserData(this);
		
		// Clean up after ourselves
		plankShape.dispose();
		
		// Adding the body for joint contraint
		if (!isConstruction)
		{
        // Now create a static pivot body and a revolute joint to constrain
        // the dynamic body to the static body
			
			float axleOffsetY = 0.0f, axleOffsetX = 0.0f;
			if (mount == 1) // Axle is offset from the center
			{
				axleOffsetY = (float)(impulseX / 5.0f * 4.0f * Math.sin(angle * Math.PI / 180.0f));
				axleOffsetX = (float)(impulseX / 5.0f * 4.0f * Math.cos(angle * Math.PI / 180.0f));
			}	
		if (mount == 1 || mount == 2)
		{
			CircleShape circShape = new CircleShape();
			circShape.setRadius(0.1f);		
			BodyDef pinDef = new BodyDef();
			pinDef.type = BodyType.StaticBody;
			// posX and posY are moved onto the pivot, so from here on the stored position is the
			// pivot, not the plank centre.
			posX = posX + axleOffsetX;
			posY = posY + axleOffsetY;
			pinDef.position.x = posX;
			pinDef.position.y = posY;
		    Body artPinBody = world.createBody(pinDef);
		    // Zero density: the pin is static and only anchors the joint.
		    artPinBody.createFixture(circShape, 0.0f);
		    // Box2D copies the shape into the fixture, so it can be freed at once.
		    circShape.dispose(); 
		    
		    RevoluteJointDef mechanicsDef = new RevoluteJointDef();
		    // The joint lets the plank turn freely about the pin's centre.
		    mechanicsDef.initialize(dynamicBody, artPinBody, artPinBody.getWorldCenter());
		    world.createJoint(mechanicsDef);
		}
		}		
	}
}
