package vip.jxpfw.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 订单详情底部的按钮文字
 */
public class SuperTextView extends TextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
