/*
 * Formats second counts as text and measures the time elapsed since a timestamp string.
 */
package vip.jxpfw.www.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 已等待的时间，如 01:02:03
     */
    public static String formatElapsed(long seconds) {
        // Hours are not wrapped: 3723 gives 01:02:03 and 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 剩余时间，如 2天3小时4分
     */
    public static String formatRemaining(long seconds) {
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        // 183840 gives 2天3小时4分. Once there is a day, hours show even at zero, so 86460 gives
        // 1天0小时1分. Leftover seconds are dropped.
        return (days > 0 ? days + "天" : "") + (days > 0 || hours > 0 ? hours + "小时" : "") + minutes + "分";
    }

    /**
     * 倒计时 mm:ss
     */
    public static String formatCountDown(int seconds) {
        // Minutes are not wrapped: 125 gives 02:05 and 3600 gives 60:00.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String currentTime() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * time（yyyy-MM-dd HH:mm:ss）到现在的秒数，无法解析时为0
     */
    public static long timeGap(String time) {
        try {
            // Parsed in the device time zone. A future time gives a negative gap.
            return (System.currentTimeMillis() - new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime()) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
