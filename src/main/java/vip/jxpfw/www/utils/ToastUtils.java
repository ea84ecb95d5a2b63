/*
 * Short toasts from text, a string resource, or text with an icon; show and showToast behave the
 * same.
 */
package vip.jxpfw.www.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    /**
     * 图标在文字上方的toast
     */
    public static void showWithIcon(Context context, int iconRes, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(message);
        // Putting the icon in the top compound slot places it above the text. This TextView
        // replaces the toast's default view.
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
