/*
 * Results of one download. DownloadService calls onStart, then onProgress, then onSuccess or
 * onFailure, each on the main thread.
 */
package vip.jxpfw.www.appupdate;

public interface DownloadListener {
    void onStart(DownloadTask task);

    void onProgress(int progress);

    void onSuccess(DownloadTask task);

    /**
     * @param code http状态码，网络或文件出错时为-1
     */
    void onFailure(int code);

    void onError(int code, String message);
}
