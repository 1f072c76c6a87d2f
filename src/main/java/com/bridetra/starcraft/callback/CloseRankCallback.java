package com.bridetra.starcraft.callback;

public interface CloseRankCallback {
	void onClose();

	void onCloseRank();
}
