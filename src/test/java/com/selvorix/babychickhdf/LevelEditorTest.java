package com.selvorix.babychickhdf;

import static com.selvorix.babychickhdf.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.selvorix.eggbaby.ChapterSelectScreen;
import com.selvorix.eggbaby.EB_Const.BodyName;
import com.selvorix.eggbaby.GameLevel;
import com.selvorix.eggbaby.GameObject;
import com.selvorix.eggbaby.LevelEditorScreen;
import com.selvorix.eggbaby.LevelScreen;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G11 the level editor and G12 level 0, which plays the editor's /sdcard/level.map. */
@RunWith(RobolectricTestRunner.class)
public class LevelEditorTest {

	private static final File MAP = new File("/sdcard/level.map");
	private GameHarness game;

	@Before
	public void clearMap() {
		new File("/sdcard").mkdirs();
		MAP.delete();
	}

	@After
	public void removeMap() {
		MAP.delete();
	}

	/** Starts the game, waits for chapter select, then opens the editor as its hidden button would. */
	private LevelEditorScreen openEditor() {
		game = new GameHarness(0);
		game.frames(6);
		assertTrue(game.screen() instanceof ChapterSelectScreen);
		game.game().openDesign();
		game.frames(1);
		assertTrue(game.screen() instanceof LevelEditorScreen);
		return (LevelEditorScreen) game.screen();
	}

	/** The editor's camera shows 42.7 x 24 world units from x -1.35: world to screen pixels. */
	private void touch(int action, float x, float y) {
		game.touch(action, (x + 1.35f) * 800 / 42.7f, 480 - y * 20);
	}

	private void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@SuppressWarnings("unchecked")
	private static List<GameObject> objects(GameLevel level) throws Exception {
		return new ArrayList<GameObject>((ArrayList<GameObject>) field(level, "objects"));
	}

	@Test
	public void paletteDragCreatesThenTapSelectsDragMovesSlidersTranAndDelEdit() throws Exception {
		LevelEditorScreen editor = openEditor();
		GameLevel level = (GameLevel) field(editor, "levelStore");
		int before = objects(level).size();
		// The palette's first cell (a static ball) sits at x 0.25..2.25, y 7.5..9.5.
		drag(1.25f, 8.5f, 20, 12);
		List<GameObject> after = objects(level);
		assertEquals(before + 1, after.size());
		GameObject ball = after.get(after.size() - 1);
		assertEquals(BodyName.StaticBall, ball.getBodyName());
		assertEquals(20, ball.getPosX(), 0.1f);
		assertEquals(12, ball.getPosY(), 0.1f);

		tap(30, 5); // empty space clears the selection
		assertNull(field(editor, "selected"));
		drag(20, 12, 25, 15); // tap on it selects, the drag moves it
		assertSame(ball, field(editor, "selected"));
		assertEquals(25, ball.getPosX(), 0.1f);
		assertEquals(15, ball.getPosY(), 0.1f);

		// The knobs stand at the selection's values: Spin at x -0.7 runs y 1..11 for 0..360 degrees,
		// Width at x 40.7 y 13..23 for 0..40 (the ball's 1.6 at 13.4), Height at x 40.7 y 1..11.
		drag(-0.7f, 1, -0.7f, 6);
		assertEquals(180, ball.getAngle(), 2);
		drag(40.7f, 13.4f, 40.7f, 18);
		assertEquals(20, ball.getImpulseX(), 0.5f);
		drag(40.7f, 1, 40.7f, 4);
		assertEquals(3, ball.getImpulseY(), 0.2f);
		assertEquals(180, ball.getAngle(), 2);

		tap(-0.7f, 18); // Tran
		assertTrue(ball.serialize().trim().endsWith(",1"));
		tap(-0.7f, 20); // Del
		assertFalse(objects(level).contains(ball));
		assertEquals(before, objects(level).size());
		tap(4, 22); // the pink mama: Del leaves the birds in place
		assertEquals(BodyName.PinkMama, ((GameObject) field(editor, "selected")).getBodyName());
		tap(-0.7f, 20);
		assertEquals(before, objects(level).size());
	}

	@Test
	public void saveWritesTheMapThatClearEmptiesBackLeavesAndLevelZeroPlays() throws Exception {
		LevelEditorScreen editor = openEditor();
		GameLevel level = (GameLevel) field(editor, "levelStore");
		drag(3.75f, 8.5f, 20, 10); // the second cell: a static wall, 3 wide
		drag(40.7f, 13.75f, 40.7f, 18); // its Width knob from 3 to 20
		tap(-0.7f, 16); // Save
		List<String> lines = Files.readAllLines(MAP.toPath());
		assertEquals("A New World V1.0", lines.get(0));
		assertEquals(Arrays.asList("1;4.0,22.0,0.0,1.6,0.0,0", "2;8.0,22.0,0.0,1.2,0.0,0",
				"3;12.0,22.0,0.0,1.6,0.0,0", "4;16.0,22.0,0.0,1.2,0.0,0"), lines.subList(1, 5));
		String[] wall = lines.get(5).split("[;,]");
		assertEquals("10 0.0 0.5 0", wall[0] + " " + wall[3] + " " + wall[5] + " " + wall[6]);
		assertEquals(20, Float.parseFloat(wall[1]), 0.1f);
		assertEquals(10, Float.parseFloat(wall[2]), 0.1f);
		assertEquals(20, Float.parseFloat(wall[4]), 0.5f);
		assertEquals(6, lines.size());

		drag(1.25f, 8.5f, 30, 10);
		assertEquals(6, objects(level).size());
		tap(-0.7f, 14); // Clear: back to the four birds alone
		assertEquals(4, objects(level).size());
		tap(-0.7f, 22); // Back
		game.frames(6);
		assertTrue(game.screen() instanceof ChapterSelectScreen);

		game.game().openStage(0, 18);
		game.frames(6);
		assertTrue(game.screen() instanceof LevelScreen);
		GameLevel played = (GameLevel) field(game.screen(), "physicsLevel");
		List<GameObject> objects = objects(played);
		assertEquals(5, objects.size());
		assertEquals(BodyName.StaticWall, objects.get(4).getBodyName());
		assertEquals(20, objects.get(4).getImpulseX(), 0.5f);
		assertNotNull(objects.get(4).getBody()); // in the level's Box2D world
	}
}
