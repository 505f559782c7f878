/*
 * Draws a dotted aim preview. A fixed set of 30 reusable points is filled with a projectile path
 * from a start position and velocity, and each point is then drawn as a fading ball sprite. The
 * path is cached and rebuilt only when the aim changes, so the last aim is kept between calls.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class AimTrajectory {
	private TextureRegion ballRegion;
	private GameAtlas assets;
	private Vector2[] points;
	private final static int numPoints = 30;
	private Vector2 lastPosition;
	private Vector2 lastVelocity;
	
	public AimTrajectory(GameAtlas atlas) {
		assets = atlas;	
		ballRegion = assets.getGameItemsRegion("AimingBall");
		lastPosition = new Vector2(0,0);
		lastVelocity = new Vector2(0,0);
        points = new Vector2[numPoints];
        for (int i=0; i<points.length; i++)
            points[i] = new Vector2();
	}	
	
    public void draw(SpriteBatch batch, Vector2 start, Vector2 velocity) {
    	
    	// Each point is 1/18 s further along, so the 30 points cover t from about 0.056 s to 1.67
    	// s.
    	float dt = 1 / 18f;
    	float t = 0f;
    	float ballRadius = 0.4f;
    	//recompute the path only when the aim has changed noticeably
    	if(Math.abs(start.x - lastPosition.x) > 0.1f ||
		   Math.abs(start.y - lastPosition.y) > 0.1f ||
		   Math.abs(velocity.x - lastVelocity.x) > 0.1f ||
		   Math.abs(velocity.y - lastVelocity.y) > 0.1f) {  
    		
    		// Both cached vectors start at zero, so a first aim within 0.1 of zero in every
    		// component skips the rebuild and leaves all points at the origin.
    		lastPosition.set(start);
    		lastVelocity.set(velocity);
    		
	        for (int i=0; i<points.length; i++) {
	        	t += dt;
	        	float x = start.x + velocity.x * t;
	            // The -5t² term is half of a downward acceleration of 10 units/s², so at t=1 the
	            // path has dropped 5 units.
	            float y = start.y + velocity.y * t - 5.0f * t * t;
	            points[i].set(x, y);
	        }
		}
        
        
        for (int i=0; i<points.length; i++) {
        	// Alpha falls from 1.0 at i=0 to (40-29)/40 = 0.275 at the last point.
        	batch.setColor(1, 1, 1, (40 - i) / 40.0f);
            batch.draw(ballRegion,points[i].x-ballRadius, points[i].y-ballRadius, 
            		ballRadius, 
            		ballRadius, 
            		2.f*ballRadius, 
            		2.f*ballRadius, 1.f, 1.f, 0.f);         
        }
        
        // Resets the batch tint so later draws are not faded.
        batch.setColor(1, 1, 1, 1);
    }

}
