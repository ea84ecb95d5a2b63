/*
 * Factory methods for the app's dialogs. The CommonDialog builders fill fixed slots (title,
 * message, optional image, left and right buttons) from resources or arguments. They return the
 * dialog unshown, so callers must call show and dismiss it in their listeners. The permission
 * rationale uses a system AlertDialog and is shown at once.
 */
package vip.jxpfw.www.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import vip.jxpfw.www.R;
import vip.jxpfw.www.utils.permission.PermissionCallback;

public class DialogUtils {

    /**
     * 权限说明：确认后打开系统设置页
     */
    public static void showPermissionRationale(Activity activity, PermissionCallback callback, boolean cancelable) {
        // The message is always the camera permission text. cancelable decides whether back or an
        // outside tap closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_camera_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.go_settings, new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog and makes no callback.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the app's settings page and then calls onConfirm, both through
                        // the callback.
                        callback.openSettings();
                    }
                })
                .setCancelable(cancelable)
                .show();
    }

    public static CommonDialog createShareDialog(Context context, View.OnClickListener confirmListener,
                                                 View.OnClickListener cancelListener) {
        // Left button cancels and right button shares; no image.
        return new CommonDialog(context, context.getString(R.string.share_title), context.getString(R.string.share_message), 0,
                context.getString(R.string.cancel), cancelListener, context.getString(R.string.share), confirmListener);
    }

    public static CommonDialog createConfirmDialog(Context context, String message, String leftText, String rightText,
                                                   View.OnClickListener rightListener, View.OnClickListener leftListener) {
        // The parameter order here is rightListener before leftListener, unlike
        // createTitleConfirmDialog. Swapping the arguments wires each action to the other button.
        // This dialog has no title.
        return new CommonDialog(context, null, message, 0, leftText, leftListener, rightText, rightListener);
    }

    public static CommonDialog createTitleConfirmDialog(Context context, String title, String message, String leftText,
                                                        String rightText, View.OnClickListener leftListener,
                                                        View.OnClickListener rightListener) {
        // Listeners here come in left-then-right order.
        return new CommonDialog(context, title, message, 0, leftText, leftListener, rightText, rightListener);
    }

    public static CommonDialog createTipDialog(Context context, String title, String message, String buttonText,
                                               View.OnClickListener listener) {
        // A null left text hides the left button, leaving one button on the right.
        return new CommonDialog(context, title, message, 0, null, null, buttonText, listener);
    }

    public static CommonDialog createMerRejectDialog(Context context, View.OnClickListener homeListener,
                                                     View.OnClickListener reorderListener) {
        // Left returns home and right reorders.
        return new CommonDialog(context, context.getString(R.string.mer_not_receive_order), context.getString(R.string.mer_reject_message), 0,
                context.getString(R.string.go_home), homeListener, context.getString(R.string.reorder), reorderListener);
    }

    public static CommonDialog createImageTipDialog(Context context, String message, int imageRes, String buttonText,
                                                    View.OnClickListener listener) {
        // Image, message and one right button, with no title.
        return new CommonDialog(context, null, message, imageRes, null, null, buttonText, listener);
    }

    public static CommonDialog createCallDialog(Context context, String mobile, View.OnClickListener cancelListener,
                                                View.OnClickListener callListener) {
        // The mobile number is shown as the message. Left cancels and right is labeled call; the
        // dialog does not dial by itself.
        return new CommonDialog(context, context.getString(R.string.mine_order_list_call_button), mobile, 0,
                context.getString(R.string.cancel), cancelListener, context.getString(R.string.call), callListener);
    }
}
