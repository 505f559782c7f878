/*
 * Shows the chapter picker. A fixed background map sits under a horizontally scrolling row of
 * chapter cards, each showing its chapter's total score and star count, with fixed back and store
 * buttons on top. prepare starts loading progress data, music 0 and the base map, and isDone
 * reports true once all three are ready. finish then loads saved settings and decides whether to
 * time frames. While timing, render counts frames and sums their time, and every tap that leaves
 * the screen first calls saveDeviceRating to turn that into a stored rating. touchDown handles the
 * fixed buttons and passes other touches to the base class for dragging, while touchUp picks a
 * chapter.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class ChapterSelectScreen extends ScrollableScreen {
  /**
   * Background map, centred horizontally with its bottom at 0, sized from its region in world
   * units.
   */
  private Rectangle mapBounds;
  // buttons
  private Rectangle startBounds;
  private Rectangle backBounds;
  private Rectangle storeBounds;

  /**
   * Card areas in scroll-camera coordinates, one per chapter, hit-tested in touchUp.
   */
  private Rectangle[] chapterBounds;

  /**
   * Settings loaded in finish. baseMap holds the device rating and lastLevel picks the stage the
   * start area opens.
   */
  private StageRecord settings;
  /**
   * Frames counted so far while timing, capped at 3000 by render.
   */
  private int frameCount;
  /**
   * Seconds summed over the counted frames after the fifth.
   */
  private float elapsedTime;
  private boolean timingActive;

  // renderers
  private NumberRenderer digitRenderer;

  private int chapterCount;

  private MainGame navigator;
  private GameAtlas atlas;
  private GameDataStore gameDataStore;
  private EB_Sound soundEngine;
  private ProgressManager progressManager;

  private Rectangle designBounds;
  private Rectangle debugBounds;

  private final int maxChapters = 5;

  public ChapterSelectScreen(MainGame game, GameAtlas atlas, EB_Sound sound, GameDataStore store, ProgressManager progressManager) {
    this.navigator = game;
    this.gameDataStore = store;
    this.atlas = atlas;
    this.soundEngine = sound;
    this.progressManager = progressManager;
  }

  @Override
  public void dispose() {
  }

  @Override
  protected boolean isDone() {
    boolean ready = true;
    // Each check can only clear ready, so the result is true only when progress, music 0 and the
    // base map are all loaded.
    if (!progressManager.isLoaded()) ready = false;
    if (!soundEngine.isMusicLoaded(0)) ready = false;
    if (!atlas.isBaseMapReady()) ready = false;
    return ready;
  }

  @Override
  protected void prepare() {
    // game dataBase
    if (!progressManager.isLoaded()) {
      // Runs only when progress is not yet loaded, so a revisit does not reload stages or
      // progress.
      progressManager.loadStages();
      progressManager.loadProgress();
    }

    // if music is not loaded
    if (!soundEngine.isMusicLoaded(0)) {
      // loading sound
      soundEngine.loadSettings();
      // Music 0 is loaded and started only if it is not loaded already, so returning to this
      // screen does not restart it.
      soundEngine.loadMusic(0);
      soundEngine.playMusic(0);
    }
    atlas.loadBaseMap();
  }

  @Override
  protected void finish() {
    // Set before super.finish because every per-chapter array in fetchRegions and buildLayout is
    // sized from this count. maxChapters plays no part in that sizing.
    chapterCount = 4;
    super.finish();
    // A fresh record each time. Without a data store it stays as constructed, and both the save in
    // saveDeviceRating and the start area's stage opening are skipped.
    settings = new StageRecord();
    if (gameDataStore != null) {
      gameDataStore.loadSettings(settings);
    }
    // Timing runs only while the stored baseMap is 0. Once saveDeviceRating has saved a rating of 1
    // to 3, later visits skip it.
    if (settings.baseMap == 0) {
      timingActive = true;
    }
    else
      timingActive = false;

    // Reset on every finish so each visit times its own frames.
    frameCount = 0;
    elapsedTime = 0;
  }

  @Override
  protected void fetchRegions() {
    mapTexture = atlas.getBaseMapRegion("BaseMap");
    chapterTextures = new TextureRegion[chapterCount];
    // Region names are built from the index, Charpter0 to Charpter3 for a count of 4.
    for (int i = 0; i < chapterCount; i++)
      chapterTextures[i] = atlas.getChapterRegion("Charpter" + i);
    backTexture = atlas.getChapterRegion("ButtonBack");
    storeTexture = atlas.getChapterRegion("ButtonStore");
    designTexture = atlas.getChapterRegion("ButtonDesign");
    debugTexture = atlas.getChapterRegion("ButtonDebug");
    // initialize renderers
    digitRenderer = new NumberRenderer(BaseScreen.unitScale);
    // Digit i of the renderer draws region Num0 to Num9.
    for (int i = 0; i < 10; i++)
      digitRenderer.setDigit(i, atlas.getChapterRegion("Num" + i));
    scoreSplitTexture = atlas.getChapterRegion("ScoreSplit");
  }

  @Override
  protected void buildLayout() {
    // chapter information
    chapterInfos = new LevelTally[chapterCount];
    // Tallies are filled once per buildLayout and are not refreshed while the screen stays up.
    for (int i = 0; i < chapterCount; i++) {
      chapterInfos[i] = new LevelTally();
      progressManager.tallyChapter(i, chapterInfos[i]);
    }
    chapterBounds = new Rectangle[chapterCount];
    scoreBounds = new Rectangle[chapterCount];
    starBounds = new Rectangle[chapterCount];

    // initialize rectangles
    Vector2 mapSize = new Vector2();
    // Region pixel sizes divided by unitScale give world-unit sizes; the sizes below are derived
    // the same way.
    mapSize.x = mapTexture.getRegionWidth() / BaseScreen.unitScale;
    mapSize.y = mapTexture.getRegionHeight() / BaseScreen.unitScale;
    mapBounds = new Rectangle((BaseScreen.screenWidth - mapSize.x) / 2, 0, mapSize.x, mapSize.y);

    backBounds = new Rectangle(0.5f, 0.2f, backTexture.getRegionWidth() / BaseScreen.unitScale, backTexture.getRegionHeight() / BaseScreen.unitScale);
    // The start area has a fixed size of 8 by 4.5 and sits 6 units right of the map's left edge;
    // this class draws no texture for it.
    startBounds = new Rectangle(mapBounds.x + 6, 3.0f, 8.0f, 4.5f);
    storeBounds = new Rectangle(BaseScreen.screenWidth - storeTexture.getRegionWidth() / BaseScreen.unitScale - 0.5f, 0.2f, storeTexture.getRegionWidth() / BaseScreen.unitScale, storeTexture.getRegionHeight() / BaseScreen.unitScale);
    scoreSplitSize = new Vector2();
    scoreSplitSize.x = scoreSplitTexture.getRegionWidth() / BaseScreen.unitScale;
    scoreSplitSize.y = scoreSplitTexture.getRegionHeight() / BaseScreen.unitScale;
    Vector2 pictureSize = new Vector2();
    pictureSize.x = chapterTextures[0].getRegionWidth() / BaseScreen.unitScale;
    pictureSize.y = chapterTextures[0].getRegionHeight() / BaseScreen.unitScale;
    // Scroll width is chapterCount pictures plus chapterCount + 1 gaps of a quarter picture. With
    // a picture 16 wide and 4 chapters: 4 * 16 + 5 * 4 = 84.
    setScrollable(true, pictureSize.x * chapterCount + pictureSize.x / 4 * (chapterCount+1));

    // Cards are centred vertically, then raised by the back button's height.
    float chapterY = (BaseScreen.screenHeight - pictureSize.y) / 2 + backBounds.height;

    for (int i = 0; i < chapterCount; i++) {
      // Each slot is a quarter-width gap plus a picture, so it is 5/4 of a picture wide. With
      // width 16, cards start at 4, 24, 44 and 64, and the last ends at 80, leaving the final
      // 4-unit gap of the 84 scroll width.
      chapterBounds[i] = new Rectangle(pictureSize.x / 4 + pictureSize.x / 4 * 5 * i, chapterY, pictureSize.x, pictureSize.y);
      scoreBounds[i] = new Rectangle(chapterBounds[i].x + 2.25f, chapterBounds[i].y + 2.2f, 4.5f, 1.25f);
      starBounds[i] = new Rectangle(chapterBounds[i].x + 8.1f, chapterBounds[i].y + 2.2f, 4.5f, 1.25f);
    }

    // off-screen button bounds
    designBounds = new Rectangle(-5, -5, 0, 0);
    debugBounds = new Rectangle(-5, -5, 0, 0);
  }

  @Override
  public void render(float delta) {
    super.render(delta);
    // Counting stops at 3000 frames, so from then on elapsedTime holds frames 6 to 3000 and stays
    // fixed.
    if (timingActive && frameCount < 3000) {
      // time the first frames
      frameCount++;
      // The first 5 frames add no time. That is why saveDeviceRating divides by frameCount - 5.
      if (frameCount > 5)
        elapsedTime += delta;
    }
  }

  private void saveDeviceRating() {
    // rate the device by the measured frame rate
    if (timingActive && elapsedTime > 0.0001) {
      // Example: 125 frames over 2.5 seconds gives 120 / 2.5 = 48 fps, rating 1. Exactly 40 gives
      // 2, and below 30 gives 3. The elapsedTime check skips rating while no time has been summed,
      // as within the first five frames.
      float fps = (frameCount - 5) / elapsedTime;
      if (fps > 40)
        settings.baseMap = 1;
      else if (fps >= 30)
        settings.baseMap = 2;
      else
        settings.baseMap = 3;
      if (gameDataStore != null)
        gameDataStore.saveSettings(settings);
    }
  }

  @Override
  protected void drawOverlay(SpriteBatch batch) {
    // draw back button
    batch.draw(backTexture, backBounds.x, backBounds.y,
            backBounds.width, backBounds.height);
    // draw store button
    batch.draw(storeTexture, storeBounds.x, storeBounds.y,
            storeBounds.width, storeBounds.height);
  }

  @Override
  protected void drawScrolled(SpriteBatch batch) {
    // draw chapters
    for (int i = 0; i < chapterCount; i++) {
      batch.draw(chapterTextures[i], chapterBounds[i].x, chapterBounds[i].y,
              chapterBounds[i].width, chapterBounds[i].height);
      // draw total score
      digitRenderer.drawAligned(batch, scoreBounds[i].x, scoreBounds[i].y, 4.5f, 1.25f, chapterInfos[i].totalScore, 5, 1, 1);
      // star count
      digitRenderer.drawAligned(batch, starBounds[i].x, starBounds[i].y, 1.95f, 1.25f, chapterInfos[i].totalStars, 3, 2, 1);
      // The split sits 1.9 past the star count's origin, between the 1.95-wide count and the
      // 54 at +2.4.
      batch.draw(scoreSplitTexture, 1.9f + starBounds[i].x, starBounds[i].y, scoreSplitSize.x, scoreSplitSize.y);
      digitRenderer.drawAligned(batch, 2.4f + starBounds[i].x, starBounds[i].y, 2.1f, 1.25f, 54, 2, 0, 1);
    }
  }

  @Override
  protected void drawFixed(SpriteBatch batch) {
    // draw level map
    batch.draw(mapTexture, mapBounds.x, mapBounds.y, mapBounds.width, mapBounds.height);
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    // Buttons are tested in fixed-camera space, so they do not move with the scroll.
    touchPoint.set(screenX, screenY, 0);
    fixedCamera.unproject(touchPoint);
    // Tests run in the order design, debug, back, store, start, and the first hit wins. A touch
    // that hits none goes to the base class to begin dragging.
    if (touchPoint.x >= designBounds.x && touchPoint.x <= designBounds.x + designBounds.width
            && touchPoint.y >= designBounds.y && touchPoint.y <= designBounds.y + designBounds.height) {
      // Every branch that leaves the screen saves the rating first, so the timing gathered so far
      // is stored.
      saveDeviceRating();
      navigator.openDesign();
    } else if (touchPoint.x >= debugBounds.x && touchPoint.x <= debugBounds.x + debugBounds.width
            && touchPoint.y >= debugBounds.y && touchPoint.y <= debugBounds.y + debugBounds.height) {
      saveDeviceRating();
      navigator.openStage(0, -1);
    } else if (touchPoint.x >= backBounds.x
            && touchPoint.x <= backBounds.x + backBounds.width
            && touchPoint.y >= backBounds.y
            && touchPoint.y <= backBounds.y + backBounds.height) {
      saveDeviceRating();
      if (gameDataStore != null)
        gameDataStore.exitGame();
    } else if (touchPoint.x >= storeBounds.x
            && touchPoint.x <= storeBounds.x + storeBounds.width
            && touchPoint.y >= storeBounds.y
            && touchPoint.y <= storeBounds.y + storeBounds.height) {
      // send to store
      saveDeviceRating();
      navigator.openStore(1, 0);
    } else if (touchPoint.x >= startBounds.x
            && touchPoint.x <= startBounds.x + startBounds.width
            && touchPoint.y >= startBounds.y
            && touchPoint.y <= startBounds.y + startBounds.height) {
      // send to current level
      saveDeviceRating();
      if (gameDataStore != null) {
        // The stage to open is lastLevel + 1. It opens only for 1 to 72 and only when a data store
        // exists; otherwise the tap is swallowed.
        int nextStage = settings.lastLevel + 1;
        // With lastLevel 0, stage 1 opens; with lastLevel 72, the sum 73 is out of range.
        if (nextStage >= 1 && nextStage <= 72)
          navigator.openStage(nextStage, 0);
      }
    } else super.touchDown(screenX, screenY, pointer, button); // For scrolling
    // Always true, so the touch is reported as handled whichever branch ran.
    return true;
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    // if scrolled, it's not certain that
    // we selected a chapter, thus we should
    // do full propagation first
    super.touchUp(screenX, screenY, pointer, button);
    // Chapter hits are tested in scroll-camera space, so a card matches where it is drawn after
    // scrolling.
    if (tapped) {
      // check for click
      touchPoint.set(screenX, screenY, 0);
      scrollCamera.unproject(touchPoint);
      for (int i = 0; i < chapterCount; i++) {
        if (touchPoint.x >= chapterBounds[i].x
                && touchPoint.x <= chapterBounds[i].x + chapterBounds[i].width
                && touchPoint.y >= chapterBounds[i].y
                && touchPoint.y <= chapterBounds[i].y + chapterBounds[i].height) {
          // finish timing
          saveDeviceRating();
          // Passes the 0-based chapter index, 0 to 3 here.
          navigator.openLevel(i);
          return true;
        }
      }
    }
    // End scrolling
    if (pointer == 0) {
      endDrag();
    }
    return true;
  }

  /**
   * Exits the game; does not navigate.
   */
  public void goBack() {
    // Unlike the back button, this path does not save the device rating.
    if (gameDataStore != null)
      gameDataStore.exitGame();
  }

  @Override
  public void resize(int width, int height) {
  }

  @Override
  public void show() {
  }

  @Override
  public void hide() {
  }

  @Override
  public void pause() {
  }

  @Override
  public void resume() {
  }

  /**
   * map background texture
   */
  private TextureRegion mapTexture;
  private TextureRegion[] chapterTextures;

  /**
   * other textures
   */
  private TextureRegion backTexture;
  private TextureRegion storeTexture;
  private TextureRegion designTexture;
  private TextureRegion debugTexture;
  private TextureRegion scoreSplitTexture;

  private Vector2 scoreSplitSize;

  // level infos
  private Rectangle[] scoreBounds;
  private Rectangle[] starBounds;
  private LevelTally[] chapterInfos;
}
