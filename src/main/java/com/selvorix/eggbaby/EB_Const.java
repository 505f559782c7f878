/*
 * Holds static game settings: the design resolution, the mutable selected level, per-level tables
 * for bullet count and time, chapter start levels, bullet unlock and gift tables, RGB colours, and
 * the enums shared across screens and physics bodies. The lookup methods map a 1-based level or a
 * raw bullet index to a table value or enum, and fall back to a fixed default outside the known
 * range.
 */
package com.selvorix.eggbaby;

public class EB_Const {
	public static int selectedLevel = 0;
	public static int designWidth = 800;
	public static int designHeight = 480;
	public static int pixelsPerUnit = 20;
	/**
	 * First level of each chapter; successive chapters start 18 levels apart.
	 */
	public static final int[] chapterStartLevels = new int[]{1, 19, 37, 55, 73};
	/**
	 * Parallel per-bullet-type tables: the same index reads both.
	 */
	public static final int bulletUnlockLevels[] = { 5, 11, 17, 21, 25, 29 };
	public static final int bulletGiftCounts[] = { 5, 5, 3, 3, 2, 2 };
	public static final int[] levelBulletCounts = new int[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 5, 3, 3, 3, 3, 3, 2, 3,
        	3, 3, 3, 3, 2, 4, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 3, 3, 4, 3, 4, 4, 4, 3, 3, 4, 4, 3, 4, 3, 3, 4, 3, 4, 4, 3,
        	3, 3, 3, 4, 5, 5, 4, 3, 5, 5, 4, 4, 6 };

	public static final int[] levelTimes = new int[] { 120, 120, 120, 120, 140, 120, 150, 120, 130, 130,
		120, 120, 150, 110, 120, 120, 120, 140, 120, 130, 130, 160, 160, 150, 140, 240, 160, 140, 150, 140, 140, 160,
		160, 160, 140, 160, 160, 160, 160, 140, 190, 160, 160, 180, 180, 160, 150, 160, 180, 140, 140, 160, 120, 200,
		160, 160, 160, 160, 180, 160, 160, 160, 160, 160, 160, 140, 160, 180, 160, 160, 160, 140 };

	/**
	 * RGB components in the 0..1 range, with no alpha entry.
	 */
	public static final float[] colorGreen    = {0.4745098f, 0.8862745f, 0.8980392f};
	public static final float[] colorBlue     = {0.3764706f, 0.7647059f, 0.8901961f};
	public static final float[] colorYellow   = {0.91764706f, 0.81960785f, 0.5058824f};
	public static final float[] colorLavender = {0.72156864f, 0.78039217f, 0.9490196f};
	    
    public enum ScrType {scrNone, scrChapter, scrLevel, scrRunGame, scrDesignGame, scrStore, scrGameOver}
    public enum BtnType {btnNone, btnBack, btnDel, btnTran, btnSave, btnClear, btnSpin, btnWidth, btnHeight}

	/**
	 * Takes a 1-based level; anything outside 1..72 returns 3. Level 12 reads
	 * levelBulletCounts[11], which is 4.
	 */
	public static int getLevelBulletCount(int index) {
	    if (index <= 0 || index > 72)
        	index = 3;
	    else
	        index = levelBulletCounts[index - 1];

    	return index;
	}

	/**
	 * Takes a 1-based level; anything outside 1..72 returns 120. Level 26 reads levelTimes[25],
	 * which is 240.
	 */
	public static int getLevelTime(int index) {
	    if (index <= 0 || index > 72)
	        index = 120;
	    else
	        index = levelTimes[index - 1];

	    return index;
	}

	/**
	 * Index 0 maps to btNormal and so on up to 6, one ordinal above the index because btError
	 * takes ordinal 0; any other index returns btError. Index 2, for example, gives btElastic.
	 */
	public static BulletType getBulletType(int index) {
	    switch (index) {
	        case 0:
	            return BulletType.btNormal;
	        case 1:
	            return BulletType.btIron;
	        case 2:
	            return BulletType.btElastic;
	        case 3:
	            return BulletType.btBomber;
	        case 4:
	            return BulletType.btStop;
	        case 5:
	            return BulletType.btSafe;
	        case 6:
	            return BulletType.btSuccess;
	        default:
	            return BulletType.btError;
	    }
	}

	public enum BulletType {btError, btNormal, btIron, btElastic, btBomber, btStop, btSafe, btSuccess }
    public enum BodyName {
		NoObject, PinkMama, PinkBaby, YellowMama, YellowBaby, DynamicBall, DynamicBox, DynamicStick, DynamicTrig,
    	DynamicCross, StaticWall, StaticBall, StaticTrig, PinkHug, YellowHug, Bullet, IronBox, IronBall,
		IronStick, IronCross, IronTrig, DynamicEgg, DynamicEagle
    }
}
