/*
 * Builds the whole dialog in its constructor; callers only show and dismiss it.
 */
package vip.jxpfw.www.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import vip.jxpfw.www.R;

/**
 * 通用对话框：可选图片、标题、内容，左右两个按钮（文字为空的不显示）。按钮不会自动关闭对话框
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, String title, String message, int imageRes, String leftText,
                        View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener) {
        super(context);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        ImageView image = findViewById(R.id.iv_dialog_image);
        // 0 means no image, and the image view is then removed from the layout.
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        } else {
            image.setVisibility(View.GONE);
        }
        bindText(R.id.tv_dialog_title, title, null);
        bindText(R.id.tv_dialog_message, message, null);
        bindText(R.id.btn_dialog_left, leftText, leftListener);
        bindText(R.id.btn_dialog_right, rightText, rightListener);
    }

    /**
     * Empty or null text hides the view and leaves its listener unset; for example, a null
     * leftText gives a single right button. A null listener makes a visible button do nothing.
     */
    private void bindText(int id, String text, View.OnClickListener listener) {
        TextView view = findViewById(id);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setOnClickListener(listener);
        }
    }
}
