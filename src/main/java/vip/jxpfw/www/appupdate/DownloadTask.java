/*
 * Input to DownloadService.download: the source URL, the destination file path and the listener
 * that receives the results.
 */
package vip.jxpfw.www.appupdate;

public class DownloadTask {
    public String url;
    public String path;
    public DownloadListener listener;
}
