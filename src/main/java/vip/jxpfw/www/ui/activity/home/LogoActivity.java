/*
 * Splash screen that asks the server for the latest version and compares it with the installed
 * versionCode. It always finishes afterward, whether the request succeeds or fails.
 */
package vip.jxpfw.www.ui.activity.home;

import android.content.pm.PackageManager;

import vip.jxpfw.www.R;
import vip.jxpfw.www.bean.local.EventObj;
import vip.jxpfw.www.bean.response.mine.UpdateBean;
import vip.jxpfw.www.event.EventType;
import vip.jxpfw.www.presenter.Presenter;
import vip.jxpfw.www.ui.base.BaseActivity;
import vip.jxpfw.www.utils.EventBusUtils;

/**
 * 启动页：检查新版本，有比当前versionCode新的版本时发出UPGRADE_APP，然后以RESULT_OK结束
 */
public class LogoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_logo_layout;
    }

    @Override
    public void initData() {
        setTitleBarVisible(false);
        // A fresh Presenter with no attached view; both callbacks act on this activity directly.
        new Presenter<LogoActivity>().request("app/version", UpdateBean.class, new Presenter.Callback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean data) {
                // Example: installed versionCode 12 with a reply version_code of 13 posts the
                // event, while 12 or lower posts nothing. Null data skips the comparison.
                if (data != null && data.version_code > getVersionCode()) {
                    // No update screen is opened here; the event carries the bean to whoever
                    // subscribes.
                    EventBusUtils.post(new EventObj(EventType.UPGRADE_APP, data));
                }
                enterApp();
            }

            @Override
            public void onError(String msg, int code) {
                enterApp();
            }
        });
    }

    /**
     * Falls back to 0 if the package lookup fails, which makes any positive server version count
     * as newer.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void enterApp() {
        // RESULT_OK is set on every path, so the result alone does not tell the caller whether an
        // update was found.
        setResult(RESULT_OK);
        finish();
    }
}
