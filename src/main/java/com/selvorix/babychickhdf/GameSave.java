/*
 * In-memory store of purchase and license fields, counters, settings and per-level results for 72
 * levels, persisted to one SharedPreferences file. loadState must run before the other methods. It
 * calls reset, which allocates the arrays and sets defaults, records the package version code that
 * isLicensed compares against, and then reads each key over those defaults. saveState clears the
 * file and writes every field back, so setters and level updates reach storage only through it. In
 * save mode 1, the only mode written here, keys and values pass through HexCodec and values carry
 * a fixed prefix that readString checks.
 */
package com.selvorix.babychickhdf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.selvorix.codec.HexCodec;
import com.selvorix.eggbaby.LevelInfo;
import com.selvorix.eggbaby.SaveData;

import java.util.Date;

public class GameSave {
    /**
     * Stays 0 until loadState runs, which keeps isLicensed false until then.
     */
    private static int appVersionCode = 0;
    private static int payFull = 0;
    private static int payEgg = 0;
    private static int licFull = 0;
    private static int licChapter = 0;
    private static int licLevel = 0;
    private static int shareCount = 0;
    private static int eggCount = 0;
    private static int[] bulletCounts = null;
    private static int storeGrade = 0;
    private static boolean soundOn = false;
    private static boolean musicOn = false;
    private static int operateMode = 0;
    private static int baseMap = 0;
    private static int lastLevel = 0;
    private static int[] levelShots = null;
    private static int[] levelScores = null;
    private static int[] levelStars = null;
    private static int[] levelEggs = null;
    private static int[] levelEagles = null;

    public static void reset() {
        payFull = 0;
        payEgg = 0;
        licFull = 0;
        // licLevel defaults to 72, the number of levels, so loadLevelResult locks no level until
        // stored values say otherwise.
        licChapter = 4;
        licLevel = 72;
        shareCount = 0;
        eggCount = 0;
        // The arrays are allocated on the first reset only; later resets zero the same arrays in
        // place.
        if (bulletCounts == null) {
            bulletCounts = new int[6];
        }

        for (int index = 0; index < 6; ++index) {
            bulletCounts[index] = 0;
        }

        storeGrade = 0;
        soundOn = true;
        musicOn = true;
        operateMode = 0;
        baseMap = 0;
        resetLevelArrays();
    }

    public static void resetLevelArrays() {
        lastLevel = 0;
        if (levelShots == null) {
            levelShots = new int[72];
        }

        if (levelScores == null) {
            levelScores = new int[72];
        }

        if (levelStars == null) {
            levelStars = new int[72];
        }

        if (levelEggs == null) {
            levelEggs = new int[72];
        }

        if (levelEagles == null) {
            levelEagles = new int[72];
        }

        for (int index = 0; index < 72; ++index) {
            levelShots[index] = 0;
            levelScores[index] = 0;
            levelStars[index] = 0;
            levelEggs[index] = 0;
            levelEagles[index] = 0;
        }

    }

    // True until 2012-10-31 23:59 local time
    public static boolean isBeforeExpiry() {
        // A moment exactly equal to the deadline still counts as before, since compareTo returns 0
        // then.
        Date now = new Date();
        return now.compareTo(new Date(112, 9, 31, 23, 59)) <= 0;
    }

    private static int getSaveMode() {
        return 1;
    }

    /**
     * Returns 0 when the package lookup fails, which keeps isLicensed false.
     */
    private static int getVersionCode(Activity activity) {
        int versionCode = 0;

        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 16384).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    public static void loadState(Activity activity) {
        reset();
        appVersionCode = getVersionCode(activity);
        // Mode 0 is MODE_PRIVATE; saveState uses the same file name and mode.
        SharedPreferences preferences = activity.getSharedPreferences("BOMBER_BABYCHICKHDF", 0);
        if (preferences != null) {
            // A file without BOMBER_SAVEMODE is read as mode 1. saveState writes that key only for
            // other modes, and getSaveMode always returns 1, so the key is never written.
            int saveMode = 1;

            try {
                saveMode = preferences.getInt("BOMBER_SAVEMODE", 1);
            } catch (Exception e) {
            }

            // An exception at any step leaves that field and every later one at the values reset()
            // gave them.
            try {
                payFull = readInt(preferences, saveMode, "PAY_FULL", 0);
                payEgg = readInt(preferences, saveMode, "PAY_EGG", 0);
                licFull = readInt(preferences, saveMode, "LIC_FULL", 0);
                licChapter = readInt(preferences, saveMode, "LIC_CHAPTER", 4);
                licLevel = readInt(preferences, saveMode, "LIC_LEVEL", 72);
                shareCount = readInt(preferences, saveMode, "COUNT_SHARE", 0);
                eggCount = readInt(preferences, saveMode, "COUNT_EGG", 0);
                HexCodec.parseInts(readString(preferences, saveMode, "COUNT_BULLET", ""), bulletCounts);
                storeGrade = readInt(preferences, saveMode, "STORE_GRADE", 0);
                soundOn = readBoolean(preferences, saveMode, "GAME_SOUND", true);
                musicOn = readBoolean(preferences, saveMode, "GAME_BGMUSIC", true);
                operateMode = readInt(preferences, saveMode, "GAME_OPERATE", 0);
                baseMap = readInt(preferences, saveMode, "GAME_BASEMAP", 0);
                lastLevel = readInt(preferences, saveMode, "LAST_LEVEL", 0);
                HexCodec.parseInts(readString(preferences, saveMode, "LEVEL_SHOTS", ""), levelShots);
                HexCodec.parseInts(readString(preferences, saveMode, "LEVEL_SCORE", ""), levelScores);
                HexCodec.parseInts(readString(preferences, saveMode, "LEVEL_STAR", ""), levelStars);
                HexCodec.parseInts(readString(preferences, saveMode, "LEVEL_EGG", ""), levelEggs);
                HexCodec.parseInts(readString(preferences, saveMode, "LEVEL_EAGLE", ""), levelEagles);
            } catch (Exception e) {
            }
        }

    }

    // In save mode 1 keys and values are stored encoded, values prefixed with "bomber"
    private static String readString(SharedPreferences preferences, int saveMode, String key, String defaultValue) {
        String storedKey = key;
        String value = defaultValue;
        // The default is encoded too, so a missing key goes through the same decode and prefix
        // check as a stored one.
        if (saveMode == 1) {
            storedKey = HexCodec.encode(key);
            value = HexCodec.encode(defaultValue);
        }

        try {
            value = preferences.getString(storedKey, value);
        } catch (Exception e) {
        }

        // Example: a stored value that decodes to bomber12 yields 12. A decoded value without the
        // prefix yields the caller's default instead.
        if (saveMode == 1) {
            String decoded = HexCodec.decode(value);
            if (decoded.substring(0, "bomber".length()).compareTo("bomber") == 0) {
                value = decoded.substring("bomber".length());
            } else {
                value = defaultValue;
            }
        }

        return value;
    }

    private static int readInt(SharedPreferences preferences, int saveMode, String key, int defaultValue) {
        int value = defaultValue;

        try {
            // A parse failure falls back to the default. readBoolean works the same way, though
            // Boolean.parseBoolean returns false instead of throwing for any text other than true.
            value = Integer.parseInt(readString(preferences, saveMode, key, Integer.toString(defaultValue)));
        } catch (Exception e) {
        }

        return value;
    }

    private static boolean readBoolean(SharedPreferences preferences, int saveMode, String key, boolean defaultValue) {
        boolean value = defaultValue;

        try {
            value = Boolean.parseBoolean(readString(preferences, saveMode, key, Boolean.toString(defaultValue)));
        } catch (Exception e) {
        }

        return value;
    }

    public static boolean saveState(Activity activity) {
        boolean saved = false;
        SharedPreferences preferences = activity.getSharedPreferences("BOMBER_BABYCHICKHDF", 0);
        if (preferences != null) {
            try {
                SharedPreferences.Editor editor = preferences.edit();
                // Clearing first drops any key not rewritten below, so the file holds exactly the
                // keys written in this call.
                editor.clear();
                if (getSaveMode() != 1) {
                    editor.putInt("BOMBER_SAVEMODE", getSaveMode());
                }

                putPrefString(editor, "PAY_FULL", Integer.toString(payFull));
                putPrefString(editor, "PAY_EGG", Integer.toString(payEgg));
                putPrefString(editor, "LIC_FULL", Integer.toString(licFull));
                putPrefString(editor, "LIC_CHAPTER", Integer.toString(licChapter));
                putPrefString(editor, "LIC_LEVEL", Integer.toString(licLevel));
                putPrefString(editor, "COUNT_SHARE", Integer.toString(shareCount));
                putPrefString(editor, "COUNT_EGG", Integer.toString(eggCount));
                putPrefString(editor, "COUNT_BULLET", HexCodec.joinInts(bulletCounts));
                putPrefString(editor, "STORE_GRADE", Integer.toString(storeGrade));
                putPrefString(editor, "GAME_SOUND", Boolean.toString(soundOn));
                putPrefString(editor, "GAME_BGMUSIC", Boolean.toString(musicOn));
                putPrefString(editor, "GAME_OPERATE", Integer.toString(operateMode));
                putPrefString(editor, "GAME_BASEMAP", Integer.toString(baseMap));
                putPrefString(editor, "LAST_LEVEL", Integer.toString(lastLevel));
                putPrefString(editor, "LEVEL_SHOTS", HexCodec.joinInts(levelShots));
                putPrefString(editor, "LEVEL_SCORE", HexCodec.joinInts(levelScores));
                putPrefString(editor, "LEVEL_STAR", HexCodec.joinInts(levelStars));
                putPrefString(editor, "LEVEL_EGG", HexCodec.joinInts(levelEggs));
                putPrefString(editor, "LEVEL_EAGLE", HexCodec.joinInts(levelEagles));
                editor.commit();
            } catch (Exception e) {
            }
            saved = true;
        }

        return saved;
    }

    private static SharedPreferences.Editor putPrefString(SharedPreferences.Editor editor, String key, String value) {
        String storedValue = value;
        String storedKey = key;
        // In mode 1 the key is encoded, and the value is the prefix plus the text, encoded: the
        // value 3 is stored as the encoding of bomber3.
        if (getSaveMode() == 1) {
            storedValue = (new StringBuilder("bomber")).append(value).toString();
            storedKey = HexCodec.encode(key);
            storedValue = HexCodec.encode(storedValue);
        }

        return editor.putString(storedKey, storedValue);
    }

    public static boolean isLicensed() {
        boolean licensed = false;
        // Example: with version code 5, a licFull of 5 or more is licensed; licFull 0 from reset,
        // or a version code of 0, is not.
        if (appVersionCode > 0 && licFull >= appVersionCode) {
            licensed = true;
        }

        return licensed;
    }

    public static int getEggCount() {
        return eggCount;
    }

    public static int getStoreGrade() {
        return storeGrade;
    }

    public static void setSoundOn(boolean on) {
        soundOn = on;
    }

    public static boolean isSoundOn() {
        return soundOn;
    }

    public static void setMusicOn(boolean on) {
        musicOn = on;
    }

    public static boolean isMusicOn() {
        return musicOn;
    }

    public static void setOperateMode(int mode) {
        operateMode = mode;
    }

    public static int getOperateMode() {
        return operateMode;
    }

    public static void setBaseMap(int map) {
        baseMap = map;
    }

    public static int getBaseMap() {
        return baseMap;
    }

    public static void setLastLevel(int level) {
        lastLevel = level;
    }

    public static int getLastLevel() {
        return lastLevel;
    }

    /**
     * Only lastLevel and the level arrays are cleared; purchases, counters and settings are kept
     * and written back with them.
     */
    public static boolean resetAndSave(Activity activity) {
        resetLevelArrays();
        return saveState(activity);
    }

    public static boolean saveLevelResult(Activity activity, LevelInfo level) {
        // Level numbers run from 1 to 72; any other number returns false without saving.
        int index = level.levelNumber - 1;
        if (index >= 0 && index < 72) {
            // lastLevel is updated for every valid level, but the stored stats change only on a
            // strictly higher score. A replay with an equal score keeps the earlier shots, stars,
            // eggs and eagles.
            setLastLevel(level.levelNumber);
            if (levelScores[index] < level.score) {
                levelShots[index] = level.shots;
                levelScores[index] = level.score;
                levelStars[index] = level.stars;
                levelEggs[index] = level.eggs;
                levelEagles[index] = level.eagles;
            }

            return saveState(activity);
        } else {
            return false;
        }
    }

    /**
     * Fills the LevelInfo from the in-memory arrays, so it reflects updates that have not been
     * saved yet.
     */
    public static boolean loadLevelResult(LevelInfo level) {
        int index = level.levelNumber - 1;
        if (index >= 0 && index < 72) {
            level.shots = levelShots[index];
            level.score = levelScores[index];
            level.stars = levelStars[index];
            level.eggs = levelEggs[index];
            level.eagles = levelEagles[index];
            level.completed = level.score > 0;
            // While isBeforeExpiry holds, nothing is locked. After that, a level is locked when
            // its number exceeds licLevel: licLevel 20 locks levels 21 to 72.
            level.locked = isBeforeExpiry() ? false : level.levelNumber > licLevel;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies only the overlap of the two arrays; entries past data.bulletCounts keep their old values.
     * Here storeGrade can only rise.
     */
    public static boolean saveProgress(Activity activity, SaveData data) {
        // eggCount is taken as given, so unlike storeGrade it can go down.
        eggCount = data.eggCount;

        for (int index = 0; index < bulletCounts.length && index < data.bulletCounts.length; ++index) {
            bulletCounts[index] = data.bulletCounts[index];
        }

        if (data.storeGrade > storeGrade) {
            storeGrade = data.storeGrade;
        }

        return saveState(activity);
    }

    /**
     * Mirrors saveProgress; entries of data.bulletCounts past bulletCounts' length are left as they were.
     */
    public static boolean loadProgress(SaveData data) {
        data.eggCount = getEggCount();

        for (int index = 0; index < bulletCounts.length && index < data.bulletCounts.length; ++index) {
            data.bulletCounts[index] = bulletCounts[index];
        }

        data.storeGrade = getStoreGrade();
        return true;
    }
}
