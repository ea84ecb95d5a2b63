/*
 * Keeps the activity that launches the settings page and later receives its result.
 */
package vip.jxpfw.www.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限说明框的确认：打开本应用的系统设置页（startActivityForResult，使用requestCode），然后回调onConfirm
 */
public abstract class PermissionCallback {
    private Activity activity;
    private int requestCode;

    public PermissionCallback(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
        // Runs right after the settings page is launched, not when the user returns. The return
        // arrives in the activity's onActivityResult with requestCode.
        onConfirm();
    }

    public abstract void onConfirm();
}
