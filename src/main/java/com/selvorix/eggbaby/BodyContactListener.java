package com.selvorix.eggbaby;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.selvorix.eggbaby.EB_Const.BodyName;

/**
 * All game logic runs in preSolve, so it repeats on every physics step while two fixtures keep
 * touching, not once per contact.
 */
public class BodyContactListener implements ContactListener{

	GameLevel world;
	
	public BodyContactListener(GameLevel g) {
		world = g;
	}
	@Override
	public void beginContact(Contact arg0) {
	
	}
	@Override
	public void endContact(Contact arg0) {
		
	}
	
	@Override
	public void preSolve(Contact arg0, Manifold arg1) {
		
		Fixture a = arg0.getFixtureA();
		Fixture b = arg0.getFixtureB();
		
		GameObject temp, temp2 ;

		EggObject egg = null;
		GameObject other = null;
		DMEagle eagle = null;
		
		boolean findEgg = false;
		boolean findEagle = false;		
		int result1 = 0, result2 = 0;
		
		// Fixture user data must be a GameObject. If either side is null, the pair checks are
		// skipped, but the bullet check below still runs.
		temp = (GameObject)a.getUserData();
		temp2 = (GameObject)b.getUserData();
		if(temp != null && temp2 != null) {
			result1 = temp.getBodyName().compareTo(BodyName.PinkMama);
			result2 = temp2.getBodyName().compareTo(BodyName.PinkMama);
			// Enum compareTo gives the ordinal difference. True only when one body is PinkMama and
			// the other is the constant declared right after it in BodyName, so reordering
			// BodyName changes which contacts score.
			boolean touchPinkMama = (((result1 == 0)&&(result2 == 1))||(result1 == 1)&&(result2 == 0));

			result1 = temp.getBodyName().compareTo(BodyName.YellowMama);
			result2 = temp2.getBodyName().compareTo(BodyName.YellowMama);
			boolean touchYellowMama = (((result1 == 0)&&(result2 == 1))||(result1 == 1)&&(result2 == 0));
			// A scoring contact returns before any egg, eagle or bullet handling.
			if(touchPinkMama) {
				world.addScore(true);				
				return;
			}
			else if(touchYellowMama) {
				world.addScore(false);
				return;
			}
			if(temp.getBodyName() == BodyName.DynamicEgg )	{
				findEgg = true;
				egg = (EggObject) temp;
				other = temp2;			
			}
			else if (temp2.getBodyName() == BodyName.DynamicEgg) {
				findEgg = true;
				egg = (EggObject) temp2;
				other = temp;
			}
			
			if(findEgg && other != null && egg != null) {			
				if(	(other.getBodyName() == BodyName.PinkMama) || 
					(other.getBodyName() == BodyName.PinkBaby) ||
					(other.getBodyName() == BodyName.YellowMama) || 
					(other.getBodyName() == BodyName.YellowBaby)) {
					egg.launch(world.getCursor());
				}
				else {

					if(other.getBodyName() == BodyName.DynamicEagle) egg.launch(null);
				}
			}
	
			if(temp.getBodyName() == BodyName.DynamicEagle )	{
				findEagle = true;
				eagle = (DMEagle) temp;
				other = temp2;			
			}
			else if (temp2.getBodyName() == BodyName.DynamicEagle) {
				findEagle = true;
				eagle = (DMEagle) temp2;
				other = temp;
			}
			
			if(findEagle && other != null && eagle != null) {		
				if(	(other.getBodyName() == BodyName.PinkBaby) ||
					(other.getBodyName() == BodyName.YellowBaby)) {
					
					// PinkBaby and YellowBaby bodies must carry a BabyEgg, or this cast throws.
					BabyEgg baby =  (BabyEgg) other;
					eagle.grabBaby(baby);
					baby.release();
				}
			}	
		}		
		// The bullet is triggered with the other body, which may be null.
		if(temp != null && temp.getBodyName().compareTo(BodyName.Bullet) == 0) {
			BulletProjectile bullet = (BulletProjectile)temp;
			bullet.trigger(temp2, world);
		}
		else if (temp2 != null && temp2.getBodyName().compareTo(BodyName.Bullet) == 0) {
			BulletProjectile bullet = (BulletProjectile)temp2;
			bullet.trigger(temp, world);
		}
		
	}
	@Override
	public void postSolve(Contact arg0, ContactImpulse arg1) {
		
	}

}
