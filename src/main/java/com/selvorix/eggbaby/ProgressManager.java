package com.selvorix.eggbaby;

/**
 * stages holds the per-stage records; inventory holds the egg count, store grade and bullet
 * counts, saved and loaded through the platform.
 */
public class ProgressManager 
{
	private SaveData inventory;
	private StageTable stages;
	private GameDataStore platform;

	public ProgressManager(GameDataStore platform)
	{
		this.platform = platform;
		stages = new StageTable(platform);//提供持久化的能力
		inventory = new SaveData();
	}	
	
	/**
	 * Reflects only the stage table, not the inventory.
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

	public void loadStages()
	{
		stages.loadAll();//从持久化容器载回本地数据容器
	}	
	public void saveStage(int stageIndex)
	{
		stages.saveStage(stageIndex);
	}	
	public LevelInfo getStage(int stageIndex)
	{
		return stages.getStage(stageIndex);
	}	
	public SaveData getInventory()
	{
		return inventory;
	}
	/**
	 * Without a platform, saving and loading do nothing.
	 */
	public void saveProgress() 
	{
		if(platform != null)
			platform.saveInventory(inventory);	
	}

	public void loadProgress()
	{
		if (platform != null)
			platform.loadInventory(inventory);
	}
}
