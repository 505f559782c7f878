package com.selvorix.babychickhdf;

import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.gles_jni.GLImpl;
import com.selvorix.eggbaby.LevelInfo;
import com.selvorix.eggbaby.MainGame;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as the program does (BabyChickMain, then FormGame with a menu index) and plays
 * the GL thread's part: surface created and changed at 800x480, then one onDrawFrame per frame.
 */
class GameHarness {
	final GLImpl gl = new GLImpl();
	final ActivityController<BabyChickMain> menu;
	final ActivityController<FormGame> controller;
	final FormGame form;
	final AndroidGraphics graphics;

	GameHarness(int startMode) {
		String arch = System.getProperty("os.arch");
		Assume.assumeTrue("libGDX 0.9.9 has Linux natives for x86 and x86_64 only, not " + arch,
				arch.equals("amd64") || arch.equals("x86_64") || arch.equals("x86") || arch.equals("i386"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		menu = Robolectric.buildActivity(BabyChickMain.class).setup();
		// What the gated Start (0) or Store (1) tap does before it starts FormGame.
		GameResources.setStartMode(startMode);
		controller = Robolectric.buildActivity(FormGame.class).setup();
		form = controller.get();
		graphics = (AndroidGraphics) form.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, 800, 480);
	}

	MainGame game() {
		return (MainGame) form.getApplicationListener();
	}

	Screen screen() {
		return game().getScreen();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			graphics.onDrawFrame(gl);
		}
	}

	/** A touch in screen pixels (y down), delivered to the current screen on the next frame. */
	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps a point given in the screen's world units (y up, 20 px a unit at 800x480). */
	void tapWorld(float x, float y) {
		tap(x * 20, 480 - y * 20);
	}

	/** Saves a level's result through GameSave, as a win does. */
	void savePassed(int level, int score, int stars) {
		LevelInfo info = new LevelInfo();
		info.levelNumber = level;
		info.score = score;
		info.stars = stars;
		GameSave.saveLevelResult(form, info);
	}

	/** Taps the middle of a rectangle given in world units. */
	void tapIn(Rectangle r) {
		tapWorld(r.x + r.width / 2, r.y + r.height / 2);
	}

	void back() {
		form.onBackPressed();
		frames(1);
	}

	/** A private field of the game's objects, declared in its class or further up. */
	static Field find(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new AssertionError("no field " + name);
	}

	static Object field(Object owner, String name) {
		try {
			return find(owner, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs frames on another thread while FormGame pauses or finishes, as the GL thread would. */
	void whileRendering(Runnable action) throws InterruptedException {
		final AtomicBoolean done = new AtomicBoolean();
		Thread thread = new Thread(() -> {
			while (!done.get()) {
				graphics.onDrawFrame(gl);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		thread.start();
		try {
			action.run();
		} finally {
			done.set(true);
			thread.join();
		}
	}
}
