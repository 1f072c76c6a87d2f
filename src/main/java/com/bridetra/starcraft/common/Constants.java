package com.bridetra.starcraft.common;

public class Constants {
	/** 调试日志开关 */
	public static final boolean DEBUG_FLAG = false;
}
