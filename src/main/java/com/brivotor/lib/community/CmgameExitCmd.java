/*
 * When action is called, runs GameInterface.exit on a ChinaMobileCommunity's activity, with a
 * CmgameExitCallback built around this command.
 */
package com.brivotor.lib.community;

import cn.cmgame.billing.api.GameInterface;

import com.brivotor.lib.cmd.A5Cmd;

class CmgameExitCmd implements A5Cmd {
	final ChinaMobileCommunity owner;

	CmgameExitCmd(ChinaMobileCommunity community) {
		this.owner = community;
	}

	@Override
	public void action() {
		GameInterface.exit(owner.activity, new CmgameExitCallback(this));
	}
}
