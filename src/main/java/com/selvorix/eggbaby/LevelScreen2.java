/*
 * Runs the ammo shop: six ammo slots on a two-row grid, a description board, a waiting egg whose
 * bubble shows the egg count, buy and cancel buttons, and navigation buttons that depend on the
 * mode. The base screen drives it. isDone and prepare load progress, music, the cash sound and the
 * store atlas. fetchRegions and then buildLayout measure everything in world units, and drawFixed,
 * drawScrolled and drawOverlay paint each frame. Touches change selectedIndex, spend eggs from the
 * shared SaveData, or leave the screen through a navigation button after saving progress. mode and
 * modeArg, fixed in the constructor, decide which buttons exist and where back leads.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.graphics.RectangleSnapper;

/**
 * 选弹界面：显示各类弹药的价格与持有数，可用蛋购买，并提供返回、重玩、下一关按钮。
 */
public class LevelScreen2 extends ScrollableScreen {

	private TextureRegion boardRight, boardMidLeft, boardMidRight;
	private TextureRegion lockIcon, multipleIcon, dmEggIcon, cantBuyIcon;

	// 弹药格子及其图标
	private TextureRegion[] bulletRegions;
	private Rectangle[] slotBounds, bulletBounds;
	private Rectangle[] eggBounds, multipleBounds;
	private Vector2 bulletSize, eggSize, multipleSize, lockSize, cantBuySize;
	private int bulletCount;// 弹药种类数

	// 说明板、等待的蛋仔、说明文字
	private TextureRegion specBoard, waiter;
	private Rectangle boardBounds, waiterBounds;
	private Rectangle wordArea;
	private TextureRegion[] wordRegions;
	private Vector2 wordSize;

	// 蛋仔气泡，和买、不买、取消
	private TextureRegion eggBoardRegion;
	private Rectangle eggBoardBounds, eggBoardTouchBounds;
	private TextureRegion buyButton, notBuyButton, cancelButton;
	private Rectangle buyButtonBounds, cancelButtonBounds;
	private NumberRenderer priceDigits, eggDigits;
	private float unitScale;

	private int mode, modeArg;

	// 背景图、三个按钮
	private TextureRegion baseMap;
	private Rectangle baseMapBounds;
	private TextureRegion backButton, replayButton, nextButton;
	private Rectangle backBounds, replayBounds, nextBounds;

	private MainGame game;
	private TextureRegion boardLeft;
	/**
	 * Egg price for each slot index, e.g. slot 2 costs 8 and slot 5 costs 50. Its length has to
	 * match bulletCount (6).
	 */
	private int[] slotCosts = { 2, 2, 8, 8, 20, 50 };
	/**
	 * With 3 columns the six slots form two rows; index 4 is column 1 of row 1.
	 */
	private int columns = 3;
	/**
	 * -1 means no slot is selected. canBuy and buyUnit reject it, and drawScrolled then shows no
	 * ammo description.
	 */
	private int selectedIndex = -1;

	// 存档数据和音效
	private GameDataStore listener;
	private GameAtlas assets;
	private SaveData eggData;
	private EB_Sound sound;
	private ProgressManager state;

	/**
	 * 构造选弹界面
	 * 
	 * @param game         主游戏对象
	 * @param assets       图片库
	 * @param sound        音效
	 * @param listener     外部接口实现，可为 null
	 * @param state        存档管理
	 * @param mode         进入模式
	 * @param modeArg 模式参数（关卡或章节序号）
	 */
	public LevelScreen2(MainGame game, final GameAtlas assets, final EB_Sound sound, GameDataStore listener,
			ProgressManager state, int mode, int modeArg) {
		this.game = game;
		this.listener = listener;
		this.assets = assets;
		this.sound = sound;
		this.state = state;

		// Progress is loaded before the inventory is fetched because the selection below reads
		// storeGrade. A storeGrade of 0 yields -1, meaning no selection.
		this.state.loadProgress();
		this.eggData = this.state.getInventory();
		// 默认选中最后一个已解锁的格子
		selectedIndex = this.eggData.storeGrade - 1;
		setMode(mode, modeArg);

	}

	@Override
	protected boolean isDone() {
		// 每项都要检查一遍
		boolean ready = state.isLoaded();

		if (!sound.isMusicLoaded(0))
			ready = false;

		if (!sound.isCashRingLoaded())
			ready = false;

		if (!assets.isStoreReady())
			ready = false;

		// Ready only when progress, music 0, the cash sound and the store atlas are all loaded;
		// prepare loads whichever of them are missing.
		return ready;
	}

	@Override
	protected void prepare() {
		// Each resource is loaded only if it is missing, except the store atlas, which loadStore
		// is asked for every time. Music starts playing as soon as it is loaded.
		if (!state.isLoaded()) {
			state.loadStages();
			state.loadProgress();
		}

		if (!sound.isMusicLoaded(0)) {
			sound.loadSettings();
			sound.loadMusic(0);
			sound.playMusic(0);
		}

		if (!sound.isCashRingLoaded()) {
			sound.loadCashRing();
		}

		assets.loadStore();
	}

	/**
	 * Fetches every region that buildLayout() measures. This must run first, because buildLayout()
	 * reads bulletCount and the region sizes.
	 */
	@Override
	protected void fetchRegions() {
		// 读取图片资源
		bulletCount = 6;

		baseMap = assets.getStoreRegion("BaseMap");

		boardLeft = assets.getStoreRegion("BoardLeft");
		boardRight = assets.getStoreRegion("BoardRight");
		boardMidLeft = assets.getStoreRegion("BoardML");
		boardMidRight = assets.getStoreRegion("BoardMR");

		specBoard = assets.getStoreRegion("SpecBoard");

		lockIcon = assets.getStoreRegion("Lock");
		dmEggIcon = assets.getStoreRegion("DMEgg");
		multipleIcon = assets.getStoreRegion("Multiple");

		// 三个按钮：返回、重玩、下一关
		backButton = assets.getStoreRegion("ButtonBack");
		replayButton = assets.getStoreRegion("ButtonReplay");
		nextButton = assets.getStoreRegion("ButtonNext");

		// 买，不买，取消
		buyButton = assets.getStoreRegion("BtnBuy");
		notBuyButton = assets.getStoreRegion("BtnNotBuy");
		cancelButton = assets.getStoreRegion("BtnCancel");

		// 等待的蛋仔
		waiter = assets.getStoreRegion("Waiter");

		// 蛋仔气泡
		eggBoardRegion = assets.getStoreRegion("EggBoard");

		// 价格和蛋数的数字
		priceDigits = new NumberRenderer(BaseScreen.unitScale);
		// Two digit sets of 0 to 9 each: price digits for slot prices and held counts, egg digits
		// for the bubble's egg total.
		for (int i = 0; i < 10; i++) {
			priceDigits.setDigit(i, assets.getStoreRegion("PriceNum" + i));
		}
		eggDigits = new NumberRenderer(BaseScreen.unitScale);
		for (int i = 0; i < 10; i++) {
			eggDigits.setDigit(i, assets.getStoreRegion("EggNum" + i));
		}

		bulletRegions = new TextureRegion[bulletCount];
		for (int index = 0; index < bulletCount; index++) {
			bulletRegions[index] = assets.getStoreRegion("Bullet" + index);
		}

		wordRegions = new TextureRegion[bulletCount];
		for (int index = 0; index < bulletCount; index++) {
			wordRegions[index] = assets.getStoreWordRegion("Word" + index);
		}

		cantBuyIcon = assets.getStoreWordRegion("CantBuy");
	}

	@Override
	protected void buildLayout() {
		// 计算各元素的位置和大小
		slotBounds = new Rectangle[bulletCount];
		bulletBounds = new Rectangle[bulletCount];
		eggBounds = new Rectangle[bulletCount];
		multipleBounds = new Rectangle[bulletCount];

		// 三个按钮：返回、重玩、下一关
		backBounds = new Rectangle(0, 0, 0, 0);
		replayBounds = new Rectangle(0, 0, 0, 0);
		nextBounds = new Rectangle(0, 0, 0, 0);

		// Region sizes are in pixels. Dividing by unitScale converts them to the world units that
		// every bound below uses.
		unitScale = BaseScreen.unitScale;

		// 背景图
		Vector2 baseMapSize = new Vector2(baseMap.getRegionWidth() / unitScale, baseMap.getRegionHeight() / unitScale);
		baseMapBounds = new Rectangle((BaseScreen.screenWidth - baseMapSize.x) / 2, 0, baseMapSize.x, baseMapSize.y);

		// 说明板和等待的蛋仔合起来居中
		float maxPadding = (BaseScreen.screenWidth - specBoard.getRegionWidth() / unitScale
				- waiter.getRegionWidth() / unitScale) / 2;

		boardBounds = new Rectangle(maxPadding, 3.5f, specBoard.getRegionWidth() / unitScale,
				specBoard.getRegionHeight() / unitScale);
		// Offset and size of the text area inside the description board, measured from the board's
		// corner.
		wordArea = new Rectangle(0.7f, 0.85f, 26, 8);
		// 取消
		cancelButtonBounds = new Rectangle(
				boardBounds.x + boardBounds.width - 0.5f - buyButton.getRegionWidth() / unitScale, 0.5f,
				buyButton.getRegionWidth() / unitScale, buyButton.getRegionHeight() / unitScale);
		// 买
		buyButtonBounds = new Rectangle(
				cancelButtonBounds.x - buyButton.getRegionWidth() / unitScale - 1, cancelButtonBounds.y,
				buyButton.getRegionWidth() / unitScale, buyButton.getRegionHeight() / unitScale);

		// 等待的蛋仔
		float waiterX = BaseScreen.screenWidth - maxPadding - waiter.getRegionWidth() / unitScale;
		waiterBounds = new Rectangle(waiterX, 0.5f,
				waiter.getRegionWidth() / unitScale, waiter.getRegionHeight() / unitScale);
		RectangleSnapper.snapToGrid(waiterBounds, unitScale);

		// 蛋仔气泡：在等待的蛋仔上方，不超出屏幕
		eggBoardBounds = new Rectangle(
				waiterX + (waiter.getRegionWidth() / unitScale - eggBoardRegion.getRegionWidth() / unitScale)
						/ 2,
				(waiter.getRegionHeight() / unitScale + eggBoardRegion.getRegionHeight()
						/ unitScale < BaseScreen.screenHeight ? BaseScreen.screenHeight
								- eggBoardRegion.getRegionHeight() / unitScale : waiter.getRegionHeight() / unitScale),
				eggBoardRegion.getRegionWidth() / unitScale, eggBoardRegion.getRegionHeight() / unitScale);
		// Only the bottom 4 units of the bubble respond to touches.
		eggBoardTouchBounds = new Rectangle(eggBoardBounds.x, eggBoardBounds.y, eggBoardBounds.width, 4.0f);

		Vector2 slotSize = new Vector2(boardLeft.getRegionWidth() / unitScale, boardLeft.getRegionHeight() / unitScale);

		bulletSize = new Vector2(bulletRegions[0].getRegionWidth() / unitScale,
				bulletRegions[0].getRegionHeight() / unitScale);
		eggSize = new Vector2(dmEggIcon.getRegionWidth() / unitScale, dmEggIcon.getRegionHeight() / unitScale);
		multipleSize = new Vector2(multipleIcon.getRegionWidth() / unitScale,
				multipleIcon.getRegionHeight() / unitScale);
		lockSize = new Vector2(lockIcon.getRegionWidth() / unitScale, lockIcon.getRegionHeight() / unitScale);
		wordSize = new Vector2(wordRegions[0].getRegionWidth() / unitScale,
				wordRegions[0].getRegionHeight() / unitScale);
		cantBuySize = new Vector2(cantBuyIcon.getRegionWidth() / unitScale, cantBuyIcon.getRegionHeight() / unitScale);
		// gapX spreads the three slot columns across the board width: the left column starts at
		// the board's left edge and the right column ends at its right edge.
		float gapX = (boardBounds.width - slotSize.x * columns) / 2;
		// The height above the board, minus two slot heights, is cut into three equal gaps: above
		// the rows, between them and below them.
		float gapY = (BaseScreen.screenHeight - boardBounds.y - boardBounds.height - slotSize.y * 2) / 3;

		for (int index = 0; index < bulletCount; index++) {
			// Row r has its bottom at screenHeight - (slotH + gapY) * (r + 1). Index 4 gives
			// column 1 and row 1, two slot-plus-gap steps below the top.
			slotBounds[index] = new Rectangle(boardBounds.x + (slotSize.x + gapX) * (index % columns),
					BaseScreen.screenHeight - ((slotSize.y + gapY) * (index / columns + 1)), slotSize.x, slotSize.y);
			RectangleSnapper.snapToGrid(slotBounds[index], unitScale);
			bulletBounds[index] = new Rectangle(slotBounds[index].x + 1,
					slotBounds[index].y + ((slotBounds[index].height - bulletSize.y) / 2), bulletSize.x, bulletSize.y);
			RectangleSnapper.snapToGrid(bulletBounds[index], unitScale);
			// The price row (egg icon) sits 2.9 above the slot bottom and the count row (multiply
			// icon) 1.4 above it, both starting 0.6 left of the slot centre.
			eggBounds[index] = new Rectangle(
					slotBounds[index].x + (slotBounds[index].width / 2) - 0.6f,
					slotBounds[index].y + 2.9f,
					eggSize.x,
					eggSize.y);
			RectangleSnapper.snapToGrid(eggBounds[index], unitScale);
			multipleBounds[index] = new Rectangle(
					slotBounds[index].x + (slotBounds[index].width / 2) - 0.6f,
					slotBounds[index].y + 1.4f,
					multipleSize.x,
					multipleSize.y);
			RectangleSnapper.snapToGrid(multipleBounds[index], unitScale);
		}

		// 按钮
		float buttonWidth = backButton.getRegionWidth() / unitScale;
		float buttonHeight = backButton.getRegionHeight() / unitScale;
		// Modes 3 and 4 add replay to the right of back with a 0.5 gap, and mode 3 adds next after
		// replay. Other modes keep the zero-size replay and next rectangles created above.
		if (mode == 2) {
			backBounds.set(0.5f, 0.2f, buttonWidth, buttonHeight);
		} else if (mode == 3) {
			backBounds.set(0.5f, 0.2f, buttonWidth, buttonHeight);
			replayBounds = new Rectangle(
					1.0f + buttonWidth, 0.2f,
					buttonWidth, buttonHeight);
			nextBounds = new Rectangle(
					1.5f + 2.0f * buttonWidth, 0.2f,
					buttonWidth, buttonHeight);
		} else if (mode == 4) {
			backBounds.set(0.5f, 0.2f, buttonWidth, buttonHeight);
			replayBounds = new Rectangle(
					1.0f + buttonWidth, 0.2f,
					buttonWidth, buttonHeight);
		} else {
			backBounds.set(0.5f, 0.2f, buttonWidth, buttonHeight);
		}

		// The shop layout never scrolls.
		setScrollable(false, 0);
	}

	private void setMode(int mode, int modeArg) {
		// An out-of-range modeArg or an unknown mode falls back to mode 1. Mode 2 accepts 0 to 3,
		// modes 3 and 4 accept 0 to 71, and modes 5 and 6 ignore modeArg.
		if (mode == 2) {
			if (modeArg >= 0 && modeArg < 4) {
				this.modeArg = modeArg;
				this.mode = 2;
			} else {
				this.mode = 1;
			}
		} else if (mode == 3 || mode == 4) {
			if (modeArg >= 0 && modeArg < 72) {
				this.mode = mode;
				this.modeArg = modeArg;
			} else {
				this.mode = 1;
			}
		} else if (mode == 5) {
			this.mode = 5;
		} else if (mode == 6) {
			this.mode = 6;
		} else {
			this.mode = 1;
		}
	}

	/** 清屏后绘制 */
	@Override
	public void render(final float delta) {
		GL10 gl = Gdx.graphics.getGL10();
		// Clears to light grey before the base class draws the layers.
		gl.glClearColor(0.85f, 0.85f, 0.85f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		super.render(delta);
	}

	@Override
	protected void drawOverlay(SpriteBatch batch) {
		// The buttons drawn here match the rectangles buildLayout set for the mode.
		if (mode == 3) {
			batch.draw(backButton, backBounds.x, backBounds.y, backBounds.width,
					backBounds.height);
			batch.draw(replayButton, replayBounds.x, replayBounds.y, replayBounds.width, replayBounds.height);
			batch.draw(nextButton, nextBounds.x, nextBounds.y, nextBounds.width, nextBounds.height);
		} else if (mode == 4) {
			batch.draw(backButton, backBounds.x, backBounds.y, backBounds.width,
					backBounds.height);
			batch.draw(replayButton, replayBounds.x, replayBounds.y, replayBounds.width, replayBounds.height);
		} else {
			batch.draw(backButton, backBounds.x, backBounds.y, backBounds.width,
					backBounds.height);
		}
	}

	/** 滚动区 */
	@Override
	protected void drawScrolled(SpriteBatch batch) {
		for (int index = 0; index < bulletCount; index++) {
			// 未选中的格子灰化
			if (index != selectedIndex) {
				batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
			} else {
				batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}

			// 先画板子
			if (index % columns == 0) {
				drawRegion(batch, boardLeft, slotBounds[index]);
			} else if (index % columns == 2) {
				drawRegion(batch, boardRight, slotBounds[index]);
			} else if (index == 1) {
				drawRegion(batch, boardMidLeft, slotBounds[index]);
			} else {
				drawRegion(batch, boardMidRight, slotBounds[index]);
			}

			// Slots below storeGrade are unlocked; e.g. storeGrade 3 shows contents for slots 0 to
			// 2 and locks on slots 3 to 5.
			if (index < eggData.storeGrade) {
				if (index != selectedIndex) {
					batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
				} else {
					batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				}
				// 已解锁：弹药、价格、持有数
				batch.draw(bulletRegions[index], bulletBounds[index].x, bulletBounds[index].y,
						bulletBounds[index].width, bulletBounds[index].height);
				batch.draw(dmEggIcon, eggBounds[index].x, eggBounds[index].y,
						eggBounds[index].width, eggBounds[index].height);
				batch.draw(multipleIcon, multipleBounds[index].x, multipleBounds[index].y,
						multipleBounds[index].width, multipleBounds[index].height);

				// The price and the held count both use the price digit set; buyUnit caps the
				// count at 99.
				priceDigits.drawNumber(batch, eggBounds[index].x + 1.4f, eggBounds[index].y + 0.1f, slotCosts[index], 3);
				priceDigits.drawNumber(batch, multipleBounds[index].x + 1.4f, multipleBounds[index].y + 0.1f,
						eggData.bulletCounts[index], 2);

				batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			} else {
				// 未解锁：画锁
				batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

				// The lock is centred in the slot at full brightness, whatever the selection.
				float offsetX = (slotBounds[index].width - lockSize.x) / 2;
				float offsetY = (slotBounds[index].height - lockSize.y) / 2;
				batch.draw(lockIcon, slotBounds[index].x + offsetX, slotBounds[index].y + offsetY, lockSize.x,
						lockSize.y);
			}
		}
		// Back to white, so the board text and later layers are not dimmed.
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		// 说明板上显示选中弹药的文字；一个都没解锁时显示“不能买”
		if (selectedIndex >= 0 && selectedIndex < bulletCount) {
			float wordOffsetX = (wordArea.width - wordSize.x) / 2;
			float wordOffsetY = (wordArea.height - wordSize.y) / 2;
			drawRegion(batch, wordRegions[selectedIndex],
					new Rectangle(boardBounds.x + wordArea.x + wordOffsetX,
							boardBounds.y + wordArea.y + wordOffsetY, wordSize.x, wordSize.y));
		} else if (eggData.storeGrade == 0) {
			float wordOffsetX = (wordArea.width - cantBuySize.x) / 2;
			float wordOffsetY = (wordArea.height - cantBuySize.y) / 2;
			drawRegion(batch, cantBuyIcon,
					new Rectangle(boardBounds.x + wordArea.x + wordOffsetX,
							boardBounds.y + wordArea.y + wordOffsetY, cantBuySize.x, cantBuySize.y));
		}

	}

	private void drawRegion(SpriteBatch batch, TextureRegion region, Rectangle bounds) {
		batch.draw(region, bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/** 固定区 */
	@Override
	protected void drawFixed(SpriteBatch batch) {
		// 背景图
		batch.draw(baseMap, baseMapBounds.x, baseMapBounds.y, baseMapBounds.width, baseMapBounds.height);

		// 买，不买，取消
		if (canBuy(selectedIndex, eggData)) {
			batch.draw(buyButton, buyButtonBounds.x, buyButtonBounds.y,
					buyButtonBounds.width, buyButtonBounds.height);
		} else {
			batch.draw(notBuyButton, buyButtonBounds.x, buyButtonBounds.y,
					buyButtonBounds.width, buyButtonBounds.height);
		}
		batch.draw(cancelButton, cancelButtonBounds.x, cancelButtonBounds.y,
				cancelButtonBounds.width, cancelButtonBounds.height);

		// 蛋仔气泡
		batch.draw(eggBoardRegion, eggBoardBounds.x, eggBoardBounds.y,
				eggBoardBounds.width, eggBoardBounds.height);

		// 说明板、等待的蛋仔
		batch.draw(specBoard, boardBounds.x, boardBounds.y, boardBounds.width, boardBounds.height);
		batch.draw(waiter, waiterBounds.x, waiterBounds.y, waiterBounds.width,
				waiterBounds.height);

		// 现有的蛋数
		eggDigits.drawNumber(batch, eggBoardBounds.x + 2.0f, eggBoardBounds.y + 6.1f, eggData.eggCount, 4);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Screen pixels are unprojected through the fixed camera into the same world units as the
		// bounds.
		touchPoint.set(x, y, 0);

		fixedCamera.unproject(touchPoint);

		// 返回
		if (touchPoint.x >= backBounds.x && touchPoint.x <= backBounds.x + backBounds.width
				&& touchPoint.y >= backBounds.y && touchPoint.y <= backBounds.y + backBounds.height) {
			state.saveProgress();
			performBack();
		}
		// 重玩
		else if (touchPoint.x >= replayBounds.x && touchPoint.x <= replayBounds.x + replayBounds.width
				&& touchPoint.y >= replayBounds.y && touchPoint.y <= replayBounds.y + replayBounds.height
				&& (mode == 3 || mode == 4)) {
			state.saveProgress();
			// Replay reopens stage modeArg with argument 0; next opens modeArg + 1 the same way.
			game.openStage(modeArg, 0);
		}
		// 下一关
		else if (touchPoint.x >= nextBounds.x && touchPoint.x <= nextBounds.x + nextBounds.width
				&& touchPoint.y >= nextBounds.y && touchPoint.y <= nextBounds.y + nextBounds.height
				&& mode == 3) {
			state.saveProgress();
			game.openStage(modeArg + 1, 0);
		}
		// 买
		else if (touchPoint.x >= buyButtonBounds.x && touchPoint.x <= buyButtonBounds.x + buyButtonBounds.width
				&& touchPoint.y >= buyButtonBounds.y && touchPoint.y <= buyButtonBounds.y + buyButtonBounds.height) {
			// A selectedIndex of -1 passes this check, but buyUnit then rejects it.
			if (selectedIndex < eggData.storeGrade) {
				buyUnit(selectedIndex, eggData);
			}
		}
		// 取消：重新读档
		else if (touchPoint.x >= cancelButtonBounds.x && touchPoint.x <= cancelButtonBounds.x + cancelButtonBounds.width
				&& touchPoint.y >= cancelButtonBounds.y
				&& touchPoint.y <= cancelButtonBounds.y + cancelButtonBounds.height) {
			state.loadProgress();
		}
		// 蛋仔气泡
		else if (touchPoint.x >= eggBoardTouchBounds.x
				&& touchPoint.x <= eggBoardTouchBounds.x + eggBoardTouchBounds.width
				&& touchPoint.y >= eggBoardTouchBounds.y
				&& touchPoint.y <= eggBoardTouchBounds.y + eggBoardTouchBounds.height) {
			// The bubble's touch strip calls the listener's hasSavedSettings only when a listener
			// was given, and the result is discarded.
			if (listener != null) {
				listener.hasSavedSettings();
			}
		} else {
			// 选中已解锁的格子
			for (int index = 0; index < bulletCount && index < eggData.storeGrade; index++) {
				if (touchPoint.x >= slotBounds[index].x
						&& touchPoint.x <= slotBounds[index].x + slotBounds[index].width
						&& touchPoint.y >= slotBounds[index].y
						&& touchPoint.y <= slotBounds[index].y + slotBounds[index].height) {
					selectedIndex = index;
				}
			}
		}

		// Always reports the touch as handled.
		return true;
	}

	/** 返回按钮的动作，按进入模式分派 */
	private void performBack() {
		// Mode 2 returns to level modeArg and mode 6 resumes the run. Mode 5 exits through the
		// listener and does nothing when there is none. Modes 1, 3 and 4 open the chapter screen.
		if (mode == 2) {
			game.openLevel(modeArg);
		} else if (mode == 5) {
			if (listener != null) {
				listener.exitGame();
			}
		} else if (mode == 6) {
			game.resumeRun();
		} else {
			game.openChapter();
		}
	}

	/**
	 * Spends eggCount and caps each count at 99. Example: 20 eggs buying slot 4 (price
	 * 20) leaves 0 eggs and adds one to bulletCounts[4]. Does not check storeGrade; callers do.
	 */
	private boolean buyUnit(int index, SaveData data) {
		if (index >= 0 && index < bulletCount) {
			int price = slotCosts[index];
			if (data.eggCount >= price && data.bulletCounts[index] < 99) {
				data.eggCount -= price;
				data.bulletCounts[index] += 1;
				sound.playCashRing();
				return true;
			}
		}
		return false;
	}

	/**
	 * Mirrors buyUnit's checks and also requires the slot to be unlocked, so the drawn button
	 * matches what a buy touch would do.
	 */
	private boolean canBuy(int index, SaveData data) {
		if (index >= 0 && index < bulletCount) {
			int price = slotCosts[index];
			if (data.eggCount >= price && data.bulletCounts[index] < 99 && index < eggData.storeGrade) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(final int x, final int y, final int pointer, final int button) {
		// Forwards the release to the base screen and always reports it as handled.
		super.touchUp(x, y, pointer, button);

		return true;
	}

	/**
	 * Adds straight to the in-memory egg count, with no cap and no save; a negative amount lowers
	 * it.
	 */
	public void addEggs(int amount) {
		eggData.eggCount += amount;
	}

	/**
	 * This and the lifecycle hooks below do nothing here.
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

	@Override
	public void dispose() {
	}

	/**
	 * Goes to the same place as the back button, but without calling saveProgress first.
	 */
	public void goBack() {
		performBack();
	}

}
