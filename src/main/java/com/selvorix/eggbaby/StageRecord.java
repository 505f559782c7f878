package com.selvorix.eggbaby;

/**
 * Plain record of the settings; no behaviour here.
 */
public class StageRecord 
{
	public int musicOn;
	public int soundOn;
	public int lastLevel;
	public int baseMap;
	public int operateMode;
}
