/*
 * Runs one playable level: it loads progress, sound and the chapter's textures, builds a GameLevel
 * from a map file and binds it to a fresh Box2D world, then each frame steps physics, checks
 * rescue, win and loss conditions and draws the scene. Touches pass through touchDown into
 * handleTouchAt, which routes them to the result panel, pause menu, buttons or bullet bar; only
 * unclaimed touches start aiming, touchDragged moves the aim and touchUp fires the cannon. When
 * the cannon reports a launch during render, a bullet of the selected type enters the level and
 * the bullet bar picks the next type. A win or loss is shown after a three-second delay, and a win
 * scores the level, grants bullet rewards and saves progress.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.selvorix.graphics.BaseScreen;

/**
 * 游戏主界面 (LevelScreen)
 * 负责承载游戏的核心战斗逻辑，包括物理世界、渲染、输入处理、关卡加载和结算
 */
public class LevelScreen extends BaseScreen {
	/** 获取世界地图背景区域 */
	private TextureRegion baseMapRegion;
	/** 基础地图绘制区域 */
	private Rectangle baseMapBounds;
	/** 炮台纹理区域 */
	private TextureRegion cannonRegion;
	/** 世界坐标下的炮台边界 */
	private Rectangle cannonBounds;
	/** 通关奖励值 */
	private int rewardIndex;
	/** 暂停按钮图标 */
	private TextureRegion pauseButtonRegion;
	/** 重玩按钮图标 */
	private TextureRegion replayButtonRegion;
	/** 世界坐标下的暂停按钮边界 */
	private Rectangle pauseButtonBounds;
	/** 世界坐标下的重玩按钮边界 */
	private Rectangle replayButtonBounds;
	/** 世界坐标水平偏移量（用于处理屏幕宽高比与设计宽度的差异） */
	private float worldOffsetX;
	/** 瞄准线起始点 */
	private Vector2 aimStart;
	/** 瞄准线结束点 */
	private Vector2 aimEnd;
	/** 当前选中的子弹类型 */
	private EB_Const.BulletType currentBulletType;
	/** 子弹纹理区域 */
	private TextureRegion bulletRegion;
	/** 分数栏渲染器 */
	private ScoreBanner scoreBanner;
	/** 发射位置 */
	private Vector2 launchPosition;
	/** 发射次数 */
	private int shotCount;
	/**
	 * Saved-egg count, copied from the level each frame and again at a win; it is added to the
	 * inventory total and scored at 20 points each.
	 */
	private int eggCount;
	/** 老鹰计数 */
	private int eagleCount;
	
	/**
	 * Score parts for shots, eggs and eagles and their sum; they are computed in saveBestScore on
	 * a win and handed to the result panel.
	 */
	private int shotScore;
	private int eggScore;
	private int eagleScore;
	private int totalScore;
	/** 本局星级评级 */
	private int starRating;
	/**
	 * True while the pause menu is shown; it stops physics and firing and sends every tap to the
	 * menu.
	 */
	private boolean pauseMenuOpen;
	/** 当前章节索引 */
	private int worldIndex;
	/** 当前关卡在本章节中的顺序 */
	private int levelInWorld;
	/**
	 * Centred at x = 20, so the visible world runs from worldOffsetX to worldOffsetX +
	 * screenSize.x across and from 0 to screenSize.y upwards.
	 */
	private OrthographicCamera camera;
	/**
	 * Level content and rules; a new one is built on every reset and bound to physicsWorld.
	 */
	private GameLevel physicsLevel;
	private World physicsWorld;
	/**
	 * Reused buffer for turning screen touches into world coordinates.
	 */
	private Vector3 touchPoint;
	/**
	 * x and y hold the world width and height of the view; z holds the pixels per world unit used
	 * to size every texture region.
	 */
	private Vector3 screenSize;
	/**
	 * Set when a touch starts aiming and cleared by firing, by a cancel below minAimY or by a
	 * reset; the aim line is drawn only while it is set.
	 */
	private boolean touchActive;
	private AimTrajectory aimLineRenderer;
	private AimingMarker aimingMarker;
	private Cannon cannon;
	private TutorialGuide tutorialGuide;
	private CloudLayer cloudLayer;
	/** 子弹条/背包管理器 */
	private BulletBar bulletManager;
	private ResultPanel resultPanel;
	private PauseMenu pauseMenu;
	/** 上次发射时间戳 */
	private long lastShotTime;
	/**
	 * A new aim can start only after this many milliseconds have passed since the last real shot.
	 */
	private long touchCooldownMs = 600;
	private String levelPath;
	/**
	 * Set three seconds after a win or loss; it freezes physics and hands input to the result
	 * panel.
	 */
	private boolean levelOver;
	/** 是否玩家胜利 */
	private boolean levelWon;
	/**
	 * levelWon and levelLost each start the end delay once; if both are set, the loss result is
	 * shown.
	 */
	private boolean levelLost;
	/** 胜利/失败后的延迟计时 */
	private float endDelayTimer;
	/**
	 * Base map variant from saved settings: 1 draws BaseMap with clouds, 2 draws BaseMapPart, and
	 * any other value draws no base map.
	 */
	private int mapPart = 1;
	/** 允许触发瞄准的最小Y轴触摸高度，防止误触底部UI */
	private final float minAimY = 3.0F;

	/**
	 * Screen switcher used for the chapter, world map, store and game-over screens.
	 */
	private MainGame navigator;
	private GameAtlas assets;
	private EB_Sound sound;
	private GameDataStore listener;
	/** 当前全局关卡编号 (0-72) */
	private int levelNumber;
	/**
	 * Stage records and inventory; read for locks, rewards and best scores, and saved whenever a
	 * level ends or is left.
	 */
	private ProgressManager progress;

	/**
	 * Only stores dependencies and computes layout; textures, objects and the level itself are
	 * created later in prepare and finish.
	 */
	public LevelScreen(MainGame navigator, GameAtlas assets,
			EB_Sound sound, GameDataStore listener, int levelNumber,
			ProgressManager progress) {
		this.navigator = navigator;
		this.assets = assets;
		this.sound = sound;
		this.progress = progress;
		this.listener = listener;
		this.levelNumber = levelNumber;

		// 初始化地图进度设置
		if (this.listener != null) {
			StageRecord record = new StageRecord();
			this.listener.loadSettings(record);
			this.mapPart = record.baseMap;
			if (this.mapPart == 0) {
				this.mapPart = 1;
			}
		}

		// initLayout also sets worldIndex from levelNumber, which isDone and prepare need in order
		// to pick the chapter's textures.
		this.initLayout();
	}

	/**
	 * 初始化设计时所需的基础布局计算
	 */
	private void initLayout() {
		// 根据画布尺寸计算视口
		this.screenSize = computeViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), EB_Const.designWidth, EB_Const.designHeight, 40, 24);
		// 初始化逻辑间隙大小
		EB_Const.pixelsPerUnit = (int) this.zoom;
		// 计算世界偏移量，使逻辑世界的中心锁定屏幕中心，同时保持设计时按40格宽度规划布局
		this.worldOffsetX = -(this.screenSize.x - 40.0F) / 2.0F;
		
		// 设置正交相机
		this.camera = new OrthographicCamera(this.screenSize.x, this.screenSize.y);
		// Placing the camera at x = 20 with width screenSize.x makes worldOffsetX the left edge;
		// for example, a view 48 units wide gives an offset of -4 and shows x from -4 to 44.
		this.camera.position.set(20.0F, this.screenSize.y / 2.0F, 0.0F);
		
		this.touchPoint = new Vector3();
		this.aimStart = new Vector2();
		this.aimEnd = new Vector2();
		
		// Runs here so worldIndex is valid before loading starts; prepare checks the result again.
		this.setLevelIndex(this.levelNumber);
	}

	@Override
	public void dispose() {
		// Only the Box2D world is released here; createPhysicsWorld also disposes the previous
		// world on each reset.
		if (this.physicsWorld != null)
			this.physicsWorld.dispose();
	}

	@Override
	protected boolean isDone() {
		// Ready only when all four checks pass: stage progress, music track 0, every sound effect
		// and the current chapter's game textures.
		boolean done = this.progress.isLoaded(); 
		// 检查音乐资源是否载入
		if (!this.sound.isMusicLoaded(0)) {
			done = false;
		}
		// 检查所有音效是否载入
		if (!this.sound.allSoundsLoaded()) {
			done = false;
		}
		// 检查本关所需纹理组
		if (!this.assets.isGameReady(this.worldIndex)) {
			done = false;
		}
		return done;
	}

	@Override
	protected void prepare() {
		// An out-of-range level opens the chapter screen, but the loading calls below still run.
		if (!this.setLevelIndex(this.levelNumber)) {
			navigator.openChapter();
		}
		// Progress is loaded once, with stage data before player progress.
		if (!this.progress.isLoaded()) {
			this.progress.loadStages();
			this.progress.loadProgress();
		}
		if (!this.sound.isMusicLoaded(0)) {
			this.sound.loadMusic(0);
			this.sound.playMusic(0);
		}
		if (!this.sound.allSoundsLoaded()) {
			this.sound.loadAllSounds();
		}
		// Textures are requested for the chapter set by setLevelIndex; isDone polls isGameReady
		// for the same index.
		this.assets.loadGame(this.worldIndex);
	}

	@Override
	protected void finish() {
		// Objects must exist before loadLevel, because resetLevel uses the bullet bar, score
		// banner, marker, clouds and tutorial; loadLevel also sets cannonRegion, which buildLayout
		// reads, before super.finish runs.
		this.createLevelObjects();
		this.loadLevel(this.levelNumber);
		super.finish();
	}

	@Override
	protected void fetchRegions() {
		this.pauseButtonRegion = this.assets.getGameItemsRegion("ButtonPause");
		this.replayButtonRegion = this.assets.getGameItemsRegion("ButtonReplay");
		this.bulletRegion = this.assets.getGameItemsRegion("BulletBBCenter");
	}

	@Override
	protected void buildLayout() {
		// Sizes are texture pixels divided by pixels per unit. The cannon's right edge sits at x =
		// 6. The replay button's right edge is 0.5 units left of the view's right edge, and the
		// pause button sits one button width plus a 0.5 gap further left; both sit 0.1 units above
		// the bottom.
		float pixelsPerUnit = this.screenSize.z;
		float cannonWidth = this.cannonRegion.getRegionWidth()
				/ pixelsPerUnit;
		this.cannonBounds = new Rectangle(6.0F - cannonWidth, -0.2F, this.cannonRegion.getRegionWidth()
				/ pixelsPerUnit, this.cannonRegion.getRegionHeight()
				/ pixelsPerUnit);
		this.pauseButtonBounds = new Rectangle(this.worldOffsetX + this.screenSize.x
				- (this.pauseButtonRegion.getRegionWidth() / pixelsPerUnit
				+ 0.5F) * 2.0F, 0.1F, this.pauseButtonRegion.getRegionWidth()
				/ pixelsPerUnit, this.pauseButtonRegion.getRegionHeight()
				/ pixelsPerUnit);
		this.replayButtonBounds = new Rectangle(this.worldOffsetX + this.screenSize.x
				- (this.replayButtonRegion.getRegionWidth()
				/ pixelsPerUnit + 0.5F), 0.1F, this.replayButtonRegion
				.getRegionWidth() / pixelsPerUnit, this.replayButtonRegion
				.getRegionHeight() / pixelsPerUnit);
	}

	/**
	 * 实例化关卡的主要渲染和交互对象
	 */
	private void createLevelObjects() {
		// Called once per screen load; resetLevel reuses these objects for replays and for later
		// levels.
		float pixelsPerUnit = this.screenSize.z;
		this.aimingMarker = new AimingMarker(this.assets);
		this.cannon = new Cannon(this.assets, 3.0F, 4.0F);
		this.aimLineRenderer = new AimTrajectory(this.assets);
		this.bulletManager = new BulletBar(this.assets, this.sound,
				this.progress, 10.0F, 0.15F, pixelsPerUnit);
		this.currentBulletType = EB_Const.BulletType.btNormal;
		this.scoreBanner = new ScoreBanner(this.assets,
				this.worldOffsetX, this.screenSize.y, pixelsPerUnit);
		this.resultPanel = new ResultPanel(this,
				this.assets, this.sound, pixelsPerUnit,
				this.worldOffsetX, this.screenSize.x, this.screenSize.y);
		this.pauseMenu = new PauseMenu(this, this.assets, this.sound,
				pixelsPerUnit, this.worldOffsetX, this.screenSize.x, this.screenSize.y);
		this.tutorialGuide = new TutorialGuide(this.assets, this.sound,
				pixelsPerUnit);
		this.cloudLayer = new CloudLayer(this.assets);
	}

	/**
	 * 重置清场重开关卡
	 */
	public void replay() {
		// Restarts the current level without reloading textures or choosing a new map file, so the
		// previous levelPath is reused.
		this.resetLevel();
	}

	/**
	 * 跳转下一关
	 */
	public void advanceToNextLevel() {
		// Does nothing when the next stage is locked. Level 72 is the last, so passing it opens
		// the game-over screen instead of loading another level.
		if (this.canEnterLevel(this.levelNumber + 1)) {
			this.levelNumber++;
			if (this.levelNumber > 72) {
				// 已通过最后一关
				this.navigator.openGameOver();
			} else if (!this.setLevelIndex(this.levelNumber)) {
				this.navigator.openChapter();
			} else {
				this.loadLevel(this.levelNumber);
			}
		}
	}

	/**
	 * 加载关卡
	 */
	private void loadLevel(int levelNumber) {
		// Textures are reloaded first because the new level may belong to another chapter;
		// resetLevel then rebuilds the level and its physics world.
		this.loadMapTextures();
		if (this.chooseLevelFile()) {
			this.resetLevel();
		} else {
			this.navigator.openChapter();
		}
	}

	/**
	 * 验证是否解开了打入下一关的权限
	 */
	private boolean canEnterLevel(int nextLevel) {
		// A missing stage record counts as enterable; only a record marked locked blocks entry.
		boolean canEnter = true;
		LevelInfo stateInfo = this.progress.getStage(nextLevel);
		if (stateInfo != null && stateInfo.locked) {
			if (this.listener != null) {
				this.listener.hasSavedGame();
			}
			canEnter = false;
		}
		return canEnter;
	}

	/**
	 * 设置当前章节和章节内关卡序号
	 */
	private boolean setLevelIndex(int levelIndex) {
		boolean valid = true;

		// Valid range is 0 to 72. Level 0 is placed in chapter index 2 and leaves levelInWorld
		// unchanged. Any other level takes chapter i where chapterStartLevels[i] <= level <
		// chapterStartLevels[i+1], so that array needs at least five entries, and levelInWorld
		// counts from 1 at a chapter's first level. A level that matches no range keeps the
		// previous chapter.
		if (levelIndex >= 0 && levelIndex <= 72) {
			if (levelIndex == 0) {
				// 调试关卡
				this.worldIndex = 2;
			} else {
				for (int i = 0; i < 4; i++) {
					if ((levelIndex >= EB_Const.chapterStartLevels[i]) && (levelIndex < EB_Const.chapterStartLevels[i+1])) {
						this.worldIndex = i;
						this.levelInWorld = (levelIndex - EB_Const.chapterStartLevels[i] + 1);
					}
				}
			}
		} else {
			// An out-of-range level marks the chapter as -1, which render treats like any chapter
			// above 2 when picking the clear colour.
			this.worldIndex = -1;
			valid = false;
		}
		return valid;
	}

	/**
	 * 加载背景和地面的相关纹理资产
	 */
	private void loadMapTextures() {
		// Only mapPart 1 or 2 sets a base map; both centre the image across the visible span,
		// starting at y = 0.
		float pixelsPerUnit = this.screenSize.z;
		this.assets.loadGame(this.worldIndex);
		if (this.mapPart == 1) {
			this.baseMapRegion = this.assets
					.getSeasonBackgroundRegion("BaseMap");
			this.baseMapBounds = new Rectangle((this.screenSize.x - this.baseMapRegion
					.getRegionWidth() / pixelsPerUnit) / 2.0F + this.worldOffsetX, 0.0F,
					this.baseMapRegion.getRegionWidth() / pixelsPerUnit, this.baseMapRegion
							.getRegionHeight() / pixelsPerUnit);
		} else if (mapPart == 2) {
			this.baseMapRegion = this.assets
					.getSeasonBackgroundRegion("BaseMapPart");
			this.baseMapBounds = new Rectangle((this.screenSize.x - this.baseMapRegion
					.getRegionWidth() / pixelsPerUnit) / 2.0F + this.worldOffsetX, 0.0F,
					this.baseMapRegion.getRegionWidth() / pixelsPerUnit, this.baseMapRegion
							.getRegionHeight() / pixelsPerUnit);
		}
		// cannonRegion is loaded for every map variant; buildLayout sizes the cannon from it.
		this.cannonRegion = this.assets.getSeasonBackgroundRegion("CannonFlat");
	}

	/**
	 * 确定要读入的地图文件路径
	 */
	public boolean chooseLevelFile() {
		// Levels 1 to 72 read a bundled map named by number, so level 7 reads
		// data/level/level7.map; every other number uses the external map path.
		if (levelNumber > 0 && levelNumber <= 72) {
			levelPath = "data/level/level" + levelNumber + ".map";
		} else if (levelNumber == 0) {
			levelPath = "/sdcard/level.map";
		} else {
			levelPath = "/sdcard/level.map";
		}
		return true;
	}

	/**
	 * 初始化或重置所有关卡元素、物理世界
	 */
	private void resetLevel() {
		// Clears the end and pause state so render resumes stepping; endDelayTimer is reset when
		// the next win or loss begins.
		this.levelLost = false;
		this.levelOver = false;
		this.levelWon = false;
		this.pauseMenuOpen = false;
		this.touchActive = false;
		this.bulletManager.reset();
		this.bulletManager.layoutSlots();
		this.currentBulletType = EB_Const.BulletType.btNormal;
		this.aimingMarker.reset();
		this.cloudLayer.setup(this.worldIndex, 12.0F,
				this.screenSize.y - 2.0F, 0.0F - this.screenSize.x / 2.0F,
				this.screenSize.x + this.screenSize.x / 2.0F, 6);
		this.tutorialGuide.startStage(this.levelNumber);
		
		if (this.levelNumber == 1) {
			this.physicsLevel = new GameLevel(this.assets, this.sound, false);
		} else {
			this.physicsLevel = new GameLevel(this.assets, this.sound, true);
		}
		
		if (!this.physicsLevel.loadLevel(this.levelPath)) {
			this.physicsLevel.init();
		}
		
		this.launchPosition = new Vector2();
		this.launchPosition.set(this.scoreBanner.getAnchor());
		this.physicsLevel.setCursor(this.launchPosition);
		// The world is created last, after the map has loaded, so attachWorld binds the loaded
		// level to it.
		this.createPhysicsWorld();
	}

	/**
	 * 初始化Box2D的物理世界和碰撞侦听
	 */
	private void createPhysicsWorld() {
		// A new world is built on every reset, and the old one is disposed. Gravity is 10 units
		// per second squared downwards, and resting bodies may sleep.
		if (this.physicsWorld != null)
			this.physicsWorld.dispose();
		this.physicsWorld = new World(new Vector2(0.0F, -10.0F), true);
		this.physicsLevel.attachWorld(this.physicsWorld);
		this.physicsWorld.setContactListener(new BodyContactListener(
				this.physicsLevel));
	}

	/**
	 * 处理触屏按下的矩阵计算并分发控制
	 */
	@Override
	public boolean touchDown(int x, int screenY, int pointerId, int button) {
		// Screen coordinates are unprojected through the camera into world units before any hit
		// test.
		this.touchPoint.set(x, screenY, 0.0F);
		this.camera.unproject(this.touchPoint);
		// Aiming starts only when no UI element claimed the tap, the level is running, the touch
		// is the first pointer and 600 ms have passed since the last shot; aimAt fills aimStart
		// and aimEnd, which the aim line and the launch both use.
		if (!this.handleTouchAt(this.touchPoint.x, this.touchPoint.y)) {
			if (!this.levelOver && !this.pauseMenuOpen && pointerId == 0
					&& System.currentTimeMillis() > this.lastShotTime
							+ this.touchCooldownMs) {
				this.touchActive = true;
				this.cannon.aimAt(this.touchPoint.x, this.touchPoint.y, this.aimStart, this.aimEnd);
				this.aimingMarker.setPosition(this.touchPoint.x, this.touchPoint.y);
			}
		}
		// Always reports the touch as consumed.
		return true;
	}

	/**
	 * 根据松开抬起的触点确认瞄准并发射
	 */
	@Override
	public boolean touchUp(int x, int y, int pointerId, int button) {
		if (this.touchActive && pointerId == 0 && !this.levelOver && !this.pauseMenuOpen) {
			this.touchPoint.set(x, y, 0.0F);
			this.camera.unproject(this.touchPoint);
			// Releasing below y = 3 cancels the aim without firing. lastShotTime is set only on a
			// real shot, so a cancelled aim does not restart the cooldown.
			if (this.touchPoint.y < this.minAimY) {
				this.touchActive = false;
			} else {
				long currentTime = System.currentTimeMillis();
				// The shot is only queued here; render launches the bullet along aimStart and
				// aimEnd when cannon.render returns true.
				this.cannon.fire(this.touchPoint.x, this.touchPoint.y, this.aimStart, this.aimEnd);
				this.aimingMarker.setPosition(this.touchPoint.x, this.touchPoint.y);
				this.tutorialGuide.deactivate();
				this.lastShotTime = currentTime;
				this.touchActive = false;
			}
		}
		return false;
	}

	/**
	 * 指尖在屏幕拖动实时调整瞄准线
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Dragging below minAimY cancels aiming just as a release there would, but nothing is
		// fired.
		if (this.touchActive && pointer == 0 && !this.levelOver) {
			this.touchPoint.set(screenX, screenY, 0.0F);
			this.camera.unproject(this.touchPoint);
			if (this.touchPoint.y < this.minAimY) {
				this.touchActive = false;
			} else {
				this.cannon.aimAt(this.touchPoint.x, this.touchPoint.y, this.aimStart, this.aimEnd);
				this.aimingMarker.setPosition(this.touchPoint.x, this.touchPoint.y);
			}
		}
		return false;
	}

	@Override
	public void render(float deltaTime) {
		// dt stays 0 while paused or after the level ends, so everything drawn below receives no
		// time and holds still.
		float dt = 0.0F;

		if (!this.pauseMenuOpen && !this.levelOver) {
			dt = deltaTime;
			// 物理步长最多1/36秒，防止单步过大
			if (deltaTime > 1.0F / 36.0F) {
				// At 30 frames per second a delta of about 0.033 s is cut to about 0.0278 s, so
				// the game runs slower than real time rather than taking large steps.
				dt = 1.0F / 36.0F;
			}
			// 速度与位置迭代次数均为6
			this.physicsWorld.step(dt, 6, 6);
			
			// endDelayTimer adds the clamped step time; three seconds after the win or loss the
			// result is fixed and physics stops.
			if (this.levelWon || this.levelLost) {
				this.endDelayTimer += dt;
				if (this.endDelayTimer >= 3.0F) {
					this.levelOver = true;
					// A loss takes precedence when both flags are set; it saves progress without
					// touching the stage record.
					if (this.levelLost || !this.levelWon) {
						this.progress.saveProgress();
						this.resultPanel.setResult(false, this.shotScore, this.eggScore, this.eagleScore, false, this.starRating,
								0);
					} else {
						// On a win the results are counted, rewards granted, the best score
						// written, and then progress and this stage are saved, in that order.
						this.recordLevelResult();
						this.rewardIndex = this
								.awardBullets(this.levelNumber);
						boolean newBestScore = this.saveBestScore(this.levelNumber);
						this.progress.saveProgress();
						this.progress.saveStage(this.levelNumber);
						this.resultPanel.setResult(true, this.shotScore, this.eggScore, this.eagleScore,
								newBestScore, this.starRating, this.rewardIndex);
					}
				}
			}
			
			// Each side's score drives its own state: at 1 the baby is rescued, and at 2 pullMama
			// runs every frame with dt.
			if (this.physicsLevel.getScore(true) == 1) {
				this.physicsLevel.rescueBaby(true);
			}
			if (this.physicsLevel.getScore(false) == 1) {
				this.physicsLevel.rescueBaby(false);
			}
			if (this.physicsLevel.getScore(true) == 2) {
				this.physicsLevel.pullMama(true, dt);
			}
			if (this.physicsLevel.getScore(false) == 2) {
				this.physicsLevel.pullMama(false, dt);
			}
			
			// A win needs both sides above 1; each flag is raised only once and restarts the end
			// timer.
			if (!this.levelWon && this.physicsLevel.getScore(true) > 1
					&& this.physicsLevel.getScore(false) > 1) {
				this.levelWon = true;
				this.endDelayTimer = 0.0F;
			}
			if (!this.levelLost && this.physicsLevel.isLevelOver()) {
				this.levelLost = true;
				this.endDelayTimer = 0.0F;
			}
		}

		GL10 gl = Gdx.graphics.getGL10();
		if (this.mapPart >= 1) {
			float[] bgColorRgb;
			if (this.worldIndex == 0) {
				bgColorRgb = EB_Const.colorGreen;
			} else if (this.worldIndex == 1) {
				bgColorRgb = EB_Const.colorBlue;
			} else if (this.worldIndex == 2) {
				bgColorRgb = EB_Const.colorYellow;
			} else {
				bgColorRgb = EB_Const.colorLavender;
			}
			gl.glClearColor(bgColorRgb[0], bgColorRgb[1], bgColorRgb[2], 1.0F);
		}
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		this.camera.update();
		this.camera.apply(gl);
		// The batch draws in world units through the camera's combined matrix.
		this.batch.getProjectionMatrix().set(this.camera.combined);
		gl.glEnable(GL10.GL_BLEND);
		
		this.batch.begin();
		
		// Draw order runs back to front: base map, clouds, tutorial, level objects, aim line,
		// marker, cannon, effects, buttons, bullet bar and counters, with the result panel and
		// pause menu on top.
		if (this.mapPart == 1 || this.mapPart == 2) {
			this.batch.draw(this.baseMapRegion, this.baseMapBounds.x, this.baseMapBounds.y,
					this.baseMapBounds.width, this.baseMapBounds.height);
		}
		if (this.mapPart == 1) {
			this.cloudLayer.render(this.batch, dt);
		}
		
		if (!this.levelOver) {
			if (this.pauseMenuOpen) {
				// While paused the tutorial is drawn with zero time so it does not advance.
				this.tutorialGuide.update(this.batch, 0.0F);
			} else {
				this.tutorialGuide.update(this.batch, deltaTime);
			}
		}
		
		// With mapPart 1 the scene keeps drawing under the result panel after the level ends;
		// otherwise only the panel shows. physicsLevel.step receives dt, which is 0 when paused or
		// over.
		if (this.mapPart == 1 || !this.levelOver) {
			this.physicsLevel.step(dt);
			// 绘制飞行中的子弹
			this.physicsLevel.updateObjectsAndBullets(this.batch, dt);
			// 绘制 BaBa
			this.physicsLevel.drawBabies(this.batch, dt);
			
			if (this.touchActive && this.aimLineRenderer != null) {
				this.aimLineRenderer.draw(this.batch, this.aimStart, this.aimEnd);
			}
			
			this.aimingMarker.draw(this.batch);
			this.batch.draw(this.cannonRegion, this.cannonBounds.x, this.cannonBounds.y, this.cannonBounds.width,
					this.cannonBounds.height);
			
			// 检查拖拽发射信号触发真实弹头发射
			if (this.cannon.render(this.batch, dt)
					&& this.currentBulletType != EB_Const.BulletType.btError) {
				this.physicsLevel.fireBullet(this.currentBulletType, this.aimStart.x, this.aimStart.y,
						this.aimEnd.x, this.aimEnd.y);
				this.currentBulletType = this.bulletManager.consume(this.currentBulletType);
			}
			
			// 绘制关卡物体
			this.physicsLevel.drawEffects(this.batch, dt);
			this.drawButtons(this.batch);
			this.bulletManager.draw(this.batch);
			
			// 更新并绘制计数
			this.shotCount = this.physicsLevel.getShotCount();
			this.eggCount = this.physicsLevel.getSavedCount();
			this.scoreBanner.drawNumbers(this.batch, this.shotCount, this.eggCount,
					this.levelInWorld);
		}
		
		if (this.levelOver) {
			this.resultPanel.render(this.batch, deltaTime);
		}
		if (this.pauseMenuOpen) {
			this.pauseMenu.draw(this.batch);
		}
		this.batch.end();
	}

	/**
	 * 统计当前战况并更新持久化进度
	 */
	private void recordLevelResult() {
		// Saved eggs are added to the inventory total once per win; eagles count only towards the
		// score.
		this.shotCount = this.physicsLevel.getShotCount();
		this.eggCount = this.physicsLevel.getSavedCount();
		this.eagleCount = this.physicsLevel.getEagleCount();
		SaveData saveData = this.progress.getInventory();
		saveData.eggCount = saveData.eggCount + this.eggCount;
	}

	/**
	 * 配给固定的解锁通关星数
	 */
	private int awardBullets(int levelNumber) {
		// Must run before saveBestScore, which overwrites the record's score. Only a level never
		// scored before (score still 0) returns a reward and raises bulletCounts[i].
		int rewardIndex = 0;
		LevelInfo levelRecord = this.progress.getStage(levelNumber);
		SaveData saveData = this.progress.getInventory();
		
		// Walks the thresholds while the level number reaches them and raises saveData.storeGrade to
		// at most the count of thresholds passed. Unlocked never goes down.
		for (int i = 0; (i < EB_Const.bulletUnlockLevels.length)
				&& (levelNumber >= EB_Const.bulletUnlockLevels[i]); i++) {
			// For example, when the level number reaches two thresholds and storeGrade is 0, a
			// first clear raises storeGrade to 2, returns 2 and tops up bulletCounts[0] and [1] to
			// their gift counts. A grade already reached is skipped, and a count is never lowered.
			if (saveData.storeGrade < i + 1) {
				saveData.storeGrade = i + 1;
				if (levelRecord.score == 0) {
					rewardIndex = i + 1;
					if (saveData.bulletCounts[i] < EB_Const.bulletGiftCounts[i]) {
						saveData.bulletCounts[i] = EB_Const.bulletGiftCounts[i];
					}
				}
			}
		}
		return rewardIndex;
	}

	/**
	 * 核验积分并记录改写到最高记录
	 */
	private boolean saveBestScore(int levelNumber) {
		boolean isBest = false;
		// All three parts and the stars are computed before the range check, so level 0 still gets
		// a result, with a shot score of 0, but no record is written.
		this.shotScore = this.scoreForShots(levelNumber, this.shotCount);
		this.eggScore = this.scoreForEggs(this.eggCount);
		this.eagleScore = this.scoreForEagles(this.eagleCount);
		this.totalScore = this.shotScore + this.eggScore + this.eagleScore;
		this.starRating = this.calculateStarRating(levelNumber, this.totalScore);
		if (levelNumber > 0 && levelNumber <= 72) {
			LevelInfo levelRecord = this.progress.getStage(levelNumber);
			// Only a strictly higher total replaces the record; an equal score keeps the old
			// record and reports no new best.
			if (this.totalScore > levelRecord.score) {
				levelRecord.shots = this.shotCount;
				levelRecord.eggs = this.eggCount;
				levelRecord.eagles = this.eagleCount;
				levelRecord.score = this.totalScore;
				levelRecord.completed = true;
				levelRecord.stars = this.starRating;
				isBest = true;
			}
		}
		return isBest;
	}

	/**
	 * 对标准耗时的获得与统计进行星评判定
	 */
	private int calculateStarRating(int levelNumber, int totalScore) {
		int stars = 0;
		// Thresholds come from one per-level value T: more than T gives 3 stars, more than 75% of
		// T gives 2 and more than 50% gives 1. With T = 200, totals of 201, 151 and 101 earn 3, 2
		// and 1 stars, while exactly 150 earns 1.
		int threeStarScore = EB_Const.getLevelTime(levelNumber);
		int twoStarScore = (int) (threeStarScore * 0.75F);
		int oneStarScore = (int) (threeStarScore * 0.5F);
		if (totalScore > threeStarScore) {
			stars = 3;
		} else if (totalScore > twoStarScore) {
			stars = 2;
		} else if (totalScore > oneStarScore) {
			stars = 1;
		}
		return stars;
	}

	/**
	 * 旁支加成的积分数学模型
	 */
	private int scoreForEagles(int count) {
		return count * 40;
	}

	/**
	 * 加权目标加成
	 */
	private int scoreForEggs(int count) {
		return count * 20;
	}

	/**
	 * 符合核心战斗特征的主力积分化
	 */
	private int scoreForShots(int levelNumber, int shots) {
		// Points rise as the shot count falls against the level's bullet count b, in units of 10.
		// Using b+4 or more shots gives 10, and b+3 down to b shots give 20 up to 50. Each shot
		// under b adds a growing step of 2, 3, 4 and so on, so b-1 gives 70, b-2 gives 100 and b-3
		// gives 140.
		int fragment = 0;

		if (levelNumber > 0 && levelNumber <= 72) {
			int bulletCount = EB_Const.getLevelBulletCount(levelNumber);
			if (shots >= bulletCount + 4) {
				fragment = 1;
			} else if (shots >= bulletCount) {
				fragment = bulletCount + 5 - shots;
			} else if (shots >= 0) {
				int deficit = bulletCount - shots;
				fragment = 5;
				int rise = 2;
				for (int i = 0; i < deficit; i++) {
					fragment += rise;
					rise++;
				}
			}
			// 乘以10得到分数
			fragment *= 10;
		}
		return fragment;
	}

	/**
	 * 将操作面板按钮绘制到画面中
	 */
	private void drawButtons(SpriteBatch spriteBatch) {
		spriteBatch.draw(this.pauseButtonRegion, this.pauseButtonBounds.x, this.pauseButtonBounds.y,
				this.pauseButtonBounds.width, this.pauseButtonBounds.height);
		spriteBatch.draw(this.replayButtonRegion, this.replayButtonBounds.x, this.replayButtonBounds.y,
				this.replayButtonBounds.width, this.replayButtonBounds.height);
	}

	/**
	 * 基于点位判定并触发相应的位置动作
	 */
	private boolean handleTouchAt(float x, float y) {
		// Returns true when UI claims the touch, so touchDown does not start aiming. Any touch
		// below 2.4 units (0.6 under minAimY) counts as UI even when nothing is hit, and every
		// touch is claimed while the result panel or pause menu is open.
		boolean handled = true;
		boolean touchedUi = false;
		if (y < this.minAimY - 0.6F) {
			touchedUi = true;
		}
		
		// Button hit boxes reach 0.5 units right of and 0.1 units above each button's drawn
		// bounds; a bullet bar hit switches the selected bullet type.
		if (this.levelOver) {
			// 交由结算面板拦截系统
			this.resultPanel.handleTouch(x, y);
		} else if (this.pauseMenuOpen) {
			// 交由暂停面板拦截系统
			this.pauseMenu.handleTouch(x, y);
		} else if (x >= this.pauseButtonBounds.x
				&& x <= this.pauseButtonBounds.x + this.pauseButtonBounds.width + 0.5F
				&& y >= this.pauseButtonBounds.y && y <= this.pauseButtonBounds.y
				+ this.pauseButtonBounds.height + 0.1F) {
			// 命中暂停按钮
			this.pauseMenuOpen = true;
		} else if (x >= this.replayButtonBounds.x
				&& x <= this.replayButtonBounds.x + this.replayButtonBounds.width + 0.5F
				&& y >= this.replayButtonBounds.y && y <= this.replayButtonBounds.y
				+ this.replayButtonBounds.height + 0.1F) {
			// 命中重放按钮
			this.replay();
		} else if (this.bulletManager.handleTouch(x, y, minAimY)) {
			// 命中弹药库点选（切换子弹种类）
			this.currentBulletType = this.bulletManager.getSelectedType();
		} else {
			// A miss above the UI strip returns false so the caller may start aiming.
			handled = touchedUi;
		}
		
		return handled;
	}

	/**
	 * Keys, mouse moves and scrolling are not handled; each returns false so the event passes on.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	/**
	 * The lifecycle callbacks are empty; layout is computed only in the constructor, so a resize
	 * moves nothing.
	 */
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
	 * 开关暂停面板
	 */
	public void togglePause() {
		// Once the level has ended, this call leaves for the world map instead of toggling the
		// menu.
		if (this.levelOver) {
			this.returnToWorldMap();
		} else {
			this.pauseMenuOpen = !this.pauseMenuOpen;
		}
	}

	/**
	 * 离开当前关卡回返世界舞台
	 */
	public void returnToWorldMap() {
		// Progress is saved before switching so stage and inventory changes persist; the world map
		// opens at the current chapter.
		this.progress.saveProgress();
		this.navigator.openLevel(this.worldIndex);
	}

	/**
	 * 结束关卡并跳转
	 */
	public void finishLevel() {
		// Progress is saved first. The store is opened with 4 after a loss or 3 after a win, each
		// with the current level, and with 6 and level 0 if the level has not ended.
		this.progress.saveProgress();
		if (this.levelOver) {
			if (this.levelLost || !this.levelWon) {
				this.navigator.openStore(4, this.levelNumber);
			} else {
				this.navigator.openStore(3, this.levelNumber);
			}
		} else {
			this.navigator.openStore(6, 0);
		}
	}

	/**
	 * 恢复运作
	 */
	public void resumeGame() {
		// Clears only the pause flag; physics resumes on the next render.
		this.pauseMenuOpen = false;
	}
}
