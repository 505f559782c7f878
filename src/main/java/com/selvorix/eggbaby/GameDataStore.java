/*
 * Storage contract for checking, loading and saving progress, settings and inventory records, plus
 * an exit-game call.
 */
package com.selvorix.eggbaby;

public interface GameDataStore {
	boolean hasSavedGame();
	boolean loadProgress(LevelInfo level);
	boolean loadSettings(StageRecord data);
	boolean loadInventory(SaveData data);
	boolean hasSavedSettings();
	boolean saveProgress(LevelInfo level);
	boolean saveSettings(StageRecord data);
	boolean saveInventory(SaveData data);
	void exitGame();
}
