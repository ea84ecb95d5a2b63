/*
 * Routes a link either to the order detail screen or to the system viewer.
 */
package vip.jxpfw.www.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import vip.jxpfw.www.ui.activity.mine.OrderDetailActivity;

/**
 * 打开链接：本应用的订单详情链接（jxpfw://order/detail?order_id=...）打开订单详情，其他交给系统
 */
public class ProtocolRedirector {
    public static void redirect(Context context, String url, boolean fromPush) {
        Uri uri = Uri.parse(url);
        if ("jxpfw".equals(uri.getScheme()) && "order".equals(uri.getHost()) && "/detail".equals(uri.getPath())) {
            OrderDetailActivity.start(context, uri.getQueryParameter("order_id"), false);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Lets the link open from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
