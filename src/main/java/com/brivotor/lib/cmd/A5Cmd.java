package com.brivotor.lib.cmd;

/** 菜单项或退出等操作的命令 */
public interface A5Cmd {
	void action();
}
