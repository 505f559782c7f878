package com.selvorix.eggbaby;

public class SaveData 
{
	public int eggCount;
	public int storeGrade;
	/**
	 * Bullet count array has a fixed size of 6.
	 */
	public int[] bulletCounts = new int[6];
}
