package vip.jxpfw.www.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

import org.json.JSONObject;

/**
 * 统计事件，参数以JSON文本交给统计服务
 */
public class AnalyticsUtils {
    public static void track(Context context, String eventId, JSONObject params) {
        StatService.onEvent(context, eventId, params.toString(), 1);
    }
}
