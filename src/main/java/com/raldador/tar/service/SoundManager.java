/*
 * Plays short sound effects through one shared SoundPool, keyed by string names. init must run
 * first: it creates the pool, loads raw resources under names into soundMap, and creates playMap
 * and muteExceptSfx, which the other methods use without null checks. playSound looks up a name,
 * plays it at the music stream's current level and records the returned stream id in playMap, so
 * stopSound can stop the latest instance of that name. The user's music setting gates every play,
 * and the mute flag silences everything except names listed in muteExceptSfx.
 */
package com.raldador.tar.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.raldador.tar.data.UserDataNew;

import java.util.ArrayList;
import java.util.Hashtable;

public class SoundManager {

	/**
	 * Lazily created by instance(); every caller shares this one object and its pool.
	 */
	private static SoundManager instance = null;
	private Context context;
	private SoundPool soundPool;
	/**
	 * Refreshed from the music stream before each play and passed as both left and right volume.
	 */
	private int volume;
	/**
	 * Name to the sound id returned by SoundPool.load; only names loaded in init can be played.
	 */
	private Hashtable<String, Integer> soundMap;
	/**
	 * Name to the stream id of the most recent play of that name.
	 */
	private Hashtable<String, Integer> playMap;	
	private boolean mute = false;
	/**
	 * Names still played while mute is true; addMuteExceptSfx(null) empties it.
	 */
	private ArrayList<String> muteExceptSfx;	
	
	private SoundManager() {
		
	}

	public static SoundManager instance() {
		if (null == instance) {
			instance = new SoundManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;

		soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
		soundMap = new Hashtable<String, Integer>();

		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volume = audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
		
		preload(context, "logo1", Utils.rawID("sfx_title_flashlight")); 
		preload(context, "logo2", Utils.rawID("sfx_title_drop")); 
		preload(context, "story_azj", Utils.rawID("story_azj")); 
		preload(context, "record_1", Utils.rawID("new_record_1")); 
		preload(context, "game_perfect_1", Utils.rawID("vfx_game_perfect_1"));
		preload(context, "game_lose_1", Utils.rawID("vfx_game_lose_1")); 
		preload(context, "jiangli", Utils.rawID("sfx_jiangli")); 
		preload(context, "button", Utils.rawID("sfx_button")); 
		preload(context, "game_hit_lightning", Utils.rawID("sfx_game_hit_lightning")); 
		preload(context, "game_item_acc", Utils.rawID("sfx_game_item_acc")); 
		preload(context, "game_item_missile", Utils.rawID("sfx_game_item_missile")); 
		preload(context, "game_drift_1", Utils.rawID("sfx_game_drift_1")); 
		preload(context, "game_start_1", Utils.rawID("game_start_1"));
		preload(context, "game_start_2", Utils.rawID("game_start_2"));
		preload(context, "game_start_3", Utils.rawID("game_start_3"));
		preload(context, "game_start_go", Utils.rawID("game_start_go"));
		preload(context, "collision_car", Utils.rawID("sfx_collision_car"));
		preload(context, "game_item_gold", Utils.rawID("sfx_game_item_gold"));
		preload(context, "main_start", Utils.rawID("main_start"));
		
		// rawID strips the extension, so several of these resolve to the same raw files loaded
		// above and are loaded again under their full resource names.
		preload(context, "new_record_1", Utils.rawID("new_record_1.mp3"));
		preload(context, "sfx_title_drop", Utils.rawID("sfx_title_drop.mp3"));
		preload(context, "sfx_title_flashlight", Utils.rawID("sfx_title_flashlight.mp3"));
		preload(context, "vfx_game_flap_1", Utils.rawID("vfx_game_flap_1.mp3"));
		preload(context, "vfx_game_lose_1", Utils.rawID("vfx_game_lose_1.mp3"));
		preload(context, "vfx_game_missile_1", Utils.rawID("vfx_game_missile_1.mp3"));
		preload(context, "vfx_game_missile_2", Utils.rawID("vfx_game_missile_2.mp3"));
		preload(context, "vfx_game_nos_1", Utils.rawID("vfx_game_nos_1.mp3"));
		preload(context, "vfx_game_perfect_1", Utils.rawID("vfx_game_perfect_1.mp3"));
		
		// Created only here, so recordPlayId, stopSound and the mute check need init to have run
		// first.
		playMap = new Hashtable<String, Integer>();
		muteExceptSfx = new ArrayList<String>();
	}
	
	/**
	 * Keeps only the newest stream id per name, so stopSound stops the last play while earlier
	 * loops of that name keep going.
	 */
	private void recordPlayId(String sfx, int playId) {
		if (playMap.containsKey(sfx)) {
			playMap.remove(sfx);
		}
		
		playMap.put(sfx, playId);
	}
	
	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public void addMuteExceptSfx(String sfx) {
		if (sfx == null) {
			muteExceptSfx.clear();
		} else {
			muteExceptSfx.add(sfx);
		}
	}

	/**
	 * Plays once without looping; null or empty names are ignored here, a check the two-argument
	 * overload does not make.
	 */
	public void playSound(String sfx) {
		if (UserDataNew.instance().music) {
			if (sfx != null && sfx.length() > 0) {
				playSound(sfx, false);
			}
		}	
	}
	
	/**
	 * Does nothing for a name that was never played.
	 */
	public void stopSound(String sfx){
		if (playMap.containsKey(sfx)){
			int playId = playMap.get(sfx);
			soundPool.stop(playId);
		}		
	}

	/**
	 * loop=true passes -1, which SoundPool repeats until stopped; false passes 0 for a single
	 * play. Names starting with "vfx_" get priority 3 and others 1, so when all 30 streams are
	 * busy the lower priority ones give way. Names missing from soundMap are skipped silently.
	 */
	public void playSound(String sfx, boolean loop) {
		if (UserDataNew.instance().music) {
			if (mute == false || muteExceptSfx.contains(sfx)) {
				int loopFlag = loop ? -1 : 0;
				if (soundMap.containsKey(sfx)) {
					int sound = soundMap.get(sfx);

					AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					volume = audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);

					// vfx_ sounds get a higher priority
					int prop = 1;
					if (sfx.startsWith("vfx_")) {
						prop = 3;
					}

					int curSoundId = soundPool.play(sound, SoundManager.this.volume, SoundManager.this.volume, prop, loopFlag, 1.0f);
					
					recordPlayId(sfx, curSoundId);
				}
			}
		}
	}

	public void playForEngine(float speed) {
		
		
	}

	int last_engine_index = -1;
	final String[] engines = {"sfx_speed_level0",
			"sfx_speed_level1",
			"sfx_speed_level2", 
		}	;		
	public void playEngine() {
		 
	}

	public void stopEngine() {
	 
	}

	public void click() {
		if (UserDataNew.instance().music) {
			playSound("button");
		}
	}
	
	/**
	 * SoundPool.load is asynchronous, so a play issued before loading finishes gives no sound.
	 */
	private void preload(Context context, String strIndex, int resID) {
		soundMap.put(strIndex, soundPool.load(context, resID, 1));
	}

	public void pause() {
		stopEngine();
	}

	public void resume() {
		 
	}
}
