/*
 * Loads the loading-screen image and, when the load reports 1, registers a single 128x32 region
 * named "loading" at its top-left corner for getRegion to return.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.selvorix.graphics.RegionSpec;
import com.selvorix.graphics.TextureLoader;

public class LoadingAtlasLoader implements Disposable{
	private TextureLoader atlas;
	private float scale;

	public LoadingAtlasLoader(float scale){
		this.scale = scale;
		atlas = new TextureLoader(this.scale, true);
	}
	
	@Override
	public void dispose() {
		atlas.dispose();
	}
	
	public void loadAtlas(){	
		// The checksum is set before load is called.
		atlas.setChecksum(51);
		if(atlas.load("data/image/load.png") == 1){
			addLoadingRegion(atlas);
		}
	}

	public TextureRegion getRegion(String name){
		// Returns whatever findRegion gives; "loading" is the only registered name.
		return (atlas != null) ? atlas.findRegion(name) : null;
	}
	
	private void addLoadingRegion(TextureLoader loader){
		RegionSpec spec = new RegionSpec("loading", 0, 0, 128, 32);
		loader.addRegion(spec);		
	}
}
