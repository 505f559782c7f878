/*
 * Box2D area-query callback: when a fixture in the queried area belongs to a pink or yellow baby
 * that still has a body, the bound eagle opens its mouth.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.selvorix.eggbaby.EB_Const.BodyName;

//主要用该类 处理：鹰与小鸡碰撞事件
class BabyHitQuery implements QueryCallback
{
	final GameLevel owner;
	private DMEagle eagle;
	
	public BabyHitQuery(GameLevel owner)
	{
		this.owner = owner;
	} 

	/**
	 * Must be called before any query; the object must be a DMEagle or the cast fails.
	 */
	public void setEagle(GameObject eagleObject)
	{
		eagle = (DMEagle)eagleObject;
	}
	
	@Override
	public boolean reportFixture(Fixture fixture) 
	{
		GameObject object = (GameObject)fixture.getUserData();
		
		if(object != null)
		{
			BodyName name = object.getBodyName();
			if(object.getBody() != null)
			{
				if(name == BodyName.PinkBaby || name == BodyName.YellowBaby) 
				{
					eagle.openMouth();
				}
			}
		}
		return true;
	}
}
