package com.selvorix.eggbaby;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.selvorix.eggbaby.EB_Const.BodyName;

//主要用该类 处理：鹰与小鸡碰撞事件
class BabyHitQuery implements QueryCallback
{
	/**
	 * Called from a Box2D AABB query; setEagle must have been called first, since a baby fixture
	 * calls eagle.openMouth().
	 */
	final GameLevel owner;
	private DMEagle eagle;
	
	public BabyHitQuery(GameLevel owner)
	{
		this.owner = owner;
	} 

	public void setEagle(GameObject e)
	{
		eagle = (DMEagle)e;
	}
	
	@Override
	public boolean reportFixture(Fixture fixture) 
	{
		// Every fixture's user data is expected to be a GameObject or null; anything else fails
		// this cast.
		GameObject go = (GameObject)fixture.getUserData();
		
		if(go != null)
		{
			BodyName n = go.getBodyName();
			if(go.getBody() != null)
			{
				if(n == BodyName.PinkBaby || n == BodyName.YellowBaby) 
				{
					eagle.openMouth();
				}
			}
		}
		// Returning true keeps the query going, so every baby in the box is reported.
		return true;
	}
}
