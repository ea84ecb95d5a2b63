/*
 * Stand-in for the analytics SDK's StatService (not served by any registry). It only logs what
 * it is given, under the tag "StatService".
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void start(Context context) {
        Log.i(TAG, "start");
    }

    public static void setAppChannel(Context context, String channel, boolean withChannel) {
        Log.i(TAG, "channel " + channel);
    }

    public static void setDebugOn(boolean debugOn) {
        Log.i(TAG, "debug " + debugOn);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        Log.i(TAG, "event " + eventId + " " + label + " " + count);
    }
}
