package com.selvorix.eggbaby;

public class SaveData 
{
	public int currentStage;
	public int unlocked;
	/**
	 * Star array has a fixed size of 6.
	 */
	public int[] stars = new int[6];
}
