/*
 * Holds the download directory path in a static field; it stays null until it is set.
 */
package vip.jxpfw.www.utils;

public class FileUtils {
    /**
     * 下载目录，以"/"结尾；由GonaApplication启动时设置
     */
    public static String downloadDir;
}
