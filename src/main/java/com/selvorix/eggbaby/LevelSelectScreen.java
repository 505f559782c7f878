/*
 * Shows the level grid for one chapter. A dark tiled backdrop at half opacity lies over the
 * season's background map, with one card per level of the chapter and fixed back and store
 * buttons. prepare starts loading progress data, music 0 and the chapter's level art. isDone
 * reports true once these are ready and then sets fadeTime. finish computes the chapter's level
 * count and first id, which buildLayout uses to size and number its card arrays, then calls the
 * base finish. Each card is drawn in colour with stars or in gray, with a lock on top for locked
 * stages, and render fades a dark overlay over the map. Touches act on touchDown: back returns to
 * chapter select, store opens the store with this chapter, and a card opens its stage.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class LevelSelectScreen extends ScrollableScreen {
  
  /**
   * Columns and rows place the level cards. The width and height cell counts tile the dark
   * background.
   */
  private int gridColumns = 6;
  private int gridRows = 3;
  private int gridWidthCells = 6;
  private int gridHeightCells = 3;
  
  // level rect
  private Rectangle[] levelBounds;
  /**
   * Origin of the backdrop grid, with the size of one tile; drawScrolled steps by that size.
   */
  private Rectangle gridBounds;
  /**
   * Star size in world units, taken from the gold star region and used for gray stars too.
   */
  private Vector2 starSize;
  
  /**
   * Number of cards, set by loadLevelRange; at 0 the grid has no cards.
   */
  private int levelCount = 0;
  
  // resources
  private GameAtlas assets;
  private EB_Sound sound;
  private GameDataStore listener;
  private MainGame navigator;
  
  private TextureRegion cornerLeftTopTexture;
  private TextureRegion cornerRightTopTexture;
  private TextureRegion cornerLeftBottomTexture;
  private TextureRegion cornerRightBottomTexture;
  private TextureRegion blackFillTexture;
  private TextureRegion dimBackTexture;
  
  private NumberRenderer levelNumRenderer;
  private NumberRenderer graNumRenderer;
  
  /**
   * Chapter index given at construction; it picks the season art, the level range and the store
   * argument.
   */
  private int chapterIndex;
  /**
   * Level id for each card position: firstLevelId plus the position.
   */
  private int[] levelIds;
  private int firstLevelId;
  
  // databases
  private ProgressManager gameData;
  /**
   * Seconds into the fade. It starts at 0 in the constructor, and isDone sets it to 3.0 once
   * loading is done.
   */
  private float fadeTime;
  
  public LevelSelectScreen(MainGame game, GameAtlas atlas, EB_Sound sound, GameDataStore listener, int chapter, ProgressManager gameData) {
    this.assets = atlas;
    this.sound = sound;
    this.listener = listener;
    this.navigator = game;
    this.chapterIndex = chapter;
    this.gameData = gameData;
    fadeTime = 0;
  }
  
  @Override
  public void dispose() {
  }
  
  @Override
  protected boolean isDone() {
    boolean ready = true;
    if (!gameData.isLoaded()) ready = false;
    if (!sound.isMusicLoaded(0)) ready = false;
    if (!assets.isSeasonBackgroundReady(chapterIndex)) ready = false;
    if(ready)
      fadeTime = 3.0f;
    return ready;
  }
  
  @Override
  protected void prepare() {
    // game dataBase
    if (!gameData.isLoaded()) {
      gameData.loadStages();
      gameData.loadProgress();
    }
    
    // if music is not loaded
    if (!sound.isMusicLoaded(0)) {
      // loading sound
      sound.loadSettings();
      sound.loadMusic(0);
      sound.playMusic(0);
    }
    // Level art for this chapter is requested on every prepare, unlike the data and music loads,
    // which are guarded.
    assets.loadLevel(chapterIndex);
  }
  
  @Override
  protected void finish() {
    // load level
    loadLevelRange(chapterIndex);
    super.finish();
  }
  
  
  @Override
  protected void fetchRegions() {
    mapTexture = assets.getSeasonBackgroundRegion("BaseMap");
    String numName;
    // Chapters 1, 2 and 3 get summer, autumn and winter art; any other index, 0 included, falls to
    // spring.
    if (chapterIndex == 1) {
      levelCardTexture = assets.getLevelRegion("SummerLevelCard");
      numName = "SumNum";
    } else if (chapterIndex == 2) {
      levelCardTexture = assets.getLevelRegion("AutumnLevelCard");
      numName = "AutNum";
    } else if (chapterIndex == 3) {
      levelCardTexture = assets.getLevelRegion("WinterLevelCard");
      numName = "WinNum";
    } else {
      levelCardTexture = assets.getLevelRegion("SpringLevelCard");
      numName = "SprNum";
    }
    grayCardTexture = assets.getLevelRegion("GrayLevelCard");
    gdStarTexture = assets.getLevelRegion("GameGdStar");
    gyStarTexture = assets.getLevelRegion("GameGyStar");
    lockTexture = assets.getLevelRegion("Lock");
    cornerLeftTopTexture = assets.getLevelRegion("BaseBlackLT");
    cornerRightTopTexture = assets.getLevelRegion("BaseBlackRT");
    cornerLeftBottomTexture = assets.getLevelRegion("BaseBlackLB");
    cornerRightBottomTexture = assets.getLevelRegion("BaseBlackRB");
    blackFillTexture = assets.getLevelRegion("BaseBlackAll");
    backTexture = assets.getLevelRegion("ButtonBack");
    storeTexture = assets.getLevelRegion("ButtonStore");
    // initialize renderers
    levelNumRenderer = new NumberRenderer(BaseScreen.unitScale);
    graNumRenderer = new NumberRenderer(BaseScreen.unitScale);
    // Coloured cards use the season's digits numName0 to numName9, and gray cards use GraNum0 to
    // GraNum9.
    for (int i = 0; i < 10; i++){
      levelNumRenderer.setDigit(i, assets.getLevelRegion(numName+i));
      graNumRenderer.setDigit(i, assets.getLevelRegion("GraNum"+i));
    } 
    dimBackTexture = assets.getLevelRegion("BlackBack");
  }
  
  @Override
  protected void buildLayout() {
    // initialize rectangles
    Vector2 mapSize = new Vector2();
    mapSize.x = mapTexture.getRegionWidth() / BaseScreen.unitScale;
    mapSize.y = mapTexture.getRegionHeight() / BaseScreen.unitScale;
    mapBounds = new Rectangle((BaseScreen.screenWidth - mapSize.x) / 2, 0, mapSize.x, mapSize.y);
    
    Vector2 cardSize = new Vector2();
    cardSize.x = levelCardTexture.getRegionWidth() / BaseScreen.unitScale;
    cardSize.y = levelCardTexture.getRegionHeight() / BaseScreen.unitScale;
    starSize = new Vector2();
    starSize.x = gdStarTexture.getRegionWidth() / BaseScreen.unitScale;
    starSize.y = gdStarTexture.getRegionHeight() / BaseScreen.unitScale;
    // Centres six tiles across the screen.
    float gridLeftBottomX = (BaseScreen.screenWidth - blackFillTexture.getRegionWidth() / BaseScreen.unitScale * gridWidthCells) / 2;
    // Keeps 3 units free below, then puts a third of the leftover height under the grid. With
    // screen height 24 and tile height 5: (24 - 15 - 3) / 3 + 3 = 5, so the grid spans 5 to 20.
    float gridLeftBottomY = (BaseScreen.screenHeight - blackFillTexture.getRegionHeight() / BaseScreen.unitScale * gridHeightCells - 3) / 3 + 3;
    gridBounds = new Rectangle(gridLeftBottomX, gridLeftBottomY, blackFillTexture.getRegionWidth() / BaseScreen.unitScale, blackFillTexture.getRegionHeight() / BaseScreen.unitScale);
    backBounds = new Rectangle(0.5f, 0.2f, backTexture.getRegionWidth() / BaseScreen.unitScale, backTexture.getRegionHeight() / BaseScreen.unitScale);
    storeBounds = new Rectangle(BaseScreen.screenWidth - storeTexture.getRegionWidth() / BaseScreen.unitScale - 0.5f, 0.2f, storeTexture.getRegionWidth() / BaseScreen.unitScale, storeTexture.getRegionHeight() / BaseScreen.unitScale);
    
    // Gaps split the grid's free width into gridColumns + 1 equal parts, one before each card and
    // one after the last. With tile width 5 and card width 4.5: (30 - 27) / 7 ≈ 0.43.
    float horizontalPadding = (blackFillTexture.getRegionWidth() / BaseScreen.unitScale * gridWidthCells - cardSize.x * gridColumns) / (gridColumns + 1);
    float verticalPadding = (blackFillTexture.getRegionHeight() / BaseScreen.unitScale * gridHeightCells - cardSize.y * gridRows) / (gridRows + 1);
    
    // level cards
    levelBounds = new Rectangle[levelCount];
    levelIds = new int[levelCount];
    
    for (int i = 0; i < levelCount; i++) {
      float leftBottomX = gridBounds.x + (i % gridColumns) * (cardSize.x + horizontalPadding) + horizontalPadding;
      // Rows fill from the grid's top edge downward. Position 7 with 6 columns lands in column 1
      // of row 1, the second row from the top.
      float leftBottomY = gridBounds.y + gridBounds.height * gridHeightCells - verticalPadding - (i / gridColumns) * (cardSize.y + verticalPadding) - cardSize.y;
      levelBounds[i] = new Rectangle(leftBottomX, leftBottomY, cardSize.x, cardSize.y);
      levelIds[i] = firstLevelId + i;
    }
    // Not scrollable; touchDown hit-tests the cards in fixed-camera space.
    setScrollable(false, 0);
  }
  
  
  /**
   * chapterStartLevels holds boundaries, so a chapter spans [start[chapter], start[chapter+1])
   * and its last entry only ends the final chapter. A table {1, 19, 37} gives chapter 1
   * eighteen levels, ids 19 to 36. Out of range, the count is 0 and firstLevelId is left unchanged.
   */
  private void loadLevelRange(int chapter) {
    if (chapter < 0 || chapter >= EB_Const.chapterStartLevels.length - 1) {
      levelCount = 0;
    } else {
      levelCount = EB_Const.chapterStartLevels[chapter+1] - EB_Const.chapterStartLevels[chapter];
      // A table whose entries fall between two chapters gives a negative difference, which is
      // clamped to 0 here.
      if (levelCount < 0) levelCount = 0;
      firstLevelId = EB_Const.chapterStartLevels[chapter];
    }
  }
  
  
  @Override
  public void render(float delta) {
    super.render(delta);
    // Alpha falls from 1 at fadeTime 0 to 0 at 0.3, so at fadeTime 0.15 it is 0.5. fadeTime is
    // advanced before alpha is computed, so the first drawn frame is already below 1.
    if(fadeTime < 0.3f){
      fadeTime += delta;
      float alpha = (0.3f-fadeTime)/0.3f;
      if(alpha >= 0){
        // Draws in its own begin/end pass after super.render, so the overlay lands on top of what
        // that drew.
        batch.begin();
        // fade out the dark overlay
        batch.setColor(1, 1, 1, alpha);
        batch.draw(dimBackTexture, mapBounds.x, mapBounds.y, mapBounds.width, mapBounds.height);
        // The colour is reset to opaque so later drawing with this batch is not faded.
        batch.setColor(1, 1, 1, 1);
        batch.end();
      }
    }
  }
  
  @Override
  protected void drawOverlay(SpriteBatch batch) {
    // draw back store
    batch.draw(backTexture, backBounds.x, backBounds.y,
        backBounds.width, backBounds.height);
    batch.draw(storeTexture, storeBounds.x, storeBounds.y,
        storeBounds.width, storeBounds.height);
  }
  
  @Override
  protected void drawScrolled(SpriteBatch batch) {
    // background
    batch.setColor(1,1,1,0.5f);
    for (int i = 0; i < gridWidthCells; i++) {
      for (int j = 0; j < gridHeightCells; j++) {
        // The four corner cells get corner tiles and every other cell gets the fill tile; with 6
        // by 3 cells that is 4 corners and 14 fills.
        if (i == 0 && j == 0)
          batch.draw(cornerLeftBottomTexture,
              gridBounds.x + i * gridBounds.width,
              gridBounds.y + j * gridBounds.height,
              gridBounds.width, gridBounds.height);
        else if (i == 0 && j == gridHeightCells - 1)
          batch.draw(cornerLeftTopTexture,
              gridBounds.x + i * gridBounds.width,
              gridBounds.y + j * gridBounds.height,
              gridBounds.width, gridBounds.height);
        else if (i == gridWidthCells - 1 && j == 0)
          batch.draw(cornerRightBottomTexture,
              gridBounds.x + i * gridBounds.width,
              gridBounds.y + j * gridBounds.height,
              gridBounds.width, gridBounds.height);
        else if (i == gridWidthCells - 1 && j == gridHeightCells - 1)
          batch.draw(cornerRightTopTexture,
              gridBounds.x + i * gridBounds.width,
              gridBounds.y + j * gridBounds.height,
              gridBounds.width, gridBounds.height);
        else
          batch.draw(blackFillTexture,
              gridBounds.x + i * gridBounds.width,
              gridBounds.y + j * gridBounds.height,
              gridBounds.width, gridBounds.height);
      }
    }
    // Opaque again so cards, stars and locks are not drawn half transparent.
    batch.setColor(1,1,1,1);
    // The number shown is the position within the chapter, not the level id: ids 19 to 36 show as
    // 1 to 18.
    for (int i = 0; i < levelCount; i++) {
      // use lock texture to display lock - or use number renderer to write the number
      LevelInfo infos = gameData.getStage(levelIds[i]);
      // A level id with no stage record gets no card at all.
      if(infos == null) continue;
      EB_Const.selectedLevel = 1;
      // A coloured card needs both the record's locked flag clear and isUnlocked true; anything
      // else draws gray.
      if (!infos.locked && gameData.isUnlocked(levelIds[i])) {
        // draw level card
        batch.draw(levelCardTexture, levelBounds[i].x, levelBounds[i].y,
            levelBounds[i].width, levelBounds[i].height);
        // draw level number
        levelNumRenderer.drawAligned(batch, levelBounds[i].x + (0.4f), levelBounds[i].y + (2.1f), 3.6f, 2.0f,
            i + 1, 2, 1, 1);
        // draw score
        for (int j = 0; j < 3; j++) {
          // Three star slots. stars of 3 or more shows three gold; 0 or less shows three gray.
          // With card width 4.5, stars start at x offsets 0.9, 1.9 and 2.9.
          if (j < infos.stars)
            batch.draw(gdStarTexture, levelBounds[i].x + levelBounds[i].width / 5 + j * levelBounds[i].width * 2 / 9, levelBounds[i].y, starSize.x, starSize.y);
          else
            batch.draw(gyStarTexture, levelBounds[i].x + levelBounds[i].width / 5 + j * levelBounds[i].width * 2 / 9, levelBounds[i].y, starSize.x, starSize.y);
        }
      } else {
        // draw gray card
        batch.draw(grayCardTexture, levelBounds[i].x, levelBounds[i].y, levelBounds[i].width, levelBounds[i].height);
        // draw level number
        graNumRenderer.drawAligned(batch, levelBounds[i].x + (0.4f), levelBounds[i].y + (2.1f), 3.6f, 2.0f,
            i + 1, 2, 1, 1);
      }
      // draw lock
      if (infos.locked) {
        // The lock is drawn whenever the record is locked, centred on the card. A card that is not
        // locked but fails isUnlocked stays gray with no lock. Card width 4.5 and lock width 2
        // give xPadding 1.25.
        float unitScale = BaseScreen.unitScale;
        float lockSizeX = lockTexture.getRegionWidth() / unitScale;
        float lockSizeY = lockTexture.getRegionHeight() / unitScale;
        float xPadding = (levelBounds[i].width - lockSizeX) / 2;
        float yPadding = (levelBounds[i].height - lockSizeY) / 2;
        batch.draw(lockTexture,
            levelBounds[i].x + xPadding,
            levelBounds[i].y + yPadding,
            lockSizeX,
            lockSizeY);
      }
    }
  }
  
  @Override
  protected void drawFixed(SpriteBatch batch) {
    // draw level map
    batch.draw(mapTexture, mapBounds.x, mapBounds.y,
        mapBounds.width, mapBounds.height);
  }
  
  
  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    touchPoint.set(screenX, screenY, 0);
    // Fixed-camera space serves both the buttons and the cards.
    fixedCamera.unproject(touchPoint);
    if (touchPoint.x >= backBounds.x
        && touchPoint.x <= backBounds.x + backBounds.width
        && touchPoint.y >= backBounds.y
        && touchPoint.y <= backBounds.y + backBounds.height) {
      // back to chapter select
      navigator.openChapter();
    } else if(touchPoint.x >= storeBounds.x
        && touchPoint.x <= storeBounds.x + storeBounds.width
        && touchPoint.y >= storeBounds.y
        && touchPoint.y <= storeBounds.y + storeBounds.height){
    	
    	// The store is opened with 2 and the chapter index, where chapter select passes 1 and 0.
    	navigator.openStore(2, chapterIndex);
    	
    }else {
      // Reached only when neither button was hit; the first card containing the point opens.
      for (int i = 0; i < levelCount; i++) {
        if (touchPoint.x >= levelBounds[i].x
            && touchPoint.x <= levelBounds[i].x + levelBounds[i].width
            && touchPoint.y >= levelBounds[i].y
            && touchPoint.y <= levelBounds[i].y + levelBounds[i].height) {
          // Lock state is not checked here; the card's level id and the chapter go to openStage.
          navigator.openStage(levelIds[i], chapterIndex);
          return true;
        }
      }
    }
    return true;
  }
  
  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    // Only the base handling runs; levels are chosen on touchDown, not here.
    super.touchUp(screenX, screenY, pointer, button);
    return true;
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
  
  public void goBack() {
    // send to chapter select
    navigator.openChapter();
  }
  
  /**
   * map background rect
   */
  private Rectangle mapBounds;
  private TextureRegion mapTexture;
  
  /**
   * other textures
   */
  private TextureRegion backTexture;
  private TextureRegion storeTexture;
  
  private Rectangle backBounds;
  private Rectangle storeBounds;
  
  
  /**
   * level textures
   */
  private TextureRegion levelCardTexture;
  private TextureRegion grayCardTexture;
  private TextureRegion lockTexture;
  private TextureRegion gdStarTexture;
  private TextureRegion gyStarTexture;
}
