/*
 * Keeps the current screen state, a one-slot saved copy of it, and the view, music, sound and
 * control choices in a lazily created in-memory singleton; setters store any int they get without
 * checking it against the constants.
 */
package com.raldador.tar.data;

public class GameSettings {
	private static GameSettings	instance	= null;

	public static final int		STATE_SPLASH					= -1;
	public static final int		STATE_MAIN_MENU					= 0;
	public static final int		STATE_SELECT_CAR				= 1;
	public static final int		STATE_SELECT_SCENE				= 2;
	public static final int		STATE_LOADING					= 3;
	public static final int		STATE_INGAME					= 4;
	public static final int		STATE_HELP						= 5;
	public static final int		STATE_SETTINGS					= 6;
	public static final int		STATE_SHOP						= 9;

	/**
	 * The initialisers set both state and statePrev to STATE_MAIN_MENU before the constructor
	 * switches state to STATE_SPLASH, so restoreState() before any saveState() yields MAIN_MENU.
	 */
	private int					state							= STATE_MAIN_MENU;
	private int					statePrev						= state;

	public static final int		VIEW_CAR_FOLLOW					= 0;
	public static final int		VIEW_DRIVER						= 1;
	private int					viewMode						= 0;

	/**
	 * Music uses 0 and 1 while sound uses 2 and 3, so a value from one group never equals one from
	 * the other.
	 */
	public static final int		MUSIC_ON						= 0;
	public static final int		MUSIC_OFF						= 1;
	private int					music							= 0;

	public static final int		SOUND_ON						= 2;
	public static final int		SOUND_OFF						= 3;
	private int					sound							= 2;

	public static final int		CONTROL_TOUCH					= 1;
	public static final int		CONTROL_SENSOR					= 2;
	private int					controlMode						= 1;

	public static GameSettings instance() {
		if (instance == null) {
			instance = new GameSettings();
		}

		return instance;
	}

	private GameSettings() {
		setState(STATE_SPLASH);
		setViewMode(VIEW_CAR_FOLLOW);

		setMusic(MUSIC_ON);
		setSound(SOUND_ON);
		setControlMode(CONTROL_TOUCH);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Only one state is kept: a second saveState() overwrites the first.
	 */
	public void saveState() {
		statePrev = state;
	}

	public void restoreState() {
		state = statePrev;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public int getMusic() {
		return music;
	}

	public void setMusic(int music) {
		this.music = music;
	}

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public int getControlMode() {
		return controlMode;
	}

	public void setControlMode(int controlMode) {
		this.controlMode = controlMode;
	}

}
