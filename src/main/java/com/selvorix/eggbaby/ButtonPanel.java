/*
 * Holds the eight buttons of the level-design panel: their icons, fixed types and positions, and
 * the object they edit. findButton maps a touch to a button type. dragButton moves one of three
 * slider buttons and writes the matching value into the bound object. bindGameObject does the
 * reverse, placing the sliders from the object's current angle and impulses. Each slider spans ten
 * units of height, so both directions must use the same scale.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.eggbaby.EB_Const.BtnType;

//关卡设计界面的按钮面板
public class ButtonPanel 
{
	/**
	 * Index i draws the icon region "button"+buttonIds[i] for the button whose type is
	 * buttonTypes[i]; the two arrays are parallel.
	 */
	private int[] buttonIds;
	private BtnType[] buttonTypes;
	private DesignAtlasLoader  assets;
	private int buttonCount = 8;	/* 按钮数量 */
	private float left, right, top;		/* 面板边框 */
	private Vector2[] buttonPositions;	/* 按钮位置 */
	private GameObject obj;				/* 当前物体 */
	
	public ButtonPanel(DesignAtlasLoader assets, float left, float right, float top)
	{
		buttonIds = new int[buttonCount];
		buttonIds[0] = 0;
		buttonIds[1] = 1;
		buttonIds[2] = 5;
		buttonIds[3] = 6;
		buttonIds[4] = 2;
		buttonIds[5] = 3;
		buttonIds[6] = 4;
		buttonIds[7] = 7;
		
		buttonTypes = new BtnType[]{
				BtnType.btnDel, BtnType.btnTran, BtnType.btnSave, BtnType.btnClear,
				BtnType.btnSpin, BtnType.btnWidth, BtnType.btnHeight, BtnType.btnBack
		};
		
		this.assets = assets;
		this.left = left;
		this.right = right;
		this.top = top;
		obj = null;
		
		buttonPositions = new Vector2[buttonCount];
		for(int i = 0; i < buttonCount; i++)
			buttonPositions[i] = new Vector2();
		// Icon centres sit half an icon plus a 0.15 margin inside the left and right borders.
		float leftX = this.left + 0.15f + 1.0f/2;
		float rightX = this.right - 0.15f - 1.0f/2;
		buttonPositions[7].x = leftX;//7号是退出键
		buttonPositions[7].y = this.top - 2;//这些都是[页面顶部]的位置
		buttonPositions[0].x = leftX;
		buttonPositions[0].y = buttonPositions[7].y - 2;//零号是删除
		buttonPositions[1].x = leftX;
		buttonPositions[1].y = buttonPositions[0].y - 2;
		buttonPositions[2].x = leftX;
		buttonPositions[2].y = buttonPositions[1].y - 2;
		buttonPositions[3].x = leftX;
		buttonPositions[3].y = buttonPositions[2].y - 2;//前面4个都是[页面左侧]的位置
		// Index 4 (spin) shares the left column but starts at the bottom, as a slider from y=1 to
		// 11.
		buttonPositions[4].x = leftX;
		buttonPositions[4].y = 1;//下面2个是[页面右侧]的位置
		buttonPositions[5].x = rightX;
		buttonPositions[5].y = 13;
		buttonPositions[6].x = rightX;
		buttonPositions[6].y = 1;
	}
	
	public BtnType findButton(float x, float y)
	{
		for(int i = 0; i < buttonCount; i++)
		{
					// Each icon is a 1x1 square centred on its position; the first hit in index
					// order wins.
					if(x>=buttonPositions[i].x - 0.5f && x <= buttonPositions[i].x + 0.5f && y>=buttonPositions[i].y-0.5f && y<=buttonPositions[i].y+0.5f)//点击位置在对应图标的范围内
						return buttonTypes[i];
		}
		return BtnType.btnNone;//点空白地方也什么都不做
	}
	/**
	 * Keeps a slider inside [min, min+10].
	 */
	private float withinLimit(float v,float min) {
		if(v>min + 10.0f) v = min +10.0f;
		else if(v < min ) v = min;
		return v;
	}
	/**
	 * Maps a slider height to a value: with min 13 and scale 4, y=15.5 gives 10.
	 */
	private float relativePosition(float value,float min,float scale) {
		 return (value - min)*scale;
	}
	public void dragButton(BtnType btnType, float x, float y)//y值需要控制在一个区间
	{
		if (obj != null)
		{
			float a,dest;
			if (btnType == BtnType.btnSpin)//角度追踪。。。
			{
				// Spin: y is clamped to 1..11, then (y-1)*36 gives 0 to 360 degrees; y=6 gives
				// 180.
				dest = withinLimit(y, 1.0f);
				buttonPositions[4].y = dest;//控制手指位置
				a = relativePosition(dest,1.0f,36.0f);
				obj.setAngle(a);//向物件同步数据
			}
			else if (btnType == BtnType.btnWidth)
			{
				// The width slider runs 13..23 and maps to impulseX 0..40.
				dest = withinLimit(y, 13.0f);
				buttonPositions[5].y = dest;
				a = relativePosition(dest,13.0f,4.0f);
				obj.setImpulseX(a);
			}
			else if (btnType == BtnType.btnHeight)
			{
				dest = withinLimit(y, 1.0f);
				buttonPositions[6].y = dest;
				a = relativePosition(dest,1.0f,1.0f);
				obj.setImpulseY(a);
			}
		}						
	}


	public void draw(SpriteBatch batch)
	{
		for(int i = 0; i < buttonCount; i++)
			batch.draw(assets.getRegion("button" + buttonIds[i]),
					buttonPositions[i].x - 0.5f, buttonPositions[i].y - 0.5f, 0,0,1,1,1,1,0);//绘制图标，左右上下配置
	}

	public void bindGameObject(GameObject obj)//按钮板与物件绑定：包括了 转动，长宽高，等等。这里取出的是物件的当前状态。与图标绑定
	{
		this.obj = obj;
		// With no object all three values stay 0, which parks the sliders at their lowest
		// positions.
		float a = 0, w = 0, h = 0;
		if(obj != null)
		{
			a = obj.getAngle();//角度
			w = obj.getImpulseX();//滑行发出控制，主要针对矩形
			h = obj.getImpulseY();//滑行高度控制，主要针对矩形
		}
		//判断数值类型的有效性。
		if(a < 0)
			a = 0;
		else if(a > 360)
			a = 360;	
		if(w < 0)
			w = 0;
		else if(w > 40)//最大到40...
			w = 40;	
		if(h < 0)
			h = 0;
		else if(h > 10)//最大到10
			h = 10;	
		
		// Inverse of dragButton: angle 180 gives y=6, impulseX 40 gives y=23 and impulseY 4 gives
		// y=5, keeping the sliders inside their drag ranges.
		buttonPositions[4].y = a/36 + 1.0f;
		buttonPositions[5].y = w/4 + 13.0f;
		buttonPositions[6].y = h + 1.0f;//位置从1开始
		
	}
}
