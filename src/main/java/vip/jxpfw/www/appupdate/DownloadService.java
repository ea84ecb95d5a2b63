/*
 * A bound service that copies a file from an HTTP URL to a local path, using a new thread for each
 * request. It reports back to the task's listener through a main-thread Handler. Callers bind,
 * take the service from DownloadBinder, then call download with a filled DownloadTask. URLs whose
 * copy completed go into a synchronized set, so isDownloaded answers true for a URL only after
 * this service instance has finished fetching it.
 */
package vip.jxpfw.www.appupdate;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DownloadService extends Service {
    /**
     * Written from download threads and read from callers, hence the synchronized wrapper. It
     * holds URLs, not file paths, and nothing here ever clears it.
     */
    private final Set<String> downloaded = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Every listener call is posted through this handler, so listener code always runs on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new DownloadBinder();
    }

    public boolean isDownloaded(String url) {
        return downloaded.contains(url);
    }

    /**
     * task.url, task.path and task.listener must all be set before this call.
     */
    public void download(DownloadTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted before the worker thread starts, so onStart is queued ahead of any
                // progress or result message.
                task.listener.onStart(task);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 unless a response code is read, which matches the listener's contract
                // for network or file errors.
                int code = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
                    code = conn.getResponseCode();
                    // Only status 200 writes the file. Any other status falls through to onFailure
                    // carrying that status.
                    if (code == HttpURLConnection.HTTP_OK) {
                        File file = new File(task.path);
                        file.getParentFile().mkdirs();
                        // getContentLength gives -1 when the size is unknown; the percent step
                        // below then reports 0 throughout.
                        long total = conn.getContentLength();
                        long done = 0;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                                done += n;
                                // done is a long, so done * 100 does not overflow on large files.
                                // Example: total 200000 and done 50000 give 50.
                                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                // One post for each buffer read, so a large file queues many
                                // progress messages, each holding its own percent.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        task.listener.onProgress(percent);
                                    }
                                });
                            }
                        }
                        // Reached only after both streams have closed without an exception, so an
                        // interrupted copy never marks the URL as downloaded.
                        downloaded.add(task.url);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                task.listener.onSuccess(task);
                            }
                        });
                        // Returning skips the failure post below, so each download posts exactly
                        // one of onSuccess or onFailure.
                        return;
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown while copying the body after a 200
                    // header, is reported as -1.
                    code = -1;
                }
                // Copied into an effectively final local so the posted Runnable can capture it.
                int failure = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.listener.onFailure(failure);
                    }
                });
            }
        }).start();
    }
}
