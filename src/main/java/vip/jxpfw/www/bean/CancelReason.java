/*
 * Server reply listing cancel reasons, which is handed to the order detail cancel dialog.
 */
package vip.jxpfw.www.bean;

import java.util.List;

public class CancelReason {
    public List<String> list;
}
