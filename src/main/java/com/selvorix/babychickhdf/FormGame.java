package com.selvorix.babychickhdf;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.selvorix.eggbaby.MainGame;

public class FormGame extends AndroidApplication {
	
	private GameCallbacks gameBridge;
	private MainGame gameLogic;
	private int initialScore;
	
	@Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		initialScore = 0;
    	gameBridge = new GameCallbacks(this, this);
        gameLogic = new MainGame(gameBridge, GameResources.getMenuIndex());
        // With false, libgdx creates a GLES 1.x context instead of GLES 2.0.
        initialize(gameLogic, false);
    }
	
	@Override
	public void onBackPressed() {
		// Back goes to the game logic, and the activity is not finished here.
		gameLogic.onBack();
	}
	
	public void onResumeGame() {
	}
	
	public void onPauseGame() {
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// resultCode is ignored, and any other request code does nothing.
    	if (requestCode == 1001) {
    		gameLogic.refreshProgress(GameSave.isLicensed());
    	} else if (requestCode == 1002) {
    		// initialScore is 0 and never changes in this class, so the full egg count is passed;
    		// 12 eggs gives 12.
    		gameLogic.handleStoreInput(GameSave.getEggCount() - initialScore);
    	}
    }
}
