package com.selvorix.babychickhdf;

import static com.selvorix.babychickhdf.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.selvorix.eggbaby.BoardScreen;
import com.selvorix.eggbaby.ChapterSelectScreen;
import com.selvorix.eggbaby.GameLevel;
import com.selvorix.eggbaby.GameObject;
import com.selvorix.eggbaby.LevelInfo;
import com.selvorix.eggbaby.LevelScreen;
import com.selvorix.eggbaby.LevelScreen2;
import com.selvorix.eggbaby.LevelSelectScreen;
import com.selvorix.eggbaby.ProgressManager;
import com.selvorix.eggbaby.SaveData;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G4 play a level, G5 results and saving, G7 the end board: all through touches on FormGame's view. */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {

	@After
	public void removeLevel0() {
		new File("/sdcard/level.map").delete();
	}

	@Test
	public void aimAndFireAPickedBulletWinsSavesTheResultAndNextOpensTheNextLevel() throws Exception {
		GameHarness game = new GameHarness(0);
		game.frames(6);
		// Three iron bullets and store grade 1, saved as the store saves them, then reloaded.
		SaveData stock = new SaveData();
		stock.storeGrade = 1;
		stock.bulletCounts[0] = 3;
		GameSave.saveProgress(game.form, stock);
		game.game().refreshProgress(true);
		LevelScreen level = open(game, 1);
		Object tutorial = field(level, "tutorialGuide");
		assertTrue((Boolean) field(tutorial, "active"));

		// The iron bullet is the bar's second slot.
		Rectangle slot = ((Rectangle[]) field(field(level, "bulletManager"), "slots"))[1];
		game.tapWorld(slot.x + slot.width / 2, slot.y + slot.height / 2);
		// Drag from the cannon: the trajectory dots follow the aim, 1.6 x (touch - pivot (3, 4)).
		touchWorld(game, MotionEvent.ACTION_DOWN, 3, 4.5f);
		touchWorld(game, MotionEvent.ACTION_MOVE, 12, 6);
		assertTrue((Boolean) field(level, "touchActive"));
		Vector2 dots = (Vector2) field(field(level, "aimLineRenderer"), "lastVelocity");
		assertEquals(14.4f, dots.x, 0.2f);
		assertEquals(3.2f, dots.y, 0.2f);
		touchWorld(game, MotionEvent.ACTION_UP, 12, 6);
		assertFalse((Boolean) field(tutorial, "active"));
		GameLevel world = (GameLevel) field(level, "physicsLevel");
		play(game, 1, () -> world.getShotCount() == 1);
		assertEquals(2, progress(game).getInventory().bulletCounts[0]);

		play(game, 12, () -> (Boolean) field(level, "levelOver"));
		assertTrue((Boolean) field(level, "levelWon"));
		assertFalse((Boolean) field(level, "levelLost"));
		// One shot of level 1's three scores 100, above 3/4 of its time value 120: two stars.
		Object result = field(level, "resultPanel");
		assertTrue((Boolean) field(result, "success"));
		assertEquals(100, field(result, "totalCount"));
		assertEquals(2, field(result, "starCount"));
		assertEquals(1, GameSave.getLastLevel());
		LevelInfo saved = new LevelInfo();
		saved.levelNumber = 1;
		GameSave.loadLevelResult(saved);
		assertEquals(1, saved.shots);
		assertEquals(100, saved.score);
		assertEquals(2, saved.stars);
		SaveData counts = new SaveData();
		GameSave.loadProgress(counts);
		assertEquals(2, counts.bulletCounts[0]);
		assertTrue(progress(game).isUnlocked(2));

		// The buttons show after the score rows; Next opens level 2 on the same screen.
		play(game, 2.6f, () -> false);
		tapCenter(game, (Rectangle) field(result, "nextBounds"));
		assertSame(level, game.screen());
		assertEquals(2, field(level, "levelNumber"));
		assertFalse((Boolean) field(level, "levelOver"));

		// Saved: a new FormGame, started from the menu again, still opens level 2.
		GameHarness again = new GameHarness(0);
		again.frames(6);
		assertTrue(progress(again).isUnlocked(2));
		assertEquals(100, progress(again).getStage(1).score);
	}

	@Test
	public void anEggTouchedByABirdCountsAndAnEagleTakingABabyOrAFallLosesWithoutNext() throws Exception {
		// Level 0: the shared layout plus an egg on the pink mama.
		writeLevel0("3;27.2,3.6,0.0,1.6,0.0,0\n21;13.2,5.9,0.0,0.7,0.0,0\n");
		GameHarness game = new GameHarness(0);
		game.frames(6);
		int eggs = GameSave.getEggCount();
		LevelScreen level = open(game, 0);
		touchWorld(game, MotionEvent.ACTION_DOWN, 12, 6);
		touchWorld(game, MotionEvent.ACTION_UP, 12, 6);
		play(game, 12, () -> (Boolean) field(level, "levelOver"));
		assertTrue((Boolean) field(level, "levelWon"));
		// The egg flew to the banner: 20 points, and one more egg saved.
		assertEquals(1, ((GameLevel) field(level, "physicsLevel")).getSavedCount());
		Object result = field(level, "resultPanel");
		assertEquals(20, field(result, "rowTwoCount"));
		assertEquals(eggs + 1, GameSave.getEggCount());

		// Replay reads the file again: now an eagle waits above the yellow baby and takes it.
		writeLevel0("3;27.2,3.6,0.0,1.6,0.0,0\n22;24.0,7.8,0.0,2.0,0.0,0\n");
		play(game, 2.6f, () -> false);
		tapCenter(game, (Rectangle) field(result, "replayBounds"));
		assertFalse((Boolean) field(level, "levelOver"));
		GameLevel world = (GameLevel) field(level, "physicsLevel");
		// A stop bullet's mark rebuilds the pink mama's body as a static one once: it is then
		// dormant, and later updates leave it.
		GameObject mama = (GameObject) field(world, "leftMama");
		call(GameObject.class, "markDestroy", mama);
		game.frames(1);
		assertEquals(BodyType.StaticBody, mama.getBody().getType());
		assertTrue((Boolean) field(mama, "dormant"));
		play(game, 12, () -> (Boolean) field(level, "levelOver"));
		assertNull(field(world, "rightBaby"));
		assertNotNull(field(world, "leftBaby"));
		assertTrue((Boolean) field(level, "levelLost"));
		// A repeated safe hit counts the eagle, already fading, only once.
		int eagles = world.getEagleCount();
		call(GameLevel.class, "onSafeHit", world);
		call(GameLevel.class, "onSafeHit", world);
		assertEquals(eagles + 1, world.getEagleCount());
		assertFalse((Boolean) field(result, "success"));
		assertEquals(0f, ((Rectangle) field(result, "nextBounds")).width, 0f);
		// Where Next stands after a win nothing happens.
		game.tapWorld(29.6f, 3.5f);
		assertTrue((Boolean) field(level, "levelOver"));
		assertSame(level, game.screen());

		// A yellow mama past the ground's end falls: lost too, and Store opens the store in mode 4.
		writeLevel0("3;44.0,3.6,0.0,1.6,0.0,0\n");
		tapCenter(game, (Rectangle) field(result, "replayBounds"));
		play(game, 12, () -> (Boolean) field(level, "levelOver"));
		assertTrue((Boolean) field(level, "levelLost"));
		tapCenter(game, (Rectangle) field(result, "storeBounds"));
		game.frames(6);
		assertTrue(game.screen() instanceof LevelScreen2);
		assertEquals(4, field(game.game(), "storeIndex"));
	}

	@Test
	public void nextAfterLevel72OpensTheEndBoardWhoseTapReturnsToChapters() throws Exception {
		GameHarness game = new GameHarness(0);
		game.frames(6);
		game.savePassed(71, 100, 0);
		game.game().refreshProgress(true);
		LevelScreen level = winAt72(game);
		// The first pass of the last level crosses every reward threshold: the board shows the
		// sixth bullet, and all six kinds with their stock and grade 6 are saved.
		Object result = field(level, "resultPanel");
		assertEquals(1, field(result, "effectPhase"));
		assertEquals(6, field(result, "wordIndex"));
		assertEquals(6, GameSave.getStoreGrade());
		SaveData counts = new SaveData();
		GameSave.loadProgress(counts);
		assertEquals(2, counts.bulletCounts[5]);
		// A tap puts the board away, then the score rows and buttons show.
		game.tap(400, 240);
		assertEquals(0, field(result, "effectPhase"));
		play(game, 2.6f, () -> false);
		// Level goes back to the level select of the chapter.
		tapCenter(game, (Rectangle) field(result, "levelBounds"));
		game.frames(6);
		assertTrue(game.screen() instanceof LevelSelectScreen);

		level = winAt72(game);
		play(game, 2.6f, () -> false);
		tapCenter(game, (Rectangle) field(field(level, "resultPanel"), "nextBounds"));
		assertTrue(game.screen() instanceof BoardScreen);
		game.frames(10);
		game.tap(400, 240);
		game.frames(6);
		assertTrue(game.screen() instanceof ChapterSelectScreen);
	}

	private static LevelScreen winAt72(GameHarness game) throws Exception {
		LevelScreen level = open(game, 72);
		touchWorld(game, MotionEvent.ACTION_DOWN, 12, 6);
		touchWorld(game, MotionEvent.ACTION_UP, 12, 6);
		play(game, 12, () -> (Boolean) field(level, "levelOver"));
		assertTrue((Boolean) field(level, "levelWon"));
		return level;
	}

	private static void writeLevel0(String yellowMamaAndMore) throws Exception {
		new File("/sdcard").mkdirs();
		Files.write(new File("/sdcard/level.map").toPath(), ("Level 0\n10;20.0,1.0,0.0,22.0,1.0,0\n"
				+ "10;40.5,5.0,0.0,0.5,3.0,0\n2;10.0,3.2,0.0,1.2,0.0,0\n1;13.2,3.6,0.0,1.6,0.0,0\n"
				+ "4;24.0,3.2,0.0,1.2,0.0,0\n" + yellowMamaAndMore).getBytes());
	}

	private static LevelScreen open(GameHarness game, int stage) {
		game.game().openStage(stage, 0);
		game.frames(6);
		assertTrue(game.screen() instanceof LevelScreen);
		return (LevelScreen) game.screen();
	}

	private static void call(Class<?> type, String method, Object owner) throws Exception {
		Method m = type.getDeclaredMethod(method);
		m.setAccessible(true);
		m.invoke(owner);
	}

	private static ProgressManager progress(GameHarness game) throws Exception {
		return (ProgressManager) field(game.game(), "progress");
	}

	private static void touchWorld(GameHarness game, int action, float x, float y) {
		game.touch(action, x * 20, 480 - y * 20);
	}

	private static void tapCenter(GameHarness game, Rectangle r) {
		assertNotNull(r);
		game.tapIn(r);
	}

	interface Check {
		boolean done() throws Exception;
	}

	/** Frames 30 ms apart, so each physics step is the level's full 1/36 s, until done or timeout. */
	private static void play(GameHarness game, float seconds, Check check) throws Exception {
		for (int i = 0; i < seconds * 36 && !check.done(); i++) {
			game.frames(1);
			Thread.sleep(30);
		}
	}

}
