package com.selvorix.graphics;

import com.badlogic.gdx.math.Rectangle;

public class RectangleSnapper {

	public static void snapToGrid(Rectangle rect, float gridWidth) {
		if (rect == null) {
			return;
		}
		// Rounds to the nearest 1/gridWidth, so 2.37 with a gridWidth of 4 becomes 2.25.
		float newX = Math.round(rect.x * gridWidth) / gridWidth;
		float newY = Math.round(rect.y * gridWidth) / gridWidth;
		rect.x = newX;
		rect.y = newY;
	}
}
