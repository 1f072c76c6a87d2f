package com.bridetra.starcraft.callback;

/**
 * 一键约战的回调（setStartPkCallback 的参数）
 */
public interface DKStartPkCallback {
}
