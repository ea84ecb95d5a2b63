/*
 * Keeps the running Application in a static field so any code can reach an app Context and one
 * shared ActivityHelper. At startup it also points the shared download folder at a directory under
 * the cache dir.
 */
package vip.jxpfw.www;

import android.app.Application;
import android.content.Context;

import vip.jxpfw.www.utils.ActivityHelper;
import vip.jxpfw.www.utils.FileUtils;

public class GonaApplication extends Application {
    private static GonaApplication instance;
    private final ActivityHelper activityStack = new ActivityHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityHelper.init();
        FileUtils.downloadDir = getCacheDir() + "/download/";
    }

    public static Context getAppContext() {
        return instance;
    }

    public static ActivityHelper getActivityStack() {
        return instance.activityStack;
    }
}
