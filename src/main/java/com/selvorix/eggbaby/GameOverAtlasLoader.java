/*
 * Loads the game-over sprite sheet in one of three sizes chosen by scale. When the load reports 1,
 * it registers the named regions (stars, board, trigon, family pictures and land) so getRegion can
 * look them up. isReady reports whether the texture has loaded. The region coordinates are the
 * same for all three image sizes.
 */
package com.selvorix.eggbaby;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.selvorix.graphics.RegionSpec;
import com.selvorix.graphics.TextureLoader;

public class GameOverAtlasLoader implements Disposable{
	private TextureLoader atlas;
	private float scale;
	
	public GameOverAtlasLoader(float scale){
		this.scale = scale;
		atlas = new TextureLoader(this.scale, true);
	}	
	
	@Override
	public void dispose() {
		atlas.dispose();
	}
	
	public void loadAtlas(){
		//pick the image matching the scale
		String impactedFilePath = "";
		// Matches within 0.01, so a scale of 0.405 picks the small image and 0.45 falls through to
		// the full-size file.
		if(Math.abs(scale - 0.4f) < 0.01f){
			impactedFilePath = "data/image/gameover_s.png";
			atlas.setChecksum(22);
		}
		else if(Math.abs(scale - 0.6f) < 0.01f){
			impactedFilePath = "data/image/gameover_m.png";
			atlas.setChecksum(93);
		}
		else{
			impactedFilePath = "data/image/gameover.png";		
			atlas.setChecksum(98);
		}
		if( atlas.load(impactedFilePath) == 1){
			addGameOverRegions(atlas);
		}		
	}
	

	public TextureRegion getRegion(String name){
		return (atlas != null) ? atlas.findRegion(name) : null;
	}
	
	private void addGameOverRegions(TextureLoader loader){
		int count = 0;
		
		RegionSpec spec;
		List<RegionSpec> specs = new ArrayList<RegionSpec>();
		count = 6;
		int gap = 20;
		
		int starWidth = 40;
		int starHeight = 38;
		int xOffset = 3 * gap;

		//small stars, three per row
		for(int i = 0 ; i < count ; i++){
			// Small stars are 20x19 and sit three per row, so SStar4 starts at (20, 20).
			spec = new RegionSpec("SStar" + i,(i % 3) * gap,(i/3) * gap,gap,gap-1);
			specs.add(spec);
		}
		for(int i = 0 ; i < count ; i++){
			// Large stars start after the three small columns at x=60, so Star5 starts at 60+5*40
			// = 260.
			spec = new RegionSpec("Star" + i,xOffset + i * starWidth,0,starWidth,starHeight);
			specs.add(spec);
		}		
		// The board lies below the two small-star rows, at y=40, and is 500 wide and 20 high.
		spec = new RegionSpec("Board", 0, 2 * gap, 25 * gap, gap);
		specs.add(spec);

		int yOffset = 70;
		spec = new RegionSpec("Trigon",0,yOffset,120,110);
		specs.add(spec);

		spec = new RegionSpec("YFamily",240,yOffset,101,66);
		specs.add(spec);
		spec = new RegionSpec("PFamily",352,yOffset,112,66);
		specs.add(spec);

		// Land sits directly under the 110-high trigon, at y=180.
		yOffset += 110;
		spec = new RegionSpec("Land", 0, yOffset, 500, 32);
		specs.add(spec);

		// All specs are handed to the loader in a single addRegions call.
		loader.addRegions(specs.toArray(new RegionSpec[specs.size()]));
	}

	public boolean isReady() {
		return atlas.isTextureLoaded();
	}
}
