/*
 * Helpers to read the build channel name, return to the main screen, and open the dialer.
 */
package vip.jxpfw.www.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import vip.jxpfw.www.GonaActivity;
import vip.jxpfw.www.bean.local.EventObj;
import vip.jxpfw.www.bean.local.GoHomeBean;
import vip.jxpfw.www.event.EventType;

public class ChannelUtils {

    /**
     * 渠道名，取自manifest的meta-data CHANNEL
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getString gives null when the meta-data has no CHANNEL key. The empty string
            // covers only a failed package lookup.
            return info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 切换主界面的tab，并把主界面带到前台
     */
    public static void goHome(Context context, GoHomeBean goHomeBean) {
        // Posted before the activity is started, so a running main screen already subscribed
        // receives the tab switch.
        EventBusUtils.post(new EventObj(EventType.GOTO_HOME_PAGE, goHomeBean));
        Intent intent = new Intent(context, GonaActivity.class);
        // Needed because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void callPhone(Context context, String mobile) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed. There is no
        // new-task flag, so context should be an activity.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
    }
}
