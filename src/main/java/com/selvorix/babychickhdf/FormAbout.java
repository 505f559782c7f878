/*
 * Shows the about screen full screen through AboutView, and reads this package's label and version
 * name into appName and versionName. If the package lookup fails, both become empty strings. Like
 * the other menu screens, it plays or pauses the shared music on start by the saved flag and
 * pauses it on pause.
 */
package com.selvorix.babychickhdf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class FormAbout extends Activity
{
	String appName, versionName;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The view is created before appName and versionName are filled in below, so both are
        // still null while it is constructed and hold values only afterwards.
        setContentView(new AboutView(this, this));
        
        try {
            // Of the returned PackageInfo, only versionName and applicationInfo are read.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
            appName = (String) getPackageManager().getApplicationLabel(pinfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        	appName = "";
        	versionName = "";
        }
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
