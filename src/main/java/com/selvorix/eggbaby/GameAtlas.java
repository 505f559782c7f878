/*
 * Picks the image files for each screen according to the display scale, loads each file through
 * its own TextureLoader, and registers named regions, number sequences and animations on each
 * sheet. Each screen pairs a load method with a readiness check: loadBaseMap, loadLevel, loadStore
 * and loadGame set each loader's checksum and call load, and isBaseMapReady,
 * isSeasonBackgroundReady, isStoreReady and isGameReady report whether the sheets that screen
 * needs are loaded. The scale selects one of three file variants: within 0.01 of 0.4 uses the _s
 * files, within 0.01 of 0.6 uses the _m files, and any other value uses the unsuffixed files. Two
 * loaders are shared between screens: seasonBackground is loaded by both loadLevel and loadGame,
 * and storeWord by both loadStore and loadGame. The season field, set by loadGame and isGameReady,
 * chooses the row that getSeasonWallRegion cuts.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.selvorix.graphics.AnimRegionDef;
import com.selvorix.graphics.RegionSpec;
import com.selvorix.graphics.TextureLoader;

/**
 * Owns eleven TextureLoader instances, creates them in the constructor and releases them in
 * dispose.
 */
public class GameAtlas implements Disposable {
	// -/############## Definitions ##################\-	
	private static final float kSmallScale = 0.4f;
	private static final float kMediumScale = 0.6f;

	// value returned by TextureLoader.load when the texture was just resolved
	private static final int kResolveSuccess = 1;

	/**
	 * All three size paths name the same directory, so only the file-name suffix tells the sizes
	 * apart. seasonBackgroundName hard-codes this directory, so any change here must be mirrored
	 * there.
	 */
	private static final String kLibPath_Large_GameAtlas = "data/image/";
	private static final String kLibPath_Medium_GameAtlas = "data/image/";
	private static final String kLibPath_Small_GameAtlas = "data/image/";

	/**
	 * These base map files are .jpg, while every other sheet in this class is .png.
	 */
	private static final String kChpBaseMapLIB_Large = "chp_basemap.jpg";
	private static final String kChpBaseMapLIB_Medium = "chp_basemap_m.jpg";
	private static final String kChpBaseMapLIB_Small = "chp_basemap_s.jpg";

	/**
	 * The chapter sheet is loaded by the chapter loader alongside the base map in loadBaseMap.
	 */
	private static final String kChpBaseMapLIB = "chapter.png";
	private static final String kChpBaseMapLIB_m = "chapter_m.png";
	private static final String kChpBaseMapLIB_s = "chapter_s.png";

	/**
	 * Each array is indexed by season in the same order selectSeasonBackground uses: 0 spring, 1
	 * summer, 2 autumn, 3 winter. Path plus entry must equal what seasonBackgroundName plus the
	 * size suffix builds, for example data/image/ + autumnBM_m.png. Otherwise the readiness checks
	 * ask about a name that was never loaded.
	 */
	private static final String kGameSeasonBgLIB_Large[] = { "springBM.png",
			"summerBM.png", "autumnBM.png", "winterBM.png", };
	private static final String kGameSeasonBgLIB_Medium[] = { "springBM_m.png",
			"summerBM_m.png", "autumnBM_m.png", "winterBM_m.png", };
	private static final String kGameSeasonBgLIB_Small[] = { "springBM_s.png",
			"summerBM_s.png", "autumnBM_s.png", "winterBM_s.png", };

	/**
	 * The level sheet is loaded only by loadLevel and checked only by isSeasonBackgroundReady.
	 */
	private static final String kLevelLIB = "level.png";
	private static final String kLevelLIB_m = "level_m.png";
	private static final String kLevelLIB_s = "level_s.png";

	private static final String kStoreLIB_Large = "store.png";
	private static final String kStoreLIB_Medium = "store_m.png";
	private static final String kStoreLIB_Small = "store_s.png";

	/**
	 * The storeword files are loaded by both loadStore and loadGame into the single storeWord
	 * loader.
	 */
	private static final String kStoreWordLIB_Large = "storeword.png";
	private static final String kStoreWordLIB_Medium = "storeword_m.png";
	private static final String kStoreWordLIB_Small = "storeword_s.png";

	/**
	 * The game items, cartoon and season wall files below feed the three loaders that the
	 * constructor always builds with flip true.
	 */
	private static final String kGameItemsLIB_Large = "game_items.png";
	private static final String kGameItemsLIB_Medium = "game_items_m.png";
	private static final String kGameItemsLIB_Small = "game_items_s.png";

	private static final String kCartoonLIB_Large = "cartoon.png";
	private static final String kCartoonLIB_Medium = "cartoon_m.png";
	private static final String kCartoonLIB_Small = "cartoon_s.png";

	private static final String kSeasonWallLIB_Large = "seasonwall.png";
	private static final String kSeasonWallLIB_Medium = "seasonwall_m.png";
	private static final String kSeasonWallLIB_Small = "seasonwall_s.png";

	private static final String kGiveLIB_Large = "gamegive.png";
	private static final String kGiveLIB_Medium = "gamegive_m.png";
	private static final String kGiveLIB_Small = "gamegive_s.png";

	private static final String kGuideLIB_Large = "guide.png";
	private static final String kGuideLIB_Medium = "guide_m.png";
	private static final String kGuideLIB_Small = "guide_s.png";
	
	/**
	 * Each checksum goes to the matching loader's setChecksum in the same branch that chooses the
	 * file, so the value and the file always refer to the same size.
	 */
	private static final int kBaseMapLIBChekcsum_Large = 11;
	private static final int kBaseMapLIBChekcsum_Medium = 52;
	private static final int kBaseMapLIBChekcsum_Small = 90;
	
	private static final int kChapterLIBChekcsum_Large = 12;
	private static final int kChapterLIBChekcsum_Medium = 1;
	private static final int kChapterLIBChekcsum_Small = 48;
	
	/**
	 * Twelve values cover three sizes for each of four seasons, but they are not laid out in
	 * season order. selectSeasonBackground picks each index by hand; for example, summer at medium
	 * scale uses index 5 and autumn at small scale uses index 10. Any reordering here must be
	 * matched there.
	 */
	private static final int kSeasonBgLIBChekcsum[] = { 17, 35, 18, 46, 7, 80, 36, 57, 87, 38, 39, 4 };
	private static final int kLevelLIBChekcsum_Large = 73;
	private static final int kLevelLIBChekcsum_Medium = 22;
	private static final int kLevelLIBChekcsum_Small = 31;
	private static final int kStoreLIBChekcsum_Large = 28;
	private static final int kStoreLIBChekcsum_Medium = 1;
	private static final int kStoreLIBChekcsum_Small = 39;
	private static final int kStoreWordLIBChekcsum_Large = 96;
	private static final int kStoreWordLIBChekcsum_Medium = 29;
	private static final int kStoreWordLIBChekcsum_Small = 32;
	private static final int kGameItemsLIBChekcsum_Large = 91;
	private static final int kGameItemsLIBChekcsum_Medium = 60;
	private static final int kGameItemsLIBChekcsum_Small = 65;
	private static final int kCartoonLIBChekcsum_Large = 40;
	private static final int kCartoonLIBChekcsum_Medium = 21;
	private static final int kCartoonLIBChekcsum_Small = 38;
	private static final int kSeasonWallLIBChekcsum_Large = 69;
	private static final int kSeasonWallLIBChekcsum_Medium = 1;
	private static final int kSeasonWallLIBChekcsum_Small = 80;
	private static final int kGiveLIBChekcsum_Large = 14;
	private static final int kGiveLIBChekcsum_Medium = 53;
	private static final int kGiveLIBChekcsum_Small = 0;
	private static final int kGuideLIBChekcsum_Large = 59;
	private static final int kGuideLIBChekcsum_Medium = 11;
	private static final int kGuideLIBChekcsum_Small = 51;
		
	/**
	 * Holds the season last passed to loadGame or isGameReady, and starts at 0. Only
	 * getSeasonWallRegion reads it, to pick the wall row.
	 */
	private int season;
	/**
	 * Fixed at construction. Every load and readiness method derives its file-size variant from
	 * this value.
	 */
	private float scale;

	/**
	 * One loader per image sheet, each created in the constructor and never reassigned in this
	 * class.
	 */
	private TextureLoader baseMap;
	private TextureLoader chapter;
	private TextureLoader level;
	private TextureLoader giveItems;
	private TextureLoader guide;
	private TextureLoader store;
	private TextureLoader seasonBackground;
	private TextureLoader storeWord;
	private TextureLoader gameItems;
	private TextureLoader cartoon;
	private TextureLoader seasonWall;

	/**
	 * Creates every loader up front with the same scale. No file is read until one of the load
	 * methods runs.
	 */
	public GameAtlas(float scale, boolean flip) {
		this.scale = scale;
		
		this.baseMap = new TextureLoader(scale, flip);
		this.chapter = new TextureLoader(scale, flip);
		this.level = new TextureLoader(scale, flip);
		this.giveItems = new TextureLoader(scale, flip);
		this.guide = new TextureLoader(scale, flip);
		this.store = new TextureLoader(scale, flip);
		this.seasonBackground = new TextureLoader(scale, flip);
		this.storeWord = new TextureLoader(scale, flip);
		// gameItems, cartoon and seasonWall always get flip true, whatever the flip argument; the
		// other eight loaders follow the argument.
		this.gameItems = new TextureLoader(scale, true);
		this.cartoon = new TextureLoader(scale, true);
		this.seasonWall = new TextureLoader(scale, true);
	}

	@Override
	public void dispose() {
		baseMap.dispose();
		chapter.dispose();
		level.dispose();
		giveItems.dispose();
		guide.dispose();
		store.dispose();
		seasonBackground.dispose();
		storeWord.dispose();
		gameItems.dispose();
		cartoon.dispose();
		seasonWall.dispose();
	}
	
	// / ************** ChpBaseMapLIB *******************************

	public boolean isBaseMapReady() {
		// Both checks always run, because chapter.isTextureLoaded() sits to the left of &&. It is
		// therefore called even when baseMap reports false.
		boolean result = baseMap.isTextureLoaded();
		result = chapter.isTextureLoaded() && result;
		
		return result;
	}

	/**
	 * Chooses the base map and chapter files for the current scale, sets both checksums, then
	 * loads each sheet. Regions are registered only on a call where load returns kResolveSuccess.
	 * Any other return adds no regions on that call, and readiness is read separately through
	 * isBaseMapReady.
	 */
	public void loadBaseMap() {
		String baseMapFileName;
		String chapterFileName;
		
		// Example: scale 0.4f gives data/image/chp_basemap_s.jpg and data/image/chapter_s.png,
		// while scale 1.0 matches neither band and gives chp_basemap.jpg and chapter.png.
		if (Math.abs(scale - kSmallScale) < 0.01f) {
			baseMapFileName = kLibPath_Small_GameAtlas + kChpBaseMapLIB_Small;
			baseMap.setChecksum(kBaseMapLIBChekcsum_Small);
			
			chapterFileName = kLibPath_Small_GameAtlas + kChpBaseMapLIB_s;
			chapter.setChecksum(kChapterLIBChekcsum_Small);
		} else if (Math.abs(scale - kMediumScale) < 0.01f) {
			baseMapFileName = kLibPath_Medium_GameAtlas + kChpBaseMapLIB_Medium;
			baseMap.setChecksum(kBaseMapLIBChekcsum_Medium);
			
			chapterFileName = kLibPath_Medium_GameAtlas + kChpBaseMapLIB_m;
			chapter.setChecksum(kChapterLIBChekcsum_Medium);		
		} else {
			baseMapFileName = kLibPath_Large_GameAtlas + kChpBaseMapLIB_Large;
			baseMap.setChecksum(kBaseMapLIBChekcsum_Large);
			
			chapterFileName = kLibPath_Large_GameAtlas + kChpBaseMapLIB;
			chapter.setChecksum(kChapterLIBChekcsum_Large);
		}
		
		// The two sheets load independently, so one can register its regions while the other does
		// not yet.
		if (baseMap.load(baseMapFileName) == kResolveSuccess) {
			addBaseMapRegions(baseMap);
		}

		if (chapter.load(chapterFileName) == kResolveSuccess) {
			addChapterRegions(chapter);
		}
	}

	/**
	 * Looks the name up only in the baseMap loader, where addBaseMapRegions registers BaseMap.
	 */
	public TextureRegion getBaseMapRegion(String name) {
		return (baseMap != null) ? baseMap.findRegion(name) : null;
	}

	/**
	 * Covers the chapter cells, the buttons, ScoreSplit and the Num sequence added by
	 * addChapterRegions.
	 */
	public TextureRegion getChapterRegion(String name) {
		return (chapter != null) ? chapter.findRegion(name) : null;
	}

	/**
	 * Maps 1, 2 and 3 to summer, autumn and winter, and maps every other int, including 0,
	 * negatives and 4 or more, to spring, the same fallback selectSeasonBackground uses. The
	 * result has no size suffix or extension, so the callers append one.
	 */
	public String seasonBackgroundName(int season) {
		return (season == 1) ? "data/image/summerBM" : 
			(season == 2) ? "data/image/autumnBM" :
			(season == 3) ? "data/image/winterBM" : "data/image/springBM";
	}
	
	/**
	 * Returns the full file path for the season at the current scale. As a side effect it sets
	 * seasonBackground's checksum, so it must run before seasonBackground.load, as both loadLevel
	 * and loadGame ensure. Example: season 2 at scale 0.6 returns data/image/autumnBM_m.png and
	 * sets kSeasonBgLIBChekcsum[6].
	 */
	public String selectSeasonBackground(int season) {
		String result;
		
		if (season == 1) {
			if (Math.abs(scale - kSmallScale) < 0.01f) {
				result = kLibPath_Small_GameAtlas + kGameSeasonBgLIB_Small[1];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[11]);
			} else if (Math.abs(scale - kMediumScale) < 0.01f) {
				result = kLibPath_Medium_GameAtlas + kGameSeasonBgLIB_Medium[1];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[5]);
			} else {
				result = kLibPath_Large_GameAtlas + kGameSeasonBgLIB_Large[1];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[3]);
			}
		} else if (season == 2) {
			if (Math.abs(scale - kSmallScale) < 0.01f) {
				result = kLibPath_Small_GameAtlas + kGameSeasonBgLIB_Small[2];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[10]);
			} else if (Math.abs(scale - kMediumScale) < 0.01f) {
				result = kLibPath_Medium_GameAtlas + kGameSeasonBgLIB_Medium[2];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[6]);
			} else {
				result = kLibPath_Large_GameAtlas + kGameSeasonBgLIB_Large[2];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[2]);
			}			
		} else if (season == 3) {
			if (Math.abs(scale - kSmallScale) < 0.01f) {
				result = kLibPath_Small_GameAtlas + kGameSeasonBgLIB_Small[3];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[8]);
			} else if (Math.abs(scale - kMediumScale) < 0.01f) {
				result = kLibPath_Medium_GameAtlas + kGameSeasonBgLIB_Medium[3];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[7]);
			} else {
				result = kLibPath_Large_GameAtlas + kGameSeasonBgLIB_Large[3];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[0]);
			}			
		} else {
			// Season 0 and any out-of-range value reach this branch and get the spring file.
			if (Math.abs(scale - kSmallScale) < 0.01f) {
				result = kLibPath_Small_GameAtlas + kGameSeasonBgLIB_Small[0];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[9]);
			} else if (Math.abs(scale - kMediumScale) < 0.01f) {
				result = kLibPath_Medium_GameAtlas + kGameSeasonBgLIB_Medium[0];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[4]);
			} else {
				result = kLibPath_Large_GameAtlas + kGameSeasonBgLIB_Large[0];
				seasonBackground.setChecksum(kSeasonBgLIBChekcsum[1]);
			}			
		}
		
		return result;
	}

	/**
	 * 判断指定季节的背景纹理是否已经从片中FIND到，并且LEVEL纹理也加载成功
	 * @param season 指定季节，0-3分别为春夏秋冬
	 */
	public boolean isSeasonBackgroundReady(int season) {
		// Rebuilds the loaded file name from seasonBackgroundName plus a size suffix; for example,
		// season 3 at scale 0.4 gives data/image/winterBM_s.png. Because seasonBackground is
		// queried with that exact name, a background loaded for a different season does not count
		// here.
		boolean result = false;

		String seasonBasePath = seasonBackgroundName(season);
		String fileName;
		
		if (Math.abs(scale - kSmallScale) < 0.01f) {
			fileName = seasonBasePath + "_s.png";
		} else if (Math.abs(scale - kMediumScale) < 0.01f) {
			fileName = seasonBasePath + "_m.png";
		} else {
			fileName = seasonBasePath + ".png";
		}
		
		result = seasonBackground.isLoaded(fileName);
		// The level check is evaluated even when the background check already failed.
		result = level.isTextureLoaded() && result;
		
		return result;
	}
	
	/**
	 * 装载指定季节的BACKGROUND和LEVEL纹理
	 * @param season 指定季节,0-3分别代表春夏秋冬
	 */
	public void loadLevel(int season) {		
		// Calling selectSeasonBackground first also sets the background checksum before the load
		// below.
		String seasonBackgroundFileName = selectSeasonBackground(season);
		String levelFileName;
		
		if (Math.abs(scale - kSmallScale) < 0.01f) {
			levelFileName = kLibPath_Small_GameAtlas + kLevelLIB_s;
			level.setChecksum(kLevelLIBChekcsum_Small);
		} else if (Math.abs(scale - kMediumScale) < 0.01f) {
			levelFileName = kLibPath_Medium_GameAtlas + kLevelLIB_m;
			level.setChecksum(kLevelLIBChekcsum_Medium);
		} else {
			levelFileName = kLibPath_Large_GameAtlas + kLevelLIB;
			level.setChecksum(kLevelLIBChekcsum_Large);
		}
		
		// addSeasonBackgroundRegions receives the raw season value. For a value outside 0..3 it
		// adds no regions, even though the spring file is still loaded.
		if (seasonBackground.load(seasonBackgroundFileName) == kResolveSuccess) {
			addSeasonBackgroundRegions(seasonBackground, season);
		}

		if (level.load(levelFileName) == kResolveSuccess) {
			addLevelRegions(level);
		}
	}
	
	/**
	 * 得到指定的背景片段纹理
	 * @param name 背景片段名称
	 */
	public TextureRegion getSeasonBackgroundRegion(String name) {
		// The regions available here are the ones added by addSeasonBackgroundRegions for the
		// season that was loaded last.
		return (seasonBackground != null) ? seasonBackground.findRegion(name) : null;
	}

	/**
	 * 得到指定的关卡界面RESOLVE纹理
	 * @param name 纹理的名称
	 */
	public TextureRegion getLevelRegion(String name) {
		// Covers the level buttons, cards, stars and dark pieces, plus the five SprNum to GraNum
		// sequences.
		return (level != null) ? level.findRegion(name) : null;
	}

	/**
	 * 判定STORE和STOREWORD基本贴图纹理是否已经装载完成
	 */
	public boolean isStoreReady() {
		// The storeWord check is evaluated even when store reports false.
		boolean result = store.isTextureLoaded();
		result = storeWord.isTextureLoaded() && result;
		
		return result;
	}
	
	/**
	 * 装载STORE相关基本图片纹理
	 */
	public void loadStore() {
		// storeWord gets the same checksum constants here as in loadGame. Whichever screen loads
		// it, the loader is therefore configured the same way for a given scale.
		String store_filename;
		String storeWord_filename;
		
		if (Math.abs(scale - kSmallScale) < 0.01f) {
			store_filename = kLibPath_Small_GameAtlas + kStoreLIB_Small;
			storeWord_filename = kLibPath_Small_GameAtlas + kStoreWordLIB_Small;
			store.setChecksum(kStoreLIBChekcsum_Small);
			storeWord.setChecksum(kStoreWordLIBChekcsum_Small);
		} else if (Math.abs(scale - kMediumScale) < 0.01f) {
			store_filename = kLibPath_Medium_GameAtlas + kStoreLIB_Medium;
			storeWord_filename = kLibPath_Medium_GameAtlas + kStoreWordLIB_Medium;
			store.setChecksum(kStoreLIBChekcsum_Medium);
			storeWord.setChecksum(kStoreWordLIBChekcsum_Medium);
		} else {
			store_filename = kLibPath_Large_GameAtlas + kStoreLIB_Large;
			storeWord_filename = kLibPath_Large_GameAtlas + kStoreWordLIB_Large;
			store.setChecksum(kStoreLIBChekcsum_Large);
			storeWord.setChecksum(kStoreWordLIBChekcsum_Large);
		}
		
		// The store and storeWord sheets register their regions independently, each when its own
		// load returns kResolveSuccess.
		if (store.load(store_filename) == kResolveSuccess) {
			addStoreRegions(store);
		}

		if (storeWord.load(storeWord_filename) == kResolveSuccess) {
			addStoreWordRegions(storeWord);
		}		
	}
	
	/**
	 * 得到指定的RESOLVE纹理
	 * @param name RESOLVE的名称
	 */
	public TextureRegion getStoreRegion(String name) {
		return (store != null) ? store.findRegion(name) : null;
	}
	
	/**
	 * 得到指定的RESOLVE纹理
	 * @param name RESOLVE的名称
	 */
	public TextureRegion getStoreWordRegion(String name) {
		// The storeWord loader is shared with loadGame, so the Word animation and the CantBuy
		// region are found here no matter which screen loaded the sheet.
		return (storeWord != null) ? storeWord.findRegion(name) : null;
	}
	
	/**
	 * 判定SEASONBACKGROUND基本背景纹理是否已经装载完成
	 */	
	public boolean isGameReady(int _season) {
		// Writes _season into season as a side effect. Polling with a different value therefore
		// moves the row that getSeasonWallRegion cuts, even if a different background was loaded.
		boolean result = false;

		this.season = _season;
		
		String seasonBasePath = seasonBackgroundName(_season);
		String fileName;
		
		if (Math.abs(scale - kSmallScale) < 0.01f) {
			fileName = seasonBasePath + "_s.png";
		} else if (Math.abs(scale - kMediumScale) < 0.01f) {
			fileName = seasonBasePath + "_m.png";
		} else {
			fileName = seasonBasePath + ".png";
		}
		
		// Requires the background for this season plus gameItems, cartoon, seasonWall, giveItems,
		// guide and storeWord. The level sheet is not part of this check.
		result = seasonBackground.isLoaded(fileName);
		result = gameItems.isTextureLoaded() && result;
		result = cartoon.isTextureLoaded() && result;
		result = seasonWall.isTextureLoaded() && result;
		result = giveItems.isTextureLoaded() && result;
		result = guide.isTextureLoaded() && result;
		result = storeWord.isTextureLoaded() && result;
		
		return result;
	}
	
	public void loadGame(int _season) {
		// The season is stored before any load, so getSeasonWallRegion uses it as soon as the wall
		// sheet is ready.
		this.season = _season;
		
		// This call sets the background checksum before seasonBackground.load below.
		String seasonBackgroundFileName = selectSeasonBackground(_season);
		String gameItemsFileName;
		String cartoonFileName;
		String seasonWallFileName;
		String guideFileName;
		String giveFileName;
		String storeWordFileName;
		
		if (Math.abs(scale - kSmallScale) < 0.01f) {
			gameItemsFileName = kLibPath_Small_GameAtlas + kGameItemsLIB_Small;
			cartoonFileName = kLibPath_Small_GameAtlas + kCartoonLIB_Small;
			seasonWallFileName = kLibPath_Small_GameAtlas + kSeasonWallLIB_Small;
			guideFileName = kLibPath_Small_GameAtlas + kGuideLIB_Small;
			giveFileName = kLibPath_Small_GameAtlas + kGiveLIB_Small;
			storeWordFileName = kLibPath_Small_GameAtlas + kStoreWordLIB_Small;

			// All six checksums are set before any of the loads that follow.
			giveItems.setChecksum(kGiveLIBChekcsum_Small);
			guide.setChecksum(kGuideLIBChekcsum_Small);
			storeWord.setChecksum(kStoreWordLIBChekcsum_Small);
			
			gameItems.setChecksum(kGameItemsLIBChekcsum_Small);
			cartoon.setChecksum(kCartoonLIBChekcsum_Small);
			seasonWall.setChecksum(kSeasonWallLIBChekcsum_Small);
		} else if (Math.abs(scale - kMediumScale) < 0.01f) {
			gameItemsFileName = kLibPath_Medium_GameAtlas + kGameItemsLIB_Medium;
			cartoonFileName = kLibPath_Medium_GameAtlas + kCartoonLIB_Medium;
			seasonWallFileName = kLibPath_Medium_GameAtlas + kSeasonWallLIB_Medium;
			guideFileName = kLibPath_Medium_GameAtlas + kGuideLIB_Medium;
			giveFileName = kLibPath_Medium_GameAtlas + kGiveLIB_Medium;
			storeWordFileName = kLibPath_Medium_GameAtlas + kStoreWordLIB_Medium;

			giveItems.setChecksum(kGiveLIBChekcsum_Medium);
			guide.setChecksum(kGuideLIBChekcsum_Medium);
			storeWord.setChecksum(kStoreWordLIBChekcsum_Medium);
			
			gameItems.setChecksum(kGameItemsLIBChekcsum_Medium);
			cartoon.setChecksum(kCartoonLIBChekcsum_Medium);
			seasonWall.setChecksum(kSeasonWallLIBChekcsum_Medium);
		} else {
			gameItemsFileName = kLibPath_Large_GameAtlas + kGameItemsLIB_Large;
			cartoonFileName = kLibPath_Large_GameAtlas + kCartoonLIB_Large;
			seasonWallFileName = kLibPath_Large_GameAtlas + kSeasonWallLIB_Large;
			guideFileName = kLibPath_Large_GameAtlas + kGuideLIB_Large;
			giveFileName = kLibPath_Large_GameAtlas + kGiveLIB_Large;
			storeWordFileName = kLibPath_Large_GameAtlas + kStoreWordLIB_Large;

			giveItems.setChecksum(kGiveLIBChekcsum_Large);
			guide.setChecksum(kGuideLIBChekcsum_Large);
			storeWord.setChecksum(kStoreWordLIBChekcsum_Large);
			
			gameItems.setChecksum(kGameItemsLIBChekcsum_Large);
			cartoon.setChecksum(kCartoonLIBChekcsum_Large);
			seasonWall.setChecksum(kSeasonWallLIBChekcsum_Large);
		}
		
		// The seven sheets load in a fixed order, and each registers its own regions only when its
		// load returns kResolveSuccess.
		if (seasonBackground.load(seasonBackgroundFileName) == kResolveSuccess) {
			addSeasonBackgroundRegions(seasonBackground, _season);
		}
		
		if (giveItems.load(giveFileName) == kResolveSuccess) {
			addGiveRegions(giveItems);
		}

		if (guide.load(guideFileName) == kResolveSuccess) {
			addGuideRegions(guide);
		}
		
		if (storeWord.load(storeWordFileName) == kResolveSuccess) {
			addStoreWordRegions(storeWord);
		}
		
		if (gameItems.load(gameItemsFileName) == kResolveSuccess) {
			addGameItemRegions(gameItems);
		}

		if (cartoon.load(cartoonFileName) == kResolveSuccess) {
			addCartoonRegions(cartoon);
		}

		if (seasonWall.load(seasonWallFileName) == kResolveSuccess) {
			addSeasonWallRegions(seasonWall);
		}
	}
	
	/**
	 * 得到指定的背景片段纹理
	 * @param name 背景片段名称
	 */
	public TextureRegion getGameItemsRegion(String name) {
		// Covers the static game sprites, the Bullet animation and the TitleNum and MessageNum
		// sequences from addGameItemRegions.
		return (gameItems != null) ? gameItems.findRegion(name) : null;
	}
	
	/**
	 * 得到动画图片文件中的指定名称动画
	 * @param name 动画名字以及其起始帧
	 */
	public TextureRegion getCartoonRegion(String name) {
		// The cartoon loader holds only animations, the ten Ctn entries added by
		// addCartoonRegions.
		return (cartoon != null) ? cartoon.findRegion(name) : null;
	}
	
	/**
	 * 得到季节墙对应的TEXTUREREGION纹理
	 * @param width 整个季节墙所占区域宽度
	 * @param height 整个季节墙所占区域高度
	 */
	public TextureRegion getSeasonWallRegion(float width, float height) {
		// / ************** MODIFY THIS VALUE ACCORDING TO THEPICTURE ********
		final int kSeasonWallTruthWidth = 990;
		// The wall sheet is treated as 990 pixels wide with one 32-pixel row per season, so row n
		// starts at y = 32 * n.
		final int kSeasonWallTruthHeight = 32;
		
		// Returns null until the seasonWall sheet reports loaded.
		TextureRegion result = null;
		
		if (seasonWall.isTextureLoaded()) {
			int regionWidth;
			int regionHeight;
			// Keeps the requested aspect ratio. Example: width 800 and height 48 give (int)(32 *
			// 800 / 48) = 533, which fits, so the region is 533x32.
			int testWidth = (int)(kSeasonWallTruthHeight * width / height);
			// When the wall is too wide to fit, the width is capped instead. Example: width 1600
			// and height 32 give a test width of 1600, which is over 990, so the region is 990 x
			// (int)(990 * 32 / 1600) = 990x19.
			if (testWidth > kSeasonWallTruthWidth) {
				regionWidth = kSeasonWallTruthWidth;
				regionHeight = (int)(kSeasonWallTruthWidth * height / width);
			} else {
				regionWidth= testWidth;
				regionHeight = kSeasonWallTruthHeight;
			}
			
			// Example: season 2 gives yOffset 64. Any season outside 0..3 falls back to row 0.
			int yOffset = kSeasonWallTruthHeight * season;
			if ((season < 0) || (season >= 4)) {
				yOffset = 0;
			}
			
			// A new spec is built on every call and handed straight to toTextureRegion, without
			// being registered on the loader.
			RegionSpec seasonWallRegionSpec = new RegionSpec("", 0, yOffset, regionWidth, regionHeight);
			
			result = seasonWall.toTextureRegion(seasonWallRegionSpec);
		}
		
		return result;
	}
	
	/**
	 * 得到指定的道具及篮子纹理
	 * @param name 纹理的名称
	 */
	public TextureRegion getGiveRegion(String name) {
		// Covers SpecBoard, Waiter and the GiveNum sequence from addGiveRegions.
		return (giveItems != null) ? giveItems.findRegion(name) : null;		
	}
	
	/**
	 * 得到指定的指引纹理
	 * @param name 纹理的名称
	 */
	public TextureRegion getGuideRegion(String name) {
		// Covers the hand, want and GuideString regions from addGuideRegions.
		return (guide != null) ? guide.findRegion(name) : null;
	}
	
	private void addBaseMapRegions(TextureLoader loader) {
		// The same 854x600 BaseMap rectangle is also registered on the season background and store
		// sheets, each in its own loader.
		RegionSpec baseMapRegionSpec = new RegionSpec("BaseMap", 0, 0, 854, 600);

		loader.addRegion(baseMapRegionSpec);
	}
	
	private void addChapterRegions(TextureLoader loader) {
		// The four chapter cells form a 2x2 grid of 302x300 cells covering 604x600. Charpter1
		// starts at x 302 and Charpter2 at y 300. The buttons start at x 610.
		RegionSpec chapterRegionSpecs[] = {
				new RegionSpec("Charpter0", 0, 0, 302, 300),
				new RegionSpec("Charpter1", 302, 0, 302, 300),
				new RegionSpec("Charpter2", 0, 300, 302, 300),
				new RegionSpec("Charpter3", 302, 300, 302, 300),
				new RegionSpec("ButtonBack", 610, 0, 56, 56),
				new RegionSpec("ButtonStore", 670, 0, 56, 56),
				new RegionSpec("ButtonDesign", 730, 0, 48, 48),
				new RegionSpec("ButtonDebug", 730, 60, 48, 48),
				new RegionSpec("ScoreSplit", 292, 608, 16, 27)
		};

		// There are ten start positions, paired by index with the ten widths below. For example,
		// entry 0 spans 0 to 21 and entry 1 spans 31 to 49. Both arrays must stay the same length.
		final int kRegionScoreNumRegionStartXs[] = {
				0,
				31,
				59,
				86,
				117,
				146,
				178,
				209,
				237,
				267,
		};
		
		// These widths are identical to kRegionTitleNumWidths and kRegionPriceDigitNumberWidths.
		final int kRegionScoreNumRegionWidths[] = {
				21,
				18,
				21,
				24,
				22,
				24,
				19,
				19,
				21,
				19,		
		};
		
		loader.addRegions(chapterRegionSpecs);		
		// Num uses the two arrays above with 610 and 22 as the trailing arguments, the same
		// argument layout that the store sequences document.
		loader.addSequence("Num", kRegionScoreNumRegionStartXs, kRegionScoreNumRegionWidths, 610, 22);
	}
	
	private void addSeasonBackgroundRegions(TextureLoader loader, int seasonIndex) {
		final int kSeasonBMPartBottomY = 799;
		// Strip heights are indexed by season. Each strip ends at y 799, so its top is 799 minus
		// the height. Example: season 1 gives top 650 and height 149.
		final int kSeasonBMPartRegionHeight[] = {91, 149, 117, 130};
			
		RegionSpec baseMapRegionSpec = new RegionSpec("BaseMap", 0, 0, 854, 600);
		RegionSpec cannonRegionSpec = new RegionSpec("CannonFlat", 0, 839, 186, 110);
			
		// Only a season from 0 to 3 registers regions; any other value adds none, including
		// BaseMap and CannonFlat.
		if ((seasonIndex >= 0) && (seasonIndex <=3)) {
			RegionSpec baseMapPartRegionSpec = new RegionSpec("BaseMapPart", 0, kSeasonBMPartBottomY - kSeasonBMPartRegionHeight[seasonIndex], 854, kSeasonBMPartRegionHeight[seasonIndex]);
			loader.addRegion(baseMapRegionSpec);
			loader.addRegion(baseMapPartRegionSpec);
			loader.addRegion(cannonRegionSpec);
		}
	}

	private void addLevelRegions(TextureLoader loader) {
		// Ten entries, paired by index with the ten values in kRegionLockDigitNumberHeight.
		final int kRegionLockDigitNumberYs[] = {
				6,
				53,
				99,
				142,
				191,
				235,
				284,
				330,
				377,
				424
		};
		
		final int kRegionLockDigitNumberHeight[] = {
				34,
				34,
				34,
				38,
				34,
				37,
				34,
				34,
				34,
				34
		};
		
		// Five values, one per sequence registered below, in the order SprNum, SumNum, AutNum,
		// WinNum, GraNum.
		final int kRegionLockDigitNumberX[] = {
				140,
				182,
				222,
				261,
				301
		};	
		
		// The five level cards sit at x 0, 100, 200, 300 and 400, each 92x110, leaving 8-pixel
		// gaps between them.
		RegionSpec levelRegionSpecs[] = {
				new RegionSpec("ButtonBack", 240, 350, 56, 56),
				new RegionSpec("ButtonStore", 300, 350, 56, 56),
				new RegionSpec("SpringLevelCard", 0, 0, 92, 110),
				new RegionSpec("SummerLevelCard", 100, 0, 92, 110),
				new RegionSpec("AutumnLevelCard", 200, 0, 92, 110),
				new RegionSpec("WinterLevelCard", 300, 0, 92, 110),
				new RegionSpec("GrayLevelCard", 400, 0, 92, 110),
				new RegionSpec("Lock", 360, 350, 50, 61),
				new RegionSpec("GameGdStar", 210, 350, 22, 20),
				new RegionSpec("GameGyStar", 180, 350, 22, 20),
				new RegionSpec("BaseBlackLT", 0, 350, 120, 130),
				new RegionSpec("BaseBlackRT", 39, 350, 120, 130),
				new RegionSpec("BaseBlackLB", 0, 369, 120, 130), 
				new RegionSpec("BaseBlackRB", 39, 369, 120, 130),
				new RegionSpec("BaseBlackAll", 10, 360, 120, 130),
				new RegionSpec("BlackBack", 510, 510, 2, 2)
		};
		
		loader.addRegions(levelRegionSpecs);		
		// All five sequences share the same two arrays and the value 40. They differ only in the
		// entry taken from kRegionLockDigitNumberX.
		loader.addSequence("SprNum", kRegionLockDigitNumberYs, kRegionLockDigitNumberHeight, kRegionLockDigitNumberX[0], 40);	
		loader.addSequence("SumNum", kRegionLockDigitNumberYs, kRegionLockDigitNumberHeight, kRegionLockDigitNumberX[1], 40);	
		loader.addSequence("AutNum", kRegionLockDigitNumberYs, kRegionLockDigitNumberHeight, kRegionLockDigitNumberX[2], 40);	
		loader.addSequence("WinNum", kRegionLockDigitNumberYs, kRegionLockDigitNumberHeight, kRegionLockDigitNumberX[3], 40);	
		loader.addSequence("GraNum", kRegionLockDigitNumberYs, kRegionLockDigitNumberHeight, kRegionLockDigitNumberX[4], 40);	
	}
	
	/**
	 * Registers the store's static regions, then the EggNum and PriceNum sequences, then the
	 * Bullet animation.
	 */
	private void addStoreRegions(TextureLoader loader) {
		// Used as the widths of "EggNum", paired with kRegionEggNumXs.
		final int kRegionEggNumWidths[] = {
				36,
				34,
				36,
				39,
				36,
				38,
				34,
				33,
				36,
				32
		};
			
		// Example: entry 0 starts at 568 and is 36 wide, ending at 604; entry 1 starts at 609.
		final int kRegionEggNumXs[] = {
				568,
				609,
				648,
				686,
				728,
				767,
				810,
				852,
				890,
				933
		};
			
		final int kRegionPriceDigitNumberWidths[] = {
				21,
				18,
				21,
				24,
				22,
				24,
				19,
				19,
				21,
				19
		};
			
		// Ten entries, paired by index with kRegionPriceDigitNumberWidths.
		final int kRegionPriceDigitNumberX[] = {
				570,
				601,
				629,
				656,
				687,
				716,
				748,
				779,
				807,
				837
		};			
			
		RegionSpec storeRegionSpecs[] = {
				new RegionSpec("BaseMap", 0, 0, 854, 600),
				new RegionSpec("SpecBoard", 0, 610, 555, 187),
				new RegionSpec("BoardLeft", 0, 800, 175, 107),
				new RegionSpec("BoardRight", 180, 800, 175, 107),
				new RegionSpec("BoardML", 0, 905, 175, 107),
				new RegionSpec("BoardMR", 180, 905, 175, 107),
				new RegionSpec("EggBoard", 830, 742, 194, 282),
				new RegionSpec("BtnBuy", 870, 0, 98, 81),
				new RegionSpec("BtnNotBuy", 870, 90, 98, 81),
				new RegionSpec("BtnCancel", 870, 180, 98, 81),
				new RegionSpec("Waiter", 570, 690, 248, 248),
				new RegionSpec("Lock", 360, 860, 41, 58),
				new RegionSpec("DMEgg", 420, 860, 22, 28),
				new RegionSpec("Multiple", 450, 860, 23, 21),
				new RegionSpec("ButtonBack", 360, 800, 56, 56),
				new RegionSpec("ButtonReplay", 420, 800, 56, 56),
				new RegionSpec("ButtonNext", 480, 800, 56, 56),
		};
			
		// A Bullet animation is also added to the gameItems loader with different arguments. The
		// two live in separate loaders and are reached through different getters.
		AnimRegionDef storeBulletDef = new AnimRegionDef("Bullet", 360, 970, 48, 48, 50, 6, true);
					
		loader.addRegions(storeRegionSpecs);
		// EggNum takes kRegionEggNumXs with kRegionEggNumWidths at y 610, height
		// 38. PriceNum takes kRegionPriceDigitNumberX with kRegionPriceDigitNumberWidths at y 660,
		// height 22. Keep each pair the same length when editing.
		loader.addSequence("EggNum", kRegionEggNumXs, kRegionEggNumWidths, 610, 38);
		loader.addSequence("PriceNum", kRegionPriceDigitNumberX, kRegionPriceDigitNumberWidths, 660, 22);
		loader.addAnimation(storeBulletDef);
	}
	
	private void addStoreWordRegions(TextureLoader loader) {
		// Both storeWord region sets are added together, whichever of loadStore or loadGame gets
		// kResolveSuccess.
		AnimRegionDef storeWordDef = new AnimRegionDef("Word", 0, 0, 508, 110, 110, 6, false);
		RegionSpec storeWordRegionSpec = new RegionSpec("CantBuy", 0, 660, 300, 30);
			
		loader.addAnimation(storeWordDef);
		loader.addRegion(storeWordRegionSpec);
	}

	private void addGameItemRegions(TextureLoader loader) {
		// These positions and widths match kRegionScoreNumRegionStartXs and its widths in
		// addChapterRegions value for value.
		final int kRegionTitleNumXs[] = {
				0,
				31,
				59,
				86,
				117,
				146,
				178,
				209,
				237,
				267,
		};
		
		final int kRegionTitleNumWidths[] = {
				21,
				18,
				21,
				24,
				22,
				24,
				19,
				19,
				21,
				19,		
		};
		
		// Ten entries, paired by index with kRegionMessageNumWidths. Example: entry 0 starts at 1
		// and is 25 wide.
		final int kRegionMessageNumXs[] = {
				1,
				32,
				61,
				89,
				121,
				150,
				182,
				214,
				242,
				273,
		};
		
		final int kRegionMessageNumWidths[] = {
				25,
				21,
				25,
				27,
				25,
				26,
				23,
				23,
				26,
				23,		
		};
		
		// The six cloud regions stack at x 200 from y 270 in steps of 40, each 130x40.
		RegionSpec gameItemsRegionSpecs[] = {
				new RegionSpec("PinkBaby", 0, 640, 60, 60),
				new RegionSpec("YellowBaby", 0, 580, 60, 60),
				new RegionSpec("PinkMother", 0, 780, 76, 76),
				new RegionSpec("YellowMother", 0, 700, 76, 76),
				new RegionSpec("PinkHug", 70, 600, 94, 94),
				new RegionSpec("YellowHug", 70, 500, 94, 94),
				new RegionSpec("DMBox", 0, 0, 66, 66),
				new RegionSpec("DMIronBox", 0, 70, 66, 66),
				new RegionSpec("DMCross", 70, 90, 120, 120),
				new RegionSpec("DMIronCross", 70, 220, 120, 120),
				new RegionSpec("DMStick", 70, 350, 120, 12),
				new RegionSpec("DMIronStick", 70, 370, 120, 12),
				new RegionSpec("DMBall", 0, 140, 64, 64),
				new RegionSpec("DMIronBall", 0, 210, 64, 64),
				new RegionSpec("StaticBall", 0, 280, 64, 64),
				new RegionSpec("DMTrig", 70, 0, 135, 24),
				new RegionSpec("DMIronTrig", 70, 30, 135, 24),
				new RegionSpec("StaticTrig", 70, 60, 135, 24),
				new RegionSpec("Axle", 0, 420, 10, 10),
				new RegionSpec("DMEgg", 0, 438, 40, 40),
				new RegionSpec("DMEagle", 80, 700, 114, 114),
				new RegionSpec("EagleBase", 330, 920, 80, 80),
				new RegionSpec("SuccessMessage", 420, 0, 600, 400),
				new RegionSpec("FailMessage", 420, 400, 600, 400),
				new RegionSpec("MsgNewRecord", 210, 60, 203, 203),
				new RegionSpec("GameGdStar", 80, 820, 25, 23),
				new RegionSpec("GameGyStar", 110, 820, 25, 23),
				new RegionSpec("BlueCloud0", 200, 270, 130, 40),
				new RegionSpec("BlueCloud1", 200, 310, 130, 40),
				new RegionSpec("BlueCloud2", 200, 350, 130, 40),
				new RegionSpec("OrangeCloud0", 200, 390, 130, 40),
				new RegionSpec("OrangeCloud1", 200, 430, 130, 40),
				new RegionSpec("OrangeCloud2", 200, 470, 130, 40),				
				new RegionSpec("AimingMark", 0, 350, 64, 64),
				new RegionSpec("AimingBall", 20, 420, 16, 16),				
				new RegionSpec("StopCartoon", 0, 480, 65, 65),				
				new RegionSpec("StopSign", 0, 548, 30, 30),				
				new RegionSpec("GoldStar", 70, 460, 40, 38),				
				new RegionSpec("GreenStar", 110, 460, 40, 38),				
				new RegionSpec("PurpleStar", 190, 510, 40, 38),				
				new RegionSpec("CannonLeg", 70, 390, 102, 68),				
				new RegionSpec("TitleBB", 0, 920, 318, 44),				
				new RegionSpec("BulletBBLeft", 210, 0, 12, 50),				
				new RegionSpec("BulletBBCenter", 230, 0, 60, 50),				
				new RegionSpec("BulletBBRight", 318, 0, 12, 50),				
				new RegionSpec("BulletCurrent", 420, 920, 55, 55),				
				new RegionSpec("BulletLock", 480, 920, 55, 55),	
				new RegionSpec("BaseBlack", 340, 0, 4, 4),				
				new RegionSpec("NoCurObject", 44, 420, 20, 20),				
				new RegionSpec("CurObject", 44, 440, 20, 20),
				new RegionSpec("ButtonLevel", 0, 860, 56, 56),
				new RegionSpec("ButtonStore", 60, 860, 56, 56),
				new RegionSpec("ButtonReplay", 120, 860, 56, 56),
				new RegionSpec("ButtonNext", 180, 860, 56, 56),
				new RegionSpec("ButtonPause", 260, 800, 56, 56),
				new RegionSpec("ButtonGoon", 200, 800, 56, 56),
				new RegionSpec("ButtonMusic", 440, 800, 56, 56),
				new RegionSpec("ButtonUnMusic", 500, 800, 56, 56),
				new RegionSpec("ButtonSound", 320, 800, 56, 56),
				new RegionSpec("ButtonUnSound", 380, 800, 56, 56),
		};
		
		AnimRegionDef gameBulletDef = new AnimRegionDef("Bullet", 240, 860, 48, 48, 50, 7, true);
		
		loader.addRegions(gameItemsRegionSpecs);
		loader.addAnimation(gameBulletDef);
		// TitleNum and MessageNum use the arrays above with 970/22 and 994/29 as the trailing
		// arguments.
		loader.addSequence("TitleNum", kRegionTitleNumXs, kRegionTitleNumWidths, 970, 22);
		loader.addSequence("MessageNum", kRegionMessageNumXs, kRegionMessageNumWidths, 994, 29);
	}

	private void addCartoonRegions(TextureLoader loader) {
		// Ten animations are registered, all on the cartoon loader, which is always built with
		// flip true.
		AnimRegionDef cannonDef = new AnimRegionDef("CtnCannon", 0, 0, 121, 93, 121, 5, true);
		AnimRegionDef blastDef = new AnimRegionDef("CtnBlast", 620, 0, 60, 60, 60, 6, true);
		AnimRegionDef pinkHugDef = new AnimRegionDef("CtnPinkHug", 0, 100, 94, 94, 100, 10, true);
		AnimRegionDef yellowHugDef = new AnimRegionDef("CtnYellowHug", 0, 200, 94, 94, 100, 10, true);
		AnimRegionDef eagleDef = new AnimRegionDef("CtnEagle", 0, 298, 132, 132, 140, 7, true);
		AnimRegionDef ghostDef = new AnimRegionDef("CtnGhost", 0, 450, 100, 100, 100, 8, true);
		AnimRegionDef pinkBabyDef = new AnimRegionDef("CtnPinkBaby", 0, 550, 60, 60, 60, 4, true);
		AnimRegionDef yellowBabyDef = new AnimRegionDef("CtnYellowBaby", 240, 550, 60, 60, 60, 4, true);
		AnimRegionDef pinkMotherCryDef = new AnimRegionDef("CtnPinkMotherCry", 500, 550, 76, 76, 80, 3, true);
		AnimRegionDef yellowMotherCryDef = new AnimRegionDef("CtnYellowMotherCry", 740, 550, 76, 76, 80, 3, true);
					
		loader.addAnimation(cannonDef);
		loader.addAnimation(blastDef);
		loader.addAnimation(pinkHugDef);
		loader.addAnimation(yellowHugDef);
		loader.addAnimation(eagleDef);
		loader.addAnimation(ghostDef);
		loader.addAnimation(pinkBabyDef);
		loader.addAnimation(yellowBabyDef);
		loader.addAnimation(pinkMotherCryDef);
		loader.addAnimation(yellowMotherCryDef);
	}

	/**
	 * Registers nothing. getSeasonWallRegion cuts its rectangle from the sheet directly through
	 * toTextureRegion.
	 */
	private void addSeasonWallRegions(TextureLoader loader) {
		return;
	}

	private void addGiveRegions(TextureLoader loader) {
		// Ten entries, paired by index with kRegionGiveNumWidths. Example: entry 1 starts at 29
		// and is 14 wide.
		final int kRegionGiveNumberXs[] = {
				0,
				29,
				50,
				74,
				102,
				126,
				153,
				180,
				204,
				230
		};
		
		final int kRegionGiveNumWidths[] = {
				20,
				14,
				20,
				22,
				20,
				22,
				17,
				17,
				20,
				18,		
		};
		
		RegionSpec giveRegionSpecs[] = {
				new RegionSpec("SpecBoard", 0, 0, 555, 291),
				new RegionSpec("Waiter", 560, 0, 246, 210),
		};
		
		loader.addRegions(giveRegionSpecs);
		// GiveNum uses 300 and 21 as the trailing arguments.
		loader.addSequence("GiveNum", kRegionGiveNumberXs, kRegionGiveNumWidths, 300, 21);
	}

	private void addGuideRegions(TextureLoader loader) {
		// GuideString1 to GuideString9 stack at x 0 from y 70 in steps of 30, each 28 high, so
		// GuideString9 starts at y 310.
		RegionSpec regionSpecs[] = {
				new RegionSpec("UpLeftHand", 0, 0, 60, 64),
				new RegionSpec("DownRightHand", 70, 0, 60, 69),
				new RegionSpec("DownLeftHand", 140, 0, 60, 64),
				new RegionSpec("UpRightHand", 300, 0, 60, 69),
				new RegionSpec("TouchScreen", 210, 0, 83, 8),
				new RegionSpec("WantArea", 370, 0, 130, 59),
				new RegionSpec("PBWant", 280, 70, 49, 55),
				new RegionSpec("YBWant", 330, 70, 49, 55),
				new RegionSpec("PMWant", 380, 70, 54, 50),
				new RegionSpec("YMWant", 440, 70, 54, 50),
				new RegionSpec("GuideString1", 0, 70, 163, 28), 
				new RegionSpec("GuideString2", 0, 100, 219, 28), 
				new RegionSpec("GuideString3", 0, 130, 250, 28), 
				new RegionSpec("GuideString4", 0, 160, 135, 28), 
				new RegionSpec("GuideString5", 0, 190, 220, 28), 
				new RegionSpec("GuideString6", 0, 220, 107, 28), 
				new RegionSpec("GuideString7", 0, 250, 201, 28), 
				new RegionSpec("GuideString8", 0, 280, 202, 28),
				new RegionSpec("GuideString9", 0, 310, 135, 28),
		};
		
		// All guide entries are plain regions; this sheet gets no sequences or animations.
		loader.addRegions(regionSpecs);
	}
}
