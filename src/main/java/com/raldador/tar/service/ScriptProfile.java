package com.raldador.tar.service;

/**
 * 关卡脚本。
 */
public class ScriptProfile {

	/**
	 * 脚本事件：action 0 开启NPC AI，1 关闭，2 NPC开始加速，3 停止加速，7/8 界面事件；
	 * objects 为逗号分隔的NPC序号。
	 */
	public static class Event {
		public int action;
		public String objects;
	}
}
