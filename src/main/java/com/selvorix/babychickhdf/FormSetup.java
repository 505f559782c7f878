/*
 * Options screen. onCreate copies the saved sound, music and base map settings into working
 * fields. saveSettings writes those fields back to GameSave, persists them and closes the screen,
 * while closeSetup closes without writing, so any changes to the fields are lost. confirmReset
 * asks the player before resetScores clears the saved progress.
 */
package com.selvorix.babychickhdf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class FormSetup extends Activity
{
	boolean musicOn, soundOn;
	int baseMap;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    	soundOn = GameSave.isSoundOn();
    	musicOn = GameSave.isMusicOn();
    	baseMap = GameSave.getBaseMap();
        setContentView(new OptionsView(this, this));
    }
    
    @Override
    public void onStart() {
    	super.onStart();
        // This reads GameSave rather than the musicOn field, so a music change not yet saved does
        // not affect playback when the screen restarts.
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
    
    public void closeSetup() {
    	finish();
    }
    
    public void saveSettings() {
    	GameSave.setSoundOn(soundOn);
    	GameSave.setMusicOn(musicOn);
    	GameSave.setBaseMap(baseMap);
    	// The setters only change GameSave's state; saveState must run after them for the new
    	// values to be persisted.
    	GameSave.saveState(this);
    	finish();
    }
    
    public void confirmReset() {
    	// The warning says every level task must be done again; the two buttons are handled by
    	// SetupConfirmListener and SetupCancelListener.
    	MessageDialog dlg = new MessageDialog(this, "", "清除游戏得分后，所有关卡任务需要重新完成。\n\n确定要重置吗？");
    	dlg.setButton("确定", new SetupConfirmListener(this));
    	dlg.setButton2("取消", new SetupCancelListener(this));
    	dlg.show();
    }
    
    public void resetScores() {
    	GameSave.resetAndSave(this);
    }
}
