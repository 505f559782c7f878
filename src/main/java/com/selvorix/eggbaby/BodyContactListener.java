/*
 * Reacts to Box2D contacts just before they are solved, using the GameObject stored as each
 * fixture's user data. Touching a mama adds score, an egg hit launches the egg, an eagle touching
 * a baby grabs it, and a bullet is triggered with whatever it hit. Only preSolve does any work;
 * the other callbacks are empty.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.selvorix.eggbaby.EB_Const.BodyName;

public class BodyContactListener implements ContactListener{

	GameLevel level;
	
	public BodyContactListener(GameLevel level) {
		this.level = level;
	}
	@Override
	public void beginContact(Contact contact) {
	
	}
	@Override
	public void endContact(Contact contact) {
		
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		
		GameObject objectA, objectB ;

		EggObject egg = null;
		GameObject other = null;
		DMEagle eagle = null;
		
		boolean findEgg = false;
		boolean findEagle = false;		
		int result1 = 0, result2 = 0;
		
		// User data must be a GameObject or null, or this cast throws.
		objectA = (GameObject)fixtureA.getUserData();
		objectB = (GameObject)fixtureB.getUserData();
		if(objectA != null && objectB != null) {
			// Enum compareTo returns the ordinal difference, so 1 means the constant declared
			// right after PinkMama. The flag is set when one body is PinkMama and the other is
			// that next constant, in either order.
			result1 = objectA.getBodyName().compareTo(BodyName.PinkMama);
			result2 = objectB.getBodyName().compareTo(BodyName.PinkMama);
			boolean touchPinkMama = (((result1 == 0)&&(result2 == 1))||(result1 == 1)&&(result2 == 0));

			result1 = objectA.getBodyName().compareTo(BodyName.YellowMama);
			result2 = objectB.getBodyName().compareTo(BodyName.YellowMama);
			boolean touchYellowMama = (((result1 == 0)&&(result2 == 1))||(result1 == 1)&&(result2 == 0));
			// A mama touch returns at once, so egg, eagle and bullet handling are all skipped for
			// this contact in this call.
			if(touchPinkMama) {
				level.addScore(true);				
				return;
			}
			else if(touchYellowMama) {
				level.addScore(false);
				return;
			}
			if(objectA.getBodyName() == BodyName.DynamicEgg )	{
				findEgg = true;
				egg = (EggObject) objectA;
				other = objectB;			
			}
			else if (objectB.getBodyName() == BodyName.DynamicEgg) {
				findEgg = true;
				egg = (EggObject) objectB;
				other = objectA;
			}
			
			if(findEgg && other != null && egg != null) {			
				if(	(other.getBodyName() == BodyName.PinkMama) || 
					(other.getBodyName() == BodyName.PinkBaby) ||
					(other.getBodyName() == BodyName.YellowMama) || 
					(other.getBodyName() == BodyName.YellowBaby)) {
					// Touching either mama or either baby launches the egg toward the level's
					// cursor, while an eagle contact launches it with null.
					egg.launch(level.getCursor());
				}
				else {

					if(other.getBodyName() == BodyName.DynamicEagle) egg.launch(null);
				}
			}
	
			// other is reused here. It is overwritten when an eagle is found and is only read when
			// findEagle is set.
			if(objectA.getBodyName() == BodyName.DynamicEagle )	{
				findEagle = true;
				eagle = (DMEagle) objectA;
				other = objectB;			
			}
			else if (objectB.getBodyName() == BodyName.DynamicEagle) {
				findEagle = true;
				eagle = (DMEagle) objectB;
				other = objectA;
			}
			
			if(findEagle && other != null && eagle != null) {		
				if(	(other.getBodyName() == BodyName.PinkBaby) ||
					(other.getBodyName() == BodyName.YellowBaby)) {
					
					BabyEgg baby =  (BabyEgg) other;
					eagle.grabBaby(baby);
					// The baby is released right after the eagle grabs it.
					baby.release();
				}
			}	
		}		
		// This check also runs when the other fixture has no user data, and then trigger receives
		// null.
		if(objectA != null && objectA.getBodyName().compareTo(BodyName.Bullet) == 0) {
			BulletProjectile bullet = (BulletProjectile)objectA;
			bullet.trigger(objectB, level);
		}
		else if (objectB != null && objectB.getBodyName().compareTo(BodyName.Bullet) == 0) {
			BulletProjectile bullet = (BulletProjectile)objectB;
			bullet.trigger(objectA, level);
		}
		
	}
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
	}

}
