/*
 * A menu command whose action forwards to the community helper of the community menu it was given.
 */
package com.brivotor.lib.menu;

import com.brivotor.lib.cmd.A5Cmd;

class GotoCommunityCmd implements A5Cmd {

	final CommunityMenu baiduPay;

	GotoCommunityCmd(CommunityMenu childtab) {
		baiduPay = childtab;
	}

	@Override
	public void action() {
		baiduPay.communityHelper.gotoCommunity();
	}
}
