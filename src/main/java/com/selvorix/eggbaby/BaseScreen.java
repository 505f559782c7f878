package com.selvorix.eggbaby;

/**
 * World size and pixels per unit of the current viewport, shared by the screens; set by
 * ScrollableScreen.initCameras.
 */
public class BaseScreen {
	public static float unitScale;
	public static float screenWidth;
	public static float screenHeight;
}
