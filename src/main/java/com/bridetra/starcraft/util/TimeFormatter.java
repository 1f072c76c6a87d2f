/*
 * Turns a count of seconds into a Chinese minutes-and-seconds phrase, and a millisecond string
 * into an HH:mm:ss clock time.
 */
package com.bridetra.starcraft.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    /**
     * 格式化时间区间，如 90 -> "1分30秒"
     * eg：
     * 3600 -> 60分钟
     * 3601	-> 60分1秒
     * 3599	-> 59分59秒
     * < 1  -> 不到1秒
     * @param duration 时间区间（秒）。
     */
    public static String formatDuration(long duration) {
        String result = "";
        int seconds = (int) duration;
        if (seconds <= 0) {
            result = "不到1秒";
        } else {
            int minutes = seconds / 60;
            seconds = seconds % 60;

            // Input 45 splits into 0 minutes and 45 seconds and ends in the last branch as "45秒".
            // A zero remainder can only come after at least one whole minute, since values of 0 or
            // less were handled above.
            if (minutes > 0 && seconds != 0) {
                result = minutes + "分" + seconds + "秒";
            } else if (seconds == 0) {
                result = minutes + "分钟";
            } else {
                result = seconds + "秒";
            }
        }

        return result;
    }

    /**
     * 将以毫秒为单位的数字转为HH:mm:ss格式的字符串。
     * 
     * @param dateInMillSecond
     *            以毫秒为单位的日期。
     * @return HH:mm:ss格式的日期字符串。
     */
    public static String formatTimeOfDay(String dateInMillSecond) {
        // Parses the string as a long and formats it in the default time zone, so the same instant
        // prints differently in different zones.
        Date dt = new Date(Long.valueOf(dateInMillSecond));

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String result = sdf.format(dt);

        return result;
    }
}
