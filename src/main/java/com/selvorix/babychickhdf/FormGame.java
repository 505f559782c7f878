/*
 * Runs the game as a libGDX AndroidApplication. It builds a GameCallbacks bridge and a MainGame
 * that starts in the mode BabyChickMain stored, then hands the game to initialize. onResumeGame
 * and onPauseGame open BillingStandIn with request codes 1001 and 1002, and onActivityResult
 * reports either the licence state or the eggs gained back to MainGame.
 */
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
        gameLogic = new MainGame(gameBridge, GameResources.getStartMode());
        initialize(gameLogic, false);
    }
	
	@Override
	public void onBackPressed() {
		// Back is passed to the game instead of finishing the activity, so MainGame decides what
		// it means.
		gameLogic.onBack();
	}
	
	public void onResumeGame() {
		startActivityForResult(new Intent(this, BillingStandIn.class), 1001);
	}
	
	public void onPauseGame() {
		// The count is saved just before the purchase screen opens; for example, 30 here and 45
		// when result 1002 arrives gives handleStoreInput(15).
		initialScore = GameSave.getEggCount();
		startActivityForResult(new Intent(this, BillingStandIn.class), 1002);
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (requestCode == 1001) {
    		// Neither branch reads resultCode or data; both read only the state that GameSave
    		// holds when the result comes back.
    		gameLogic.refreshProgress(GameSave.isLicensed());
    	} else if (requestCode == 1002) {
    		// Only the eggs bought since onPauseGame kept the count are passed; unpaid gives 0.
    		gameLogic.handleStoreInput(GameSave.getEggCount() - initialScore);
    	}
    }
}
