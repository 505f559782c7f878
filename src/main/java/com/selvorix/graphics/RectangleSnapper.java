package com.selvorix.graphics;

import com.badlogic.gdx.math.Rectangle;

public class RectangleSnapper {

	public static void snapToGrid(Rectangle rect, float stepsPerUnit) {
		if (rect == null) {
			return;
		}
		// Rounds to the nearest 1/stepsPerUnit, so 2.37 with a stepsPerUnit of 4 becomes 2.25.
		float newX = Math.round(rect.x * stepsPerUnit) / stepsPerUnit;
		float newY = Math.round(rect.y * stepsPerUnit) / stepsPerUnit;
		rect.x = newX;
		rect.y = newY;
	}
}
