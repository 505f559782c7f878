package com.selvorix.eggbaby;

/**
 * stages holds the per-stage records; chapters holds score data saved and loaded through the
 * platform.
 */
public class ProgressManager 
{
	private SaveData chapters;
	private StageTable stages;
	private GameDataStore platform;

	public ProgressManager(GameDataStore platform)
	{
		this.platform = platform;
		stages = new StageTable(platform);//提供持久化的能力
		chapters = new SaveData();
	}	
	
	/**
	 * Reflects only the stage table, not chapter scores.
	 */
	public boolean isLoaded()
	{	//base on stages loaded
		return stages.isLoaded();
	}	
	public boolean isUnlocked(int stageIndex)
	{
		return stages.isUnlocked(stageIndex);
	}	
	public void tallyChapter(int index, LevelTally stat)
	{
		stages.tallyChapter(index, stat) ;
	}

	public void flushStages()
	{
		stages.flushAll();//从持久化容器载回本地数据容器
	}	
	public void unlockStage(int stageIndex)
	{
		stages.unlock(stageIndex);
	}	
	public LevelInfo getStage(int stageIndex)
	{
		return stages.getStage(stageIndex);
	}	
	public SaveData getChapters()
	{
		return chapters;
	}
	/**
	 * Without a platform, saving and loading do nothing.
	 */
	public void saveProgress() 
	{
		if(platform != null)
			platform.saveScores(chapters);	
	}

	public void loadProgress()
	{
		if (platform != null)
			platform.loadScores(chapters);
	}
}
