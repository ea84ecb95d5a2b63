/*
 * Posts any object to the app-wide default event bus, which reaches every registered subscriber
 * for that event type.
 */
package vip.jxpfw.www.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
