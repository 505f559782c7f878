/*
 * Drives chapter select, level select and the in-level pause menu through simulated taps, drags
 * and back presses on a GameHarness, and reads private screen fields by reflection to check the
 * results. Each test begins with started(), which can seed one passed level and then runs frames
 * until chapter select is showing. Screen switches are checked only after a batch of frames, while
 * in-screen state such as the pause flag is checked right after a tap. Recorder replaces the
 * screen's digit renderer, so the numbers the screen would draw can be checked.
 */
package com.selvorix.babychickhdf;

import static com.selvorix.babychickhdf.GameHarness.field;
import static com.selvorix.babychickhdf.GameHarness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.selvorix.eggbaby.ChapterSelectScreen;
import com.selvorix.eggbaby.LevelScreen;
import com.selvorix.eggbaby.LevelScreen2;
import com.selvorix.eggbaby.LevelSelectScreen;
import com.selvorix.eggbaby.LoadingScreen;
import com.selvorix.eggbaby.NumberRenderer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chapter select (G2), level select (G3) and the pause menu (G6), played through touches. */
@RunWith(RobolectricTestRunner.class)
public class SelectAndPauseTest {

	@Test
	public void chapterSelectRatesScrollsAndOpensStoreChapterAndContinue() throws Exception {
		// Level 1 is saved as passed with a score of 500 and 3 stars.
		GameHarness game = started(1, 500, 3);
		// No rating is stored before the first tap, so the later check shows that the tap produced
		// one.
		assertEquals(0, GameSave.getBaseMap());
		game.tapIn(rect(game.screen(), "storeBounds"));
		game.frames(6);
		assertEquals(1, field(game.screen(), "mode"));
		// The first tap timed the frames and saved a rating.
		assertTrue(GameSave.getBaseMap() > 0);
		// Reloading the save from the menu's context shows the rating was written out, not only
		// held in memory.
		GameSave.loadState(game.menu.get());
		assertTrue(GameSave.getBaseMap() > 0);

		game.back();
		game.frames(6);
		assertTrue(game.screen() instanceof ChapterSelectScreen);
		// chapterBounds is indexed from 0, so index 1 is the second chapter and chapterIndex reads
		// 1.
		Rectangle second = ((Rectangle[]) field(game.screen(), "chapterBounds"))[1];
		game.tapIn(second);
		game.frames(6);
		assertTrue(game.screen() instanceof LevelSelectScreen);
		assertEquals(1, field(game.screen(), "chapterIndex"));

		game.back();
		game.frames(6);
		Screen chapters = game.screen();
		assertTrue(chapters instanceof ChapterSelectScreen);
		OrthographicCamera camera = (OrthographicCamera) field(chapters, "scrollCamera");
		float before = camera.position.x;
		// Dragging from x 600 to x 200 moves the scroll camera toward higher x.
		game.touch(MotionEvent.ACTION_DOWN, 600, 240);
		game.touch(MotionEvent.ACTION_MOVE, 400, 240);
		game.touch(MotionEvent.ACTION_MOVE, 200, 240);
		game.touch(MotionEvent.ACTION_UP, 200, 240);
		// 400 px is 20 units; the fling may carry it a little further
		assertTrue(camera.position.x > before + 19);
		// The drag must not count as a tap, so no chapter opens.
		assertSame(chapters, game.screen());

		// The hidden continue area opens the stage after the last one played.
		game.tapWorld(((Rectangle) field(chapters, "mapBounds")).x + 10, 5);
		game.frames(6);
		assertTrue(game.screen() instanceof LevelScreen);
		// Level 1 is the last one played, so continuing opens level 2.
		assertEquals(2, field(game.screen(), "levelNumber"));
	}

	@Test
	public void chapterTotalsShowScoreAndStarsAndBackButtonFinishes() throws Exception {
		GameHarness game = started(1, 500, 3);
		Recorder digits = new Recorder();
		set(game.screen(), "digitRenderer", digits);
		// One frame draws the totals once, so the recorded calls follow the screen's drawing
		// order.
		game.frames(1);
		// chapter 0: the five-digit box holds the score, the "x/54" box the stars
		assertEquals(List.of(500, 5), digits.calls.get(0));
		assertEquals(List.of(3, 3), digits.calls.get(1));
		assertEquals(List.of(54, 2), digits.calls.get(2));

		game.tapIn(rect(game.screen(), "backBounds"));
		// On chapter select, back finishes the activity instead of switching screens.
		assertTrue(game.form.isFinishing());
	}

	@Test
	public void levelSelectOpensPassedLevelsStoreAndReturns() throws Exception {
		GameHarness game = started(1, 500, 3);
		openChapter(game, 0);
		Screen levels = game.screen();
		game.tapIn(rect(levels, "storeBounds"));
		game.frames(6);
		// Mode 2 is the store opened from level select, and back returns to level select.
		assertEquals(2, field(game.screen(), "mode"));
		game.back();
		game.frames(6);
		assertTrue(game.screen() instanceof LevelSelectScreen);

		// The on-screen back button and the system back both lead to chapter select.
		game.tapIn(rect(game.screen(), "backBounds"));
		game.frames(6);
		assertTrue(game.screen() instanceof ChapterSelectScreen);
		openChapter(game, 0);
		game.back();
		game.frames(6);
		assertTrue(game.screen() instanceof ChapterSelectScreen);

		openChapter(game, 0);
		levels = game.screen();
		Rectangle[] cards = (Rectangle[]) field(levels, "levelBounds");
		assertEquals(18, cards.length);
		// With only level 1 passed, the card for level 3 opens nothing.
		game.tapIn(cards[2]);
		game.frames(6);
		assertSame(levels, game.screen());
		game.tapIn(cards[1]);
		// Level 2 opens through LoadingScreen at once and reaches LevelScreen only after frames
		// run.
		assertTrue(game.screen() instanceof LoadingScreen);
		game.frames(6);
		assertTrue(game.screen() instanceof LevelScreen);
		assertEquals(2, field(game.screen(), "levelNumber"));
	}

	@Test
	public void pauseMenuSavesSoundsStoreResumesRunAndLeaves() throws Exception {
		// No level is seeded here, yet the continue area still opens a level run.
		GameHarness game = started(0, 0, 0);
		game.tapWorld(((Rectangle) field(game.screen(), "mapBounds")).x + 10, 5);
		game.frames(6);
		LevelScreen run = (LevelScreen) game.screen();
		// The button rectangles belong to the pause menu object, while pauseMenuOpen lives on the
		// run.
		Object menu = field(run, "pauseMenu");

		game.tapIn(rect(run, "pauseButtonBounds"));
		assertEquals(true, field(run, "pauseMenuOpen"));
		game.tapIn(rect(menu, "musicBounds"));
		game.tapIn(rect(menu, "soundBounds"));
		assertFalse(GameSave.isMusicOn());
		assertFalse(GameSave.isSoundOn());
		// After the reload the two switches still read off, so each toggle is saved.
		GameSave.loadState(game.menu.get());
		assertFalse(GameSave.isMusicOn());
		assertFalse(GameSave.isSoundOn());
		game.tapIn(rect(menu, "goonBounds"));
		assertEquals(false, field(run, "pauseMenuOpen"));

		// Back during a run opens the pause menu instead of leaving the level.
		game.back();
		assertEquals(true, field(run, "pauseMenuOpen"));
		game.tapIn(rect(menu, "storeBounds"));
		game.frames(6);
		assertTrue(game.screen() instanceof LevelScreen2);
		// Mode 6 is the store opened from a run, and its back button returns to the same
		// LevelScreen instance.
		assertEquals(6, field(game.screen(), "mode"));
		game.tapIn(rect(game.screen(), "backBounds"));
		assertSame(run, game.screen());

		Object level = field(run, "physicsLevel");
		game.tapIn(rect(menu, "replayBounds"));
		// Replay builds a new physics level and closes the menu.
		assertNotSame(level, field(run, "physicsLevel"));
		assertEquals(false, field(run, "pauseMenuOpen"));

		game.tapIn(rect(run, "pauseButtonBounds"));
		game.tapIn(rect(menu, "levelBounds"));
		game.frames(6);
		assertTrue(game.screen() instanceof LevelSelectScreen);
		// Leaving the run goes to level select for chapter 0, the chapter of the level that was
		// played.
		assertEquals(0, field(game.screen(), "chapterIndex"));
	}

	/**
	 * Seeds one played level (none when level is 0), then runs the game to chapter select. The game
	 * reads GameSave only when chapter select loads, after the first frames, so seeding here is as
	 * good as seeding before FormGame starts.
	 */
	private static GameHarness started(int level, int score, int stars) throws InterruptedException {
		GameHarness game = new GameHarness(0);
		if (level > 0) {
			game.savePassed(level, score, stars);
		}
		// loading, then a few frames of chapter select, each taking real time, before the player's
		// first tap
		for (int i = 0; i < 12; i++) {
			game.frames(1);
			Thread.sleep(2);
		}
		assertTrue(game.screen() instanceof ChapterSelectScreen);
		return game;
	}

	private static void openChapter(GameHarness game, int chapter) throws Exception {
		game.tapIn(((Rectangle[]) field(game.screen(), "chapterBounds"))[chapter]);
		game.frames(6);
		assertTrue(game.screen() instanceof LevelSelectScreen);
	}

	private static Rectangle rect(Object owner, String name) throws Exception {
		return (Rectangle) field(owner, name);
	}

	private static void set(Object owner, String name, Object value) throws Exception {
		// find returns the private Field, which lets a test swap in the Recorder.
		find(owner, name).set(owner, value);
	}

	/** Keeps the value and length of every number drawn instead of drawing it. */
	private static class Recorder extends NumberRenderer {
		final List<List<Integer>> calls = new ArrayList<>();

		Recorder() {
			super(20);
		}

		@Override
		public void drawAligned(SpriteBatch batch, float x, float y, float boxW, float boxH, int value,
				int length, int hAlign, int vAlign) {
			// Only the value and its length are kept; position, box size and alignment are
			// dropped.
			calls.add(List.of(value, length));
		}
	}
}
