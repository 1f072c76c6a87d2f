package com.brivotor.lib.community;

import cn.play.dserv.CheckTool;

/**
 * Runnable posted by CheckToolCommunity so that CheckTool.more runs on the UI thread.
 */
class MoreGamesTask implements Runnable {
	final CheckToolCommunity owner;
	
	MoreGamesTask(CheckToolCommunity community)
	{
		this.owner = community;
	}
	@Override
	public void run() {
		CheckTool.more(owner.activity);		
	}
}
