package com.selvorix.eggbaby;

/**
 * Plain record; no behaviour here.
 */
public class StageRecord 
{
	public int stageIndex;
	public int starCount;
	public int coinCount;
	public int bestScore;
	public int timeSeconds;
}
