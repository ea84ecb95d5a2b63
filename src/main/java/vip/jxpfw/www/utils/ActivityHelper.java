/*
 * Tracks, in creation order, the activities that have been created and not yet destroyed, by
 * listening to the application's lifecycle callbacks. The single instance comes from
 * GonaApplication, and init must run once the application context exists. Only creation and
 * destruction are recorded.
 */
package vip.jxpfw.www.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import vip.jxpfw.www.GonaApplication;

public class ActivityHelper implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> activities = new ArrayList<>();
    private boolean registered;

    public static void init() {
        ActivityHelper stack = GonaApplication.getActivityStack();
        // The flag makes repeated init calls harmless; registering twice would add every activity
        // twice.
        if (!stack.registered) {
            stack.registered = true;
            ((Application) GonaApplication.getAppContext()).registerActivityLifecycleCallbacks(stack);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and removals.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
