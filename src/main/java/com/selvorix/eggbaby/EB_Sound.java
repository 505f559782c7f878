/*
 * Owns the game's audio: one looping music track, 21 effect sounds in a fixed-index array and a
 * separate cash-ring sound. All of them are loaded lazily from data/music and kept until dispose.
 * Two flags, music and effects, gate every play call; loadSettings reads them from the
 * GameDataStore and each toggle writes them back. Both flags start false, so nothing plays until
 * loadSettings or a toggle turns them on. Load methods skip slots that are already filled, so
 * callers can load the critical set first and the rest later without reloading.
 */
package com.selvorix.eggbaby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class EB_Sound implements Disposable{
	/**
	 * Only music ID 0 is valid.
	 */
	private final int musicCount = 1;
	private Music [] musicTracks;

	private GameDataStore settingsStore;

	/**
	 * Must equal the highest slot index used by loadAllSounds and playSound plus one (20+1).
	 */
	private final int soundCount = 21;
	private Sound [] soundEffects;
	private Sound cashRingSound = null;

	private boolean musicEnabled;
	private boolean effectsEnabled;

	public EB_Sound(GameDataStore settingsStore) {
		this.settingsStore = settingsStore;
		musicTracks = new Music[musicCount];
		for(int i = 0 ; i < musicCount ; i++){
			musicTracks[i] = null;
		}
		// A null slot means the sound is not loaded; every load, play and check below relies on
		// this.
		soundEffects = new Sound[soundCount];
		for(int i = 0 ; i < soundCount ; i++){
			soundEffects[i] = null;
		}
	}

	/**
	 * The music flag is kept in StageRecord.musicOn and the effects flag in soundOn. Only the
	 * value 1 means on. With no store, both default to on.
	 */
	public void loadSettings(){
		if (settingsStore != null) {
			StageRecord record = new StageRecord();
			settingsStore.loadSettings(record);
			musicEnabled = (record.musicOn == 1);
			effectsEnabled = (record.soundOn == 1);
		} else {
			musicEnabled = true;
			effectsEnabled = true;
		}
	}

	/**
	 * With music off, this stops any playing track. With music on, it loads the requested track if
	 * needed, starts it looping if it is idle and stops every other track. An ID outside the range
	 * plays nothing and stops all tracks.
	 */
	public void playMusic(int musicID){
		if(!musicEnabled){
			for(int i = 0 ; i < musicCount ; i++){
				if(musicTracks[i] != null && musicTracks[i].isPlaying()){
					musicTracks[i].stop();
				}
			}
		}
		else{
			for(int i = 0 ; i < musicCount ; i++){
				if(i == musicID){
					if(musicTracks[i] == null){
						loadMusic(i);
					}
					// The isPlaying check keeps repeated calls from restarting a track that is
					// already running.
					if(musicTracks[i] != null && !musicTracks[i].isPlaying()){
						musicTracks[i].setLooping(true);
						musicTracks[i].play();
					}
				}
				else{
					if(musicTracks[i] != null && musicTracks[i].isPlaying()){
						musicTracks[i].stop();
					}
				}
			}
		}
	}

	public void loadMusic(int musicID){
		if(musicID >= 0 && musicID < musicCount){
			if(musicTracks[musicID] == null){
				// File names are 1-based, so ID 0 loads data/music/1.mp3.
				musicTracks[musicID] = Gdx.audio.newMusic(Gdx.files.internal("data/music/" + (musicID+1) + ".mp3"));
			}		
		}
	}

	public boolean isMusicLoaded(int musicID) {
		if (musicID >= 0 && musicID < musicCount) {
			return musicTracks[musicID] != null;
		}
		return false;
	}

	/**
	 * The cash ring lives outside the array, so allSoundsLoaded and criticalSoundsLoaded do not
	 * cover it.
	 */
	public boolean isCashRingLoaded() {
		return cashRingSound != null;
	}

	public void loadCashRing() {
		if (cashRingSound == null) {
			cashRingSound = Gdx.audio.newSound(Gdx.files.internal("data/music/cashring.ogg"));
		}
	}

	public void playCashRing() {
		if(effectsEnabled && cashRingSound != null){
			cashRingSound.play();
		}
	}

	public void loadAllSounds(){
		// Slot indices are fixed and do not follow SoundType order; playSound maps each type to
		// its slot explicitly.
		if(soundEffects[0] == null){
			soundEffects[0] = Gdx.audio.newSound(Gdx.files.internal("data/music/cannon.ogg"));
		}
		if(soundEffects[1] == null){
			soundEffects[1] = Gdx.audio.newSound(Gdx.files.internal("data/music/stop.ogg"));
		}
		if(soundEffects[2] == null){
			soundEffects[2] = Gdx.audio.newSound(Gdx.files.internal("data/music/blast.ogg"));
		}
		if(soundEffects[3] == null){
			soundEffects[3] = Gdx.audio.newSound(Gdx.files.internal("data/music/eaglewant.ogg"));
		}
		if(soundEffects[4] == null){
			soundEffects[4] = Gdx.audio.newSound(Gdx.files.internal("data/music/eagleat.ogg"));
		}
		if(soundEffects[5] == null){
			soundEffects[5] = Gdx.audio.newSound(Gdx.files.internal("data/music/eaglesmile.ogg"));
		}
		if(soundEffects[6] == null){
			soundEffects[6] = Gdx.audio.newSound(Gdx.files.internal("data/music/eaglecry.ogg"));
		}
		if(soundEffects[7] == null){
			soundEffects[7] = Gdx.audio.newSound(Gdx.files.internal("data/music/babycry.ogg"));
		}
		if(soundEffects[8] == null){
			soundEffects[8] = Gdx.audio.newSound(Gdx.files.internal("data/music/pbabywant.ogg"));
		}
		if(soundEffects[9] == null){
			soundEffects[9] = Gdx.audio.newSound(Gdx.files.internal("data/music/pbabysmile.ogg"));
		}
		if(soundEffects[10] == null){
			soundEffects[10] = Gdx.audio.newSound(Gdx.files.internal("data/music/pmotherhug.ogg"));
		}
		if(soundEffects[11] == null){
			soundEffects[11] = Gdx.audio.newSound(Gdx.files.internal("data/music/pmothercry.ogg"));
		}
		if(soundEffects[12] == null){
			soundEffects[12] = Gdx.audio.newSound(Gdx.files.internal("data/music/ybabywant.ogg"));
		}
		if(soundEffects[13] == null){
			soundEffects[13] = Gdx.audio.newSound(Gdx.files.internal("data/music/ybabysmile.ogg"));
		}
		if(soundEffects[14] == null){
			soundEffects[14] = Gdx.audio.newSound(Gdx.files.internal("data/music/ymotherhug.ogg"));
		}
		if(soundEffects[15] == null){
			soundEffects[15] = Gdx.audio.newSound(Gdx.files.internal("data/music/ymothercry.ogg"));
		}
		if(soundEffects[16] == null){
			soundEffects[16] = Gdx.audio.newSound(Gdx.files.internal("data/music/fail.ogg"));
		}	
		if(soundEffects[17] == null){
			soundEffects[17] = Gdx.audio.newSound(Gdx.files.internal("data/music/message.ogg"));
		}	
		if(soundEffects[18] == null){
			soundEffects[18] = Gdx.audio.newSound(Gdx.files.internal("data/music/chgbullet.ogg"));
		}	
		if(soundEffects[19] == null){
			soundEffects[19] = Gdx.audio.newSound(Gdx.files.internal("data/music/success.ogg"));
		}	
		if(soundEffects[20] == null){
			soundEffects[20] = Gdx.audio.newSound(Gdx.files.internal("data/music/spbt.ogg"));
		}	
	}

	/**
	 * Matching is by explicit branch, not by ordinal: sndBlast is ordinal 1 but slot 2, and
	 * sndSuccess is ordinal 16 but slot 19. A type whose slot is not loaded, or any call while
	 * effects are off, plays nothing.
	 */
	public void playSound(SoundType soundType){
		if(effectsEnabled){
			if(soundType == SoundType.sndCannon && soundEffects[0] != null){
				soundEffects[0].play();
			}
			else if(soundType == SoundType.sndStop && soundEffects[1] != null){
				soundEffects[1].play();
			}
			else if(soundType == SoundType.sndBlast && soundEffects[2] != null){
				soundEffects[2].play();
			}
			else if(soundType == SoundType.sndEagleWant && soundEffects[3] != null){
				soundEffects[3].play();
			}
			else if(soundType == SoundType.sndEagleEat && soundEffects[4] != null){
				soundEffects[4].play();
			}
			else if(soundType == SoundType.sndEagleSmile && soundEffects[5] != null){
				soundEffects[5].play();
			}
			else if(soundType == SoundType.sndEagleCry && soundEffects[6] != null){
				soundEffects[6].play();
			}
			else if(soundType == SoundType.sndBabyCry && soundEffects[7] != null){
				soundEffects[7].play();
			}
			else if(soundType == SoundType.sndPBabyWant && soundEffects[8] != null){
				soundEffects[8].play();
			}
			else if(soundType == SoundType.sndPBabySmile && soundEffects[9] != null){
				soundEffects[9].play();
			}
			else if(soundType == SoundType.sndPMotherHug && soundEffects[10] != null){
				soundEffects[10].play();
			}
			else if(soundType == SoundType.sndPMotherCry && soundEffects[11] != null){
				soundEffects[11].play();
			}
			else if(soundType == SoundType.sndYBabyWant && soundEffects[12] != null){
				soundEffects[12].play();
			}
			else if(soundType == SoundType.sndYBabySmile && soundEffects[13] != null){
				soundEffects[13].play();
			}
			else if(soundType == SoundType.sndYMotherHug && soundEffects[14] != null){
				soundEffects[14].play();
			}
			else if(soundType == SoundType.sndYMotherCry && soundEffects[15] != null){
				soundEffects[15].play();
			}
			else if(soundType == SoundType.sndFail && soundEffects[16] != null){
				soundEffects[16].play();
			}
			else if(soundType == SoundType.sndMessage && soundEffects[17] != null){
				soundEffects[17].play();
			}
			else if(soundType == SoundType.sndChgBullet && soundEffects[18] != null){
				soundEffects[18].play();
			}
			else if(soundType == SoundType.sndSuccess && soundEffects[19] != null){
				soundEffects[19].play();
			}
			else if(soundType == SoundType.sndSpecialBT && soundEffects[20] != null){
				soundEffects[20].play();
			}
		}
	}

	/**
	 * Scans every slot rather than stopping at the first gap, and returns true only when all 21
	 * are loaded.
	 */
	public boolean allSoundsLoaded(){
		boolean loaded = true;
		for(int i = 0 ; i < soundCount ; i++){
			if(soundEffects[i] == null){
				loaded = false;
			}
		}		
		return loaded;
	}

	/**
	 * Checks slots 0, 9, 13 and 20, the same four that loadCriticalSounds fills; keep both lists
	 * in step.
	 */
	public boolean criticalSoundsLoaded(){
		boolean loaded = true;
		loaded = (soundEffects[9] != null) ? loaded : false; //pink baby smile
		loaded = (soundEffects[13] != null) ? loaded : false;//yellow baby smile
		loaded = (soundEffects[0] != null) ? loaded : false; //cannon
		loaded = (soundEffects[20] != null) ? loaded : false;
		return loaded;
	}

	public void loadCriticalSounds(){
		if(soundEffects[0] == null){
			soundEffects[0] = Gdx.audio.newSound(Gdx.files.internal("data/music/cannon.ogg"));
		}	
		if(soundEffects[9] == null){
			soundEffects[9] = Gdx.audio.newSound(Gdx.files.internal("data/music/pbabysmile.ogg"));
		}	
		if(soundEffects[13] == null){
			soundEffects[13] = Gdx.audio.newSound(Gdx.files.internal("data/music/ybabysmile.ogg"));
		}
		if(soundEffects[20] == null){
			soundEffects[20] = Gdx.audio.newSound(Gdx.files.internal("data/music/spbt.ogg"));
		}	
	}

	@Override
	public void dispose() {
		// Slots are set back to null after disposal, so a later load call reloads them and a
		// second dispose does nothing.
		for(int i = 0; i < soundCount; i++) {
			if(soundEffects[i] != null) {
				soundEffects[i].dispose();
				soundEffects[i] = null;
			}
		}
		for(int i = 0; i < musicCount; i++) {
			if(musicTracks[i] != null) {
				musicTracks[i].dispose();
				musicTracks[i] = null;
			}
		}
		if (cashRingSound != null) {
			cashRingSound.dispose();
			cashRingSound = null;
		}
	}

	public boolean isMusicEnabled(){
		return musicEnabled;
	}

	public boolean isEffectsEnabled(){
		return effectsEnabled;
	}

	public void toggleMusic(){
		musicEnabled = !musicEnabled;
		// Calling playMusic(0) right after the flip starts track 0 when music turns on and stops
		// it when music turns off.
		playMusic(0);
		saveSettings();
	}

	/**
	 * Reads the stored record first and changes only the two flags before writing it back. With no
	 * store nothing is saved, and the flags live only in memory.
	 */
	private void saveSettings() {
		if (settingsStore == null) {
			return;
		}
		StageRecord record = new StageRecord();
		settingsStore.loadSettings(record);
		record.musicOn = musicEnabled ? 1 : 0;
		record.soundOn = effectsEnabled ? 1 : 0;
		settingsStore.saveSettings(record);
	}

	public void toggleEffects(){
		effectsEnabled = !effectsEnabled;
		// This only affects later playSound and playCashRing calls; sounds already playing are not
		// stopped.
		saveSettings();
	}

	/**
	 * These ordinals differ from the slot numbers in soundEffects; see playSound for the mapping.
	 */
	public enum SoundType {
		sndCannon,
		sndBlast,
		sndStop,
		sndEagleWant,
		sndEagleEat,
		sndEagleSmile,
		sndEagleCry,
		sndBabyCry,
		sndPBabyWant,
		sndPBabySmile,
		sndPMotherHug,
		sndPMotherCry,
		sndYBabyWant,
		sndYBabySmile,
		sndYMotherHug,
		sndYMotherCry,	
		sndSuccess,	
		sndFail,
		sndChgBullet,
		sndMessage,
		sndSpecialBT
	}
}
