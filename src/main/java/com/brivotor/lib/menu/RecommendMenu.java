package com.brivotor.lib.menu;

import android.app.Activity;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.community.A5Community;

/** 菜单项: 精品推荐 */
public class RecommendMenu implements A5Menu, A5Cmd {
	final A5Community communityHelper;

	public RecommendMenu(Activity activity, A5Community community) {
		communityHelper = community;
	}

	@Override
	public A5Cmd getCmd() {
		return this;
	}

	@Override
	public void action() {
		communityHelper.gotoRecommend();
	}
}
