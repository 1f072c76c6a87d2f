package com.raldador.tar.service;

/**
 * 关卡脚本事件的接收者。
 */
public interface ScriptEventCallback {
	public void onScriptEvent(ScriptProfile.Event event);
}
