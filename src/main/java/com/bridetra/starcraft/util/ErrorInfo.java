package com.bridetra.starcraft.util;

/**
 * 请求状态信息（ResponseListener.onStatus 的参数）
 */
public class ErrorInfo {
}
