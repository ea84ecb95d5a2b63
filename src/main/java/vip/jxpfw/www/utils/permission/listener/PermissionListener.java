/*
 * Receives the sorted outcome of one permission request; granted and denied can both fire for the
 * same request.
 */
package vip.jxpfw.www.utils.permission.listener;

import java.util.List;

public interface PermissionListener {
    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);

    void onEmptyCallback();
}
