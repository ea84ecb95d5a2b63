/*
 * Runs the app's main screen: a four-page pager kept in step with a bottom tab bar, a scan
 * shortcut, and a banner that downloads and installs an APK. initPage builds the tabs, starts
 * statistics, binds DownloadService and opens LogoActivity with request code 1. onActivityResult
 * then picks the update screen, the guide or the login page. Event-bus messages switch tabs,
 * toggle the red dot on tab 3 and store an UpdateBean for that later check. Login state and
 * supplierCount gate scanning, and the service bound in initPage must be unbound in onDestroy.
 */
package vip.jxpfw.www;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import vip.jxpfw.www.appupdate.DownloadListener;
import vip.jxpfw.www.appupdate.DownloadService;
import vip.jxpfw.www.appupdate.DownloadServiceConnection;
import vip.jxpfw.www.appupdate.DownloadTask;
import vip.jxpfw.www.presenter.Presenter;
import vip.jxpfw.www.presenter.view.PageView;
import vip.jxpfw.www.bean.local.EventObj;
import vip.jxpfw.www.bean.local.GoHomeBean;
import vip.jxpfw.www.bean.response.home.HomeParityInfoBean;
import vip.jxpfw.www.bean.response.message.MsgBean;
import vip.jxpfw.www.bean.response.mine.HeaderMineBean;
import vip.jxpfw.www.bean.response.mine.UpdateBean;
import vip.jxpfw.www.event.EventType;
import vip.jxpfw.www.ui.activity.UpdateAcitivity;
import vip.jxpfw.www.ui.activity.home.GuideActivity;
import vip.jxpfw.www.ui.activity.home.LogoActivity;
import vip.jxpfw.www.ui.assist.TabEntity;
import vip.jxpfw.www.ui.base.BaseActivity;
import vip.jxpfw.www.ui.factory.FragmentFactory;
import vip.jxpfw.www.ui.fragment.HomeFragment;
import vip.jxpfw.www.ui.fragment.MineFragment;
import vip.jxpfw.www.utils.ActivityHelper;
import vip.jxpfw.www.utils.AnalyticsUtils;
import vip.jxpfw.www.utils.ChannelUtils;
import vip.jxpfw.www.utils.EventBusUtils;
import vip.jxpfw.www.utils.FileUtils;
import vip.jxpfw.www.utils.Navigator;
import vip.jxpfw.www.utils.ProtocolRedirector;
import vip.jxpfw.www.utils.ScreenUtils;
import vip.jxpfw.www.utils.SettingsUtils;
import vip.jxpfw.www.utils.ToastUtils;
import vip.jxpfw.www.utils.dialog.DialogUtils;
import vip.jxpfw.www.utils.permission.PermissionCallback;
import vip.jxpfw.www.utils.permission.PermissionHelper;
import vip.jxpfw.www.utils.permission.listener.PermissionListener;
import vip.jxpfw.www.view.NoScrollViewPager;
import vip.jxpfw.www.widget.tablayout.CommonTabLayout;
import vip.jxpfw.www.widget.tablayout.listener.ITabEntity;
import vip.jxpfw.www.widget.tablayout.listener.OnTabSelectListener;
import vip.jxpfw.www.widget.tablayout.utils.TabMsgHelper;

/**
 * 主界面
 */

public class GonaActivity extends BaseActivity implements PageView, PermissionListener {
    /**
     * These six fields are filled by GonaActivity_ViewBinding through findRequiredViewAsType and
     * are set back to null when that binding is unbound.
     */
    @BindView(R.id.vp_home)
    public NoScrollViewPager mVpHome;
    @BindView(R.id.bottom_tab_layout)
    CommonTabLayout mBottomTabLayout;
    @BindView(R.id.iv_sao)
    ImageView mIvSao;
    @BindView(R.id.rl_advertising)
    public RelativeLayout mRlAdvertising;
    @BindView(R.id.iv_gona_pobwindow)
    ImageView mIvGonaPobwindow;
    @BindView(R.id.tv_click)
    TextView mTvClick;

    /**
     * Created and attached to this activity as its view in initPage, so it is null before that
     * call.
     */
    private Presenter presenter;
    /**
     * Written only by selectTab. Swipes and tab taps do not update it.
     */
    public int currentTab;                  //当前tab的临时性存储
    private HomePagerAdapter pagerAdapter;
    public HeaderMineBean mineHeader;       //我的页面头部
    public HomeParityInfoBean homeParityInfo;

    /**
     * The array order fixes page positions 0 to 3. The code elsewhere treats 2 as the scan tab and
     * 3 as the mine tab, and both icon arrays are indexed by the same i, so they must stay the
     * same length.
     */
    private String[] tabTitles = {"首页", "分类比价", "扫码比价", "我的"};
    private int[] unselectedIcons = {R.mipmap.ic_home_unselected, R.mipmap.ic_category_unselected,
            R.mipmap.ic_saoyisao_unselected, R.mipmap.ic_mine_unselected};
    private int[] selectedIcons = {R.mipmap.ic_home_selected, R.mipmap.ic_category_selected,
            R.mipmap.ic_saoyisao_selected, R.mipmap.ic_mine_selected};
    private ArrayList<ITabEntity> tabEntries = new ArrayList<>();
    /**
     * Starts true and becomes false once UpdateAcitivity has been launched, so the update screen
     * opens at most once for each instance of this activity.
     */
    boolean canShowUpdate = true;
    private UpdateBean updateBean;
    private boolean upgradeAvailable = false;
    /**
     * Holds the extra_tab value of the latest intent, or -1 when that extra is absent.
     */
    public int pendingTab;
    private boolean pendingFlag = false;

    /**
     * A value of 0 means no back press is pending. resetBackCounter puts it back to 0 three
     * seconds after the first press.
     */
    private int backPressCount = 0;
    private Runnable resetBackCounter = new Runnable() {
        @Override
        public void run() {
            backPressCount = 0;
        }
    };
    /**
     * Public and never written inside this class. A value of zero sends the user to the
     * add-supplier flow instead of scanning.
     */
    public int supplierCount;

    public static void start(Context c, String source, int tab) {
        Intent i = new Intent(c, GonaActivity.class);
        i.putExtra("extra_source", source);
        i.putExtra("extra_tab", tab);
        // FLAG_ACTIVITY_NEW_TASK lets callers that are not activities start this screen. Only
        // extra_tab is read back here, in onNewIntent.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }


    /**
     * 从桌面图标启动且当前不是任务栈根时，直接结束当前activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.init();
        // If another activity is already the root of the task and this launch comes from the
        // launcher's MAIN intent, the app is already running. This duplicate instance finishes and
        // returns early, before any further setup.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                if (!isFinishing()) {
                    finish();
                    return;
                }
            }
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later calls to getIntent see this one and not the
        // original launch intent.
        setIntent(intent);
        pendingTab = intent.getIntExtra("extra_tab", -1);
        // Switching is skipped when no tab was requested (-1) or before the views are bound.
        if (pendingTab != -1 && mVpHome != null) {
            if (mVpHome.getChildAt(pendingTab) == null) {
                FragmentFactory.create(pendingTab);
            }
            mVpHome.setCurrentItem(pendingTab);
        }
    }

    @Override
    public void initPage() {
        presenter = new Presenter();
        presenter.attachView(this);
        //隐藏标题的高度（没有标题）
        getTitleBar().setVisibility(View.GONE);
        setTitleBarVisible(false);
        setupTabs();
        initStatistics();

        setupAdLayout();

        //绑定下载服务
        Intent serviceIntent = new Intent(GonaActivity.this, DownloadService.class);
        bindService(serviceIntent, downloadConnection, BIND_AUTO_CREATE);
        // Request code 1 is handled in onActivityResult, which decides what comes after the logo
        // screen.
        startActivityForResult(new Intent(GonaActivity.this, LogoActivity.class), 1);
    }

    private void setupAdLayout() {
        // The banner is the screen width minus 40 px wide and a quarter of that high. On a 1080 px
        // screen it measures 1040 by 260.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(GonaActivity.this) - 40, (ScreenUtils.getScreenWidth(GonaActivity.this) - 40) / 4);
        mIvGonaPobwindow.setLayoutParams(layoutParams);

    }

    private void initStatistics() {
        //集成百度统计
        StatService.start(this);
        //百度统计--渠道
        String channel = ChannelUtils.getChannel(this);
        StatService.setAppChannel(this, channel, true);
        StatService.setDebugOn(false);
    }

    /**
     * getCount always returns tabTitles.length, which is 4, so the pager always moves. The move is
     * animated, unlike selectTabInstant.
     */
    public void selectTab(int pos) {
        currentTab = pos;
        if (pagerAdapter.getCount() == 4) {
            mVpHome.setCurrentItem(pos);
        }
    }

    /**
     * Jumps without animation. When the target is page 0, it also refreshes the home fragment with
     * argument "1".
     */
    public void selectTabInstant(int pos) {

        if (pagerAdapter.getCount() == 4) {
            mVpHome.setCurrentItem(pos, false);
            if (pos == 0 && pagerAdapter != null) {
                ((HomeFragment) pagerAdapter.getItem(pos)).refresh("1");
            }
        }
    }

    private void setupTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            // Builds one TabEntity per title, using the selected and unselected icons at the same
            // index.
            tabEntries.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mVpHome.setAdapter(pagerAdapter);
        // A limit of 4 keeps all four pages attached, so no fragment is torn down when the user
        // switches tabs.
        mVpHome.setOffscreenPageLimit(tabTitles.length);

        mBottomTabLayout.setTabData(tabEntries);
        mBottomTabLayout.setTextsize(12);
        mBottomTabLayout.setIconMargin(0.5f);
        mBottomTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // On the scan tab, each check must pass in order: login, then at least one
                // supplier, then the camera permission, then a camera that actually opens. Each
                // failure goes to its own screen or dialog.
                if (position == 2) {
                    if (SettingsUtils.isLogin(GonaActivity.this)) {
                        //判断是否为创建供应商
                        if (supplierCount == 0) {
                            ToastUtils.showToast(GonaApplication.getAppContext(), "您目前还没有供应商\n快去添加吧");
                            Navigator.toAddSupplier(GonaActivity.this);
                        } else {
                            //检查权限
                            if (PermissionHelper.hasPermission(GonaActivity.this, Manifest.permission.CAMERA)) {
                                trackScanClick();
                                if (isCameraAvailable()) {
                                    Navigator.toScanner(GonaActivity.this);
                                } else {
                                    // The permission is granted but Camera.open failed or threw,
                                    // so the rationale dialog is shown instead of the scanner.
                                    showPermissionDialog();
                                }

                            } else {
                                // Request code 4101 is the only one onRequestPermissionsResult
                                // forwards to PermissionHelper.
                                PermissionHelper.requestPermission(GonaActivity.this, 4101,
                                        Manifest.permission.CAMERA);
                            }
                        }
                    } else {
                        Navigator.toLogin(GonaActivity.this);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting tab 1 or 2 requires login and a supplier. If either is missing, both
                // the bar and the pager are reset to page 0 before the redirect.
                if (position == 1 || position == 2) {
                    if (!SettingsUtils.isLogin(GonaActivity.this)) {
                        mBottomTabLayout.setCurrentTab(0);
                        mVpHome.setCurrentItem(0);
                        Navigator.toLogin(GonaActivity.this);
                        return;
                    }
                    if (supplierCount == 0) {
                        mBottomTabLayout.setCurrentTab(0);
                        mVpHome.setCurrentItem(0);
                        ToastUtils.showToast(GonaApplication.getAppContext(), "您目前还没有供应商\n快去添加吧");
                        Navigator.toAddSupplier(GonaActivity.this);
                        return;
                    }
                }
                mVpHome.setCurrentItem(position);
                // Reselecting home refreshes both the mine fragment at 3 and the home fragment at
                // 0. The instanceof checks guard each cast.
                if (position == 0) {
                    if (pagerAdapter.getItem(3) instanceof MineFragment) {
                        MineFragment mineFragment = (MineFragment) pagerAdapter.getItem(3);
                        mineFragment.refresh();
                    }
                    if (pagerAdapter.getItem(0) instanceof HomeFragment) {
                        HomeFragment homeFragment = (HomeFragment) pagerAdapter.getItem(0);
                        homeFragment.refresh("1");
                    }
                }
                // Reselecting mine reloads and redraws that fragment. A verify_status of -1 or 2
                // then also opens the auth screen with source "auth_from_mine".
                if (position == 3) {
                    if (pagerAdapter != null && pagerAdapter.getItem(3) instanceof MineFragment) {
                        MineFragment mineFragment = (MineFragment) pagerAdapter.getItem(3);
                        mineFragment.loadData();
                        mineFragment.updateView();
                    }
                    if (mineHeader != null) {
                        if (!(TextUtils.isEmpty(mineHeader.getVerify_status()))) {
                            if (Integer.parseInt(mineHeader.getVerify_status()) == -1 || Integer.parseInt(mineHeader.getVerify_status()) == 2) {
                                Navigator.toAuth(GonaActivity.this, "auth_from_mine");
                            }
                        }
                    }
                }
            }

            @Override
            public void onTabUnselect(int position) {
            }
        });
        // Keeps the tab bar in step with swipes. Only a move to page 3 also posts a GOTOMINE
        // event.
        mVpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 3) {
                    EventBusUtils.post(new EventObj(EventType.GOTOMINE, null));
                }
                mBottomTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager starts at page 0, so moving to 3 and back fires onPageSelected for both pages.
        // This posts GOTOMINE once and leaves the screen on home with the tab bar in step.
        mVpHome.setCurrentItem(3);
        mVpHome.setCurrentItem(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs a double press. The first press shows a toast and schedules the counter reset
        // after 3000 ms; removeCallbacks drops any reset already pending. A second press inside
        // that window finishes the activity. Back always returns true, so the default handling
        // never runs.
        if (event != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressCount == 0) {
                ToastUtils.showToastRes(this, R.string.back_twice_exit);
                handler.removeCallbacks(resetBackCounter);
                handler.postDelayed(resetBackCounter, 3000);
                backPressCount++;
            } else {
                if (!isFinishing()) {
                    finish();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onEventReceived(EventObj event) {
        // Each event's data is cast to the type its case expects, so the sender must pass a
        // matching object.
        switch (event.getEvent()) {
            case PROTOCOL_LAUNCH_REDIRECT:
                ProtocolRedirector.redirect(this, (String) event.getData(), false);
                break;
            case UPGRADE_APP:
                // The bean is stored here and only acted on in onActivityResult after the logo
                // screen returns.
                upgradeAvailable = true;
                updateBean = (UpdateBean) event.getData();
                break;
            case GOTO_HOME_PAGE:
                GoHomeBean goHomeBean = (GoHomeBean) event.getData();
                // needRefresh picks the instant switch, which also refreshes home when tab is 0.
                // Otherwise the switch is animated with no refresh.
                if (goHomeBean.needRefresh) {
                    selectTabInstant(goHomeBean.tab);
                } else {
                    selectTab(goHomeBean.tab);
                }
                break;
            //服务器返回信息红点
            case MESSAGE_DATA:
                MsgBean msgBean = (MsgBean) event.getData();
                //服务器返回的消息，显示红点在个人中心
                if (msgBean != null && msgBean.unread_count != null && !msgBean.unread_count.equals("0")) {
                    mBottomTabLayout.getMsgView(3).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    TabMsgHelper.show(mBottomTabLayout.getMsgView(3));
                } else {
                    mBottomTabLayout.hideMsg(3);
                }
                // The data is forwarded only after the mine fragment is attached, because
                // setMsgData is called on an added fragment only.
                if (pagerAdapter.getItem(3) != null && pagerAdapter.getItem(3).isAdded()) {
                    ((MineFragment) pagerAdapter.getItem(3)).setMsgData(msgBean);
                }
                break;
            case MINE_RED_DOT:
                mBottomTabLayout.getMsgView(3).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                TabMsgHelper.show(mBottomTabLayout.getMsgView(3));
                break;
            case MINE_RED_DOT_DISMISS:
                // Saves the mine-dot state as "show" before hiding the dot on tab 3.
                SettingsUtils.saveMineDotState("show");
                mBottomTabLayout.hideMsg(3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bindService call in initPage.
        unbindService(downloadConnection);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //结束所有Activity并退出进程
    private void exitApp() {
        List<Activity> activityList = GonaApplication.getActivityStack().getActivities();
        if (activityList != null && activityList.size() != 0) {
            // Finishes activities from the last entry to the first, then clears the stack list.
            // The process is killed in both branches, whether or not any activities were tracked.
            for (int i = activityList.size() - 1; i >= 0; i--) {
                activityList.get(i).finish();
            }
            GonaApplication.getActivityStack().getActivities().clear();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void launchUpdateActivity(UpdateBean bean) {
        if (!canShowUpdate) {
            return;
        }
        if (updateBean != null) {
            // Reads the front task through getRunningTasks(1). The update screen opens only when
            // that task's base is GonaActivity and its top is not already UpdateAcitivity, so it
            // never stacks twice.
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName baseActivityName = null;
            if (am.getRunningTasks(1).size() > 0) {
                baseActivityName = am.getRunningTasks(1).get(0).baseActivity;
            }
            if (baseActivityName != null && baseActivityName.getClassName().equals(GonaActivity.class.getName())
                    && !am.getRunningTasks(1).get(0).topActivity.getClassName().equals(
                    UpdateAcitivity.class.getName())) {
                if (bean.is_force.equals("1") || canShowUpdate) {
                    Intent intent = new Intent(GonaActivity.this, UpdateAcitivity.class);
                    // The bean travels as the extra_online_upgrade extra, and canShowUpdate is
                    // then cleared to stop further launches.
                    intent.putExtra("extra_online_upgrade", bean);
                    startActivity(intent);
                    canShowUpdate = false;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_gona_layout;
    }

    @Override
    public void onTabChanged(String tag, int index) {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadFailed() {

    }

    /**
     * Page count follows tabTitles, so adding a title adds a page. Each page's fragment comes from
     * FragmentFactory.create for that position.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.create(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    /**
     * Set only when a download succeeds. Until then, a banner click on an already-downloaded file
     * installs nothing.
     */
    private String apkPath;
    private String apkFileName = "hqq.apk";
    /**
     * The same URL is used for the isDownloaded check and as the download task's url.
     */
    private String apkUrl = "http://dl.app.example/android/app.apk";
    private DownloadService downloadService;

    /**
     * Caches the bound service when the connection opens. The banner click calls getService on the
     * connection directly.
     */
    private DownloadServiceConnection downloadConnection = new DownloadServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            super.onServiceConnected(name, service);
            downloadService = getService();
        }
    };

    DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onStart(DownloadTask task) {

        }

        @Override
        public void onProgress(int progress) {

        }

        // On success, the downloaded path is stored, the system installer is opened and then every
        // activity is closed and the process is killed.
        @Override
        public void onSuccess(DownloadTask task) {
            apkPath = task.path;
            installApk(GonaActivity.this, task.path);
            exitApp();
        }

        @Override
        public void onFailure(int code) {
            ToastUtils.showToast(GonaActivity.this, "下载失败");
        }

        @Override
        public void onError(int code, String message) {

        }
    };

    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {

        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {

        }

        @Override
        public void onAnalyzeFailed() {

        }
    };

    /**
     * 安装Apk
     */
    private void installApk(Context context, String filePath) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, "vip.lstVIP.www.fileprovider", new File(filePath));
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(install);
    }

    @Override
    public void bindClickListeners() {

        // The close control hides the whole banner container, not just the image.
        mTvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlAdvertising.setVisibility(View.GONE);
            }
        });

        mIvGonaPobwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click first. Nothing else happens until downloadService has been set
                // by the connection.
                StatService.onEvent(GonaActivity.this, "advertisingClick", "click", 1);
                if (downloadService != null) {
                    // An APK already downloaded is installed, followed by exiting the app.
                    // Otherwise a task saves the file to FileUtils.downloadDir plus apkFileName
                    // and reports to downloadListener.
                    if (downloadConnection.getService().isDownloaded(apkUrl)) {
                        if (apkPath != null) {
                            installApk(GonaActivity.this, apkPath);
                            exitApp();
                        }
                    } else {
                        DownloadTask task = new DownloadTask();
                        task.url = apkUrl;
                        task.path = FileUtils.downloadDir + apkFileName;
                        task.listener = downloadListener;
                        downloadConnection.getService().download(task);
                    }
                }
            }
        });

        mIvSao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same login, supplier, permission and camera chain as selecting tab
                // 2.
                if (SettingsUtils.isLogin(GonaActivity.this)) {
                    //判断是否为创建供应商
                    if (supplierCount == 0) {
                        ToastUtils.showToast(GonaApplication.getAppContext(), "您目前还没有供应商\n快去添加吧");
                        Navigator.toAddSupplier(GonaActivity.this);
                    } else {
                        //检查权限
                        if (PermissionHelper.hasPermission(GonaActivity.this, Manifest.permission.CAMERA)) {
                            trackScanClick();
                            if (isCameraAvailable()) {
                                Navigator.toScanner(GonaActivity.this);
                            } else {
                                showPermissionDialog();
                            }

                        } else {
                            PermissionHelper.requestPermission(GonaActivity.this, 4101,
                                    Manifest.permission.CAMERA);
                        }
                    }
                } else {
                    Navigator.toLogin(GonaActivity.this);
                }
            }
        });


    }

    /**
     * 显示相机权限提示
     */

    public void showPermissionDialog() {
        // Shows the rationale dialog with a PermissionCallback using request code 1000. Its
        // onConfirm does nothing here.
        DialogUtils.showPermissionRationale(this, new PermissionCallback(this, 1000) {
            @Override
            public void onConfirm() {
            }
        }, true);
    }

    private void trackScanClick() {
        // Sends the "click_scan" event with an empty property object.
        AnalyticsUtils.track(this, "click_scan", new JSONObject());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        switch (requestCode) {
            case 4101:
                // Results are handed to PermissionHelper with this activity as the
                // PermissionListener. Other request codes are ignored.
                PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults, this);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Goes straight to the scanner, without the isCameraAvailable check that the click paths
        // make.
        Navigator.toScanner(GonaActivity.this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The dialog appears only for a permanent denial. An ordinary denial leaves the screen
        // unchanged.
        if (PermissionHelper.isPermanentlyDenied(this, perms)) {
            DialogUtils.showPermissionRationale(this, new PermissionCallback(this,
                    4101) {
                @Override
                public void onConfirm() {

                }
            }, true);
        }
    }

    @Override
    public void onEmptyCallback() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is the logo screen. After a RESULT_OK, a stored update wins, then a guide state
        // of "0" opens GuideActivity, and otherwise a user who is not logged in gets the login
        // page.
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    if (canShowUpdate && updateBean != null) {
                        launchUpdateActivity(updateBean);
                    } else {
                        if (SettingsUtils.getGuideState(GonaActivity.this).equals("0")) {
                            Intent intent = new Intent(GonaActivity.this, GuideActivity.class);
                            startActivity(intent);
                        } else {
                            if (!(SettingsUtils.isLogin(GonaActivity.this))) {
                                Navigator.toLoginPage(GonaActivity.this, false);
                            }
                        }
                    }
                }
                break;
            case 32769:
                // This result is forwarded to the fragment at page 0.
                pagerAdapter.getItem(0).onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 检查相机是否可用
     */
    public boolean isCameraAvailable() {
        // Opens the camera and writes back its own parameters as a usability test. Any exception,
        // including the one raised when Camera.open returns null because there is no back camera,
        // gives false. The release step runs whenever a camera was obtained, so the check never
        // keeps it held.
        Camera camera = null;
        boolean isCameraUsable = false;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            isCameraUsable = true;
        } catch (Exception e) {
            isCameraUsable = false;
        }
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCameraUsable;
    }
}
