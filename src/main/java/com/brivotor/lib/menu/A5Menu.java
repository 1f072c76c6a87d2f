package com.brivotor.lib.menu;

import com.brivotor.lib.cmd.A5Cmd;

/**
 * 渠道提供给游戏菜单的一项；游戏在玩家点选时执行它的命令.
 */
public interface A5Menu {
	A5Cmd getCmd();
}
