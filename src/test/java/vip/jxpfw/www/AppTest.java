/*
 * Base class for screen tests. Each test gets a fresh AppHost, and all its screens are closed
 * afterwards, so no activity carries over to the next test. The helpers act on the current top
 * activity, and click follows the host, so any screen started by a tap is open before the next
 * assertion.
 */
package vip.jxpfw.www;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;

import vip.jxpfw.www.utils.SettingsUtils;

/** Runs the app in its host with the stub server; helpers for the screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void closeScreens() {
        host.closeAll();
    }

    /** Guide seen and no newer version on the server. */
    protected void seenGuideNoUpdate() {
        SettingsUtils.saveGuideState(host.app, "1");
        // With version_code set to 1 on the server, the launch offers no update screen.
        host.server().db.getJSONObject("version").put("version_code", 1);
    }

    /** Logged in, guide seen, no newer version: the launch ends on the main screen. */
    protected GonaActivity launchLoggedIn() throws Exception {
        SettingsUtils.saveToken(host.app, "token");
        seenGuideNoUpdate();
        GonaActivity main = host.launch();
        // Waits until main is on top with the mine header loaded and a supplier count read; the
        // seeded server holds more than zero suppliers, so a zero count means the data has not
        // arrived yet.
        host.waitFor(() -> host.top() == main && main.mineHeader != null && main.supplierCount > 0);
        return main;
    }

    protected void click(int id) {
        host.top().findViewById(id).performClick();
        host.follow();
    }

    protected String text(int id) {
        // The view with that id on the top activity must be a TextView.
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    protected Intent lastStarted() {
        // Throws if no intent has been started yet.
        return host.started.get(host.started.size() - 1);
    }

    protected String lastAction() {
        return lastStarted().getAction();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A listener of the given type that records each call as "method lastArgument". */
    protected <T> T recorder(Class<T> type, List<String> calls) {
        // The handler returns null, so it suits interfaces whose methods return void or an object
        // type. For example, onTabSelect(1) is recorded as "onTabSelect 1", and a method without
        // arguments is recorded by its name alone.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : " " + args[args.length - 1]));
            return null;
        }));
    }
}
