package com.selvorix.graphics;

/**
 * A strip of frameCount equal frames named namePrefix plus index, step pixels apart along x when
 * horizontal, else along y.
 */
public class AnimRegionDef {

	public AnimRegionDef(String namePrefix, int x, int y, int width, int height, int step,
			int frameCount, boolean horizontal) {
		this.namePrefix = namePrefix;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.step = step;
		this.frameCount = frameCount;
		this.horizontal = horizontal;
	}

	public String namePrefix;
	public int x;
	public int y;
	public int width;
	public int height;
	public int step;
	public int frameCount;
	public boolean horizontal;
}
