/*
 * Holds the records of all stages in memory, loads and saves them one by one through the platform
 * store, and answers unlock and chapter-total questions. Stage numbers are 1-based; out-of-range
 * numbers are ignored or give false or null.
 */
package com.selvorix.eggbaby;

public class StageTable 
{
	private LevelInfo[] stages;
	private GameDataStore platform;
	private boolean loaded;

	public StageTable(GameDataStore dataStore)
	{
		this.platform = dataStore;
		// 72 stages; levelNumber is 1-based, stored at index levelNumber-1.
		stages = new LevelInfo[72];
		loaded = false;
		
		for(int i = 0; i < 72; i++) 
		{
			stages[i] = new LevelInfo();
			stages[i].levelNumber = 1 + i;
			stages[i].stars = 0;
			stages[i].shots = 0;
			stages[i].eagles = 0;
			stages[i].eggs = 0;
			stages[i].completed = false;
			stages[i].score = 0;
			stages[i].locked = false;
		}
	}
	
	public void loadAll() //同步保存表
	{
		if (platform != null)
		{
			int i;
			for(i=0;i<stages.length;i++)
			{
				platform.loadProgress(stages[i]);//读保存表
			}
			// The loop always ends with i equal to the length, so loaded becomes true once every
			// record has been read; without a platform, the defaults count as loaded.
			if(i>=stages.length)
				loaded = true;
		}
		else
		{
			loaded = true;
		}
	}
	
	/**
	 * stageNumber is 1-based. Stage 1 is always open; stage n needs stage n-1 (array index n-2)
	 * passed. Out of range gives false.
	 */
	public boolean isUnlocked(int stageNumber)//前一关通过才解锁
	{
		if( stageNumber >0 && stageNumber <=72)
		{
			if(stageNumber == 1) return true;
			return stages[stageNumber-2].completed;
		}
		else return false;
	}

	public void saveStage(int stageNumber)//保存该关卡的记录
	{
		if( stageNumber >0 && stageNumber <=72)
		{
			int index = stageNumber-1;

			if(platform!=null)
			{
				platform.saveProgress(stages[index]);
			}
		}
	}
	
	public LevelInfo getStage(int index)
	{
		// Converts the 1-based number to an index; 0 or 73 give null.
		index--;
		if(index>=0 && index < 72)
			return stages[index];
		else 
			return null;
	}	

	public void tallyChapter(int index, LevelTally stat)//分数统计
	{
		if (stat == null || index >= EB_Const.chapterStartLevels.length -1)
			return;
		// Totals are zeroed before the range checks, so a rejected range leaves zeros.
		stat.solved = 0;
		stat.totalStars = 0;
		stat.totalScore = 0;
	
		int start = EB_Const.chapterStartLevels[index];
		// A chapter covers stages from its start up to one before the next chapter's start; if
		// those entries were 1 and 19, stages 1 to 18 are summed.
		int end = EB_Const.chapterStartLevels[index+1]-1;
		if(start<=0 || start >= 72)
			return;
		if(end<= 0 || end > 72)
			return;
		
		int i;
		for(i = start; i <= end; i++) 
		{
			if(stages[i-1].completed == true)
				stat.solved += 1;
			stat.totalStars += stages[i-1].stars;
			stat.totalScore += stages[i-1].score;
		}	
	}
	
	public boolean isLoaded() 
	{
		return loaded;
	}
}
