/*
 * Tests the store screen, LevelScreen2, in each of the modes that openStore(mode, arg) selects,
 * and the billing round trip. Tests start the game, may seed a SaveData through
 * GameSave.saveProgress, then tap private rectangles read by reflection. They check the egg and
 * bullet counts held in the screen's eggData and which screen back, replay and next lead to.
 * answerUnpaid takes the activity FormGame started for a result, runs BillingStandIn, which
 * cancels, and delivers the result back.
 */
package com.selvorix.babychickhdf;

import static com.selvorix.babychickhdf.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.badlogic.gdx.math.Rectangle;
import com.selvorix.eggbaby.ChapterSelectScreen;
import com.selvorix.eggbaby.LevelScreen;
import com.selvorix.eggbaby.LevelScreen2;
import com.selvorix.eggbaby.LevelSelectScreen;
import com.selvorix.eggbaby.ProgressManager;
import com.selvorix.eggbaby.SaveData;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Test
	public void storeSelectsUnlockedSlotsBuysWithEggsUpTo99CancelReloadsAndBackSaves() {
		GameHarness g = start();
		// The save is seeded with 10 eggs, store grade 3, and slot 0 already holding 99 bullets.
		seed(g, 10, 3, 99);
		// Mode 2 with arg 1 is the store opened from level select of chapter 1, where its back
		// button returns.
		LevelScreen2 store = openStore(g, 2, 1);
		SaveData data = get(store, "eggData");
		g.tapIn(get(store, "slotBounds", 0));
		assertEquals(0, (int) get(store, "selectedIndex"));
		g.tapIn(get(store, "buyButtonBounds"));
		// Slot 0 is already at the cap of 99, so buying spends no eggs.
		assertEquals(10, data.eggCount);
		assertEquals(99, data.bulletCounts[0]);
		g.tapIn(get(store, "slotBounds", 4));
		// At grade 3, slot 4 cannot be selected, so the selection stays on slot 0.
		assertEquals(0, (int) get(store, "selectedIndex"));
		g.tapIn(get(store, "slotBounds", 2));
		assertEquals(2, (int) get(store, "selectedIndex"));
		g.tapIn(get(store, "buyButtonBounds"));
		g.tapIn(get(store, "buyButtonBounds"));
		assertEquals(2, data.eggCount);
		assertEquals(1, data.bulletCounts[2]);
		g.tapIn(get(store, "cancelButtonBounds"));
		// Cancel restores the counts from when the store opened, so purchases stay in eggData
		// until back saves them.
		assertEquals(10, data.eggCount);
		assertEquals(0, data.bulletCounts[2]);
		g.tapIn(get(store, "buyButtonBounds"));
		g.tapIn(get(store, "backBounds"));
		// Back writes eggData to the save, including the 2 eggs left after buying again.
		assertEquals(2, GameSave.getEggCount());
		g.frames(6);
		assertTrue(g.screen() instanceof LevelSelectScreen);
		assertEquals(1, (int) get(g.screen(), "chapterIndex"));
	}

	@Test
	public void backReplayAndNextFollowTheStoreMode() {
		GameHarness g = start();
		g.game().openStage(1, 0);
		g.frames(6);
		Object run = g.screen();
		assertTrue(run instanceof LevelScreen);
		// Back during the run opens the pause menu; a store opened in mode 6 returns to that same
		// run.
		g.back();
		g.tapIn(get(openStore(g, 6, 0), "backBounds"));
		assertSame(run, g.screen());
		g.tapIn(get(openStore(g, 1, 0), "backBounds"));
		g.frames(6);
		assertTrue(g.screen() instanceof ChapterSelectScreen);

		g.savePassed(1, 500, 0);
		// Refreshing re-reads the save, so the progress now counts level 1 as passed.
		g.game().refreshProgress(false);
		// In mode 3, next opens level arg+1 and replay opens level arg.
		assertEquals(2, levelAfter(g, "nextBounds", openStore(g, 3, 1)));
		assertEquals(1, levelAfter(g, "replayBounds", openStore(g, 3, 1)));
		Rectangle next = get(openStore(g, 3, 2), "nextBounds");
		LevelScreen2 lost = openStore(g, 4, 2);
		// The mode 4 store has nothing at the place where mode 3 puts next, so the tap leaves it
		// showing.
		g.tapIn(next);
		assertSame(lost, g.screen());
		assertEquals(2, levelAfter(g, "replayBounds", lost));
	}

	@Test
	public void eggBubbleAsksBillingForEggsAndTheUnpaidAnswerAddsNone() {
		GameHarness g = start();
		seed(g, 12, 1);
		LevelScreen2 store = openStore(g, 1, 0);
		SaveData data = get(store, "eggData");
		// One buy takes 2 eggs from the seeded 12.
		g.tapIn(get(store, "buyButtonBounds"));
		assertEquals(10, data.eggCount);
		g.tapIn(get(store, "eggBoardTouchBounds"));
		// The egg board starts billing request 1002, and the cancelled answer adds no eggs and
		// keeps the store open.
		assertEquals(1002, answerUnpaid(g));
		assertEquals(10, data.eggCount);
		assertSame(store, g.screen());
	}

	@Test
	public void lockedStageAsksBillingForTheFullGameAndTheUnpaidAnswerUnlocksNothing() throws Exception {
		GameHarness g = start();
		// Past the expiry date, stages above LIC_LEVEL are locked when progress is read.
		Field licLevel = GameSave.class.getDeclaredField("licLevel");
		licLevel.setAccessible(true);
		// With the level limit at 12, stage 13 is the first locked stage.
		licLevel.setInt(null, 12);
		g.game().refreshProgress(false);
		ProgressManager progress = get(g.game(), "progress");
		assertTrue(progress.getStage(13).locked);
		Object chapters = g.screen();
		g.game().openStage(13, 0);
		g.frames(6);
		// Opening a locked stage keeps chapter select showing; the billing request it starts is
		// answered below.
		assertSame(chapters, g.screen());

		// Level 1 is saved after the last refresh, so its completion below shows that handling the
		// answer re-reads progress.
		g.savePassed(1, 500, 0);
		assertEquals(1001, answerUnpaid(g));
		assertFalse(GameSave.isLicensed());
		assertTrue(progress.getStage(1).completed);
		assertTrue(progress.getStage(13).locked);
	}

	private static GameHarness start() {
		GameHarness g = new GameHarness(0);
		// Six frames carry the game through loading into chapter select.
		g.frames(6);
		return g;
	}

	/** Saves eggs, store grade and bullet counts as the game's own save does. */
	private static void seed(GameHarness g, int eggs, int grade, int... bullets) {
		SaveData data = new SaveData();
		data.eggCount = eggs;
		data.storeGrade = grade;
		// Slots past the given bullet counts keep the defaults of a new SaveData.
		System.arraycopy(bullets, 0, data.bulletCounts, 0, bullets.length);
		GameSave.saveProgress(g.menu.get(), data);
	}

	private static LevelScreen2 openStore(GameHarness g, int mode, int arg) {
		g.game().openStore(mode, arg);
		g.frames(6);
		return (LevelScreen2) g.screen();
	}

	private static int levelAfter(GameHarness g, String button, LevelScreen2 store) {
		g.tapIn(get(store, button));
		g.frames(6);
		return (Integer) get(g.screen(), "levelNumber");
	}

	/** Runs the billing stand-in for the request FormGame started and hands its answer back. */
	private static int answerUnpaid(GameHarness g) {
		ShadowActivity.IntentForResult request = shadowOf(g.form).getNextStartedActivityForResult();
		assertEquals(BillingStandIn.class.getName(), request.intent.getComponent().getClassName());
		// setup runs onCreate, which sets the cancelled result and finishes at once.
		Activity billing = Robolectric.buildActivity(BillingStandIn.class, request.intent).setup().get();
		assertTrue(billing.isFinishing());
		shadowOf(g.form).receiveResult(request.intent, shadowOf(billing).getResultCode(),
				shadowOf(billing).getResultIntent());
		// One frame lets the game apply the delivered answer.
		g.frames(1);
		return request.requestCode;
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object owner, String name, int... index) {
		Object value = field(owner, name);
		// With an index, one element of an array field is read through reflection's Array.get;
		// without one, the field itself is returned.
		return (T) (index.length > 0 ? Array.get(value, index[0]) : value);
	}
}
