/*
 * Sends a named statistics event with the JSON params as its label text and a count of 1; params
 * must not be null.
 */
package vip.jxpfw.www.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

import org.json.JSONObject;

public class AnalyticsUtils {
    public static void track(Context context, String eventId, JSONObject params) {
        StatService.onEvent(context, eventId, params.toString(), 1);
    }
}
