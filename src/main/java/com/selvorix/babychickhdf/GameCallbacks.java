package com.selvorix.babychickhdf;

import com.selvorix.eggbaby.GameDataStore;
import com.selvorix.eggbaby.LevelInfo;
import com.selvorix.eggbaby.SaveData;
import com.selvorix.eggbaby.StageRecord;

/**
 * Bridges the game's data-store interface to GameSave. StageRecord fields carry settings under
 * unrelated names: stageIndex is music, starCount is sound, timeSeconds is operate mode, bestScore
 * is base map, coinCount is last level.
 */
public class GameCallbacks implements GameDataStore {
    final FormGame owner;
    private FormGame game;

    public GameCallbacks(FormGame outer, FormGame game) {
        this.owner = outer;
        this.game = game;
    }

    @Override
    public boolean loadSettings(StageRecord record) {
        record.stageIndex = GameSave.isMusicOn() ? 1 : 0;
        record.starCount = GameSave.isSoundOn() ? 1 : 0;
        record.timeSeconds = GameSave.getOperateMode();
        record.bestScore = GameSave.getBaseMap();
        record.coinCount = GameSave.getLastLevel();
        return true;
    }

    @Override
    public boolean saveSettings(StageRecord record) {
        // coinCount is not written back; lastLevel changes only through saveLevelResult.
        GameSave.setSoundOn(record.starCount > 0);
        GameSave.setMusicOn(record.stageIndex > 0);
        GameSave.setOperateMode(record.timeSeconds);
        GameSave.setBaseMap(record.bestScore);
        GameSave.saveState(this.game);
        return true;
    }

    @Override
    public boolean loadProgress(LevelInfo level) {
        return GameSave.loadLevelResult(level);
    }

    @Override
    public boolean saveProgress(LevelInfo level) {
        return GameSave.saveLevelResult(this.game, level);
    }

    @Override
    public boolean loadScores(SaveData data) {
        return GameSave.loadProgress(data);
    }

    @Override
    public boolean saveScores(SaveData data) {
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
    public void clearSavedData() {
        // Finishes the activity; saved data stays as it is.
        this.game.finish();
    }
}
