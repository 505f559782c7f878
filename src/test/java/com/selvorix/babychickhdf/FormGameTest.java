/*
 * Starts FormGame through GameHarness in menu mode 0 or 1, renders frames, and checks that loading
 * leads to chapter select or the store screen, and that Back then finishes the activity.
 */
package com.selvorix.babychickhdf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvorix.eggbaby.ChapterSelectScreen;
import com.selvorix.eggbaby.LevelScreen2;
import com.selvorix.eggbaby.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormGameTest {

	@Test
	public void gameShowsLoadingThenChapterSelectAndBackFinishes() {
		GameHarness game = new GameHarness(0);
		assertTrue(game.screen() instanceof LoadingScreen);
		// Six frames are enough for LoadingScreen to hand over to the next screen.
		game.frames(6);
		assertTrue(game.screen() instanceof ChapterSelectScreen);
		assertFalse(game.form.isFinishing());
		game.back();
		assertTrue(game.form.isFinishing());
	}

	@Test
	public void storeModeOpensStoreWhoseBackFinishes() {
		GameHarness game = new GameHarness(1);
		game.frames(6);
		assertTrue(game.screen() instanceof LevelScreen2);
		game.back();
		assertTrue(game.form.isFinishing());
	}
}
