/*
 * libGDX entry point that sizes the art for the device, owns the shared assets, progress and
 * sound, and switches between screens. create builds the layout, then opens the store when started
 * in mode 1 and the chapter screen otherwise. Each open method builds a fresh screen and passes it
 * to showScreen, which goes through a loading screen when the target is not ready. screenType
 * records the active screen so back presses and store input reach the right one.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.selvorix.eggbaby.EB_Const.ScrType;
import com.selvorix.graphics.BaseScreen;

public class MainGame extends Game 
{
	private int chapterIndex;
	private int stageIndex;
	private int storeIndex;
	private int storeVariant;

	private ProgressManager progress;
	private GameDataStore platform;
	/**
	 * Value 1 starts in the store; any other value starts at chapter select.
	 */
	private int startMode;
	private ScrType screenType;

	private EB_Sound sound;
	private DesignAtlasLoader designAtlas;
	private GameAtlas gameAtlas;
	private LoadingAtlasLoader loadingAtlas;
	private GameOverAtlasLoader gameOverAtlas;

	public MainGame(GameDataStore platform, int mode) {
		super();
		gameAtlas = null;
		designAtlas = null;
		loadingAtlas = null;
		gameOverAtlas = null;		
		levelScreen = null;
		chapterScreen = null;
		designScreen = null;
		runScreen = null;	
		storeScreen = null;
		loadingScreen = null;	
		gameOverScreen = null;
		progress = null;
		this.platform = platform;
		startMode = mode;
		screenType = ScrType.scrNone;
	}

	@Override
	public void create() {
		initLayout();
		if (startMode == 1)
			openStore(5,0);
		else
			openChapter();//默认到这里
	}
	private void initLayout() {
		progress = new ProgressManager(platform);
		// Design size and art scale follow the exact pixel size: 320x240 uses 0.4, 480x320 uses
		// 0.6, and a height of 480 with a width of 800 to 899 uses 1.0. Any other size also uses
		// 1.0, with is43 true and an 800x480 design size.
		int h = Gdx.graphics.getHeight();
		int w = Gdx.graphics.getWidth();
		float scale = 1.0f;
		boolean is43 = false;
		if(h == 240 && w  == 320){ //320x240
			scale = 0.4f;
			is43 = false;
			EB_Const.designWidth = 320;
			EB_Const.designHeight = 240;
		}
		else if(h == 320 && w==480){//480x320
			scale = 0.6f;
			is43 = false;
			EB_Const.designWidth = 480;
			EB_Const.designHeight = 320;
		}
		else if( h == 480 && (w<900 && w>=800)){  //800x480
			scale = 1.0f;
			is43 = false;
			EB_Const.designWidth = 800;
			EB_Const.designHeight = 480;
		}
		else{ //unknown resolution, use default
			scale = 1.0f;
			is43 = true;
			EB_Const.designWidth = 800;
			EB_Const.designHeight = 480;
		}
		gameAtlas = new GameAtlas(scale,is43);
		gameOverAtlas = new GameOverAtlasLoader(scale);
		// The design and loading atlases always load at scale 1, whatever the device size.
		designAtlas = new DesignAtlasLoader(1.0f);
		loadingAtlas = new LoadingAtlasLoader(1.0f);
		sound = new EB_Sound(platform);
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
	
	///////////////////////////////////////////////////
	//   Functions for open Different Screen Begin.
	///////////////////////////////////////////////////
	private LevelSelectScreen levelScreen = null;
	private ChapterSelectScreen chapterScreen = null;
	private LevelEditorScreen designScreen = null;
	private LevelScreen runScreen = null;	
	private LevelScreen2 storeScreen = null;
	private LoadingScreen loadingScreen = null;	
	private BoardScreen gameOverScreen = null;
	
	public void openDesign()//关卡设计面板。。。
	{			
		designScreen = new LevelEditorScreen(this, designAtlas, gameAtlas);
		screenType = ScrType.scrDesignGame;
		switchScreen(designScreen);
	}

	public void openGameOver()
	{
		gameOverScreen = new BoardScreen(this, gameOverAtlas, sound);
		gameOverScreen.restart();
		screenType = ScrType.scrGameOver;
		switchScreen(gameOverScreen);
	}

	public void openStage(int sId, int sLength)
	{
		stageIndex = sId;
		// getStage is 1-based, so ids outside 1..72 return null, and then only id 0 opens a run
		// screen.
		LevelInfo sInfo = progress.getStage(stageIndex);
		EB_Const.selectedLevel = 2;
		if (sInfo != null)
		{
			// A locked stage opens nothing; only the platform's hasSavedGame is called.
			if (sInfo.locked )
			{
				if(platform != null)
					platform.hasSavedGame();
			}
			else
			{
				// Needs stage sId-1 completed; stage 1 is always open.
				if(progress.isUnlocked(stageIndex)){//当前关卡是解锁的
					runScreen = new LevelScreen(this, gameAtlas, sound, platform, sId, progress);
					showScreen(runScreen, ScrType.scrRunGame);
				}
			}
		}
		else
		{
			if(sId == 0)
			{
				runScreen = new LevelScreen(this, gameAtlas, sound, platform, sId, progress);
				showScreen(runScreen, ScrType.scrRunGame);
			}
		}
	}
	
	//以下函数是Screen操作大全。。。

	public void showScreen(BaseScreen screen, ScrType screenType)//加载中。。。等待资源加载
	{
		// When tryAdvance reports the screen is not ready, the shared loading screen is reset and
		// given the target to show later; screenType is set to the target's type either way.
		if (!screen.tryAdvance())
		{
			// The loading screen is created once and then reused.
			if (loadingScreen == null)
				loadingScreen = new LoadingScreen(this, loadingAtlas, 0);
			loadingScreen.restart();
			loadingScreen.setNextScreen(screen);
			this.screenType = screenType;
			switchScreen(loadingScreen);//加载页面
		}
		else//有就直接切换
		{
			this.screenType = screenType;
			switchScreen(screen);
		}
	}
	public void openLevel(int chapterIndex)
	{
		this.chapterIndex = chapterIndex;
		// Indexes outside 0..3 fall back to chapter select.
		if (chapterIndex < 0 || chapterIndex >= 4)
		{
			chapterScreen = new ChapterSelectScreen(this, gameAtlas, sound, platform, progress);
			showScreen(chapterScreen, ScrType.scrChapter);
		}
		else
		{
			levelScreen = new LevelSelectScreen(this, gameAtlas, sound, platform, chapterIndex, progress);
			showScreen(levelScreen, ScrType.scrLevel);
		}
	}
	public void openChapter()
	{
		chapterScreen = new ChapterSelectScreen(this, gameAtlas, sound, platform, progress);
		showScreen(chapterScreen, ScrType.scrChapter);
	}
	public void openStore (int mode, int modeArg)
	{
		storeIndex = mode;
		this.storeVariant = modeArg;
		storeScreen = new LevelScreen2(this, gameAtlas, sound, platform, progress, mode, modeArg);
		showScreen(storeScreen, ScrType.scrStore);
	}
	
	//等待资源加载结束，然后换上舞台 --- 例如：runScreen呀。。。
	public void switchScreen(BaseScreen screen) 
	{	
		setScreen(screen);
		// The new screen also becomes the input processor, so touches and keys go to the visible
		// screen.
		Gdx.input.setInputProcessor(screen);//界面要换，按键响应也要更换不是。。。
	}
	/**
	 * The inventory is loaded before the stage table is refreshed.
	 */
	public void refreshProgress(boolean b) 
	{
		progress.loadProgress();
		progress.loadStages();
	}	
	public void handleStoreInput(int eggs)
	{
		// Eggs are added only while the store screen is current.
		if (screenType == ScrType.scrStore)
			if (storeScreen != null)
				storeScreen.addEggs(eggs);			
	}	
	public void onBack()
	{
		// Back calls the current screen's goBack; in a running level it toggles pause instead, and
		// on other screens it does nothing.
		if (screenType == ScrType.scrChapter)
		{
			if (chapterScreen != null)
				chapterScreen.goBack();
		}
		else if (screenType == ScrType.scrLevel)
		{
			if (levelScreen != null)
				levelScreen.goBack();
		}
		else if (screenType == ScrType.scrStore)
		{
			if (storeScreen != null)
				storeScreen.goBack();
		}
		else if (screenType == ScrType.scrRunGame)
		{
			if (runScreen != null)
				runScreen.togglePause();
		}
	}	
	public void resumeRun()
	{
		// Returns to the existing run screen as it was, without rebuilding it; with none, it goes
		// to chapter select.
		if (runScreen != null)
		{
			screenType = ScrType.scrRunGame;
			switchScreen(runScreen);
		}
		else
		{
			openChapter();
		}
	}
}
