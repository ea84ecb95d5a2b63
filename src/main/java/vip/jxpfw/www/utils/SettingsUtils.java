/*
 * Keeps the login token, guide state and mine dot state in the private preferences file named
 * settings. Writes use apply, so the disk write is asynchronous but the in-process value can be
 * read back at once.
 */
package vip.jxpfw.www.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import vip.jxpfw.www.GonaApplication;

public class SettingsUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean isLogin(Context context) {
        // Logged in means a non-empty token is stored; an empty saved token counts as logged out.
        return !TextUtils.isEmpty(prefs(context).getString("token", null));
    }

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    public static String getGuideState(Context context) {
        return prefs(context).getString("guide_state", "0");
    }

    public static void saveGuideState(Context context, String state) {
        prefs(context).edit().putString("guide_state", state).apply();
    }

    public static void saveMineDotState(String state) {
        // Uses the application context, so callers need no context of their own.
        prefs(GonaApplication.getAppContext()).edit().putString("mine_dot_state", state).apply();
    }
}
