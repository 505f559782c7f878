/*
 * Mutable named rectangle in texture pixels. Its copy constructor lets TextureLoader scale a copy
 * while the caller's spec stays unchanged.
 */
package com.selvorix.graphics;

public class RegionSpec {

	public RegionSpec(RegionSpec spec) {
		set(spec.name, spec.x, spec.y, spec.width, spec.height);
	}

	public RegionSpec(String name, int x, int y, int width, int height) {
		set(name, x, y, width, height);
	}

	public void set(String name, int x, int y, int width, int height) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int x;
	public int y;
	public int width;
	public int height;
	public String name = "";
}
