package com.bridetra.starcraft.callback;

public interface RestartGameCallback {
	void onRestart();

	void onSessionInvalid();
}
