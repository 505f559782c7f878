/*
 * Chapter totals filled in by StageTable.tallyChapter; all start at zero.
 */
package com.selvorix.eggbaby;

public class LevelTally 
{
	public int  solved;
	public int  totalStars;
	public int  totalScore;

	public LevelTally()
	{
		solved = 0;
		totalStars = 0;
		totalScore = 0;
	}
}
