package com.brivotor.lib.menu;

import android.app.Activity;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.community.A5Community;

/** 菜单项: 进入社区 */
public class CommunityMenu implements A5Menu {
	final A5Community communityHelper;
	private final A5Cmd cmd;

	public CommunityMenu(Activity activity, A5Community community) {
		communityHelper = community;
		cmd = new GotoCommunityCmd(this);
	}

	@Override
	public A5Cmd getCmd() {
		return cmd;
	}
}
