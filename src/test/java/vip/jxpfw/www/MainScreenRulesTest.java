/*
 * Checks the tab layout's callbacks, the permission-result split and a failing download without
 * launching the app. Each records listener calls as strings into the shared calls list through
 * AppTest.recorder.
 */
package vip.jxpfw.www;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vip.jxpfw.www.appupdate.DownloadListener;
import vip.jxpfw.www.appupdate.DownloadService;
import vip.jxpfw.www.appupdate.DownloadTask;
import vip.jxpfw.www.ui.assist.TabEntity;
import vip.jxpfw.www.utils.permission.PermissionHelper;
import vip.jxpfw.www.utils.permission.listener.PermissionListener;
import vip.jxpfw.www.widget.tablayout.CommonTabLayout;
import vip.jxpfw.www.widget.tablayout.listener.ITabEntity;
import vip.jxpfw.www.widget.tablayout.listener.OnTabSelectListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MainScreenRulesTest extends AppTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void aTapReselectsWhileSetCurrentTabUnselectsTheOldTabThenSelectsTheNewOne() {
        CommonTabLayout tabs = new CommonTabLayout(host.app, null);
        ArrayList<ITabEntity> entities = new ArrayList<>();
        entities.add(new TabEntity("a", R.mipmap.ic_home_selected, R.mipmap.ic_home_unselected));
        entities.add(new TabEntity("b", R.mipmap.ic_mine_selected, R.mipmap.ic_mine_unselected));
        tabs.setTabData(entities);
        tabs.setOnTabSelectListener(recorder(OnTabSelectListener.class, calls));
        // The tap reports only a reselect. The first setCurrentTab(1) moves from 0, so it reports
        // unselect 0 and then select 1. The second changes nothing and adds no call, giving three
        // entries.
        tabs.getChildAt(1).performClick();
        tabs.setCurrentTab(1);
        tabs.setCurrentTab(1);
        assertEquals(Arrays.asList("onTabReselect 1", "onTabUnselect 0", "onTabSelect 1"), calls);
    }

    @Test
    public void permissionResultsAreSplitIntoGrantedAndDenied() {
        PermissionListener listener = recorder(PermissionListener.class, calls);
        // Results are split by grant in their original order: a and c granted, b denied. Empty
        // arrays give onEmptyCallback instead.
        PermissionHelper.handlePermissionResult(7, new String[]{"a", "b", "c"}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}, listener);
        PermissionHelper.handlePermissionResult(7, new String[0], new int[0], listener);
        assertEquals(Arrays.asList("onPermissionsGranted [a, c]", "onPermissionsDenied [b]", "onEmptyCallback"), calls);
    }

    @Test
    public void aDownloadThatTheServerRefusesFailsWithItsHttpCode() throws Exception {
        DownloadService service = Robolectric.setupService(DownloadService.class);
        DownloadTask task = new DownloadTask();
        // A file the stub server does not hold, so it answers 404.
        task.url = "http://dl.app.example/android/missing.apk";
        task.path = host.app.getCacheDir() + "/missing.apk";
        task.listener = recorder(DownloadListener.class, calls);
        service.download(task);
        // The download runs off the main thread, so the test waits for the start and failure
        // calls; afterwards the URL does not count as downloaded.
        host.waitFor(() -> calls.size() == 2);
        assertEquals(Arrays.asList("onStart " + task, "onFailure 404"), calls);
        assertFalse(service.isDownloaded(task.url));
    }
}
