package com.brivotor.lib.community;

import cn.cmgame.billing.api.GameInterface;

class CmgameExitCallback implements GameInterface.GameExitCallback {
	final CmgameExitCmd owner;

	CmgameExitCallback(CmgameExitCmd exitCmd) {
		this.owner = exitCmd;
	}

	@Override
	public void onConfirmExit() {
		if (!owner.owner.activity.isFinishing()) {
			owner.owner.activity.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onCancelExit() {
		android.util.Log.e("A5lib", "exit cancelled");
	}
}
