/*
 * Thin helpers over the support library permission calls. requestPermission delivers its answer to
 * the activity's onRequestPermissionsResult, whose arrays can then be sorted by
 * handlePermissionResult. isPermanentlyDenied gives a useful answer only for permissions already
 * denied.
 */
package vip.jxpfw.www.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import vip.jxpfw.www.utils.permission.listener.PermissionListener;

public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 把结果分成已授予和被拒绝两组交给listener；没有结果时回调onEmptyCallback
     */
    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults,
                                              PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Pairs entries by index up to the shorter array. For example, [CAMERA, STORAGE] with
        // [granted, denied] gives granted [CAMERA] and denied [STORAGE], so both callbacks run,
        // granted first.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            listener.onPermissionsDenied(requestCode, denied);
        }
        // Both lists are empty when the arrays are empty, which Android reports when a request was
        // interrupted.
        if (granted.isEmpty() && denied.isEmpty()) {
            listener.onEmptyCallback();
        }
    }

    /**
     * 被拒绝且系统不再弹出请求（勾选了不再询问）
     */
    public static boolean isPermanentlyDenied(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            // One permission with no rationale to show is enough for true, and an empty list gives
            // false. The system also returns false for a permission never requested, so pass only
            // denied ones.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
