/*
 * Shows the help pages full screen through HelpPageView; starting it plays or pauses the shared
 * music by the saved flag, and pausing it always pauses the music.
 */
package com.selvorix.babychickhdf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class FormHelp extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(new HelpPageView(this, this));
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
}
