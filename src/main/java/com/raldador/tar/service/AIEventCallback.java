package com.raldador.tar.service;

/**
 * NPC AI 事件的接收者（100 = 气槽满，释放加速）。
 */
public interface AIEventCallback {
	public void onAIEvent(int info);
}
