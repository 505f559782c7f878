package com.selvorix.babychickhdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BabyChickMainTest {

	private static MainView start() {
		BabyChickMain main = Robolectric.buildActivity(BabyChickMain.class).setup().get();
		ViewGroup content = main.findViewById(android.R.id.content);
		return (MainView) content.getChildAt(0);
	}

	private static int pixel(MainView view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(GameResources.screenWidth, GameResources.screenHeight, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	@Test
	public void startShowsSplashThenMenu() {
		MainView view = start();
		assertEquals(854, GameResources.screenWidth);
		assertFalse(view.ready);
		assertEquals(Color.WHITE, pixel(view, 5, 5));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(view.ready);
		assertTrue(Color.WHITE != pixel(view, 5, 5));
	}
}
