/*
 * Holds the DownloadService reached through a bind, from connect until disconnect, and hands it
 * out through getService. The result is null before connection, after disconnection, or when the
 * binder is of another type, so callers must check for null.
 */
package vip.jxpfw.www.appupdate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class DownloadServiceConnection implements ServiceConnection {
    private DownloadService service;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder instanceof DownloadService.DownloadBinder ? ((DownloadService.DownloadBinder) binder).getService() : null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    public DownloadService getService() {
        return service;
    }
}
