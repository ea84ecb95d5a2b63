/*
 * Fills a radio list from the given CancelReason, reports the choice or the cancel to the
 * listener, and leaves closing the dialog to the caller.
 */
package vip.jxpfw.www.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import vip.jxpfw.www.R;
import vip.jxpfw.www.bean.CancelReason;

/**
 * 选择取消（拒收）原因；确认时把选中的原因交给listener，未选择时为空字符串
 */
public class CancelReasonDialog extends Dialog {

    public interface OnReasonSelectListener {
        void onConfirm(String content);

        void onCancel();
    }

    public CancelReasonDialog(Context context, String detailStatus, CancelReason cancelReason,
                              OnReasonSelectListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_reason);
        // 无内边距的背景，使面板占满整个窗口宽度
        getWindow().setBackgroundDrawableResource(R.color.color_ffffff);
        ((TextView) findViewById(R.id.tv_reason_title)).setText("36".equals(detailStatus)
                ? R.string.refuse_reason_title : R.string.cancel_reason_title);
        RadioGroup group = findViewById(R.id.rg_reasons);
        // A null list just leaves the group empty, but cancelReason itself must not be null.
        if (cancelReason.list != null) {
            for (String reason : cancelReason.list) {
                RadioButton button = new RadioButton(context);
                button.setText(reason);
                // These buttons get no ids here. RadioGroup gives a generated id to each child
                // button without one, which lets the checked id be found on confirm.
                group.addView(button);
            }
        }
        findViewById(R.id.btn_reason_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the id is -1, which matches no view, so confirm passes the
                // empty string.
                RadioButton checked = findViewById(group.getCheckedRadioButtonId());
                listener.onConfirm(checked == null ? "" : checked.getText().toString());
            }
        });
        findViewById(R.id.btn_reason_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog; the listener has to do that.
                listener.onCancel();
            }
        });
    }
}
