/*
 * Small string helpers for emptiness checks and lenient integer parsing.
 */
package vip.jxpfw.www.utils;

import android.text.TextUtils;

public class NumberUtils {

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * 不是整数时为0
     */
    public static int toInt(String value) {
        // Trims first, so " 12 " gives 12. Null, "1.5" and values beyond int range all reach the
        // catch and give 0.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
