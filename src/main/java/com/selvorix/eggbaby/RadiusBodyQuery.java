/*
 * Box2D area-query callback for an explosion: eagles, babies and mamas whose bodies overlap the
 * blast circle start fading, and each eagle found adds one to the level's eagle count.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.selvorix.eggbaby.EB_Const.BodyName;

//发生在 爆炸半径中的对象 --- 小鸡，鸡蛋，鹰。
class RadiusBodyQuery implements QueryCallback 
{
	final GameLevel owner;
	private float centerX;//爆炸中心位置
	private float centerY;
	private float radius;

	public RadiusBodyQuery(GameLevel owner, float x, float y, float radius)
	{
		this.owner = owner;
		this.centerX = x;
		this.centerY = y;
		this.radius = radius;
	}
	
	@Override
	public boolean reportFixture(Fixture fixture) 
	{
		GameObject object = (GameObject)fixture.getUserData();
		if(object != null)
		{
			BodyName name = object.getBodyName();
			Body body = object.getBody();		
			if(body != null && (name == BodyName.DynamicEagle || name == BodyName.PinkBaby || name == BodyName.PinkMama || name == BodyName.YellowBaby || name == BodyName.YellowMama))
			{
				Vector2 basePos = body.getPosition();
				if(isInRange(object.getImpulseX(),basePos)){
					// Objects of the five listed kinds must be FadingBody instances, or this cast
					// throws.
					FadingBody fadingBody = (FadingBody) object;
					fadingBody.startFade();
					if(name == BodyName.DynamicEagle) {//鹰处于爆炸半径之内，就计数一次
						owner.eagleCount++;
					}
				}
					
			}
		}	
		return true;
	}
	
	private boolean isInRange(float baseSize, Vector2 basePos)//判断是否在爆炸半径之内
	{
		// Circle overlap tested on squared distances, with impulseX as the object's radius: centre
		// (0,0), radius 2, size 1 and a body at (2,2) give 8 < 9, so it is in range.
		if ((basePos.x - centerX) * (basePos.x - centerX) +	(basePos.y - centerY) * (basePos.y - centerY) < (radius + baseSize) * (radius + baseSize))
			return true;
		return false;
	}
}
