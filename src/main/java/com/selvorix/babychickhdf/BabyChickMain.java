/*
 * Hosts the launcher menu and is the target of every menu action. onCreate goes full screen,
 * prepares GameResources and loads the saved state, then builds MainView, whose touches call back
 * into startGame, startStore, openSetup, openHelp, openAbout, openWebsite and confirmExit. Music
 * is shared static state in GameResources: onStart plays or pauses it by the saved music flag,
 * onPause pauses it and onDestroy releases it.
 */
package com.selvorix.babychickhdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class BabyChickMain extends Activity
{
    private Intent gameIntent = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// GameResources has to be set up before MainView is built, because MainView's constructor
    	// reads GameResources.screenWidth, screenHeight, scale and its logo bitmaps.
    	GameResources.initScreen(this);
    	// Init save.
    	GameSave.loadState(this);
    	// View
        setContentView(new MainView(this, this));
    }
    
    @Override
    public void onStart() {
    	super.onStart();
        if (GameSave.isMusicOn()) {
        	GameResources.playMusic();
        } else {
        	GameResources.pauseMusic();
        }
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	GameResources.pauseMusic();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	GameResources.releaseMusic();
    }
    
    @Override
    public void onBackPressed() {
    	// Back does not close the activity at once; it opens the same confirmation dialog as the
    	// exit button.
    	confirmExit();
    }
    
    public void startGame() {
    	// When isChecksumValid returns false, the touch does nothing and shows no message.
    	if (GameResources.isChecksumValid()) {
    		// One Intent is built on first use and shared by startGame and startStore; only the
    		// start mode stored in GameResources tells them apart.
    		if (gameIntent == null) {
    			gameIntent = new Intent(this, FormGame.class);
    		}
    		// FormGame reads this index in onCreate: 0 here starts at chapter select, and
    		// startStore passes 1 to start in the store.
    		GameResources.setStartMode(0);
    		GameResources.pauseMusic();
    		startActivity(gameIntent);
    	}
    }
    
    public void startStore() {
    	if (GameResources.isChecksumValid()) {
    		if (gameIntent == null) {
    			gameIntent = new Intent(this, FormGame.class);
    		}
    		GameResources.setStartMode(1);
    		GameResources.pauseMusic();
    		startActivity(gameIntent);
    	}
    }
    
    public void openWebsite() {
        Uri uri = Uri.parse("http://wapgame.189.cn");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        GameResources.pauseMusic();
        // Music is paused before the browser opens, as it is before the game starts.
        startActivity(it);
    }
    
    public void openSetup() {
    	startActivity(new Intent(this, FormSetup.class));
    }
    
    public void openHelp() {
    	startActivity(new Intent(this, FormHelp.class));
    }
    
    public void openAbout() {
    	startActivity(new Intent(this, FormAbout.class));
    }
    
    public void confirmExit() {
    	// The dialog has an empty title; the confirm button's listener finishes this activity, and
    	// the cancel button's listener does nothing.
    	MessageDialog dlg = new MessageDialog(this, "", "确定要退出游戏吗？");
    	dlg.setButton("确定", new ExitClickListener(this));
    	dlg.setButton2("取消", new CancelClickListener(this));
    	dlg.show();
    }
}
