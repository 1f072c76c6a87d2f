package com.bridetra.starcraft.callback;

/**
 * 帐号登录的回调（showVersionToast 的参数）
 */
public interface DKAccountLoginCallBack {
}
