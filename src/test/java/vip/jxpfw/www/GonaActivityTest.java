/*
 * End-to-end screen tests of the main activity against the stub server. They cover launch routing
 * through splash, guide, login and update; tab taps with their login and supplier checks; camera
 * permission; the back key; the advert download; event-bus events; and the mine red dot. Each test
 * edits the server's db or the saved settings before launching, because the launch path reads them
 * at start.
 */
package vip.jxpfw.www;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import vip.jxpfw.www.bean.local.EventObj;
import vip.jxpfw.www.bean.local.GoHomeBean;
import vip.jxpfw.www.bean.response.message.MsgBean;
import vip.jxpfw.www.event.EventType;
import vip.jxpfw.www.ui.activity.LoginActivity;
import vip.jxpfw.www.ui.activity.UpdateAcitivity;
import vip.jxpfw.www.ui.activity.home.GuideActivity;
import vip.jxpfw.www.ui.activity.home.LogoActivity;
import vip.jxpfw.www.ui.activity.mine.OrderDetailActivity;
import vip.jxpfw.www.ui.factory.FragmentFactory;
import vip.jxpfw.www.utils.EventBusUtils;
import vip.jxpfw.www.utils.Navigator;
import vip.jxpfw.www.utils.SettingsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GonaActivityTest extends AppTest {

    /**
     * Taps the tab's view, which goes through the layout's click listener, then follows so that
     * any screen started by the tap opens.
     */
    private void tap(GonaActivity main, int tab) {
        main.mBottomTabLayout.getChildAt(tab).performClick();
        host.follow();
    }

    /**
     * Posts the event, then follows so that screens started by subscribers open before the
     * assertions.
     */
    private void post(EventType type, Object data) {
        EventBusUtils.post(new EventObj(type, data));
        host.follow();
    }

    @Test
    public void launchShowsTabsAndOffersNewerVersionAfterSplash() throws Exception {
        GonaActivity main = host.launch();
        // With the seeded data and nothing saved, the launch ends on the update screen.
        host.waitFor(() -> host.top() instanceof UpdateAcitivity);
        // The first started intent is the splash screen, started by the main activity.
        assertEquals(LogoActivity.class.getName(), host.started.get(0).getComponent().getClassName());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            titles.append(((TextView) main.mBottomTabLayout.getChildAt(i).findViewById(R.id.tv_tab_title)).getText()).append(' ');
        }
        // Each title is followed by a space, so the string ends with one.
        assertEquals("首页 分类比价 扫码比价 我的 ", titles.toString());
        ImageView mineIcon = main.mBottomTabLayout.getChildAt(3).findViewById(R.id.iv_tab_icon);
        // The mine tab is not the current tab, so it shows the unselected icon.
        assertEquals(R.mipmap.ic_mine_unselected, shadowOf(mineIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void launchOpensGuideOnFirstRunThenLoginWhenLoggedOut() throws Exception {
        // Version 1 removes the update offer, so a first run shows the guide.
        host.server().db.getJSONObject("version").put("version_code", 1);
        host.launch();
        host.waitFor(() -> host.top() instanceof GuideActivity);
        click(R.id.btn_guide_start);
        assertEquals("1", SettingsUtils.getGuideState(host.app));
        // On relaunch the guide state is saved but no token is, so the launch ends on login.
        host.closeAll();
        host.launch();
        host.waitFor(() -> host.top() instanceof LoginActivity);
    }

    @Test
    public void loginShowsServerMessagesAndSavesToken() throws Exception {
        seenGuideNoUpdate();
        host.launch();
        host.waitFor(() -> host.top() instanceof LoginActivity);
        click(R.id.btn_login);
        // Logging in with empty fields only shows the prompt toast.
        host.waitFor(() -> "请输入手机号和密码".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) host.top().findViewById(R.id.et_mobile)).setText("13800138000");
        ((EditText) host.top().findViewById(R.id.et_password)).setText("654321");
        click(R.id.btn_login);
        host.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password saves no token.
        assertFalse(SettingsUtils.isLogin(host.app));
        ((EditText) host.top().findViewById(R.id.et_password)).setText("123456");
        click(R.id.btn_login);
        host.waitFor(() -> host.top() instanceof GonaActivity);
        assertTrue(SettingsUtils.isLogin(host.app));
    }

    @Test
    public void tabsOneAndTwoAskForLoginThenForSuppliers() throws Exception {
        seenGuideNoUpdate();
        GonaActivity main = host.launch();
        host.waitFor(() -> host.top() instanceof LoginActivity);
        // Login is only marked as finishing; follow closes it so main is back on top.
        host.top().finish();
        host.follow();
        // Logged out, tab 1 opens login and the pager stays on page 0.
        tap(main, 1);
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(0, main.mVpHome.getCurrentItem());
        // Login is only marked as finishing; the follow inside the next tap closes it.
        host.top().finish();
        SettingsUtils.saveToken(host.app, "token");
        // With zero suppliers on the server, tapping tab 0 reloads the count as 0.
        host.server().db.getJSONObject("user").put("supplier_count", 0);
        tap(main, 0);
        host.waitFor(() -> main.supplierCount == 0);
        // With no suppliers, tab 2 shows a toast and opens the add-supplier screen instead of
        // moving the pager.
        tap(main, 2);
        assertEquals("您目前还没有供应商\n快去添加吧", ShadowToast.getTextOfLatestToast());
        assertEquals(Navigator.ACTION_PREFIX + "ADD_SUPPLIER", lastAction());
        assertEquals(0, main.mVpHome.getCurrentItem());
    }

    @Test
    public void tabThreeMovesPagerAndIndicatorRefreshesMineAndAsksForVerification() throws Exception {
        GonaActivity main = launchLoggedIn();
        host.server().db.getJSONObject("user").put("name", "李四");
        // Tab 3 moves the pager and colours its title. Because the seeded user is unverified, it
        // also opens verification and reloads the mine header from the server.
        tap(main, 3);
        assertEquals(3, main.mVpHome.getCurrentItem());
        TextView title = main.mBottomTabLayout.getChildAt(3).findViewById(R.id.tv_tab_title);
        assertEquals(main.getResources().getColor(R.color.colorPrimary), title.getCurrentTextColor());
        assertEquals(Navigator.ACTION_PREFIX + "AUTH", lastAction());
        assertEquals("auth_from_mine", lastStarted().getStringExtra("extra_from"));
        host.waitFor(() -> text(R.id.tv_mine_name).startsWith("李四"));
        // Once the loaded header holds "1", a second tap on tab 3 starts nothing.
        main.mineHeader.verify_status = "1";
        int opened = host.started.size();
        tap(main, 3);
        assertEquals(opened, host.started.size());
    }

    @Test
    public void scanAsksForCameraThenOpensScannerOrTheSettings() throws Exception {
        GonaActivity main = launchLoggedIn();
        click(R.id.iv_sao);
        assertEquals(4101, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        // The same request code is fed back first as granted, which opens the scanner, and then as
        // denied.
        main.onRequestPermissionsResult(4101, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        host.follow();
        assertEquals(Navigator.ACTION_PREFIX + "SCANNER", lastAction());
        main.onRequestPermissionsResult(4101, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows a dialog; its positive button opens this package's details page in the
        // system settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.follow();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastAction());
        assertEquals("package:vip.jxpfw.www", lastStarted().getDataString());
    }

    @Test
    public void backPressedTwiceWithinThreeSecondsFinishesAndOtherKeysPassOn() throws Exception {
        GonaActivity main = launchLoggedIn();
        // Keys other than back return false, so they pass on.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Three seconds of idling end the window. The second press only shows the toast again, and
        // the third press, inside the new window, finishes the activity.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void advertCloseHidesTheBanner() throws Exception {
        GonaActivity main = launchLoggedIn();
        click(R.id.tv_click);
        assertEquals(View.GONE, main.mRlAdvertising.getVisibility());
    }

    @Test
    public void advertTapDownloadsTheApkInstallsItAndExits() throws Exception {
        GonaActivity main = launchLoggedIn();
        // The advert tap logs a statistics event, downloads the package through the stub server,
        // starts the installer, finishes the activity and kills the process.
        click(R.id.iv_gona_pobwindow);
        assertTrue(ShadowLog.getLogsForTag("StatService").toString().contains("event advertisingClick click 1"));
        host.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
        Intent install = lastStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("vip.lstVIP.www.fileprovider", install.getData().getAuthority());
        // The saved download must be as long as the file the stub server serves.
        assertEquals(new File("stubs/server/files/android/app.apk").length(), new File(host.app.getCacheDir(), "download/hqq.apk").length());
    }

    @Test
    public void failedAdvertDownloadShowsAToastAndKeepsTheApp() throws Exception {
        GonaActivity main = launchLoggedIn();
        // Pointing the proxy at port 1 makes the download fail; each new AppHost sets the port
        // again.
        System.setProperty("http.proxyPort", "1");
        click(R.id.iv_gona_pobwindow);
        host.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()) || main.isFinishing());
        // Only the splash intent was started; no installer was started.
        assertEquals(1, host.started.size());
    }

    @Test
    public void redirectEventOpensOrderLinksInTheAppAndOtherUrlsInTheSystem() throws Exception {
        launchLoggedIn();
        // Links in the app's own scheme open the order detail inside the app with the order id as
        // an extra; other URLs go to the system as ACTION_VIEW.
        post(EventType.PROTOCOL_LAUNCH_REDIRECT, "jxpfw://order/detail?order_id=1002");
        assertEquals("1002", ((OrderDetailActivity) host.top()).getIntent().getStringExtra("extra_order_id"));
        post(EventType.PROTOCOL_LAUNCH_REDIRECT, "http://news.example/1");
        assertEquals(Intent.ACTION_VIEW, lastAction());
        assertEquals("http://news.example/1", lastStarted().getDataString());
    }

    @Test
    public void goHomeEventSelectsTheTabAndRefreshesHomeWhenAsked() throws Exception {
        GonaActivity main = launchLoggedIn();
        GoHomeBean goHome = new GoHomeBean();
        goHome.tab = 3;
        // Selects the given tab. When needRefresh is set, home reloads from the server, shown by
        // the count changing to 5.
        post(EventType.GOTO_HOME_PAGE, goHome);
        assertEquals(3, main.mVpHome.getCurrentItem());
        host.server().db.getJSONObject("user").put("supplier_count", 5);
        goHome.tab = 0;
        goHome.needRefresh = true;
        post(EventType.GOTO_HOME_PAGE, goHome);
        assertEquals(0, main.mVpHome.getCurrentItem());
        host.waitFor(() -> main.supplierCount == 5);
    }

    @Test
    public void messageAndRedDotEventsShowOrHideTheMineDot() throws Exception {
        GonaActivity main = launchLoggedIn();
        View dot = main.mBottomTabLayout.getMsgView(3);
        // The seeded server holds two unread messages, so the dot is shown after launch.
        host.waitFor(() -> dot.getVisibility() == View.VISIBLE && text(R.id.tv_mine_unread).equals("未读消息：2"));
        MsgBean none = new MsgBean();
        none.unread_count = "0";
        // An unread count of "0" hides the dot and updates the text; MINE_RED_DOT shows the dot
        // and MINE_RED_DOT_DISMISS hides it, regardless of the count.
        post(EventType.MESSAGE_DATA, none);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals("未读消息：0", text(R.id.tv_mine_unread));
        post(EventType.MINE_RED_DOT, null);
        assertEquals(View.VISIBLE, dot.getVisibility());
        post(EventType.MINE_RED_DOT_DISMISS, null);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void startWithATabOpensThatTab() throws Exception {
        GonaActivity main = launchLoggedIn();
        // follow handles the intent started from main, after which the running main shows page 3.
        GonaActivity.start(main, "push", 3);
        host.follow();
        assertEquals(3, main.mVpHome.getCurrentItem());
    }

    @Test
    public void statisticsStartWithTheManifestChannel() throws Exception {
        launchLoggedIn();
        // Statistics start with the channel taken from the manifest.
        assertTrue(ShadowLog.getLogsForTag("StatService").toString().contains("channel official"));
    }

    @Test
    public void updateScreenShowsTheVersionOpensItsUrlAndLaterIsHiddenWhenForced() throws Exception {
        host.launch();
        host.waitFor(() -> host.top() instanceof UpdateAcitivity);
        // The seeded version offers 1.1.0. The update button opens the package URL, and "later"
        // leads on to the main screen.
        assertEquals("发现新版本 1.1.0", text(R.id.tv_title));
        click(R.id.btn_update);
        assertEquals("http://dl.app.example/android/app.apk", lastStarted().getDataString());
        click(R.id.btn_update_later);
        assertTrue(host.top() instanceof GonaActivity);
        host.closeAll();
        // An is_force of "1" hides the "later" button.
        host.server().db.getJSONObject("version").put("is_force", "1");
        host.launch();
        host.waitFor(() -> host.top() instanceof UpdateAcitivity);
        assertEquals(View.GONE, host.top().findViewById(R.id.btn_update_later).getVisibility());
    }

    @Test
    public void homeAndMineTabsShowWhatTheServerHolds() throws Exception {
        GonaActivity main = launchLoggedIn();
        // The seeded server has 3 suppliers and an unverified user, which show in the home
        // fragment's text and in the mine header.
        assertEquals(3, main.homeParityInfo.supplier_count);
        assertEquals("我的供应商：3 家", ((TextView) FragmentFactory.create(0).getView()).getText().toString());
        assertEquals("王小明  13800138000", text(R.id.tv_mine_name));
        assertEquals("未认证", text(R.id.tv_mine_verify));
    }

    @Test
    public void anEmptyVerifyStatusShowsNoVerifyText() throws Exception {
        // An empty verify status shows empty text rather than the unverified label.
        host.server().db.getJSONObject("user").put("verify_status", "");
        launchLoggedIn();
        assertEquals("", text(R.id.tv_mine_verify));
    }
}
