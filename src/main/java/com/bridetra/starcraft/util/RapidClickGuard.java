/*
 * Flags a tap that arrives within 500 ms of the last accepted one. The reference time sits in a
 * static field shared by all callers, and a rejected tap leaves it unchanged.
 */
package com.bridetra.starcraft.util;

public class RapidClickGuard {
    private static long lastCheckTime;

    /**
     * 判断是否为短时间内的连续点击：
     * 距上次有效点击不足0.5秒时视为无效点击。
     */
    public static boolean isDoubleClick() {        
        long currentTime = System.currentTimeMillis();
        long timeDifference = (currentTime - lastCheckTime);
        boolean hasDoubleClick = (0 < timeDifference && timeDifference < 500);
        if (!hasDoubleClick) {
            lastCheckTime = currentTime;
        }
        return hasDoubleClick;
    }
}
