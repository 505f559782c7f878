package com.selvorix.eggbaby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.selvorix.eggbaby.DMEagle.EagleState;
import com.selvorix.eggbaby.EB_Const.BodyName;
import com.selvorix.eggbaby.EB_Const.BulletType;
import com.selvorix.eggbaby.EB_Sound.SoundType;
import com.selvorix.graphics.Explosion;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Owns the level's objects, bullets, effects and per-side scores. The two mamas and babies are
 * also kept in fields so they can be drawn last and checked for loss.
 */
public class GameLevel {

	private World world;
	private MamaBird leftMama, rightMama;
	private BabyEgg leftBaby, rightBaby;
	private int pickedIndex;
	private int leftScore, rightScore;
	int eagleCount;
	private int savedCount;
	private int shotCount;
	// Baby died, don't judge the game medal.
	private boolean babyTaken, birdLost;

	// Store the objects in the world
	private ArrayList objects;
	// Store the bullets on the world
	private ArrayList bullets;
	// Store the effects on the world
	private ArrayList effects;

	private GameAtlas assets; // In game items
	private EB_Sound sound;
	private boolean babyEffects; // Special baby effects
	// Query the nearby bodies
	BabyHitQuery eagleQuery;
	// Last cursor position
	private Vector2 cursor;
	
	public int getShotCount() { return shotCount; }
	public int getSavedCount() { return savedCount; }
	public int getEagleCount() { return eagleCount; }
	
	public GameLevel(GameAtlas gameAtlas, EB_Sound gameSound, boolean baby)
	{
		world = null;
		objects = new ArrayList();
		bullets = new ArrayList(); // Active bullets
		effects = new ArrayList(); // Active effects
		assets = gameAtlas;
		sound = gameSound;
		babyEffects = baby;
		// -1 means nothing is picked.
		pickedIndex = -1;
		leftScore = rightScore = 0;
		eagleCount = savedCount = shotCount = 0;
		babyTaken = birdLost = false;
		cursor = new Vector2(0.0f, 0.0f);
		eagleQuery = new BabyHitQuery(this);
	}
	
	public void init()
	{
		// Bullets are not cleared here.
		objects.clear();
		effects.clear();
		// Create the two fixed mama birds
		leftMama = new MamaBird(this, assets, sound, 4, 22, true);
		addObject(leftMama);
		leftBaby = new BabyEgg(this, assets, sound, 8, 22, true, false);
		addObject(leftBaby);
		rightMama = new MamaBird(this, assets, sound, 12, 22, false);
		addObject(rightMama);
		rightBaby = new BabyEgg(this, assets, sound, 16, 22, false, false);
		addObject(rightBaby);
	}
	
	private void addObject(GameObject obj)
	{
		objects.add(obj);
	}
	
	public void removeObject(GameObject obj)
	{
		objects.remove(obj);
		// Removal shifts indices, so the remembered index can no longer be trusted.
		pickedIndex = -1;
	}
	
	// Find the last object that contains the point and remember its index
	public GameObject pickObject(float cX, float cY)
	{
		GameObject result = null;
		pickedIndex = -1;
		// There is no early exit, so the last match wins. Objects are drawn in list order, so that
		// is the one on top.
		for(int index = 0; index < objects.size(); index ++)
		{
			GameObject obj = (GameObject)objects.get(index);
			if (obj.containsPoint(cX, cY))
			{
				pickedIndex = index;
				result = obj;
			}
		}
		return result;
	}
	
	public void drawObjects(SpriteBatch painter)
	{
		for(int idx = 0; idx < objects.size(); idx ++)
		{
			GameObject obj = (GameObject)objects.get(idx);
			if (obj != null)
				obj.drawSelected(painter);
		}
	}
	
	public void updateObjectsAndBullets(SpriteBatch painter, float elapseTime)
	{
		// Make the baby and eagle above other bodies
		for(int idx = 0; idx < objects.size(); idx ++)
		{
			GameObject obj = (GameObject)objects.get(idx);
			// Mamas, babies and eagles are skipped here; drawBabies draws them afterwards so they
			// appear above.
			if (obj != null && obj != leftMama && obj != leftBaby
					&& obj != rightMama && obj != rightBaby 
					&& obj.getBodyName() != BodyName.DynamicEagle)
				obj.updateAndDraw(painter);
		}
		// Update and render the bullets
		for(int indx = 0; indx < bullets.size(); indx ++)
		{
			BulletProjectile bullet = (BulletProjectile)bullets.get(indx);
			if (bullet != null)
			{
				int state = bullet.update(elapseTime);
				// 1 means the bullet hit. Its body is destroyed now, but it stays in the list to
				// show the hit until it reports 2.
				if (state == 1)
				{
					// Bullet touched something: is gold or not?
					if (bullet.getBulletType() == BulletType.btSafe)
					{
					   spawnStar(bullet, 0);
					   onSafeHit();
					} else if (bullet.getBulletType() == BulletType.btSuccess)
					{
					   spawnStar(bullet, 1);
					   onGoldHit();
					}
					
					world.destroyBody(bullet.getBody());
					bullet.setBody(null);
					// Display the touched bullet
					bullet.updateAndDraw(painter);
				} else if (state == 2)
				{
					// Just remove the bullet
					bullets.remove(bullet);
					// Step back so the element shifted into this slot is not skipped.
					indx --;
				} else {
					// Mark this bullet is fly on the world
					if (bullet.tickLifetime(elapseTime))
					    bullet.updateAndDraw(painter);
					else {
						// When the lifetime runs out, the body is destroyed and the bullet is
						// dropped in one step.
						world.destroyBody(bullet.getBody());
						bullets.remove(bullet);
						indx --;
					}
				}
			}
		}
	}
	
	// Render the effects
	public void drawEffects(SpriteBatch painter, float elapseTime)
	{
		for(int idx = 0; idx < effects.size(); idx ++)
		{
			Explosion ex = (Explosion)effects.get(idx);
			if (ex != null)
			{
				// render returns true once the effect is finished.
				if (ex.render(painter, elapseTime))
				{
					// Remove this effect
					effects.remove(idx);
					idx --;
				}
			}			
		}		
	}
	
	// Make the hit star, 0 is green for bullet safe, 1 is gold for bullet success
	private void spawnStar(BulletProjectile bullet, int type)
	{
		TextureRegion star;
		// Any type other than 1 gives the green star.
		if (type == 1) star = assets.getGameItemsRegion("GoldStar");
		else star = assets.getGameItemsRegion("GreenStar");
		effects.add(new Explosion(star, bullet.getPosX(), bullet.getPosY(), EB_Const.pixelsPerUnit));
	}
	
	// Handle the event of gold hit
	private void onGoldHit()
	{
		checkBonus(true);
		checkBonus(false);
	}
	
	// Eagle is on safe hit
	private void onSafeHit()
	{
		for(int idx = 0; idx < objects.size(); idx ++)
		{
			GameObject obj = (GameObject)objects.get(idx);
			if (obj != null)
			{
				// Every eagle in the level starts fading and is counted here, not only the one
				// struck. An eagle already fading was counted before.
				if (obj.getBodyName() == BodyName.DynamicEagle)
				{
					if (!((FadingBody)obj).isFading())
						eagleCount ++;
					((FadingBody)obj).startFade();
				}
			}
		}		
	}
	
	// Render the mamas, babies and eagles above other bodies
	public void drawBabies(SpriteBatch painter, float elapseTime)
	{
		// Make sure the eagle is top of others
		for(int idx = objects.size() - 1; idx >= 0; idx --)
		{
			// Walking backward draws the earliest-added objects last, on top.
			GameObject obj = (GameObject)objects.get(idx);
			if (obj != null &&
				(obj == leftMama || obj == leftBaby ||
				obj == rightMama || obj == rightBaby) || 
				obj.getBodyName() == BodyName.DynamicEagle)
			{
				obj.updateAndDraw(painter);
			}
		}
	}
	
	public GameObject createBody(BodyName bodyId, float cX, float cY)
	{
		GameObject result = null;
		// An unknown id yields null and nothing is added. The trailing 0 or 1 argument picks wood
		// or iron.
		if (bodyId == BodyName.StaticBall)
			result = new StaticBall(this, assets, cX, cY);
		else if (bodyId == BodyName.StaticWall)
			result = new StaticWall(this, assets, cX, cY);
		else if (bodyId == BodyName.StaticTrig)
			result = new StaticTriangle(this, assets, cX, cY);
		else if (bodyId == BodyName.DynamicBall)
			result = new BallBody(this, assets, cX, cY, 0);
		else if (bodyId == BodyName.DynamicBox)
			result = new BoxBlock(this, assets, cX, cY, 0);
		else if (bodyId == BodyName.DynamicStick)
			result = new StickBody(this, assets, cX, cY, 0);
		else if (bodyId == BodyName.DynamicCross)
			result = new CrossBlock(this, assets, cX, cY, 0);
		else if (bodyId == BodyName.DynamicTrig)
			result = new TrigBody(this, assets, cX, cY, 0);
		else if (bodyId == BodyName.IronBox)
			result = new BoxBlock(this, assets, cX, cY, 1);
		else if (bodyId == BodyName.IronBall)
			result = new BallBody(this, assets, cX, cY, 1);
		else if (bodyId == BodyName.IronStick)
			result = new StickBody(this, assets, cX, cY, 1);
		else if (bodyId == BodyName.IronCross)
			result = new CrossBlock(this, assets, cX, cY, 1);
		else if (bodyId == BodyName.IronTrig)
			result = new TrigBody(this, assets, cX, cY, 1);
		else if (bodyId == BodyName.DynamicEgg)
			result = new EggObject(this, assets, cX, cY);
		else if (bodyId == BodyName.DynamicEagle)
			result = new DMEagle(this, assets, sound, cX, cY);

		if (result != null) addObject(result);
		return result;
	}
	
	// Fire system bullet
	public void fireBullet(BulletType bulletType, float cX, float cY, float vx, float vy)
	{
		// Without a world no bullet is fired and shotCount stays unchanged.
		if (world == null) return;
		if (sound != null)
			sound.playSound(SoundType.sndCannon);
		 BulletProjectile bullet = new BulletProjectile(this, assets, sound, bulletType, cX, cY);
		 bullet.attachWorld(world);
		 bullet.setVelocity(vx, vy);
		 bullets.add(bullet);
		 shotCount ++;
	 }
	
	public boolean saveLevel(String path)
	{
		boolean ret = true;
		BufferedWriter output = null;
		
		try {
			File file = new File(path);
			// FileWriter truncates an existing file, so this only matters when the file is new.
			file.createNewFile();
		    output = new BufferedWriter(new FileWriter(file));
	        // loadLevel skips this first line unread.
	        output.write("A New World V1.0");
	        output.write("\r\n");
	        // Write every object
			for(int indx = 0; indx < objects.size(); indx ++)
			{
				GameObject obj = (GameObject)objects.get(indx);
				if (obj != null)
				{
					// Nothing separates records here, so serialize must end each one with its own
					// line break. Each line holds the class ID, then ';', then the data handed to
					// deserialize.
					output.write(obj.serialize());
				}
			}
			output.close();
		} catch (IOException e) {
			ret = false;
			e.printStackTrace();
		} finally {
			// Closes the file also when writing failed part way; a second close does nothing.
			try {
				if (output != null) output.close();
			} catch (IOException e) {
			}
		}
		
		return ret;
	}
	
	public boolean loadLevel(String path)
	{
	     boolean ret = true;
	     BufferedReader reader = null;
	     try
	     {
	        // Absolute paths are read from the file system, others from the internal assets
	        if (path.startsWith("/"))
	        	reader = new BufferedReader(new FileReader(path));
	        else {
	            // Relative names are read from the internal assets; paths starting with "/" are
	            // read from the file system.
	            reader = new BufferedReader(new InputStreamReader(Gdx.files.internal(path).read()));	        	
	        }
	        // Skip the header line
	        String line = reader.readLine();
	        // Read one object per line
	        while ((line = reader.readLine()) != null) {
	            // Only the first two fields are used.
	            String[] fields = line.split(";");
	            GameObject obj = null;
	            int classID = Integer.parseInt(fields[0]);
	            // IDs 13 to 15 and any unknown ID are skipped silently. Objects are built at 0,0
	            // and deserialize sets their real state.
	            switch (classID)
	            {
				case 1: { leftMama = new MamaBird(this, assets, sound, 0, 0, true);
				    		obj = leftMama;
				    	break; }
				// Loaded babies get the babyEffects flag, while init always passes false.
				case 2: { leftBaby = new BabyEgg(this, assets, sound, 0, 0, true, babyEffects);
				    		obj = leftBaby;
				    	break; }
				case 3: { rightMama = new MamaBird(this, assets, sound, 0, 0, false);
				    		obj = rightMama;
				    	break; }
				case 4: { rightBaby = new BabyEgg(this, assets, sound, 0, 0, false, babyEffects);
				   		  obj = rightBaby;
				    	break; }
				case 5: { obj = new BallBody(this, assets, 0, 0, 0);
						 break; }
				case 6: { obj = new BoxBlock(this, assets, 0, 0, 0);
						 break; }
				case 7: { obj = new StickBody(this, assets, 0, 0, 0);
						 break; }
				case 8: { obj = new TrigBody(this, assets, 0, 0, 0);
						 break; }
				case 9: { obj = new CrossBlock(this, assets, 0, 0, 0);
						 break; }
				case 10: { obj = new StaticWall(this, assets, 0, 0);
						 break; }
				case 11: { obj = new StaticBall(this, assets, 0, 0);
						 break; }
				case 12: { obj = new StaticTriangle(this, assets, 0, 0);
						 break; }
				case 16: { obj = new BoxBlock(this, assets, 0, 0, 1);
						 break; }
				case 17: { obj = new BallBody(this, assets, 0, 0, 1);
						 break; }
				case 18: { obj = new StickBody(this, assets, 0, 0, 1);
						 break; }
				case 19: { obj = new CrossBlock(this, assets, 0, 0, 1);
						 break; }
				case 20: { obj = new TrigBody(this, assets, 0, 0, 1);
						 break; }
				case 21: { obj = new EggObject(this, assets, 0 ,0);
				    	 break; }
				case 22: { obj = new DMEagle(this, assets, sound, 0 , 0);
				    	 break; }
	            }
	            if (obj != null)
	            {
	            	// Loaded objects are appended to whatever the list already holds.
	            	addObject(obj);
	            	// You must assign this before set the state
	            	obj.deserialize(fields[1]);
	            }
	        }
	        reader.close();	        		
		} catch (IOException e)
		{
			ret = false;
			e.printStackTrace();
		} finally {
			// Closed also when a read or a parse fails; a second close does nothing.
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
			}
		}
		return ret;		
	}
	
	// Attach all created object to world
	public void attachWorld(World wor)
	{
		world = wor;
		// Only objects already in the list are attached; ones created later are not touched by
		// this call.
		for(int indx = 0; indx < objects.size(); indx ++)
		{
			GameObject obj = (GameObject)objects.get(indx);
			if (obj != null)
			{
				obj.attachWorld(world);
			}
		}
	}
	
	// Release the Baby
	public void rescueBaby(boolean left)
	{
		MamaBird mama;
		BabyEgg baby;
		
		if (left)
		{ mama = leftMama; baby =  leftBaby; }
		else
		{ mama = rightMama; baby = rightBaby;}
		// Needs an attached world and a live baby body.
		if (mama == null || baby == null) return;
		// The baby's position and angle are read before its body is destroyed.
		mama.launch(baby.getBody().getPosition(), baby.getBody().getAngle());
		world.destroyBody(baby.getBody());
		objects.remove(baby);
		if (left)
		{
			leftBaby = null;
			addScore(true);			
			sound.playSound(SoundType.sndPBabySmile);
		}
		else {
			rightBaby = null;
			addScore(false);	
			sound.playSound(SoundType.sndYBabySmile);
		}
	}
	
	// Is game over?  Check any mama or baby is fall below 0
	public boolean isLevelOver()
	{
		boolean ret = false;
		if (babyTaken || birdLost) ret = true;
		else {
		  // Falling below y = 0 ends the level. A null field means that bird is already gone, so
		  // it is not checked.
		  if (leftMama != null && leftMama.getBody().getPosition().y < 0.0f)
			  ret = true;
		  if (leftBaby != null && leftBaby.getBody().getPosition().y < 0.0f)
			  ret = true;
		  if (rightMama != null && rightMama.getBody().getPosition().y < 0.0f)
			  ret = true;
		  if (rightBaby != null && rightBaby.getBody().getPosition().y < 0.0f)
			  ret = true;
		}
	    return ret;	
	}
	
	// Add the score
	public void addScore(boolean isLeft)
	{
		if (isLeft) leftScore ++; else rightScore ++;
	}
	
	// Validate the bonus from game
	public void checkBonus(boolean isLeft)
	{
		// If it is the first time that face!
		if (isLeft)
		{
			// Adds a point only while the side still has both birds and a score of 0. Repeated
			// gold hits therefore give each side at most this one bonus point.
			if (leftMama != null && leftBaby != null)
			   if (getScore(true) == 0) leftScore ++;
		} else {
			if (rightMama != null && rightBaby != null)
			   if (getScore(false) == 0) rightScore ++;				
		}
	}

	public int getScore(boolean isLeft)
	{
		if (isLeft) return leftScore; else return rightScore;
	}
	
	public void pullMama(boolean isLeft, float elapseTime)
	{
		if (isLeft) leftMama.advance(elapseTime, this);
		else rightMama.advance(elapseTime, this);	
	}
	
	public void addSaved() { savedCount ++; }
	public void addEagle() { eagleCount ++; }
	// Update every object and handle its resulting state
	public void step(float timeElapse)
	{
		// Status from update: 0 alive, 1 remove with body, 2 destroy body but keep the object, 3
		// remove the object only.
		for(int indx = 0; indx < objects.size(); indx ++)
		{
			GameObject obj = (GameObject)objects.get(indx);
			if (obj != null)
			{
				int status = obj.update(timeElapse);
				if (status == 0) {
					// Query eagle for nearest item
					if (obj.getBodyName() == BodyName.DynamicEagle && obj.getBody() != null)
					{
						EagleState es = ((DMEagle)obj).getState();
						// Only eagles in these states look for prey. The query box reaches 4.4
						// units each way, 8.8 units square.
						if (es == EagleState.sttNormal || es == EagleState.sttBigMouse
								|| es == EagleState.sttClosingMouse)
						{
						  Vector2 pos = obj.getBody().getPosition();
						  // Query nearby for eagle to find the baby
						  eagleQuery.setEagle(obj);
						  world.QueryAABB(eagleQuery, pos.x - 4.4f, pos.y - 4.4f,
								  pos.x + 4.4f, pos.y + 4.4f);
						}
					}
				}
				else if (status == 1)
				{
					// Lost baby
					if (obj.getBodyName() == BodyName.PinkBaby)
					{
				        babyTaken = true;
				        leftBaby = null;
					} else if (obj.getBodyName() == BodyName.YellowBaby)
					{
				        babyTaken = true;
				        rightBaby = null;						
					} else if (obj.getBodyName() == BodyName.DynamicEagle)
						addEagle();
					// Just remove this object from world
					world.destroyBody(obj.getBody());
					obj.setBody(null);
					objects.remove(indx);
					// Step back so the next object is not skipped.
					indx --;
				} else if (status == 2)
				{
					// Just remove the baby and mama
					if (obj.getBodyName() == BodyName.PinkBaby) {
						birdLost = true;
						leftBaby = null;
					} else if (obj.getBodyName() == BodyName.YellowBaby) {
						birdLost = true;
						rightBaby = null;						
					} else if (obj.getBodyName() == BodyName.PinkMama)
					{
				        birdLost = true;
				        leftMama = null;						
					} else if (obj.getBodyName() == BodyName.YellowMama)
					{
				        birdLost = true;
				        rightMama = null;						
					}
					// Just destroy the body
					if (obj.getBody() != null)
					{
					  // The object stays in the list, so a later 2 finds a null body and skips the
					  // destroy.
					  world.destroyBody(obj.getBody());
					  obj.setBody(null);
					}
				} else if (status == 3)
				{
					// Add the saved for Egg
					if (obj.getBodyName() == BodyName.DynamicEgg)
						addSaved();
					// remove egg
					objects.remove(indx);indx --;
                } 
			}
		}
	}
	
	// When bullet hit, do some explosion below the bullet
	public void onBulletHit(BulletProjectile bullet)
	{
		if (bullet.getBody() != null)
		{
		  Vector2 pos = bullet.getBody().getPosition();
		  // The box bounds a circle of radius 1.6 around the hit point, 3.2 units square.
		  RadiusBodyQuery radiusQuery = new RadiusBodyQuery( this, pos.x, pos.y, 1.6f);
		  world.QueryAABB(radiusQuery, pos.x - 1.6f, pos.y - 1.6f,
				  pos.x + 1.6f, pos.y + 1.6f);
        }
	}
	
	// Store the cursor position
	public void setCursor(Vector2 c) { cursor.set(c); }
	/**
	 * Returns the live vector; setCursor copies into it rather than replacing it.
	 */
	public Vector2 getCursor() { return cursor; }
	
	// Release mama
	public void releaseMama(boolean left) {
		// Only an existing mama is released.
		if (left && leftMama != null) leftMama.startCry();
		else if (!left && rightMama !=null) rightMama.startCry();
	}
	
}
