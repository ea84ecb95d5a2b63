/*
 * Makes a tab's message badge visible, the counterpart of CommonTabLayout.hideMsg.
 */
package vip.jxpfw.www.widget.tablayout.utils;

import android.view.View;

public class TabMsgHelper {
    public static void show(View msgView) {
        msgView.setVisibility(View.VISIBLE);
    }
}
