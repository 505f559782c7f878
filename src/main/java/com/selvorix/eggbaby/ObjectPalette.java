/*
 * Editor palette of fifteen object kinds, laid out as 2x2 tiles in a four-column grid below and to
 * the right of a given origin; it draws the tiles and maps a touch to the kind under it.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.selvorix.eggbaby.EB_Const.BodyName;

public class ObjectPalette 
{
	private int[] assetIds;//对应图片号
	private BodyName[] names;
	private int count;
	private DesignAtlasLoader  assets;//就管理了所有图片的目录信息
	private Rectangle[] cells;		//每个物件的区域
	private float originX, originY;//整个面板的起点

	public ObjectPalette(DesignAtlasLoader assets, float originX, float originY)
	{
		names = new BodyName[]{BodyName.StaticBall, BodyName.StaticWall, BodyName.StaticTrig, BodyName.DynamicBall, BodyName.DynamicBox,
		                       BodyName.DynamicStick, BodyName.DynamicCross, BodyName.DynamicTrig, BodyName.IronBall, BodyName.IronBox, BodyName.IronStick,
		                       BodyName.IronCross, BodyName.IronTrig, BodyName.DynamicEgg, BodyName.DynamicEagle};		
		// Parallel to names: entry i selects the image "object"+assetIds[i] for names[i].
		assetIds = new int[]{9, 10, 11, 4, 5, 6, 7, 8, 0, 1, 2, 3, 12, 13, 14};
		this.count = 15;
		this.assets = assets;
		this.originX = originX;
		this.originY = originY;//面板左上角位置
		cells = new Rectangle[this.count];//15块
		for(int i = 0; i < count; i++)
		{
			cells[i] = new Rectangle();
			// Tiles step 2.5 units, leaving 0.5 gaps; e.g. i=5 is column 1, row 1, so
			// x=originX+2.75 and y=originY-5.
			cells[i].x = originX + 0.25f + (i % 4)*2.5f;//一行4个
			cells[i].y = originY- 2.5f - (i / 4)*2.5f;
			cells[i].width = 2;
			cells[i].height= 2;
		}
	}
	
	//根据点击位置判断处于哪块物件
	public BodyName findObjectAt(float x, float y)
	{
		for(int i = 0; i < count; i++)
		{//根据：坐标位置，直接返回物件类型
			// Edges count as inside; a touch in a gap or outside the grid gives NoObject.
			if(cells[i].x<=x && x<=cells[i].x+cells[i].width && cells[i].y <= y && cells[i].y+cells[i].height >= y)
				return names[i];
		}
		return BodyName.NoObject;
	}

	public void draw(SpriteBatch batch)
	{
		for(int i = 0; i < count; i++)
		{
			batch.draw(assets.getRegion("object" + assetIds[i]),
					cells[i].x, cells[i].y,
					1.0f, 1.0f, 2, 2, 1, 1, 0);//绘制为2x2大小
		}
	}
}
