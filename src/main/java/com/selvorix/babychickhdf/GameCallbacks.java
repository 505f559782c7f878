/*
 * Adapter that answers the game's data-store calls from GameSave's static state. Settings are
 * copied into or out of a StageRecord, while level results and inventory go through GameSave's
 * per-level and progress methods. Every write ends in GameSave.saveState with the game activity.
 * Two of the query methods instead call into FormGame and report true whatever happens. Booleans
 * cross as ints: 1 or 0 on load, and any positive value means on when saving.
 */
package com.selvorix.babychickhdf;

import com.selvorix.eggbaby.GameDataStore;
import com.selvorix.eggbaby.LevelInfo;
import com.selvorix.eggbaby.SaveData;
import com.selvorix.eggbaby.StageRecord;

/**
 * Bridges the game's data-store interface to GameSave.
 */
public class GameCallbacks implements GameDataStore {
    final FormGame owner;
    private FormGame game;

    public GameCallbacks(FormGame owner, FormGame game) {
        this.owner = owner;
        this.game = game;
    }

    @Override
    public boolean loadSettings(StageRecord record) {
        record.musicOn = GameSave.isMusicOn() ? 1 : 0;
        record.soundOn = GameSave.isSoundOn() ? 1 : 0;
        record.operateMode = GameSave.getOperateMode();
        record.baseMap = GameSave.getBaseMap();
        record.lastLevel = GameSave.getLastLevel();
        return true;
    }

    @Override
    public boolean saveSettings(StageRecord record) {
        // lastLevel is not written back; it changes only through saveLevelResult.
        GameSave.setSoundOn(record.soundOn > 0);
        GameSave.setMusicOn(record.musicOn > 0);
        GameSave.setOperateMode(record.operateMode);
        GameSave.setBaseMap(record.baseMap);
        // Settings reach storage only through this saveState call; the setters above change memory
        // alone.
        GameSave.saveState(this.game);
        return true;
    }

    @Override
    public boolean loadProgress(LevelInfo level) {
        // Returns false for level numbers outside 1..72, as GameSave does.
        return GameSave.loadLevelResult(level);
    }

    @Override
    public boolean saveProgress(LevelInfo level) {
        return GameSave.saveLevelResult(this.game, level);
    }

    @Override
    public boolean loadInventory(SaveData data) {
        return GameSave.loadProgress(data);
    }

    @Override
    public boolean saveInventory(SaveData data) {
        return GameSave.saveProgress(this.game, data);
    }

    @Override
    public boolean hasSavedGame() {
        // Asks to buy the full game (a locked stage): FormGame.onResumeGame; always true.
        this.game.onResumeGame();
        return true;
    }

    @Override
    public boolean hasSavedSettings() {
        // Asks to buy eggs (the store's egg bubble): FormGame.onPauseGame; always true.
        this.game.onPauseGame();
        return true;
    }

    @Override
    public void exitGame() {
        this.game.finish();
    }
}
