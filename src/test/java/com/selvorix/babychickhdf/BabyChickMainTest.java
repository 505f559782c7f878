/*
 * Robolectric tests drive the menu activity BabyChickMain through its MainView with touches at
 * fixed pixels of an 854x480 layout, then follow the intents it starts into FormSetup, FormHelp
 * and FormAbout. The helpers build an activity, tap it, read back a drawn pixel or the drawn text,
 * and press dialog buttons. What one activity saves through GameSave is reloaded with loadState
 * before it is checked. The music test collects every MediaPlayer Robolectric creates and compares
 * its playing state across pause and destroy.
 */
package com.selvorix.babychickhdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selvorix.eggbaby.LevelInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BabyChickMainTest {

	// MainView's h_ layout at 854x480: 80x80 buttons, margin 8, the popup row running right to
	// left from the toggle at x 766 in steps of 88, all at y 392. rowX gives a slot's centre.
	private static final int ROW_Y = 432, TOGGLE = 0, ABOUT = 1, HELP = 2, SETUP = 3, STORE = 4;

	private static int rowX(int slot) {
		// The screen width minus margin and button width gives the toggle's left edge, 766; each
		// slot moves 88 to the left, and 40 more reaches the centre. Example: slot 3 (Setup) gives
		// 766 - 264 + 40 = 542.
		return 854 - 8 - 80 - slot * 88 + 40;
	}

	// OptionsView at 854x480: font 30, rows 37 high from y 129 every 55; options from x 337 every
	// 120 (radio 30 plus gap 90). optX and optY give a point inside option col of row.
	private static int optX(int col) {
		// Example: column 1 gives 337 + 120 + 15 = 472, the middle of that option's 30-pixel radio
		// starting at 457.
		return 337 + col * 120 + 15;
	}

	private static int optY(int row) {
		// The 18 is about half the 37-pixel row height; row 2 gives 129 + 110 + 18 = 257.
		return 129 + row * 55 + 18;
	}

	@Before
	public void silentMusic() {
		// Every media source reports a 1000 ms length and no preparation delay, so the music
		// players prepare without real audio files.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static MainView start() {
		// setup() takes the activity through create, start and resume; the first child of the
		// content frame is cast to MainView.
		BabyChickMain main = Robolectric.buildActivity(BabyChickMain.class).setup().get();
		return (MainView) content(main);
	}

	private static MainView menu() {
		MainView view = start();
		// Advancing the main looper one second runs the splash's delayed switch, after which the
		// menu is drawn and ready is true.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return view;
	}

	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static <T extends Activity> T open(Class<T> form, Intent intent) {
		// This checks that the started intent names the expected class before building the
		// activity from that same intent.
		assertEquals(form.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(form, intent).setup().get();
	}

	private static Intent next(MainView view) {
		// getNextStartedActivity consumes the intent it returns, so a later null means no new
		// activity was started since the previous call.
		return shadowOf(view.activity).getNextStartedActivity();
	}

	private static void tap(View view, float x, float y) {
		// Only a down event is dispatched; every tap in these tests relies on that single event.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static int pixel(MainView view, int x, int y) {
		// The whole view is drawn into a fresh bitmap at GameResources' screen size, so each call
		// reflects the view's current state.
		Bitmap bitmap = Bitmap.createBitmap(GameResources.screenWidth, GameResources.screenHeight, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	/** Draws the view and returns its text lines; OptionsView also lays out its rects here. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// The Canvas subclass records each drawText string in drawing order instead of painting
		// it.
		view.draw(new Canvas(Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	/** Presses a button of the dialog shown last and returns that dialog. */
	private static AlertDialog press(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		// Idling the looper lets work posted by the button's listener finish before the caller
		// asserts.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void startShowsSplashThenMenu() {
		MainView view = start();
		assertEquals(854, GameResources.screenWidth);
		assertFalse(view.ready);
		// During the splash the corner pixel is white; after the one-second idle it is not.
		assertEquals(Color.WHITE, pixel(view, 5, 5));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(view.ready);
		assertTrue(Color.WHITE != pixel(view, 5, 5));
	}

	@Test
	public void startIsGatedByTheLogoCheck() {
		MainView view = menu();
		int closed = pixel(view, rowX(SETUP), ROW_Y);
		tap(view, rowX(TOGGLE), ROW_Y);
		assertFalse(GameResources.isChecksumValid());
		// Because the checksum test fails, Start only closes the row: the Setup slot shows its
		// closed pixel again and no intent is sent.
		tap(view, 427, 302); // Start, 200x80 centred on 63% of the height: it shuts the row
		assertEquals(closed, pixel(view, rowX(SETUP), ROW_Y));
		assertNull(next(view));
	}

	@Test
	public void storeIsGatedByTheLogoCheck() {
		MainView view = menu();
		int closed = pixel(view, rowX(SETUP), ROW_Y);
		tap(view, rowX(TOGGLE), ROW_Y);
		tap(view, rowX(STORE), ROW_Y); // it shuts the row
		assertEquals(closed, pixel(view, rowX(SETUP), ROW_Y));
		assertNull(next(view));
	}

	@Test
	public void popupToggleOpensAndClosesTheRow() {
		MainView view = menu();
		int closed = pixel(view, rowX(SETUP), ROW_Y);
		// While the row is closed, a tap where Setup would be starts nothing.
		tap(view, rowX(SETUP), ROW_Y);
		assertNull(next(view));
		tap(view, rowX(TOGGLE), ROW_Y);
		assertTrue(closed != pixel(view, rowX(SETUP), ROW_Y));
		tap(view, rowX(TOGGLE), ROW_Y);
		assertEquals(closed, pixel(view, rowX(SETUP), ROW_Y));
		tap(view, rowX(SETUP), ROW_Y);
		assertNull(next(view));
	}

	@Test
	public void setupOkSavesAndReturnDoesNot() {
		MainView view = menu();
		tap(view, rowX(TOGGLE), ROW_Y);
		tap(view, rowX(SETUP), ROW_Y);
		FormSetup setup = open(FormSetup.class, next(view));
		View options = content(setup);
		texts(options);
		tap(options, optX(1), optY(0)); // sound off
		tap(options, optX(1), optY(1)); // music off
		tap(options, optX(2), optY(2)); // speed 3
		tap(options, 806, 432); // OK, bottom right
		assertTrue(setup.isFinishing());
		// loadState rereads storage into GameSave, so the asserts see what OK persisted, not
		// values left in memory.
		GameSave.loadState(setup);
		assertFalse(GameSave.isSoundOn());
		assertFalse(GameSave.isMusicOn());
		assertEquals(3, GameSave.getBaseMap());

		// Return finishes without saving, so sound stays off from the earlier OK.
		setup = Robolectric.buildActivity(FormSetup.class).setup().get();
		options = content(setup);
		texts(options);
		tap(options, optX(0), optY(0)); // sound on
		tap(options, 48, 432); // Return, bottom left
		assertTrue(setup.isFinishing());
		GameSave.loadState(setup);
		assertFalse(GameSave.isSoundOn());
	}

	@Test
	public void resetAsksThenClearsScoresAtOnce() {
		MainView view = menu();
		LevelInfo level = new LevelInfo();
		level.levelNumber = 5;
		level.score = 300;
		GameSave.saveLevelResult(view.activity, level);
		FormSetup setup = Robolectric.buildActivity(FormSetup.class).setup().get();
		View options = content(setup);
		texts(options);
		// Row 3 option 0 asks for confirmation; the negative button keeps the data, the positive
		// one clears the last level and level scores at once.
		tap(options, optX(0), optY(3));
		press(DialogInterface.BUTTON_NEGATIVE);
		GameSave.loadState(setup);
		assertEquals(5, GameSave.getLastLevel());
		tap(options, optX(0), optY(3));
		press(DialogInterface.BUTTON_POSITIVE);
		GameSave.loadState(setup);
		assertEquals(0, GameSave.getLastLevel());
		GameSave.loadLevelResult(level);
		assertEquals(0, level.score);
	}

	@Test
	public void helpPagesAndReturnCloses() {
		MainView view = menu();
		tap(view, rowX(TOGGLE), ROW_Y);
		tap(view, rowX(HELP), ROW_Y);
		FormHelp help = open(FormHelp.class, next(view));
		View page = content(help);
		// Previous is 60x90 at the left edge, next at the right, both centred on the height.
		int[] taps = {38, 816, 816, 816, 816, 38};
		int[] pages = {1, 2, 3, 4, 4, 3};
		for (int i = 0; i < taps.length; i++) {
			tap(page, taps[i], 240);
			assertTrue(texts(page).contains("第" + pages[i] + "页/共4页"));
		}
		tap(page, 48, 432);
		assertTrue(help.isFinishing());
	}

	@Test
	public void aboutShowsLabelAndVersionAndAnyTapCloses() {
		MainView view = menu();
		tap(view, rowX(TOGGLE), ROW_Y);
		tap(view, rowX(ABOUT), ROW_Y);
		// The About slot starts FormAbout; this intent is consumed before the logo hotspot is
		// checked to start the same form.
		open(FormAbout.class, next(view));
		tap(view, 778, 46); // the 120x60 bomber logo, two margins from the top right
		FormAbout about = open(FormAbout.class, next(view));
		List<String> lines = texts(content(about));
		// The first drawn line ends with the application label and the second with the version
		// name.
		assertTrue(lines.get(0).endsWith(String.valueOf(about.getApplicationInfo().nonLocalizedLabel)));
		assertTrue(lines.get(1).endsWith("1.0"));
		assertEquals(10, lines.size()); // no thanks line: not licensed
		tap(content(about), 400, 200);
		assertTrue(about.isFinishing());
	}

	@Test
	public void websiteHotspotSendsView() {
		MainView view = menu();
		// The tap lands on the centre of the 100x110 hotspot.
		tap(view, 167, 415); // 100x110 at (117, 360)
		Intent intent = next(view);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http", intent.getData().getScheme());
	}

	@Test
	public void exitAndBackAskThenOkFinishes() {
		MainView view = menu();
		// x 48, y 432 is Exit at the bottom left; cancelling its dialog keeps the activity
		// running.
		tap(view, 48, 432);
		AlertDialog first = press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(view.activity.isFinishing());
		view.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A Back press opens a new dialog rather than reusing the first, and its positive button
		// finishes the menu.
		assertNotSame(first, press(DialogInterface.BUTTON_POSITIVE));
		assertTrue(view.activity.isFinishing());
	}

	@Test
	public void menuScreensPlayMusicOnlyWhenOn() {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The first pass expects music on from the saved state; each pass ends by saving music
		// off, so the second pass checks the off case.
		for (boolean on : new boolean[] {true, false}) {
			ActivityController<BabyChickMain> menu = Robolectric.buildActivity(BabyChickMain.class).setup();
			// The player created last is the menu's music; each form resumes that same player,
			// pausing stops it, and destroying the menu takes it to END.
			MediaPlayer music = players.get(players.size() - 1);
			assertEquals(on, music.isPlaying());
			menu.pause();
			assertFalse(music.isPlaying());
			for (Class<? extends Activity> screen : Arrays.asList(FormSetup.class, FormHelp.class, FormAbout.class)) {
				ActivityController<? extends Activity> form = Robolectric.buildActivity(screen).setup();
				assertEquals(on, music.isPlaying());
				form.pause();
				assertFalse(music.isPlaying());
			}
			menu.destroy();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
			GameSave.setMusicOn(false);
			GameSave.saveState(menu.get());
		}
	}
}
