/*
 * Base for every level object, keeping its type, position, angle in degrees, impulse pair, hit
 * count and the Box2D body it may own. In the editor the stored pose is drawn with a selection
 * marker; in play updateAndDraw first copies the body's pose. Subclasses supply drawShape and
 * onActivate. attachWorld stores the world and calls onActivate(false), while removal destroys the
 * body and calls onActivate(true). Destruction is deferred: markDestroy only sets a flag, and the
 * next update removes the body.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.selvorix.eggbaby.EB_Const.BodyName;

//物件抽象类
public abstract class GameObject
{
	//基础属性
	protected EB_Const.BodyName bodyName;//类别
	/**
	 * impulseX also serves as the object's radius in RadiusBodyQuery's range test.
	 */
	protected float impulseX;
	protected float impulseY;
	protected float posX;
	protected float posY;
	/**
	 * Half the side of the stop-sign icon, so the icon is drawn 1.5 units wide.
	 */
	private   float iconHalfSize = 0.75f;
	protected float angle;//角度
	protected int   hitCount;//击中计数器
	protected boolean dormant;
	protected boolean destroyPending;
	//
	protected GameLevel level;
	protected GameAtlas layout;
	private boolean selected;
	//    chief objects
	protected World world;
	protected Body body;
	protected TextureRegion texture;
	private   TextureRegion icon;

	public GameObject(GameLevel level, GameAtlas layout, float x, float y)
	{
		this.level = level;
		this.layout = layout;
		this.posX = x;
		this.posY = y;
		angle = 0.0f;
		hitCount = 0;
		selected = false;
		destroyPending = false;
		icon = layout.getGameItemsRegion("StopSign");
	}

	public void setSelected(boolean selected) 
	{
		this.selected = selected;
	}	
	
	public float getPosX() 
	{
		return this.posX;
	}	
	public float getPosY() 
	{
		return this.posY;
	}

	public void setPosition(float x, float y) 
	{
		this.posX = x;
		this.posY = y;
	}

	/// Angle in degrees
	public float getAngle() 
	{
		return this.angle;
	}

	/// Set angle in degrees
	public void setAngle(float angle) {
		this.angle = angle;
	}

	public BodyName getBodyName() 
	{
		return bodyName;
	}

	public void setBodyName(BodyName bodyName)
	{
		this.bodyName = bodyName;
	}
	
	public void setDormant(boolean dormant)
	{
		this.dormant = dormant;
	}
	
	public void setImpulse(float x,float y)
	{
		impulseX = x;
		impulseY = y;
	}
	
	public float getImpulseX()
	{
		return impulseX;
	}
	
	public float getImpulseY()
	{
		return impulseY;
	}
	
	///测试位置是否在物件范围之内
	public boolean containsPoint(float x,float y)
	{
		// The hit test is a 1x1 square centred on the stored position and ignores angle and shape.
		if( x>= posX-0.5 && x<= posX + 0.5 && y >= posY-0.5 && y <= posY + 0.5 )
			return true;
		else 
			return false;
	}	
	public void setImpulseX(float x)
	{
		impulseX = x;
	}
	
	public void setImpulseY(float y)
	{
		impulseY = y;
	}

	public void setHitCount(int h) 
	{
		hitCount = h;
	}	
	public void incrementHits()
	{
		hitCount += 1;
	}
	
	
	public String serialize() 
	{
		// Line form: the type as its offset from NoObject, then six comma fields, ending in CRLF;
		// e.g. "3;1.0,2.0,0.0,0.0,0.0,0\r\n".
		return bodyName.compareTo(BodyName.NoObject)+";"+posX+","+posY+","+angle+","+impulseX+","+impulseY+","+hitCount+"\r\n";
	}	
	
	public void deserialize(String input)
	{
		// Expects only the six comma fields after the semicolon; fewer fields or non-numbers
		// throw. The type is not restored here.
		String[] data = input.split(",");
		setPosition(Float.parseFloat(data[0]), Float.parseFloat(data[1]));
		setAngle(Float.parseFloat(data[2]));
		setImpulse(Float.parseFloat(data[3]), Float.parseFloat(data[4]));
		setHitCount(Integer.parseInt(data[5]));
	}

	//对象的操作集中在物理世界的活动 --物理世界是Box2d的产物 
	public void attachWorld(World w) 
	{
		this.world = w;
		onActivate(false);
	}
	protected void onActivate(boolean isDormant) 
	{
		
	}
	public void setBody(Body b) 
	{
		body = b;
	}	
	public Body getBody()
	{
		return body;
	}
	
	public void drawSelected(SpriteBatch batch)
	{
		drawShape(batch,posX,posY,angle);//绘制物件图形
		TextureRegion marker;
		
		if(selected)//选中的图标
			marker = layout.getGameItemsRegion("CurObject");
		else
			marker = layout.getGameItemsRegion("NoCurObject");
		
		// The marker is a 1x1 square centred on the position, drawn over the shape.
		batch.draw(marker, posX-0.5f, posY-0.5f, 0.5f,0.5f,1,1,1,1,0);//绘制小图标
	}
	
	public void updateAndDraw(SpriteBatch batch) 
	{
		if(body != null)//物理身体 --- 同步刚体的位置和角度
		{
			Vector2 pos = body.getPosition();
			posX = pos.x;
			posY = pos.y;
			// Box2D angles are in radians; the stored angle is in degrees.
			angle = body.getAngle()*MathUtils.radiansToDegrees;
		}
		drawShape(batch,posX,posY,angle);
	}	

	protected void drawShape(SpriteBatch batch, float x, float y,
			float angle) {
		
	}
	protected void drawIcon(SpriteBatch batch, float x, float y,float angle)
	{
		batch.draw(icon, x - iconHalfSize, y - iconHalfSize, iconHalfSize, iconHalfSize,  2.0f * iconHalfSize, 2.0f * iconHalfSize, 1.0f, 1.0f, 0.0f);
	}
	/**
	 * Only sets the flag; the body is removed on the next update call.
	 */
	protected void markDestroy()
	{
		destroyPending = true;
	}
	/**
	 * Dormant objects and objects without a body are skipped. The pose is copied first so drawing
	 * after removal uses the last physics position. The static body put in its place leaves the
	 * object dormant, so later updates keep it.
	 */
	protected void removeBody() 
	{
		if(dormant == false && body != null) 
		{
			Vector2 pos = body.getPosition();
			posX = pos.x;
			posY = pos.y;
			angle = body.getAngle()*MathUtils.radiansToDegrees;
			world.destroyBody(body);
			onActivate(true);
			dormant = true;
		}
	}
	/**
	 * Always returns 0 here. A pending destroy acts only once, because removeBody then finds the
	 * object dormant.
	 */
	public int update(float timeDelta) 
	{
		if(destroyPending)
		{
			removeBody();
		}
		return 0;
	}
}
