package com.selvorix.eggbaby;

/**
 * Plain per-level record, read and written by GameSave under these names.
 */
public class LevelInfo 
{
	public int levelNumber;
	public int shots;
	public int score;
	public int stars;
	public int eggs;
	public int eagles;
	public boolean completed;
	public boolean locked;
}
