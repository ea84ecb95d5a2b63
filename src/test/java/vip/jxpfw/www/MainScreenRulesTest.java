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
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                calls.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                calls.add("reselect " + position);
            }

            @Override
            public void onTabUnselect(int position) {
                calls.add("unselect " + position);
            }
        });
        tabs.getChildAt(1).performClick();
        tabs.setCurrentTab(1);
        tabs.setCurrentTab(1);
        assertEquals(Arrays.asList("reselect 1", "unselect 0", "select 1"), calls);
    }

    @Test
    public void permissionResultsAreSplitIntoGrantedAndDenied() {
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                calls.add(requestCode + " granted " + perms);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                calls.add(requestCode + " denied " + perms);
            }

            @Override
            public void onEmptyCallback() {
                calls.add("empty");
            }
        };
        PermissionHelper.handlePermissionResult(7, new String[]{"a", "b", "c"}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}, listener);
        PermissionHelper.handlePermissionResult(7, new String[0], new int[0], listener);
        assertEquals(Arrays.asList("7 granted [a, c]", "7 denied [b]", "empty"), calls);
    }

    @Test
    public void aDownloadThatTheServerRefusesFailsWithItsHttpCode() throws Exception {
        DownloadService service = Robolectric.setupService(DownloadService.class);
        DownloadTask task = new DownloadTask();
        task.url = "http://dl.app.example/android/missing.apk";
        task.path = host.app.getCacheDir() + "/missing.apk";
        task.listener = new DownloadListener() {
            @Override
            public void onStart(DownloadTask task) {
                calls.add("start");
            }

            @Override
            public void onProgress(int progress) {
                calls.add("progress");
            }

            @Override
            public void onSuccess(DownloadTask task) {
                calls.add("success");
            }

            @Override
            public void onFailure(int code) {
                calls.add("failure " + code);
            }

            @Override
            public void onError(int appDownloadInterrupted, String fileAlreadyExist) {
            }
        };
        service.download(task);
        host.waitFor(() -> calls.size() == 2);
        assertEquals(Arrays.asList("start", "failure 404"), calls);
        assertFalse(service.isDownloaded(task.url));
    }
}
