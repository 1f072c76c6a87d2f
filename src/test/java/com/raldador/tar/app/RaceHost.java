package com.raldador.tar.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldador.tar.components.GameView3D;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.xui.gamestate.XGSGameUI;

/**
 * A race as the game starts it: the player launches the game, taps the title screen, and on the home screen the
 * level select's start (4148) sends HomeActivity through CleanupActivity to GameActivity; frames then load the
 * level on the renderer and count down.
 */
public abstract class RaceHost extends Device {

	/** From the launcher to the home screen; the player has seen the in-race tutorials (guides 0, 7, 8, 9, shield). */
	protected UserDataNew home() {
		launch();
		until(() -> screen().contains("[2000 "), 60);
		tap(427, 240);
		until(() -> top() instanceof HomeActivity && state() != null, 30);
		UserDataNew user = UserDataNew.instance();
		for (int guide : new int[] { 0, 7, 8, 9 })
			user.guides[guide] = 1;
		user.beshield = true;
		return user;
	}

	/** Level select's start for this level: GameActivity loads it and shows its story; the player skips the story. */
	protected GameView3D start(int level) {
		UserDataNew.instance().lastPlayedLevel = level;
		((HomeActivity) top()).onXUIButtonEvent(4148);
		until(() -> top() instanceof GameActivity && (Boolean) field(top(), "bLoadingComplete"), 30);
		if (screen().contains("StoryLayer"))
			press(4109);
		return game();
	}

	/** The saved game, as UserDataNew stores it. */
	protected SharedPreferences saved() {
		return app.getSharedPreferences("tar_user_data", Context.MODE_PRIVATE);
	}

	protected GameView3D game() {
		return (GameView3D) field(top(), "gameView");
	}

	protected XGSGameUI ui() {
		return state();
	}

	/** Frames until the race runs (the countdown over). */
	protected GameView3D racing() {
		until(() -> game().isStatusRacing(), 30);
		return game();
	}

	/** Frames until the race has ended and the summary shows. */
	protected void finish(int seconds) {
		until(() -> ui().hasGamesummLayer() || field(ui(), "VSwin") != null, seconds);
	}
}
