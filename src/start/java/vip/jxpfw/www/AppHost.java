/*
 * Runs the app's activities under Robolectric as a stack of Screen records, where the last entry
 * is in the foreground and entry 0 is the task's base. launch and follow pass the intents the top
 * activity starts to open. close tears a screen down, delivers its result and resumes the screen
 * below it. updateTask copies the stack into the shadow activity manager after every change. The
 * stub server is static, so it is created once per JVM and loaded again for each new host.
 */
package vip.jxpfw.www;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import vip.jxpfw.www.appupdate.DownloadService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host under Robolectric. It starts the stub server on the port that the app's setting
 * names and plays the activity manager's part: it builds each of the app's activities that the app
 * starts (a running singleTask one gets the intent, and the screens above it close), records every
 * started intent, delivers results to callers and keeps the running task up to date.
 */
public class AppHost {
    /**
     * Static, so every later host reuses the server already built on the API port; only the first
     * constructor call creates it.
     */
    private static StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every intent the top activity started, in order, including intents to other packages that
     * are recorded but never opened; tests read the last entry.
     */
    public final List<Intent> started = new ArrayList<>();
    /**
     * The last element is the foreground activity; entry 0 is reported as the task's base.
     */
    private final List<Screen> stack = new ArrayList<>();

    /**
     * caller and requestCode are kept so that close can return a result; a requestCode below 0
     * means none was asked for.
     */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode;
    }

    public AppHost() throws Exception {
        Uri api = Uri.parse(app.getString(R.string.api_base_url));
        if (server == null) {
            server = new StubServer(api.getPort(), new File("stubs/server/seed.json"));
        }
        // Runs for every host, not only the one that created the server.
        server.load();
        // The advert's download host is answered by the stub server, never by the internet.
        System.setProperty("http.proxyHost", api.getHost());
        System.setProperty("http.proxyPort", String.valueOf(api.getPort()));
        // Binding to DownloadService returns the binder of a service built here, so the app's
        // bindService call gets a working connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
    }

    public StubServer server() {
        return server;
    }

    /** Starts the app from the manifest's launcher intent, as the home screen does. */
    public GonaActivity launch() {
        // No caller and request code -1, so the launcher screen never delivers a result when it
        // closes.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        follow();
        // Returns the launcher activity at the stack's base, even when the splash or other screens
        // are above it; the cast needs the manifest's launcher to be GonaActivity.
        return (GonaActivity) stack.get(0).controller.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs the main looper, opening started activities and closing finished ones, until nothing is left to do. */
    public void follow() {
        // Repeats until a pass neither opens nor closes a screen. Each pass handles at most one
        // start or one close, so the main looper runs between every two changes.
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the top activity's queue of started intents is read.
            ShadowActivity.IntentForResult next = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
            changed = next != null;
            if (next != null) {
                started.add(next.intent);
                ComponentName target = next.intent.getComponent();
                // Intents without a component, or for another package, stay only in started.
                if (target != null && target.getPackageName().equals(app.getPackageName())) {
                    open(next.intent, top(), next.requestCode);
                }
            }
            // Looks for finished activities only when nothing was started in this pass. It scans
            // from the top down and closes at most one per pass.
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    close(stack.get(i));
                    changed = true;
                }
            }
        }
    }

    /** Follows the app until the condition holds; network answers come from other threads. */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 20 seconds with 10 ms sleeps between rounds. The condition is checked after
        // follow, so it sees the state left by pending work.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            follow();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // An AssertionError, so the calling JUnit test fails.
        throw new AssertionError("timed out");
    }

    public void closeAll() {
        // Closes from the top down, so each close resumes the screen below it and can still hand
        // its result to a caller that is not yet closed.
        while (!stack.isEmpty()) {
            close(stack.get(stack.size() - 1));
        }
    }

    private void open(Intent intent, Activity caller, int requestCode) {
        try {
            // The component must name an activity in the manifest; otherwise the lookup throws and
            // the error is rethrown as IllegalStateException.
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            for (int i = 0; i < stack.size(); i++) {
                // A singleTask activity already on the stack is reused rather than built again.
                // For example, with stack [Main, Login, Order] and Main singleTask, Order and
                // Login are closed and Main gets onNewIntent.
                if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && stack.get(i).controller.get().getClass().getName().equals(info.name)) {
                    while (stack.size() > i + 1) {
                        close(stack.get(stack.size() - 1));
                    }
                    stack.get(i).controller.newIntent(intent);
                    return;
                }
            }
            if (top() != null) {
                // The old top is paused before the new activity is created, following the
                // platform's order.
                stack.get(stack.size() - 1).controller.pause();
            }
            Screen screen = new Screen();
            screen.caller = caller;
            screen.requestCode = requestCode;
            screen.controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent);
            // Added before setup, so anything the new activity starts or finishes while it is
            // created is found at the top by follow.
            stack.add(screen);
            screen.controller.setup();
            updateTask();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(Screen screen) {
        // Taken before the removal, because top() changes once the screen is off the stack.
        boolean wasTop = screen.controller.get() == top();
        stack.remove(screen);
        Activity activity = screen.controller.get();
        activity.finish();
        // Only the foreground activity was resumed, so only it needs pausing; the others are
        // already paused.
        if (wasTop) {
            screen.controller.pause();
        }
        screen.controller.stop().destroy();
        // A result goes back only when one was requested and the caller is still on the stack. Its
        // code and data are read from the finished activity's shadow.
        if (screen.requestCode >= 0 && stack.stream().anyMatch(s -> s.controller.get() == screen.caller)) {
            ShadowActivity result = shadowOf(activity);
            shadowOf(screen.caller).callOnActivityResult(screen.requestCode, result.getResultCode(), result.getResultIntent());
        }
        // The new top is resumed after the result is delivered, so onActivityResult runs before
        // onResume, as on a device.
        if (wasTop && top() != null) {
            stack.get(stack.size() - 1).controller.resume();
        }
        updateTask();
    }

    private void updateTask() {
        // An empty stack gives a task whose base and top are null.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        if (top() != null) {
            task.baseActivity = stack.get(0).controller.get().getComponentName();
            task.topActivity = top().getComponentName();
        }
        // Replaces the task list with this single task each time.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }
}
