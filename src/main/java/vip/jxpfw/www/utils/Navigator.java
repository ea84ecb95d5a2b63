/*
 * Starts other screens. LoginActivity is opened by class. The rest are implicit intents whose
 * action is ACTION_PREFIX plus a screen name, and they carry the caller's values as extras under
 * extra_ keys, so the receiving screens must read the same keys. Sharing goes through the system
 * chooser.
 */
package vip.jxpfw.www.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import vip.jxpfw.www.bean.response.order.OrderInfoBean;
import vip.jxpfw.www.bean.response.order.ShareInfoBean;
import vip.jxpfw.www.ui.activity.LoginActivity;

/**
 * 页面跳转。本模块没有的页面用以页面命名的action打开，附带调用方给出的参数
 */
public class Navigator {
    public static final String ACTION_PREFIX = "vip.jxpfw.www.action.";

    private static Intent screen(String name) {
        return new Intent(ACTION_PREFIX + name);
    }

    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void toLoginPage(Context context, boolean canGoBack) {
        toLogin(context);
    }

    public static void toAddSupplier(Context context) {
        context.startActivity(screen("ADD_SUPPLIER"));
    }

    public static void toScanner(Context context) {
        context.startActivity(screen("SCANNER"));
    }

    public static void toAuth(Context context, String from) {
        context.startActivity(screen("AUTH").putExtra("extra_from", from));
    }

    /**
     * The result comes back to this activity's onActivityResult with requestCode, so callers
     * should use a code they handle there.
     */
    public static void openComment(Activity activity, String mchtName, OrderInfoBean orderInfo, String skuJson, int requestCode) {
        activity.startActivityForResult(screen("COMMENT").putExtra("extra_mcht_name", mchtName)
                .putExtra("extra_order_info", orderInfo).putExtra("extra_sku_json", skuJson), requestCode);
    }

    public static void openOrderList(Context context, String type) {
        context.startActivity(screen("ORDER_LIST").putExtra("extra_type", type));
    }

    public static void openPay(Context context, String orderId) {
        context.startActivity(screen("PAY").putExtra("extra_order_id", orderId));
    }

    public static void openSkuList(Context context, String skuJson) {
        context.startActivity(screen("SKU_LIST").putExtra("extra_sku_json", skuJson));
    }

    public static void openOrderProgress(Context context, String orderId) {
        context.startActivity(screen("ORDER_PROGRESS").putExtra("extra_order_id", orderId));
    }

    public static void openComplaint(Context context, String orderId, String mchtName) {
        context.startActivity(screen("COMPLAINT").putExtra("extra_order_id", orderId).putExtra("extra_mcht_name", mchtName));
    }

    public static void openShare(Context context, ShareInfoBean shareInfo) {
        // Shares a single plain-text line: the text, a space, then the URL.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareInfo.text + " " + shareInfo.url);
        // A null title leaves the chooser with its default heading.
        context.startActivity(Intent.createChooser(send, null));
    }
}
