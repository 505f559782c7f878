/*
 * Loads the design sprite sheet and, only when the load reports 1, registers named regions cut
 * from fixed pixel grids so callers can look them up by name through getRegion.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.selvorix.graphics.RegionSpec;
import com.selvorix.graphics.TextureLoader;

public class DesignAtlasLoader implements Disposable{

	private TextureLoader atlas;
	private float scale;
	
	public DesignAtlasLoader(float scale){
		this.scale = scale;
		atlas = new TextureLoader(this.scale, true);
	}
	
	@Override
	public void dispose() {
		atlas.dispose();
	}
	
	public void loadAtlas(){	
		// The checksum is set before load is called.
		atlas.setChecksum(15);
		if(atlas.load("data/image/design.png") == 1){
			addDesignRegions(atlas);
		}
	}

	public TextureRegion getRegion(String name){
		// Returns whatever findRegion gives for the name; the registered names are object0-14,
		// button0-7 and point0-3.
		return (atlas != null) ? atlas.findRegion(name) : null;
	}
	
	private void addDesignRegions(TextureLoader loader){
		//width, height, x offset, y offset
		int [] objectGrid = {64,64,64,64};
		int [] buttonGrid = {32,32,256,0};
		int [] pointGrid = {64,64,256,40};

		
		int count = 0;
		
		RegionSpec spec = new RegionSpec("",0,0,0,0);
		
		//object sprite
		count = 15;
		for(int i = 0 ; i < count ; i++){
			// Four objects per row, so object5 lands at x=64, y=64; the 15 cells fill three full
			// rows and three cells of a fourth.
			spec.x = objectGrid[0] * (i % 4);
			spec.y = objectGrid[1] * (i / 4);
			spec.width = objectGrid[0];
			spec.height = objectGrid[1];
			spec.name  = "object" + i;
			loader.addRegion(spec);		
		}		
		
		//button sprite		
		count = 8;
		for(int i = 0 ; i < count ; i++){
			// Buttons sit in one row starting at x=256, so button7 starts at 256+7*32 = 480.
			spec.x = buttonGrid[2] + buttonGrid[0] * i;
			spec.y = buttonGrid[3];
			spec.width = buttonGrid[0];
			spec.height = buttonGrid[1];
			spec.name  = "button" + i;
			loader.addRegion(spec);
		}

		//point sprite
		count = 4;
		for(int i = 0 ; i < count ; i++){
			// Points share one row at y=40 starting at x=256, so point3 starts at 448.
			spec.x = pointGrid[2] + pointGrid[0] * i;
			spec.y = pointGrid[3];
			spec.width = pointGrid[0];
			spec.height = pointGrid[1];
			spec.name  = "point" + i;
			loader.addRegion(spec);
		}
		
		
	}

}
